package com.lorvitro.PizzaFactory;

import android.app.Activity;

/**
 * Counts the app's started activities. Bound as a singleton, so every activity and the push
 * receiver share one count.
 */
public class AppRunningState {

    private int startedActivities = 0;

    public synchronized void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    public synchronized void onActivityStopped(Activity activity) {
        if (startedActivities > 0)
            startedActivities--;
    }

    /**
     * True while at least one activity of the app is started, i.e. the app is in the foreground.
     */
    public synchronized boolean isActive() {
        return startedActivities > 0;
    }
}
