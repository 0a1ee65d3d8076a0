/*
 * Wraps one kind of feed payload, set by whichever constructor is used, and exposes it through
 * IFeedItem for type, id and text. resolveFeedItem picks the first non-null payload in a fixed
 * order and falls back to looking up a Feature by code. getFeedItemType, getFeedItemId and
 * toString all go through it, and FeedSection relies on the id for duplicate detection, removal
 * and replacement. Display attributes are created on first access.
 */
package com.lorvitro.PizzaFactory.feeds.dto;

import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.dto.GoogleShout;
import com.lorvitro.PizzaFactory.dto.Shout;
import com.lorvitro.PizzaFactory.dto.v2.notification.Notification;
import com.lorvitro.PizzaFactory.feeds.interfaces.IFeedItem;

public class FeedItem {

    private Shout shout;
    private MapItem map;
    private TextFeedItem text;
    private ActionPrompt featurePrompt;
    private GoogleShout googleSearchResultItem;
    private AppletInfo app;
    private InviteContactItem contact;
    /**
     * Only the Feature constructor sets this; other items keep -1 and reach the configuration
     * lookup only when their payload field is null.
     */
    private int featureCode = -1;
    private Notification notification;
    /**
     * Package-private and null until getAttributes creates it.
     */
    FeedItemAttributes attributes;

    public FeedItem(Feature feature){
        this.featureCode = feature.getFeatureCode();
    }

    public FeedItem(AppletInfo app){
        this.app = app;
    }

    public FeedItem(GoogleShout googleSearchResultItem){
        this.googleSearchResultItem = googleSearchResultItem;
    }

    public FeedItem(Shout shout){
        this.shout = shout;
    }

    public FeedItem(Notification notification){
        this.notification = notification;
    }

    public FeedItem(ActionPrompt featurePrompt){
        this.featurePrompt = featurePrompt;
    }

    public FeedItem(InviteContactItem contact){
        this.contact = contact;
    }

    public FeedItem(MapItem map) {
        this.map = map;
    }

    public FeedItem(TextFeedItem text) {
        this.text = text;
    }

    public final IFeedItem.FeedItemType getFeedItemType(){
        IFeedItem iFeedItem = resolveFeedItem();
        // Items that resolve to nothing report NONE instead of null.
        return iFeedItem!= null? iFeedItem.getItemType(): IFeedItem.FeedItemType.NONE;
    }

    public final String getFeedItemId() {
        IFeedItem iFeedItem = resolveFeedItem();
        // Null when nothing resolves; for an action prompt this is its prompt id as text.
        return iFeedItem!= null? iFeedItem.getText(): null;
    }

    /**
     * The order matters only if several fields are set: an item with both an app and a shout
     * resolves to the app. The Feature branch runs last and asks AppConfigurations twice, so an
     * unknown code yields null.
     */
    private IFeedItem resolveFeedItem(){
        IFeedItem iFeedItem = null;

        if(this.app!= null){
            iFeedItem = this.app;
        } else if(this.googleSearchResultItem!= null){
            iFeedItem = this.googleSearchResultItem;
        } else if(this.notification!= null){
            iFeedItem = this.notification;
        } else if(this.shout!= null){
            iFeedItem = this.shout;
        } else if(this.map!= null){
            iFeedItem = this.map;
        } else if(this.text!= null){
            iFeedItem = this.text;
        } else if(this.featurePrompt!= null){
            iFeedItem = this.featurePrompt;
        } else if(this.contact!= null){
            iFeedItem = this.contact;
        } else if(AppConfigurations.getFeature(this.featureCode)!= null){
            iFeedItem = AppConfigurations.getFeature(this.featureCode);
        }

        return iFeedItem;
    }

    public final Shout getShout() {
        return this.shout;
    }

    public final Notification getNotification() {
        return this.notification;
    }

    public final GoogleShout getGoogleSearchResultItem() {
        return this.googleSearchResultItem;
    }

    public final AppletInfo getApp() {
        return this.app;
    }

    public final MapItem getMap() {
        return this.map;
    }

    public final TextFeedItem getText() {
        return this.text;
    }

    public final InviteContactItem getContact() {
        return this.contact;
    }

    public final ActionPrompt getFeaturePrompt() {
        return this.featurePrompt;
    }

   public final FeedItemAttributes getAttributes(){
        // Lazy creation means callers always get an object with default values, and changes made
        // through it stay with this item.
        if(attributes == null){
            attributes = new FeedItemAttributes();
        }
       return this.attributes;
   }

    @Override
    public String toString() {
        IFeedItem iFeedItem = resolveFeedItem();
        // Empty string rather than null when no payload resolves.
        return iFeedItem!= null? iFeedItem.toString(): "";
    }
}
