/*
 * Opens the message-recipient chooser from main's start-message button after
 * AppDriver.feature(main, 22); the thread test reuses chooser() to reach conversations. With a
 * friend, the list shows them with text readable on its background, and tapping the row opens an
 * empty conversation. With no friends, the chooser shows the empty-friend-list string.
 */
package com.lorvitro.PizzaFactory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageRecipientChooserActivityTest {

    static Activity chooser(MainNavigationActivity main) {
        AppDriver.feature(main, 22);
        AppDriver.click(main, R.id.my_profile_header_button_start_message);
        return AppDriver.next(main);
    }

    @Test
    public void pickingAFriendOpensAnEmptyConversationWithThem() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        AppDriver.friend("Kim");
        Activity chooser = chooser(main);
        ListView friends = chooser.findViewById(android.R.id.list);
        assertEquals("Kim Peer", friends.getItemAtPosition(0).toString());
        // The list background must be a ColorDrawable for this cast; AppDriver.assertReadable
        // checks the row's text against that colour.
        AppDriver.assertReadable((TextView) friends.getChildAt(0), ((ColorDrawable) friends.getBackground()).getColor());
        friends.performItemClick(friends.getChildAt(0), 0, 0);

        MessageThreadActivity thread = (MessageThreadActivity) AppDriver.next(chooser);
        assertTrue(AppDriver.texts(thread).contains("Kim Peer"));
        // No messages were exchanged, so the conversation's list starts empty.
        assertEquals(0, ((ListView) thread.findViewById(android.R.id.list)).getCount());
    }

    @Test
    public void withoutFriendsTheChooserSaysSo() {
        Activity chooser = chooser(AppDriver.signUpToMain());
        assertTrue(AppDriver.texts(chooser).contains(chooser.getString(R.string.Message_EmptyFriendList)));
    }
}
