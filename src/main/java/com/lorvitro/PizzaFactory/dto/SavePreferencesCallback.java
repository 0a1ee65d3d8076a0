/*
 * On success, this callback converts the server's name/value settings array into a UserSettings
 * and saves it to the updater's shared preferences.
 */
package com.lorvitro.PizzaFactory.dto;

import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

/**
* Saves the settings returned on success to the local preferences
*/
class SavePreferencesCallback extends FutureManager$Callback<UserSettings$Setting[]> {

    final UserSettings$UserSettingsUpdater updater;

    SavePreferencesCallback(UserSettings$UserSettingsUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onSuccess(UserSettings$Setting[] settings) {
        // Only server-provided fields are filled; the YouTube account fields stay null.
        UserSettings
            .fromSettings(settings)
            .savePreferences(updater.prefs);
    }

}
