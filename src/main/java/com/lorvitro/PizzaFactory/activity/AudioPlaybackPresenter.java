/*
 * Plays back the recorded clip through the activity's MediaPlayer and moves the progress bar to
 * match. Two flags track the player: preparing runs from prepareAsync until onPrepared, and
 * prepared lasts until hide() or the activity's onStop clears it. activity.isPlaying records
 * whether the user wants sound. start() either resumes a prepared player or configures it and
 * prepares it asynchronously, and onPrepared starts it only if isPlaying is still true, so a pause
 * during preparation holds.
 */
package com.lorvitro.PizzaFactory.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import com.google.common.base.Throwables;

class AudioPlaybackPresenter implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, ProgressUpdater {


    final RecordAudioActivity activity;
    boolean prepared;
    /**
     * True from prepareAsync until onPrepared or hide().
     */
    boolean preparing;
    int maxProgress;

    AudioPlaybackPresenter(final RecordAudioActivity activity) {
        this.activity = activity;
        prepared = false;
    }

    void init() {
        try{
            activity.player.setDataSource(activity.audioSavePath.getAbsolutePath());
            activity.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            activity.player.setOnPreparedListener(this);
            activity.player.setOnCompletionListener(this);
        } catch (Exception e) {
            // IllegalStateException is rethrown to the caller; any other failure, such as from
            // setDataSource, is only logged.
            Throwables.propagateIfInstanceOf(e, IllegalStateException.class);
            Log.e(RecordAudioActivity.TAG, "exception starting playback");
        }
    }

    void start() {
        activity.isPlaying = true;
        if (prepared) {
            activity.player.start();
        } else if (!preparing) {
            // Read here so that position scaling uses the bar's current maximum, which onStart
            // sets to 15000.
            maxProgress = activity.progressBar.getMax();
            init();
            activity.player.prepareAsync();
            preparing = true;
            activity.progressBar.setProgress(0);
        }
    }

    void pause() {
        activity.isPlaying = false;
        if (prepared) {
            activity.player.pause();
        }
    }

    void hide() {
        activity.isPlaying = false;
        // Resetting returns the player to idle, so the next start() runs init() and prepares
        // again.
        if (prepared || preparing) {
            prepared = false;
            preparing = false;
            activity.player.reset();
        }
        activity.playButton.setVisibility(View.INVISIBLE);
    }

    @Override public void onCompletion(MediaPlayer mp) {
        activity.isPlaying = false;
        // If the play button was checked, unchecking it also runs the activity's listener, which
        // calls pause().
        activity.playButton.setChecked(false);
        activity.progressBar.setProgress(0);
    }

    @Override public void onPrepared(MediaPlayer mp) {
        preparing = false;
        prepared = true;
        if (activity.isPlaying) {
            mp.start();
        }
    }

    @Override
    public boolean updateProgress() {
        if (activity.player != null && activity.player.isPlaying()) {
            activity.progressBar.setProgress(seekPositionFromMediaPosition());
        }
        return activity.isPlaying;
    }

    private int seekPositionFromMediaPosition() {
        // Scales the playback position into the bar's range: 3000 ms into a 6000 ms clip with
        // maxProgress 15000 gives 7500.
        return (int)(((double)activity.player.getCurrentPosition() / activity.player.getDuration()) * maxProgress);
    }
}
