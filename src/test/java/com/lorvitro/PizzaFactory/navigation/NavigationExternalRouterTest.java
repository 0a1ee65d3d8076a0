package com.lorvitro.PizzaFactory.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationExternalRouterTest {

    /** A lorvitro:// link opens the search filled with its #fragment, listing what matches. */
    @Test
    public void aLorvitroLinkOpensTheSearchForItsFragment() {
        AppDriver.signUpToMain();
        // The nanoTime suffix makes the word unique, so only this run's shout can match among
        // posts already on the server.
        String word = "calzone" + System.nanoTime();
        TestServer.call(null, "POST", "/api/v2/shouts", "message", "Try our " + word, "visibility", "Public");
        // This shout must not match and is checked as absent.
        TestServer.call(null, "POST", "/api/v2/shouts", "message", "Salad day", "visibility", "Public");
        // AppDriver.open launches the link intent, and next returns the activity it started,
        // expected to be the main screen.
        MainNavigationActivity main = (MainNavigationActivity) AppDriver.next(AppDriver.open(
                new Intent(Intent.ACTION_VIEW, Uri.parse("lorvitro://search#" + word))));
        assertEquals(word, ((TextView) AppDriver.shown(main, R.id.feed_item_fragment_search)).getText().toString());
        List<String> texts = AppDriver.texts(main);
        assertTrue(texts.contains("Try our " + word));
        assertFalse(texts.contains("Salad day"));
    }

    @Test
    public void aLinkOpenedSignedOutReachesTheSearchAfterSignUp() {
        // Signed out, the activity the link starts is the sign-in screen, where sign-up then
        // happens.
        Activity signIn = AppDriver.next(AppDriver.open(new Intent(Intent.ACTION_VIEW, Uri.parse("lorvitro://search#crust"))));
        AppDriver.signUp(signIn, "link" + System.nanoTime() + "@mail.example");
        MainNavigationActivity main = (MainNavigationActivity) AppDriver.next(signIn);
        assertEquals("crust", ((TextView) AppDriver.shown(main, R.id.feed_item_fragment_search)).getText().toString());
        // The action-bar title confirms that Search is the feature shown.
        assertEquals("Search", ((TextView) main.findViewById(R.id.action_bar_title)).getText().toString());
    }
}
