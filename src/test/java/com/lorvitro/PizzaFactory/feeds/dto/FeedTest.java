package com.lorvitro.PizzaFactory.feeds.dto;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    private static final Gson GSON = new Gson();

    /** A next page's section joins the section with its token (any case); a section of a new token follows the others. */
    @Test
    public void aNextPageJoinsItsSectionAndNewSectionsFollow() {
        Feed feed = GSON.fromJson("{feedSections: [{token: 'shouts', feedItems: [{shout: {shoutId: 1}}]}]}", Feed.class);
        feed.mergeTab(GSON.fromJson("{feed: {feedSections: [{token: 'SHOUTS', feedItems: [{shout: {shoutId: 2}}]},"
                + "{token: 'places', feedItems: [{app: {applicationId: 3}}]}]}}", FeatureTab.class), null);
        assertEquals(2, feed.getFeedSections().size());
        assertEquals(2, feed.getFeedSections().get(0).getFeedItems().size());
        assertEquals("places", feed.getFeedSections().get(1).getToken());
    }
}
