/*
 * Holds one named group of feed items with its view-type settings and answers layout questions
 * about it. isList and getViewTypesMap compute from the view types on first use and cache the
 * result; resetIsList clears only the list decision. Items are added, removed and replaced by
 * matching FeedItem ids, so two items with equal ids count as one entry.
 */
package com.lorvitro.PizzaFactory.feeds.dto;

import com.lorvitro.PizzaFactory.feeds.factories.FeedItemViewFactory.GENERIC_VIEW_TYPES;
import com.lorvitro.PizzaFactory.feeds.factories.app.AppViewFactory;
import com.lorvitro.PizzaFactory.feeds.factories.shout.ShoutViewFactory;
import com.lorvitro.PizzaFactory.feeds.interfaces.IFeedItem;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.util.Ln;

public class FeedSection {
    private String name;
    private String description;
    private String morePageTitle;
    private String morePageToken;
    private String token;
    private FeedItem headerFeedItem;
    private ArrayList<FeedItem> feedItems;
    private ArrayList<FeatureItemViewType> viewTypes;

    /**
     * Boxed so null can mean "not yet computed".
     */
    private Boolean isList;

    /**
     * Maps feature code to view type, built once from the view types present at first use.
     */
    private HashMap<Integer, Integer> viewTypesMap;

    public FeedSection(ArrayList<FeedItem> items, String name){
        this.feedItems = items;
        this.name = name;
    }

    public final void resetIsList(){
        this.isList = null;
    }

    public final boolean isList(){
        // The loop runs at most once because of the final break; it only serves as a block that
        // can be left early.
        while(this.isList == null){
            GENERIC_VIEW_TYPES lastViewType = null;
            for(FeatureItemViewType viewType: this.getViewTypes()){
                if( getFeedItems() != null && getFeedItems().size() > 0){
                    FeedItem item = getFeedItems().get(0);

                    // An action prompt as the first item forces list layout, but only when at
                    // least one view type exists, since the check sits inside the loop.
                    if(item.getFeaturePrompt() != null){
                        isList = true;
                        return isList;
                    }
                }

                GENERIC_VIEW_TYPES viewEnum = null;

                // Feature code 76 maps to LIST_ITEM only for the GRID shout view type and to null
                // otherwise; 131 takes the generic type of the app view type; anything else is
                // NONE. The stored view type must be a valid ordinal of the matching enum.
                switch(viewType.getFeatureCode()){
                    case 76://Shout
                        viewEnum = ShoutViewFactory.VIEW_TYPES.values()[viewType.getViewType()] == ShoutViewFactory.VIEW_TYPES.GRID?
                                GENERIC_VIEW_TYPES.LIST_ITEM
                                :null;
                        break;
                    case 131://App
                        viewEnum = AppViewFactory.VIEW_TYPES.values()[viewType.getViewType()].getType();
                        break;
                    default:
                        viewEnum = GENERIC_VIEW_TYPES.NONE;
                        break;
                }

                // Neighbouring view types with different mappings make the section a list. A null
                // mapping is replaced by the next one, since the comparison is skipped while
                // lastViewType is null.
                if(lastViewType != null && lastViewType != viewEnum) {
                    isList = true;
                    break;
                } else {
                    lastViewType = viewEnum;
                }
            }

            if(this.isList == null){
                // Example: no view types leaves lastViewType null, so the result is true; two app
                // view types mapping to the same non-list type give false.
                this.isList = (lastViewType != null && lastViewType != GENERIC_VIEW_TYPES.NONE)?
                        lastViewType == GENERIC_VIEW_TYPES.LIST_ITEM:true;
            }

            break;
        }

        return this.isList;
    }

    public final int getViewType(IFeedItem.FeedItemType feedItemType){

        int viewType;

        // Item types with no configured feature code fall back to LIST_ITEM's ordinal.
        if(getViewTypesMap().containsKey(feedItemType.getFeatureCodeId())){
            viewType = getViewTypesMap().get(feedItemType.getFeatureCodeId());
        }else{
            viewType = GENERIC_VIEW_TYPES.LIST_ITEM.ordinal();
        }

        return viewType;
    }

    public final String getName() {
        return this.name;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getMorePageTitle() {
        return this.morePageTitle;
    }

    public final String getMorePageToken() {
        return this.morePageToken;
    }

    public final FeedItem getHeaderFeedItem() {
        return this.headerFeedItem;
    }

    public final ArrayList<FeedItem> getFeedItems() {
        if(this.feedItems == null) {
            feedItems = new ArrayList<FeedItem>();
        }
        return this.feedItems;
    }

    public final String getToken() {
        return this.token;
    }

    public final ArrayList<FeatureItemViewType> getViewTypes() {
        if(viewTypes == null){
            viewTypes = new ArrayList<FeatureItemViewType>();
        }
        return this.viewTypes;
    }

    private HashMap<Integer, Integer> getViewTypesMap() {

        if(viewTypesMap == null){
            viewTypesMap = new HashMap<Integer, Integer>();

            // A later entry with the same feature code replaces the earlier one. setViewTypes does
            // not clear this map, so it keeps the codes seen when first built.
            for(FeatureItemViewType customViewType: getViewTypes()){
                viewTypesMap.put(customViewType.getFeatureCode(), customViewType.getViewType());
            }
        }

        return viewTypesMap;
    }

    public final void setViewTypes(ArrayList<FeatureItemViewType> customViewTypes) {
        this.viewTypes = customViewTypes;
    }

    public final void addFeedItemAtTop(FeedItem feedItem, int insertFirstItemStartingIndex) {
        if (feedItem != null) {
            //avoid duplicates
            if (!containsFeedItem(feedItem)) {
                // An index outside 0..size makes add throw; the exception is logged and the item
                // is dropped.
                try {
                    getFeedItems().add(insertFirstItemStartingIndex, feedItem);
                } catch (Exception e) {
                    Ln.e("Error adding item to top of feed", e);
                }
            }
        }
    }

    public final void addFeedItemAtBottom(FeedItem feedItem, int numberOfItemsRightOfInsertingItem) {
        if (feedItem != null) {
            //avoid duplicates
            if (!containsFeedItem(feedItem)) {
                try {
                    // Example: with 5 items and 2 to stay to its right, the item lands at index 3;
                    // a count larger than the size gives a negative index, which is caught and
                    // logged.
                    getFeedItems().add((getFeedItems().size() - numberOfItemsRightOfInsertingItem), feedItem);
                } catch (Exception e) {
                    Ln.e("Error adding item to bottom of feed", e);
                }
            }
        }
    }

    /**
     * Compares resolved ids, so a new wrapper around a payload with the same id counts as present.
     */
    private boolean containsFeedItem(FeedItem item) {
        if(getFeedItems().size() != 0) {
            for (FeedItem feedItem : getFeedItems()) {
                if (feedItem.getFeedItemId().equals(item.getFeedItemId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean removeFeedItem(FeedItem itemToRemove) {

        if(itemToRemove == null){
            return false;
        }

        // Only the first item with a matching id is removed.
        for (int i = 0; i < getFeedItems().size(); i ++) {
            FeedItem feedItem = getFeedItems().get(i);
            if(feedItem.getFeedItemId().equals(itemToRemove.getFeedItemId())){
                getFeedItems().remove(i);
                return true;
            }
        }

        return false;
    }

    public final boolean replaceFeedItem(FeedItem feedItemReplacement) {

        if(feedItemReplacement == null){
            return false;
        }

        for (int i = 0; i < getFeedItems().size(); i ++) {
            FeedItem feedItem = getFeedItems().get(i);
            if(feedItem.getFeedItemId().equals(feedItemReplacement.getFeedItemId())){

                // Removing then inserting at i keeps the replacement in the original position.
                getFeedItems().remove(i);
                getFeedItems().add(i,feedItemReplacement);
                return true;
            }
        }

        return false;
    }

}
