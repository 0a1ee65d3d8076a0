/*
 * Walks a guest from launch to the main screen, presses the delete-all button that needs an
 * account, confirms the Login Required dialog, and follows the chain of started activities back to
 * sign-in.
 */
package com.lorvitro.PizzaFactory;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.lorvitro.PizzaFactory.activity_v3.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequiresLoginDialogTest {

    /** A guest's protected action (deleting all notifications) asks to sign in; "Sign In" signs the guest out to sign-in. */
    @Test
    public void aGuestIsAskedToSignInAndSentToSignIn() {
        Activity signIn = AppDriver.next(AppDriver.launch());
        AppDriver.click(signIn, R.id.signInGuestLayout);
        // The guest sign-in answers on the main looper, so the test waits until the sign-in screen
        // is finishing before taking the activity it started.
        TestServer.waitFor(signIn::isFinishing);
        Activity main = AppDriver.next(signIn);
        main.findViewById(R.id.notification_delete_all_button).performClick();
        AppDriver.dialog("Login Required").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity launch = AppDriver.next(AppDriver.settle(main));
        // The relaunch must carry the flag that marks the sign-out as user initiated.
        assertTrue(launch.getIntent().getBooleanExtra(SignInActivity.USER_INITIATED_LOGOUT, false));
        assertTrue(AppDriver.next(launch) instanceof SignInActivity);
    }
}
