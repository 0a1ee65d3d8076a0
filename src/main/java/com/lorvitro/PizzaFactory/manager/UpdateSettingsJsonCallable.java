package com.lorvitro.PizzaFactory.manager;

import com.google.gson.JsonElement;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Counterpart of UpdateSettingsCallable that goes through saveUserNotifications. settings precede
 * callback in the constructor.
 */
class UpdateSettingsJsonCallable implements Callable {

    final WebManager webManager;
    final JsonElement settings;
    final FutureManager$Callback callback;

    /**
     * Use for updating a user's settings given as JSON.
     * @param webManager the {@link WebManager} for use in processing the call.
     * @param callback   the callback needed for processing the call.
     * @param settings   the JSON settings to update.
     */
    UpdateSettingsJsonCallable(WebManager webManager, JsonElement settings, FutureManager$Callback callback) {

        this.webManager = webManager;
        this.settings = settings;
        this.callback = callback;
    }

    @Override
    public Object call() {
        webManager._webGateway.saveUserNotifications(settings);
        // Invoked with null only when the update returns normally. The future always yields null.
        callback.customAction(null);
        return null;
    }
}
