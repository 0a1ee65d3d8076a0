/*
 * Drives an ExpandableListView for one feature tab, where each feed section of the tab is a group
 * and its items are the children. A list section shows one child per item. A grid section shows a
 * single child that holds a NonScrollableGridView, backed by a FeedGridAdapter cached per group
 * position. Views come from FeedItemViewFactory. refreshItem and applyUpdate change section
 * contents and refresh grid adapters directly, calling notifyDataSetChanged on this adapter only
 * when a list section changed.
 */
package com.lorvitro.PizzaFactory.feeds.adapters;

import android.graphics.PorterDuff;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.dto.AppUpdate;
import com.lorvitro.PizzaFactory.feeds.dto.FeatureTab;
import com.lorvitro.PizzaFactory.feeds.dto.FeedBundle;
import com.lorvitro.PizzaFactory.feeds.dto.FeedItem;
import com.lorvitro.PizzaFactory.feeds.dto.FeedItemUpdate;
import com.lorvitro.PizzaFactory.feeds.dto.FeedSection;
import com.lorvitro.PizzaFactory.feeds.dto.FeedSectionUpdate;
import com.lorvitro.PizzaFactory.feeds.factories.FeedItemViewFactory;
import com.lorvitro.PizzaFactory.feeds.interfaces.IFeedItem.FeedItemType;
import com.lorvitro.PizzaFactory.widget.NonScrollableGridView;
import com.lorvitro.PizzaFactory.widget_v3.IconOnTouchHighLighter;

import java.util.ArrayList;

import roboguice.util.Ln;

public class FeedListAdapter extends BaseExpandableListAdapter {

	boolean fromLogin = true;
	FeedBundle feedBundle;
	
	FeedItemViewFactory viewFactory;
	FeatureTab tab;
	BaseActivity activity;
	
	/**
	 * Kept so that the expander buttons can expand and collapse their group.
	 */
	ExpandableListView elv;

	/**
	 * Grid adapters keyed by group position, created lazily through getAdapterCache.
	 */
	SparseArray<FeedGridAdapter> adapters;

	public FeedListAdapter(BaseActivity activity, FeatureTab tab, ExpandableListView eListView, FeedItemViewFactory viewFactory, FeedBundle feedBundle) {
		this.activity = activity;
		this.viewFactory = viewFactory;
		this.tab = tab;
		elv = eListView;
		this.feedBundle = feedBundle;
	}

	public final String getTabName() {
		// Returns an empty string instead of failing when no tab was given.
		return tab == null ? "" : tab.getToken();
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getFeedItem(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// All ids are 0 and hasStableIds is false, so the list view does not track children by id.
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		// Expects a valid position in a non-empty section, because getFeedItem returns null for an
		// empty or missing section and the calls below need a non-null item.
		FeedItem feedItem = getFeedItem(groupPosition, childPosition);
		View convert;
		FeedItemType feedType = feedItem.getFeedItemType();

		FeedSection section = getSection(groupPosition);
		
		int viewType = section.getViewType(feedType);
		
		if (!section.isList()) {
			Log.v("FeedListAdapter", "we have a grid");
		}

		convert = viewFactory.createViewWithAdapter(activity, this, convertView, parent, feedItem, viewType, feedBundle);
		
		if (convert != null){
			if (convert.getTag() != null)
				if (convert.getTag().equals(FeedItemViewFactory.GENERIC_VIEW_TYPES.GRID_VIEW.getGenericName())){
					NonScrollableGridView gridView = (NonScrollableGridView)convert.findViewById(R.id.nonscroll_grid);
					
					if (gridView != null) {
						// The same cached adapter is reused each time this group's child is
						// rebound, so each group position keeps one grid adapter.
						gridView.setAdapter(getGridAdapter(groupPosition));
					}
				}
		}else{
			Ln.i("Convert view is null in FeedListAdapter");
		}

		return convert;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		FeedSection section = getSection(groupPosition);

		// A missing section, a null item list and an empty list all give 0 children, which also
		// hides the expander in getGroupView.
		if (section == null) return 0;
		if (section.getFeedItems() == null) return 0;
		if (section.getFeedItems().size() == 0) return 0;
		
		// A grid section counts as one child because all its items are drawn inside a single grid.
		// For example, a grid section of 6 items reports 1, while a list section of 6 items
		// reports 6.
		return section.isList() ? section.getFeedItems().size() : 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getSection(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// Goes through isEmpty, so a null tab or a null section list reports 0 groups rather than
		// failing.
		return isEmpty() ? 0 : tab.getFeedSections().size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return 0;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

		View cView = convertView;
		// A section with an empty name is not shown; the branch below returns a bare LinearLayout
		// instead of a header.
		final String sectionName = getSection(groupPosition).getName();
		if (!AndroidUtil.isEmpty(sectionName)) {

			cView = viewFactory.bindSection(this.activity, cView, parent, getSection(groupPosition), this.feedBundle);

			final ImageView expander = (ImageView) cView.findViewById(R.id.expander);
			// Tints the expander icon by multiplying it with the configured global background
			// colour.
			expander.setColorFilter(DynamicColor.getResourceColor(R.color.global_background), android.graphics.PorterDuff.Mode.MULTIPLY);

			// bind expand operation
			expander.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Reads the live state from the list view rather than the isExpanded captured
					// at bind time, because that captured value is out of date once the group has
					// toggled.
					boolean isExpanded = elv.isGroupExpanded(groupPosition);
					updateExpanderIcon(expander, isExpanded);

					if (isExpanded) {
						elv.collapseGroup(groupPosition);
					} else {
						elv.expandGroup(groupPosition);
					}
				}
			});

			expander.setOnTouchListener(IconOnTouchHighLighter.createDarkHighlighter());

			// The expander shows only when the group has children, and its icon then follows the
			// expanded state passed in by the list view.
			if (getChildrenCount(groupPosition) > 0) {

				expander.setVisibility(View.VISIBLE);

				updateExpanderIcon(expander, isExpanded);
			} else {
				expander.setVisibility(View.GONE);
			}
		} else {
			// hide section if section name is not present
			cView = new LinearLayout(activity);
		}

		return cView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private FeedSection getSection(int groupPosition) {

		// Returns null for an empty tab; otherwise the position must lie within the tab's section
		// list.
		return isEmpty() ? null : tab.getFeedSections().get(groupPosition);
	}

	private FeedItem getFeedItem(int groupPosition, int childPosition) {

		FeedSection section = getSection(groupPosition);

		if (section == null)
			return null;
		if (section.getFeedItems() == null)
			return null;
		if (section.getFeedItems().size() == 0)
			return null;

		// childPosition must be below the item count. A grid section's single child, at position
		// 0, maps to its first item.
		return section.getFeedItems().get(childPosition);
	}

	@Override
	public boolean isEmpty() {
		return tab == null || tab.getFeedSections() == null || tab.getFeedSections().size() == 0;
	}

	private SparseArray<FeedGridAdapter> getAdapterCache() {
		if (this.adapters == null)
			adapters = new SparseArray<FeedGridAdapter>();

		return adapters;
	}

	private FeedGridAdapter getGridAdapter(int groupPosition) {

		// The cache is keyed only by position. An adapter made for position i keeps the section it
		// was built with and is returned for i from then on.
		if (this.getAdapterCache().get(groupPosition, null) == null) {
			getAdapterCache().put(groupPosition, new FeedGridAdapter(this.tab, getSection(groupPosition), activity, this.viewFactory, this.feedBundle));
		}

		return getAdapterCache().get(groupPosition);
	}

	private static void updateExpanderIcon(ImageView expander, boolean isExpanded) {
		// Shows the collapse icon while the group is expanded and the expand icon while it is
		// collapsed.
		expander.setImageResource(isExpanded ? R.drawable.ic_action_collapse : R.drawable.ic_action_expand);
	}

	public final void refreshItem(FeedItem fi) {

		// Needs a non-null tab; a null section list ends the call with no change.
		ArrayList<FeedSection> sections = tab.getFeedSections();

		if (sections == null)
			return;

		boolean oneIsListsection = false;

		// The item is removed from every section that holds it, not just the first one found.
		for (int i = 0; i < sections.size(); i++) {
			FeedSection section = sections.get(i);

			if (refreshItemIn(fi, section, i)) {
				oneIsListsection = true;
			}
		}

		// One notifyDataSetChanged covers all list sections. For example, removing an item held by
		// list section 0 and grid section 1 notifies grid adapter 1 directly and this adapter
		// once.
		if (oneIsListsection) {
			this.notifyDataSetChanged();
		}
	}

	public final void applyUpdate(AppUpdate appUpdate) {
		// Needs a non-null tab and update; a null section list ends the call with no change.
		ArrayList<FeedSection> sections = tab.getFeedSections();

		if (sections == null)
			return;

		// keep track of whether any list section was modified
		boolean oneIsListsection = false;

		for (int i = 0; i < sections.size(); i++) {

			// this is the current feedsection to process
			FeedSection section = sections.get(i);
			
			// Each item update is tried against every section, so one update can touch several
			// sections.
			for (FeedItemUpdate itemUpdate : appUpdate.getFeedItemUpdates()) {

				// if item (of type) needs to be replaced
				if (itemUpdate.isShouldReplaceFeedItem()) {
					FeedItem fi = itemUpdate.getFeedItem();


					// if we replace this item, refresh the section
					if (section.replaceFeedItem(fi) && refreshSection(section, i)) {
						oneIsListsection = true;
					} 
					continue;
					
				}

				if (itemUpdate.shouldRemoveFeedItem()) {
					FeedItem fi = itemUpdate.getFeedItem();
					if (refreshItemIn(fi, section, i)) {
						oneIsListsection = true;
					}
					continue;
				}

				// look up the section update for this section
				if (itemUpdate.getFeedSectionUpdateMap().containsKey(section.getToken())) {

					FeedSectionUpdate sectionUpdate = itemUpdate.getFeedSectionUpdateMap().get(section.getToken());

					int offset;

					switch (sectionUpdate.getActionType()) {
					case INSERT_TOP:
						offset = sectionUpdate.getActionOffset();
						// The offset from the section update is handed to the section, which
						// decides where the item lands.
						section.addFeedItemAtTop(itemUpdate.getFeedItem(), offset);
						
						if (refreshSection(section, i)) {
							oneIsListsection = true;
						}						
						
						break;
					case INSERT_BOTTOM:
						offset = sectionUpdate.getActionOffset();
						section.addFeedItemAtBottom(itemUpdate.getFeedItem(), offset);
						
						if (refreshSection(section, i)) {
							oneIsListsection = true;
						}
						
						break;
					case REMOVE:
						// process removing
						if (refreshItemIn(itemUpdate.getFeedItem(), section, i)) {
							oneIsListsection = true;
						}
						
						break;
					}
				}
			}

			// Checked at the end of each section's pass, once any list section has set the flag.
			if (oneIsListsection) {
				this.notifyDataSetChanged();
			}
		}
	}
	
	private boolean refreshItemIn(FeedItem fi, FeedSection section, int i) {
		// Only a section that held the item is refreshed; removing an absent item changes nothing
		// and returns false.
		if (section.removeFeedItem(fi)) {
			
			return refreshSection(section, i);
		} 
		
		return false;
	}
	
	// grid sections refresh their own adapter; returns true for list sections
	private boolean refreshSection(FeedSection section, int i) {
		if (!section.isList()) {
			// getGridAdapter creates the adapter if this position has none yet, so this works even
			// before the grid has been shown.
			getGridAdapter(i).notifyDataSetChanged();
			
			return false;
		} else {
			return true;
		}
	}
}
