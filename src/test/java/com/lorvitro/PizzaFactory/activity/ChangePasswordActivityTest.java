/*
 * Tests the change-password screen opened from My Account, checking each outcome both on screen
 * and by signing in to the server. The helper change opens the screen for a freshly signed-up
 * user, fills all three fields and presses change. The tests rely on that account's password being
 * "secret1".
 */
package com.lorvitro.PizzaFactory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.dto.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    /**
     * Each call signs up a new user, so no two tests share an account; the activity is returned
     * with any dialog or field errors still showing on it.
     */
    private static ChangePasswordActivity change(String current, String next, String confirm) {
        MyAccountActivity account = MyAccountActivityTest.account(AppDriver.signUpToMain());
        AppDriver.click(account, R.id.my_account_change_password);
        ChangePasswordActivity change = (ChangePasswordActivity) AppDriver.next(account);
        AppDriver.type(change, R.id.current_password, current);
        AppDriver.type(change, R.id.new_password, next);
        AppDriver.type(change, R.id.confirm_password, confirm);
        AppDriver.click(change, R.id.change_button);
        return change;
    }

    /**
     * Requests a session for the current user's email with the given password, sending an empty
     * token so the signed-in one is not used; a successful answer contains "token".
     */
    private static String signIn(String password) {
        return TestServer.call("", "GET", "/api/v1/sessions?username=" + AppSession.getUser().getEmail() + "&password=" + password);
    }

    @Test
    public void theNewPasswordSignsInAfterTheConfirmation() {
        ChangePasswordActivity change = change("secret1", "secret2", "secret2");
        // Dismissing the success dialog with its neutral button is what the test expects to close
        // the screen.
        AppDriver.dialog(change.getString(R.string.password_updated)).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(AppDriver.settle(change).isFinishing());
        assertTrue(signIn("secret2").contains("\"token\""));
        // The old password must now be refused.
        assertTrue(signIn("secret1").contains("invalid credentials"));
    }

    @Test
    public void aWrongOldPasswordFailsAsTheServerSays() {
        ChangePasswordActivity change = change("wrong", "secret2", "secret2");
        // The failure dialog must appear, and the input form must remain shown instead of the
        // screen closing.
        AppDriver.dialog(change.getString(R.string.password_update_failed));
        assertNotNull(AppDriver.shown(change, R.id.input));
        // The server must still hold the old password.
        assertTrue(signIn("secret1").contains("\"token\""));
    }

    @Test
    public void everyEmptyFieldIsMarkedAndAMismatchOnlyOnceAllAreFilled() {
        // Submitting all three fields empty must put an error on each of them.
        ChangePasswordActivity change = change("", "", "");
        for (int id : new int[]{R.id.current_password, R.id.new_password, R.id.confirm_password}) {
            assertNotNull(((EditText) change.findViewById(id)).getError());
        }
        AppDriver.type(change, R.id.current_password, "secret1");
        AppDriver.type(change, R.id.new_password, "secret2");
        // All fields filled but the confirmation differs, so the error must land on the confirm
        // field only once nothing is empty.
        AppDriver.type(change, R.id.confirm_password, "secret3");
        AppDriver.click(change, R.id.change_button);
        assertEquals(change.getString(R.string.passwords_are_not_identical), ((EditText) change.findViewById(R.id.confirm_password)).getError().toString());
        // The mismatch must not reach the server, so the old password still signs in.
        assertTrue(signIn("secret1").contains("\"token\""));
    }
}
