package com.lorvitro.PizzaFactory.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTitleBarTest {

    /** Enters a new place, taps the title bar's switch button and chooses an option of its list; returns the place's app id. */
    private static int chooseInPlace(String option) {
        String name = "Bakery " + System.nanoTime() % 100000;
        int id = AppDriver.business(name).getUser().getIdentityapp().getApplicationId();
        Activity place = AppDriver.next(AppDriver.enterPlace(AppDriver.signUpToMain(), name));
        assertTrue(AppDriver.texts(place).contains(name));
        AppDriver.click(place, NavigationTitleBar.APP_OPTIONS_BUTTON_ID);
        AppDriver.row((ListView) AppDriver.find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(),
                v -> v instanceof ListView), option.replace("%s", name));
        Activity main = AppDriver.next(place);
        assertTrue(AppDriver.texts(main).contains("Pizza Factory"));
        assertNull(AppDriver.shown(main, NavigationTitleBar.APP_OPTIONS_BUTTON_ID));
        return id;
    }

    /** From an entered place the switch button's "Return and connect ..." reopens the main app, connected to the place. */
    @Test
    public void returnAndConnectConnectsThePlaceOnTheWayBack() {
        int id = chooseInPlace("Return and connect \"Pat Baker\" to \"%s\"");
        assertEquals("Connected!", ShadowToast.getTextOfLatestToast());
        assertTrue(JsonParser.parseString(TestServer.call(null, "GET", "/api/v2/apps/" + id)).getAsJsonObject().get("connected").getAsBoolean());
    }
}
