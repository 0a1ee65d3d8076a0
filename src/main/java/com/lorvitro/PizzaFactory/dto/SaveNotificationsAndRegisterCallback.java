/*
 * Callback that takes the server's JSON object result and stores each notification flag in the
 * updater's shared preferences. It then starts push registration and passes the same response on.
 * Preferences are saved before registering.
 */
package com.lorvitro.PizzaFactory.dto;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

/**
 * Save local and then follow up by registering for notifications
 */
class SaveNotificationsAndRegisterCallback extends FutureManager$Callback {

    final UserSettings$UserSettingsUpdater updater;

    SaveNotificationsAndRegisterCallback(UserSettings$UserSettingsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public Object customAction(Object result) {
        JsonElement response = (JsonElement) result;
        // A result that is not a JSON object throws here, so neither the save nor the registration
        // happens.
        JsonObject json = response.getAsJsonObject();
        UserSettings$NotificationSettings
                .fromJson(json)
                .savePreferences(updater.prefs);
        updater.pushRegistration.register();
        return response;
    }
}
