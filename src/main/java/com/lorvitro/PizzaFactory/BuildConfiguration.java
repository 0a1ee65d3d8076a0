package com.lorvitro.PizzaFactory;

/**
 * Per-build settings. APP_TOKEN names the acting app and is replaced at run time; its header is
 * sent only once both the header name and the token are non-empty.
 */
public class BuildConfiguration {
    public static String APP_TOKEN = "";
    public static String APP_TOKEN_HEADER = "";

    /**
     * Compared as a string with the server's minimum build (parameter 6).
     */
    public static final String ISO_BUILD_NUMBER = String.valueOf(BuildConfig.VERSION_CODE);
}
