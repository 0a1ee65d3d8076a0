/*
 * Robolectric tests of how incoming pushes become system notifications. Each test signs up through
 * AppDriver, sends pushes with AppDriver.push as key/value pairs, and reads what was posted
 * through shown(). AppDriver.home() puts the app in the background first. Tapping a posted
 * notification with AppDriver.tap yields the screen it opens, which the tests then inspect.
 */
package com.lorvitro.PizzaFactory;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.lorvitro.PizzaFactory.dto.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationReceiverTest {

    /**
     * Reads every notification posted so far from the Robolectric shadow of the system
     * NotificationManager; the list stays empty until a push is actually shown.
     */
    static List<Notification> shown() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Posts' pushes, while the app is in the background, show notifications whose taps open each its own post. */
    @Test
    public void aPushInTheBackgroundShowsANotificationThatOpensThePost() {
        AppDriver.signUpToMain();
        String max = AppDriver.friend("Max").getToken().toString();
        AppDriver.home();
        for (String post : List.of("Pizza tonight?", "Garlic knots at six")) {
            // Max sends a private shout to the signed-in user; the regex keeps only the digits
            // after "shoutId": in the JSON answer, so a body like {..."shoutId":42,...} yields
            // "42".
            String id = TestServer.call(max, "POST", "/api/v2/shouts", "message", post, "visibility", "Private",
                    "users", "" + AppSession.getUser().getId()).replaceAll("(?s).*?\"shoutId\":(\\d+).*", "$1");
            // The push token carries the shout id as "shout-<id>", which ties each notification to
            // its own post.
            AppDriver.push("alert", "Max sent you: " + post, "type", "6", "token", "shout-" + id);
        }
        // Picks the first post's notification by its text rather than by position, so the order in
        // which the two were posted doesn't matter.
        Notification first = shown().stream().filter(n -> n.extras.getString(Notification.EXTRA_TEXT).equals("Max sent you: Pizza tonight?")).findFirst().get();
        List<String> texts = AppDriver.texts(AppDriver.tap(first));
        assertTrue(texts.contains("Pizza tonight?"));
        assertFalse(texts.contains("Garlic knots at six"));
    }

    /** Nothing is posted while the app is in front or without a message; other kinds open the notification list. */
    @Test
    public void onlyABackgroundPushWithAMessageIsShownAndOtherKindsOpenTheList() {
        AppDriver.signUpToMain();
        // Still in front after sign-up, so this push must post nothing.
        AppDriver.push("alert", "Kim follows you", "type", "3");
        assertTrue(shown().isEmpty());
        AppDriver.home();
        // In the background now, but with no alert text this push must post nothing either.
        AppDriver.push("type", "3");
        assertTrue(shown().isEmpty());
        AppDriver.push("alert", "Kim follows you", "type", "3");
        assertNotNull(AppDriver.shown(AppDriver.tap(shown().get(0)), R.id.notifications_fragment_listview));
    }
}
