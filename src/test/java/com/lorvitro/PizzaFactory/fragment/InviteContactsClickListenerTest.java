package com.lorvitro.PizzaFactory.fragment;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.PhoneContacts;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviteContactsClickListenerTest {

    /** Set on a dialog's button (nothing in the app does so): a tap sends every phone contact to the server as an invitation. */
    @Test
    public void aTapInvitesEveryPhoneContact() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        PhoneContacts.install().add(2, "Ann Other", "+1 555 0102", "ann@mail.example");
        new InviteContactsClickListener(main, null).onClick(null, DialogInterface.BUTTON_POSITIVE);
        AppDriver.settle(main);
        String invitable = TestServer.call(null, "GET", "/api/v2/featureTabGroups/153");
        assertTrue(invitable.contains("ann@mail.example"));
    }
}
