/*
 * Fetches the current user from the gateway, passes it through the callback and returns the
 * callback's result as a single UserInfo.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.UserInfo;

import java.util.concurrent.Callable;

class GetCurrentUserCallable implements Callable<UserInfo>
{
    final WebManager manager;
    final FutureManager$Callback callback;

    GetCurrentUserCallable(WebManager manager, FutureManager$Callback callback)
    {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public UserInfo call()
    {
        // The cast fails if the callback returns anything other than a UserInfo or null.
        return (UserInfo) callback.customAction(manager._webGateway.getCurrentUser());
    }
}
