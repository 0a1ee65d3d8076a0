/*
 * Checks the PIN screen the launcher opens when the seeded configuration adds feature 28. The
 * answer helper types a PIN, taps a button, and waits until the screen either finishes or shows a
 * toast. When the screen finishes, answer delivers its result to the launcher by hand. The server
 * is swapped in by the test and restored and stopped in the @After method, which reads the own
 * field the test sets.
 */
package com.lorvitro.PizzaFactory.activity_v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonParser;
import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Server;

@RunWith(RobolectricTestRunner.class)
public class PinActivityTest {
    /**
     * Set by the test so pointBack can stop it afterwards.
     */
    private Server own;

    @After
    public void pointBack() {
        TestServer.use(TestServer.get());
        own.stop();
    }

    /** Types the PIN, taps the button and hands the PIN screen's result back to the launcher, as the device does. */
    private static void answer(Activity launch, Activity screen, String pin, int button) {
        // Counting toasts beforehand lets the wait below tell a new toast from older ones.
        int toasts = ShadowToast.shownToastCount();
        AppDriver.type(screen, R.id.pin_entry, pin);
        AppDriver.click(screen, button);
        // Either outcome ends the wait: finishing means the PIN was taken or cancelled, and a new
        // toast means it was refused.
        TestServer.waitFor(() -> screen.isFinishing() || ShadowToast.shownToastCount() > toasts);
        if (screen.isFinishing()) {
            // Robolectric does not pass results between these activities, so the PIN screen's
            // intent and result code are handed to the launcher directly, with no data.
            shadowOf(launch).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
            AppDriver.settle(launch);
        }
    }

    /** With feature 28 the launcher asks for the main app's PIN: cancel signs in anew, a wrong PIN is refused, the right one restores the session. */
    @Test
    public void thePinGuardsTheSession() {
        TestServer.get();
        own = TestServer.use(TestServer.seeded(0, config -> config.getAsJsonArray("Features").add(JsonParser.parseString("{FeatureCode:28}"))));
        Activity launch = AppDriver.launch();
        // Cancelling with an empty PIN sends the launcher to sign-in, checked on the next lines.
        answer(launch, AppDriver.next(launch), "", R.id.seCancel);
        Activity signIn = AppDriver.next(launch);
        assertTrue(signIn instanceof SignInActivity);
        // The nanoTime makes the email unique, so sign-up never collides with an earlier run's
        // user.
        AppDriver.signUp(signIn, "pin" + System.nanoTime() + "@mail.example");

        // A fresh launch after sign-up brings the PIN screen again, now guarding the saved
        // session.
        launch = AppDriver.launch();
        Activity pin = AppDriver.next(launch);
        answer(launch, pin, "0000", R.id.seOk);
        assertEquals("Invalid pin!", ShadowToast.getTextOfLatestToast());
        // A refused PIN leaves the screen open, so the same screen can take the next attempt.
        assertFalse(pin.isFinishing());
        answer(launch, pin, "1234", R.id.seOk);
        assertTrue(AppDriver.next(launch) instanceof MainNavigationActivity);
    }
}
