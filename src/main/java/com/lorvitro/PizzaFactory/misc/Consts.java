/*
 * App-wide constants; APP_PACKAGE_NAME is read at class load from the package of the generated
 * BuildConfig class.
 */
package com.lorvitro.PizzaFactory.misc;

import com.lorvitro.PizzaFactory.BuildConfig;

public class Consts
{
    public static final int NO_USER_ID = -1;

    public static final int PLATFORM_ID = 2;

    public static final String APP_PACKAGE_NAME = BuildConfig.class.getPackage().getName();
}
