package com.lorvitro.PizzaFactory.dto;

import com.lorvitro.PizzaFactory.feeds.interfaces.IFeedItem;

/**
 * One Google Custom Search result in a feed; the field names are the search API's keys.
 */
public class GoogleShout implements IFeedItem {

    public String htmlTitle;
    public String htmlSnippet;
    public String displayLink;

    @Override
    public final String getText() {
        return getClass() + ":" + displayLink + ":" + htmlTitle;
    }

    @Override
    public final FeedItemType getItemType() {
        return FeedItemType.GOOGLE;
    }
}
