package com.lorvitro.PizzaFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationRegistrationTest {

    /** The first signed-in start sends the cloud-messaging id and the four kinds (on) to the server and keeps the id for this app version. */
    @Test
    public void theFirstSignedInStartRegistersTheDeviceForPush() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        String id = main.getPreferences().getString("gcm_registration_id", ""), device = AndroidUtil.getDeviceId(main);
        assertFalse(id.isEmpty());
        assertEquals(1, main.getPreferences().getInt("gcm_app_version", 0));
        assertEquals(JsonParser.parseString("{NotifyRequests:true,NotifyShouts:true,NotifyComments:true,NotifyLikes:true,"
                        + "DeviceId:'" + device + "',NotificationToken:'" + id + "',NotificationType:2}"),
                JsonParser.parseString(TestServer.call(null, "GET", "/api/v1/userpushnotifications?id=" + device)));

        main.getPreferences().edit().putInt("gcm_app_version", 0).commit();
        assertFalse(new PushNotificationRegistration(main).isRegistered());
        assertFalse(main.getPreferences().contains("gcm_registration_id"));
    }

    /** Kinds the server has off stay off; missing or unreadable ones (an object) default to on. */
    @Test
    public void registrationKeepsServerChoicesAndDefaultsTheRestToOn() {
        JsonObject existing = JsonParser.parseString("{NotifyShouts:false,NotifyLikes:{}}").getAsJsonObject();
        assertEquals(JsonParser.parseString("{NotifyRequests:true,NotifyShouts:false,NotifyComments:true,"
                        + "NotifyLikes:true,DeviceId:'dev1',NotificationToken:'reg1',NotificationType:2}"),
                PushNotificationRegistration.buildNotificationSettings(existing, "dev1", "reg1"));
    }
}
