package com.lorvitro.PizzaFactory.dto;

import com.lorvitro.PizzaFactory.base.BaseActivity;

/**
 * Answer of the v2 /appconnections calls: the app the request was about and whether it still
 * waits for the app's approval.
 */
public class AppConnectionResponse {

    private int appId;
    private boolean pending;
    private AppUpdate appUpdate;

    public final int getAppId() {
        return appId;
    }

    public final boolean isPending() {
        return pending;
    }

    public final void applyUpdate(BaseActivity activity) {
        if (appUpdate != null) {
            appUpdate.applyUpdates(activity);
        }
    }
}
