/*
 * Defers one app-start request: call() asks the manager's web gateway for data for the stored
 * platform and device id, then returns whatever the callback's customAction makes of it.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.AppStart;

import java.util.concurrent.Callable;

class WebManager$76
    implements Callable
{

    WebManager$76(WebManager webManager, FutureManager$Callback callback, int platform, String deviceId)
    {
        this.manager = webManager;
        this.callback = callback;
        this.platform = platform;
        this.deviceId = deviceId;
    }

    @Override
    public Object call()
    {
        // The cast throws ClassCastException if customAction returns anything other than an
        // AppStart.
        return (AppStart)callback.customAction(manager._webGateway.getAppStart(platform, deviceId));
    }

    final FutureManager$Callback callback;
    final int platform;
    final String deviceId;
    final WebManager manager;
}
