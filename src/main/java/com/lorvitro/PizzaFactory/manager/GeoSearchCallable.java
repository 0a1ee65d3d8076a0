package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.GeoSearchResult;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Geo search around a point, limited by max results and distance. Both are ints here, while the
 * vendor location searches use a double distance.
 */
class GeoSearchCallable implements Callable {

    final WebManager webManager;
    final FutureManager$Callback callback;
    final double latitude;
    final double longitude;
    final int max;
    final int distance;

    /**
     * Use for a geo search close to the supplied coordinate values.
     * @param webManager the {@link WebManager} for use in processing the call.
     * @param callback   the callback needed for processing the call.
     * @param latitude   the latitude from which to search
     * @param longitude  the longitude from which to search
     * @param max        the maximum results to return
     * @param distance   the maximum distance to look from the supplied coordinates.
     */
    GeoSearchCallable(WebManager webManager, FutureManager$Callback callback, double latitude,
                      double longitude, int max, int distance) {

        this.webManager = webManager;
        this.callback = callback;
        this.latitude = latitude;
        this.longitude = longitude;
        this.max = max;
        this.distance = distance;
    }

    @Override
    public Object call() {
        // The argument order is latitude, longitude, max, distance. max and distance are both
        // ints, so a swap would compile silently.
        GeoSearchResult geoSearchResult = webManager._webGateway.visualSearch(latitude, longitude, max, distance);
        return callback.customAction(geoSearchResult);
    }
}
