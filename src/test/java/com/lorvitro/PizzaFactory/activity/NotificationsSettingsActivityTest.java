/*
 * Robolectric tests open the notification settings from feature 3 of the main screen and toggle
 * its push check boxes, then reopen the screen to see what was kept. A save that succeeds closes
 * the screen, and reopening shows the stored choices. Once the push registration id is removed
 * from preferences, saving closes the screen without keeping the change.
 */
package com.lorvitro.PizzaFactory.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationsSettingsActivityTest {

    private static NotificationsSettingsActivity settings(Activity main) {
        // Feature 3 of the main screen holds the settings entries, including notifications.
        AppDriver.feature(main, 3);
        AppDriver.click(main, R.id.settings_notifications);
        return (NotificationsSettingsActivity) AppDriver.next(main);
    }

    private static boolean checked(Activity activity, int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    @Test
    public void theFourSwitchesAreSavedAndLoadedNextTime() {
        Activity main = AppDriver.signUpToMain();
        NotificationsSettingsActivity settings = settings(main);
        // The shout-out and high-five boxes start checked, so the two clicks turn them off.
        assertTrue(checked(settings, R.id.push_settings_shoutouts) && checked(settings, R.id.push_settings_hifives));
        AppDriver.click(settings, R.id.push_settings_shoutouts);
        AppDriver.click(settings, R.id.push_settings_hifives);
        AppDriver.titleBarRight(settings);
        // The save completes asynchronously, so the test waits for the screen to finish before
        // reopening it.
        TestServer.waitFor(settings::isFinishing);

        settings = settings(main);
        assertFalse(checked(settings, R.id.push_settings_shoutouts) || checked(settings, R.id.push_settings_hifives));
        // The two untouched switches must keep their checked state through the save.
        assertTrue(checked(settings, R.id.push_settings_friend_request) && checked(settings, R.id.push_settings_shoutbacks));
    }

    @Test
    public void withoutAPushRegistrationSaveOnlyCloses() {
        Activity main = AppDriver.signUpToMain();
        NotificationsSettingsActivity settings = settings(main);
        // Removing "gcm_registration_id" leaves no push registration, so save is expected to skip
        // sending the settings.
        settings.getPreferences().edit().remove("gcm_registration_id").commit();
        AppDriver.click(settings, R.id.push_settings_shoutouts);
        AppDriver.titleBarRight(settings);
        assertTrue(settings.isFinishing());
        // A fresh screen still shows the box checked, which proves the unchecked state was never
        // stored.
        assertTrue(checked(settings(main), R.id.push_settings_shoutouts));
    }
}
