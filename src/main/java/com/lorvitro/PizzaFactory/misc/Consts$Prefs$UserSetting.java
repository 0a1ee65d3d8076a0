/*
 * Only key names live here, not defaults or value types; changing a string means settings already
 * saved under the old key are no longer found.
 */
package com.lorvitro.PizzaFactory.misc;

/**
 * Keys to save user settings in shared preferences.
 */
public interface Consts$Prefs$UserSetting
{
    public static final String SHOW_MY_SHOUTS = "show_my_shouts";
    public static final String SHOW_SCHEDULED_SHOUTS = "show_scheduled_shouts";
    public static final String SHARE_YOUTUBE = "share_youtube";
    public static final String YOUTUBE_ACCOUNT_NAME = "youtube_account_name";
    public static final String YOUTUBE_ACCOUNT_PASSWORD = "youtube_account_password";
    public static final String PROFILE_TYPE = "profile_type";
    public static final String SEARCH_RADIUS = "search_radius";
}
