/*
 * Robolectric tests of pages shown by FeedItemFragment: the Discover tabs and colours, search and
 * clearing, a post's detail page and full-screen zoom, the error page for a deleted post, and
 * which features show a search bar. post creates a shout through the activity's own v2 client and
 * blocks on an Answer callback until the reply arrives. id reads the new shout's id from that
 * reply, so tests can post and then act on exact ids. tabs reads the action bar's tab labels.
 */
package com.lorvitro.PizzaFactory.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ShapeDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity.PhotoViewerActivity;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.dto.ShoutResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FeedItemFragmentTest {

    /** Posts a shout as the signed-in user through the app's own client; returns the server's answer. */
    public static ShoutResponse post(Activity main, String message, File picture) {
        // Every other createShout argument is null. Only the message and, when given, the picture
        // as a PNG TypedFile are sent.
        Answer<ShoutResponse> answer = new Answer<>();
        ((MainNavigationActivity) main).getWebManagerV2().createShout(null, null, null, new TypedString(message), null, null, null, null,
                null, null, null, picture == null ? null : new TypedFile("image/png", picture), null, null, null, null, null, null, null, answer);
        return answer.get();
    }

    /** The id of the shout a response names. */
    public static int id(ShoutResponse posted) {
        // Only the first feed item update is read, so the reply must name the new shout first.
        return posted.getAppUpdate().getFeedItemUpdates().get(0).getFeedItem().getShout().getShoutId();
    }

    /** A callback whose answer the test waits for. */
    static final class Answer<T> implements Callback<T> {
        /**
         * Stays null until success runs. A success that delivers null would leave get waiting.
         */
        T value;

        public void success(T value, Response raw) {
            this.value = value;
        }

        public void failure(RetrofitError error) {
            // RetrofitError is unchecked, so it can be rethrown from the callback as it is.
            throw error;
        }

        T get() {
            // Blocks through TestServer.waitFor until success has stored a value.
            TestServer.waitFor(() -> value != null);
            return value;
        }
    }

    /** The labels of the action bar's tabs. */
    public static List<String> tabs(Activity activity) {
        ActionBar bar = activity.getActionBar();
        List<String> tabs = new ArrayList<>();
        // The loop condition also checks the navigation mode, so a bar that is not in tab mode
        // gives an empty list.
        for (int i = 0; bar.getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS && i < bar.getTabCount(); i++) {
            // Each tab uses a custom view, and the label is read from its text child.
            tabs.add(((TextView) bar.getTabAt(i).getCustomView().findViewById(R.id.text)).getText().toString());
        }
        return tabs;
    }

    @Test
    public void discoverShowsItsTabsSectionsAndPosts() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        String message = "Margherita " + System.nanoTime();
        // A friend likes the new post so that the Notifications tab has a like to list.
        TestServer.call(AppDriver.friend("Nina").getToken().toString(), "GET", "/api/v2/shouts/" + id(post(main, message, null)) + "/like");
        AppDriver.feature(main, 6);
        assertEquals(List.of("Latest", "Places", "Notifications", "Web", "News"), tabs(main));
        AppDriver.assertReadable(main);
        assertTrue(AppDriver.texts(main).containsAll(List.of("Places", "All places", "Pizza Factory", "Latest", message)));
        TextView more = (TextView) AppDriver.find(main.getWindow().getDecorView(), v -> v.getId() == R.id.load_more_link);
        // The header colour is the paint colour of the ShapeDrawable that the All places cell's
        // background currently shows. The load-more link must be readable on that colour.
        int header = ((ShapeDrawable) AppDriver.cell(main, "All places").getBackground().getCurrent()).getPaint().getColor();
        AppDriver.assertReadable(more, header);
        assertNotEquals(Color.CYAN, ((ShapeDrawable) AppDriver.cell(main, "Restaurant").getBackground().getCurrent()).getPaint().getColor());
        // Index 2 is Notifications and index 3 is Web, by the tab order asserted above.
        main.getActionBar().getTabAt(2).select();
        AppDriver.settle(main);
        assertTrue(AppDriver.texts(main).containsAll(List.of("Notifications", "New like")));
        main.getActionBar().getTabAt(3).select();
        AppDriver.settle(main);
        assertTrue(AppDriver.find(main.findViewById(R.id.feed_pager), v -> v instanceof WebView) != null);
    }

    @Test
    public void searchFiltersTheFeedAndClearingReloadsIt() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        String found = "Calzone " + System.nanoTime(), other = "Focaccia " + System.nanoTime();
        post(main, found, null);
        post(main, other, null);
        AppDriver.feature(main, 4);
        AppDriver.type(main, R.id.feed_item_fragment_search, found);
        ((EditText) AppDriver.shown(main, R.id.feed_item_fragment_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle(main);
        assertTrue(AppDriver.texts(main).contains(found));
        assertFalse(AppDriver.texts(main).contains(other));
        AppDriver.click(main, R.id.feed_item_fragment_clear_search);
        assertTrue(AppDriver.texts(main).containsAll(List.of(found, other)));
    }

    @Test
    public void aPostOpensItsDetailPageAndItsPictureZoomsFullScreen() throws IOException {
        MainNavigationActivity main = AppDriver.signUpToMain();
        String message = "Quattro formaggi " + System.nanoTime();
        File picture = File.createTempFile("pizza", ".png");
        // A 40 by 30 RGB image, all black since its pixels are never set, is written as the PNG to
        // post.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        post(main, message, picture);
        AppDriver.feature(main, 51);
        AppDriver.cell(main, message).findViewById(R.id.shout_clickable_area).performClick();
        AppDriver.settle(main);
        View detail = main.getSupportFragmentManager().findFragmentById(R.id.content_view).getView();
        assertTrue(AppDriver.texts(detail).containsAll(List.of(message, "Replies")));
        // The detail page has no reply box.
        assertEquals(null, AppDriver.find(detail, v -> v.getId() == R.id.shout_reply_layout));
        AppDriver.find(detail, v -> v.getId() == R.id.shout_media).performClick();
        PhotoViewerActivity photo = (PhotoViewerActivity) AppDriver.next(main);
        ImageView image = (ImageView) AppDriver.find(photo.getWindow().getDecorView(), v -> v instanceof ImageView);
        // The matrix is read only after the image view has a drawable, so that before reflects the
        // loaded picture.
        TestServer.waitFor(() -> image.getDrawable() != null);
        float[] before = new float[9], after = new float[9];
        image.getImageMatrix().getValues(before);
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The pointer-down action is combined with index 1 shifted into place, which marks the
        // second finger.
        image.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 20));
        image.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 80));
        image.getImageMatrix().getValues(after);
        // The fingers are first 40 apart (spread 20) and then 160 apart (spread 80), four times
        // wider. The x scale must therefore grow by 4, within 0.01.
        assertEquals(4f, after[Matrix.MSCALE_X] / before[Matrix.MSCALE_X], 0.01f);
    }

    /** A two-finger touch event with the fingers spread by twice the given distance. */
    static MotionEvent pinch(int action, float spread) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // The fingers sit either side of x 100, so a spread of 20 puts them at 80 and 120, both on
        // y 100.
        at[0].x = 100 - spread;
        at[1].x = 100 + spread;
        at[0].y = at[1].y = 100;
        // The event has two pointers, no meta or button state, and a precision of 1 on each axis.
        return MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aDeletedPostShowsTheErrorPage() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        String message = "Marinara " + System.nanoTime();
        int id = id(post(main, message, null));
        AppDriver.feature(main, 51);
        // The post is deleted on the server after the feed has shown it, so the tap opens a shout
        // that no longer exists.
        TestServer.call(null, "DELETE", "/api/v2/shouts/" + id);
        AppDriver.cell(main, message).findViewById(R.id.shout_clickable_area).performClick();
        AppDriver.settle(main);
        assertTrue(AppDriver.texts(main).contains("An error occurred trying to access the server.\nPlease pull to refresh to try again."));
    }

    @Test
    public void theSearchBarShowsForSearchFeaturesAndParameter28() {
        MainNavigationActivity main = AppDriver.signUpToMain();
        // The first screen has no search bar.
        assertEquals(null, AppDriver.shown(main, R.id.search_bar_holder));
        AppDriver.drawerFeature(main, 9);
        // Feature 9 shows the bar, feature 6 hides it again, and feature 21 shows it, each checked
        // on the same holder id.
        assertTrue(AppDriver.shown(main, R.id.search_bar_holder) != null);
        AppDriver.feature(main, 6);
        assertEquals(null, AppDriver.shown(main, R.id.search_bar_holder));
        AppDriver.feature(main, 21);
        assertTrue(AppDriver.shown(main, R.id.search_bar_holder) != null);
    }
}
