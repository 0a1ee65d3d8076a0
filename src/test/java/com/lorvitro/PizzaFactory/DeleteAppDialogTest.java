/*
 * Tests deleting an app from inside it. The helper enters a place through Places, taps feature
 * 203, checks the confirmation text and confirms. One test deletes an app the user made through
 * the API and expects the main app back and the app gone from the server; the other targets
 * another business's place and expects a failure toast and the app kept.
 */
package com.lorvitro.PizzaFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeleteAppDialogTest {

    /** Enters the named place, chooses "Delete app" (feature 203) and confirms; returns the place's screen. */
    private static Activity delete(Activity main, String name) {
        // enterPlace returns the splash screen, and next follows it to the place's own screen,
        // where feature 203 is tapped.
        Activity place = AppDriver.next(AppDriver.enterPlace(main, name));
        AppDriver.feature(place, 203);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete \"" + name + "\"? This cannot be undone.", shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return AppDriver.settle(place);
    }

    /** The owner deletes the app they are in and is back in the main app. */
    @Test
    public void theOwnerDeletesTheAppAfterConfirming() {
        Activity main = AppDriver.signUpToMain();
        // The nanosecond suffix makes it unlikely that the Places search matches apps left behind
        // by other tests.
        String name = "Pop-up " + System.nanoTime() % 100000;
        int id = JsonParser.parseString(TestServer.call(null, "POST", "/api/v2/apps", "data", "{\"name\":\"" + name + "\"}"))
                .getAsJsonObject().getAsJsonObject("app").get("id").getAsInt();
        Activity back = AppDriver.next(delete(main, name));
        assertTrue(AppDriver.texts(back).contains("Pizza Factory"));
        assertTrue(TestServer.call(null, "GET", "/api/v2/apps/" + id).contains("no app"));
        AppDriver.feature(back, 203); // the main app has no app of its own to delete
        // No new dialog opens, so the latest alert is still the confirmation, which the positive
        // button has already dismissed.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void anotherOwnersPlaceIsKept() {
        String name = "Diner " + System.nanoTime() % 100000;
        // A separate business account owns this place, so the user signed up below is not its
        // owner.
        int id = AppDriver.business(name).getUser().getIdentityapp().getApplicationId();
        delete(AppDriver.signUpToMain(), name);
        assertEquals("Failed to delete app", ShadowToast.getTextOfLatestToast());
        assertTrue(TestServer.call(null, "GET", "/api/v2/apps/" + id).contains(name));
    }
}
