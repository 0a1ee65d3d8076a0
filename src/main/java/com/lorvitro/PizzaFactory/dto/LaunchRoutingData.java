package com.lorvitro.PizzaFactory.dto;

import android.content.Context;

/**
 * What an outside start (a share, a notification) needs to reach its screen.
 */
public interface LaunchRoutingData {

    boolean isAvailable();

    void showPermissionError(Context context);
}
