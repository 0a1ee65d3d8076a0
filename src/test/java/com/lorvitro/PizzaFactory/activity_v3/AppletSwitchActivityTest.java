/*
 * A Robolectric test makes a business create a PIN-protected place through the v2 apps API. It
 * then enters that place as a signed-up user twice: once cancelling the PIN prompt, and once
 * giving the right PIN.
 */
package com.lorvitro.PizzaFactory.activity_v3;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.dto.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppletSwitchActivityTest {

    /** A place with a PIN opens only once its PIN is given; cancelling leaves the user where they were. */
    @Test
    public void aPlaceWithAPinOpensOnlyWithIt() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        // The nanoTime remainder keeps the name short while making a clash with an earlier run's
        // place unlikely.
        String name = "Vault " + System.nanoTime() % 100000;
        // A separate business account owns the place, which is created with PIN 4321.
        TestServer.call(AppDriver.business("Owner").getToken().toString(), "POST", "/api/v2/apps", "data", "{\"name\":\"" + name + "\",\"pin\":\"4321\"}");
        Activity opening = AppDriver.enterPlace(main, name);
        Activity pin = AppDriver.next(opening);
        AppDriver.click(pin, R.id.seCancel);
        AppDriver.back(pin, opening);
        assertTrue(opening.isFinishing());
        // After a cancel, the opening screen finishes and no place becomes the acting app.
        assertNull(AppSession.getCurrentActingApp());

        opening = AppDriver.enterPlace(main, name);
        pin = AppDriver.next(opening);
        AppDriver.type(pin, R.id.pin_entry, "4321");
        AppDriver.click(pin, R.id.seOk);
        // Once the PIN screen returns to the opening screen, the opening screen starts the place,
        // whose texts must include its name.
        Activity place = AppDriver.next(AppDriver.back(pin, opening));
        assertTrue(AppDriver.texts(place).contains(name));
    }
}
