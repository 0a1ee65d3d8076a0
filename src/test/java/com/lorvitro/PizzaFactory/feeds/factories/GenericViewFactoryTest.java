/*
 * Tests the contact invite feed (feature 153) with two fake phone contacts, each having a phone
 * number and an email. After the buttons and taps, the test checks which addresses the server
 * still lists as uninvited. It polls the server until sending has taken effect. Both tests sign up
 * after installing the contacts, so the feed sees them.
 */
package com.lorvitro.PizzaFactory.feeds.factories;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.PhoneContacts;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GenericViewFactoryTest {

    /** The contacts the server still offers to invite. */
    private static String uninvited() {
        // Tab group 153 is the same number the feed opens with, so this reads back what that feed
        // still offers.
        return TestServer.call(null, "GET", "/api/v2/featureTabGroups/153");
    }

    private static MainNavigationActivity inviteFeed() {
        // Contacts are installed before signUpToMain, so they exist by the time the invite feed
        // loads.
        PhoneContacts.install().add(1, "Ann Lee", "+1 555 0101", "ann@mail.example").add(2, "Bo Chan", "+1 555 0102", "bo@mail.example");
        MainNavigationActivity main = AppDriver.signUpToMain();
        AppDriver.feature(main, 153);
        return main;
    }

    /** A contact row's name reads on the row's colour, selected or not. */
    private static void assertReadable(View row) {
        // The row background must be a ColorDrawable; its colour is checked against the name's
        // text colour for readability.
        AppDriver.assertReadable((TextView) row.findViewById(R.id.contact_name), ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void selectAllLessTheEmailsInvitesThePhoneNumbers() {
        MainNavigationActivity main = inviteFeed();
        AppDriver.click(main, R.id.opt_select_all);
        // Turning off emails after select-all leaves the phone numbers selected and makes
        // select-all no longer true, as the next two asserts show.
        AppDriver.click(main, R.id.opt_include_emails);
        assertTrue(AppDriver.shown(main, R.id.opt_include_phone_numbers).isSelected());
        assertFalse(AppDriver.shown(main, R.id.opt_select_all).isSelected());
        AppDriver.click(main, R.id.send_button);

        // The test polls, because sending is asynchronous, until both phone numbers have dropped
        // from the uninvited list.
        TestServer.waitFor(() -> !uninvited().contains("+1 555 0101") && !uninvited().contains("+1 555 0102"));
        // The emails stay uninvited, since they were deselected.
        assertTrue(uninvited().contains("ann@mail.example") && uninvited().contains("bo@mail.example"));
    }

    @Test
    public void afterClearOnlyATappedNumberIsInvited() {
        MainNavigationActivity main = inviteFeed();
        AppDriver.click(main, R.id.opt_select_all);
        // Clear empties the selection that select-all made, so only the tap below selects
        // anything.
        AppDriver.click(main, R.id.clear_button);
        assertReadable(AppDriver.cell(main, "+1 555 0102"));
        // The tap goes to a TextView with no id (-1 is View.NO_ID) showing the number. The
        // labelled cell is checked for readability before and after, in both states.
        AppDriver.find(main.getWindow().getDecorView(), v -> v instanceof TextView && v.getId() == -1
                && ((TextView) v).getText().toString().equals("+1 555 0102")).performClick();
        assertReadable(AppDriver.cell(main, "+1 555 0102"));
        AppDriver.click(main, R.id.send_button);

        TestServer.waitFor(() -> !uninvited().contains("+1 555 0102"));
        // Ann's number and Bo's email are still offered, so only the tapped number was sent.
        assertTrue(uninvited().contains("+1 555 0101") && uninvited().contains("bo@mail.example"));
    }
}
