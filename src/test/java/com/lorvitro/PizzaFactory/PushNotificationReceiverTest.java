package com.lorvitro.PizzaFactory;

import static org.junit.Assert.assertEquals;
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

    static List<Notification> shown() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** J65: a post's push, while the app is in the background, shows a notification whose tap opens the post. */
    @Test
    public void aPushInTheBackgroundShowsANotificationThatOpensThePost() {
        AppDriver.signUpToMain();
        String max = AppDriver.friend("Max").getToken().toString();
        String id = TestServer.call(max, "POST", "/api/v2/shouts", "message", "Pizza tonight?", "visibility", "Private",
                "users", "" + AppSession.getUser().getId()).replaceAll("(?s).*?\"shoutId\":(\\d+).*", "$1");
        AppDriver.home();
        AppDriver.push("alert", "Max sent you a post", "type", "6", "token", "shout-" + id);
        Notification notification = shown().get(0);
        assertEquals("Max sent you a post", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(AppDriver.texts(AppDriver.tap(notification)).contains("Pizza tonight?"));
    }

    /** Nothing is posted while the app is in front or without a message; other kinds open the notification list. */
    @Test
    public void onlyABackgroundPushWithAMessageIsShownAndOtherKindsOpenTheList() {
        AppDriver.signUpToMain();
        AppDriver.push("alert", "Kim follows you", "type", "3");
        assertTrue(shown().isEmpty());
        AppDriver.home();
        AppDriver.push("type", "3");
        assertTrue(shown().isEmpty());
        AppDriver.push("alert", "Kim follows you", "type", "3");
        assertNotNull(AppDriver.shown(AppDriver.tap(shown().get(0)), R.id.notifications_fragment_listview));
    }
}
