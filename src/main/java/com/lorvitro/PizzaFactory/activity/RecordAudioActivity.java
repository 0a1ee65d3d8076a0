/*
 * Lets the user record a voice clip of at most 15 seconds into a fixed cache file, play it back,
 * and return it as the activity result. The record and play check boxes drive everything through
 * onCheckedChanged. Recording uses a MediaRecorder held here, while playback is delegated to
 * AudioPlaybackPresenter, which reads and writes this activity's fields directly. Both media
 * objects are created in onStart and released in onStop, so hasAudio is the state that survives
 * between them. A CountDownTimer polls a ProgressUpdater each second to move the shared progress
 * bar.
 */
package com.lorvitro.PizzaFactory.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.common.base.Throwables;
import com.fenbefen.android.util.ImpossibleException;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.navigation.NavigationTitleBar;

import java.io.File;
import java.io.IOException;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import roboguice.util.Ln;

@ContentView(R.layout.activity_record_audio)
public class RecordAudioActivity extends BaseActivity implements MediaRecorder.OnInfoListener, CompoundButton.OnCheckedChangeListener {

    // /////////////////////////////////////////////
    // fields - public
    // /////////////////////////////////////////////
    public static final String EXTRA_DELETE_FILE_OK = RecordAudioActivity.class.getPackage() + "/delete_ok";

    // /////////////////////////////////////////////
    // fields - private
    // /////////////////////////////////////////////
    private static final String AUDIO_FILE_NAME = "shoutAudio.3gp";
    /**
     * AudioPlaybackPresenter also uses this as its log tag.
     */
    static final String TAG = RecordAudioActivity.class.getSimpleName();

    // /////////////////////////////////////////////
    // fields - injected
    // /////////////////////////////////////////////

    @InjectView(R.id.record_audio_checked_audio_record_button)
    CheckBox recordButton;
    @InjectView(R.id.record_audio_checked_audio_play_button)
    CheckBox playButton;
    @InjectView(R.id.record_audio_audio_progress)
    ProgressBar progressBar;

    // /////////////////////////////////////////////
    // fields - internal
    // /////////////////////////////////////////////
    File audioSavePath;
    /**
     * Null between onStop and the next onStart.
     */
    MediaRecorder recorder;
    MediaPlayer player;
    /**
     * Shares this activity's player, progress bar, play button and isPlaying flag.
     */
    AudioPlaybackPresenter playbackPresenter = new AudioPlaybackPresenter(this);
    boolean isRecording = false;
    boolean isPlaying = false;
    /**
     * Set only after a recording stops cleanly. saveAudio refuses to finish without it, and
     * onStart reshows the play button from it.
     */
    boolean hasAudio = false;

    // /////////////////////////////////////////////
    // lifecycle methods
    // /////////////////////////////////////////////

    @Override
    protected void init() {
        super.init();
        // A fixed name in the cache directory, so each new recording overwrites the previous clip.
        audioSavePath = new File(getCacheDir(), AUDIO_FILE_NAME);
        navigationTitleBar = new NavigationTitleBar(this, "New Voice Shout", false);
        navigationTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        navigationTitleBar.setRightImageButton(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAudio();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goBack();
    }

    @Override
    public String screenName() {
        return "RecordAudio";
    }

    @Override
    protected void onStart() {
        super.onStart();
        recorder = new MediaRecorder();
        player = new MediaPlayer();
        // 15000 matches the recorder's 15000 ms limit, so elapsed milliseconds map straight onto
        // the bar, and playback scales into the same range.
        progressBar.setMax(15000);
        recordButton.setOnCheckedChangeListener(this);
        playButton.setOnCheckedChangeListener(this);
        if (hasAudio) {
            playButton.setVisibility(View.VISIBLE);
        }
    }

    void goBack() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    void saveAudio() {
        // Stopping first finalizes the file and sets hasAudio before the check below.
        if (isRecording) {
            stopRecording();
        }
        if (hasAudio) {
            // Returns the file URI typed as audio/3gpp, plus a flag saying the caller may delete
            // the file.
            setResult(Activity.RESULT_OK, new Intent()
                .setDataAndType(Uri.fromFile(audioSavePath), "audio/3gpp")
                .putExtra(EXTRA_DELETE_FILE_OK, true));
            finish();
        } else {
            Toast.makeText(this, "Cannot save: nothing recorded.", Toast.LENGTH_LONG).show();
        }
    }

    void setupRecorder() {
        recorder.setOnInfoListener(this);
        // Uses the microphone when the platform reports any audio source, and the default source
        // otherwise.
        if (MediaRecorder.getAudioSourceMax() > 0) recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        else recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        // MediaRecorder needs this order: the source first, then the output format, then the
        // encoder and output file, all before prepare.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setMaxDuration(15000);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(audioSavePath.getAbsolutePath());
    }

    void startPlaying() {
        try {
            playbackPresenter.start();
            updateProgress(playbackPresenter);
        } catch (Exception e) {
            // An IllegalStateException propagates; any other failure to start playback is only
            // logged.
            Throwables.propagateIfInstanceOf(e, IllegalStateException.class);
            Ln.e(e);
        }
    }

    void stopPlaying() {
        playbackPresenter.pause();
    }
    void startRecording() {
        // Resets the player and hides the play button, because the new recording overwrites the
        // file being played.
        playbackPresenter.hide();
        try {
            setupRecorder();
            // The recorder is configured anew on every start, because stop and reset both return
            // it to its initial state.
            recorder.prepare();
            recorder.start();
            isRecording = true;
            updateProgress(new RecorderProgressUpdater(this));
        } catch (IllegalStateException e) {
            throw new ImpossibleException(e);
        } catch (IOException e) {
            // An IOException from prepare leaves isRecording false, so no progress timer is
            // started.
            Ln.e(e, "Got exception while recording shout.");
        }
    }

    void stopRecording() {
        if (isRecording) {
            try {
                recorder.stop();
                isRecording = false;
                progressBar.setProgress(0);
                playButton.setVisibility(View.VISIBLE);
                // Play becomes available only after a stop that succeeds.
                hasAudio = true;
            } catch (RuntimeException e) {
                Ln.e(e, "Got exception while stopping shout recording.");
                // A failed stop leaves the recorder in its error state; reset lets it record again.
                recorder.reset();
                isRecording = false;
                progressBar.setProgress(0);
                // MediaRecorder.stop throws when no valid audio was captured, so the clip counts
                // as absent.
                hasAudio = false;
            }
        }
    }

    @Override
    protected void onStop() {
        if (isRecording) {
            stopRecording();
            // Unchecking runs onCheckedChanged, whose stopRecording call returns at once because
            // isRecording is already false.
            recordButton.setChecked(false);
        }
        // Both media objects are released and nulled here; onStart creates fresh ones.
        recorder.reset();
        recorder.release();
        recorder = null;
        player.reset();
        player.release();
        player = null;
        // onStart makes a new player, which is neither preparing nor prepared.
        playbackPresenter.prepared = false;
        playbackPresenter.preparing = false;
        super.onStop();
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            // The recorder has stopped itself at the 15000 ms limit. Unchecking runs stopRecording
            // through the listener, which sets hasAudio.
            recordButton.setChecked(false);
            playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts a timer with a lifetime of 60 seconds that ticks once per second, updating the given progress on each tick.
     */
    void updateProgress(final ProgressUpdater updater) {
        new CountDownTimer(60000L, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks are one second apart, so a recording 4200 ms in shows 4200 of 15000 until
                // the next tick.
                updater.updateProgress();
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Compares by identity, because both check boxes share this listener.
        if (compoundButton == recordButton) {
            if (checked) {
                startRecording();
            } else {
                stopRecording();
            }

        } else if (compoundButton == playButton) {
            if (checked) {
                startPlaying();
            } else {
                stopPlaying();
            }
        }
    }


}
