package com.lorvitro.PizzaFactory.activity;

/**
 * Called on each timer tick to refresh the progress bar.
 */
interface ProgressUpdater {

    /**
     * 
     * @return true while the tracked recording or playback is still active
     */
    boolean updateProgress();
}
