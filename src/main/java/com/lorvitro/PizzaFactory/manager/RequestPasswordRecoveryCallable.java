/*
 * Requests a password reset for an email address, wraps the gateway's result in a
 * ResponseEntityVoid and returns what the callback gives back.
 */
package com.lorvitro.PizzaFactory.manager;

import java.util.concurrent.Callable;

class RequestPasswordRecoveryCallable implements Callable<ResponseEntityVoid>
{
    final WebManager manager;
    final FutureManager$Callback callback;
    final String email;

    RequestPasswordRecoveryCallable(WebManager manager, FutureManager$Callback callback, String email)
    {
        this.manager = manager;
        this.callback = callback;
        this.email = email;
    }

    @Override
    public ResponseEntityVoid call()
    {
        // A callback that returns null makes call() return null, and a gateway exception skips the
        // callback.
        return (ResponseEntityVoid) callback.customAction(new ResponseEntityVoid(manager._webGateway.requestPasswordReset(email)));
    }
}
