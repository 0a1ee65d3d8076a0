/*
 * Looks up one user's details by id through getUserDetails and returns the callback's result cast
 * to UserInfo.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.UserInfo;

import java.util.concurrent.Callable;

class GetUserByIdCallable implements Callable<UserInfo>
{
    final WebManager manager;
    final FutureManager$Callback callback;
    final int userId;

    GetUserByIdCallable(WebManager manager, FutureManager$Callback callback, int userId)
    {
        this.manager = manager;
        this.callback = callback;
        this.userId = userId;
    }

    @Override
    public UserInfo call()
    {
        // If getUserDetails throws, the callback is skipped.
        return (UserInfo) callback.customAction(manager._webGateway.getUserDetails(userId));
    }
}
