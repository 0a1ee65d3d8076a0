/*
 * Checks the shout-recipient chooser end to end. A signed-up user gets one friend, and a separate
 * gateway using the stored session token creates a group holding that friend. The chooser is
 * started directly and must list both the group and the friend. Only the friend's row is checked
 * before save, so the result must carry that friend and an empty group list.
 */
package com.lorvitro.PizzaFactory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.annotated.WebGateway_;
import com.lorvitro.PizzaFactory.dto.Token;
import com.lorvitro.PizzaFactory.dto.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChooseShoutRecipientsActivityTest {

    /** Started for a result (nothing in the app starts it): lists the user's groups and friends; "Done" returns the checked ones. */
    @Test
    public void theCheckedGroupsAndFriendsComeBackAsTheResult() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        UserInfo kim = AppDriver.friend("Kim").getUser();
        WebGateway_ me = new WebGateway_();
        // The token saved in default preferences under "token" is attached as an interceptor, so
        // this gateway creates the group as the signed-up user.
        new Token(PreferenceManager.getDefaultSharedPreferences(main).getString("token", "")).attachInterceptor(me);
        me.createGroup("Pizza lovers", new int[]{kim.getId()});
        Activity chooser = AppDriver.start(new Intent(main, ChooseShoutRecipientsActivity.class));
        assertTrue(AppDriver.texts(chooser).containsAll(List.of("Pizza lovers", "Kim Peer")));
        // Only the row with this text is checked; the group row stays unchecked, so the group
        // extra below must be empty.
        AppDriver.row((ListView) chooser.findViewById(android.R.id.list), "Kim Peer");
        shadowOf(chooser).clickMenuItem(R.id.save);
        Intent result = shadowOf(chooser).getResultIntent();
        ArrayList<UserInfo> friends = result.getParcelableArrayListExtra(ChooseShoutRecipientsActivity.EXTRA_SELECTED_FRIENDS);
        assertEquals(kim.getId(), friends.get(0).getId());
        assertTrue(result.getParcelableArrayListExtra(ChooseShoutRecipientsActivity.EXTRA_SELECTED_GROUPS).isEmpty());
    }
}
