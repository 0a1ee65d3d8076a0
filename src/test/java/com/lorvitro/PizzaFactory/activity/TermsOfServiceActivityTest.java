/*
 * A Robolectric test follows the sign-in screen's terms link to the terms screen and checks the
 * opening of the terms text and its text colour.
 */
package com.lorvitro.PizzaFactory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermsOfServiceActivityTest {

    /** The sign-in screen's "Terms" link shows the terms text, in the configured link colour. */
    @Test
    public void theTermsLinkShowsTheTerms() {
        // The launcher's first started activity is the sign-in screen.
        Activity signIn = AppDriver.next(AppDriver.launch());
        AppDriver.click(signIn, R.id.signInTerms);
        Activity terms = AppDriver.next(signIn);
        TextView text = (TextView) AppDriver.shown(terms, R.id.terms_of_service);
        assertTrue(text.getText().toString().startsWith("Terms of Service\n\nBy using this app you agree to these terms."));
        // getCurrentTextColor returns a packed ARGB int, so the expected colour includes a
        // full-opacity alpha byte.
        assertEquals(0xFF1976D2, text.getCurrentTextColor());
    }
}
