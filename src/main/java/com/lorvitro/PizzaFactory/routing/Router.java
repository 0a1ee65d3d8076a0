/*
 * Chooses which activity an incoming launch should open and builds the intent for it, copying
 * every extra across. The main navigation activity is the default; the "EXTERNAL_CALLS" extra can
 * select another target.
 */
package com.lorvitro.PizzaFactory.routing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorvitro.PizzaFactory.activity_v3.MainNavigationActivity;
import com.lorvitro.PizzaFactory.dto.LaunchRoutingActionSend;
import com.lorvitro.PizzaFactory.dto.LaunchRoutingData;

public class Router {

    /**
     * The extras must not be null. The returned intent always carries them unchanged.
     */
    public static Intent createRoutingIntent(Activity activity, Bundle extras) {
        Class<?> activityClass = MainNavigationActivity.class;
        LaunchRoutingData launchData = null;
        // The -1 default never equals an ordinal, so a missing "EXTERNAL_CALLS" extra keeps the
        // default activity.
        if (extras.getInt("EXTERNAL_CALLS", -1) == LaunchRoutingActionSend.getExternalCall().ordinal()) {
            activityClass = LaunchRoutingActionSend.getActivityClass();
            launchData = new LaunchRoutingActionSend();
        }

        // finish() only ends the calling activity. The intent is still built and returned
        // afterwards.
        if (launchData != null && !launchData.isAvailable()) {
            launchData.showPermissionError(activity);
            activity.finish();
        }

        Intent route = new Intent(activity, activityClass);
        route.putExtras(extras);
        return route;
    }
}
