package com.lorvitro.PizzaFactory.geofencing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.google.android.gms.location.LocationClient;
import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.annotated.WebGateway_;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.geofencing.sql.GeofenceDataSource;
import com.lorvitro.PizzaFactory.services.ReceiveTransitionsIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GeofenceSetUpTaskTest {

    /** Someone posts at a place about ten kilometres from where the device starts (New York); returns the post's id. */
    public static String postNearby(String message) {
        TestServer.get();
        String token = new WebGateway_().createUser(new UserInfo().setFirstname("Max").setLastname("Peer")
                .setEmail("max" + System.nanoTime() + "@mail.example").setPassword("secret1"), 2).getToken().toString();
        return TestServer.call(token, "POST", "/api/v2/shouts", "message", message, "visibility", "Public",
                "latitude", "40.8000", "longitude", "-73.9500").replaceAll("(?s).*?\"shoutId\":(\\d+).*", "$1");
    }

    /** The main screen's start stores the server's fences (an expired one dropped) and hands them to Location Services. */
    @Test
    public void theMainScreenStoresNearbyFencesAndWatchesThem() {
        GeofenceDataSource db = new GeofenceDataSource(RuntimeEnvironment.getApplication());
        db.open();
        db.insert(new SimpleGeofence(999, 40.7128, -74.0060, 50, System.currentTimeMillis() / 1000 - 60, 1));
        String id = postNearby("Free slice at the corner");
        AppDriver.signUpToMain();
        Map<String, Double> radii = new HashMap<>();
        try (Cursor fences = db.queryAll()) {
            while (fences.moveToNext()) {
                radii.put(fences.getString(0), fences.getDouble(3));
            }
        }
        db.close();
        assertEquals(152.4, radii.get(id), 0.01);
        assertFalse(radii.containsKey("999"));

        AppDriver.drainStartedServices();
        TestServer.deviceAt(40.8000, -73.9500);
        Intent entered = shadowOf(AppDriver.settle(RuntimeEnvironment.getApplication())).getNextStartedService();
        assertEquals(ReceiveTransitionsIntentService.class.getName(), entered.getComponent().getClassName());
    }

    /** Fences handed on again while the first hand-over still waits for the device id go through the client that connected, which is let go afterwards. */
    @Test
    public void aSecondHandOverWhileTheFirstWaitsUsesTheConnectedClient() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        main.setListOfGeofences(new ArrayList<>());
        main.startGeofencing();
        LocationClient connected = main.mLocationClient;
        main.startGeofencing();
        AppDriver.settle(main);
        assertFalse(connected.isConnected());
    }
}
