/*
 * Searches vendor locations by text near a latitude and a longitude, with paging, and returns the
 * callback's result as a VendorLocation array.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.VendorLocation;

import java.util.concurrent.Callable;

class SearchVendorLocationsCallable implements Callable<VendorLocation[]>
{
    final WebManager manager;
    final FutureManager$Callback callback;
    final String search;
    final double lat;
    final double lng;
    final int items;
    final int page;

    SearchVendorLocationsCallable(WebManager manager, FutureManager$Callback callback, String search, double lat, double lng, int items, int page)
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
    public VendorLocation[] call()
    {
        // Uses the five-argument searchVendorLocations with lat and lng between search and items,
        // whereas GetVendorLocationsCallable calls the overload without coordinates.
        return (VendorLocation[]) callback.customAction(manager._webGateway.searchVendorLocations(search, lat, lng, items, page));
    }
}
