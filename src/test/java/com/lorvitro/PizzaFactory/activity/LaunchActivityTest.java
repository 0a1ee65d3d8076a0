/*
 * Starts the launcher against the shared test server, or against a server of its own seeded with a
 * changed configuration. Each test checks where start-up leads: a sign-in screen shaped by the
 * configuration, a blocking update dialog, a retry dialog when no server answers, or a saved
 * session reopening the main screen or a place's splash. The own field holds a test's own server,
 * and the @After step points the app back at the shared one and stops the own server so later
 * tests are unaffected.
 */
package com.lorvitro.PizzaFactory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.AppletSwitchActivity;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.activity_v3.SignInActivity;
import com.lorvitro.PizzaFactory.dto.AppSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Server;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    private Server own;

    @Before
    public void startServer() {
        // Makes sure the shared server exists before each test, including those that later replace
        // it.
        TestServer.get();
    }

    @After
    public void pointBack() {
        TestServer.use(TestServer.get());
        if (own != null) {
            own.stop();
        }
    }

    /** The app start's configuration decides what sign-in offers (features 133, 201) and its colours. */
    @Test
    public void launchAppliesTheServersConfigurationToSignIn() {
        Activity signIn = AppDriver.next(AppDriver.launch());
        assertTrue(AppDriver.texts(signIn).contains("Select Places"));
        assertNotNull(AppDriver.shown(signIn, R.id.signInGuest));
        // The colour is compared as a full ARGB int, so its alpha must match as well as its RGB.
        assertEquals(0xFFC62828, ((TextView) AppDriver.shown(signIn, R.id.signInSignUp)).getCurrentTextColor());
    }

    /** Parameter 6 names a newer build: a dialog the user can't dismiss leads to the store. */
    @Test
    public void aNewerRequiredBuildBlocksWithTheUpdateDialog() {
        // The seeded configuration gets one more entry appended to its Parameters array; use
        // points the app at this server and returns it for the @After cleanup.
        own = TestServer.use(TestServer.seeded(0, config -> config.getAsJsonArray("Parameters")
                .add(JsonParser.parseString("{ParameterCodeId:6,Value:'2'}"))));
        Activity launch = AppDriver.launch();
        AlertDialog dialog = AppDriver.dialog("New Version");
        // Not cancelable, so back cannot dismiss it and the positive button is the only way on.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle(launch);
        // The started intent must carry the store URI for the app's package, and the launcher
        // finishes itself.
        assertEquals(Uri.parse("market://details?id=com.lorvitro.PizzaFactory"), shadowOf(launch).getNextStartedActivity().getData());
        assertTrue(launch.isFinishing());
    }

    /** Without the server the user is asked to try again: yes retries (and goes on once it answers), no closes. */
    @Test
    public void anUnreachableServerIsTriedAgainOrGivenUp() {
        own = TestServer.use(TestServer.seeded(0, config -> { }));
        // The port is kept so a new server can be started on the same address later, as if the
        // server came back.
        int port = own.port();
        own.stop();
        Activity launch = AppDriver.launch();
        AlertDialog failed = AppDriver.dialog("Try again?");
        // Started before yes is pressed, so the retry reaches a server; it is not passed to use,
        // since the app already points at this port.
        own = TestServer.seeded(port, config -> { });
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(launch::isFinishing);
        assertTrue(AppDriver.next(launch) instanceof SignInActivity);
        // Stopped again so that the second launch below fails and shows the same dialog.
        own.stop();

        launch = AppDriver.launch();
        AppDriver.dialog("Try again?").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button ends the launcher instead of retrying.
        assertTrue(AppDriver.settle(launch).isFinishing());
    }

    /** A saved session reopens the main screen, or the splash of the place its session acts in. */
    @Test
    public void aSavedSessionReopensWhereTheUserWas() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        assertTrue(AppDriver.next(AppDriver.launch()) instanceof MainNavigationActivity);

        int place = AppDriver.business("Oven Place").getUser().getIdentityapp().getApplicationId();
        // A session for the business's application id makes the saved session act as that place,
        // so the next launch goes through the splash.
        main.getWebManager().getWebGateway().createSession(2, place);
        Activity splash = AppDriver.next(AppDriver.launch());
        assertTrue(splash instanceof AppletSwitchActivity);
        assertTrue(AppDriver.next(splash) instanceof MainNavigationActivity);
        assertEquals(place, AppSession.getCurrentActingApp().getApplicationId());
    }
}
