package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Gets an app session from a token instead of credentials. platform, actingAppId and activate pass
 * to the gateway unchanged.
 */
class AppSessionByTokenCallable implements Callable {

    final WebManager webManager;
    final FutureManager$Callback callback;
    final int platform;
    final int actingAppId;
    final String token;
    final boolean activate;

    /**
     * Use for getting the user's AppSession based on the user's token.
     *
     * @param platform the platform of the user.
     * @param actingAppId   the selected acting appId of the user.
     * @param token    the token of the user.
     */
    AppSessionByTokenCallable(WebManager webManager, FutureManager$Callback callback,
                              int platform, int actingAppId, String token, boolean activate) {
        this.webManager = webManager;
        this.callback = callback;
        this.platform = platform;
        this.actingAppId = actingAppId;
        this.token = token;
        this.activate = activate;
    }

    @Override
    public Object call() {
        // The callback sees a ResponseEntityAppSession wrapper, as with the credentials and plain
        // session callables.
        return callback.customAction(new ResponseEntityAppSession(webManager._webGateway.createSession(platform,
                actingAppId, token, activate)));
    }
}
