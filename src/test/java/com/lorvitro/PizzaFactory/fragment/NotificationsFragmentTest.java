/*
 * Tests the notifications list opened from the bottom bar's count. It builds notifications on the
 * test server, a connect request from a fresh user via asks and private shouts from friends. It
 * then opens the list and works the rows through their long-press menus and confirm dialogs. The
 * helpers run in the order open, then menu or row, then answer, and each settles the activity so
 * later reads see the updated list. count reads the server's unread totals to check that reading,
 * opening or deleting a row reaches the server.
 */
package com.lorvitro.PizzaFactory.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.annotated.WebGateway_;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.UserCreationResponse;
import com.lorvitro.PizzaFactory.dto.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsFragmentTest {

    /** A new member who asks the signed-in user to connect. */
    public static UserCreationResponse asks(String name) {
        // The nanoTime suffix in the e-mail makes every call create a new account.
        UserCreationResponse made = new WebGateway_().createUser(new UserInfo().setFirstname(name).setLastname("Peer")
                .setEmail(name + System.nanoTime() + "@mail.example").setPassword("secret1"), 2);
        // Posting to userfriends with the signed-in user's e-mail, under the new user's token,
        // sends the connect request to the signed-in user.
        TestServer.call(made.getToken().toString(), "POST", "/api/v1/userfriends/" + AppSession.getUser().getEmail());
        return made;
    }

    /** Taps the bottom bar's notification count (feature 29). */
    static ExpandableListView open(MainNavigationActivity main) {
        // The count has no id here, so it is found as a RelativeLayout with a click listener
        // inside the bottom bar.
        AppDriver.find(main.findViewById(R.id.navbar_bottom), v -> v instanceof RelativeLayout && v.hasOnClickListeners()).performClick();
        return AppDriver.settle(main).findViewById(R.id.notifications_fragment_listview);
    }

    /** Long-presses a row and picks an item of its menu. */
    static void menu(ExpandableListView list, int row, int item) {
        list.getChildAt(row).performLongClick();
        // The long press shows an AlertDialog whose list is the row's menu; item picks an entry by
        // position.
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        items.performItemClick(items.getChildAt(item), item, item);
        AppDriver.settle(list);
    }

    /**
     * Presses one button of the latest dialog, e.g. AlertDialog.BUTTON_POSITIVE to accept a
     * request, then settles so the answer shows.
     */
    static void answer(MainNavigationActivity main, int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        AppDriver.settle(main);
    }

    /**
     * Returns the server's unread-count JSON for the signed-in user, which begins with totalCount.
     */
    static String count() {
        return TestServer.call(null, "GET", "/api/v1/users/" + AppSession.getUser().getId() + "/notificationcount");
    }

    /** Sections per app, a read row dimmed, and the badges following the unread count. */
    @Test
    public void notificationsShowInSectionsWithReadOnesDimmedAndUnreadBadges() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        asks("Kim");
        TestServer.call(AppDriver.friend("Lee").getToken().toString(), "POST", "/api/v2/shouts",
                "message", "Pizza tonight?", "visibility", "Private", "users", "" + AppSession.getUser().getId());
        ExpandableListView list = open(main);
        List<String> texts = AppDriver.texts(main);
        // Passing texts.toString() as the message prints the whole screen on failure. "2" is the
        // badge for the one request plus the one shout.
        assertTrue(texts.toString(), texts.containsAll(List.of("Pat Baker", "New request", "Pizza Factory", "2")));

        // Menu item 0 on row 1 marks it read: that row dims to 0.5 alpha, row 3 stays at full
        // alpha, and the badge and server count drop to 1.
        menu(list, 1, 0);
        assertEquals(0.5f, list.getChildAt(1).getAlpha(), 0);
        assertEquals(1f, list.getChildAt(3).getAlpha(), 0);
        assertTrue(AppDriver.texts(main).contains("1"));
        assertTrue(count(), count().startsWith("{\"totalCount\":1"));
    }

    /** A request accepted and one declined, a post deleted and one opened, then all deleted from the drawer. */
    @Test
    public void notificationsAreAnsweredDeletedAndOpened() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        asks("Kim");
        asks("Lee");
        String max = AppDriver.friend("Max").getToken().toString(), me = "" + AppSession.getUser().getId();
        TestServer.call(max, "POST", "/api/v2/shouts", "message", "Pizza tonight?", "visibility", "Private", "users", me);
        TestServer.call(max, "POST", "/api/v2/shouts", "message", "Slice?", "visibility", "Private", "users", me);
        ExpandableListView list = open(main);
        // The friend list then holds Lee and not Kim, and no request is left. So the first request
        // tapped and accepted is Lee's, and the second, declined, is Kim's.
        AppDriver.row(list, "New request");
        answer(main, AlertDialog.BUTTON_POSITIVE);
        AppDriver.row(list, "New request");
        answer(main, AlertDialog.BUTTON_NEGATIVE);
        String friends = TestServer.call(null, "GET", "/api/v1/userfriends");
        assertTrue(friends, friends.contains("Lee") && !friends.contains("Kim"));
        assertEquals("[]", TestServer.call(null, "GET", "/api/v1/userfriends?type=request"));

        // Menu item 1 on row 1 deletes one shout; opening the other "New shout" shows its text,
        // and the server's unread total reaches 0.
        menu(list, 1, 1);
        AppDriver.row(list, "New shout");
        assertTrue(AppDriver.texts(main).contains("Pizza tonight?"));
        assertEquals("{\"totalCount\":0,\"appCounts\":{}}", count());

        // The left nav button opens the drawer, and slideDrawers finishes its slide before the
        // delete-all button is clicked; confirming empties the server's notification sections.
        AppDriver.find(AppDriver.shown(main, R.id.nav_button_left_holder), View::hasOnClickListeners).performClick();
        AppDriver.slideDrawers(main);
        AppDriver.click(main, R.id.notification_delete_all_button);
        answer(main, AlertDialog.BUTTON_POSITIVE);
        assertEquals("{\"notificationSections\":[]}", TestServer.call(null, "GET", "/api/v2/notifications"));
    }
}
