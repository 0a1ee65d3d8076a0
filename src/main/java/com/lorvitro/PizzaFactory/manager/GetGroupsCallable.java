package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.UserInfo;

import java.util.concurrent.Callable;

/**
 * Groups come back typed as UserInfo. The callback's return is cast to UserInfo[] and must match.
 */
class GetGroupsCallable implements Callable<UserInfo[]>
{
    final WebManager manager;
    final FutureManager$Callback callback;

    GetGroupsCallable(WebManager manager, FutureManager$Callback callback)
    {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public UserInfo[] call()
    {
        return (UserInfo[]) callback.customAction(manager._webGateway.getGroups());
    }
}
