/*
 * Checks what a tap on a place cell offers and does. "Enter" opens the place's own main screen and
 * makes it the acting app. For a place the signed-in user owns, the tap shows an options dialog
 * whose "Switch Identity" sets the acting app both locally and on the server.
 */
package com.lorvitro.PizzaFactory.feeds.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.dto.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppOnClickHelperTest {

    /** "Enter" in a place's cell opens the place's own main screen, acting in it. */
    @Test
    public void enteringAPlaceOpensItsMainScreen() {
        // The modulo keeps the suffix to at most five digits, while keeping the name mostly unique
        // between runs.
        String name = "Grill " + System.nanoTime() % 100000;
        int id = AppDriver.business(name).getUser().getIdentityapp().getApplicationId();
        // The place is entered from a freshly signed-up main screen, and the activity it starts is
        // taken as the place's screen.
        Activity place = AppDriver.next(AppDriver.enterPlace(AppDriver.signUpToMain(), name));
        assertTrue(place instanceof MainNavigationActivity);
        assertTrue(AppDriver.texts(place).contains(name));
        // AppSession now acts as the place's identity app, matching the id the business was
        // created with.
        assertEquals(id, AppSession.getCurrentActingApp().getApplicationId());
    }

    @Test
    public void theUsersOwnPlaceOffersSwitchingIdentity() {
        AppDriver.signUpToMain();
        String name = "Mine " + System.nanoTime() % 100000;
        // The app is created on the server and its id read from app.id in the reply.
        int id = JsonParser.parseString(TestServer.call(null, "POST", "/api/v2/apps", "data", "{\"name\":\"" + name + "\"}"))
                .getAsJsonObject().getAsJsonObject("app").get("id").getAsInt();
        // Launching again gives a main screen that lists the new app as a place.
        Activity main = AppDriver.next(AppDriver.launch());
        AppDriver.place(main, name).performClick();
        // The options come from a ListView inside the latest AlertDialog.
        ListView options = (ListView) AppDriver.find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), v -> v instanceof ListView);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < options.getCount(); i++) {
            shown.add(options.getItemAtPosition(i).toString());
        }
        // The labels must match exactly and in this order.
        assertEquals(List.of("Enter", "Switch Identity", "Disconnect from Places", "Cancel"), shown);
        AppDriver.row(options, "Switch Identity");
        assertEquals(id, AppSession.getCurrentActingApp().getApplicationId());
        // The server's appstart reply reports the same acting app id as the local session.
        assertEquals(id, JsonParser.parseString(TestServer.call(null, "GET", "/api/v1/appstart"))
                .getAsJsonObject().getAsJsonObject("ActingApp").get("id").getAsInt());
    }
}
