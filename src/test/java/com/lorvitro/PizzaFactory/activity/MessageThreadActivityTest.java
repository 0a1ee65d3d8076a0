/*
 * Tests a message conversation opened from the recipient chooser. thread() signs up, befriends a
 * user kept in the kim field, can post one message part from each side, and opens the
 * conversation. send() types, taps upload and waits for a new row or a toast. The tests check
 * message sides, accented text, photo, video and voice media, the empty-content dialog, the
 * refused-upload toast, and edit-mode deletion before a voice message plays.
 */
package com.lorvitro.PizzaFactory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.ListView;

import com.lorvitro.PizzaFactory.AppDriver;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.TestServer;
import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.ShoutInterface;
import com.lorvitro.PizzaFactory.dto.UserCreationResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageThreadActivityTest {
    /**
     * Set by thread(); stored() and the friend's post depend on it, so every test calls thread()
     * first.
     */
    private UserCreationResponse kim;

    /** Signs up, befriends Kim, has me then Kim post a message part each (when given) and opens the conversation from the chooser. */
    private MessageThreadActivity thread(String... myPartThenKims) {
        MainNavigationActivity main = AppDriver.signUpToMain();
        kim = AppDriver.friend("Kim");
        // The strings are read as two name and value pairs: indexes 0 and 1 are my part, 2 and 3
        // the friend's, so passing one to three strings would throw.
        if (myPartThenKims.length > 0) {
            TestServer.call(null, "POST", "/api/v1/shouts", "visibility", "Message", "users", "" + kim.getUser().getId(),
                    myPartThenKims[0], myPartThenKims[1]);
            // Posting with the friend's token makes this part come from them, addressed to my user
            // id.
            TestServer.call(kim.getToken().toString(), "POST", "/api/v1/shouts", "visibility", "Message", "users", "" + AppSession.getUser().getId(),
                    myPartThenKims[2], myPartThenKims[3]);
        }
        Activity chooser = MessageRecipientChooserActivityTest.chooser(main);
        ListView friends = chooser.findViewById(android.R.id.list);
        // The friend is the only row, so position 0 opens the conversation with them.
        friends.performItemClick(friends.getChildAt(0), 0, 0);
        return (MessageThreadActivity) AppDriver.next(chooser);
    }

    private String stored() {
        return TestServer.call(null, "GET", "/api/v1/messages/" + kim.getUser().getId());
    }

    private static void send(MessageThreadActivity thread, String text) {
        // The count before sending is the baseline that the wait below compares against.
        int rows = thread._list.getCount();
        AppDriver.type(thread, R.id.messageInput, text);
        AppDriver.click(thread, R.id.uploadMessageButton);
        // Ending on either a new row or a toast lets the same helper serve sends that fail.
        TestServer.waitFor(() -> thread._list.getCount() > rows || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void theServersMessagesShowAndASentReplyIsAppendedOnMySide() {
        MessageThreadActivity thread = thread("message", "Old news", "message", "Hi Pat");
        assertTrue(AppDriver.texts(thread).containsAll(List.of("Old news", "Hi Pat")));
        send(thread, "Hi Kim");

        // One earlier message each way plus the reply gives three rows.
        assertEquals(3, thread._list.getCount());
        // View types are MessageSide ordinals: row 0 is my earlier message, row 1 the friend's,
        // and row 2 my new reply.
        assertEquals(MessageSide.Right.ordinal(), thread._list.getAdapter().getItemViewType(0));
        assertEquals(MessageSide.Left.ordinal(), thread._list.getAdapter().getItemViewType(1));
        assertEquals(MessageSide.Right.ordinal(), thread._list.getAdapter().getItemViewType(2));
        assertTrue(stored().contains("\"message\":\"Hi Kim\""));
    }

    @Test
    public void aReplyWithAccentsArrivesAsTyped() {
        MessageThreadActivity thread = thread();
        // Accented characters check that the text reaches the server unchanged by encoding.
        send(thread, "Café à huit?");
        assertTrue(stored(), stored().contains("\"message\":\"Café à huit?\""));
    }

    @Test
    public void aPhotoAVideoAndAVoiceClipAreSentAsTheMessagesMedia() throws Exception {
        MessageThreadActivity thread = thread();
        AppDriver.click(thread, R.id.mediaOptionsButton);
        AppDriver.click(thread, R.id.addPhotoButton);
        Activity photo = AppDriver.next(thread);
        AppDriver.photo(photo);
        // back returns the thread, and an empty text sends just the attached photo.
        send(AppDriver.back(photo, thread), "");

        AppDriver.click(thread, R.id.mediaOptionsButton);
        AppDriver.click(thread, R.id.addVideoButton);
        Activity video = AppDriver.next(thread);
        File clip = new File(video.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[]{4, 5, 6});
        // A three-byte file in the video screen's cache is returned as the camera result, so the
        // chooser has a real file to pass on.
        shadowOf(video).receiveResult(shadowOf(video).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        TestServer.waitFor(video::isFinishing);
        send(AppDriver.back(video, thread), "");

        AppDriver.click(thread, R.id.mediaOptionsButton);
        AppDriver.click(thread, R.id.addAudioButton);
        RecordAudioActivity voice = (RecordAudioActivity) AppDriver.next(thread);
        voice.recordButton.performClick();
        // The second click stops recording; the save file is then written so it has bytes to send.
        voice.recordButton.performClick();
        Files.write(voice.audioSavePath.toPath(), new byte[]{7, 8, 9});
        // The title bar's right button confirms the recording and returns to the thread.
        AppDriver.titleBarRight(voice);
        send(AppDriver.back(voice, thread), "");

        // Each media send adds one row, so three sends leave three rows.
        assertEquals(3, thread._list.getCount());
        for (String type : new String[]{"Picture", "Video", "Audio"}) {
            assertTrue(type, stored().contains("\"type\":\"" + type + "\""));
        }
    }

    @Test
    public void anEmptyMessageAsksForContentAndARefusedOneToastsTheFailure() {
        MessageThreadActivity thread = thread();
        AppDriver.click(thread, R.id.uploadMessageButton);
        assertNotNull(thread.getSupportFragmentManager().findFragmentByTag("ContentRequired"));

        // Deleting my user on the server makes the next upload be refused.
        TestServer.call(null, "DELETE", "/api/v1/users/" + AppSession.getUser().getId());
        send(thread, "Anyone there?");
        assertEquals("Failed to upload message.", ShadowToast.getTextOfLatestToast());
        // The refused message is not added, so the list stays empty.
        assertEquals(0, thread._list.getCount());
    }

    @Test
    public void editModeDeletesAMessageAndTappingAVoiceMessagePlaysIt() {
        // The friend's part goes under the audio field, so row 1 is a voice message and becomes
        // row 0 once my text is removed.
        MessageThreadActivity thread = thread("message", "Old news", "audio", "RIFF");
        // This menu item turns on the edit mode whose per-row remove button is clicked next.
        shadowOf(thread).clickMenuItem(R.id.action_messages_patient);
        thread._list.getChildAt(0).findViewById(R.id.removeButton).performClick();
        assertEquals(1, thread._list.getCount());
        TestServer.waitFor(() -> !stored().contains("Old news"));

        String url = ((ShoutInterface) thread._list.getItemAtPosition(0)).getMediaContents()[0].getUrl();
        // The media-player shadow plays only sources registered here, given a 2000 ms duration and
        // no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 0));
        thread._list.performItemClick(thread._list.getChildAt(0), 0, 0);
        AudioPlayerDialog dialog = (AudioPlayerDialog) AppDriver.settle(thread).getSupportFragmentManager().findFragmentByTag("AudioPlaybackDialog");
        AudioPlayerFragment player = (AudioPlayerFragment) dialog.getChildFragmentManager().findFragmentByTag("AudioPlayer");
        player.playButton.performClick();
        AppDriver.settle(thread);
        // The fragment's player field is read by reflection to check that playback actually
        // started.
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(player, "player")).isPlaying());
    }
}
