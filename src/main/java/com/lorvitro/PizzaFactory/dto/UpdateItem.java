/*
 * Read-only holder grouping a feed item update with an action item, an applet and a user; the
 * package-private fields have no setters and are read only through the getters.
 */
package com.lorvitro.PizzaFactory.dto;

import com.lorvitro.PizzaFactory.feeds.dto.FeedItemUpdate;

public class UpdateItem {

    FeedItemUpdate feedItemUpdate;
    ActionItem featureExecuteItem;
    AppletInfo app;
    UserInfo user;

    public final FeedItemUpdate getFeedItemUpdate() {
        return feedItemUpdate;
    }

    public final ActionItem getFeatureExecuteItem() {
        return featureExecuteItem;
    }

    public final AppletInfo getApp() {
        return app;
    }

    public final UserInfo getUser() {
        return user;
    }

}
