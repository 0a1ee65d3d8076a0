package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Like AppletByIdCallable, but the lookup also takes a platform. Both ints reach the gateway
 * unchanged, and the callback's return value becomes the result.
 */
class AppletByIdAndPlatformCallable implements Callable {

    final WebManager webManager;
    final FutureManager$Callback callback;
    final int appId;
    final int platform;

    /**
     * Use for get an applet by its id and platform.
     * @param webManager the {@link WebManager} for use in processing the call.
     * @param callback   the callback needed for processing the call.
     * @param appId      the applet id for get the applet with given id
     * @param platform   the applet platform for get the applet with given platform
     */
    AppletByIdAndPlatformCallable(WebManager webManager, FutureManager$Callback callback, int appId, int platform) {
        this.webManager = webManager;
        this.callback = callback;
        this.appId = appId;
        this.platform = platform;
    }

    @Override
    public Object call() {
        // If the gateway throws, the callback is never invoked and the exception surfaces from
        // call().
        AppletInfo response = webManager._webGateway.getApp(appId, platform);
        return callback.customAction(response);
    }
}
