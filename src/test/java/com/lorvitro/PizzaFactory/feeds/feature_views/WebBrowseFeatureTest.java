/*
 * Tests the web browsing feature (110). The configured page loads, links open in the same WebView,
 * and back and forward buttons follow history with the address bar in step. Because the shadow
 * WebView does not act as an engine, the helpers loaded and finished push history entries and call
 * the client's onPageFinished by hand. A second test starts the browser directly with a URL that
 * has no scheme.
 */
package com.lorvitro.PizzaFactory.feeds.feature_views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.FragmentWrapperActivity;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebBrowseFeatureTest {

    /** The device's web engine has loaded a new page and reports it to the view's client. */
    static void loaded(WebView web, String url) {
        // Pushing a history entry lets back and forward become possible before the client is told
        // the page finished.
        shadowOf(web).pushEntryToHistory(url);
        finished(web);
    }

    static void finished(WebView web) {
        // The current url is passed, so after back or forward the client reports the page history
        // now points at.
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
    }

    /** The "Web" feature shows the configured page; a link opens in place; back and forward walk the history. */
    @Test
    public void theWebFeatureBrowsesWithBackForwardAndAddressBar() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        AppDriver.feature(main, 110);
        WebView web = (WebView) AppDriver.shown(main, R.id.layoutWebView);
        // The feature's configured page is the test server root plus /rss.
        String page = TestServer.get().root() + "/rss";
        String link = TestServer.get().root() + "/api/v1/shouts/1";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertTrue(AppDriver.texts(main).contains("Web"));

        loaded(web, page);
        TextView address = (TextView) AppDriver.shown(main, R.id.urlLabel);
        assertEquals(page, address.getText().toString());
        // With a single history entry, back is disabled.
        assertFalse(AppDriver.shown(main, R.id.imageButtonNavBack).isEnabled());
        // Returning false means the WebView loads the link itself, so it opens in place.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        loaded(web, link);
        assertEquals(link, address.getText().toString());

        AppDriver.click(main, R.id.imageButtonNavBack);
        // The button only moves through history; finished reports the new page so the address bar
        // updates.
        finished(web);
        assertEquals(page, address.getText().toString());
        assertTrue(AppDriver.shown(main, R.id.imageButtonNavForward).isEnabled());
        AppDriver.click(main, R.id.imageButtonNavForward);
        finished(web);
        assertEquals(link, address.getText().toString());
        // At the newest entry, forward is disabled again.
        assertFalse(AppDriver.shown(main, R.id.imageButtonNavForward).isEnabled());
    }

    /** A link opened from elsewhere (RSS, shouts) without a scheme gets http, and without a title the bar shows the url. */
    @Test
    public void aLaunchedLinkGetsHttpAndNamesTheBarAfterItself() {
        Activity browser = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), FragmentWrapperActivity.class)
                .putExtra("featureId", 110).putExtra(FeatureViewLoader.URL, "pizza.example/menu"));
        assertEquals("http://pizza.example/menu", shadowOf((WebView) AppDriver.shown(browser, R.id.layoutWebView)).getLastLoadedUrl());
        // With no title, the bar shows the URL as given.
        assertTrue(AppDriver.texts(browser).contains("pizza.example/menu"));
    }
}
