/*
 * Robolectric tests of the shout form. The first signs in as a place owner, enters the place,
 * starts in the quick post box, moves to the advanced form and posts a featured hot deal to the
 * acting app. The second checks that a post with no text is refused and then posts to connections
 * only. The third opens a reply form directly. Each test checks both the screen and the server's
 * copy of the feed the post went to.
 */
package com.lorvitro.PizzaFactory.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.annotated.WebGateway_;
import com.lorvitro.PizzaFactory.dto.UserInfo;
import com.lorvitro.PizzaFactory.widget_v3.ISOCheckableImageView;
import com.lorvitro.PizzaFactory.widget_v3.ISOFeatureButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CreateShoutFragmentTest {

    static String text(Activity activity, int id) {
        // The view is cast to TextView, so the id must name one.
        return ((TextView) AppDriver.shown(activity, id)).getText().toString();
    }

    /** Picks a date in the hot deal section's picker, days from today. */
    static void pickDate(Activity main, int field, int days) {
        AppDriver.click(main, field);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker date = (DatePicker) AppDriver.find(picker.getWindow().getDecorView(), v -> v instanceof DatePicker);
        // The picked day is today plus the given number of days, so 0 is today and 2 is two days
        // later. Calendar.add carries the count across month and year ends.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, days);
        // MONTH is passed unchanged because Calendar and DatePicker both count months from 0.
        date.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle(main);
    }

    @Test
    public void aFullHotDealPostedFromAdvancedOptionsInOwnPlaceAppearsInDeals() {
        TestServer.get();
        // Both the email and the place name use nanoTime, so each run creates a new owner and a
        // new place.
        String email = "slice" + System.nanoTime() + "@mail.example", name = "Slice Shop " + System.nanoTime();
        new WebGateway_().createUser(new UserInfo().setProfiletype("3").setVendorname(name).setFirstname("Bo").setLastname("Baker")
                .setPhone("+15550001").setEmail(email).setPassword("secret1"), 2);
        MainNavigationActivity main = AppDriver.signInToMain(email);
        View place = AppDriver.place(main, name);
        place.findViewById(R.id.app_info_button).performClick();
        // More than one button carries feature 132. The one whose id is app_info_button is
        // skipped, so a different one is clicked.
        AppDriver.find(AppDriver.settle(place), v -> v instanceof ISOFeatureButton && ((ISOFeatureButton) v).getFeatureId() == 132 && v.getId() != R.id.app_info_button).performClick();
        // main is replaced by the screen two steps on, and the rest of the test works on that
        // screen.
        main = (MainNavigationActivity) AppDriver.next(AppDriver.next(main));

        AppDriver.feature(main, 5);
        AppDriver.type(main, R.id.shoutpopup_edittextcomment, "Two pies for one");
        AppDriver.attachPhoto(main);
        AppDriver.click(main, R.id.shoutpopup_advancedOptions);
        // Moving to advanced options carries over the typed text and the attached photo.
        assertEquals("Two pies for one", text(main, R.id.shout_text));
        assertNotNull(AppDriver.shown(main, R.id.createshoutfragment_v3_mediathumbnail));
        AppDriver.type(main, R.id.shout_title, "BOGO");
        AppDriver.type(main, R.id.shout_keywords, "deals");
        AppDriver.click(main, R.id.feature_shout_layout);
        assertTrue(((ISOCheckableImageView) main.findViewById(R.id.feature_shout_image)).isChecked());
        pickDate(main, R.id.hot_deals_date_start, 0);
        pickDate(main, R.id.hot_deals_date_end, 2);
        // After both dates are picked, the hot deal box is ticked.
        assertTrue(((ISOCheckableImageView) main.findViewById(R.id.hot_deals_checkbox)).isChecked());
        AppDriver.click(main, R.id.createshoutfragment_sendto_actingapp_button);
        AppDriver.click(main, R.id.button_create_shout);
        // A missing create button means the form closed after posting.
        assertNull(AppDriver.shown(main, R.id.button_create_shout));

        AppDriver.drawerFeature(main, 166);
        View deal = AppDriver.cell(main, "BOGO");
        assertEquals("Two pies for one", ((TextView) deal.findViewById(R.id.shout_message)).getText().toString());
        assertTrue(deal.findViewById(R.id.shout_media_holder).isShown());
        // contains matches one exact substring, so title, keywords and visibility must sit next to
        // each other in this order in the server's JSON.
        assertTrue(TestServer.call(null, "GET", "/api/v2/featureTabGroups/166").contains("\"title\":\"BOGO\",\"keywords\":\"deals\",\"visibility\":\"ActingApp\""));
    }

    @Test
    public void aPostWithoutContentIsRefusedAndConnectionsMakesItForFriends() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        AppDriver.feature(main, 5);
        AppDriver.click(main, R.id.shoutpopup_advancedOptions);
        // outside one's own place there are no hot deal, schedule or featured options
        assertNull(AppDriver.shown(main, R.id.hot_deals_layout));
        assertNull(AppDriver.shown(main, R.id.feature_shout_layout));
        AppDriver.type(main, R.id.shout_title, "Title only");
        AppDriver.click(main, R.id.button_create_shout);
        // With a title but no text, the post is not sent and the text field carries the content
        // error.
        assertEquals(main.getString(R.string.error_shout_needs_content), ((TextView) AppDriver.shown(main, R.id.shout_text)).getError().toString());

        AppDriver.click(main, R.id.createshoutfragment_sendto_connections_button);
        AppDriver.type(main, R.id.shout_text, "Friends only slice");
        AppDriver.click(main, R.id.button_create_shout);
        assertNull(AppDriver.shown(main, R.id.button_create_shout));
        // The connections button makes the server record the shout with Friends visibility.
        assertTrue(TestServer.call(null, "GET", "/api/v2/featureTabGroups/161").contains("\"message\":\"Friends only slice\",\"title\":\"Title only\",\"visibility\":\"Friends\""));
    }

    /** Nothing in the present code shows a reply area outside the main screen, so the reply form is started as the code does then. */
    @Test
    public void aReplyOutsideTheMainScreenUsesTheFullFormAndIsPostedUnderItsParent() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        // The regex keeps only the digits after the first "shoutId" key, and (?s) lets .* cross
        // line breaks. A reply containing "shoutId":42 therefore gives "42".
        String parent = TestServer.call(null, "POST", "/api/v2/shouts", "message", "Thin or thick?").replaceAll("(?s).*?\"shoutId\":(\\d+).*", "$1");
        // The parent's id is passed for both id arguments.
        CreateShoutFragment.startReply(main, 5, Integer.parseInt(parent), Integer.parseInt(parent));
        Activity reply = AppDriver.next(main);
        assertEquals("Post Back", text(reply, R.id.action_bar_title));
        // The reply form hides the title field and the send-to section.
        assertNull(AppDriver.shown(reply, R.id.shout_title));
        assertNull(AppDriver.shown(reply, R.id.createshoutfragment_v3_sendtosection));
        AppDriver.type(reply, R.id.shout_text, "Thin, always");
        AppDriver.click(reply, R.id.button_create_shout);
        assertTrue(reply.isFinishing());
        // The reply is read from the feed paged from the parent, using nextpagetoken shout-
        // followed by the parent id.
        assertTrue(TestServer.call(null, "GET", "/api/v2/featureTabGroups/76?nextpagetoken=shout-" + parent).contains("\"message\":\"Thin, always\""));
    }
}
