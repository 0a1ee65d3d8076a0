package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.GeoSearchResult;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Same search as GeoSearchCallable, but no max or distance is sent from here.
 */
class GeoSearchByLocationCallable implements Callable {

    final WebManager webManager;
    final FutureManager$Callback callback;
    final double latitude;
    final double longitude;

    /**
     * Use for a geo search close to the supplied coordinate values, without giving a maximum
     * result count or distance.
     *
     * @param webManager The {@link WebManager} for use in processing the call.
     * @param callback   The callback needed for processing the call.
     * @param latitude   The latitude from which to search
     * @param longitude  The longitude from which to search
     */
    GeoSearchByLocationCallable(WebManager webManager, FutureManager$Callback callback, double latitude, double longitude) {
        this.webManager = webManager;
        this.callback = callback;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public Object call() {
        GeoSearchResult geoSearchResult = webManager._webGateway.visualSearch(latitude, longitude);
        // The future's result is the callback's return value, with no cast applied.
        return callback.customAction(geoSearchResult);
    }
}
