package com.lorvitro.PizzaFactory;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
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

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.regex.Pattern;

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

    /** Hands the result a finished screen set to the screen that started it for a result, as Android does. */
    public static <T extends Activity> T back(Activity child, T parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        return settle(parent);
    }

    /** Answers the camera the activity opened last as the device does: a JPEG photo in the file the app named. */
    public static void photo(Activity activity) {
        Intent camera;
        do {
            camera = shadowOf(settle(activity)).getNextStartedActivityForResult().intent;
        } while (!android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction()));
        try (java.io.OutputStream out = new java.io.FileOutputStream(((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath())) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        settle(activity);
    }

    public static Activity start(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity an outside intent (a link, a share) resolves to by the manifest, as Android does. */
    public static Activity open(Intent intent) {
        TestServer.get();
        TestServer.deviceAt(40.7128, -74.0060);
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        return settle(start(intent.setClassName(target.packageName, target.name)));
    }

    /** Launches the app, signs up a new user on the sign-in screen and returns the main screen. */
    public static MainNavigationActivity signUpToMain() {
        Activity activity = launch();
        activity = next(activity);
        signUp(activity, "user" + (++users) + "." + System.nanoTime() + "@mail.example");
        return (MainNavigationActivity) next(activity);
    }

    /** Launches the app, signs in with an existing account (password secret1) and returns the main screen. */
    public static MainNavigationActivity signInToMain(String email) {
        Activity signIn = next(launch());
        type(signIn, R.id.signInEmail, email);
        type(signIn, R.id.signInPassword, "secret1");
        click(signIn, R.id.signInButton);
        TestServer.waitFor(signIn::isFinishing);
        return (MainNavigationActivity) next(signIn);
    }

    /** A second user made on the server and connected to the signed-in user as a friend: its token and user. */
    public static UserCreationResponse friend(String firstName) {
        UserCreationResponse made = new WebGateway_().createUser(new UserInfo().setFirstname(firstName).setLastname("Peer")
                .setEmail(firstName + System.nanoTime() + "@mail.example").setPassword("secret1"), 2);
        TestServer.call(made.getToken().toString(), "POST", "/api/v1/userfriends/" + AppSession.getUser().getEmail());
        TestServer.call(null, "PUT", "/api/v2/appconnections/" + AppSession.getUser().getIdentityapp().getApplicationId() + "?allow=1&allowappid="
                + made.getUser().getIdentityapp().getApplicationId());
        return made;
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

    /** Opens the full post form from the main screen's Post button and picks a media choice; returns its screen. */
    public static Activity addMedia(MainNavigationActivity main, String choice) {
        feature(main, 5);
        click(main, R.id.shoutpopup_advancedOptions);
        click(main, R.id.createshoutfragment_v3_addmedia_button);
        row((AdapterView<?>) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof AdapterView), choice);
        return next(main);
    }

    /** Taps the quick post form's photo button, picks the camera in the "Add Photo" dialog and answers it with a photo. */
    public static void attachPhoto(MainNavigationActivity main) {
        click(main, R.id.shoutpopup_image);
        dialog("Add Photo").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        photo(main);
    }

    /** Taps the row of the list that shows the text, as a user scrolls to it and taps it. */
    public static void row(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            List<String> texts = new ArrayList<>();
            collectTexts(row, texts);
            if (texts.contains(text)) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                settle(list);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The shown list row that shows the text, or null. */
    public static View shownRow(View root, String text) {
        return find(root, v -> v.getParent() instanceof AdapterView && texts(v).contains(text));
    }

    /** A business signed up on the server by a user of its own: its app is a place others find under "Places". */
    public static UserCreationResponse business(String name) {
        TestServer.get();
        return new WebGateway_().createUser(new UserInfo().setProfiletype("3").setVendorname(name)
                .setEmail(System.nanoTime() + "@mail.example").setPassword("secret1"), 2);
    }

    /** Opens "Places" (feature 133), searches it for the name and returns the cell of the place it lists. */
    public static View place(Activity main, String name) {
        feature(main, 133);
        TextView search = (TextView) shown(main, R.id.feed_item_fragment_search);
        search.setText(name);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(main);
        return shownRow(main.getWindow().getDecorView(), name);
    }

    /** Taps "Enter" (feature 132) in the drawer of the named place's cell and returns the place's splash screen. */
    public static Activity enterPlace(Activity main, String name) {
        View cell = place(main, name);
        Predicate<View> enter = v -> v instanceof ISOFeatureButton && ((ISOFeatureButton) v).getFeatureId() == 132;
        if (find(cell, enter) == null) {
            cell.findViewById(R.id.app_info_button).performClick();
        }
        find(cell, enter).performClick();
        return next(main);
    }

    /** Taps a system notification: Android starts the last activity its intent names; returns the screen the app goes on to. */
    public static Activity tap(Notification notification) {
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return next(settle(start(intents[intents.length - 1])));
    }

    /** Forgets the services the app asked Android to start so far (their starts are not followed). */
    public static void drainStartedServices() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
        }
    }

    /** Leaves the app for the home screen: Android stops every activity it has started. */
    public static void home() {
        for (Stage stage : List.of(Stage.RESUMED, Stage.PAUSED, Stage.STARTED)) {
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
            }
        }
    }

    /** Delivers a cloud message with these extras (key, value, ...) to the app, as Play Services does. */
    public static void push(String... extras) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(RuntimeEnvironment.getApplication().getPackageName());
        for (int i = 0; i < extras.length; i += 2) {
            message.putExtra(extras[i], extras[i + 1]);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(message);
        settle(message);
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

    /** Opens the title bar's right-hand drawer, scrolls its row for a feature code into view and taps it. */
    public static void drawerFeature(Activity main, int code) {
        find(shown(main, R.id.nav_button_right_holder), View::hasOnClickListeners).performClick();
        slideDrawers(main);
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.navigation_list);
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            if (((Feature) list.getExpandableListAdapter().getGroup(i)).getFeatureCode() == code) {
                list.setSelectedGroup(i);
                ShadowLooper.idleMainLooper();
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
            }
        }
        settle(main);
    }

    /** Lets the main screen's drawers slide to their end, as the device's animation frames do. */
    public static void slideDrawers(Activity main) {
        DrawerLayout drawers = (DrawerLayout) main.findViewById(R.id.navigation_drawer);
        for (int i = 0; i < 20; i++) {
            drawers.computeScroll();
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** The shown list row (e.g. a feed cell) that shows the text; the last one, as a page opened later shows over the feed. */
    public static View cell(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        find(activity.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()) && !found.add(v));
        View view = found.get(found.size() - 1);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the button on the right of the screen's title bar (save, on the settings screens). */
    public static void titleBarRight(Activity activity) {
        ((ViewGroup) shown(activity, R.id.nav_button_right_holder)).getChildAt(0).performClick();
        settle(activity);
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
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts a view shows, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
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

    /** The contrast of two colours as WCAG counts it: 1 for one colour, 21 for black on white; text reads from 4.5. */
    public static double contrast(int text, int background) {
        double a = Color.luminance(text) + 0.05, b = Color.luminance(background) + 0.05;
        return Math.max(a, b) / Math.min(a, b);
    }

    /** Asserts that the title bar's texts, the action bar's tab labels and the shown nav-bar labels read on what is behind them (4.5:1). */
    public static void assertReadable(Activity activity) {
        View bar = activity.getActionBar().getCustomView();
        for (int id : new int[]{R.id.action_bar_title, R.id.action_bar_app_name}) {
            assertReadable((TextView) bar.findViewById(id), ((ColorDrawable) bar.getBackground()).getColor());
        }
        for (int i = 0; activity.getActionBar().getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS && i < activity.getActionBar().getTabCount(); i++) {
            TextView label = activity.getActionBar().getTabAt(i).getCustomView().findViewById(R.id.text);
            Drawable under = label.getBackground().getCurrent(); // the selected tab's underline fills most of its label
            assertReadable(label, under instanceof LayerDrawable ? ((ShapeDrawable) ((LayerDrawable) under).getDrawable(0)).getPaint().getColor() : ((ColorDrawable) under).getColor());
        }
        List<View> navButtons = new ArrayList<>();
        find(activity.getWindow().getDecorView(), v -> v instanceof ISOFeatureButton && ((View) v.getParent()).getBackground() instanceof ColorDrawable && !navButtons.add(v));
        for (View button : navButtons) {
            TextView label = ((ISOFeatureButton) button).getNameTextView();
            if (label.isShown()) {
                assertReadable(label, ((ColorDrawable) ((View) button.getParent()).getBackground()).getColor());
            }
        }
    }

    /** Asserts that the text reads on the background colour (4.5:1). */
    public static void assertReadable(TextView text, int background) {
        if (contrast(text.getCurrentTextColor(), background) < 4.5) {
            throw new AssertionError("\"" + text.getText() + "\" does not read on its background");
        }
    }

    /** Waits for the alert dialog that shows the text as its title or message, and returns it. */
    public static AlertDialog dialog(String text) {
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && (text.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()))
                || text.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Lets the app's background calls to the server answer and their callbacks run: until nothing has run for five looks in a row (30 at most). */
    public static <T> T settle(T activity) {
        for (int i = 0, quiet = 0; i < 30 && quiet < 5; i++) {
            quiet = busy() ? 0 : quiet + 1;
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return activity;
    }

    private static final Pattern APP = Pattern.compile("(com\\.lorvitro|com\\.fenbefen|com\\.nostra13|com\\.google\\.android|com\\.handmark|stubs|retrofit|org\\.springframework)\\.");

    /** Whether the main looper has work due, or another thread runs (or waits for a lock in) code of the app, its libraries or the server. */
    private static boolean busy() {
        return !shadowOf(Looper.getMainLooper()).isIdle() || Thread.getAllStackTraces().entrySet().stream().anyMatch(t -> t.getKey() != Thread.currentThread()
                && (t.getKey().getState() == Thread.State.RUNNABLE || t.getKey().getState() == Thread.State.BLOCKED)
                && Arrays.stream(t.getValue()).anyMatch(f -> APP.matcher(f.getClassName()).lookingAt()));
    }
}
