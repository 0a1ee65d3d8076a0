/*
 * Drives the map screen against the test server and checks which shout markers appear as the user
 * drags the map. Shouts are posted straight to the server with post; drag simulates a finger
 * gesture while moving the camera, and marker taps an info window and returns its dialog. The
 * first test reaches the map from a drawer feature and follows a marker's dialog to the navigator
 * and to a place. The second reaches the map from a place's Directions and checks that dragging
 * loads no further markers.
 */
package com.lorvitro.PizzaFactory.activity_v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    static void post(String message, double latitude, double longitude) {
        // Posts a shout at the given point with no token, so it exists on the server before the
        // map asks for that region.
        TestServer.call(null, "POST", "/api/v2/shouts", "message", message, "latitude", "" + latitude, "longitude", "" + longitude);
    }

    /** The user drags the map to the point: the map's camera follows the finger. */
    static void drag(MapActivity map, double latitude, double longitude) {
        View wrapper = map.findViewById(R.id.mapParent);
        // The same down time is reused for every event so the three events form one gesture.
        long down = SystemClock.uptimeMillis();
        wrapper.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Lets the main looper run for 300 ms between press and move.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The camera is moved while the finger is still down, so the gesture's end lands on the
        // new region and the map reloads markers for it.
        map.getGoogleMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 12));
        // The move and up events shift 300 pixels vertically from the press point.
        wrapper.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100, 400, 0));
        wrapper.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 400, 0));
        AppDriver.settle(map);
    }

    /** Taps the marker's info window; returns the dialog it opens. */
    static AlertDialog marker(MapActivity map, String title) {
        // Info window text is the title, a newline, then the snippet, so matching on title plus
        // newline picks that marker's window and not another whose title merely begins the same
        // way.
        AppDriver.find(map.findViewById(R.id.map), v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(title + "\n")).performClick();
        // Returns the most recent alert dialog, which is the one the tap just opened.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The "Locations" map loads the markers of the region the user drags to; a marker's dialog views the place or navigates. */
    @Test
    public void markersOfTheVisibleRegionLoadAsTheMapMoves() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        AppDriver.drawerFeature(main, 169);
        // Finds the clickable image tagged "MAP_VIEW" anywhere in the window and taps it to open
        // the map.
        AppDriver.find(main.getWindow().getDecorView(), v -> v instanceof ImageView && v.hasOnClickListeners() && "MAP_VIEW".equals(v.getTag())).performClick();
        MapActivity map = (MapActivity) AppDriver.next(main);
        assertNull(AppDriver.shown(map, R.id.action_bar_marquee));
        post("Slice stand at the pier", 51.51, -0.13);
        post("Slice stand in Rome", 41.9, 12.5);

        drag(map, 51.51, -0.13);
        // Marker text is the message twice, as title and snippet, joined by a newline.
        assertTrue(AppDriver.texts(map).contains("Slice stand at the pier\nSlice stand at the pier"));
        // The Rome shout lies outside the dragged-to region, so its marker is not loaded.
        assertFalse(AppDriver.texts(map).contains("Slice stand in Rome\nSlice stand in Rome"));

        AppDriver.row(marker(map, "Slice stand at the pier").getListView(), "Navigator");
        Intent navigator = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigator.getAction());
        // The navigator intent carries the marker's coordinates as daddr, here 51.51,-0.13,
        // exactly as posted.
        assertEquals("http://maps.google.com/maps?daddr=51.51,-0.13", navigator.getDataString());
        AppDriver.row(marker(map, "Pizza Factory").getListView(), "View");
        // A place's marker, "Pizza Factory", opens AppletSwitchActivity through its View row.
        assertEquals(AppletSwitchActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    /** A place's "Directions" (feature 151) maps its one location; with no map token, moving loads nothing more. */
    @Test
    public void directionsShowThePlaceAndLoadNoMoreMarkers() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        // The nanoTime remainder keeps the name at most five extra digits yet distinct between
        // runs, so the place is found by name.
        String name = "Crust " + System.nanoTime() % 100000;
        TestServer.call(AppDriver.business("Owner").getToken().toString(), "POST", "/api/v2/apps",
                "data", "{\"name\":\"" + name + "\",\"mapLocation\":{\"latitude\":51.5,\"longitude\":-0.1}}");
        Activity place = AppDriver.next(AppDriver.enterPlace(main, name));
        AppDriver.feature(place, 151);
        MapActivity map = (MapActivity) AppDriver.next(place);
        assertTrue(AppDriver.texts(map).contains(name));
        post("Crust pop-up", 51.51, -0.13);
        drag(map, 51.51, -0.13);
        // The pop-up lies inside the dragged-to region, yet its text must not appear after the
        // drag.
        assertFalse(AppDriver.texts(map).toString().contains("Crust pop-up"));
    }
}
