package com.lorvitro.PizzaFactory.dto;

import com.lorvitro.PizzaFactory.base.BaseActivity;

/**
 * Answer of the v2 shout calls (create, edit, delete, like, unlike).
 */
public class ShoutResponse {

    private AppUpdate appUpdate;

    /**
     * Null when the server sent no changes.
     */
    public final AppUpdate getAppUpdate() {
        return appUpdate;
    }

    public final void applyUpdate(BaseActivity activity) {
        if (appUpdate != null) {
            appUpdate.applyUpdates(activity);
        }
    }
}
