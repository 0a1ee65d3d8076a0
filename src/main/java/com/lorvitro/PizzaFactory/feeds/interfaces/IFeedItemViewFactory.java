package com.lorvitro.PizzaFactory.feeds.interfaces;

import android.view.View;
import android.view.ViewGroup;

import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.feeds.adapters.FeedListAdapter;
import com.lorvitro.PizzaFactory.feeds.dto.FeedBundle;
import com.lorvitro.PizzaFactory.feeds.dto.FeedItem;

/**
 * Builds the row view for one kind of feed item. viewType is the section's view type for the kind.
 */
public interface IFeedItemViewFactory {

    View createViewWithAdapter(BaseActivity activity, FeedListAdapter adapter, View convertView, ViewGroup parent, FeedItem item, int viewType, FeedBundle bundle);

    View createView(BaseActivity activity, View convertView, ViewGroup parent, FeedItem item, int viewType, FeedBundle bundle);
}
