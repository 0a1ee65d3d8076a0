/*
 * Callback that reads notification flags from a JSON object result and stores them in the
 * updater's shared preferences. It differs from the registering variant only in skipping push
 * registration.
 */
package com.lorvitro.PizzaFactory.dto;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

/**
 * Saves the returned notification settings to the local preferences
 */
class SaveNotificationsCallback extends FutureManager$Callback {

    final UserSettings$UserSettingsUpdater updater;

    SaveNotificationsCallback(UserSettings$UserSettingsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public Object customAction(Object result) {
        JsonElement response = (JsonElement) result;
        JsonObject json = response.getAsJsonObject();
        UserSettings$NotificationSettings
                .fromJson(json)
                .savePreferences(updater.prefs);
        // The original element is returned, not the parsed settings, so later stages in the chain
        // see the raw server response.
        return response;

    }

}
