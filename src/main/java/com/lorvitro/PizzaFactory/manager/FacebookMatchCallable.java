/*
 * Passes a Facebook token to the gateway's matchFacebookFriends and returns the callback's result
 * as a FacebookMatchResult array.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.FacebookMatchResult;

import java.util.concurrent.Callable;

class FacebookMatchCallable implements Callable<FacebookMatchResult[]>
{
    final WebManager manager;
    final FutureManager$Callback callback;
    final String facebookToken;

    FacebookMatchCallable(WebManager manager, FutureManager$Callback callback, String facebookToken)
    {
        this.manager = manager;
        this.callback = callback;
        this.facebookToken = facebookToken;
    }

    @Override
    public FacebookMatchResult[] call()
    {
        // A null from the callback passes the cast and is returned as null, while a non-array
        // value throws ClassCastException.
        return (FacebookMatchResult[]) callback.customAction(manager._webGateway.matchFacebookFriends(facebookToken));
    }
}
