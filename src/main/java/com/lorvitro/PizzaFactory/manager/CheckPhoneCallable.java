/*
 * Sends the stored phone string to the gateway's addFriendByPhone, wraps its result in a
 * ResponseEntityVoid and returns whatever the callback hands back.
 */
package com.lorvitro.PizzaFactory.manager;

import java.util.concurrent.Callable;

class CheckPhoneCallable implements Callable<ResponseEntityVoid>
{
    final WebManager manager;
    final FutureManager$Callback callback;
    final String phone;

    CheckPhoneCallable(WebManager manager, FutureManager$Callback callback, String phone)
    {
        this.manager = manager;
        this.callback = callback;
        this.phone = phone;
    }

    @Override
    public ResponseEntityVoid call()
    {
        // The callback's return is cast to ResponseEntityVoid, so a callback that returns another
        // type fails here with ClassCastException.
        return (ResponseEntityVoid) callback.customAction(new ResponseEntityVoid(manager._webGateway.addFriendByPhone(phone)));
    }
}
