package com.lorvitro.PizzaFactory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.activity_v3.SignInActivity;
import com.lorvitro.PizzaFactory.annotated.WebGateway_;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.UserCreationResponse;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.widget_v3.ISOFeatureButton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Drives the app as a user does: from the launcher, through sign-up, to the screens it opens. */
public final class AppDriver {
    private static int users;

    private AppDriver() {
    }

    /** Starts the activity the manifest's launcher intent names, against the stand-in server. */
    public static Activity launch() {
        TestServer.get();
        TestServer.deviceAt(40.7128, -74.0060);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return settle(start(launch));
    }

    /** Starts the activity that the given one started last, or returns null when there is none. */
    public static Activity next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : settle(start(intent));
    }

    public static Activity start(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the app, signs up a new user on the sign-in screen and returns the main screen. */
    public static MainNavigationActivity signUpToMain() {
        Activity activity = launch();
        activity = next(activity);
        signUp(activity, "user" + (++users) + "." + System.nanoTime() + "@mail.example");
        return (MainNavigationActivity) next(activity);
    }

    /** A second user made on the server and connected to the signed-in user as a friend. */
    public static UserInfo friend(String firstName) {
        WebGateway_ peer = new WebGateway_();
        UserCreationResponse made = peer.createUser(new UserInfo().setFirstname(firstName).setLastname("Peer")
                .setEmail(firstName + System.nanoTime() + "@mail.example").setPassword("secret1"), 2);
        made.getToken().attachInterceptor(peer);
        peer.addFriendByEmail(AppSession.getUser().getEmail());
        TestServer.call("PUT", "/api/v2/appconnections/" + AppSession.getUser().getIdentityapp().getApplicationId() + "?allow=1&allowappid="
                + made.getUser().getIdentityapp().getApplicationId());
        return made.getUser();
    }

    /** Fills in and sends the sign-up form of the sign-in screen, as a new user does. */
    public static void signUp(Activity signIn, String email) {
        click(signIn, R.id.signInSignUpLayout);
        if (shown(signIn, R.id.signUpTypeUser) != null) {
            click(signIn, R.id.signUpTypeUser);
        }
        type(signIn, R.id.first_name, "Pat");
        type(signIn, R.id.last_name, "Baker");
        type(signIn, R.id.email, email);
        type(signIn, R.id.password, "secret1");
        type(signIn, R.id.confirm_password, "secret1");
        click(signIn, R.id.loginButton);
        TestServer.waitFor(signIn::isFinishing);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) shown(activity, id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        shown(activity, id).performClick();
        settle(activity);
    }

    /** Taps the main screen's button for a feature code, or else its row in the "More" list (feature 40). */
    public static void feature(Activity main, int code) {
        View button = find(main.getWindow().getDecorView(), v -> v instanceof ISOFeatureButton && ((ISOFeatureButton) v).getFeatureId() == code);
        if (button != null) {
            button.performClick();
        } else {
            feature(main, 40);
            ExpandableListView list = (ExpandableListView) find(main.getWindow().getDecorView(), v -> v instanceof ExpandableListView);
            for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
                if (((Feature) list.getExpandableListAdapter().getGroup(i)).getFeatureCode() == code) {
                    list.performItemClick(list.getChildAt(i), i, i);
                }
            }
        }
        settle(main);
    }

    /** The first shown view that matches, or null. */
    public static View find(View view, Predicate<View> match) {
        if (!view.isShown() || match.test(view)) {
            return view.isShown() ? view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown view with that id, or null. */
    public static View shown(Activity activity, int id) {
        return shown(activity.getWindow().getDecorView(), id);
    }

    private static View shown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts the screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Lets the app's background calls to the server answer and their callbacks run. */
    public static <T> T settle(T activity) {
        for (int i = 0; i < 30; i++) {
            TestServer.waitFor(() -> true);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return activity;
    }
}
