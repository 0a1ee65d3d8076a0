/*
 * Holds the sections of one feed page plus the token for the next page, and merges sections from
 * further pages into itself. Every other method here goes through getFeedSections, which hands the
 * feed-level view types to sections lacking their own whenever the section count has changed.
 */
package com.lorvitro.PizzaFactory.feeds.dto;

import android.widget.ExpandableListView;

import com.lorvitro.PizzaFactory.AndroidUtil;

import java.util.ArrayList;

public class Feed {

    private ArrayList<FeedSection> feedSections;
    private ArrayList<FeatureItemViewType> viewTypes;
    private String nextPageToken = "";

    private boolean hasLastSection = false;
    /**
     * Section count seen at the last view-type pass; starting at 0 makes the first getFeedSections
     * call apply them to the constructor's single section.
     */
    private int lastNumberOfSections = 0;

    public Feed(ArrayList<FeedItem> items, String name){
        feedSections = new ArrayList<FeedSection>();
        feedSections.add(new FeedSection(items, name));
    }

    public final void setNextPageToken(String nextPageToken){
        this.nextPageToken  = nextPageToken;
    }

    public final String getNextPageToken(){
        return this.nextPageToken;
    }

    public final ArrayList<FeedSection> getFeedSections() {

        if(feedSections == null) {
            feedSections = new ArrayList<FeedSection>();
        }

        // Comparing only the count means merging items into an existing section triggers no new
        // pass, while appending a section does.
        if(lastNumberOfSections != feedSections.size()) {
            applyViewTypes(viewTypes, feedSections);
            lastNumberOfSections = feedSections.size();
        }

        return this.feedSections;
    }

    private static void applyViewTypes(ArrayList<FeatureItemViewType> viewTypes, ArrayList<FeedSection> sections) {
        for (FeedSection section : sections) {
            // sections without view types of their own take the feed-level ones
            if(section.getViewTypes() == null || section.getViewTypes().size() == 0) {
                section.setViewTypes(viewTypes);
                // Clearing the cached list decision makes isList recompute with the new view
                // types.
                section.resetIsList();
            }
        }
    }

    private int findSectionIndex(String token) {
        // A null or empty token never matches, so such sections get -1 and mergeTab always appends
        // them as new sections.
        if(!AndroidUtil.isEmpty(token)) {
            for (int i = 0; i < getFeedSections().size(); i++) {
                FeedSection section = getFeedSections().get(i);
                if(!AndroidUtil.isEmpty(section.getToken()) && section.getToken().equalsIgnoreCase(token)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public final void mergeTab(FeatureTab tab, ExpandableListView listView) {
        if(tab != null && tab.getFeed() != null) {
            for (FeedSection section : tab.getFeed().getFeedSections()) {
                int index = findSectionIndex(section.getToken());
                FeedSection feedSectionlist = null;

                if(index != -1) {
                    feedSectionlist = getFeedSections().get(index);
                }

                if(feedSectionlist == null) {
                    getFeedSections().add(section);
                } else {
                    // Items are appended without duplicate checks when a section with the same
                    // token, case ignored, already exists.
                    feedSectionlist.getFeedItems().addAll(section.getFeedItems());
                }

                if (listView != null) {
                    // The index is looked up again after the add so a newly appended section is
                    // expanded too; it is used directly as the list view's group position.
                    int indexNew = findSectionIndex(section.getToken());
                    if (indexNew != -1) {
                        listView.expandGroup(indexNew);
                    }
                }
            }
        }
    }

}
