/*
 * Shows a feature's sub-features as swipeable tabs. onCreate reads the feature from the
 * "featureId" intent extra; if it is missing or unknown, the activity shows a toast and finishes.
 * Otherwise a ViewPager becomes the content and the action bar switches to tab mode. One tab is
 * added for each sub-feature whose callback returns a fragment builder. The selected tab index is
 * saved under "tab" and restored when the activity is recreated.
 */
package com.lorvitro.PizzaFactory.activity_v3;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.lorvitro.PizzaFactory.FragmentBuilder;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.navigation.NavigationTitleBar;

public class FeaturePanActivity extends BaseActivity
{
    @Override
    public String screenName()
    {
        return "Feature Pan";
    }

    ViewPager _viewPager;
    FeaturePanActivity$TabsAdapter _tabsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Feature feature = getFeature();
        if (feature == null)
        {
            Toast.makeText(this, "Error loading feature", Toast.LENGTH_SHORT).show();
            finish();
        }
        else
        {
            navigationTitleBar = new NavigationTitleBar(this, feature.getLongName(), false);

            _viewPager = new ViewPager(this);
            // FragmentPagerAdapter places its page fragments into this view by id, so the pager
            // must have one.
            _viewPager.setId(R.id.pager);
            setContentView(_viewPager);

            final ActionBar actionBar = getActionBar();
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            // The mask limits the change to the show-title flag, which is cleared; other display
            // options keep their values.
            actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.setDisplayShowHomeEnabled(true);

            // hide the container of the home icon
            View homeView = (View)findViewById(android.R.id.home).getParent();
            homeView.setVisibility(View.GONE);

            _tabsAdapter = new FeaturePanActivity$TabsAdapter(this, _viewPager);

            for (int featureCode : feature.getSubFeatures())
            {
                Feature subFeature = AppConfigurations.getFeature(featureCode);
                // This builder only decides whether a tab is added and is then dropped;
                // TabInfo.getFragment asks the callback again when the page is needed. Skipped
                // sub-features shift later tabs down by one index.
                FragmentBuilder builder = subFeature.getCallback().createFragment(this);
                if (builder != null)
                {
                    _tabsAdapter.addTab(new FeaturePanActivity$TabInfo(this, subFeature));
                }
            }

            if (null != savedInstanceState)
            {
                // Runs after all tabs are added, so the saved index points into the rebuilt tab
                // list; 0 is the first tab.
                actionBar.setSelectedNavigationItem(savedInstanceState.getInt("tab", 0));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", getActionBar().getSelectedNavigationIndex());
    }

    private Feature getFeature()
    {
        int featureId = getIntent().getIntExtra("featureId", -1);
        // -1 is the default for a missing extra, so it cannot serve as a real feature id.
        return featureId == -1 ? null : AppConfigurations.getFeature(featureId);
    }
}
