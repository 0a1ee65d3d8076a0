/*
 * Drives the profile-picture screen under Robolectric against the test server. picture() signs up,
 * opens My Account and taps the picture chooser, keeping the account activity so tests can return
 * to it or reopen the screen from it. One test takes a photo and confirms it, then checks that the
 * server stores the returned location as the profile URL and that My Account draws the picture.
 * The other checks that confirming with no photo cancels, and that a refused upload toasts and
 * leaves the screen open.
 */
package com.lorvitro.PizzaFactory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.dto.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeProfilePictureActivityTest {

    /**
     * Set only by picture(), so picture() must run before any test reads this field.
     */
    private MyAccountActivity account;

    private ChangeProfilePictureActivity picture() {
        account = MyAccountActivityTest.account(AppDriver.signUpToMain());
        AppDriver.click(account, R.id.my_account_profile_picture_chooser);
        return (ChangeProfilePictureActivity) AppDriver.next(account);
    }

    @Test
    public void aNewPhotoIsUploadedAndShownOnMyAccount() {
        ChangeProfilePictureActivity picture = picture();
        AppDriver.click(picture, R.id.change_profile_picture_take_picture_button);
        AppDriver.photo(picture);
        shadowOf(picture).clickMenuItem(R.id.action_done_button);
        // The upload runs asynchronously, so the result intent is read only once the activity is
        // finishing.
        TestServer.waitFor(picture::isFinishing);

        String location = shadowOf(picture).getResultIntent().getData().toString();
        assertTrue(TestServer.call(null, "GET", "/api/v1/users").contains("\"profileurl\":\"" + location + "\""));
        AppDriver.back(picture, account);
        TextView chooser = account.findViewById(R.id.my_account_profile_picture_chooser);
        // Index 0 of getCompoundDrawables is the left drawable; polling waits until My Account has
        // set it after returning.
        TestServer.waitFor(() -> chooser.getCompoundDrawables()[0] != null);
    }

    @Test
    public void doneWithoutAPhotoCancelsAndARefusedUploadSaysSo() {
        ChangeProfilePictureActivity picture = picture();
        shadowOf(picture).clickMenuItem(R.id.action_done_button);
        assertTrue(picture.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picture).getResultCode());

        AppDriver.click(account, R.id.my_account_profile_picture_chooser);
        picture = (ChangeProfilePictureActivity) AppDriver.next(account);
        AppDriver.click(picture, R.id.change_profile_picture_take_picture_button);
        AppDriver.photo(picture);
        // Deleting the signed-in user on the server before confirming makes the upload fail, which
        // drives the failure branch.
        TestServer.call(null, "DELETE", "/api/v1/users/" + AppSession.getUser().getId());
        shadowOf(picture).clickMenuItem(R.id.action_done_button);
        AppDriver.settle(picture);
        assertEquals(picture.getString(R.string.activity_picture_failed), ShadowToast.getTextOfLatestToast());
        assertNotNull(AppDriver.shown(picture, R.id.change_profile_picture_root));
    }
}
