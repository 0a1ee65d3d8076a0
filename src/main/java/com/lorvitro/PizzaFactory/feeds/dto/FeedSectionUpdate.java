/*
 * Names one action on a feed section, by section token, with an offset.
 */
package com.lorvitro.PizzaFactory.feeds.dto;

public class FeedSectionUpdate{

    /**
     * An ACTION_TYPES ordinal, default 0 (NONE); numbers outside 0 to 3 make getActionType throw.
     */
    int actionType = 0;
    int actionOffset = 0;
    String feedSectionToken;

    public final String getFeedSectionToken(){
        return feedSectionToken;
    }

    public final ACTION_TYPES getActionType(){
        return ACTION_TYPES.values()[actionType];
    }

    public final int getActionOffset(){
        return actionOffset;
    }

    public enum ACTION_TYPES {
        NONE,
        INSERT_TOP,
        INSERT_BOTTOM,
        REMOVE
    }
}
