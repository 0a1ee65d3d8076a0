package com.lorvitro.PizzaFactory.dto;

import com.lorvitro.PizzaFactory.base.BaseActivity;

/**
 * Answer of v2 POST and PUT /apps.
 */
public class AppCreateResponse {

    /**
     * Result codes; the server's int response is an ordinal.
     */
    public enum ReponseCode {
        // GOOD is 0; every other value is a failure.
        GOOD
    }

    private int response;
    private AppletInfo app;
    private AppUpdate appUpdate;

    public final int getResponse() {
        return response;
    }

    public final AppletInfo getApp() {
        return app;
    }

    public final void applyUpdate(BaseActivity activity) {
        if (appUpdate != null) {
            appUpdate.applyUpdates(activity);
        }
    }
}
