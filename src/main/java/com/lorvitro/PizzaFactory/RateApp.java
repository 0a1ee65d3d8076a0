package com.lorvitro.PizzaFactory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lorvitro.PizzaFactory.activity_v3.NavigationActivityBase;
import com.lorvitro.PizzaFactory.configurations.AppConfigurations;
import com.lorvitro.PizzaFactory.configurations.ConfigCode;

/**
 * Asks the user to rate the app once launches and sign-ins reach a threshold, when the
 * configuration has SHOW_RATE_APP. The counts live in their own preferences file.
 */
public final class RateApp {
    private static final String PREFS = "rate_app";
    private static final String LAUNCHES = "launches";
    private static final String SIGN_INS = "sign_ins";
    private static final String DONE = "done";
    private static final int EVENTS_UNTIL_PROMPT = 5;

    /** One launch per process, however many screens report it. */
    private static boolean launchCounted = false;

    private RateApp() { }

    /**
     * Counts the launch. The prompt shows only on the navigation screen, since the launch screen
     * finishes right after this call.
     */
    public static void appLaunched(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!launchCounted) {
            launchCounted = true;
            increment(prefs, LAUNCHES);
        }
        if (activity instanceof NavigationActivityBase && shouldPrompt(prefs))
            showPrompt(activity, prefs);
    }

    public static void onSignIn(Activity activity) {
        increment(activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE), SIGN_INS);
    }

    private static void increment(SharedPreferences prefs, String key) {
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    private static boolean shouldPrompt(SharedPreferences prefs) {
        return AppConfigurations.hasFeature(ConfigCode.SHOW_RATE_APP)
                && !prefs.getBoolean(DONE, false)
                && prefs.getInt(LAUNCHES, 0) + prefs.getInt(SIGN_INS, 0) >= EVENTS_UNTIL_PROMPT;
    }

    /**
     * "Rate Now" opens the store page and "No Thanks" stops the prompts; "Later" starts the count
     * again.
     */
    private static void showPrompt(final Activity activity, final SharedPreferences prefs) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate This App")
                .setMessage("If you enjoy using this app, please take a moment to rate it.")
                .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(DONE, true).apply();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, AndroidUtil.getFeedUri()));
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putInt(LAUNCHES, 0).putInt(SIGN_INS, 0).apply();
                    }
                })
                .setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(DONE, true).apply();
                    }
                })
                .show();
    }
}
