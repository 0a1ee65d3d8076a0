/*
 * Supplies the items of one feed section to a grid, one cell per item, with each cell built by
 * FeedItemViewFactory. FeedListAdapter creates one of these per grid section and notifies it when
 * that section's items change.
 */
package com.lorvitro.PizzaFactory.feeds.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.feeds.dto.FeatureTab;
import com.lorvitro.PizzaFactory.feeds.dto.FeedBundle;
import com.lorvitro.PizzaFactory.feeds.dto.FeedItem;
import com.lorvitro.PizzaFactory.feeds.dto.FeedSection;
import com.lorvitro.PizzaFactory.feeds.factories.FeedItemViewFactory;

public class FeedGridAdapter extends BaseAdapter {

	FeedBundle _feedBundle;
	FeedSection _section;
	FeatureTab _tab;

	BaseActivity activity;
	FeedItemViewFactory viewFactory;

	@Override
	public Object getItem(int position) {
		return getFeedItem(position);
	}

	public FeedGridAdapter(FeatureTab tab, FeedSection section, BaseActivity activity,
			FeedItemViewFactory viewFactory, FeedBundle feedBundle) {
		this.activity = activity;
		this.viewFactory = viewFactory;
		_tab = tab;
		_section = section;
		_feedBundle = feedBundle;

	}

	@Override
	public int getCount() {
		// Reads the section's list on every call, so items added to or removed from the section
		// show up after notifyDataSetChanged.
		return _section.getFeedItems().size();
	}

	private FeedItem getFeedItem(int position) {
		return _section.getFeedItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so item ids carry no identity.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The section picks the view type from the item's feed type, and the factory receives
		// convertView and the bundle along with it.
		return viewFactory.createView(this.activity, convertView, parent, getFeedItem(position), _section.getViewType(getFeedItem(position).getFeedItemType()), _feedBundle);
	}
}
