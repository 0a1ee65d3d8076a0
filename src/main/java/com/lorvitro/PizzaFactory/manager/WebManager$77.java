/*
 * Defers an app-user lookup: call() fetches the user for appId through the manager's web gateway
 * and returns the callback's customAction result, cast to AppUser.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.AppUser;

import java.util.concurrent.Callable;

class WebManager$77
    implements Callable
{

    WebManager$77(WebManager webManager, FutureManager$Callback callback, int appId)
    {
        this.manager = webManager;
        this.callback = callback;
        this.appId = appId;
    }

    @Override
    public Object call()
    {
        return (AppUser)callback.customAction(manager._webGateway.getAppUser(appId));
    }

    final FutureManager$Callback callback;
    final int appId;
    final WebManager manager;
}
