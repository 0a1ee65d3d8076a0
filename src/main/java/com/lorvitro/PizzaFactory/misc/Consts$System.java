/*
 * Holds one key string for the last notification update.
 */
package com.lorvitro.PizzaFactory.misc;

public class Consts$System
{
    public static final String NOTIFICATION_LAST_UPDATE = "system_notification_last_update";
}
