/*
 * Robolectric tests for the "more" menu on World feed shouts. They check which actions the author
 * sees, which another user sees, and which the admin of the shout's place sees. more opens the
 * menu from a cell and returns its labels. menu finds the list in the newest dialog. confirm picks
 * an action and answers its confirmation, so it must follow a more call on the same screen. user
 * and app create extra accounts straight through the gateway and give the application id that a
 * shout can be tagged with.
 */
package com.lorvitro.PizzaFactory.feeds.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.annotated.WebGateway_;
import com.lorvitro.PizzaFactory.dto.UserCreationResponse;
import com.lorvitro.PizzaFactory.dto.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ShoutCellMoreDialogTest {

    /** Opens the shout's "more" menu in the World feed and returns the actions it offers. */
    static List<String> more(Activity main, String message) {
        AppDriver.cell(main, message).findViewById(R.id.shout_more_layout).performClick();
        return AppDriver.texts(AppDriver.settle(menu()));
    }

    static ListView menu() {
        // ShadowDialog.getLatestDialog gives the dialog shown last, so this reads the menu opened
        // most recently.
        return (ListView) AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ListView);
    }

    /** Taps a "more" action and answers its confirmation. */
    static void confirm(Activity main, String action, int button) {
        AppDriver.row(menu(), action);
        // The expected message depends on the action. "Delete" maps to the delete description
        // string, and any other action, such as "Flag", maps to the flag description.
        assertEquals(main.getString(action.equals("Delete") ? R.string.feature_shouts_delete_desc : R.string.feature_shouts_flag_desc),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The button is pressed on the same newest alert whose message was just checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        AppDriver.settle(main);
    }

    static UserCreationResponse user(UserInfo info) {
        TestServer.get();
        // A nanoTime-based email stops repeated calls in one run from reusing an address.
        return new WebGateway_().createUser(info.setLastname("Peer").setEmail(System.nanoTime() + "@mail.example").setPassword("secret1"), 2);
    }

    static String app(UserCreationResponse user) {
        // The id is returned as a string so it can go straight into a TestServer.call form field
        // such as CreatedByAppId.
        return Integer.toString(user.getUser().getIdentityapp().getApplicationId());
    }

    @Test
    public void editingOwnShoutFromItsMoreMenuChangesItInTheFeed() {
        Activity main = AppDriver.signUpToMain();
        TestServer.call(null, "POST", "/api/v2/shouts", "message", "Olive special", "keywords", "olives");
        AppDriver.feature(main, 51);
        // The labels are not compared here; only the Edit row is used next.
        more(main, "Olive special");
        AppDriver.row(menu(), "Edit");
        Activity edit = AppDriver.next(main);
        assertTrue(AppDriver.texts(edit).containsAll(List.of("Edit", "Olive special", "olives")));
        AppDriver.type(edit, R.id.shout_text, "Olive and feta special");
        AppDriver.click(edit, R.id.button_create_shout);
        // Saving finishes the edit screen. After settling, the main feed shows the new text and
        // still carries the World title.
        assertTrue(edit.isFinishing());
        AppDriver.settle(main);
        assertTrue(AppDriver.texts(main).contains("Olive and feta special"));
        assertEquals("World", ((TextView) main.findViewById(R.id.action_bar_title)).getText().toString());
        // The server's copy is checked too. Its keywords are unchanged, which shows that editing
        // the message kept the field that was not typed into.
        assertTrue(TestServer.call(null, "GET", "/api/v2/featureTabGroups/51").contains("\"message\":\"Olive and feta special\",\"keywords\":\"olives\""));
    }

    @Test
    public void ownShoutsOfferTheLinkEditAndDeleteAndDeleteAsksFirst() {
        Activity main = AppDriver.signUpToMain();
        TestServer.call(null, "POST", "/api/v2/shouts", "message", "Menu at https://pizza.example/menu");
        AppDriver.feature(main, 51);
        // A shout that contains a link lists View Link first. The author's own shout offers Edit
        // and Delete but not Flag.
        assertEquals(List.of("View Link", "Edit", "Delete", "Cancel"), more(main, "Menu at https://pizza.example/menu"));
        AppDriver.row(menu(), "View Link");
        Activity page = AppDriver.next(main);
        assertEquals("https://pizza.example/menu", shadowOf((WebView) page.findViewById(R.id.layoutWebView)).getLastLoadedUrl());

        more(main, "Menu at https://pizza.example/menu");
        // Answering the first confirmation with the negative button keeps the shout, which is why
        // its menu can be opened again below.
        confirm(main, "Delete", AlertDialog.BUTTON_NEGATIVE);
        more(main, "Menu at https://pizza.example/menu");
        confirm(main, "Delete", AlertDialog.BUTTON_POSITIVE);
        assertFalse(AppDriver.texts(main).contains("Menu at https://pizza.example/menu"));
        // Removal is checked both on screen and in the server's feed.
        assertFalse(TestServer.call(null, "GET", "/api/v2/featureTabGroups/51").contains("pizza.example/menu"));
    }

    @Test
    public void othersShoutsCanBeFlaggedAndTheAdminOfTheirPlaceMayDeleteThem() {
        // The owner is the user signed in below, and acts as the place's admin in the Delete case.
        UserCreationResponse owner = user(new UserInfo().setProfiletype("3").setVendorname("Crust Co").setFirstname("Bo").setPhone("+15550001"));
        UserCreationResponse poster = user(new UserInfo().setFirstname("Fay"));
        String fay = poster.getToken().toString();
        // Fay posts both shouts. The first is tagged with her own app id and the second with the
        // owner's, and only the second offers the owner Delete.
        TestServer.call(fay, "POST", "/api/v2/shouts", "message", "Fay says hi", "CreatedByAppId", app(poster));
        TestServer.call(fay, "POST", "/api/v2/shouts", "message", "Best crust in town", "CreatedByAppId", app(owner));
        Activity main = AppDriver.signInToMain(owner.getUser().getEmail());
        AppDriver.feature(main, 51);

        assertEquals(List.of("Flag", "Cancel"), more(main, "Fay says hi"));
        confirm(main, "Flag", AlertDialog.BUTTON_POSITIVE);
        // Flagging leaves a notification of type report for the poster.
        assertTrue(TestServer.call(fay, "GET", "/api/v2/notifications").contains("\"typestring\":\"report\""));

        assertEquals(List.of("Delete", "Flag", "Cancel"), more(main, "Best crust in town"));
        confirm(main, "Delete", AlertDialog.BUTTON_POSITIVE);
        assertFalse(AppDriver.texts(main).contains("Best crust in town"));
    }
}
