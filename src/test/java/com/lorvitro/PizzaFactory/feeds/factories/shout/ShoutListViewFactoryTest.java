/*
 * Exercises the shout cells in the shout feed (feature 51): liking and unliking, what a guest can
 * see and do, replying through the pop-up, sharing with and without a picture, and playing video
 * or audio posts. The helper posts creates a second user on the test server and posts as that
 * user, so the shout shown is someone else's. Taps go through tap, which settles the activity so
 * asynchronous UI updates land before the asserts. Started intents are read from the activity's
 * shadow.
 */
package com.lorvitro.PizzaFactory.feeds.factories.shout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.annotated.WebGateway_;
import com.lorvitro.PizzaFactory.configurations.DynamicColor;
import com.lorvitro.PizzaFactory.dto.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ShoutListViewFactoryTest {

    static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    static void tap(Activity activity, View cell, int id) {
        cell.findViewById(id).performClick();
        // Settling after the click lets posted work and animations finish before the caller reads
        // the cell.
        AppDriver.settle(activity);
    }

    /** Another user posts a shout. */
    static void posts(String message) {
        TestServer.get();
        // The email carries nanoTime so each call signs up a distinct user; the returned token is
        // that user's.
        String token = new WebGateway_().createUser(new UserInfo().setFirstname("Fay").setLastname("Peer")
                .setEmail("fay" + System.nanoTime() + "@mail.example").setPassword("secret1"), 2).getToken().toString();
        // The shout is posted with the other user's token, not the signed-in user's.
        TestServer.call(token, "POST", "/api/v2/shouts", "message", message);
    }

    @Test
    public void likeAndUnlikeChangeTheIconAndCountAndTheServerKeepsThem() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        posts("Like my crust");
        AppDriver.feature(main, 51);
        tap(main, AppDriver.cell(main, "Like my crust"), R.id.shout_like_layout);
        View cell = AppDriver.cell(main, "Like my crust");
        assertEquals("1", text(cell, R.id.shout_like_count));
        // A liked icon is tinted with the isoBlue colour in MULTIPLY mode; ColorFilter equality
        // compares colour and mode.
        assertEquals(new PorterDuffColorFilter(DynamicColor.getResourceColor(R.string.isoBlue), PorterDuff.Mode.MULTIPLY),
                ((ImageView) cell.findViewById(R.id.shout_like_image)).getColorFilter());
        // The clickable area opens the shout's detail, which must show the same count of 1.
        tap(main, cell, R.id.shout_clickable_area);
        assertEquals("1", text(AppDriver.cell(main, "Like my crust"), R.id.shout_like_count));

        // After going back, the test reuses the same cell reference to unlike, then checks that
        // both the cell and the detail show 0.
        main.onBackPressed();
        tap(main, cell, R.id.shout_like_layout);
        assertEquals("0", text(cell, R.id.shout_like_count));
        tap(main, cell, R.id.shout_clickable_area);
        assertEquals("0", text(AppDriver.cell(main, "Like my crust"), R.id.shout_like_count));
    }

    @Test
    public void aGuestSeesNoReplyOrShareAndGetsTheLoginDialogForLikeAndFlag() {
        posts("Guests welcome");
        // With no sign-up, launch leads to the sign-in screen, and the guest option there closes
        // it.
        Activity signIn = AppDriver.next(AppDriver.launch());
        AppDriver.click(signIn, R.id.signInGuestLayout);
        TestServer.waitFor(signIn::isFinishing);
        // The activity after the finished sign-in is the guest's main screen.
        Activity guest = AppDriver.next(signIn);
        AppDriver.feature(guest, 51);
        View cell = AppDriver.cell(guest, "Guests welcome");
        assertEquals(View.GONE, cell.findViewById(R.id.shout_reply_layout).getVisibility());
        assertEquals(View.GONE, cell.findViewById(R.id.shout_share_layout).getVisibility());

        tap(guest, cell, R.id.shout_like_layout);
        assertEquals("Login Required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The login dialog blocks the like, so the count stays 0.
        assertEquals("0", text(cell, R.id.shout_like_count));
        // The shadow is reset so the next getLatestAlertDialog cannot return this first dialog.
        ShadowAlertDialog.reset();
        tap(guest, cell, R.id.shout_more_layout);
        // "Flag" is chosen from the list in the "more" menu's dialog, which must bring up a second
        // login dialog.
        AppDriver.row((ListView) AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ListView), "Flag");
        assertEquals("Login Required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aReplyFromTheMainScreenPopUpIsPostedUnderItsParent() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        posts("Which topping?");
        AppDriver.feature(main, 51);
        tap(main, AppDriver.cell(main, "Which topping?"), R.id.shout_reply_layout);
        assertEquals("Post-back", ((TextView) AppDriver.shown(main, R.id.shoutpopup_title)).getText().toString());
        AppDriver.type(main, R.id.shoutpopup_edittextcomment, "Basil please");
        AppDriver.click(main, R.id.shoutpopup_send);
        // Sending closes the pop-up, so shout_popup is no longer shown.
        assertNull(AppDriver.shown(main, R.id.shout_popup));
        // The reply is not listed on the main screen; only the parent's reply count rises to 1.
        assertFalse(AppDriver.texts(main).contains("Basil please"));
        assertEquals("1", text(AppDriver.cell(main, "Which topping?"), R.id.shout_reply_count));

        tap(main, AppDriver.cell(main, "Which topping?"), R.id.shout_clickable_area);
        // The parent's detail lists the reply under "Replies".
        assertTrue(AppDriver.texts(main).containsAll(List.of("Replies", "Basil please")));
    }

    @Test
    public void shareSendsTheMessageAndLinkWithThePictureWhenThereIsOne() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        posts("Plain slice");
        AppDriver.feature(main, 51);
        tap(main, AppDriver.cell(main, "Plain slice"), R.id.shout_share_layout);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Without a picture, the share is plain text: the message, a space and an http link to
        // /api/v1/shouts/<id>.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches("Plain slice http://.*/api/v1/shouts/\\d+"));

        // Feature 5 opens the post pop-up, where the test types a message and attaches a photo.
        AppDriver.feature(main, 5);
        AppDriver.type(main, R.id.shoutpopup_edittextcomment, "Pie picture");
        AppDriver.attachPhoto(main);
        AppDriver.click(main, R.id.shoutpopup_send);
        View cell = AppDriver.cell(main, "Pie picture");
        // Sharing waits until the media view holds a bitmap, so the picture is there to share.
        TestServer.waitFor(() -> ((ImageView) cell.findViewById(R.id.shout_media)).getDrawable() instanceof BitmapDrawable);
        tap(main, cell, R.id.shout_share_layout);
        share = shadowOf(main).getNextStartedActivity();
        assertEquals("image/*", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Pie picture http://"));
        // With a picture, EXTRA_STREAM points to a file with at least one byte.
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void aVideoOrAudioPostPlaysInThePlayerApp() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        // The posts are made straight on the server with "video" and "audio" fields, so the cells
        // get a media icon.
        TestServer.call(null, "POST", "/api/v2/shouts", "message", "Oven clip", "video", "clip");
        TestServer.call(null, "POST", "/api/v2/shouts", "message", "Oven sound", "audio", "sound");
        AppDriver.feature(main, 51);
        tap(main, AppDriver.cell(main, "Oven clip"), R.id.shout_media_icon);
        assertEquals("video/*", shadowOf(main).getNextStartedActivity().getType());
        tap(main, AppDriver.cell(main, "Oven sound"), R.id.shout_media_icon);
        assertEquals("audio/*", shadowOf(main).getNextStartedActivity().getType());
    }
}
