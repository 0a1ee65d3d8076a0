/*
 * Robolectric tests drive the account screen through AppDriver and check what was saved by reading
 * GET /api/v1/users back from TestServer, matching JSON fields by substring. Each test reaches the
 * screen through account(), which calls the activity's start method and takes the activity it
 * launched. Saving is always triggered by the title bar's right button. One test edits a person's
 * profile and one a business's name and address. A third makes the save fail by deleting the user
 * on the server first. The last deletes the account, first through a cancelled confirmation dialog
 * and then a confirmed one.
 */
package com.lorvitro.PizzaFactory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.dto.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

    /** My account, opened by its start method (its Settings entry is hidden) from the main screen. */
    static MyAccountActivity account(Activity main) {
        MyAccountActivity.start(main);
        // AppDriver.next returns whatever main started last; the cast holds only if start launched
        // MyAccountActivity.
        return (MyAccountActivity) AppDriver.next(main);
    }

    private static String me() {
        // Returns the raw response body, so callers test single "key":"value" fragments and field
        // order in the JSON does not matter.
        return TestServer.call(null, "GET", "/api/v1/users");
    }

    @Test
    public void aPersonEditsTheProfileAndItIsSaved() {
        MyAccountActivity account = account(AppDriver.signUpToMain());
        // The form is expected to be prefilled with the signed-up person's names and email, and
        // the business-only address fields must not be visible.
        assertTrue(AppDriver.texts(account).containsAll(List.of("Pat", "Baker", AppSession.getUser().getEmail())));
        assertNull(AppDriver.shown(account, R.id.addressFields));
        AppDriver.type(account, R.id.first_name, "Patricia");
        AppDriver.type(account, R.id.city, "Brooklyn");
        AppDriver.type(account, R.id.bio, "Loves pizza");
        AppDriver.type(account, R.id.edit_email_2, "pat.work@mail.example");
        // Position 1 of the gender spinner is what the server later stores as "sex":"Female".
        account.genderSpinner.setSelection(1);
        AppDriver.click(account, R.id.my_account_birthday_button);
        // The birthday button shows its date-picker fragment under the tag "timePicker", so the
        // dialog is reached through that tag.
        DatePickerDialog picker = (DatePickerDialog) ((MyAccountActivity.DatePickerFragment) account.getSupportFragmentManager().findFragmentByTag("timePicker")).getDialog();
        // DatePicker months are zero-based, so (1990, 2, 5) is 5 March and is saved as
        // "1990-03-05".
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the date callback finish updating the form before the save reads it.
        AppDriver.titleBarRight(AppDriver.settle(account));

        assertTrue(account.isFinishing());
        for (String field : new String[]{"\"firstname\":\"Patricia\"", "\"city\":\"Brooklyn\"", "\"bio\":\"Loves pizza\"", "\"sex\":\"Female\"", "\"birthdate\":\"1990-03-05\"", "\"email2\":\"pat.work@mail.example\""}) {
            assertTrue(field, me().contains(field));
        }
    }

    @Test
    public void aBusinessEditsItsNameAndAddress() {
        Activity launcher = AppDriver.launch();
        String email = AppDriver.business("Pizza Shack").getUser().getEmail();
        Activity signIn = AppDriver.next(launcher);
        AppDriver.type(signIn, R.id.signInEmail, email);
        AppDriver.type(signIn, R.id.signInPassword, "secret1");
        AppDriver.click(signIn, R.id.signInButton);
        TestServer.waitFor(signIn::isFinishing);
        // After sign-in finishes, the next activity it started is the main screen, which is where
        // the account screen is opened from.
        MyAccountActivity account = account(AppDriver.next(signIn));
        assertTrue(AppDriver.texts(account).containsAll(List.of("Business", "Pizza Shack", "Admin")));
        assertNull(AppDriver.shown(account, R.id.birthdayRow));
        assertNull(AppDriver.shown(account, R.id.genderRow));
        // For a business the first-name field carries the business name, which the server stores
        // as vendorname.
        AppDriver.type(account, R.id.first_name, "Pizza Palace");
        AppDriver.type(account, R.id.address, "1 Main St");
        AppDriver.titleBarRight(account);

        assertTrue(me().contains("\"vendorname\":\"Pizza Palace\"") && me().contains("\"vendoraddress\":\"1 Main St\""));
    }

    @Test
    public void aRefusedSaveSaysSoAndKeepsTheForm() {
        MyAccountActivity account = account(AppDriver.signUpToMain());
        // Deleting the user on the server makes the following save fail, so the error path can be
        // checked.
        TestServer.call(null, "DELETE", "/api/v1/users/" + AppSession.getUser().getId());
        AppDriver.titleBarRight(account);
        AppDriver.dialog(account.getString(R.string.ProfileEdit_SaveFailedDialog_Title));
        assertFalse(account.isFinishing());
        // A failed save leaves the activity open with its input fields still shown, so nothing
        // typed is lost.
        assertTrue(AppDriver.shown(account, R.id.my_account_inputfields) != null);
    }

    @Test
    public void deletingTheAccountAsksFirstThenSignsOutToTheLauncher() {
        MyAccountActivity account = account(AppDriver.signUpToMain());
        // The token is kept before deletion so the final assertion can show the server no longer
        // accepts it.
        String token = account.getPreferences().getString("token", null);
        AppDriver.click(account, R.id.my_account_delete_account_button);
        // Cancelling the confirmation must leave the account on the server, which the "id" check
        // confirms.
        AppDriver.dialog(account.getString(R.string.MyAccount_DeleteAccount_Title)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(me().contains("\"id\":"));

        AppDriver.click(account, R.id.my_account_delete_account_button);
        AppDriver.dialog(account.getString(R.string.MyAccount_DeleteAccount_Title)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle(account);
        // A confirmed deletion removes the stored token and starts LaunchActivity.
        assertFalse(account.getPreferences().contains("token"));
        assertEquals(LaunchActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        assertTrue(TestServer.call(token, "GET", "/api/v1/users").contains("session expired"));
    }
}
