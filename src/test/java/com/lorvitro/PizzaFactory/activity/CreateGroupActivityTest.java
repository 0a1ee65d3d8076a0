/*
 * Covers the group-creation screen opened from main's add button after AppDriver.feature(main,
 * 20). The first test names a group and checks one of two friends, then expects main to list it
 * with one member and the server to store it with that friend. The second recreates the activity
 * while the submit is pending, and checks that the progress dialog is gone and the activity is
 * still open. The third presses done without a name and expects the name-required dialog and no
 * group on the server.
 */
package com.lorvitro.PizzaFactory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreateGroupActivityTest {

    /**
     * Returns whatever activity main started next, so callers cast it when they need
     * CreateGroupActivity.
     */
    static Activity create(MainNavigationActivity main) {
        AppDriver.feature(main, 20);
        AppDriver.click(main, R.id.btn_frag_my_groups_add_new);
        return AppDriver.next(main);
    }

    @Test
    public void aNamedGroupOfThePickedFriendsIsCreatedAndListed() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        AppDriver.friend("Kim");
        AppDriver.friend("Lee");
        Activity create = create(main);
        AppDriver.type(create, R.id.group_name, "Bakers");
        ListView friends = create.findViewById(android.R.id.list);
        // Only the row at position 1 is checked; the stored group is later expected to hold one
        // member, the Lee entry.
        friends.performItemClick(friends.getChildAt(1), 1, 1);
        AppDriver.click(create, R.id.done);
        // Creation goes to the server asynchronously, and the activity finishes only once it has
        // answered.
        TestServer.waitFor(create::isFinishing);

        AppDriver.back(create, main);
        assertTrue(AppDriver.texts(main).containsAll(List.of("Bakers", "1 member")));
        String stored = TestServer.call(null, "GET", "/api/v1/groups");
        assertTrue(stored, stored.contains("\"name\":\"Bakers\",\"memberCount\":1") && stored.contains("Lee Peer"));
    }

    /** The screen turns while the group is being created: the pause drops the answer, so the turned screen is not left behind a dialog that can't be closed. */
    @Test
    public void aScreenTurnedWhileCreatingIsNotLeftBehindTheDialog() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        AppDriver.feature(main, 20);
        AppDriver.click(main, R.id.btn_frag_my_groups_add_new);
        // Built by hand from the intent main started, rather than through AppDriver.next, so the
        // controller can recreate it as a rotation would.
        ActivityController<CreateGroupActivity> screen = Robolectric.buildActivity(CreateGroupActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        AppDriver.type(AppDriver.settle(screen.get()), R.id.group_name, "Turners");
        AppDriver.shown(screen.get(), R.id.done).performClick();
        // recreate() pauses, stops and destroys the old instance before building the new one;
        // settle lets the new instance's queued work run.
        CreateGroupActivity turned = AppDriver.settle(screen.recreate().get());
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("SubmitProgress"));
        assertFalse(turned.isFinishing());
    }

    @Test
    public void aGroupNeedsAName() {
        Activity create = create(AppDriver.signUpToMain());
        AppDriver.click(create, R.id.done);
        assertNotNull(((CreateGroupActivity) create).getSupportFragmentManager().findFragmentByTag("GroupNameRequired"));
        assertFalse(create.isFinishing());
        // The server's group list is still the empty JSON array, so nothing was sent.
        assertEquals("[]", TestServer.call(null, "GET", "/api/v1/groups"));
    }
}
