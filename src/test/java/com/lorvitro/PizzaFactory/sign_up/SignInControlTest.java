/*
 * Drives the sign-in screen against the test server. A closed account signs in again after the
 * user agrees in a dialog. A wrong password gets a different message from a server that cannot be
 * reached. Empty fields are marked without sending anything. The guest link signs in as the
 * configured guest, and feature 204 signs in as guest on its own. Tests that start their own
 * server keep it in own; pointBack then points the app back at the shared server after each test
 * and stops own if it is still set.
 */
package com.lorvitro.PizzaFactory.sign_up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.annotated.WebGateway_;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.UserCreationResponse;
import com.lorvitro.PizzaFactory.dto.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Server;

@RunWith(RobolectricTestRunner.class)
public class SignInControlTest {
    /**
     * The server started by the current test, or null; a test that stops it itself sets this back
     * to null so pointBack does not stop it twice.
     */
    private Server own;

    @After
    public void pointBack() {
        // Runs even after a failed test, so the next test talks to the shared server again.
        TestServer.use(TestServer.get());
        if (own != null) {
            own.stop();
        }
    }

    /** Opens the sign-in screen from the launcher, fills it in and taps "Sign in". */
    private static Activity signIn(String email, String password) {
        // The activity the launcher opens next is the sign-in screen for a signed-out app.
        Activity signIn = AppDriver.next(AppDriver.launch());
        AppDriver.type(signIn, R.id.signInEmail, email);
        AppDriver.type(signIn, R.id.signInPassword, password);
        AppDriver.click(signIn, R.id.signInButton);
        return signIn;
    }

    /** An account its owner closed (302) is activated again when the user agrees, and signs in. */
    @Test
    public void aClosedAccountSignsInOnceTheUserActivatesIt() {
        String email = "closed" + System.nanoTime() + "@mail.example";
        // The shared server is obtained before any request is sent through WebGateway_ directly,
        // as in the other tests here.
        TestServer.get();
        WebGateway_ gateway = new WebGateway_();
        UserCreationResponse made = gateway.createUser(new UserInfo().setEmail(email).setPassword("secret1"), 2);
        // With the new user's token attached, the following delete is sent as that user.
        made.getToken().attachInterceptor(gateway);
        // Deleting closes the account, which per the test's description makes sign-in answer with
        // 302.
        gateway.deleteUser(made.getUser().getId());

        Activity signIn = signIn(email, "secret1");
        // The positive button of the activation dialog agrees to reactivate; the wait then lasts
        // until sign-in finishes the screen.
        AppDriver.dialog(signIn.getString(R.string.action_sign_in_activate_account)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(signIn::isFinishing);
        assertTrue(AppDriver.next(signIn) instanceof MainNavigationActivity);
    }

    /** A wrong password (401) says so; a server that can't be reached says to try later. */
    @Test
    public void aWrongPasswordIsToldApartFromAServerThatCantBeReached() {
        String email = "wrong" + System.nanoTime() + "@mail.example";
        TestServer.get();
        new WebGateway_().createUser(new UserInfo().setEmail(email).setPassword("secret1"), 2);
        signIn(email, "secret2");
        AppDriver.dialog("Wrong email or password.");
        // A second server with the default seed; use points the app at it and returns it.
        own = TestServer.use(TestServer.seeded(0, config -> { }));
        Activity signIn = AppDriver.next(AppDriver.launch());
        // The screen is opened while this server is up, and then the server is stopped, so the
        // sign-in request finds nothing listening; own is cleared so pointBack skips the stop.
        own.stop();
        own = null;
        AppDriver.type(signIn, R.id.signInEmail, email);
        AppDriver.type(signIn, R.id.signInPassword, "secret1");
        AppDriver.click(signIn, R.id.signInButton);
        AppDriver.dialog("Could not sign in. Try again later.");
    }

    /** Empty fields are each marked, and nothing is sent. */
    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() {
        Activity signIn = signIn("", "");
        assertEquals(signIn.getString(R.string.action_sign_in_missing_username), ((EditText) signIn.findViewById(R.id.signInEmail)).getError().toString());
        assertEquals(signIn.getString(R.string.action_sign_in_missing_password), ((EditText) signIn.findViewById(R.id.signInPassword)).getError().toString());
        // No progress bar shows that no sign-in request was started.
        assertNull(AppDriver.shown(signIn, R.id.progressBar));
    }

    /** The guest link signs in with the guest account feature 201 configures. */
    @Test
    public void theGuestLinkSignsInAsTheConfiguredGuest() {
        Activity signIn = AppDriver.next(AppDriver.launch());
        AppDriver.click(signIn, R.id.signInGuestLayout);
        TestServer.waitFor(signIn::isFinishing);
        assertTrue(AppDriver.next(signIn) instanceof MainNavigationActivity);
        assertTrue(AppSession.getUser().isGuest());
        assertEquals("guest@pizzafactory.example", AppSession.getUser().getEmail());
    }

    /** With feature 204 sign-in signs in as guest by itself, but not once the user has signed out. */
    @Test
    public void feature204SignsInAsGuestUnlessTheUserSignedOut() {
        TestServer.get();
        // Seeds a server whose Features array also holds code 204.
        own = TestServer.use(TestServer.seeded(0, config -> config.getAsJsonArray("Features").add(JsonParser.parseString("{FeatureCode:204}"))));
        Activity signIn = AppDriver.next(AppDriver.launch());
        // With 204 the sign-in screen finishes without any input.
        TestServer.waitFor(signIn::isFinishing);
        MainNavigationActivity main = (MainNavigationActivity) AppDriver.next(signIn);
        AppDriver.feature(main, 26);
        // Feature 26 leads, two activities on, to a new sign-in screen, which this time must stay
        // open.
        signIn = AppDriver.next(AppDriver.next(main));
        assertFalse(AppDriver.settle(signIn).isFinishing());
    }
}
