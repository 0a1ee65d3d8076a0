/*
 * Exercises feature 22, the profile's message threads. A friend sends two Message-visibility
 * shouts to the signed-in user through the test server. The list should then show one row for that
 * peer with "2 messages", and clicking it should start MessageThreadActivity with both texts. The
 * second test deletes the user on the server first so the load fails, and expects the error string
 * with the start-message button disabled.
 */
package com.lorvitro.PizzaFactory.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity.MessageThreadActivity;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.dto.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyProfileMessagesFragmentTest {

    @Test
    public void eachPeerIsARowWithItsMessageCountThatOpensTheConversation() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        // Kim's token makes each POST come from Kim; the users field addresses it to the signed-in
        // user's id.
        String kim = AppDriver.friend("Kim").getToken().toString();
        for (String text : new String[]{"Hi Pat", "Pizza tonight?"}) {
            TestServer.call(kim, "POST", "/api/v1/shouts", "message", text, "visibility", "Message", "users", "" + AppSession.getUser().getId());
        }
        AppDriver.feature(main, 22);
        assertTrue(AppDriver.texts(main).containsAll(List.of("Kim Peer", "2 messages")));

        ListView threads = main.findViewById(R.id.my_profile_message_list);
        // Clicking position 0 opens the only thread; AppDriver.next returns the activity that
        // click started.
        threads.performItemClick(threads.getChildAt(0), 0, 0);
        Activity thread = AppDriver.next(main);
        assertEquals(MessageThreadActivity.class, thread.getClass());
        assertTrue(AppDriver.texts(thread).containsAll(List.of("Hi Pat", "Pizza tonight?", "Kim Peer")));
    }

    @Test
    public void aFailedLoadShowsTheErrorAndKeepsTheNewMessageButtonOff() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        // With the user deleted on the server, loading feature 22 fails.
        TestServer.call(null, "DELETE", "/api/v1/users/" + AppSession.getUser().getId());
        AppDriver.feature(main, 22);
        assertTrue(AppDriver.texts(main).contains(main.getString(R.string.pf_error)));
        assertFalse(AppDriver.shown(main, R.id.my_profile_header_button_start_message).isEnabled());
    }
}
