/*
 * A Robolectric test opens privacy settings from feature 3 of the main screen, ticks the
 * private-profile box and saves it. It then checks three places: the server's user settings, the
 * stored "profile_type" preference, and the box's state when the screen is opened again.
 */
package com.lorvitro.PizzaFactory.activity;

import static org.junit.Assert.assertEquals;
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
public class PrivacySettingsActivityTest {

    /** Privacy, opened from the settings feature of the main screen. */
    static PrivacySettingsActivity privacy(Activity main) {
        AppDriver.feature(main, 3);
        AppDriver.click(main, R.id.settings_privacy);
        return (PrivacySettingsActivity) AppDriver.next(main);
    }

    @Test
    public void aPrivateProfileIsSavedToTheServerAndKeptForNextTime() {
        Activity main = AppDriver.signUpToMain();
        PrivacySettingsActivity privacy = privacy(main);
        AppDriver.click(privacy, R.id.privacy_private_checkbox);
        AppDriver.titleBarRight(privacy);

        // Saving closes the screen right away, while the upload to the server may still be
        // running.
        assertTrue(privacy.isFinishing());
        // The test waits until the server's settings list holds the ProfileType entry set to
        // Private.
        TestServer.waitFor(() -> TestServer.call(null, "GET", "/api/v1/usersettings").contains("{\"Name\":\"ProfileType\",\"Value\":\"Private\"}"));
        assertEquals("Private", privacy.getPreferences().getString("profile_type", null));
        // A freshly opened privacy screen must show the stored value.
        assertTrue(((CheckBox) privacy(main).findViewById(R.id.privacy_private_checkbox)).isChecked());
    }
}
