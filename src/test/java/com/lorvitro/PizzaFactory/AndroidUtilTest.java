/*
 * Checks sign-out end to end against the test server: a new user's push registration shows up on
 * the server, sign-out goes through the launch screen to sign-in, and then the stored token and
 * the registration are both gone.
 */
package com.lorvitro.PizzaFactory;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.lorvitro.PizzaFactory.activity.LaunchActivity;
import com.lorvitro.PizzaFactory.activity_v3.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilTest {

    /** "Sign out" (feature 26) drops the saved token, unregisters the device's push on the server and returns to sign-in. */
    @Test
    public void signOutDropsTheTokenAndThePushRegistration() {
        Activity main = AppDriver.signUpToMain();
        String registration = "/api/v1/userpushnotifications?id=" + AndroidUtil.getDeviceId(main);
        // Push registration runs in the background after sign-up, so this waits for it first;
        // otherwise the final empty check could pass before any registration existed.
        TestServer.waitFor(() -> !TestServer.call(null, "GET", registration).equals("{}"));
        AppDriver.feature(main, 26);
        Activity launch = AppDriver.next(main);
        assertTrue(launch instanceof LaunchActivity);
        assertTrue(AppDriver.next(launch) instanceof SignInActivity);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).contains("token"));
        TestServer.waitFor(() -> TestServer.call(null, "GET", registration).equals("{}"));
    }
}
