/*
 * Opens the info drawer of the "Pizza Factory" place cell and presses its feature buttons in turn.
 * Each press must start an activity whose action and data match the expected call, mail or map
 * intent.
 */
package com.lorvitro.PizzaFactory.feeds.factories.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.widget_v3.ISOFeatureButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppDrawerViewTest {

    /** The drawer of a place's cell calls, mails and locates the place through the device's own apps. */
    @Test
    public void theDrawerCallsMailsAndLocatesThePlace() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        View cell = AppDriver.place(main, "Pizza Factory");
        cell.findViewById(R.id.app_info_button).performClick();
        // Each expected entry is the action joined by a space to the data URI, matching how the
        // assert below formats the started intent.
        String[] expected = {Intent.ACTION_CALL + " tel:+15555550100", Intent.ACTION_SENDTO + " mailto:hello@pizzafactory.example",
                Intent.ACTION_VIEW + " geo:0,0?q=39.7817%2C-89.6501"};
        // Feature ids line up by index with the expected array: 190 with call, 191 with mail, 150
        // with the map query.
        int[] codes = {190, 191, 150};
        for (int i = 0; i < codes.length; i++) {
            int code = codes[i];
            // The button is found by its feature id among the drawer's ISOFeatureButtons, so the
            // test does not depend on their order.
            AppDriver.find(cell.findViewById(R.id.app_drawer_buttons), v -> v instanceof ISOFeatureButton && ((ISOFeatureButton) v).getFeatureId() == code).performClick();
            // getNextStartedActivity takes the intent recorded by the click, so each loop pass
            // sees only its own button's intent.
            Intent sent = shadowOf(main).getNextStartedActivity();
            assertEquals(expected[i], sent.getAction() + " " + sent.getData());
        }
    }
}
