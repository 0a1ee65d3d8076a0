/*
 * A Robolectric test creates a business user through WebGateway_, loads its details, and places
 * ProfileVendorInfoFragment in the main screen's content area with those details as its argument.
 * It then checks the address, phone and bio texts, and that the call button starts a dial intent
 * for the phone number.
 */
package com.lorvitro.PizzaFactory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.annotated.WebGateway_;
import com.lorvitro.PizzaFactory.dto.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileVendorInfoFragmentTest {

    /** Shown by a screen with a business's user (nothing in the app shows it): its address, phone and about text; "Call" dials it. */
    @Test
    public void aBusinessShowsItsAddressPhoneAndAboutAndCanBeCalled() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        // Profile type "3" with a vendor name creates a business, and the email is built from
        // nanoTime so each run signs up a new account.
        int id = new WebGateway_().createUser(new UserInfo().setProfiletype("3").setVendorname("Tony's").setVendoraddress("12 Main St")
                .setCity("Springfield").setState("IL").setPhone("+15555550123").setBio("Wood-fired since 1990")
                .setEmail(System.nanoTime() + "@mail.example").setPassword("secret1"), 2).getUser().getId();
        Bundle args = new Bundle();
        // The fragment reads the user from the USER_INFO argument, so the details are fetched from
        // the server first.
        args.putParcelable(ProfileVendorInfoFragment.USER_INFO, new WebGateway_().getUserDetails(id));
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.master_fragment_content, ProfileVendorInfoFragment.builder().setArgs(args).build()).commit();
        AppDriver.settle(main);
        // The address is shown as the street, a line break, then "city, state".
        assertTrue(AppDriver.texts(main).containsAll(List.of("12 Main St\nSpringfield, IL", "+15555550123", "Wood-fired since 1990")));
        AppDriver.click(main, R.id.activity_vendor_profile_detail_location_call_button);
        Intent dial = shadowOf(main).getNextStartedActivity();
        // Other started intents are skipped until the dial one; if none is found,
        // getNextStartedActivity returns null and the loop throws, which fails the test.
        while (!Intent.ACTION_DIAL.equals(dial.getAction())) {
            dial = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(Uri.parse("tel:+15555550123"), dial.getData());
    }
}
