/*
 * Represents one tab of a feature pan. It builds the action bar tab, which shows the feature's
 * long name in a custom view with its own background. It also creates the tab's fragment on first
 * request from the feature's callback. The tag from getTag links an action bar tab back to this
 * entry.
 */
package com.lorvitro.PizzaFactory.activity_v3;

import android.app.ActionBar;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.FragmentBuilder;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.widget_v3.ActionBarTabSelector;

class FeaturePanActivity$TabInfo
{
    Feature feature;
    Fragment fragment;
    final FeaturePanActivity activity;

    public FeaturePanActivity$TabInfo(FeaturePanActivity activity, Feature feature)
    {
        this.activity = activity;
        this.feature = feature;
    }

    public final String getTag()
    {
        // A null feature yields an empty tag, so feature-less entries share one tag and a tag
        // search matches only the first of them.
        return feature == null ? "" : Integer.toString(feature.getFeatureCode());
    }

    public final ActionBar.Tab createTab(ActionBar parentBar)
    {
        ActionBar.Tab tab;
        String text = feature != null ? feature.getLongName() : "";
        tab = parentBar.newTab();
        tab.setText(text);
        tab.setTag(getTag());
        // The tab text is set both on the tab and on the custom view's text field, because the
        // custom view replaces the default rendering.
        tab.setCustomView(0x7f030001);
        View view = tab.getCustomView();
        AndroidUtil.setBackground(view, new ActionBarTabSelector());
        TextView textview = (TextView)view.findViewById(0x7f09002b);
        textview.setTextColor(DynamicColor.getResourceColor(0x7f070038));
        textview.setText(text);
        return tab;
    }

    public final Fragment getFragment()
    {
        // The cached fragment wins. Otherwise it is built once and cached. If there is no feature
        // or no builder, the result is null and nothing is cached, so the next call asks the
        // callback again.
        Fragment result = null;
        if (fragment != null)
            result = fragment;
        else
        if (feature != null)
        {
            FragmentBuilder fragBuilder = feature.getCallback().createFragment(activity);
            if (fragBuilder != null)
            {
                fragment = fragBuilder.build();
                result = fragment;
            }
        }
        return result;
    }
}
