package com.lorvitro.PizzaFactory;

import android.os.Build;

public class Config {

    /**
     * User-Agent of every request: app name and version, then the Android release and device.
     */
    public static String getUserAgent() {
        return "PizzaFactory/" + BuildConfig.VERSION_NAME
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
