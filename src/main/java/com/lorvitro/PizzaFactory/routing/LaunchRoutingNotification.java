/*
 * Launch-routing data that always reports itself unavailable and does nothing when asked to show a
 * permission error.
 */
package com.lorvitro.PizzaFactory.routing;

import android.content.Context;

import com.lorvitro.PizzaFactory.dto.LaunchRoutingData;

public class LaunchRoutingNotification implements LaunchRoutingData {

    public static final String INTENT_ACTION = "LaunchRoutingGeofence";

    @Override
    public final boolean isAvailable() { return false; }

    @Override
    public final void showPermissionError(Context context) { }

}
