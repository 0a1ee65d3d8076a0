/*
 * Robolectric tests drive the audio recorder with its record and play toggles. Robolectric's
 * MediaPlayer shadow is told how long the clip is, so that playback can be advanced with the main
 * looper. save() taps the clickable view in the right header holder. The first test records a
 * clip, plays it back and posts it with a shout. The second test covers saving with nothing
 * recorded, the 15-second limit, and cancelling with back.
 */
package com.lorvitro.PizzaFactory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RecordAudioActivityTest {

    static void save(RecordAudioActivity recorder) {
        // The header holder may contain several views, so the one with a click listener is the one
        // tapped.
        AppDriver.find(AppDriver.shown(recorder, R.id.nav_button_right_holder), View::hasOnClickListeners).performClick();
    }

    /** A voice clip is recorded, played back and posted with the shout. */
    @Test
    public void aRecordedClipIsPlayedBackAndPosted() throws Exception {
        MainNavigationActivity main = AppDriver.signUpToMain();
        RecordAudioActivity recorder = (RecordAudioActivity) AppDriver.addMedia(main, "Audio");

        // The first click on the record toggle starts recording, and the second click below stops
        // it.
        AppDriver.click(recorder, R.id.record_audio_checked_audio_record_button);
        // the device's recorder writes the clip, which its player then knows as 3 s long
        Files.write(recorder.audioSavePath.toPath(), new byte[] {0x23, 0x21, 0x41, 0x4d, 0x52});
        // MediaInfo(3000, 0) gives the shadow player a 3000 ms duration and no preparation delay,
        // so playback can be timed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorder.audioSavePath.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        AppDriver.click(recorder, R.id.record_audio_checked_audio_record_button);
        AppDriver.click(recorder, R.id.record_audio_checked_audio_play_button);
        // After 1 s the clip is still playing; 3 s more, 4 s in all, passes its 3 s end, and the
        // play toggle is unchecked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(recorder.player.isPlaying());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(recorder.playButton.isChecked());
        save(recorder);

        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        // The recorder returns its clip with the type audio/3gpp.
        assertEquals("audio/3gpp", shadowOf(recorder).getResultIntent().getType());
        AppDriver.back(recorder, main);
        AppDriver.click(main, R.id.button_create_shout);
        String mine = TestServer.call(null, "GET", "/api/v1/users/" + AppSession.getUser().getId() + "/shouts");
        assertTrue(mine, mine.contains("\"type\":\"Audio\""));
    }

    @Test
    public void recordingStopsAtFifteenSecondsAndNothingRecordedCannotBeSaved() {
        RecordAudioActivity recorder = (RecordAudioActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), RecordAudioActivity.class));
        save(recorder);
        // Saving with no clip only shows a toast and keeps the screen open.
        assertEquals("Cannot save: nothing recorded.", ShadowToast.getTextOfLatestToast());
        assertFalse(recorder.isFinishing());

        AppDriver.click(recorder, R.id.record_audio_checked_audio_record_button);
        // The recorder is set to a maximum of 15000 ms.
        assertEquals(15000, shadowOf(recorder.recorder).getMaxDuration());
        // onInfo is called directly to play the part of the recorder reaching its limit, which
        // must stop recording and show the play button.
        recorder.onInfo(recorder.recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        assertFalse(recorder.recordButton.isChecked());
        assertTrue(recorder.playButton.isShown());
        AppDriver.click(recorder, R.id.record_audio_checked_audio_record_button);
        // Starting a new recording hides the play button, since the earlier clip is being
        // replaced.
        assertFalse(recorder.playButton.isShown());

        recorder.onBackPressed();
        // Back ends the screen with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());
        assertTrue(recorder.isFinishing());
    }
}
