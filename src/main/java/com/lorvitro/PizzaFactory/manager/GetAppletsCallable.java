/*
 * Runs a text search over applets with a page size and a page number, passes the gateway's array
 * to the callback and returns the callback's result.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.AppletInfo;

import java.util.concurrent.Callable;

class GetAppletsCallable implements Callable<AppletInfo[]>
{
    final WebManager manager;
    final FutureManager$Callback callback;
    final String search;
    final int items;
    final int page;

    GetAppletsCallable(WebManager manager, FutureManager$Callback callback, String search, int items, int page)
    {
        this.manager = manager;
        this.callback = callback;
        this.search = search;
        this.items = items;
        this.page = page;
    }

    @Override
    public AppletInfo[] call()
    {
        // Uses the three-argument searchApps, while the location and type variants sit in sibling
        // callables that follow the same callback pattern.
        return (AppletInfo[]) callback.customAction(manager._webGateway.searchApps(search, items, page));
    }
}
