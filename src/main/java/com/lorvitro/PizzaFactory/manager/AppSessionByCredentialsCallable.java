package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Gets an app session from username and password. The activate flag is passed to the gateway
 * unchanged.
 */
class AppSessionByCredentialsCallable implements Callable {

    final WebManager webManager;
    final FutureManager$Callback callback;
    final int platform;
    final int actingAppId;
    final String username;
    final String password;
    final boolean activate;

    /**
     * Use for getting the user's AppSession based on the user's credentials.
     *
     * @param platform the platform of the user.
     * @param actingAppId   the selected acting appId of the user.
     * @param username the username of the user.
     * @param password the password of the user.
     */
    AppSessionByCredentialsCallable(WebManager webManager, FutureManager$Callback callback,
                                    int platform, int actingAppId, String username, String password,
                                    boolean activate) {
        this.webManager = webManager;
        this.callback = callback;
        this.platform = platform;
        this.actingAppId = actingAppId;
        this.username = username;
        this.password = password;
        this.activate = activate;
    }

    @Override
    public Object call() {
        // The callback receives the gateway result wrapped in a ResponseEntityAppSession, not the
        // raw value, and its return value becomes the future's result.
        return callback.customAction(new ResponseEntityAppSession(webManager._webGateway.createSession(platform,
                actingAppId, username, password, activate)));
    }
}
