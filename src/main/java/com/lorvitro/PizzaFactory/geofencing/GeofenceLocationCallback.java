/*
 * Turns a device location into geofences: it asks the web gateway for fences near the coordinates
 * and passes them to a GeofenceResultsCallback bound to the same activity. It runs on the caller's
 * thread, so the network request blocks that thread.
 */
package com.lorvitro.PizzaFactory.geofencing;

import android.location.Location;
import android.util.Log;

import com.lorvitro.PizzaFactory.annotated.WebGateway;

public class GeofenceLocationCallback {

    public static final String TAG = "GeofenceLocationCallback";

    protected GeofenceActivity activity;
    protected WebGateway webGateway;

    public GeofenceLocationCallback(WebGateway webGateway, GeofenceActivity activity){
        this.activity = activity;
        this.webGateway = webGateway;
    }

    public final void handleLocation(Location location){
        Log.v( TAG, "recieved location, calling geofence api");
        GeofenceResultsCallback resultsCallback = new GeofenceResultsCallback(activity);
        try {
            // Any exception that escapes here, including one from the gateway call, ends in the
            // load-failure log.
            GeofenceResult[] results = webGateway.getGeofences(location.getLatitude(), location.getLongitude());
            resultsCallback.handleResults(results);
        }catch (Exception e){
            resultsCallback.logLoadFailure();
        }
    }

    /**
     * Static, so callers can log without having resolved a location.
     */
    public static void logLocationFailure(){
        Log.v(TAG, "Couldn't get current location");
    }
}
