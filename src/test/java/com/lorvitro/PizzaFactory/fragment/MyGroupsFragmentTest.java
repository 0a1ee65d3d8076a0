/*
 * Drives feature 20, the groups list, against the test server. One test creates two groups through
 * the web gateway and checks each row's name and member-count text. It then deletes rows with
 * their forward button and narrows the list by typing into the search field. The other test
 * deletes the signed-in user on the server before opening the feature, so the load fails. Server
 * state is read back through TestServer.call to confirm that a row's delete reaches the server.
 */
package com.lorvitro.PizzaFactory.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.dto.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyGroupsFragmentTest {

    @Test
    public void theGroupsShowTheirMemberCountsFilterByNameAndARowDeletes() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        // Kim and Lee are made friends of the signed-in user, and their ids become members: Bakers
        // gets one and Cooks two, which checks both "1 member" and "2 members".
        int kim = AppDriver.friend("Kim").getUser().getId(), lee = AppDriver.friend("Lee").getUser().getId();
        main.getWebManager().getWebGateway().createGroup("Bakers", new int[]{kim});
        main.getWebManager().getWebGateway().createGroup("Cooks", new int[]{kim, lee});
        AppDriver.feature(main, 20);
        assertTrue(AppDriver.texts(main).containsAll(List.of("Bakers", "1 member", "Delete", "Cooks", "2 members")));
        assertNotNull(AppDriver.shown(main, R.id.btn_frag_my_groups_add_new));

        ListView list = main.findViewById(android.R.id.list);
        // The first row is Bakers, as the checks below show: the server loses Bakers and keeps
        // Cooks.
        list.getChildAt(0).findViewById(R.id.btn_forward).performClick();
        assertEquals(1, list.getCount());
        // The list shrinks at once, but the server may see the delete later, so its group list is
        // polled until Bakers is gone.
        TestServer.waitFor(() -> !TestServer.call(null, "GET", "/api/v1/groups").contains("Bakers"));
        assertTrue(TestServer.call(null, "GET", "/api/v1/groups").contains("Cooks"));

        // "bak" matches only the deleted Bakers, so no row is left; settle lets the filter finish
        // before the count is read.
        AppDriver.type(main, R.id.frag_my_groups_search, "bak");
        assertEquals(0, AppDriver.settle(list).getCount());
        AppDriver.type(main, R.id.frag_my_groups_search, "coo");
        // "coo" leaves Cooks as the only row, and deleting it empties the filtered list.
        AppDriver.settle(list).getChildAt(0).findViewById(R.id.btn_forward).performClick();
        assertEquals(0, AppDriver.settle(list).getCount());
    }

    @Test
    public void aFailedLoadShowsNoListButTheNoGroupsText() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        // Deleting the signed-in user on the server makes the group load fail; the empty-state
        // text must then show and the search field stay hidden.
        TestServer.call(null, "DELETE", "/api/v1/users/" + AppSession.getUser().getId());
        AppDriver.feature(main, 20);
        assertNotNull(AppDriver.shown(main, R.id.frag_my_groups_no_items));
        assertNull(AppDriver.shown(main, R.id.frag_my_groups_search));
    }
}
