/*
 * Calls ConfigurationLoader.loadAppSession with the main screen's token provider and a callback.
 * The test checks that the callback gets an OK response and that the session's user is still the
 * signed-in user.
 */
package com.lorvitro.PizzaFactory.configurations;

import static org.junit.Assert.assertEquals;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;
import com.lorvitro.PizzaFactory.manager.ResponseEntityAppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.springframework.http.HttpStatus;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationLoaderTest {

    /** loadAppSession (a public call nothing in the app makes) fetches the app start and a fresh session for the signed-in user. */
    @Test
    public void loadAppSessionFetchesAFreshSession() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        int user = AppSession.getUser().getId();
        // A one-element array lets the anonymous callback store its result, since the callback may
        // only capture effectively final locals.
        ResponseEntityAppSession[] loaded = new ResponseEntityAppSession[1];
        ConfigurationLoader.loadAppSession(main, main.TokenProvider, new FutureManager$Callback<ResponseEntityAppSession>() {
            @Override
            public void onSuccess(ResponseEntityAppSession result) {
                loaded[0] = result;
            }
        });
        // The load finishes asynchronously, so the screen is settled before the stored result is
        // read.
        AppDriver.settle(main);
        assertEquals(HttpStatus.OK, loaded[0].Response.getStatusCode());
        // The fresh session keeps the same user id as before the load.
        assertEquals(user, AppSession.getUser().getId());
    }
}
