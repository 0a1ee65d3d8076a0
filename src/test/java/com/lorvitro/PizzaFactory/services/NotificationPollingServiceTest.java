/*
 * Checks that the main screen binds the polling service while it is in front. It also checks that
 * a connection request sent by another user meanwhile appears as a count of 1 on the main screen
 * once a bound instance of the service polls.
 */
package com.lorvitro.PizzaFactory.services;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.fragment.NotificationsFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class NotificationPollingServiceTest {

    /** The main screen binds the polling service while in front; a request made meanwhile reaches its badges at the next poll. */
    @Test
    public void theBoundServicePollsNewCountsIntoTheBadges() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        // Robolectric records every bindService call on the application's shadow, so a non-empty
        // list shows that the main screen bound a service.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        NotificationsFragmentTest.asks("Kim");
        // Robolectric does not create services for bindService on its own, so the test builds,
        // creates and binds one itself to get a poll going.
        ServiceController<NotificationPollingService> polling = Robolectric.buildService(NotificationPollingService.class).create().bind();
        // Waits until the main screen shows "1", the badge for the single request.
        TestServer.waitFor(() -> AppDriver.texts(main).contains("1"));
        polling.destroy();
    }
}
