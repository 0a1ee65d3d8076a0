package com.lorvitro.PizzaFactory.manager;

import java.util.concurrent.Callable;

class DeleteUserCallable implements Callable<ResponseEntityVoid>
{
    final WebManager manager;
    final FutureManager.Callback callback;
    final int userId;

    DeleteUserCallable(WebManager manager, FutureManager.Callback callback, int userId)
    {
        this.manager = manager;
        this.callback = callback;
        this.userId = userId;
    }

    @Override
    public ResponseEntityVoid call()
    {
        // The gateway result is wrapped in ResponseEntityVoid before the callback sees it, so the
        // callback must return that wrapper type.
        return (ResponseEntityVoid) callback.customAction(new ResponseEntityVoid(manager._webGateway.deleteUser(userId)));
    }
}
