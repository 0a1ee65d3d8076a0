package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.geofencing.GeofenceResult;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Fetches geofence results for a coordinate and returns what the callback returns.
 */
class GeofenceResultsCallable implements Callable<GeofenceResult[]> {

    final WebManager webManager;
    final FutureManager$Callback callback;
    /**
     * Boxed Double, unlike the primitive coordinates in the other callables here, so these fields
     * can hold null.
     */
    final Double latitude;
    final Double longitude;

    /**
     * Use for retrieving geo fence results based on a latitude and longitude coordinate.
     * @param webManager the {@link WebManager} for use in processing the call.
     * @param callback   the callback needed for processing the call.
     * @param latitude   the latitude coordinate used to determine the results.
     * @param longitude  the longitude coordinate used to determine the results.
     */
    GeofenceResultsCallable(WebManager webManager, FutureManager$Callback callback,
                            Double latitude, Double longitude) {

        this.webManager = webManager;
        this.callback = callback;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public GeofenceResult[] call() {
        GeofenceResult[] result = webManager._webGateway.getGeofences(latitude, longitude);
        // The callback must return a GeofenceResult[] or null, otherwise this cast throws
        // ClassCastException.
        return (GeofenceResult[]) callback.customAction(result);
    }
}
