/*
 * Pushes a UserInfo update for one user id through the gateway, then signals the callback with
 * null and returns null.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.UserInfo;

import java.util.concurrent.Callable;

class UpdateUserCallable implements Callable<Void>
{
    final WebManager manager;
    final int userId;
    final UserInfo userInfo;
    final FutureManager$Callback callback;

    UpdateUserCallable(WebManager manager, int userId, UserInfo userInfo, FutureManager$Callback callback)
    {
        this.manager = manager;
        this.userId = userId;
        this.userInfo = userInfo;
        this.callback = callback;
    }

    @Override
    public Void call()
    {
        manager._webGateway.updateUser(userId, userInfo);
        // Runs only if updateUser returns without throwing, and whatever the callback returns is
        // dropped because call() is typed Void.
        callback.customAction(null);
        return null;
    }
}
