/*
 * Searches users by name with paging and a vendorsOnly flag and returns the callback's result as a
 * UserInfo array.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.UserInfo;

import java.util.concurrent.Callable;

class SearchUsersCallable implements Callable<UserInfo[]>
{
    final WebManager manager;
    final FutureManager$Callback callback;
    final String name;
    final int items;
    final int page;
    final boolean vendorsOnly;

    SearchUsersCallable(WebManager manager, FutureManager$Callback callback, String name, int items, int page, boolean vendorsOnly)
    {
        this.manager = manager;
        this.callback = callback;
        this.name = name;
        this.items = items;
        this.page = page;
        this.vendorsOnly = vendorsOnly;
    }

    @Override
    public UserInfo[] call()
    {
        // Arguments go in the order name, items, page, vendorsOnly, which differs from the field
        // order used in the constructor only by name.
        return (UserInfo[]) callback.customAction(manager._webGateway.searchUsers(name, items, page, vendorsOnly));
    }
}
