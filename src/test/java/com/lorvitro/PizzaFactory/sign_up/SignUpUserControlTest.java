/*
 * Drives the personal sign-up. A new person is signed in, the token is stored in the default
 * shared preferences, and the next screen after the main one is the tutorial. An e-mail already
 * registered is flagged by a dialog when the e-mail field loses focus, and flagged again by a new
 * dialog when the server refuses the form; the screen stays open.
 */
package com.lorvitro.PizzaFactory.sign_up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.PreferenceManager;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.activity_v3.TutorialSlideshowActivity;
import com.lorvitro.PizzaFactory.annotated.WebGateway_;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpUserControlTest {

    /** A new person's account is made on the server, its token kept, and the tutorial follows the main screen. */
    @Test
    public void aNewPersonIsSignedInAndShownTheTutorial() {
        // signUpToMain signs up as "Pat Baker", the name read back here.
        MainNavigationActivity main = AppDriver.signUpToMain();
        assertEquals("Pat Baker", AppSession.getUser().getFullName());
        // A non-empty "token" preference shows that the session's token was kept.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getString("token", "").isEmpty());
        assertTrue(AppDriver.next(main) instanceof TutorialSlideshowActivity);
    }

    /** A taken e-mail is flagged as the user leaves the field, and again when the server refuses it (409). */
    @Test
    public void aTakenEmailIsFlaggedOnLeavingTheFieldAndOnSending() {
        String taken = "taken" + System.nanoTime() + "@mail.example";
        TestServer.get();
        new WebGateway_().createUser(new UserInfo().setEmail(taken).setPassword("secret1"), 2);
        Activity signIn = AppDriver.next(AppDriver.launch());
        AppDriver.click(signIn, R.id.signInSignUpLayout);
        AppDriver.click(signIn, R.id.signUpTypeUser);
        AppDriver.type(signIn, R.id.email, taken);
        AppDriver.shown(signIn, R.id.email).requestFocus();
        // Moving focus from the e-mail field to the first-name field makes the e-mail field lose
        // focus, which starts the check.
        AppDriver.shown(signIn, R.id.first_name).requestFocus();
        AlertDialog flagged = AppDriver.dialog(TAKEN);
        // Dismissing the first dialog lets assertNotSame below prove that sending raised a new
        // one.
        flagged.dismiss();

        AppDriver.type(signIn, R.id.first_name, "Al");
        AppDriver.type(signIn, R.id.last_name, "Lee");
        AppDriver.type(signIn, R.id.password, "pw");
        AppDriver.type(signIn, R.id.confirm_password, "pw");
        AppDriver.click(signIn, R.id.loginButton);
        assertNotSame(flagged, AppDriver.dialog(TAKEN));
        assertFalse(signIn.isFinishing());
    }

    /**
     * The message both checks expect.
     */
    private static final String TAKEN = "This e-mail address is already registered";
}
