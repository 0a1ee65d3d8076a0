/*
 * Creates a user from a UserInfo and a platform through the gateway and returns the callback's
 * result, cast to UserCreationResponse.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.UserCreationResponse;
import com.lorvitro.PizzaFactory.dto.UserInfo;

import java.util.concurrent.Callable;

class CreateUserCallable implements Callable<UserCreationResponse>
{
    final WebManager manager;
    final FutureManager$Callback callback;
    final UserInfo userInfo;
    final int platform;

    CreateUserCallable(WebManager manager, FutureManager$Callback callback, UserInfo userInfo, int platform)
    {
        this.manager = manager;
        this.callback = callback;
        this.userInfo = userInfo;
        this.platform = platform;
    }

    @Override
    public UserCreationResponse call()
    {
        // Unlike the session and phone callables, the gateway's result goes to the callback
        // unwrapped, so customAction sees exactly what createUser returns.
        return (UserCreationResponse) callback.customAction(manager._webGateway.createUser(userInfo, platform));
    }
}
