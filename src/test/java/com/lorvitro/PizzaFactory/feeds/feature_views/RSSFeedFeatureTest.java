/*
 * Checks the "News" feature (120): shouts posted with a title show up as RSS items, a long
 * description gets a More/Less toggle, and opening an item starts a browser screen. The browser
 * loads the URL the intent carries and shows the item's title.
 */
package com.lorvitro.PizzaFactory.feeds.feature_views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RSSFeedFeatureTest {

    /** The "News" feed lists the server's RSS items (not the channel); a long description expands; a tap opens the item's page. */
    @Test
    public void theFeedsItemsAreListedAndOpenInTheBrowser() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        TestServer.call(null, "POST", "/api/v2/shouts", "title", "Short news", "message", "Fresh basil");
        // The description has six lines separated by <br>, which makes it long enough for the More
        // button. "Short news" stays short and gets none.
        TestServer.call(null, "POST", "/api/v2/shouts", "title", "Oven news", "message", "Dough<br>Sauce<br>Cheese<br>Basil<br>Oven<br>Eat");
        AppDriver.feature(main, 120);
        ListView list = (ListView) AppDriver.shown(main, R.id.list_rss_feed);
        // The list fills asynchronously, so the test waits for an adapter with at least one row.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getCount() > 0);
        for (int i = 0; i < list.getCount(); i++) {
            // The adapter builds each row, so every item is checked, not just the rows the
            // ListView has laid out.
            View row = list.getAdapter().getView(i, null, list);
            // No row may show "Pizza Factory", so the channel is not listed as an item.
            assertFalse(AppDriver.texts(row).contains("Pizza Factory"));
            if (AppDriver.texts(row).contains("Short news")) {
                assertEquals(View.GONE, row.findViewById(R.id.btnViewMore).getVisibility());
            }
        }
        TextView more = (TextView) AppDriver.find(list, v -> v.getId() == R.id.btnViewMore);
        assertEquals("More", more.getText().toString());
        more.performClick();
        // A click toggles the label from "More" to "Less".
        assertEquals("Less", more.getText().toString());
        AppDriver.find(list, v -> v.getId() == R.id.btnOpenItem).performClick();
        // The open button starts an intent carrying the item's title and URL as FeatureViewLoader
        // extras.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals("Oven news", page.getStringExtra(FeatureViewLoader.TITLE));
        Activity browser = AppDriver.start(page);
        assertTrue(AppDriver.texts(browser).contains("Oven news"));
        // The browser's WebView last loaded exactly the URL extra.
        assertEquals(page.getStringExtra(FeatureViewLoader.URL), shadowOf((WebView) AppDriver.shown(browser, R.id.layoutWebView)).getLastLoadedUrl());
    }
}
