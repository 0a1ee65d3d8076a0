/*
 * Checks the block list screen reached from privacy settings. A friend is blocked directly through
 * the server before the screen opens, and the list must show them. Pressing the row's delete
 * button then empties the list and shows the empty message, while the server still reports the
 * friend as blocked.
 */
package com.lorvitro.PizzaFactory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.UserCreationResponse;
import com.lorvitro.PizzaFactory.widget.UserConnectionListItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlockListActivityTest {

    @Test
    public void blockedUsersAreListedAndUnblockOnlyDropsTheRow() {
        Activity main = AppDriver.signUpToMain();
        UserCreationResponse kim = AppDriver.friend("Kim");
        // Blocks Kim's identity app from the signed-in user's own, naming both by application id,
        // before any screen loads, so the list fetches her as blocked.
        TestServer.call(null, "PUT", "/api/v2/appconnections/" + AppSession.getUser().getIdentityapp().getApplicationId()
                + "?block=1&allowappid=" + kim.getUser().getIdentityapp().getApplicationId());
        PrivacySettingsActivity privacy = PrivacySettingsActivityTest.privacy(main);
        AppDriver.click(privacy, R.id.privacy_block_list);
        Activity blocked = AppDriver.next(privacy);
        assertTrue(AppDriver.texts(blocked).contains("Kim Peer"));

        // The first child is Kim's row, since she is the only blocked user.
        ListView list = blocked.findViewById(android.R.id.list);
        ((UserConnectionListItemView) list.getChildAt(0)).getDeleteButton().performClick();
        // settle runs pending work and returns the list, so the count is read after the delete has
        // taken effect.
        assertEquals(0, AppDriver.settle(list).getCount());
        // With the list empty, the empty message must appear in its place.
        assertTrue(AppDriver.texts(blocked).contains("No blocked users"));
        // Reads the blocked friends straight from the server as the signed-in user; Kim still
        // appearing there shows the delete changed only the screen.
        assertTrue(TestServer.call(null, "GET", "/api/v1/userfriends?type=blocked").contains("Kim Peer"));
    }
}
