/*
 * Edits an existing group. A group with one friend is created through main's own gateway and
 * opened from main's list after AppDriver.feature(main, 20). A second friend is added through the
 * add-member screen, which offers only friends not yet in the group, and the original member is
 * removed. The test then expects main to show one member, and polls the server until the group
 * holds the added friend and not the removed one.
 */
package com.lorvitro.PizzaFactory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditGroupActivityTest {

    /**
     * Fetched fresh on each call, so every step of the poll at the end sees the server's latest
     * state.
     */
    private static String groups() {
        return TestServer.call(null, "GET", "/api/v1/groups");
    }

    @Test
    public void removingAMemberAndAddingFriendsUpdatesTheGroup() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        int kim = AppDriver.friend("Kim").getUser().getId();
        AppDriver.friend("Lee");
        main.getWebManager().getWebGateway().createGroup("Bakers", new int[]{kim});
        AppDriver.feature(main, 20);
        ListView groups = main.findViewById(android.R.id.list);
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        Activity edit = AppDriver.next(main);
        AppDriver.click(edit, R.id.addGroupMember);
        Activity add = AppDriver.next(edit);
        ListView friends = add.findViewById(android.R.id.list);
        // Only the friend outside the group is offered, so the list has exactly one row.
        assertEquals(1, friends.getCount());
        assertEquals("Lee Peer", friends.getItemAtPosition(0).toString());
        friends.performItemClick(friends.getChildAt(0), 0, friends.getItemIdAtPosition(0));
        AppDriver.click(add, R.id.done);
        AppDriver.back(add, edit);
        // The assertion below shows that this click removed the original member and kept the newly
        // added one.
        AppDriver.click(edit, R.id.remove_member);
        assertTrue(AppDriver.texts(edit).contains("Lee Peer") && !AppDriver.texts(edit).contains("Kim Peer"));

        // The edit screen is finished by hand before returning to main, and the server is then
        // polled rather than read once.
        edit.finish();
        AppDriver.back(edit, main);
        assertTrue(AppDriver.texts(main).containsAll(List.of("Bakers", "1 member")));
        TestServer.waitFor(() -> groups().contains("Lee Peer") && !groups().contains("Kim Peer"));
    }
}
