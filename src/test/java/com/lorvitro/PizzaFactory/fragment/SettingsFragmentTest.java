/*
 * Checks the settings feature, code 3, and its menu-key route. The list should show Privacy,
 * Notifications, Log out and the version, with no my-account row. Each of the two settings rows
 * should start its own activity. Logging out should remove the stored token and start
 * LaunchActivity.
 */
package com.lorvitro.PizzaFactory.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity.LaunchActivity;
import com.lorvitro.PizzaFactory.activity.NotificationsSettingsActivity;
import com.lorvitro.PizzaFactory.activity.PrivacySettingsActivity;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void theSettingsFeatureListsPrivacyNotificationsLogOutAndTheVersion() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        AppDriver.feature(main, 3);
        assertTrue(AppDriver.texts(main).containsAll(List.of("Privacy", "Notifications", "Log out", "Version 1.0")));
        // shown returns null here, so the my-account row is not visible for this user.
        assertNull(AppDriver.shown(main, R.id.settings_my_account));
        AppDriver.click(main, R.id.settings_privacy);
        // AppDriver.next gives the activity the click just started.
        assertEquals(PrivacySettingsActivity.class, AppDriver.next(main).getClass());
        AppDriver.click(main, R.id.settings_notifications);
        assertEquals(NotificationsSettingsActivity.class, AppDriver.next(main).getClass());
    }

    @Test
    public void theMenuKeyOpensSettingsAndLogOutForgetsTheTokenAndRelaunches() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        // The menu key, sent straight to onKeyDown, opens settings without a feature code; settle
        // lets the screen show before Log out is clicked.
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        AppDriver.click(AppDriver.settle(main), R.id.settings_logout);
        // The session token is stored under "token" in the activity's preferences, so its absence
        // proves the logout cleared it.
        assertFalse(main.getPreferences().contains("token"));
        assertEquals(LaunchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
