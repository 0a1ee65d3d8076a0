/*
 * Collects what the settings callbacks need from an activity: the web gateway, the preferences and
 * a push-registration helper. It also sends a UserSettings to the server.
 */
package com.lorvitro.PizzaFactory.dto;

import android.content.SharedPreferences;

import com.lorvitro.PizzaFactory.PushNotificationRegistration;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.manager.WebManager;

public class UserSettings$UserSettingsUpdater {

    private WebManager _webGateway;
    /**
     * Left package-private so the save callbacks in this package can read these fields directly.
     */
    SharedPreferences prefs;
    PushNotificationRegistration pushRegistration;

    public UserSettings$UserSettingsUpdater(BaseActivity activity) {
        _webGateway = activity.getWebManager();
        prefs = activity.getPreferences();
        pushRegistration = new PushNotificationRegistration(activity);
    }

    public final void pushSettings(UserSettings settings) {
        // The settings go out in the same name/value form that fromSettings reads back.
        _webGateway.updateSettings(settings.toSettings());
    }

}
