/*
 * Opens the single-sign-on info page from sign-in's info icon and checks its three actions. Its
 * address opens the app's browser page with that URL, its phone number starts a call intent, and
 * its close button finishes the page.
 */
package com.lorvitro.PizzaFactory.activity_v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingleSignOnInfoActivityTest {

    /** Sign-in's info icon opens the single-sign-on page: its address opens in the app's browser, its number in the dialer. */
    @Test
    public void theInfoPageOpensItsAddressAndDialsItsNumber() {
        // The first screen after the launcher is sign-in, where the info icon sits.
        Activity signIn = AppDriver.next(AppDriver.launch());
        AppDriver.click(signIn, R.id.singleSignOnInfo);
        Activity info = AppDriver.next(signIn);
        AppDriver.click(info, R.id.txt_url);
        Activity browser = AppDriver.next(info);
        // The browser's page is the first WebView found in its window.
        WebView page = (WebView) AppDriver.find(browser.getWindow().getDecorView(), v -> v instanceof WebView);
        assertEquals("http://www.example.com", shadowOf(page).getLastLoadedUrl());

        AppDriver.click(info, R.id.txt_phone_num);
        // Dialing starts an outside activity, so the test reads the intent the info screen
        // started.
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:555-0100", dial.getDataString());
        AppDriver.click(info, R.id.btn_close);
        assertTrue(info.isFinishing());
    }
}
