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

@RunWith(RobolectricTestRunner.class)
public class PushNotificationActionServiceTest {

    /** Another user asks to connect while the app is closed; the user taps the button of the push notification. Returns the user's app as the asker then sees it. */
    private static JsonObject answer(String button) {
        AppDriver.signUpToMain();
        int mine = AppSession.getUser().getIdentityapp().getApplicationId();
        UserCreationResponse fan = AppDriver.business("Fan");
        String token = fan.getToken().toString();
        TestServer.call(token, "POST", "/api/v2/appconnections/" + mine);
        AppDriver.home();
        AppDriver.push("alert", "Fan asks to connect", "type", "1", "fromAppId", "" + mine, "toAppId", "" + fan.getUser().getIdentityapp().getApplicationId());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification.Action action : shadowOf(notifications).getAllNotifications().get(0).actions) {
            if (action.title.equals(button)) {
                Robolectric.buildService(PushNotificationActionService.class, shadowOf(action.actionIntent).getSavedIntent()).create().startCommand(0, 1);
            }
        }
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        JsonObject[] seen = new JsonObject[1];
        TestServer.waitFor(() -> !(seen[0] = JsonParser.parseString(TestServer.call(token, "GET", "/api/v2/apps/" + mine)).getAsJsonObject())
                .get("pendingConnection").getAsBoolean());
        return seen[0];
    }

    /** J24: "Accept" on the notification connects the asker. */
    @Test
    public void acceptConnectsTheAsker() {
        assertTrue(answer("Accept").get("connected").getAsBoolean());
    }

    @Test
    public void declineDropsTheRequest() {
        assertEquals(false, answer("Decline").get("connected").getAsBoolean());
    }
}
