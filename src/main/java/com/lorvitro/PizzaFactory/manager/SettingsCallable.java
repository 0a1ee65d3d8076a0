package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.UserSettings.Setting;
import com.lorvitro.PizzaFactory.manager.FutureManager.Callback;

import java.util.concurrent.Callable;

/**
 * Fetches the user's settings as Setting objects. SettingsJsonCallable fetches them through
 * getSettingsJson instead.
 */
class SettingsCallable implements Callable<Setting[]> {

    final WebManager webManager;
    final Callback callback;

    /**
     * Use for getting the user's settings.
     * @param webManager the {@link WebManager} for use in processing the call.
     * @param callback   the callback needed for processing the call.
     */
    SettingsCallable(WebManager webManager, Callback callback) {
        this.webManager = webManager;
        this.callback = callback;
    }

    @Override
    public Setting[] call() {
        Setting[] settings = webManager._webGateway.getSettings();
        // The callback must return a Setting[] or null, or this cast fails.
        return (Setting[]) callback.customAction(settings);
    }
}
