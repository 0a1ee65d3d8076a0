/*
 * Holds per-item display settings, such as view types and header and drawer flags, with defaults
 * set in the field initializers.
 */
package com.lorvitro.PizzaFactory.feeds.dto;

import com.lorvitro.PizzaFactory.feeds.factories.GenericViewFactory;

public class FeedItemAttributes {

     private int appViewType = 0;
     private int actionPromptViewType = -1;
     /**
      * Stored as an enum ordinal; getGenericViewType maps it back through values(), so a number
      * outside the enum's range throws ArrayIndexOutOfBoundsException.
      */
     private int genericViewType = GenericViewFactory.VIEW_TYPES.NONE.ordinal();

     private boolean hideHeaderFlag = false;
     private boolean showFullTextFlag = false;
     private boolean autoPlayFlag = false;
     private boolean promotedFlag = false;

     private boolean appDrawerOpen = false;

     public final int getActionPromptViewType() {
         return this.actionPromptViewType;
     }


     public final GenericViewFactory.VIEW_TYPES getGenericViewType() {
         return GenericViewFactory.VIEW_TYPES.values()[this.genericViewType];
     }

     public final boolean isHideHeader() {
         return this.hideHeaderFlag;
     }

     public final boolean isAppDrawerOpen() {
         return this.appDrawerOpen;
     }
}
