package com.lorvitro.PizzaFactory.fragment;

import static org.junit.Assert.assertTrue;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.PhoneContacts;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImportContactsFragmentTest {

    /** Shown by a screen (nothing in the app shows it): its button runs feature 153, which imports the phone's contacts into the invite feed. */
    @Test
    public void theButtonImportsThePhonesContactsIntoTheInviteFeed() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        PhoneContacts.install().add(2, "Ann Other", "+1 555 0102", "ann@mail.example");
        main.getSupportFragmentManager().beginTransaction().replace(R.id.master_fragment_content, new ImportContactsFragment()).commit();
        AppDriver.click(AppDriver.settle(main), R.id.feed_item_fragment_import_contacts);
        assertTrue(AppDriver.texts(main).contains("ann@mail.example"));
    }
}
