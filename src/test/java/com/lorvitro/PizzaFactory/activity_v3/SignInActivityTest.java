/*
 * Checks sign-in and sign-up from the launcher. A wrong password shows the failure dialog and the
 * right one stores a token. A stale token is dropped and sign-in opens. Sign-up marks invalid
 * fields and sends only a valid form. A place chosen at sign-in becomes the acting app. The launch
 * helper runs the launcher until it finishes and returns the intent it started; signIn builds the
 * sign-in screen from that intent. Users and places get nanoTime-based names so they never clash
 * with earlier runs on the shared server.
 */
package com.lorvitro.PizzaFactory.activity_v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity.LaunchActivity;
import com.lorvitro.PizzaFactory.annotated.WebGateway_;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.dto.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @Before
    public void startServer() {
        // Runs before each test to ensure the shared test server is available.
        TestServer.get();
    }

    /** Starts the launcher as the manifest does and returns the screen it opens next. */
    private static Intent launch() {
        LaunchActivity launch = Robolectric.setupActivity(LaunchActivity.class);
        // The launcher decides where to go asynchronously, so the helper waits until it finishes
        // before reading the started intent.
        TestServer.waitFor(launch::isFinishing);
        return shadowOf(launch).getNextStartedActivity();
    }

    private static SignInActivity signIn() {
        // Using the launcher's own intent gives the sign-in screen the same extras the app would
        // pass.
        return Robolectric.buildActivity(SignInActivity.class, launch()).setup().get();
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void aBadPasswordIsRefusedAndTheSignInTokenIsSentOnTheNextLaunch() {
        String email = "ann" + System.nanoTime() + "@mail.example";
        new WebGateway_().createUser(new UserInfo().setEmail(email).setPassword("secret"), 2);
        SignInActivity activity = signIn();
        // Typing goes into the sign-in fragment's view, where the email and password fields are.
        View form = activity._signIn.getView();
        type(form, R.id.signInEmail, email);
        type(form, R.id.signInPassword, "wrong");
        form.findViewById(R.id.signInButton).performClick();
        // The failure is detected by the LoginFailedDialog fragment being added.
        TestServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("LoginFailedDialog") != null);

        type(form, R.id.signInPassword, "secret");
        form.findViewById(R.id.signInButton).performClick();
        TestServer.waitFor(activity::isFinishing);
        // A successful sign-in leaves a non-empty token in the activity's preferences.
        assertFalse(activity.getPreferences().getString("token", "").isEmpty());
        // On the next launch the stored token is sent, and the launcher no longer routes to
        // sign-in.
        assertNotEquals(SignInActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void aStaleTokenIsDroppedAndSignInOpens() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // An unknown token is stored in the default preferences before the launcher runs.
        prefs.edit().putString("token", "stale").commit();
        assertEquals(SignInActivity.class.getName(), launch().getComponent().getClassName());
        // The launcher removes the stale key rather than leaving it for later launches.
        assertFalse(prefs.contains("token"));
    }

    @Test
    public void signUpMarksEveryBadFieldAndSendsOnlyAValidForm() {
        SignInActivity activity = signIn();
        // Switches to the sign-up step so its fragment's form is the one filled in.
        activity.showStep(SignInActivity.SIGN_UP_USER);
        View form = activity._signUpUser.getView();
        type(form, R.id.first_name, "Bo");
        type(form, R.id.email, "bo" + System.nanoTime() + "@mail.example");
        type(form, R.id.password, "pw1");
        // Last name stays blank and the two passwords differ, so exactly these two fields should
        // get errors.
        type(form, R.id.confirm_password, "pw2");
        form.findViewById(R.id.loginButton).performClick();
        assertNull(((EditText) form.findViewById(R.id.first_name)).getError());
        assertEquals(activity.getString(R.string.error_blank_last_name), ((EditText) form.findViewById(R.id.last_name)).getError().toString());
        assertEquals(activity.getString(R.string.passwords_are_not_identical), ((EditText) form.findViewById(R.id.confirm_password)).getError().toString());
        // The progress bar stays hidden, which shows the invalid form was not sent.
        assertEquals(View.GONE, activity._progressBar.getVisibility());

        type(form, R.id.last_name, "Li");
        type(form, R.id.confirm_password, "pw1");
        form.findViewById(R.id.loginButton).performClick();
        // With every field valid, sign-up completes and the screen finishes.
        TestServer.waitFor(activity::isFinishing);
    }

    /** "Select Places" lists the places; tapping one opens sign-in for it with what the user typed, and signing in enters that place. */
    @Test
    public void aPlacePickedAtSignInIsEnteredOnSigningIn() {
        String email = "cy" + System.nanoTime() + "@mail.example", name = "Slice Shop " + System.nanoTime();
        new WebGateway_().createUser(new UserInfo().setEmail(email).setPassword("secret"), 2);
        AppletInfo shop = AppDriver.business(name).getUser().getIdentityapp();
        Activity signIn = AppDriver.next(AppDriver.launch());
        AppDriver.type(signIn, R.id.signInEmail, email);
        AppDriver.type(signIn, R.id.signInPassword, "secret");
        AppDriver.click(signIn, R.id.select_app);
        Activity places = AppDriver.next(signIn);
        AppDriver.type(places, R.id.feed_item_fragment_search, name);
        ((TextView) AppDriver.shown(places, R.id.feed_item_fragment_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Settles the places screen first, so the search result row is shown before it is tapped.
        AppDriver.shownRow(AppDriver.settle(places).getWindow().getDecorView(), name).performClick();
        SignInActivity placeSignIn = (SignInActivity) AppDriver.next(places);
        // The place's sign-in is submitted without retyping, relying on the email and password
        // typed earlier.
        AppDriver.click(placeSignIn, R.id.signInButton);
        TestServer.waitFor(placeSignIn::isFinishing);
        // Sign-in opens one more screen before the main screen, hence the two next calls.
        assertTrue(AppDriver.next(AppDriver.next(placeSignIn)) instanceof MainNavigationActivity);
        // The main screen acts as the chosen shop's app.
        assertEquals(shop.getApplicationId(), AppSession.getCurrentActingApp().getApplicationId());
    }
}
