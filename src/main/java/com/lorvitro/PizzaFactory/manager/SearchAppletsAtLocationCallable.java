/*
 * Searches applets by text near a latitude and a longitude, with a page size and a page number,
 * and returns the callback's result as an AppletInfo array.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.AppletInfo;

import java.util.concurrent.Callable;

class SearchAppletsAtLocationCallable implements Callable<AppletInfo[]>
{
    final WebManager manager;
    final FutureManager$Callback callback;
    final String search;
    final double lat;
    final double lng;
    final int items;
    final int page;

    SearchAppletsAtLocationCallable(WebManager manager, FutureManager$Callback callback, String search, double lat, double lng, int items, int page)
    {
        this.manager = manager;
        this.callback = callback;
        this.search = search;
        this.lat = lat;
        this.lng = lng;
        this.items = items;
        this.page = page;
    }

    @Override
    public AppletInfo[] call()
    {
        // Calls the five-argument searchApps with lat and lng placed between search and items, so
        // swapping the two doubles would compile silently.
        return (AppletInfo[]) callback.customAction(manager._webGateway.searchApps(search, lat, lng, items, page));
    }
}
