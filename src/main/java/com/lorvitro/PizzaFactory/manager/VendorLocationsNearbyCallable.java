package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.VendorLocation;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Lists vendor locations within distance of a point, one page at a time. All four search values go
 * to the gateway unchanged, with no range check here.
 */
class VendorLocationsNearbyCallable implements Callable<VendorLocation[]> {

    final WebManager webManager;
    final FutureManager$Callback callback;
    final double latitude;
    final double longitude;
    final double distance;
    final int page;

    /**
     * Use for getting vendor locations in an area.
     * @param webManager the {@link WebManager} for use in processing the call.
     * @param callback   the callback needed for processing the call.
     * @param latitude   the latitude from which to search
     * @param longitude  the longitude from which to search
     * @param distance   the distance to search for vendors
     * @param page       the page number to return
     */
    VendorLocationsNearbyCallable(WebManager webManager, FutureManager$Callback callback,
                                  double latitude, double longitude, double distance, int page) {

        this.webManager = webManager;
        this.callback = callback;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
        this.page = page;
    }

    @Override
    public VendorLocation[] call() {
        // Keep the order latitude, longitude, distance, page; the three doubles are positional, so
        // a swap would still compile.
        VendorLocation[] vendorLocations = webManager._webGateway.getVendorLocationsNearby(latitude,
                longitude, distance, page);
        // Any callback result other than a VendorLocation[] or null fails this cast.
        return (VendorLocation[]) callback.customAction(vendorLocations);
    }
}
