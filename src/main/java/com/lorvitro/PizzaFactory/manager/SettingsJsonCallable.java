package com.lorvitro.PizzaFactory.manager;

import com.google.gson.JsonElement;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Returns whatever the callback returns for the result of getUserNotifications. Unlike
 * SettingsCallable, no cast is applied, so any return type is accepted.
 */
class SettingsJsonCallable implements Callable {

    final WebManager webManager;
    final FutureManager$Callback callback;

    /**
     * Use for getting the user's settings as JSON.
     * @param webManager The {@link WebManager} for use in processing the call.
     * @param callback   The callback needed for processing the call.
     */
    SettingsJsonCallable(WebManager webManager, FutureManager$Callback callback) {
        this.webManager = webManager;
        this.callback = callback;
    }

    @Override
    public Object call() {
        JsonElement settings = webManager._webGateway.getUserNotifications();
        return callback.customAction(settings);
    }
}
