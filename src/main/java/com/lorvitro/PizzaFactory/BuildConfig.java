package com.lorvitro.PizzaFactory;

/**
 * What the Android build generates for this package; the values follow AndroidManifest.xml.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
