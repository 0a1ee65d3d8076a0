/*
 * Keys prefixed with the app package name; KEY_TOKEN and GROUP join their suffix with a dot,
 * AR_SHOUT_DATA appends it directly.
 */
package com.lorvitro.PizzaFactory.misc;

public class Consts$Extra
{
    public static final String KEY_TOKEN = Consts.APP_PACKAGE_NAME + ".token";
    public static final String GROUP = Consts.APP_PACKAGE_NAME + ".group";
    public static final String AR_SHOUT_DATA = Consts.APP_PACKAGE_NAME + "ar_shout_data";
}
