package com.lorvitro.PizzaFactory.dto;

import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.events.FeedUpdateHandler;
import com.lorvitro.PizzaFactory.feeds.dto.FeedItemUpdate;

import java.util.ArrayList;

/**
 * Changes the server sends after an action: feed item updates for the open feeds, a changed user
 * or app, and a feature to run.
 */
public class AppUpdate {

    private UpdateItem[] updateItems;

    /**
     * The feed item updates of all items in order, or null when there are none.
     */
    public final ArrayList<FeedItemUpdate> getFeedItemUpdates() {
        ArrayList<FeedItemUpdate> feedItemUpdates = new ArrayList<FeedItemUpdate>();
        if (updateItems != null) {
            for (UpdateItem item : updateItems) {
                if (item.getFeedItemUpdate() != null) {
                    feedItemUpdates.add(item.getFeedItemUpdate());
                }
            }
        }
        return feedItemUpdates.isEmpty() ? null : feedItemUpdates;
    }

    /**
     * Takes over a changed user and app into the session, runs each feature item, then hands the
     * update to the feed listeners (FeedUpdateHandler).
     */
    public final void applyUpdates(BaseActivity activity) {
        if (updateItems != null) {
            for (UpdateItem item : updateItems) {
                if (item.getUser() != null) {
                    AppSession.updateUser(item.getUser());
                }
                if (item.getApp() != null) {
                    AppSession.updateApp(item.getApp());
                }
                if (item.getFeatureExecuteItem() != null) {
                    item.getFeatureExecuteItem().execute(activity);
                }
            }
        }
        FeedUpdateHandler.dispatchUpdate(this);
    }
}
