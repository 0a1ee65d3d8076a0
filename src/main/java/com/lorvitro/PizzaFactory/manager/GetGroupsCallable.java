/*
 * Loads the groups from the gateway, gives the array to the callback and returns the callback's
 * result.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.Group;

import java.util.concurrent.Callable;

/**
 * The callback's return is cast to Group[] and must match.
 */
class GetGroupsCallable implements Callable<Group[]>
{
    final WebManager manager;
    final FutureManager$Callback callback;

    GetGroupsCallable(WebManager manager, FutureManager$Callback callback)
    {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public Group[] call()
    {
        // getGroups takes no arguments, so every instance sends the same request and only the
        // callback differs.
        return (Group[]) callback.customAction(manager._webGateway.getGroups());
    }
}
