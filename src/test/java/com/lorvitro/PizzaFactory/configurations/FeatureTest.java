/*
 * Checks that opening feature 50 applies a user update the server made elsewhere and logs an
 * analytics hit. The update is made through a second WebGateway_ that carries the same stored
 * token, so it acts as the same user from another client.
 */
package com.lorvitro.PizzaFactory.configurations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.annotated.WebGateway_;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.Token;
import com.lorvitro.PizzaFactory.dto.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FeatureTest {

    /** Opening Home (which notifies the server) takes over the server's update, here the name changed on another device; the view is an analytics hit. */
    @Test
    public void openingAFeatureThatNotifiesTheServerAppliesItsUpdate() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        // Moves to feature 51 first; the update below happens after this, so only the later
        // opening of feature 50 can bring it in.
        AppDriver.feature(main, 51);
        WebGateway_ otherDevice = new WebGateway_();
        // Builds a token from the stored string and attaches it to the second gateway, so its
        // calls are made as the signed-in user.
        new Token(PreferenceManager.getDefaultSharedPreferences(main).getString("token", "")).attachInterceptor(otherDevice);
        otherDevice.updateUser(AppSession.getUser().getId(), new UserInfo().setFirstname("Patricia"));
        AppDriver.feature(main, 50);
        assertEquals("Patricia", AppSession.getUser().getFirstname());
        // The hit is found in the "GAv4" log by the screen name "50 - Home".
        assertTrue(ShadowLog.getLogsForTag("GAv4").stream().anyMatch(hit -> hit.msg.contains("&cd=50 - Home")));
    }
}
