/*
 * Holds the set of enabled notification kinds. fromJson builds the set from a server JSON object,
 * and savePreferences writes one boolean per kind under that kind's preference key. The set starts
 * empty, so any kind not switched on in the JSON counts as disabled.
 */
package com.lorvitro.PizzaFactory.dto;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;

import java.util.EnumSet;

public class UserSettings$NotificationSettings {

    private EnumSet<UserSettings$NotificationKind> enabledNotifications;

    public UserSettings$NotificationSettings() {
        enabledNotifications = EnumSet.noneOf(UserSettings$NotificationKind.class);
    }

    public final void savePreferences(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();

        // Every kind is written, including disabled ones as false, so a flag that was true before
        // is overwritten rather than left in place.
        for (UserSettings$NotificationKind kind: UserSettings$NotificationKind.values()) {
            editor.putBoolean(kind.getPrefKey(), enabledNotifications.contains(kind));
        }

        editor.apply();
    }


    public static UserSettings$NotificationSettings fromJson(JsonObject json) {
        UserSettings$NotificationSettings settings = new UserSettings$NotificationSettings();
        for (UserSettings$NotificationKind kind: UserSettings$NotificationKind.values()) {

            // A kind is enabled only when its property is present and reads as true; a missing key
            // leaves it disabled.
            if (json.has(kind.toString()) && json.get(kind.toString()).getAsBoolean()) {
                settings.enabledNotifications.add(kind);
            }
        }

        return settings;
    }

}
