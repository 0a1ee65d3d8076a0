/*
 * Robolectric tests for importing phone contacts. Each test installs fake phone contacts, signs up
 * a new user and opens a feature. answerImportPrompt holds the steps shared by the two prompt
 * tests, so those tests differ only in the button they press. The third test opens a feature that
 * imports without asking. It then deletes the signed-in user on the server so that a second import
 * fails.
 */
package com.lorvitro.PizzaFactory.feeds.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.PhoneContacts;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.dto.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InviteContactsModelTest {

    private static MainNavigationActivity answerImportPrompt(int button) {
        // Bo's only number is added as a raw row typed as a home phone. The first test checks that
        // this number never appears, so only some phone types are imported.
        PhoneContacts.install().add(1, "Ann Lee", "+1 555 0101", "ann@mail.example")
                .row(2, "Bo Chan", "+1 555 0102", Phone.CONTENT_ITEM_TYPE, Phone.TYPE_HOME);
        MainNavigationActivity main = AppDriver.signUpToMain();
        AppDriver.feature(main, 134);
        AppDriver.dialog("Import your phone's contacts?").getButton(button).performClick();
        return AppDriver.settle(main);
    }

    @Test
    public void importingStoresThePhonesMobileNumbersAndEmailsAndShowsThemUnderTheirNames() {
        MainNavigationActivity main = answerImportPrompt(DialogInterface.BUTTON_POSITIVE);
        // The row is found by Ann's email, and its texts must be exactly name, number and email in
        // that order.
        assertEquals(List.of("Ann Lee", "+1 555 0101", "ann@mail.example"), AppDriver.texts(AppDriver.shownRow(main.getWindow().getDecorView(), "ann@mail.example")));
        assertFalse(AppDriver.texts(main).contains("+1 555 0102"));
    }

    @Test
    public void notNowShowsTheFeedWithoutImporting() {
        MainNavigationActivity main = answerImportPrompt(DialogInterface.BUTTON_NEGATIVE);
        // Declining still shows the feed's Contacts heading, but none of Ann's data.
        assertTrue(AppDriver.texts(main).contains("Contacts"));
        assertFalse(AppDriver.texts(main).contains("ann@mail.example"));
    }

    @Test
    public void importingWithoutPromptAndAFailedImport() {
        PhoneContacts.install().add(1, "Ann Lee", "+1 555 0101", "ann@mail.example");
        MainNavigationActivity main = AppDriver.signUpToMain();
        AppDriver.feature(main, 154);
        assertTrue(AppDriver.texts(main).contains("ann@mail.example"));

        // Deleting the signed-in user on the server makes the next import fail, and the app
        // reports that failure in a toast.
        TestServer.call(null, "DELETE", "/api/v1/users/" + AppSession.getUser().getId());
        AppDriver.feature(main, 154);
        assertEquals("Could not import contacts", ShadowToast.getTextOfLatestToast());
    }
}
