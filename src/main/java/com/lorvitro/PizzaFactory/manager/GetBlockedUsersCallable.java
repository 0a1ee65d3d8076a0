/*
 * Fetches the blocked-user list from the gateway with no arguments and returns whatever the
 * callback makes of it, cast to a UserInfo array.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.UserInfo;

import java.util.concurrent.Callable;

class GetBlockedUsersCallable implements Callable<UserInfo[]>
{
    final WebManager manager;
    final FutureManager$Callback callback;

    GetBlockedUsersCallable(WebManager manager, FutureManager$Callback callback)
    {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public UserInfo[] call()
    {
        return (UserInfo[]) callback.customAction(manager._webGateway.getBlockedUsers());
    }
}
