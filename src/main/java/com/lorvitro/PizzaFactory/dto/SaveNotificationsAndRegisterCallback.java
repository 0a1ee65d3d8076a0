package com.lorvitro.PizzaFactory.dto;

import com.google.gson.l;
import com.google.gson.n;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

/**
 * Save local and then follow up by registering for notifications
 */
class SaveNotificationsAndRegisterCallback extends FutureManager$Callback {

    final UserSettings$UserSettingsUpdater updater;

    SaveNotificationsAndRegisterCallback(UserSettings$UserSettingsUpdater updater) {
        this.updater = updater;
    }

    /**
     * Saves the notification settings before registering. If parsing throws, register() is never
     * called.
     */
    @Override
    public Object customAction(Object result) {
        l response = (l) result;
        n json = response.k();
        UserSettings$NotificationSettings
                .fromJson(json)
                .savePreferences(updater.prefs);
        updater.pushRegistration.register();
        // Returns the response unchanged so later steps receive the same result.
        return response;
    }
}
