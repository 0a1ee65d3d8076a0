package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.AppletInfo;

import java.util.concurrent.Callable;

/**
 * Typed applet search without coordinates. It calls the four-argument searchApps, while
 * SearchAppletsByTypeCallable calls the location variant despite the similar name.
 */
class SearchAppletsTypedCallable implements Callable<AppletInfo[]>
{
    final WebManager manager;
    final FutureManager$Callback callback;
    final String search;
    final String type;
    final int items;
    final int page;

    SearchAppletsTypedCallable(WebManager manager, FutureManager$Callback callback, String search, String type, int items, int page)
    {
        this.manager = manager;
        this.callback = callback;
        this.search = search;
        this.type = type;
        this.items = items;
        this.page = page;
    }

    @Override
    public AppletInfo[] call()
    {
        return (AppletInfo[]) callback.customAction(manager._webGateway.searchApps(search, type, items, page));
    }
}
