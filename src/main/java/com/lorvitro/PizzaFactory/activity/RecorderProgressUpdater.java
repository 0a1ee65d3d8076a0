/*
 * Reports recording progress as the milliseconds elapsed since this object was created, but only
 * while the activity is recording.
 */
package com.lorvitro.PizzaFactory.activity;

class RecorderProgressUpdater implements ProgressUpdater {

    final RecordAudioActivity activity;
    long startTime;
    RecorderProgressUpdater(final RecordAudioActivity activity) {
        this.activity = activity;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public boolean updateProgress() {
        if (activity.isRecording) {
            long elapsed = System.currentTimeMillis() - startTime;
            // Elapsed milliseconds go straight onto the bar, whose maximum is 15000 ms.
            activity.progressBar.setProgress((int) elapsed);
        }
        return activity.isRecording;
    }
}
