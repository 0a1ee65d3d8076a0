/*
 * Fills a drawer container with the navigation layout: a title showing the session user's full
 * name and an expandable list of the features enabled under one config code. Group clicks run the
 * feature's callback and close the drawers. Child clicks toggle a row between enabled and dimmed,
 * and the title opens the ME feature when it is configured. The list is backed by
 * FeatureListViewAdapter, which this class rebinds on every navigation event so that the current
 * feature stays highlighted.
 */
package com.lorvitro.PizzaFactory.navigation;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity_v3.NavigationActivityBase;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.ConfigCode;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.navigation.event.NavigationEvent;
import com.lorvitro.PizzaFactory.navigation.event.NavigationEventHandler;
import com.lorvitro.PizzaFactory.navigation.event.NavigationEventListener;
import com.lorvitro.PizzaFactory.widget_v3.SelectorDrawable;

import java.util.ArrayList;
import java.util.HashMap;

public class NavigationDrawer implements NavigationEventListener {
	NavigationActivityBase _activity;
	LinearLayout _navLayout;
	int _configCode;
	TextView _title;
	ExpandableListView _navList;
	FeatureListViewAdapter _adapter;
    UserInfo _currUser;
	
	public NavigationDrawer(NavigationActivityBase activity, LinearLayout navLayout, int configCode) {
		this._activity = activity;
		this._navLayout = navLayout;
		this._configCode = configCode;
		
		// The layout is inflated without a parent and then added, so the title and list lookups
		// below search the container once it holds the layout.
		LinearLayout loadedLayout = (LinearLayout) _activity.getLayoutInflater().inflate(R.layout.v3_navigation, null);
		this._navLayout.addView(loadedLayout);
		
		this._title = (TextView) _navLayout.findViewById(R.id.navigation_title_text);
		this._navList = (ExpandableListView) _navLayout.findViewById(R.id.navigation_list);
		
		this._navList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// _adapter is read at click time. It is created at the end of the constructor, and
				// a list without an adapter offers no groups to click before then.
				Feature feature = (Feature)_adapter.getGroup(groupPosition);
				// the category group (-19) only expands, it does not navigate
				if (feature != null && feature.getFeatureCode() != -19) {
                    feature.getCallback().handleSelection(_activity);
                    _activity.closeDrawers();
				}
                // Returning false lets ExpandableListView still expand or collapse the group after
                // the callback runs.
                return false;
			}
		});
		
		this._navList.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Each click flips the row: an enabled row becomes disabled at 25% opacity, and a
                // disabled one returns to full opacity. Returning false keeps the default child
                // click handling.
                if(v.isEnabled()){
                    v.setEnabled(false);
                    v.setAlpha(0.25f);
                }else{
                    v.setEnabled(true);
                    v.setAlpha(1f);
                }
				return false;
			}
		});

        // The selector and the list background come from the same drawer color resource.
        this._navList.setSelector(new SelectorDrawable(R.string.drawer_background));
    	this._navList.setBackgroundColor(DynamicColor.getResourceColor(R.string.drawer_background));

		// Registered before the adapter exists, which is why onNavigationEvent returns early while
		// _adapter is null.
		NavigationEventHandler.registerListener(this);
		
		_title.setText(AppSession.getUser().getFullName());
        if(AppConfigurations.hasFeature(ConfigCode.ME)){
            // The title becomes clickable, with a pressed-state background, only when the ME
            // feature is configured.
            AndroidUtil.setBackgroundCompat(_title, new SelectorDrawable(R.string.drawer_background));
            _title.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    AppConfigurations.getFeature(ConfigCode.ME).getCallback().handleSelection(_activity);
                }
            });
        }
		
		this.loadFeatureAdapter();
	}
	
	private void loadFeatureAdapter(){
    	ArrayList<Feature> subFeatures = FeatureListViewAdapter.getEnabledSubFeatures(_configCode);
    	// Null means _configCode is not configured; the list then gets no adapter, and navigation
    	// events are ignored.
    	if(subFeatures != null){
			HashMap<Feature, ArrayList<Feature>> subNavOptions = new HashMap<Feature, ArrayList<Feature>>();
            // Only the first enabled sub-feature with code -19 receives children: a fixed list of
            // twelve quick-select categories, each built from a name, an icon URL and 0.
            if (AppConfigurations.hasFeature(-19)) {
                for (Feature subFeat : subFeatures) {
                    if (subFeat.getFeatureCode() == -19) {
                        // quick-select categories listed under the category feature
                        ArrayList<Feature> subFeatureList = new ArrayList<Feature>();
                        subFeatureList.add(new Feature("Transportation", "http://assets.example/ios/TransportationQuickSelectIcon@2x.png", 0));
                        subFeatureList.add(new Feature("Travel", "http://assets.example/ios/TravelQuickSelectIcon@2x.png", 0));
                        subFeatureList.add(new Feature("Grocery", "http://assets.example/ios/GroceryQuickSelectIcon@2x.png", 0));
                        subFeatureList.add(new Feature("Home And Garden", "http://assets.example/ios/HomeandGardenQuickSelectIcon@2x.png", 0));
                        subFeatureList.add(new Feature("Electronics", "http://assets.example/ios/ElectronicsQuickSelectIcon@2x.png", 0));
                        subFeatureList.add(new Feature("Dining and Drinks", "http://assets.example/ios/DiningandDrinksQuickSelectIcon@2x.png", 0));
                        subFeatureList.add(new Feature("Professional Services", "http://assets.example/ios/ProfessionalServicesQuickSelectIcon@2x.png", 0));
                        subFeatureList.add(new Feature("Health and Wellness", "http://assets.example/ios/HealthandWellnessQuickSelectIcon@2x.png", 0));
                        subFeatureList.add(new Feature("Real Estate", "http://assets.example/ios/RealEstateQuickSelectIcon@2x.png", 0));
                        subFeatureList.add(new Feature("Pets", "http://assets.example/ios/PetsQuickSelectIcon@2x.png", 0));
                        subFeatureList.add(new Feature("Retail", "http://assets.example/ios/RetailQuickSelectIcon@2x.png", 0));
                        subFeatureList.add(new Feature("Entertainment", "http://assets.example/ios/EntertainmentQuickSelectIcon@2x.png", 0));
                        subNavOptions.put(subFeat, subFeatureList);
                        break;
                    }
                }
            }

			// The activity is passed twice, once as the adapter's BaseActivity and once as its
			// NotificationComponentManager.
			_adapter = new FeatureListViewAdapter(_activity, _activity, subFeatures, subNavOptions);
			_navList.setAdapter(_adapter);
    	}
	}

	@Override
	public final void onNavigationEvent(NavigationEvent navEvent) {
		if (_adapter == null) {
			return;
		}
		// Stores the new selection and redraws the visible rows so that getGroupView repaints the
		// highlights.
		_adapter.updateSelectedItem(navEvent);
		_navList.invalidateViews();
	}
}
