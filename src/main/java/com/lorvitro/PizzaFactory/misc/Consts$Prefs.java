/*
 * NOTIFICATION_KINDS_PREFIX ends in a dot and is a prefix rather than a complete key, unlike the
 * other constants here.
 */
package com.lorvitro.PizzaFactory.misc;

/**
 * Keys to save data in shared preferences.
 */
public interface Consts$Prefs
{
    public static final String NOTIFICATION_KINDS_PREFIX = "notification_kind.";
    public static final String SAVED_TOKEN = "token";
    public static final String DEVICE_ID = "device_id";
    public static final String GCM_REGISTRATION_ID = "gcm_registration_id";
    public static final String GCM_REGISTERED_APP_VERSION = "gcm_app_version";
}
