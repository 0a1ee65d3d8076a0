package com.lorvitro.PizzaFactory.manager;

import java.util.concurrent.Callable;

class UnsubscribeUserCallable implements Callable<Void>
{
    final WebManager manager;
    final int userId;
    final FutureManager$Callback callback;

    UnsubscribeUserCallable(WebManager manager, int userId, FutureManager$Callback callback)
    {
        this.manager = manager;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public Void call()
    {
        // The callback fires with null only after unfollowUser returns normally. Its own return
        // value is ignored.
        manager._webGateway.unfollowUser(userId);
        callback.customAction(null);
        return null;
    }
}
