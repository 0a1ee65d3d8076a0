package com.lorvitro.PizzaFactory.manager;

import java.util.concurrent.Callable;

class DeleteUserCallable implements Callable<ResponseEntityVoid>
{
    final WebManager manager;
    final FutureManager$Callback callback;
    final int userId;

    DeleteUserCallable(WebManager manager, FutureManager$Callback callback, int userId)
    {
        this.manager = manager;
        this.callback = callback;
        this.userId = userId;
    }

    @Override
    public ResponseEntityVoid call()
    {
        // deleteUser reads no response back, so the callback receives null once it returns.
        manager._webGateway.deleteUser(userId);
        return (ResponseEntityVoid) callback.customAction(null);
    }
}
