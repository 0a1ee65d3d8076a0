/*
 * Searches applets by text and type near a coordinate pair, paged by items and page, and returns
 * the callback's result cast to an AppletInfo array.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.AppletInfo;

import java.util.concurrent.Callable;

class SearchAppletsByTypeCallable implements Callable<AppletInfo[]>
{
    final WebManager manager;
    final FutureManager$Callback callback;
    final String search;
    /**
     * The type string goes second in the call, between search and lat, and is not checked here, so
     * a null is forwarded unchanged.
     */
    final String type;
    final double lat;
    final double lng;
    final int items;
    final int page;

    SearchAppletsByTypeCallable(WebManager manager, FutureManager$Callback callback, String search, String type, double lat, double lng, int items, int page)
    {
        this.manager = manager;
        this.callback = callback;
        this.search = search;
        this.type = type;
        this.lat = lat;
        this.lng = lng;
        this.items = items;
        this.page = page;
    }

    @Override
    public AppletInfo[] call()
    {
        // Calls the six-argument searchApps, with coordinates.
        return (AppletInfo[]) callback.customAction(manager._webGateway.searchApps(search, type, lat, lng, items, page));
    }
}
