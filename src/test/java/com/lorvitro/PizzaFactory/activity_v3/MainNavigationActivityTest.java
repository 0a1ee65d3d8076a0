/*
 * Drives the main navigation screen against the test server and checks what it builds. It covers
 * the title bar, both tab bars, the notification badge, the drawers and the Home feed. It also
 * covers the cases where the configuration and user must be fetched, where the user cannot be
 * fetched, and where a feature is switched off, as well as how Back walks back through features.
 * The helper collect walks a view tree depth-first to gather its images and feature-button names,
 * and title reads the action bar text. Tests that need a differently seeded server swap it in with
 * TestServer.use and point back at the default one in a finally block, so later tests again see
 * the shared server.
 */
package com.lorvitro.PizzaFactory.activity_v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.UserCacheSession;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.ConfigurationList;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.widget_v3.ISOFeatureButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Server;

@RunWith(RobolectricTestRunner.class)
public class MainNavigationActivityTest {

    /**
     * Reads the current title from the action bar's text view; the tests use it to see which
     * feature the screen is on.
     */
    private static String title(MainNavigationActivity main) {
        return ((TextView) main.findViewById(R.id.action_bar_title)).getText().toString();
    }

    /** The images a view tree shows, and the names of its feature buttons (null where hidden). */
    private static void collect(View view, List<ImageView> images, List<String> names) {
        // A feature button is checked before recursing, so its name lands in names in the same
        // depth-first order the buttons appear in the tree.
        if (view instanceof ISOFeatureButton) {
            TextView name = ((ISOFeatureButton) view).getNameTextView();
            // A hidden name is recorded as null rather than skipped, so the list length still
            // counts every button and the nulls count the icon-only ones.
            names.add(name.getVisibility() == View.VISIBLE ? name.getText().toString() : null);
        }
        // A feature button that is also a ViewGroup is still descended into below, so its own icon
        // image is collected too.
        if (view instanceof ImageView) {
            images.add((ImageView) view);
        }
        // The instanceof test sits in the loop condition and && short-circuits, so a plain View
        // runs zero iterations and the cast is never evaluated on it.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), images, names);
        }
    }

    /** The launcher reaches the main screen: title bar, both tab bars with the server's icons, the count badge, drawers, Home feed. */
    @Test
    public void theMainScreenShowsTheTitleBarTabBarsDrawersAndTheHomeFeed() {
        AppDriver.signUpToMain();
        // a business asks to connect: one unread notification
        TestServer.call(AppDriver.business("Deli").getToken().toString(), "POST", "/api/v1/userfriends/" + AppSession.getUser().getEmail());
        MainNavigationActivity main = (MainNavigationActivity) AppDriver.next(AppDriver.launch());
        // Waits for the prompt image to be shown before reading the bars, so the tab bars have
        // been built from the server's data.
        TestServer.waitFor(() -> AppDriver.shown(main, R.id.prompt_image) != null);
        List<ImageView> images = new ArrayList<>();
        List<String> top = new ArrayList<>();
        List<String> bottom = new ArrayList<>();
        collect(main.findViewById(R.id.navbar_top), images, top);
        collect(main.findViewById(R.id.navbar_bottom), images, bottom);
        collect(main.findViewById(R.id.master_fragment_content), images, new ArrayList<>());
        // Icons load asynchronously, so this blocks until every collected image has a drawable; an
        // empty list passes at once because allMatch on no elements is true.
        TestServer.waitFor(() -> images.stream().allMatch(image -> image.getDrawable() != null));

        assertEquals(List.of("Discover", "Near me", "Places", "Search"), top);
        // six buttons (Home, World, Post, Messages, More and the notification count) show icons only
        assertEquals(5, bottom.stream().filter(name -> name == null).count());
        // The badge is the first child of the fifth child of the bottom bar; its text "1" matches
        // the single friend request posted above.
        assertEquals("1", ((TextView) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.navbar_bottom)).getChildAt(4)).getChildAt(0)).getText().toString());
        assertTrue(AppDriver.texts(main).containsAll(List.of("Home", "Pizza Factory", "For you")));
        assertNotNull(main.findViewById(R.id.left_drawer).findViewById(R.id.notification_delete_all_button));
        assertEquals("Pat Baker", ((TextView) main.findViewById(R.id.navigation_title_text)).getText().toString());
        // Checks that the left drawer's navigation list was filled, counting its top-level groups.
        assertEquals(17, ((ExpandableListView) main.findViewById(R.id.navigation_list)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void withNothingCachedItLoadsTheConfigurationAndUserThenBuildsWhatTheyAllow() {
        // The default server is fetched before the swap, so the same TestServer.get() call in
        // finally can restore it.
        TestServer.get();
        // Seeds a server whose configuration has ShoutOption set to 0 and NavRightFeatureCode set
        // to 4. The assertions below check the bottom bar and right-drawer behaviour that results.
        Server own = TestServer.use(TestServer.seeded(0, config -> {
            config.addProperty("ShoutOption", 0);
            config.addProperty("NavRightFeatureCode", 4);
        }));
        try {
            AppDriver.signUpToMain().finish();
            // Replaces the configuration with an empty one, then clears the user cache and the
            // stored app_session. The activity built next has nothing cached and must load both
            // from the server.
            AppConfigurations.applyConfigurationList(new Gson().fromJson("{Features:[],Colors:[],Parameters:[]}", ConfigurationList.class), true);
            UserCacheSession.clear();
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("app_session").commit();

            // Built directly rather than through the launcher, so the activity itself has to load
            // configuration and user before it builds its bars.
            MainNavigationActivity main = AppDriver.settle(Robolectric.setupActivity(MainNavigationActivity.class));
            List<String> bottom = new ArrayList<>();
            collect(main.findViewById(R.id.navbar_bottom), new ArrayList<>(), bottom);
            assertEquals("Pat Baker", AppSession.getUser().getFullName());
            // no one may post here, so the Post button is gone; Search on the right of the title bar has no drawer
            assertEquals(4, bottom.size());
            assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, main._drawerLayout.getDrawerLockMode(main._rightDrawerLayout));
            assertEquals("Home", title(main));
            // Taps the clickable view inside the right nav holder; with the right drawer locked,
            // it switches the feature instead, as the next title check shows.
            AppDriver.find(AppDriver.shown(main, R.id.nav_button_right_holder), View::hasOnClickListeners).performClick();
            assertEquals("Search", title(AppDriver.settle(main)));
        } finally {
            TestServer.use(TestServer.get());
            own.stop();
        }
    }

    /** When the signed-in user can't be fetched the screen asks whether to try again; no closes it. */
    @Test
    public void aUserThatCantBeFetchedIsOfferedAnotherTry() {
        TestServer.get();
        Server own = TestServer.use(TestServer.seeded(0, config -> { }));
        try {
            AppDriver.signUpToMain().finish();
            UserCacheSession.clear();
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("app_session").commit();
            // The seeded server is stopped before the activity starts, so fetching the user fails
            // and the retry dialog appears.
            own.stop();

            MainNavigationActivity main = AppDriver.settle(Robolectric.setupActivity(MainNavigationActivity.class));
            // Picks the negative button of the "Try again?" dialog; the activity is then expected
            // to finish.
            AppDriver.dialog("Try again?").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertTrue(AppDriver.settle(main).isFinishing());
        } finally {
            TestServer.use(TestServer.get());
        }
    }

    @Test
    public void aDrawerWhoseFeatureIsOffLeavesTheScreenWorking() {
        TestServer.get();
        // Seeds a configuration with every feature whose FeatureCode is 41 removed from the
        // Features array before the user signs up.
        Server own = TestServer.use(TestServer.seeded(0, config -> config.getAsJsonArray("Features").asList()
                .removeIf(feature -> feature.getAsJsonObject().get("FeatureCode").getAsInt() == 41)));
        try {
            MainNavigationActivity main = AppDriver.signUpToMain();
            // Opening feature 51 must still work and show the "World" title even though code 41 is
            // absent from the configuration.
            AppDriver.feature(main, 51);
            assertEquals("World", title(main));
        } finally {
            TestServer.use(TestServer.get());
            own.stop();
        }
    }

    @Test
    public void backClosesAnOpenDrawerThenReturnsToTheEarlierFeatureThenLeaves() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        AppDriver.feature(main, 51);
        AppDriver.find(AppDriver.shown(main, R.id.nav_button_right_holder), View::hasOnClickListeners).performClick();
        // Drawers animate, so slideDrawers is called after each open or close before their state
        // is asserted.
        AppDriver.slideDrawers(main);
        assertTrue(main._drawerLayout.isDrawerOpen(main._rightDrawerLayout));
        // The first Back only closes the open right drawer; the feature and its title stay on
        // World.
        AppDriver.click(main, R.id.icon_back_button);
        AppDriver.slideDrawers(main);
        assertFalse(main._drawerLayout.isDrawerOpen(main._rightDrawerLayout));
        assertEquals("World", title(main));

        // The second Back returns from World to the feature shown before it, Home.
        AppDriver.click(main, R.id.icon_back_button);
        assertEquals("Home", title(main));
        // at the first feature the title bar has no Back, and Back leaves the app
        assertNull(AppDriver.shown(main, R.id.icon_back_button));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
