/*
 * Background task that gets the device location and runs the geofence lookup with it, keeping that
 * work off the main thread. It blocks on the location result, then lets GeofenceLocationCallback
 * query the gateway and store and start the fences.
 */
package com.lorvitro.PizzaFactory.geofencing;

import android.location.Location;
import android.os.AsyncTask;

import com.google.inject.Inject;
import com.lorvitro.PizzaFactory.TokenProvider;
import com.lorvitro.PizzaFactory.annotated.WebGateway;
import com.lorvitro.PizzaFactory.manager.LocationManager;

public class GeofenceSetUpTask extends AsyncTask<Void, Void, Void> {

    protected GeofenceLaunch activity = null;
    protected WebGateway webGateway;
    @Inject
    private @TokenProvider.Authenticated WebGateway _webGateway;

    public GeofenceSetUpTask(GeofenceLaunch activity, WebGateway webGateway){
            this.activity = activity;
            this.webGateway = webGateway;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return fetchLocation();
    }

    private Void fetchLocation(){
        GeofenceLocationCallback locationCallback = new GeofenceLocationCallback(webGateway, activity);

        LocationManager locationManager = new LocationManager(activity);
        try{
            // get() waits for the location; any failure, including an interrupted wait or a failed
            // cast, logs a location failure and the task ends with no geofences loaded.
            locationCallback.handleLocation((Location) locationManager.fetchLocation().get());
        }catch (Exception e){
            locationCallback.logLocationFailure();
        }
        return null;
    }

}
