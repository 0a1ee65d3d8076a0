/*
 * Drives the connect button on a place's row in the main screen and reads the place's flags back
 * from the server. A place made by sign-up connects on the first tap with a "Connected!" toast; a
 * second tap asks "Disconnect From Places?", and confirming clears connected. A CLOSED place only
 * gets a pending request. With a seeded main app id of 7, the first tap asks "Connect to Places?"
 * before connecting.
 */
package com.lorvitro.PizzaFactory.widget_v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.dto.UserCreationResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Server;

@RunWith(RobolectricTestRunner.class)
public class ISOAppConnectionButtonTest {

    /**
     * Fetches a place's JSON from the server; the tests read its connected and pendingConnection
     * flags.
     */
    private static JsonObject app(int id) {
        return JsonParser.parseString(TestServer.call(null, "GET", "/api/v2/apps/" + id)).getAsJsonObject();
    }

    /**
     * Finds the row by place name, taps its button, then lets the main screen settle before the
     * test looks for a toast or dialog.
     */
    private static void tap(MainNavigationActivity main, String name) {
        AppDriver.place(main, name).findViewById(R.id.app_connection_button).performClick();
        AppDriver.settle(main);
    }

    /** A public place connects at once; a second tap asks, then disconnects. */
    @Test
    public void aPlaceIsConnectedAndAfterConfirmingDisconnected() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        // nanoTime modulo 100000 adds up to five digits, so names differ between tests.
        String name = "Deli " + System.nanoTime() % 100000;
        int id = AppDriver.business(name).getUser().getIdentityapp().getApplicationId();
        tap(main, name);
        assertEquals("Connected!", ShadowToast.getTextOfLatestToast());
        assertTrue(app(id).get("connected").getAsBoolean());

        // The second tap opens the confirmation, and its positive button disconnects.
        tap(main, name);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Disconnect From Places?", shadowOf(ask).getTitle());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle(main);
        assertEquals(false, app(id).get("connected").getAsBoolean());
    }

    @Test
    public void aClosedPlaceOnlyGetsARequest() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        String name = "Club " + System.nanoTime() % 100000;
        UserCreationResponse owner = AppDriver.business("Owner");
        // The owner posts a new app with CLOSED privacy; the reply's app.id is that place's id.
        int id = JsonParser.parseString(TestServer.call(owner.getToken().toString(), "POST", "/api/v2/apps",
                "data", "{\"name\":\"" + name + "\",\"privacy\":\"CLOSED\"}")).getAsJsonObject().getAsJsonObject("app").get("id").getAsInt();
        tap(main, name);
        assertEquals("Request Sent", ShadowToast.getTextOfLatestToast());
        // The request stays pending instead of connecting.
        assertTrue(app(id).get("pendingConnection").getAsBoolean());
    }

    /** A branded main app (id other than 1) asks before connecting to a place. */
    @Test
    public void aBrandedMainAppAsksBeforeConnecting() {
        TestServer.get();
        // Seeds a server whose ApplicationId is 7, which makes the app a branded main app as the
        // test describes.
        Server own = TestServer.use(TestServer.seeded(0, config -> config.addProperty("ApplicationId", 7)));
        try {
            MainNavigationActivity main = AppDriver.signUpToMain();
            String name = "Bistro " + System.nanoTime() % 100000;
            AppDriver.business(name);
            tap(main, name);
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Connect to Places?", shadowOf(ask).getTitle());
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.settle(main);
            assertEquals("Connected!", ShadowToast.getTextOfLatestToast());
        } finally {
            TestServer.use(TestServer.get());
            own.stop();
        }
    }
}
