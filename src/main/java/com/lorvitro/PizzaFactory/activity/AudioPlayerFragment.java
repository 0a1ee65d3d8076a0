/*
 * Streams audio from the URL given at construction and controls it with a CheckBox for play/pause
 * and a SeekBar on a 0 to 10000 scale. afterViews wires the listeners and starts asynchronous
 * preparation. onPrepared marks the player ready and starts it only if play was already requested
 * and the fragment is resumed. While playing, a handler checks progress every 50 ms. Dragging the
 * bar pauses playback, and releasing it seeks to the bar position and resumes. The isPlaying flag
 * holds the requested state and is shared by all these paths.
 */
package com.lorvitro.PizzaFactory.activity;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.google.common.base.Throwables;
import com.lorvitro.PizzaFactory.FragmentBuilder;
import com.lorvitro.PizzaFactory.R;
import com.lorvitro.PizzaFactory.base.BaseFragment;

import roboguice.inject.InjectView;
import roboguice.util.Ln;

@SuppressLint("ValidFragment")
public class AudioPlayerFragment extends BaseFragment implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener {

    String _audioUrl;

    @InjectView(R.id.seek_bar)
    SeekBar seekBar;

    @InjectView(R.id.play_button)
    CheckBox playButton;

    private MediaPlayer player;
    private boolean isPrepared = false;
    boolean isPlaying = false;
    private boolean isSeeking = false;

    /**
     * Fixed resolution of the seek bar, independent of track length; both position conversions
     * scale through it.
     */
    private static final int SEEK_BAR_MAX = 10000;
    private Handler _handler = new Handler();

    public AudioPlayerFragment(String audioUrl) {
        _audioUrl = audioUrl;
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Uses the base class view when it supplies one, otherwise inflates this fragment's own
        // layout.
        return view != null ? view : inflater.inflate(R.layout.fragment_audio_player, container, false);
    }

    public static FragmentBuilder builder(String audioUrl) {
        return new FragmentBuilder(new AudioPlayerFragment(audioUrl));
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        seekBar.setMax(SEEK_BAR_MAX);
        seekBar.setOnSeekBarChangeListener(this);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayState();
            }
        });
        // Runs after the views are bound, because a setup failure disables playButton.
        setupPlayer();
    }

    void setupPlayer() {
        Ln.d("setupPlayer audioUrl=%s", _audioUrl);
        try {
            player = new MediaPlayer();
            player.setDataSource(_audioUrl);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.prepareAsync();
        } catch (Exception e) {
            // An IllegalStateException is rethrown unchanged; any other exception, such as one
            // from setDataSource, is logged and leaves the button disabled.
            Throwables.propagateIfInstanceOf(e, IllegalStateException.class);
            Ln.e(e);
            playButton.setEnabled(false);
        }
    }

    /**
     * The flag flips even when toggleAudioPlayback does nothing because the player is not yet
     * prepared, so a tap during preparation is replayed later by onPrepared.
     */
    void togglePlayState() {
        toggleAudioPlayback();
        if (isPlaying) {
            isPlaying = false;
        } else {
            isPlaying = true;
        }
    }

    private void toggleAudioPlayback() {
        if (player.isPlaying()) {
            player.pause();
        } else if (isPrepared) {
            // Resuming starts from the bar's position, so a drag made while paused takes effect.
            int mediaPosition = mediaPositionFromSeekPosition();
            player.seekTo(mediaPosition);
            startPlayback();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses through togglePlayState so the isPlaying flag is cleared along with the player.
        if (isPlaying)
            togglePlayState();
    }

    @Override
    public void onDestroy() {
        player.release();
        player = null;

        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        isPrepared = true;

        // Without isResumed, a preparation that finishes after the fragment has stopped would
        // start audio in the background.
        if (this.isPlaying && isResumed()) {
            startPlayback();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Clearing isPlaying stops the progress runnable from moving the bar under the user's
        // finger, and isSeeking records that playback must resume on release.
        if (isPrepared && this.isPlaying) {
            this.isPlaying = false;
            isSeeking = true;

            toggleAudioPlayback();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Resumes only if this drag paused playback; a drag while paused only moves the bar.
        if (isPrepared && isSeeking) {
            this.isPlaying = true;
            this.isSeeking = false;

            toggleAudioPlayback();
        }
    }

    void updatePlaybackProgress() {
        _handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isResumed() && isPlaying) {
                        // The bar only moves forward here.
                        boolean needsDisplayUpdate = seekPositionFromMediaPosition() > seekBar.getProgress();
                        if (needsDisplayUpdate) {
                            seekBar.setProgress(seekPositionFromMediaPosition());
                        }
                        // The runnable re-posts itself only while resumed and playing, so pausing,
                        // stopping or seeking ends the loop.
                        updatePlaybackProgress();
                    }
                } catch (RuntimeException e) {
                    Log.e("AudioPlayerFragment_",
                            "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        }, 50);
    }

    private int mediaPositionFromSeekPosition() {
        // For example, progress 2500 on a 200000 ms track gives 2500 / 10000 * 200000 = 50000 ms.
        return (int) (seekBar.getProgress() / (double) SEEK_BAR_MAX * player.getDuration());
    }

    final int seekPositionFromMediaPosition() {
        // For example, 30000 ms into a 120000 ms track gives 0.25 * 10000 = 2500.
        return (int) (player.getCurrentPosition() / (double) player.getDuration() * SEEK_BAR_MAX);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // At the end of the track the bar and button are reset so the next tap plays from the
        // start.
        isPlaying = false;
        seekBar.setProgress(0);
        playButton.setChecked(false);
    }

    private void startPlayback() {
        // The first progress check runs 50 ms after start, because it is posted with a delay.
        updatePlaybackProgress();
        player.start();
    }
}
