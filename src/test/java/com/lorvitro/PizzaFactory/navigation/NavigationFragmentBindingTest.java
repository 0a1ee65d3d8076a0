/*
 * Checks how feature codes bound to navigation open their targets. A tab-bar feature becomes a
 * visible fragment tagged with its code, and a drawer row changes the title. Other codes start an
 * activity or show a dialog, and "More" rows start call and e-mail intents. The last test seeds
 * its own server config with parameter 38 on feature 51. The feature should open normally on the
 * owner's main screen but ask for sign-in inside the owner's place.
 */
package com.lorvitro.PizzaFactory.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.activity_v3.TutorialSlideshowActivity;
import com.lorvitro.PizzaFactory.dto.UserCreationResponse;
import com.lorvitro.PizzaFactory.fragment.MyGroupsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.Server;

@RunWith(RobolectricTestRunner.class)
public class NavigationFragmentBindingTest {

    /**
     * Reads the action bar's custom title view.
     */
    private static String title(Activity main) {
        return ((TextView) main.findViewById(R.id.action_bar_title)).getText().toString();
    }

    /** A tab-bar button, a drawer row and "More" rows open a feed, a fragment, an activity and a dialog. */
    @Test
    public void aTabBarButtonADrawerRowAndMoreRowsOpenTheirFeatures() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        AppDriver.feature(main, 51);
        assertEquals("World", title(main));
        // The fragment is added under its feature code as its tag.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("51").isVisible());
        AppDriver.drawerFeature(main, 161);
        assertEquals("My posts", title(main));
        AppDriver.feature(main, 20);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("20") instanceof MyGroupsFragment);
        AppDriver.feature(main, 75);
        // Feature 75 starts TutorialSlideshowActivity instead of showing a fragment.
        assertEquals(TutorialSlideshowActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppDriver.feature(main, 134);
        // Feature 134 shows a dialog with this text.
        AppDriver.dialog("Import your phone's contacts?");
    }

    /** The business's phone and e-mail from the "More" list; without a mail app nothing breaks. */
    @Test
    public void callAndEmailTheBusiness() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        // Taking the tutorial off the started-activity queue lets the next read see the call
        // intent.
        shadowOf(main).getNextStartedActivity(); // the tutorial a new user gets
        AppDriver.feature(main, 135);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+15555550100", call.getDataString());
        AppDriver.feature(main, 136);
        assertEquals("mailto:hello@pizzafactory.example", shadowOf(main).getNextStartedActivity().getDataString());
        // With checkActivities(true), Robolectric resolves intents against installed activities,
        // so the second e-mail tap finds no handler; the test expects nothing started and no
        // crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AppDriver.feature(main, 136);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Parameter 38 keeps a feature to regular users: in the place the user owns it asks to sign in. */
    @Test
    public void aFeatureForRegularUsersAsksTheAppsOwnAdminToSignIn() {
        TestServer.get();
        // seeded builds a server whose config is edited: feature 51 gains parameter 38 set to
        // true. use makes it the server the app talks to.
        Server own = TestServer.use(TestServer.seeded(0, config -> config.getAsJsonArray("Features").forEach(feature -> {
            if (feature.getAsJsonObject().get("FeatureCode").getAsInt() == 51) {
                feature.getAsJsonObject().add("Parameters", JsonParser.parseString("[{ParameterCodeId: 38, Value: 'true'}]"));
            }
        })));
        try {
            // nanoTime modulo 100000 gives a short, varied business name that enterPlace can find.
            String name = "Oven " + System.nanoTime() % 100000;
            UserCreationResponse owner = AppDriver.business(name);
            Activity main = AppDriver.signInToMain(owner.getUser().getEmail());
            AppDriver.feature(main, 51);
            // On the owner's main screen, feature 51 still opens World normally.
            assertEquals("World", title(main));

            Activity place = AppDriver.next(AppDriver.enterPlace(main, name));
            AppDriver.feature(place, 51);
            // Inside the place the owner runs, the same feature shows the sign-in dialog.
            AppDriver.dialog("Login Required");
        } finally {
            // The finally block puts the default server back and stops the seeded one even when an
            // assertion fails, so later tests use the normal config.
            TestServer.use(TestServer.get());
            own.stop();
        }
    }
}
