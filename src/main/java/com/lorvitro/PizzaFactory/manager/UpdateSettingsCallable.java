package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.UserSettings$Setting;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Unlike most callables here, the constructor takes settings before callback.
 */
class UpdateSettingsCallable implements Callable {

    final WebManager webManager;
    final UserSettings$Setting[] settings;
    final FutureManager$Callback callback;

    /**
     * Use for updating a user's settings.
     * @param webManager the {@link WebManager} for use in processing the call.
     * @param callback   the callback needed for processing the call.
     * @param settings   the array of {@link UserSettings$Setting} objects to update
     */
    UpdateSettingsCallable(WebManager webManager, UserSettings$Setting[] settings, FutureManager$Callback callback) {

        this.webManager = webManager;
        // Held by reference, so edits to the array before call() runs are sent.
        this.settings = settings;
        this.callback = callback;
    }

    @Override
    public Object call() {
        webManager._webGateway.saveUserSettings(settings);
        // Runs only after the update returns normally. The future always yields null.
        callback.customAction(null);
        return null;
    }
}
