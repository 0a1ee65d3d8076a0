/*
 * Checks that the Accept and Decline buttons of a connection-request push notification answer that
 * request on the server. answer signs up, leaves to the home screen, then has Fan and Gus each ask
 * to connect and pushes a notification for each. It then runs the action service with the intent
 * saved in the chosen button of Fan's notification. Only Gus's notification must remain, and Gus's
 * request must still be pending. answer returns the app as Fan reads it once Fan's request stops
 * pending, and each test checks its connected flag.
 */
package com.lorvitro.PizzaFactory.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.UserCreationResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationActionServiceTest {

    /** Two other users ask to connect while the app is closed; the user taps the button of the first one's push notification. Returns the user's app as that asker then sees it. */
    private static JsonObject answer(String button) {
        AppDriver.signUpToMain();
        // The user's own app id is both the target of each connect request and the fromAppId of
        // each push.
        int mine = AppSession.getUser().getIdentityapp().getApplicationId();
        // Going home first makes the pushes arrive while the app is not in front.
        AppDriver.home();
        List<String> tokens = new ArrayList<>();
        for (String name : List.of("Fan", "Gus")) {
            UserCreationResponse asker = AppDriver.business(name);
            tokens.add(asker.getToken().toString());
            // Each asker posts with its own token, so the request is recorded as coming from that
            // asker; tokens[0] is Fan's and tokens[1] is Gus's.
            TestServer.call(tokens.get(tokens.size() - 1), "POST", "/api/v2/appconnections/" + mine);
            AppDriver.push("alert", name + " asks to connect", "type", "1", "fromAppId", "" + mine, "toAppId", "" + asker.getUser().getIdentityapp().getApplicationId());
        }
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            for (Notification.Action action : notification.actions) {
                // Only the button with the chosen title on Fan's notification, matched by its
                // text's prefix, is fired; Gus's notification is left untouched.
                if (notification.extras.getString(Notification.EXTRA_TEXT).startsWith("Fan") && action.title.equals(button)) {
                    // The PendingIntent's shadow returns the Intent it wraps, and starting the
                    // service with it does what the system would do on a button tap.
                    Robolectric.buildService(PushNotificationActionService.class, shadowOf(action.actionIntent).getSavedIntent()).create().startCommand(0, 1);
                }
            }
        }
        // The answered notification must be gone, leaving exactly Gus's.
        assertEquals(List.of("Gus asks to connect"), shadowOf(notifications).getAllNotifications().stream()
                .map(n -> n.extras.getString(Notification.EXTRA_TEXT)).collect(Collectors.toList()));
        // A one-element array lets the lambda below keep the last reply, since a lambda may only
        // capture effectively final locals.
        JsonObject[] seen = new JsonObject[1];
        // Polls as Fan until the request is no longer pending; the assignment inside keeps the
        // reply that ended the wait.
        TestServer.waitFor(() -> !(seen[0] = JsonParser.parseString(TestServer.call(tokens.get(0), "GET", "/api/v2/apps/" + mine)).getAsJsonObject())
                .get("pendingConnection").getAsBoolean());
        // Gus's unanswered request must still be pending, which shows that the service acted on
        // one request only.
        assertTrue(JsonParser.parseString(TestServer.call(tokens.get(1), "GET", "/api/v2/apps/" + mine)).getAsJsonObject().get("pendingConnection").getAsBoolean());
        return seen[0];
    }

    /** "Accept" on the notification connects the asker. */
    @Test
    public void acceptConnectsTheAsker() {
        assertTrue(answer("Accept").get("connected").getAsBoolean());
    }

    @Test
    public void declineDropsTheRequest() {
        // After the wait, pendingConnection is already false, so connected being false means the
        // request was dropped, not granted.
        assertEquals(false, answer("Decline").get("connected").getAsBoolean());
    }
}
