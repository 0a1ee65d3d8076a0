package com.lorvitro.PizzaFactory.manager;

import java.util.concurrent.Callable;

/**
 * Same shape as the delete task but calls deactivateUser. The callback receives and must return a
 * ResponseEntityVoid.
 */
class DeactivateUserCallable implements Callable<ResponseEntityVoid>
{
    final WebManager manager;
    final FutureManager.Callback callback;
    final int userId;

    DeactivateUserCallable(WebManager manager, FutureManager.Callback callback, int userId)
    {
        this.manager = manager;
        this.callback = callback;
        this.userId = userId;
    }

    @Override
    public ResponseEntityVoid call()
    {
        return (ResponseEntityVoid) callback.customAction(new ResponseEntityVoid(manager._webGateway.deactivateUser(userId)));
    }
}
