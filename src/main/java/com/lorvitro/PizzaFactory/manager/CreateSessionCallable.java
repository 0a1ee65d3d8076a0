/*
 * Asks the gateway to create a session for a platform and an acting app id, wraps the result in a
 * ResponseEntityAppSession and lets the callback decide what call() returns.
 */
package com.lorvitro.PizzaFactory.manager;

import java.util.concurrent.Callable;

class CreateSessionCallable implements Callable<ResponseEntityAppSession>
{
    final WebManager manager;
    final FutureManager$Callback callback;
    final int platform;
    final int actingAppId;

    CreateSessionCallable(WebManager manager, FutureManager$Callback callback, int platform, int actingAppId)
    {
        this.manager = manager;
        this.callback = callback;
        this.platform = platform;
        this.actingAppId = actingAppId;
    }

    @Override
    public ResponseEntityAppSession call()
    {
        // If createSession throws, the callback is never reached and the exception leaves call()
        // unchanged.
        return (ResponseEntityAppSession) callback.customAction(new ResponseEntityAppSession(manager._webGateway.createSession(platform, actingAppId)));
    }
}
