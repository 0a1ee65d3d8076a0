/*
 * Checks the recipient picker reached from the shout form's advanced options. The picker helper
 * opens it and waits for its list, and done taps its Done button and returns to the main screen.
 * The recipients helper reads the summary the form shows, and post submits the shout and reads
 * back the visibility the server stored. The first test picks a friend and a group and expects a
 * private shout. The second shows the picker reopening with earlier picks, and shows that an empty
 * pick or another send-to choice clears them.
 */
package com.lorvitro.PizzaFactory.activity_v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendShoutRecipientsActivityTest {

    /** From the full shout form, pick a friend and a group; the shout goes to them privately. */
    @Test
    public void pickedFriendAndGroupBecomeThePrivateShoutsRecipients() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        UserInfo bea = AppDriver.friend("Bea").getUser();
        // Creates the group "Crew" holding only Bea, so it can be picked from the groups list.
        main.getWebManager().createGroup("Crew", new int[] {bea.getId()}, null);
        AppDriver.feature(main, 5);
        AppDriver.click(main, R.id.shoutpopup_advancedOptions);

        SendShoutRecipientsActivity pick = picker(main);
        // Tapping a row toggles its check; the groups list is shown only after the groups button
        // is tapped.
        AppDriver.row(pick._everyoneList, "Bea Peer");
        AppDriver.click(pick, R.id.groupsSelectButton);
        AppDriver.row(pick._groupsList, "Crew");
        done(pick, main);

        // Groups are listed before users, with a blank line between the two parts.
        assertEquals("Group(s): Crew\n\nUser(s): Bea Peer", recipients(main));
        assertEquals("Private", post(main));
    }

    @Test
    public void thePickerStartsFromThePickedAndAnEmptyPickOrAnotherChoiceDropsThem() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        AppDriver.friend("Bea");
        AppDriver.feature(main, 5);
        AppDriver.click(main, R.id.shoutpopup_advancedOptions);
        SendShoutRecipientsActivity pick = picker(main);
        AppDriver.row(pick._everyoneList, "Bea Peer");
        done(pick, main);
        assertEquals("User(s): Bea Peer", recipients(main));

        pick = picker(main);
        // Reopening the picker shows the earlier pick already checked in the first row.
        assertTrue(pick._everyoneList.isItemChecked(0));
        // Tapping the checked row again unchecks it, leaving nothing picked.
        AppDriver.row(pick._everyoneList, "Bea Peer");
        done(pick, main);
        assertEquals("", recipients(main));
        // With nothing picked the form falls back to its Everyone option.
        assertTrue(((RadioButton) AppDriver.shown(main, R.id.createshoutfragment_sendto_everyone_button)).isChecked());

        pick = picker(main);
        AppDriver.row(pick._everyoneList, "Bea Peer");
        done(pick, main);
        // Picking Connections clears the chosen recipients, and the shout is then stored as
        // Friends.
        AppDriver.click(main, R.id.createshoutfragment_sendto_connections_button);
        assertEquals("", recipients(main));
        assertEquals("Friends", post(main));
    }

    static SendShoutRecipientsActivity picker(MainNavigationActivity main) {
        AppDriver.click(main, R.id.createshoutfragment_sendto_selection_button);
        SendShoutRecipientsActivity pick = (SendShoutRecipientsActivity) AppDriver.next(main);
        // Waits for the list holder to show, so the lists are filled before any row is tapped.
        TestServer.waitFor(() -> pick._listHolder.isShown());
        return pick;
    }

    static void done(SendShoutRecipientsActivity pick, MainNavigationActivity main) {
        // Done is the clickable view inside the right nav holder.
        View button = AppDriver.find(AppDriver.shown(pick, R.id.nav_button_right_holder), View::hasOnClickListeners);
        assertNotNull("the Done button shows its icon", ((ImageView) button).getDrawable());
        button.performClick();
        AppDriver.back(pick, main);
    }

    static String recipients(MainNavigationActivity main) {
        return ((TextView) AppDriver.shown(main, R.id.createshoutfragment_sendto_recipients)).getText().toString();
    }

    /** Posts the form and returns the visibility the server stored for the new shout. */
    static String post(MainNavigationActivity main) {
        // Fills and submits the form, then asks the server for the user's shouts.
        AppDriver.type(main, R.id.shout_text, "Pizza night at mine");
        AppDriver.click(main, R.id.button_create_shout);
        String mine = TestServer.call(null, "GET", "/api/v1/users/" + AppSession.getUser().getId() + "/shouts");
        // The lazy match takes the first shoutId in the user's shout list, and the replacement
        // keeps only its digits; that id then fetches the single shout.
        String shout = TestServer.call(null, "GET", "/api/v1/shouts/" + mine.replaceAll("(?s).*?\"shoutId\":(\\d+).*", "$1"));
        // The greedy prefix makes this capture the last "visibility" value in the shout's JSON.
        return shout.replaceAll("(?s).*\"visibility\":\"(\\w+)\".*", "$1");
    }
}
