/*
 * Robolectric tests of the app creation wizard in CreateAppFragment. open shows a feature and
 * finds its fragment by a tag equal to the feature id. page returns the page on screen after
 * settling, and pick, press and type act on that page, so each call sees whichever step is current
 * at that moment. One test goes through every step to create a new app, including a PIN mismatch
 * that blocks creation, then checks the new app's colours and its server record. The other starts
 * from feature 202 inside an existing social app and renames it.
 */
package com.lorvitro.PizzaFactory.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.app_creation.dto.AppCreateSelectItem;
import com.lorvitro.PizzaFactory.dto.AppSession;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateAppFragmentTest {

    private static CreateAppFragment open(Activity main, int feature) {
        AppDriver.feature(main, feature);
        // The fragment is looked up by a tag equal to the feature id, so this works only if the
        // feature was added under that tag.
        return (CreateAppFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(Integer.toString(feature));
    }

    /** The wizard page on screen. */
    private static View page(CreateAppFragment wizard) {
        // The page is read again on each call, because Next and Skip change which page the adapter
        // holds.
        return AppDriver.settle(wizard).mAdapter.getCurrentPage().getView();
    }

    private static void pick(CreateAppFragment wizard, String name) {
        AdapterView<?> grid = (AdapterView<?>) AppDriver.find(page(wizard), v -> v instanceof AdapterView);
        for (int i = 0; i < grid.getCount(); i++) {
            // Every grid item is cast to AppCreateSelectItem. The loop does not stop at a match,
            // and it clicks nothing when no name matches.
            if (((AppCreateSelectItem) grid.getItemAtPosition(i)).getName().equals(name)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
    }

    private static void press(CreateAppFragment wizard, String label) {
        AppDriver.find(page(wizard), v -> v instanceof Button && ((Button) v).getText().toString().equals(label)).performClick();
    }

    private static void type(CreateAppFragment wizard, String hint, String text) {
        ((TextView) AppDriver.find(page(wizard), v -> v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint())))).setText(text);
    }

    private static JsonObject app(int id) {
        return JsonParser.parseString(TestServer.call(null, "GET", "/api/v2/apps/" + id)).getAsJsonObject();
    }

    /** Every step of the wizard, a PIN whose fields disagree holding it back, and the new app entered. */
    @Test
    public void anAppIsCreatedStepByStepAndEntered() {
        Activity main = AppDriver.signUpToMain();
        CreateAppFragment wizard = open(main, 158);
        pick(wizard, "Business");
        pick(wizard, "Restaurant");
        press(wizard, "Next");
        page(wizard).findViewById(R.id.app_icon_imgview).performClick();
        // The icon dialog's negative button is pressed before AppDriver.photo runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.photo(main);
        press(wizard, "Next");
        pick(wizard, "Night");
        press(wizard, "Next");
        ((TextView) page(wizard).findViewById(R.id.app_name)).setText("Crust Club");
        press(wizard, "Next");
        press(wizard, "Skip");
        // PIN 1234 and confirmation 1243 differ. The summary page therefore shows the disabled
        // message, and Create is refused with a toast.
        type(wizard, "PIN (optional)", "1234");
        type(wizard, "Confirm PIN", "1243");
        press(wizard, "Next");
        assertTrue(AppDriver.texts(page(wizard)).contains("Disabled - Pins don't match"));
        page(wizard).findViewById(R.id.create_app_create_button).performClick();
        assertEquals("Please fill out required data", ShadowToast.getTextOfLatestToast());

        // Going back to the privacy step and correcting the confirmation to 1234 lets Create go
        // through.
        page(wizard).findViewById(R.id.create_app_edit_privacy).performClick();
        type(wizard, "Confirm PIN", "1234");
        press(wizard, "Next");
        page(wizard).findViewById(R.id.create_app_create_button).performClick();
        // Creation first shows a ProgressDialog, which is itself an AlertDialog. The wait
        // therefore ends only when the newest alert is some other dialog, the result.
        TestServer.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog created = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Places was created successfully", shadowOf(created).getTitle());
        created.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two next calls reach the screen opened for the new app.
        Activity entered = AppDriver.next(AppDriver.next(AppDriver.settle(main)));
        assertTrue(AppDriver.texts(entered).contains("Crust Club"));
        AppDriver.assertReadable(entered); // in the Night theme's colours
        List<View> counts = new ArrayList<>(); // the notification counts on the title bar and in the bottom bar
        // add returns true, and the negation turns that into false. So the predicate stores every
        // all-digit TextView yet never matches, and find keeps walking the whole tree instead of
        // stopping at the first count.
        AppDriver.find(entered.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().matches("\\d+") && !counts.add(v));
        assertEquals(2, counts.size());
        for (View count : counts) {
            View under = count;
            // This walks up from the count to the nearest view, itself included, whose background
            // is a ColorDrawable. That colour is what the count is drawn over.
            while (!(under.getBackground() instanceof ColorDrawable)) {
                under = (View) under.getParent();
            }
            AppDriver.assertReadable((TextView) count, ((ColorDrawable) under.getBackground()).getColor());
        }
        JsonObject app = app(AppSession.getCurrentActingApp().getApplicationId());
        assertEquals("Business", app.get("category").getAsString());
        // The test expects the Night pick to be stored as ThemeId 2 in the app's config.
        assertEquals(2, app.getAsJsonObject("config").get("ThemeId").getAsInt());
        // The icon URL and the feature code are checked only for presence.
        assertTrue(app.has("iconUrl") && app.getAsJsonObject("config").toString().contains("\"FeatureCode\":28"));
    }

    /** Feature 202 on a social app: the wizard starts at its images, and the new name is sent and shown. */
    @Test
    public void aSocialAppIsEditedFromItsImagesOn() {
        Activity main = AppDriver.signUpToMain();
        String name = "Circle " + System.nanoTime() % 100000;
        // The app is created on the server with CategoryTypeId 3, and its id is read from app.id
        // in the reply.
        int id = JsonParser.parseString(TestServer.call(null, "POST", "/api/v2/apps", "data", "{\"name\":\"" + name + "\",\"config\":{\"CategoryTypeId\":3}}"))
                .getAsJsonObject().getAsJsonObject("app").get("id").getAsInt();
        Activity in = AppDriver.next(AppDriver.enterPlace(main, name));
        CreateAppFragment wizard = open(in, 202);
        // Feature 202 opens on the images step, which is detected by its splash image view.
        assertTrue(page(wizard).findViewById(R.id.splash_imgview) != null);
        press(wizard, "Skip");
        pick(wizard, "Fresh");
        press(wizard, "Next");
        ((TextView) page(wizard).findViewById(R.id.app_name)).setText("Inner " + name);
        press(wizard, "Next");
        press(wizard, "Skip");
        press(wizard, "Next");
        page(wizard).findViewById(R.id.create_app_create_button).performClick();
        Activity edited = AppDriver.next(AppDriver.next(AppDriver.settle(in)));
        assertTrue(AppDriver.texts(edited).contains("Inner " + name));
        AppDriver.assertReadable(edited); // in the Fresh theme's colours
        // The new name is checked on the server as well as on screen.
        assertEquals("Inner " + name, app(id).get("name").getAsString());
    }
}
