package com.lorvitro.PizzaFactory;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;

/**
 * The application: holds the application context and the analytics tracker for code that has no
 * context of its own. RoboGuice reads its modules from the roboguice_modules array resource.
 */
public class ApplicationContextProvider extends Application {

    private static Context context;
    private static Tracker tracker;
    private static String trackerId;
    private static boolean initial = true;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The tracker for the current analytics token. It is made again when a configuration list
     * brings another token.
     */
    public static synchronized Tracker getDefaultTracker() {
        if (tracker == null || !AppConfigurations.AnalyticsToken.equals(trackerId)) {
            trackerId = AppConfigurations.AnalyticsToken;
            tracker = GoogleAnalytics.getInstance(context).newTracker(trackerId);
        }
        return tracker;
    }

    /**
     * True for the first call in this process only: the first session start is the app launch.
     */
    public static synchronized boolean isInitial() {
        boolean wasInitial = initial;
        initial = false;
        return wasInitial;
    }
}
