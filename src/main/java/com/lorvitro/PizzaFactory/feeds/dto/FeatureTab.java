/*
 * Wraps a Feed built from a list of items into a tab and forwards page-token and section access to
 * it, with fallbacks when no feed is present.
 */
package com.lorvitro.PizzaFactory.feeds.dto;

import java.util.ArrayList;

public class FeatureTab {
    private String name;
    private String token;
    private int featureCode = -1;
    private Feed feed;

    public FeatureTab(ArrayList<FeedItem> items, String name){
        this.feed = new Feed(items, name);
    }

    public final String getName() {
        return this.name;
    }

    public final String getToken() {
        return this.token;
    }

    public final int getFeatureCode() {
        return featureCode;
    }

    public final Feed getFeed(){
        return this.feed;
    }

    /**
     * An empty string, not null, stands for "no token" when the feed is missing.
     */
    public final String getNextPageToken(){
        if(feed == null) {
            return "";
        } else {
            return feed.getNextPageToken();
        }
    }

    /**
     * Returns false and stores nothing when there is no feed, so the caller learns whether the
     * token was kept.
     */
    public final boolean setNextPageToken(String nextPageToken){

       if(this.feed == null) {
           return false;
       }

        feed.setNextPageToken(nextPageToken);
        return true;
    }

    public final ArrayList<FeedSection> getFeedSections() {
        if(this.feed == null) {
            return null;
        }
        return this.feed.getFeedSections();
    }

}
