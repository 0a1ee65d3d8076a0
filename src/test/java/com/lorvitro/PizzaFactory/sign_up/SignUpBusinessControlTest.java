/*
 * Drives the business sign-up form reached from the sign-in screen. A new e-mail creates an
 * account whose identity app carries the form's name, a Business category and the street as its
 * address, and then the main screen opens. An e-mail already registered gets the server's message
 * on the form's e-mail field, and the screen stays open.
 */
package com.lorvitro.PizzaFactory.sign_up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.annotated.WebGateway_;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.dto.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpBusinessControlTest {

    /** Opens the business form from the launcher's sign-in screen, fills it in and sends it. */
    private static Activity signUpBusiness(String email) {
        Activity signIn = AppDriver.next(AppDriver.launch());
        AppDriver.click(signIn, R.id.signInSignUpLayout);
        // All clicks and typing go to the same activity: the sign-in screen shows the sign-up
        // choice and then the business form.
        AppDriver.click(signIn, R.id.signUpTypeBusiness);
        // fields and values are parallel arrays: fields[i] gets values[i], so both must keep the
        // same length and order, and the two passwords must match.
        int[] fields = {R.id.businessSignUpBusinessName, R.id.businessSignUpStreet, R.id.businessSignUpCity, R.id.businessSignUpState,
                R.id.businessSignUpZip, R.id.businessSignUpPhone, R.id.businessSignUpEmail, R.id.businessSignUpFirstName,
                R.id.businessSignUpLastName, R.id.businessSignUpPassword, R.id.businessSignUpConfirmPassword};
        String[] values = {"Crust Co", "2 Mill Road", "Springfield", "IL", "62702", "5550101", email, "Ada", "Crust", "dough1", "dough1"};
        for (int i = 0; i < fields.length; i++) {
            AppDriver.type(signIn, fields[i], values[i]);
        }
        AppDriver.click(signIn, R.id.businessSignUpButton);
        return signIn;
    }

    /** The business's account is made with its own place at the form's address, and opens the main screen. */
    @Test
    public void aNewBusinessGetsItsPlaceAndTheMainScreen() {
        // nanoTime makes the e-mail unique, so a run never collides with an address registered
        // before.
        Activity signIn = signUpBusiness("crust" + System.nanoTime() + "@mail.example");
        // The screen finishing marks a successful sign-up.
        TestServer.waitFor(signIn::isFinishing);
        assertTrue(AppDriver.next(signIn) instanceof MainNavigationActivity);
        AppletInfo place = AppSession.getUser().getIdentityapp();
        assertEquals("Crust Co", place.getName());
        assertEquals("Business", place.getCategory());
        assertEquals("2 Mill Road", place.getAddress());
    }

    /** A taken e-mail (409) is marked on the form's e-mail field. */
    @Test
    public void aTakenEmailIsMarkedOnItsField() {
        String email = "crust" + System.nanoTime() + "@mail.example";
        TestServer.get();
        // Registering the address first makes the form's request get a 409.
        new WebGateway_().createUser(new UserInfo().setEmail(email).setPassword("secret1"), 2);
        Activity signIn = signUpBusiness(email);
        EditText field = (EditText) signIn.findViewById(R.id.businessSignUpEmail);
        // The error is set only after the server replies, so the test waits for it.
        TestServer.waitFor(() -> field.getError() != null);
        assertEquals("This e-mail address is already registered", field.getError().toString());
        assertFalse(signIn.isFinishing());
    }
}
