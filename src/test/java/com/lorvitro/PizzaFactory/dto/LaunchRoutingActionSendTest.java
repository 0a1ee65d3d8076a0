/*
 * Checks how the app handles an ACTION_SEND intent from another app after sign-up: shared text
 * opens a new post that already holds the text, and a shared picture is attached to the post only
 * when it is not a file in the app's own files directory. Pictures reach the app through a content
 * URI that Robolectric's shadow content resolver backs with a cursor and an input stream. A
 * separate test swaps in a server whose seeded config lacks one feature, then checks for a toast
 * and a finishing activity. It restores the shared server in a finally block.
 */
package com.lorvitro.PizzaFactory.dto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.FragmentWrapperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.StreamSupport;

import stubs.server.Server;

@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingActionSendTest {

    /** Text shared from another app opens a new post filled with it. */
    @Test
    public void sharedTextOpensANewPostFilledWithIt() {
        AppDriver.signUpToMain();
        // AppDriver.next returns the activity that the share intent starts, so the asserts act on
        // the screen the intent routes to.
        Activity post = AppDriver.next(AppDriver.open(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Best crust in town")));
        assertTrue(post instanceof FragmentWrapperActivity);
        assertTrue(AppDriver.texts(post).contains("Best crust in town"));
    }

    /** Shares a picture that a gallery app's provider names by its file, then posts it; returns what the server holds of the user's posts. */
    private static String sharePictureAndPost(File picture) throws Exception {
        // The test copies the picture from the stub server's media before any URI points at it, so
        // both the cursor path and the stream below read real bytes.
        Files.copy(Path.of("stubs/server/media/home.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // nanoTime makes each URI distinct, so the second call in one test registers fresh cursor
        // and stream entries rather than meeting the first call's.
        Uri uri = Uri.parse("content://com.example.gallery/photos/" + System.nanoTime());
        RoboCursor row = new RoboCursor();
        // The cursor offers one column, the file path, so a query on the URI resolves to the
        // picture's location on disk.
        row.setColumnNames(List.of(MediaStore.MediaColumns.DATA));
        row.setResults(new Object[][]{{picture.getPath()}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, row);
        // The stream is registered separately, so opening the URI returns the picture's bytes as
        // well as its path.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new FileInputStream(picture));
        Activity post = AppDriver.next(AppDriver.open(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)));
        // The test waits for the thumbnail drawable before typing, so the post is sent only after
        // the picture has loaded.
        TestServer.waitFor(() -> ((ImageView) post.findViewById(R.id.createshoutfragment_v3_mediathumbnail)).getDrawable() != null);
        AppDriver.type(post, R.id.shout_text, "Hot out of the oven");
        AppDriver.click(post, R.id.button_create_shout);
        // The test reads the posts back from the server, so the caller can look in the returned
        // JSON for the message and a "Picture" field.
        return TestServer.call(null, "GET", "/api/v2/featureTabGroups/161");
    }

    @Test
    public void aSharedPictureIsAttachedUnlessItIsAFileOfTheAppsOwn() throws Exception {
        AppDriver.signUpToMain();
        // A file under getFilesDir belongs to the app itself, so the post keeps its text but gets
        // no picture.
        String posts = sharePictureAndPost(new File(RuntimeEnvironment.getApplication().getFilesDir(), "crust.png"));
        assertTrue(posts.contains("Hot out of the oven"));
        assertFalse(posts.contains("\"Picture\""));
        // createTempFile puts the file outside the app's files directory, so this time the
        // returned posts do contain a "Picture" field.
        assertTrue(sharePictureAndPost(File.createTempFile("crust", ".png")).contains("\"Picture\""));
    }

    @Test
    public void anAppWithoutPostingSaysSharingIsNotAvailable() {
        TestServer.get();
        // Removes the first Features entry whose FeatureCode is 5 from a seeded config;
        // findFirst().get() throws if no such entry exists. TestServer.use makes this server the
        // one the app talks to.
        Server own = TestServer.use(TestServer.seeded(0, config -> config.getAsJsonArray("Features")
                .remove(StreamSupport.stream(config.getAsJsonArray("Features").spliterator(), false)
                        .filter(feature -> feature.getAsJsonObject().get("FeatureCode").getAsInt() == 5).findFirst().get())));
        try {
            AppDriver.signUpToMain();
            Activity next = AppDriver.next(AppDriver.open(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Hi")));
            assertTrue(ShadowToast.showedToast("Sharing to this app is not available."));
            // After the toast, the activity the share opened must already be closing rather than
            // staying on screen.
            assertTrue(next.isFinishing());
        } finally {
            // The shared server is put back before this one stops, so later tests never point at a
            // stopped server.
            TestServer.use(TestServer.get());
            own.stop();
        }
    }
}
