package com.lorvitro.PizzaFactory.feeds.interfaces;

import com.lorvitro.PizzaFactory.configurations.ConfigCode;

/**
 * Content of one feed row. getText() is the item's id within its section.
 */
public interface IFeedItem {

    String getText();

    FeedItemType getItemType();

    /** Kind of feed item, with the feature code a section's view types are keyed by. */
    enum FeedItemType {
        NONE(0),
        SHOUT(ConfigCode.POST),
        APP(ConfigCode.APPLETS),
        MAP(ConfigCode.MAP),
        GOOGLE(ConfigCode.GOOGLE_SEARCH),
        FEATURE(ConfigCode.FEATURE),
        NOTIFICATION(ConfigCode.NOTIFICATION_LIST),
        ACTION_PROMPT(0),
        TEXT(ConfigCode.POST_TEXT),
        CONTACT(ConfigCode.INVITE_CONTACTS);

        private final int featureCodeId;

        FeedItemType(int featureCodeId) {
            this.featureCodeId = featureCodeId;
        }

        public int getFeatureCodeId() {
            return featureCodeId;
        }
    }
}
