/*
 * Describes a change to one feed item: the item itself plus section-level actions, indexed by
 * section token on demand. Whether the item is dropped is decided once and cached in
 * removeFeedItem, which getFeedSectionUpdateMap can also set to true.
 */
package com.lorvitro.PizzaFactory.feeds.dto;

import com.lorvitro.PizzaFactory.AndroidUtil;

import java.util.HashMap;

public class FeedItemUpdate {

     FeedItem feedItem;
     FeedSectionUpdate[] feedSectionUpdates;
     HashMap<String, FeedSectionUpdate> feedSectionUpdateMap;
     /**
      * Null means not decided yet; a Boolean lets shouldRemoveFeedItem compute once and reuse the
      * result.
      */
     Boolean removeFeedItem = null;
     boolean shouldReplaceFeedItem = false;

     public final FeedItem getFeedItem() {
         return this.feedItem;
     }

     public final HashMap<String, FeedSectionUpdate> getFeedSectionUpdateMap() {
         if(feedSectionUpdateMap == null) {
             feedSectionUpdateMap = new HashMap<>();
             if (feedSectionUpdates != null && feedSectionUpdates.length > 0) {
                 for(FeedSectionUpdate feedSectionUpdate : feedSectionUpdates) {
                     // Updates with the same token overwrite earlier ones; a tokenless REMOVE
                     // marks the whole item for removal.
                     if (!AndroidUtil.isEmpty(feedSectionUpdate.getFeedSectionToken())) {
                         feedSectionUpdateMap.put(feedSectionUpdate.getFeedSectionToken(), feedSectionUpdate);
                     }else if(feedSectionUpdate.getActionType() == FeedSectionUpdate.ACTION_TYPES.REMOVE){
                         removeFeedItem = true;
                     }
                 }
             }
         }
         return this.feedSectionUpdateMap;
     }

    public final boolean isShouldReplaceFeedItem() {
        return this.shouldReplaceFeedItem;
    }

     public final void markShouldReplaceFeedItem() {
         this.shouldReplaceFeedItem = true;
     }

    public final boolean shouldRemoveFeedItem() {
        if(removeFeedItem == null) {
            // Example: a single update {REMOVE, "ALL"} makes the inner test false, so the item is
            // removed, while {INSERT_TOP, "news"} keeps it. With no updates and no replace flag it
            // is removed. Calling markShouldReplaceFeedItem after the first evaluation does not
            // change the cached answer.
            removeFeedItem = !((shouldReplaceFeedItem || (feedSectionUpdates != null && feedSectionUpdates.length != 0))
                    && (feedSectionUpdates[0].getActionType() != FeedSectionUpdate.ACTION_TYPES.REMOVE
                    || (!AndroidUtil.isEmpty(feedSectionUpdates[0].getFeedSectionToken())
                    && !feedSectionUpdates[0].getFeedSectionToken().equalsIgnoreCase("all"))));
         }
        return removeFeedItem;
    }
}
