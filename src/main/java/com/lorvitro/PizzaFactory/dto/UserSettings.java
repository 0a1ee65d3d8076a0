/*
 * User profile settings with two sources and two outputs. fromSettings parses the server's
 * name/value array, and fromPreferences reads local shared preferences. toSettings builds the
 * server array, and savePreferences writes the local copy. Server names and preference keys differ
 * for most fields, for example "ShoutsShowFuture" versus "show_scheduled_shouts". Each reader
 * starts from the field defaults and overrides only the values it finds.
 */
package com.lorvitro.PizzaFactory.dto;

import android.content.SharedPreferences;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

public class UserSettings {

    /**
     * Default used when neither the server nor preferences name a filter.
     */
    private UserSettings$ShoutUserFilter homeShoutsFilter = UserSettings$ShoutUserFilter.BOTH;
    private boolean showScheduledShouts = false;
    private int searchRadius = -1; // -1 means unspecified; such a value is not written to the server settings or preferences
    private UserSettings$ProfileType profileType = UserSettings$ProfileType.PUBLIC;

    private boolean shareOnYouTube = false;
    /**
     * These two are only ever filled from preferences; the server array neither carries nor
     * receives them.
     */
    private String youTubeAccountName;
    private String youTubePassword;

    public final boolean isPrivate() {
        return profileType == UserSettings$ProfileType.PRIVATE;
    }

    public final void setPrivate(boolean value) {
        this.profileType = value ? UserSettings$ProfileType.PRIVATE : UserSettings$ProfileType.PUBLIC;
    }

    public static UserSettings fromSettings(UserSettings$Setting[] settings) {
        UserSettings userSettings = new UserSettings();

        // Duplicate names collapse, so the last occurrence in the array wins.
        Map<String, String> settingsMap = Maps.newHashMapWithExpectedSize(settings.length);

        for (UserSettings$Setting setting : settings) {
            settingsMap.put(setting.Name, setting.Value);
        }

        if (settingsMap.containsKey("ShoutsShowMine")) {
            // Matched case-insensitively, so "true" selects MINE and "both" selects BOTH.
            userSettings.homeShoutsFilter = UserSettings$ShoutUserFilter.fromValue(settingsMap.get("ShoutsShowMine"));
        }

        // A missing setting gives null, which readBoolean treats as false.
        userSettings.showScheduledShouts = readBoolean("ShoutsShowFuture", settingsMap);

        if (settingsMap.containsKey("search_radius")) {
            // The value must be a decimal integer; non-numeric text throws NumberFormatException
            // and aborts the whole conversion.
            userSettings.searchRadius = Integer.parseInt(settingsMap.get("search_radius"));
        }

        // A missing or unrecognized ProfileType yields null, so the PUBLIC default is kept.
        UserSettings$ProfileType profileType = UserSettings$ProfileType.fromValue(settingsMap.get("ProfileType"));
        if (profileType != null) {
            userSettings.profileType = profileType;
        }

        userSettings.shareOnYouTube = readBoolean("share_youtube", settingsMap);

        return userSettings;
    }

    private static boolean readBoolean(String settingName, Map<String, String> settings) {
        // The literal is the receiver, so a null value compares as false instead of throwing; only
        // "true" in any case counts as true.
        return "true".equalsIgnoreCase(settings.get(settingName));
    }


    public static UserSettings fromPreferences(SharedPreferences preferences) {
        UserSettings userSettings = new UserSettings();

        // The stored string goes through the same mapping as the server value, and BOTH applies
        // when the key is absent.
        userSettings.homeShoutsFilter = UserSettings$ShoutUserFilter.fromValue(preferences.getString("show_my_shouts", UserSettings$ShoutUserFilter.BOTH.valueForMyShoutsSetting));
        userSettings.showScheduledShouts = preferences.getBoolean("show_scheduled_shouts", false);
        userSettings.searchRadius = preferences.getInt("search_radius", -1);
        // PUBLIC is used only when the key is absent; a stored string that matches neither type
        // gives null.
        userSettings.profileType = preferences.contains("profile_type") ? UserSettings$ProfileType.fromValue(preferences.getString("profile_type", null)) : UserSettings$ProfileType.PUBLIC;
        userSettings.shareOnYouTube = preferences.getBoolean("share_youtube", false);
        userSettings.youTubeAccountName = preferences.getString("youtube_account_name", null);
        userSettings.youTubePassword = preferences.getString("youtube_account_password", null);

        return userSettings;
    }

    public final UserSettings$Setting[] toSettings() {
        // The expected size of six is a capacity hint; the list holds five entries, or four when
        // the radius is unspecified.
        List<UserSettings$Setting> settings = Lists.newArrayListWithExpectedSize(6);
        UserSettings$Setting setting;

        setting = new UserSettings$Setting();
        setting.Name = "ShoutsShowMine";
        setting.Value = homeShoutsFilter.valueForMyShoutsSetting;
        settings.add(setting);

        setting = new UserSettings$Setting();
        setting.Name = "ShoutsShowFuture";
        setting.Value = String.valueOf(showScheduledShouts);
        settings.add(setting);

        // An unspecified radius of -1 is left out, so the server keeps whatever radius it already
        // has.
        if (searchRadius != -1) {
            setting = new UserSettings$Setting();
            setting.Name = "search_radius";
            setting.Value = String.valueOf(searchRadius);
            settings.add(setting);
        }

        setting = new UserSettings$Setting();
        setting.Name = "ProfileType";
        setting.Value = profileType.toString();
        settings.add(setting);

        setting = new UserSettings$Setting();
        setting.Name = "share_youtube";
        // Writes "true" or "false", which readBoolean reads back the same way.
        setting.Value = Boolean.valueOf(shareOnYouTube).toString();
        settings.add(setting);

        return settings.toArray(new UserSettings$Setting[settings.size()]);
    }

    public final void savePreferences(SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("show_my_shouts", homeShoutsFilter.valueForMyShoutsSetting);
        editor.putBoolean("show_scheduled_shouts", showScheduledShouts);

        // With -1, no entry is written, so any radius already stored in preferences stays.
        if (searchRadius != -1) {
            editor.putInt("search_radius", searchRadius);
        }

        editor.putString("profile_type", profileType.toString());

        // The credentials are kept only while sharing is on; turning it off deletes both stored
        // keys.
        if (shareOnYouTube) {
            editor.putString("youtube_account_name", youTubeAccountName);
            editor.putString("youtube_account_password", youTubePassword);
        }
        else {
            editor.remove("youtube_account_name").remove("youtube_account_password");
        }

        // apply() commits the edit asynchronously, so a read right after this may see the old
        // values.
        editor.apply();
    }

}
