package com.lorvitro.PizzaFactory.feeds.dto;

import com.lorvitro.PizzaFactory.feeds.interfaces.IFeedItem;

/**
 * A feed row of plain text. getText() is its id, getText2() the text shown.
 */
public class TextFeedItem implements IFeedItem {

    private String text;

    public TextFeedItem(String text) {
        this.text = text;
    }

    public final String getText2() {
        return text;
    }

    public final FeedItem toFeedItem() {
        return new FeedItem(this);
    }

    @Override
    public final String getText() {
        return getClass() + ":" + text;
    }

    @Override
    public final FeedItemType getItemType() {
        return FeedItemType.TEXT;
    }
}
