/*
 * Blocks one user through the manager's web gateway and then signals the callback with no payload.
 */
package com.lorvitro.PizzaFactory.manager;

import java.util.concurrent.Callable;

class BlockUserCallable implements Callable<Void>
{
    final WebManager manager;
    final int userId;
    final FutureManager$Callback callback;

    BlockUserCallable(WebManager manager, int userId, FutureManager$Callback callback)
    {
        this.manager = manager;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public Void call()
    {
        manager._webGateway.blockUser(userId);
        // Runs only if blockUser returned without throwing, and the callback's return value is
        // discarded.
        callback.customAction(null);
        return null;
    }
}
