/*
 * Feeds two shout responses through ShoutResponse.applyUpdate into a feed adapter registered with
 * FeedUpdateHandler. The first adds shout 2 to the top of the "shouts" section. The second, aimed
 * at 'all', removes shout 1. The tab is parsed from inline JSON, and shoutIds reads the first
 * section's item ids reduced to digits.
 */
package com.lorvitro.PizzaFactory.dto;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.lorvitro.PizzaFactory.UserCacheSession;
import com.lorvitro.PizzaFactory.events.FeedUpdateHandler;
import com.lorvitro.PizzaFactory.feeds.adapters.FeedListAdapter;
import com.lorvitro.PizzaFactory.feeds.dto.FeatureTab;
import com.lorvitro.PizzaFactory.feeds.dto.FeedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * One Gson instance serves both the tab and the shout responses.
     */
    private static final Gson GSON = new Gson();

    private static List<String> shoutIds(FeatureTab tab) {
        List<String> ids = new ArrayList<>();
        // Only the first section is read; a tab with no sections would throw here.
        for (FeedItem item : tab.getFeedSections().get(0).getFeedItems()) {
            // Stripping every non-digit keeps only the digits of each item id, so the ids compare
            // as plain numbers like "1" and "2".
            ids.add(item.getFeedItemId().replaceAll("\\D", ""));
        }
        return ids;
    }

    /** A shout response's item updates reach the open feed through FeedUpdateHandler (as FeedItemFragment's pages apply them). */
    @Test
    public void postedShoutGoesOnTopOfItsSectionAndADeletedOneLeavesEverySection() {
        // The user cache is cleared before and after, so cached state neither affects this test
        // nor leaks into others.
        UserCacheSession.clear();
        // The tab starts with one section, token 'shouts', holding shout 1.
        FeatureTab tab = GSON.fromJson("{token:'shouts',feed:{feedSections:[{token:'shouts',feedItems:[{shout:{shoutId:1}}]}]}}", FeatureTab.class);
        // The adapter is built from the tab alone, with every other argument null.
        FeedListAdapter adapter = new FeedListAdapter(null, tab, null, null, null);
        // The adapter listens for updates, so updates applied below change the tab it holds.
        FeedUpdateHandler.addListener(adapter::applyUpdate);

        GSON.fromJson("{appUpdate:{updateItems:[{feedItemUpdate:{feedItem:{shout:{shoutId:2}},"
                + "feedSectionUpdates:[{actionType:1,feedSectionToken:'shouts'}]}}]}}", ShoutResponse.class).applyUpdate(null);
        assertEquals(List.of("2", "1"), shoutIds(tab));

        GSON.fromJson("{appUpdate:{updateItems:[{feedItemUpdate:{feedItem:{shout:{shoutId:1}},"
                + "feedSectionUpdates:[{actionType:3,feedSectionToken:'all'}]}}]}}", ShoutResponse.class).applyUpdate(null);
        assertEquals(List.of("2"), shoutIds(tab));
        UserCacheSession.clear();
    }
}
