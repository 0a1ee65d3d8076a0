/*
 * Fetches the applet user for one app id through the gateway, hands it to the callback and returns
 * the callback's result cast to AppletUser.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.AppletInfo.AppletUser;

import java.util.concurrent.Callable;

class GetAppletUserCallable implements Callable<AppletUser>
{
    final WebManager manager;
    final FutureManager$Callback callback;
    final int appId;

    GetAppletUserCallable(WebManager manager, FutureManager$Callback callback, int appId)
    {
        this.manager = manager;
        this.callback = callback;
        this.appId = appId;
    }

    @Override
    public AppletUser call()
    {
        // Gateway exceptions propagate out of call() before the callback runs.
        return (AppletUser) callback.customAction(manager._webGateway.getAppletUser(appId));
    }
}
