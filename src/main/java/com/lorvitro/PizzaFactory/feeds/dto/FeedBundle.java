/*
 * Carries feed-related values between screens in a string-keyed map, with one typed put and get
 * pair per value. Getters cast the stored object back and return null for a key never put, except
 * isFromLogin, which defaults to false. copy gives a new bundle with its own map that shares the
 * same value objects.
 */
package com.lorvitro.PizzaFactory.feeds.dto;

import android.location.Location;

import com.lorvitro.PizzaFactory.feeds.misc.InviteContactsModel;
import com.lorvitro.PizzaFactory.fragment.FeedItemFragment;

import java.util.HashMap;
import java.util.Map;

public class FeedBundle {
    private final String FEATURE_CODE_ID = "featureCodeID";
    private final String FROM_LOGIN = "fromLogin";
    private final String FEED_ITEM_FRAGMENT = "feedItemfragment";
    private final String USER_LOCATION = "userLocation";
    private final String CONNECTION_BUTTON = "connectionButton";
    private final String FEED_ITEM  = "feedItem";
    private final String INVITE_CONTACTS_MODEL="inviteContactsModel";

    /**
     * Package-private, so other classes in this package can read and write it directly.
     */
    HashMap<String, Object> bundleHash = new HashMap<String, Object>();

    public final FeedBundle copy() {
        FeedBundle fb = new FeedBundle();
        HashMap<String, Object> requestParameters
                = new HashMap<String, Object>();
        // Copying entry by entry means later puts on either bundle don't affect the other, while
        // changes to a shared value such as the fragment show in both.
        for (Map.Entry<String, Object> entry : this.bundleHash.entrySet()) {
            requestParameters.put(entry.getKey(), entry.getValue());
        }
        fb.bundleHash = requestParameters;
        return fb;

    }

    public final void putFeatureCodeId(int featureCodeID) {
        bundleHash.put(FEATURE_CODE_ID, featureCodeID);
    }

    public final void putFromLogin(boolean fromLogin){
        bundleHash.put(FROM_LOGIN, fromLogin);
    }

    public final void putFeedItemFragment(FeedItemFragment feedItemFragment){
        bundleHash.put(FEED_ITEM_FRAGMENT, feedItemFragment);
    }

    public final void putUserLocation(Location userLocation){
        bundleHash.put(USER_LOCATION, userLocation);
    }

    public final void putFeedItem(FeedItem item) {
        bundleHash.put(FEED_ITEM, item);
    }

    public final void putInviteContactsModel(InviteContactsModel inviteContactsModel){
        bundleHash.put(INVITE_CONTACTS_MODEL, inviteContactsModel);
    }

    /**
     * Returns Integer rather than int so an absent feature code comes back as null instead of
     * failing on unboxing.
     */
    public final Integer getFeatureCodeId(){
        return (Integer) bundleHash.get(FEATURE_CODE_ID);
    }

    public final boolean isFromLogin(){

        // The containsKey check avoids unboxing a missing entry.
        if(bundleHash.containsKey(FROM_LOGIN)){

            return (Boolean) bundleHash.get(FROM_LOGIN);

        } else {

            return false;
        }

    }

    public final FeedItemFragment getFeedItemFragment(){
        return (FeedItemFragment) bundleHash.get(FEED_ITEM_FRAGMENT);
    }

    public final Location getUserLocation(){

        return (Location) bundleHash.get(USER_LOCATION);
    }

    public final FeedItem getFeedItem() {
        return (FeedItem)bundleHash.get(FEED_ITEM);
    }

    public final InviteContactsModel getInviteContactsModel(){

        return (InviteContactsModel)bundleHash.get(INVITE_CONTACTS_MODEL);
    }


}
