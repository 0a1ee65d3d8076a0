/*
 * Holds one page of shouts as an array of PagedShout, each of which maps its own fields onto the
 * ShoutInterface getters the message screens read. No setter or constructor assigns these fields
 * here, and getDate is the only getter that converts anything, parsing the date string again on
 * each call.
 */
package com.lorvitro.PizzaFactory.dto;

import com.lorvitro.PizzaFactory.misc.DateTime;

import java.util.Date;

/**
 * One page of shouts or messages (/messages/{userId}, /shouts, /users/{id}/shouts ...).
 */
public class PageableShouts {

    /**
     * A shout of the page as the message screens read it.
     */
    public static class PagedShout implements ShoutInterface {

        private int shoutId;
        private String message;
        private int userId;
        private String fullName;
        private String profileurl;
        private MediaContent[] mediaContents;
        private String createdate;
        private String imageUrl;

        @Override
        public final int getShoutId() {
            return shoutId;
        }

        @Override
        public final String getText() {
            return message;
        }

        /**
         * The interface's type slot carries the author, so this returns userId; title and link
         * likewise map to fullName and profileurl rather than to a shout title or link.
         */
        @Override
        public final int getType() {
            return userId;
        }

        @Override
        public final String getTitle() {
            return fullName;
        }

        @Override
        public final String getLink() {
            return profileurl;
        }

        @Override
        public final MediaContent[] getMediaContents() {
            return mediaContents;
        }

        /**
         * createdate is sent as yyyy-MM-dd'T'HH:mm:ss[.SSS] in UTC; null when absent.
         */
        @Override
        public final Date getDate() {
            return createdate != null ? DateTime.parse2(createdate) : null;
        }

        @Override
        public final String getImageUrl() {
            return imageUrl;
        }
    }

    private PagedShout[] shouts;

    /**
     * May be null when the page carried no shouts; callers should check before iterating.
     */
    public final PagedShout[] getShouts() {
        return shouts;
    }
}
