/*
 * Sends a PasswordUpdate for one user id to the gateway, then calls the callback with null and
 * returns null.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.PasswordUpdate;

import java.util.concurrent.Callable;

class UpdatePasswordCallable implements Callable<Void>
{
    final WebManager manager;
    final int userId;
    final PasswordUpdate password;
    final FutureManager$Callback callback;

    UpdatePasswordCallable(WebManager manager, int userId, PasswordUpdate password, FutureManager$Callback callback)
    {
        this.manager = manager;
        this.userId = userId;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public Void call()
    {
        manager._webGateway.updatePassword(userId, password);
        // Reached only after updatePassword returns normally, so this signal means the call
        // finished without throwing, and the callback's return is ignored.
        callback.customAction(null);
        return null;
    }
}
