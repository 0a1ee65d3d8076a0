/*
 * Tests the video chooser against fake media. stored() creates a media-store row, sizes its
 * backing file and registers metadata and a frame with Robolectric's retriever shadow. answer()
 * replies to the camera or gallery intent the chooser started and waits for the chooser to finish.
 * The first test posts a gallery video through the create-shout screen and expects the server to
 * store a Video with an http thumbnail URL. The second checks the camera's limits and the toasts
 * for an oversized file, a non-video file and a store id with no row.
 */
package com.lorvitro.PizzaFactory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.dto.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class ChooseVideoActivityTest {

    /** A video of that size and type put in the device's media store, as the camera or gallery app holds it. */
    static Uri stored(String name, long bytes, String type) throws Exception {
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.MIME_TYPE, type);
        Uri uri = media.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        // The store assigns the backing path; it is read back so the file and metadata land where
        // a reader of this row will look.
        try (Cursor row = media.query(uri, new String[] {MediaStore.Video.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            path = row.getString(0);
        }
        new File(path).getParentFile().mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(path, "rw")) {
            // setLength sizes the file without writing content, so 15000001 bytes, one over the
            // 15000000 limit, costs no real data.
            f.setLength(bytes);
        }
        // The retriever shadow answers only for registered paths: this one gets 64 by 48
        // dimensions, a 4000 ms duration and a frame at 2000000 microseconds, two seconds in.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addFrame(path, 2000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        return uri;
    }

    /** The picker (camera or gallery) started by the chooser answers with the video; returns the picker's intent. */
    static Intent answer(Activity chooser, String action, Uri video) {
        // getNextStartedActivity consumes the started intent, so each chooser can be answered once
        // through this helper.
        Intent picker = shadowOf(chooser).getNextStartedActivity();
        assertEquals(action, picker.getAction());
        shadowOf(chooser).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(video));
        // Returns only once the chooser finishes, whether it accepted the video or refused it with
        // a toast.
        TestServer.waitFor(chooser::isFinishing);
        return picker;
    }

    static Activity chooser(boolean gallery) {
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ChooseVideoActivity.class).putExtra("gallery", gallery));
    }

    /** A video from the gallery comes back with its thumbnail and is posted with the shout. */
    @Test
    public void aGalleryVideoIsPostedWithItsThumbnail() throws Exception {
        MainNavigationActivity main = AppDriver.signUpToMain();
        // AppDriver.addMedia picks the named option on main and returns the chooser it opened.
        Activity chooser = AppDriver.addMedia(main, "Video From Gallery");
        answer(chooser, Intent.ACTION_GET_CONTENT, stored("clip.mp4", 200000, "video/mp4"));

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        AppDriver.back(chooser, main);
        assertTrue(AppDriver.shown(main, R.id.createshoutfragment_v3_mediathumbnail) != null);
        AppDriver.click(main, R.id.button_create_shout);
        String mine = TestServer.call(null, "GET", "/api/v1/users/" + AppSession.getUser().getId() + "/shouts");
        assertTrue(mine, mine.contains("\"type\":\"Video\"") && mine.contains("\"thumbnailUrl\":\"http"));
    }

    @Test
    public void tooLargeOrUnsupportedVideosAreRefused() throws Exception {
        Activity chooser = chooser(false);
        Intent camera = answer(chooser, MediaStore.ACTION_VIDEO_CAPTURE, stored("long.mp4", 15000001, "video/mp4"));
        // The camera is asked for at most 15 seconds and 15000000 bytes; the 15000001-byte
        // recording is one byte over, so even a camera video is refused.
        assertEquals(15, camera.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        // assertEquals(Object, Object) boxes 15000000 as an Integer, so the extra must be stored
        // as an int, not a long.
        assertEquals(15000000, camera.getExtras().get(MediaStore.EXTRA_SIZE_LIMIT));
        assertEquals("The recording is too large", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());

        // Each refusal uses a new chooser, because a refused video finishes the chooser.
        answer(chooser(true), Intent.ACTION_GET_CONTENT, stored("big.mp4", 15000001, "video/mp4"));
        assertEquals("This video is too large", ShadowToast.getTextOfLatestToast());
        // A plain file URI to a text file is not a video, giving the unsupported toast.
        answer(chooser(true), Intent.ACTION_GET_CONTENT, Uri.fromFile(new File("notes.txt")));
        assertEquals("This video is not supported", ShadowToast.getTextOfLatestToast());
        answer(chooser(true), Intent.ACTION_GET_CONTENT, Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "999999")); // no longer in the store
        assertEquals("No image found", ShadowToast.getTextOfLatestToast());
    }
}
