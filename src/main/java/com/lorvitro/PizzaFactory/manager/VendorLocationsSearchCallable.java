package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.VendorLocation;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Same as VendorLocationsNearbyCallable, with a search string added between distance and page.
 */
class VendorLocationsSearchCallable implements Callable<VendorLocation[]> {

    final WebManager webManager;
    final FutureManager$Callback callback;
    final double latitude;
    final double longitude;
    final double distance;
    final String search;
    final int page;

    /**
     * Use for getting vendor locations based on a search string in an area.
     * @param webManager the {@link WebManager} for use in processing the call.
     * @param callback   the callback needed for processing the call.
     * @param latitude   the latitude from which to search
     * @param longitude  the longitude from which to search
     * @param distance   the distance to search for vendors
     * @param search     the search string used to determine the results
     * @param page       the page number to return
     */
    VendorLocationsSearchCallable(WebManager webManager, FutureManager$Callback callback,
                                  double latitude, double longitude, double distance,
                                  String search, int page) {

        this.webManager = webManager;
        this.callback = callback;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
        this.search = search;
        this.page = page;
    }

    @Override
    public VendorLocation[] call() {
        // Three adjacent doubles are passed positionally, so a swap here compiles without error.
        // Keep the order latitude, longitude, distance.
        VendorLocation[] vendorLocations = webManager._webGateway.getVendorLocationsNearby(latitude,
                longitude, distance, search, page);
        // The callback must return a VendorLocation[] or null, or this cast throws
        // ClassCastException.
        return (VendorLocation[]) callback.customAction(vendorLocations);
    }
}
