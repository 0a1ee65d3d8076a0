/*
 * Checks the rate prompt from seeded launch counts through to the store intent. Counts are written
 * into the "rate_app" preferences before the main screen starts. The newest alert dialog is read
 * from the Robolectric shadow and its positive button clicked. The test then searches the
 * activities the main screen started for the view intent.
 */
package com.lorvitro.PizzaFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RateAppTest {

    /** After the device's earlier launches and sign-ins reach five, the main screen asks for a rating; "Rate Now" opens the store page and ends the prompts. */
    @Test
    public void theCountedLaunchesBringTheRatePromptWhichOpensTheStore() {
        SharedPreferences counts = RuntimeEnvironment.getApplication().getSharedPreferences("rate_app", Context.MODE_PRIVATE);
        // Seeds four launches and one sign-in, so together they reach the five the test's comment
        // names once the main screen opens.
        counts.edit().putInt("launches", 4).putInt("sign_ins", 1).commit();
        MainNavigationActivity main = AppDriver.signUpToMain();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate This App", shadowOf(prompt).getTitle().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent started;
        // Skips any other activity started along the way until the view intent comes up;
        // AppDriver.settle runs pending work on the main screen before each read.
        do {
            started = shadowOf(AppDriver.settle(main)).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(started.getAction()));
        assertEquals(Uri.parse("market://details?id=com.lorvitro.PizzaFactory"), started.getData());
        assertTrue(counts.getBoolean("done", false));
    }
}
