/*
 * Robolectric test of switching the acting app away from a connected place. It signs up, connects
 * to a new business, enters it and taps the title bar's app options button. The first tap shows a
 * confirmation dialog fragment. Once that dialog's checkbox is ticked, a later tap switches
 * straight away.
 */
package com.lorvitro.PizzaFactory.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.navigation.NavigationTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActingAppSwitchDialogFragmentTest {

    /** From a connected place: the switch asks first, and once told not to ask, switches at once. */
    @Test
    public void aConnectedPlaceAsksBeforeSwitchingUntilToldNotTo() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        // The last five digits of nanoTime keep the name short but different between runs.
        String name = "Cafe " + System.nanoTime() % 100000;
        // Connecting to the business's app id is what makes the place a connected one before it is
        // entered.
        TestServer.call(null, "POST", "/api/v2/appconnections/" + AppDriver.business(name).getUser().getIdentityapp().getApplicationId());
        Activity place = AppDriver.next(AppDriver.enterPlace(main, name));
        AppDriver.click(place, NavigationTitleBar.APP_OPTIONS_BUTTON_ID);
        // The dialog is reached through its fragment tag on the place activity's support fragment
        // manager.
        View ask = ((ActingAppSwitchDialogFragment) ((FragmentActivity) place).getSupportFragmentManager()
                .findFragmentByTag("acting_app_switch_dialog")).getDialog().getWindow().getDecorView();
        assertTrue(AppDriver.texts(ask).contains("Are you sure you want to switch to \"Pizza Factory\"?"));
        // The checkbox is ticked before confirming. The second entry below relies on this choice
        // and expects no dialog.
        ask.findViewById(R.id.hide_confirmation_checkbox).performClick();
        ask.findViewById(R.id.confirm_action).performClick();
        Activity back = AppDriver.next(place);
        assertTrue(AppDriver.texts(back).contains("Pizza Factory"));

        place = AppDriver.next(AppDriver.enterPlace(back, name));
        AppDriver.click(place, NavigationTitleBar.APP_OPTIONS_BUTTON_ID);
        // No dialog is answered here; the tap itself leads to the next screen.
        assertTrue(AppDriver.texts(AppDriver.next(place)).contains("Pizza Factory"));
    }
}
