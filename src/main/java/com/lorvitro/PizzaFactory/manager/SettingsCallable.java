package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.UserSettings$Setting;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Fetches the user's settings as Setting objects. SettingsJsonCallable fetches them through
 * getUserNotifications instead.
 */
class SettingsCallable implements Callable<UserSettings$Setting[]> {

    final WebManager webManager;
    final FutureManager$Callback callback;

    /**
     * Use for getting the user's settings.
     * @param webManager the {@link WebManager} for use in processing the call.
     * @param callback   the callback needed for processing the call.
     */
    SettingsCallable(WebManager webManager, FutureManager$Callback callback) {
        this.webManager = webManager;
        this.callback = callback;
    }

    @Override
    public UserSettings$Setting[] call() {
        UserSettings$Setting[] settings = webManager._webGateway.getUserSettings();
        // The callback must return a Setting[] or null, or this cast fails.
        return (UserSettings$Setting[]) callback.customAction(settings);
    }
}
