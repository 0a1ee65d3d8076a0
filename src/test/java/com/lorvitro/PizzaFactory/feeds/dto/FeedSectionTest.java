/*
 * Parses a single feed section from JSON into a FeatureTab and counts the rows a FeedListAdapter
 * gives its first group. The cases show when two app items fold into one grid row and when they
 * stay as two rows.
 */
package com.lorvitro.PizzaFactory.feeds.dto;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.lorvitro.PizzaFactory.feeds.adapters.FeedListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedSectionTest {

    /** The rows a one-section tab shows: one per item for a list, a single grid row otherwise. */
    private static int rows(String section) {
        // The section is wrapped as feed.feedSections, so Gson builds a tab with exactly one
        // section at group 0.
        FeatureTab tab = new Gson().fromJson("{feed: {feedSections: [" + section + "]}}", FeatureTab.class);
        return new FeedListAdapter(null, tab, null, null, null).getChildrenCount(0);
    }

    @Test
    public void appsAsAGridShareOneRowUnlessAPromptLeadsOrKindsDiffer() {
        String apps = "feedItems: [{app: {applicationId: 1}}, {app: {applicationId: 2}}]";
        // A single viewTypes entry of 2 for the items' featureCode gives the grid case, so two
        // apps share 1 row.
        assertEquals(1, rows("{viewTypes: [{featureCode: 131, viewType: 2}], " + apps + "}"));
        // viewType 1 for the same code gives a list, so there is one row per app: 2.
        assertEquals(2, rows("{viewTypes: [{featureCode: 131, viewType: 1}], " + apps + "}"));
        // A second view type of another kind alongside the grid breaks the shared row, giving 2.
        assertEquals(2, rows("{viewTypes: [{featureCode: 131, viewType: 2}, {featureCode: 29, viewType: 1}], " + apps + "}"));
        // Here a featurePrompt item comes first, so even with a grid view type the section gives 2
        // rows.
        assertEquals(2, rows("{viewTypes: [{featureCode: 131, viewType: 2}], feedItems: [{featurePrompt: {featurePromptId: 1}}, {app: {}}]}"));
        // With no viewTypes at all the section falls back to one row per item.
        assertEquals(2, rows("{" + apps + "}"));
    }
}
