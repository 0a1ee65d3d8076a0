package com.lorvitro.PizzaFactory.dto;

import java.util.Date;

/**
 * A shout as the message screens show it.
 */
public interface ShoutInterface {

    /**
     * 0 for a shout not yet sent.
     */
    int getShoutId();

    String getText();

    /**
     * The author's user id; picks the side of the message bubble.
     */
    int getType();

    /**
     * The author's name.
     */
    String getTitle();

    /**
     * The author's picture URL.
     */
    String getLink();

    MediaContent[] getMediaContents();

    /**
     * Null when not yet sent.
     */
    Date getDate();

    String getImageUrl();
}
