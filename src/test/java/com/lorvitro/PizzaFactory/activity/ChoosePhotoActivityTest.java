/*
 * Exercises the photo chooser in two set-ups: camera with the edit screen, or gallery without it.
 * The camera test leaves the photo unedited and expects the chooser to return the cache file it
 * wrote, marked as deletable. The gallery test backs a media-store row with a real JPEG, then
 * answers the picker with three URIs: a missing file, a store id with no row, and the stored
 * image. Only the stored image is accepted, returned as its file path with its MIME type and not
 * deletable. A cancelled picker cancels and finishes the chooser.
 */
package com.lorvitro.PizzaFactory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorvitro.PizzaFactory.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ChoosePhotoActivityTest {

    /**
     * Both extras must be on the intent before AppDriver.start; gallery picks the source, and
     * editor decides whether the edit screen follows a camera shot.
     */
    static Activity chooser(boolean gallery, boolean editor) {
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ChoosePhotoActivity.class)
                .putExtra("gallery", gallery).putExtra("showEditor", editor));
    }

    @Test
    public void anUneditedCameraPhotoComesBackAsTakenAndDeletable() throws Exception {
        Activity chooser = chooser(false, true);
        PhotoEditActivityTest.camera(chooser);
        PhotoEditActivity editor = (PhotoEditActivity) AppDriver.next(chooser);
        PhotoEditActivityTest.header(editor);
        // The editor reports RESULT_UNMODIFIED when the photo was left as taken, yet the chooser
        // still answers its own caller with RESULT_OK.
        assertEquals(PhotoEditActivity.RESULT_UNMODIFIED, shadowOf(editor).getResultCode());

        AppDriver.back(editor, chooser);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent photo = shadowOf(chooser).getResultIntent();
        assertEquals(new File(chooser.getExternalCacheDir(), "newShoutPhoto.jpg").getPath(), photo.getData().getPath());
        // The camera file sits in the app's cache, so the caller is told it may delete it.
        assertTrue(photo.getBooleanExtra(ChoosePhotoActivity.EXTRA_DELETE_FILE_OK, false));
    }

    @Test
    public void aGalleryImageComesBackAsItsFileAndAnythingElseIsRefused() throws Exception {
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "crust.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri image = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file;
        // The DATA column gives the path the store assigned to the new row; the image is written
        // there so the chooser finds a readable file.
        try (Cursor row = media.query(image, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            file = new File(row.getString(0));
        }
        file.getParentFile().mkdirs();
        // A blank 64 by 48 RGB image encoded as JPEG gives the chooser a real image file at that
        // path.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);

        Activity chooser = chooser(true, false);
        Intent pick = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // This name is in the same folder but no file was written under it, so the chooser must
        // refuse it with a toast and stay open.
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(file.getParent(), "gone.jpg"))));
        assertEquals("Could not select the photo", ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());
        // Clearing the recorded toasts makes the next assertion prove that a new toast was shown
        // for the next result.
        ShadowToast.reset();
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "999999")));
        assertEquals("Could not select the photo", ShadowToast.getTextOfLatestToast()); // no longer in the store
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(file.getPath(), shadowOf(chooser).getResultIntent().getData().getPath());
        assertEquals("image/jpeg", shadowOf(chooser).getResultIntent().getType());
        // A gallery file is the user's own, so it must come back without the delete flag.
        assertFalse(shadowOf(chooser).getResultIntent().getBooleanExtra(ChoosePhotoActivity.EXTRA_DELETE_FILE_OK, false));

        chooser = chooser(true, false);
        // RESULT_CANCELED with null data is how the user backing out of the picker arrives.
        shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
        assertTrue(chooser.isFinishing());
    }
}
