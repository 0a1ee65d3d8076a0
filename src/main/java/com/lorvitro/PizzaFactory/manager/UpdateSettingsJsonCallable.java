package com.lorvitro.PizzaFactory.manager;

import com.google.gson.l;
import com.lorvitro.PizzaFactory.manager.FutureManager.Callback;

import java.util.concurrent.Callable;

/**
 * Counterpart of UpdateSettingsCallable that goes through updateSettingsJson. settings precede
 * callback in the constructor.
 */
class UpdateSettingsJsonCallable implements Callable {

    final WebManager webManager;
    final l settings;
    final Callback callback;

    /**
     * Use for updating a user's settings given as JSON.
     * @param webManager the {@link WebManager} for use in processing the call.
     * @param callback   the callback needed for processing the call.
     * @param settings   the JSON settings to update.
     */
    UpdateSettingsJsonCallable(WebManager webManager, l settings, Callback callback) {

        this.webManager = webManager;
        this.settings = settings;
        this.callback = callback;
    }

    @Override
    public Object call() {
        webManager._webGateway.updateSettingsJson(settings);
        // Invoked with null only when the update returns normally. The future always yields null.
        callback.customAction(null);
        return null;
    }
}
