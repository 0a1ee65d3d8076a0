/*
 * Runs a text search over vendor locations with a page size and a page number and returns the
 * callback's result as a VendorLocation array.
 */
package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.VendorLocation;

import java.util.concurrent.Callable;

class GetVendorLocationsCallable implements Callable<VendorLocation[]>
{
    final WebManager manager;
    final FutureManager$Callback callback;
    final String search;
    final int items;
    final int page;

    GetVendorLocationsCallable(WebManager manager, FutureManager$Callback callback, String search, int items, int page)
    {
        this.manager = manager;
        this.callback = callback;
        this.search = search;
        this.items = items;
        this.page = page;
    }

    @Override
    public VendorLocation[] call()
    {
        // Calls the three-argument searchVendorLocations, whereas SearchVendorLocationsCallable
        // uses the overload that also takes lat and lng.
        return (VendorLocation[]) callback.customAction(manager._webGateway.searchVendorLocations(search, items, page));
    }
}
