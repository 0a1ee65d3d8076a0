package com.lorvitro.PizzaFactory;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

public class PushNotificationRegistrationTest {

    /** Kinds the server has off stay off; missing or unreadable ones (an object) default to on. */
    @Test
    public void registrationKeepsServerChoicesAndDefaultsTheRestToOn() {
        JsonObject existing = JsonParser.parseString("{NotifyShouts:false,NotifyLikes:{}}").getAsJsonObject();
        assertEquals(JsonParser.parseString("{NotifyRequests:true,NotifyShouts:false,NotifyComments:true,"
                        + "NotifyLikes:true,DeviceId:'dev1',NotificationToken:'reg1',NotificationType:2}"),
                PushNotificationRegistration.buildNotificationSettings(existing, "dev1", "reg1"));
    }
}
