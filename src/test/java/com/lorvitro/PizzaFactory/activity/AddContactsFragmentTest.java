/*
 * Drives AddContactsFragment inside the signed-in main screen against a fake address book holding
 * two people. The fragment is placed into the main screen's content container by hand. The test
 * then checks the invite list, switches to the member tab, and reads back the selected member id
 * after a row click.
 */
package com.lorvitro.PizzaFactory.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.PhoneContacts;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.dto.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddContactsFragmentTest {

    /** Shown by a screen (nothing in the app shows it): the phone's contacts split into members and people to invite. */
    @Test
    public void phoneContactsAreSplitIntoMembersAndPeopleToInvite() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        UserInfo kim = AppDriver.friend("Kim").getUser();
        // Kim's contact carries the email of a registered friend and Ann's an address no user has;
        // the lists below expect Kim among the members and Ann among the people to invite.
        PhoneContacts.install().add(1, "Kim Peer", "+1 555 0101", kim.getEmail()).add(2, "Ann Other", "+1 555 0102", "ann@mail.example");
        AddContactsFragment contacts = new AddContactsFragment();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.master_fragment_content, contacts).commit();
        // Lets the fragment commit and its pending work finish before the lists are read.
        AppDriver.settle(main);
        assertEquals(List.of("Ann Other"), AppDriver.texts(main.findViewById(R.id.non_members)));
        AppDriver.click(main, R.id.already_member);
        assertEquals(List.of("Kim Peer"), AppDriver.texts(main.findViewById(R.id.members)));
        ((ListView) main.findViewById(R.id.members)).performItemClick(null, 0, 0);
        // Clicking row 0 of the member list must select Kim, so the selected ids hold exactly her
        // user id.
        assertEquals(List.of(kim.getId()), contacts.getSelectedMembersIds());
    }
}
