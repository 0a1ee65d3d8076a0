/*
 * Robolectric tests drive the photo editor the way a user would, with button clicks and synthetic
 * touch events on its paint and crop overlays. camera() plays the part of the device camera by
 * writing a JPEG to the output URI and returning RESULT_OK. header() taps the clickable button in
 * the right-hand header holder, which confirms a step or finishes the editor. The first test runs
 * a full edit, checks that the result is a JPEG the size of the crop rectangle, and posts it with
 * a shout. The second test checks that undone or unconfirmed edits end with RESULT_UNMODIFIED and
 * the original file. The third test opens the editor through its static start method.
 */
package com.lorvitro.PizzaFactory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.dto.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditActivityTest {

    /** The camera app writes its JPEG where the intent asked and answers OK, as on the device. */
    static void camera(Activity chooser) throws Exception {
        // The capture intent is the last activity the chooser started, and the checks below
        // require it to be ACTION_IMAGE_CAPTURE.
        Intent capture = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 640x480 black JPEG is written at the EXTRA_OUTPUT path, and the result is delivered
        // with null data, so the app must read the photo from the URI it supplied.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
        shadowOf(chooser).receiveResult(capture, Activity.RESULT_OK, null);
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both the current uptime, and metaState is 0; the caller
        // chooses the action and coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    static void header(Activity activity) {
        // The header holder may contain several views, so the one with a click listener is the one
        // tapped.
        AppDriver.find(AppDriver.shown(activity, R.id.nav_button_right_holder), View::hasOnClickListeners).performClick();
    }

    /** A camera photo, rotated, painted (the stroke kept across a change of tool), inverted and cropped, comes back as a JPEG and is posted with the shout. */
    @Test
    public void anEditedCameraPhotoIsPostedWithTheShout() throws Exception {
        MainNavigationActivity main = AppDriver.signUpToMain();
        Activity chooser = AppDriver.addMedia(main, "Photo From Camera");
        camera(chooser);
        PhotoEditActivity editor = (PhotoEditActivity) AppDriver.next(chooser);

        AppDriver.click(editor, R.id.rotate_cw_button);
        AppDriver.click(editor, R.id.photo_brush);
        AppDriver.click(editor, R.id.brush_1_4);
        AppDriver.click(editor, R.id.photo_brush_color);
        AppDriver.click(editor, R.id.brush_color_blue);
        // A down, move, up sequence from (20,20) to (80,60) draws one blue stroke with the brush
        // size chosen above.
        touch(editor.paintOverlay, MotionEvent.ACTION_DOWN, 20, 20);
        touch(editor.paintOverlay, MotionEvent.ACTION_MOVE, 80, 60);
        touch(editor.paintOverlay, MotionEvent.ACTION_UP, 80, 60);
        int height = editor.paintOverlay.getHeight();
        AppDriver.click(editor, R.id.photo_revert);
        assertEquals("the stroke's frame keeps its size (a new size starts a blank bitmap)", height, editor.paintOverlay.getHeight());
        AppDriver.click(editor, R.id.photo_filters);
        AppDriver.click(editor, R.id.invertFilterButton);
        // This tap confirms the invert preview, so it becomes part of the edited photo.
        header(editor);
        AppDriver.click(editor, R.id.photo_revert);
        AppDriver.click(editor, R.id.headerAction1);
        touch(editor.cropOverlay, MotionEvent.ACTION_DOWN, 0, 0);
        touch(editor.cropOverlay, MotionEvent.ACTION_MOVE, 30, 20);
        touch(editor.cropOverlay, MotionEvent.ACTION_UP, 30, 20);
        // The crop rectangle is copied before the confirming tap, because confirming may reset the
        // overlay.
        Rect cut = new Rect(editor.cropOverlay.getCropRect());
        // The first tap confirms the crop and the second finishes the editor with its result.
        header(editor);
        header(editor);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("image/jpeg", shadowOf(editor).getResultIntent().getType());
        BufferedImage saved = ImageIO.read(new File(shadowOf(editor).getResultIntent().getData().getPath()));
        // The saved file's dimensions must match the copied crop rectangle exactly.
        assertEquals(cut.width() + "x" + cut.height(), saved.getWidth() + "x" + saved.getHeight());
        assertEquals(30, cut.left);
        AppDriver.back(editor, chooser);
        AppDriver.back(chooser, main);
        AppDriver.type(main, R.id.shout_text, "Tonight's special");
        AppDriver.click(main, R.id.button_create_shout);
        // The user's shouts are fetched from the server to confirm the new shout carries a
        // picture.
        String mine = TestServer.call(null, "GET", "/api/v1/users/" + AppSession.getUser().getId() + "/shouts");
        assertTrue(mine, mine.contains("\"type\":\"Picture\""));
    }

    /** An undone stroke and unconfirmed filter previews (undone, or dropped by another tool) leave the photo unmodified. */
    @Test
    public void undoneStrokesAndUnconfirmedFiltersLeaveThePhotoUnmodified() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "pie.jpg");
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The editor is started directly with PHOTO_FILE pointing at the cache file, with no
        // camera step.
        PhotoEditActivity editor = (PhotoEditActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), PhotoEditActivity.class)
                .putExtra(PhotoEditActivity.PHOTO_FILE, Uri.fromFile(photo)));
        AppDriver.click(editor, R.id.photo_brush);
        touch(editor.paintOverlay, MotionEvent.ACTION_DOWN, 20, 20);
        touch(editor.paintOverlay, MotionEvent.ACTION_MOVE, 80, 60);
        touch(editor.paintOverlay, MotionEvent.ACTION_UP, 80, 60);
        // headerAction while painting undoes the stroke, which leaves the paint overlay blank.
        AppDriver.click(editor, R.id.headerAction);
        assertTrue(editor.paintOverlay.isBlank());

        AppDriver.click(editor, R.id.photo_filters);
        AppDriver.click(editor, R.id.sepiaFilterButton);
        AppDriver.click(editor, R.id.headerAction);
        // Undoing the sepia preview puts the very same editedPhoto bitmap back in the view.
        assertSame(editor.editedPhoto, ((BitmapDrawable) editor.photoView.getDrawable()).getBitmap());
        AppDriver.click(editor, R.id.pixelateFilterButton);
        // The pixelate preview is shown at the width of photoWithEdits.
        assertEquals(editor.photoWithEdits.getWidth(), editor.photoView.getDrawable().getIntrinsicWidth());
        AppDriver.click(editor, R.id.photo_brush);
        // Switching to the brush drops the unconfirmed preview and restores editedPhoto.
        assertSame(editor.editedPhoto, ((BitmapDrawable) editor.photoView.getDrawable()).getBitmap());

        header(editor);
        assertEquals(PhotoEditActivity.RESULT_UNMODIFIED, shadowOf(editor).getResultCode());
        // With nothing changed, the result carries RESULT_UNMODIFIED and the original file URI.
        assertEquals(Uri.fromFile(photo), shadowOf(editor).getResultIntent().getData());
    }

    /** PhotoEditActivity.start (a public call nothing in the app makes) opens the editor on the photo without asking for a result. */
    @Test
    public void startOpensTheEditorOnThePhoto() throws Exception {
        Activity caller = AppDriver.launch();
        File photo = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "slice.jpg");
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        PhotoEditActivity.start(caller, Uri.fromFile(photo));
        PhotoEditActivity editor = (PhotoEditActivity) AppDriver.next(caller);
        // The shown bitmap keeps the source width of 320, so the photo was loaded unscaled.
        assertEquals(320, ((BitmapDrawable) editor.photoView.getDrawable()).getBitmap().getWidth());
    }
}
