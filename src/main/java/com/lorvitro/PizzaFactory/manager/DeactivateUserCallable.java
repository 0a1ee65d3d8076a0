package com.lorvitro.PizzaFactory.manager;

import java.util.concurrent.Callable;

/**
 * Deactivates the account through the delete-user route. deleteUser reads no response back, so the
 * callback receives null.
 */
class DeactivateUserCallable implements Callable<ResponseEntityVoid>
{
    final WebManager manager;
    final FutureManager$Callback callback;
    final int userId;

    DeactivateUserCallable(WebManager manager, FutureManager$Callback callback, int userId)
    {
        this.manager = manager;
        this.callback = callback;
        this.userId = userId;
    }

    @Override
    public ResponseEntityVoid call()
    {
        manager._webGateway.deleteUser(userId);
        return (ResponseEntityVoid) callback.customAction(null);
    }
}
