/*
 * Groups feature tabs and names, by token, the tab to show first.
 */
package com.lorvitro.PizzaFactory.feeds.dto;

import java.util.ArrayList;

public class FeatureTabGroup {
    private ArrayList<FeatureTab> featureTabs;
    private String defaultFeatureTabToken;

    public final ArrayList<FeatureTab> getFeatureTabs() {
        return this.featureTabs;
    }

    public final String getDefaultFeatureTabToken() {
        return this.defaultFeatureTabToken;
    }

    // Wraps the given items in a group with a single tab.
    public static FeatureTabGroup create(ArrayList<FeedItem> items, String name){
        // The default tab token is left null here, so groups built this way have no default tab
        // named.
        FeatureTabGroup fg = new FeatureTabGroup();
        fg.featureTabs = new ArrayList<FeatureTab>();
        fg.featureTabs.add(new FeatureTab(items, name));
        return fg;
    }
}
