package com.lorvitro.PizzaFactory.dto;

import android.content.SharedPreferences;

import com.lorvitro.PizzaFactory.misc.Consts$System;

/**
 * App-wide values kept in the shared preferences: when notifications were last updated.
 */
public class SystemSharedPrefs {

    private static SystemSharedPrefs _loaded;

    private long notificationLastUpdate;

    /**
     * Reads the values and keeps them as the loaded instance.
     */
    public static SystemSharedPrefs load(SharedPreferences preferences) {
        _loaded = new SystemSharedPrefs();
        _loaded.notificationLastUpdate = preferences.getLong(Consts$System.NOTIFICATION_LAST_UPDATE, 0);
        return _loaded;
    }

    /**
     * Writes the loaded instance back; false when the commit fails.
     */
    public static boolean save(SharedPreferences preferences) {
        return preferences.edit().putLong(Consts$System.NOTIFICATION_LAST_UPDATE, _loaded.notificationLastUpdate).commit();
    }
}
