package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Gets an app session with neither credentials nor token, only platform and actingAppId.
 */
class AppSessionCallable implements Callable {

    final WebManager webManager;
    final FutureManager$Callback callback;
    final int platform;
    final int actingAppId;

    /**
     * Use for getting the user's AppSession.
     *
     * @param platform the platform of the user.
     * @param actingAppId   the selected acting appId of the user.
     */
    AppSessionCallable(WebManager webManager, FutureManager$Callback callback, int platform, int actingAppId) {
        this.webManager = webManager;
        this.callback = callback;
        this.platform = platform;
        this.actingAppId = actingAppId;
    }

    @Override
    public Object call() {
        // The callback sees a ResponseEntityAppSession wrapper, not the raw gateway result.
        return callback.customAction(new ResponseEntityAppSession(webManager._webGateway.createSession(platform,
                actingAppId)));
    }
}
