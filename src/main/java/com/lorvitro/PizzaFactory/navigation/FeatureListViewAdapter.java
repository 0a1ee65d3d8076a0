/*
 * Feeds an ExpandableListView with navigation features: top-level rows come from a list, and each
 * row's children come from a map keyed by that feature. Group and child rows are both filled by
 * bindFeatureView, which inflates or reuses a row, sets its name and icon, and wires notification
 * counts through the NotificationComponentManager. A caller stores the current feature code with
 * updateSelectedItem and then redraws the list, after which getGroupView paints the matching group
 * row with the highlight color. The static getEnabledSubFeatures builds the top-level list from
 * the app configuration.
 */
package com.lorvitro.PizzaFactory.navigation;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.model.notification.NotificationComponentManager;
import com.lorvitro.PizzaFactory.navigation.event.NavigationEvent;
import com.lorvitro.PizzaFactory.notifications.NotificationArray;
import com.lorvitro.PizzaFactory.notifications.NotificationCountButton;
import com.lorvitro.PizzaFactory.widget_v3.ISOFeatureIcon;

import java.util.ArrayList;
import java.util.HashMap;

//TODO Replace with viewholder pattern if possible
public class FeatureListViewAdapter implements ExpandableListAdapter{

	
	ArrayList<Feature> _navItems;
	HashMap<Feature, ArrayList<Feature>> _subNavItems;
	NotificationComponentManager _notificationCompManager;
	BaseActivity _activity;
	/**
	 * Feature code of the selected group row, set by updateSelectedItem; -1 means none, and while
	 * it is -1 getGroupView leaves row backgrounds unchanged.
	 */
	int _selectedItem = -1;
	
	public FeatureListViewAdapter(BaseActivity activity, NotificationComponentManager notificationCompManager, ArrayList<Feature> navItems, HashMap<Feature, ArrayList<Feature>> subNavItems){

		this._notificationCompManager = notificationCompManager;
		this._activity = activity;
		this._navItems = navItems;
		this._subNavItems = subNavItems;
	}

    /**
     * Only newFeatureId is kept, because the old selection is cleared when non-matching rows are
     * painted transparent on the next redraw.
     */
    public final void updateSelectedItem(NavigationEvent navEvent) {
        _selectedItem = navEvent.newFeatureId;
    }
	
	@Override
	public int getGroupCount() {
		return this._navItems.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Feature navItem = (Feature) this.getGroup(groupPosition);
		
		// A null group, or a group with no map entry, counts as having zero children.
		return navItem != null && _subNavItems.containsKey(navItem) ? _subNavItems.get(navItem).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._navItems.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null for a group with no children; otherwise it indexes that group's child list,
		// so childPosition must fall within it.
		return getChildrenCount(groupPosition) != 0 ? _subNavItems.get(_navItems.get(groupPosition)).get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Ids are not stable, so the list does not rely on the constant 0 returned by the id methods.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view;
		Feature feature = _navItems.get(groupPosition);
		if(feature == null){
			view = null;
		}else{
			// Group rows are bound with isChild false, so they keep the default text size, icon
			// margin and icon color.
			view = bindFeatureView(convertView, parent, feature, false, groupPosition);

            ImageView expandIcon = (ImageView) view.findViewById(R.id.expand_indicator);
            // The expand arrow appears only for groups that have child rows, and its image follows
            // the expanded state.
            if (getChildrenCount(groupPosition) > 0) {
                expandIcon.setVisibility(View.VISIBLE);
                expandIcon.setImageResource(isExpanded ? R.drawable.btn_group_indicator_on : R.drawable.btn_group_indicator_off);
            } else {
                expandIcon.setVisibility(View.GONE);
            }

			/*application of the view can still be improved by a hashmap of type
			 * Map<Integer Feature Code, TextView> view 
			 * Map<Feature, NotificationButton> notification button
			 * So every view is unique, and a notification button depends only on updateSubFeatures, not all unreadMessages
			 * nothing depends on badge count
			 * success of notification number is fire and forget
			 * 
			 * */
			if(_selectedItem != -1){
                // The comparison is on feature code: with _selectedItem 12, the row for feature 12
                // gets the highlight color and every other group row becomes transparent.
                int code = feature.getFeatureCode();
                if (code == _selectedItem) {
                    if(view != null)
                        view.setBackgroundColor(DynamicColor.getResourceColor(R.string.highlight));
                } else {
                    if(view != null)
                        view.setBackgroundColor(Color.TRANSPARENT);
                }
			}
			_featureMap.put(feature.getFeatureCode(), view);
		}
		return view;
    }

	/**
	 * Holds the view most recently bound for each feature code, written by getGroupView.
	 */
	HashMap<Integer, View> _featureMap = new HashMap<Integer, View>();
	 
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view;
		Feature feature = (Feature) this.getChild(groupPosition, childPosition);
		if(feature == null){
			view = null;
		}else{
			// Child rows pass their parent's group position, which is used in the badge tag built
			// in bindFeatureView.
			view = bindFeatureView(convertView, parent, feature, true, groupPosition);
		}
		return view;
	}
	
	private View bindFeatureView(View view, ViewGroup parent, Feature feature, boolean isChild, int groupPosition){
		if(feature == null){
			view = null;
		}else{
			// A null convertView means there is no recycled row, so a new one is inflated against
			// parent without being attached to it.
			if(view == null){
				LayoutInflater mInflater = _activity.getLayoutInflater();
				view = mInflater.inflate(R.layout.v3_navigation_list_item, parent,false);
			}
	
			TextView navHeader = (TextView) view.findViewById(R.id.navListItem_name);
			String name = "";
			// Picks the long name, then the short name, then an empty string; an empty long name
			// with short name Menu shows Menu.
			if(!AndroidUtil.isEmpty(feature.getLongName())){
				name = feature.getLongName();
			}else if(!AndroidUtil.isEmpty(feature.getShortName())){
				name = feature.getShortName();
			}
			navHeader.setText(name);

            ISOFeatureIcon iconView = (ISOFeatureIcon) view.findViewById(R.id.iconView);
            iconView.setIcon(feature.getIconUrl());

			LinearLayout badge = (LinearLayout) view.findViewById(R.id.navListItem_notification);
			// The icon starts hidden, and each switch branch then decides the final visibility of
			// the icon and the badge.
			iconView.setVisibility(View.GONE);
			switch(feature.getFeatureCode()){
			case 29:
				// The badge layout keeps its count TextView as a tag. A recycled row reuses that
				// text, so only a newly inflated text is added and registered as an observer for
				// app id 0.
				TextView notificationText = (TextView) badge.getTag(R.id.navListItem_notification);
				boolean isNewBadge = notificationText == null;
				if(isNewBadge){
					notificationText = (TextView) _activity.getLayoutInflater().inflate(R.layout.v3_notification_count_text, null);
				}
                // The tag joins group position and feature code, so group 2 gives 2:29. It is
                // rewritten on every bind so that a reused row carries its current position.
                notificationText.setTag(groupPosition + ":" + feature.getFeatureCode());
				if(isNewBadge){
					badge.addView(notificationText);
					badge.setTag(R.id.navListItem_notification, notificationText);
					final NotificationCountButton notificationCountButton = NotificationCountButton.wrap(notificationText);
					this._notificationCompManager.addNotificationArrayObserverforAppId(0, notificationCountButton);
				}
                iconView.setVisibility(View.GONE);
				badge.setVisibility(View.VISIBLE);
				break;
			default:
                iconView.setVisibility(View.VISIBLE);
				badge.setVisibility(View.GONE);
				// A feature with an active sub-feature observes its app id's notification count
				// and shows the current count at once; any other feature stops observing and hides
				// its badge.
				if(feature.hasActiveSubFeature()){
                    int id = NotificationArray.getAppId(feature);
                    this._notificationCompManager.addNotificationArrayObserverforAppId(id, iconView);
                    iconView.setCount(NotificationArray.getInstance().getCount(id));
				}else{
                    int id = NotificationArray.getAppId(feature);
                    this._notificationCompManager.deleteNotificationArrayObserverforAppId(id, iconView);
                    iconView.hideBadge();
				}
				break;
			}
			// Child rows get smaller text, a left icon indent of 10 converted by AndroidUtil.toDp,
			// and an icon tinted with the highlight color.
			if(isChild){
				navHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				LinearLayout.LayoutParams iconLayout = (LinearLayout.LayoutParams) iconView.getLayoutParams();
				if(iconLayout != null){
					iconLayout.leftMargin = (int) AndroidUtil.toDp(10);
				}
				iconView.setLayoutParams(iconLayout);
				iconView.setIconColorFilter(DynamicColor.getResourceColor(R.string.highlight));
			}
		}
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {	
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		// Treats a null list the same as an empty one.
		return this._navItems == null || this._navItems.size() == 0;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		return 0;
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		return 0;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row is selectable, which lets the drawer's child click listener receive
		// clicks.
		return true;
	}

	/**
	 * Returns the enabled sub-features of the given configuration feature,
	 * or null if that feature is not enabled.
	 * */
	public static ArrayList<Feature> getEnabledSubFeatures(int configCode) {
		//creating a new array to not affect original configurations
		ArrayList<Feature> subFeatures = null;
    	// A configured feature still yields an empty list, not null, when getFeature returns null
    	// or none of its sub-features is enabled.
    	if(AppConfigurations.hasFeature(configCode)){
    		subFeatures = new ArrayList<Feature>();
        	Feature navFeature = AppConfigurations.getFeature(configCode);
        	if(navFeature != null){
        		// Keeps the configured order and skips disabled codes: sub-features 3, 5 and 8
        		// with 5 disabled give feature 3 then feature 8.
        		for(int featureCode : navFeature.getSubFeatures()){
        			if(AppConfigurations.hasFeature(featureCode)){
        				subFeatures.add(AppConfigurations.getFeature(featureCode));
        			}
        		}
        	}
    	}
    	return subFeatures;
	}
}
