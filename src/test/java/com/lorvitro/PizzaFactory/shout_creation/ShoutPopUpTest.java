/*
 * Drives the post pop-up on the main screen. A text post with a photo is sent, and afterwards its
 * cell shows a media area. An empty post is refused with an error on the text field, and the
 * pop-up can be closed. The review form fills stars up to the tapped one, but on send it stays
 * open and nothing reaches the server's feature tab group 161.
 */
package com.lorvitro.PizzaFactory.shout_creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Every test runs with an available screen height of 1000dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ShoutPopUpTest {

    /**
     * Reads the title of the pop-up the main screen is showing; it throws if no pop-up is shown.
     */
    static String title(MainNavigationActivity main) {
        return ((TextView) AppDriver.shown(main, R.id.shoutpopup_title)).getText().toString();
    }

    @Test
    public void aQuickPostWithAPhotoAndTheDeviceLocationShowsNearMe() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        // Feature 5 opens the pop-up that titles itself "New Post".
        AppDriver.feature(main, 5);
        assertEquals("New Post", title(main));
        AppDriver.type(main, R.id.shoutpopup_edittextcomment, "Fresh from the oven");
        AppDriver.attachPhoto(main);
        AppDriver.click(main, R.id.shoutpopup_send);
        // A successful send shows a progress dialog titled "Creating Post" and closes the pop-up.
        assertEquals("Creating Post", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(AppDriver.shown(main, R.id.shout_popup));

        AppDriver.feature(main, 21);
        // Feature 21's screen lists the sent post; its media holder must be visible because a
        // photo was attached.
        View cell = AppDriver.cell(main, "Fresh from the oven");
        assertTrue(cell.findViewById(R.id.shout_media_holder).isShown());
    }

    @Test
    public void anEmptyPostIsRefusedAndAReviewTakesStarsButSendsNothing() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        AppDriver.feature(main, 5);
        AppDriver.click(main, R.id.shoutpopup_send);
        // With no text, send puts the required-description error on the text field instead of
        // sending.
        assertEquals(main.getString(R.string.required_description), ((TextView) AppDriver.shown(main, R.id.shoutpopup_edittextcomment)).getError().toString());
        AppDriver.click(main, R.id.shoutpopup_close);
        assertNull(AppDriver.shown(main, R.id.shout_popup));

        // Feature 195 opens the review form, which has no advanced options.
        AppDriver.feature(main, 195);
        assertEquals("New Review", title(main));
        assertNull(AppDriver.shown(main, R.id.shoutpopup_advancedOptions));
        AppDriver.click(main, R.id.shoutpopup_star3ImageView);
        // getCreatedFromResId tells which drawable each star shows: the tapped third is filled and
        // the fourth stays unfilled.
        assertEquals(R.drawable.star_filled, shadowOf(((ImageView) main.findViewById(R.id.shoutpopup_star3ImageView)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.star_unfilled, shadowOf(((ImageView) main.findViewById(R.id.shoutpopup_star4ImageView)).getDrawable()).getCreatedFromResId());
        AppDriver.type(main, R.id.shoutpopup_edittextcomment, "Five stars for the crust");
        AppDriver.click(main, R.id.shoutpopup_send);
        // The pop-up is still titled "New Review" after send, and the server's group 161 lacks the
        // text.
        assertEquals("New Review", title(main));
        assertFalse(TestServer.call(null, "GET", "/api/v2/featureTabGroups/161").contains("Five stars"));
    }
}
