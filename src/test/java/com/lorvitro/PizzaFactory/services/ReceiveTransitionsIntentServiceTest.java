/*
 * Checks that entering a geofence makes the transitions service show a notification for each
 * nearby post, and that tapping a notification opens the screen of its post. The helpers read the
 * notifications Robolectric has recorded, find one by its exact text, and simulate entering a
 * fence: the device is moved, and the service is run with the intent the app started in response.
 */
package com.lorvitro.PizzaFactory.services;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.geofencing.GeofenceSetUpTaskTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiveTransitionsIntentServiceTest {

    /**
     * Robolectric's NotificationManager shadow keeps every notification posted so far, including
     * those from earlier tests.
     */
    static List<Notification> shown() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The notification shown for a post with this text, or null; posts that earlier tests left nearby notify too. */
    static Notification notified(String text) {
        // Matches the whole text exactly; when two notifications share it, the first one wins.
        return shown().stream().filter(n -> text.equals(n.extras.getString(Notification.EXTRA_TEXT))).findFirst().orElse(null);
    }

    /** Location Services runs the service for the fence entered. */
    static void enter(double latitude, double longitude) {
        // Earlier started-service intents are cleared, so the next one taken is the one caused by
        // this move.
        AppDriver.drainStartedServices();
        TestServer.deviceAt(latitude, longitude);
        // Once the app settles, the next started-service intent is taken as the fence transition.
        Intent entered = shadowOf(AppDriver.settle(RuntimeEnvironment.getApplication())).getNextStartedService();
        // Runs the service directly with that intent, with flags 0 and start id 1.
        Robolectric.buildService(ReceiveTransitionsIntentService.class, entered).create().startCommand(0, 1);
    }

    /** Walking into a post's fence shows a notification for the post; its tap opens the post. */
    @Test
    public void enteringAFenceNotifiesOfItsPostWhichOpensOnTap() {
        GeofenceSetUpTaskTest.postNearby("Free slice at the corner");
        AppDriver.signUpToMain();
        // Both tests enter at this point and expect the nearby posts' fences to contain it;
        // otherwise the wait below would not end.
        enter(40.8000, -73.9500);
        TestServer.waitFor(() -> notified("Free slice at the corner") != null);
        assertTrue(AppDriver.texts(AppDriver.tap(notified("Free slice at the corner"))).contains("Free slice at the corner"));
    }

    @Test
    public void eachOfTwoPostsNotificationsOpensItsOwnPost() {
        GeofenceSetUpTaskTest.postNearby("Free slice at the corner");
        GeofenceSetUpTaskTest.postNearby("Two pies for one");
        AppDriver.signUpToMain();
        enter(40.8000, -73.9500);
        TestServer.waitFor(() -> notified("Free slice at the corner") != null && notified("Two pies for one") != null);
        // Goes through every shown notification, including any left by earlier tests; each must
        // open a screen that shows its own text.
        for (Notification notification : shown()) {
            assertTrue(AppDriver.texts(AppDriver.tap(notification)).contains(notification.extras.getString(Notification.EXTRA_TEXT)));
        }
    }
}
