package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Fetches one applet by id. The future's result is whatever the callback returns, not the applet
 * itself.
 */
class AppletByIdCallable implements Callable {

    final WebManager webManager;
    final FutureManager$Callback callback;
    final int appId;

    /**
     * Use for get an applet by its id.
     * @param webManager the {@link WebManager} for use in processing the call.
     * @param callback   the callback needed for processing the call.
     * @param appId      the applet id for get the applet with given id
     */
    AppletByIdCallable(WebManager webManager, FutureManager$Callback callback, int appId) {
        this.webManager = webManager;
        this.callback = callback;
        this.appId = appId;
    }

    @Override
    public Object call() {
        // The gateway is looked up from webManager when call() runs, not when the task is built.
        AppletInfo response = webManager._webGateway.getApp(appId);
        return callback.customAction(response);
    }
}
