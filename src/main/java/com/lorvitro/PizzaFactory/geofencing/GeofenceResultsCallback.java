/*
 * Stores geofences returned by the API and hands them to the activity for registration. It first
 * deletes stored fences that are expired at the current time in seconds. It then saves each result
 * with its radius converted to meters and builds the matching Geofence. Finally it calls
 * setListOfGeofences followed by startGeofencing. The data source is opened lazily and closed once
 * the batch is stored, or in the finally block.
 */
package com.lorvitro.PizzaFactory.geofencing;

import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.lorvitro.PizzaFactory.geofencing.sql.GeofenceDataSource;

import java.util.ArrayList;
import java.util.List;

public class GeofenceResultsCallback {

    public final static String TAG = "GeofenceResultsCallback";
    protected GeofenceDataSource dataSource;
    protected GeofenceActivity activity;

    public GeofenceResultsCallback(GeofenceActivity activity){
        this.activity = activity;
    }

    public final void handleResults(GeofenceResult[] geofenceResults){
        try {
            // Clean out expired fences
            long now = System.currentTimeMillis() / 1000;
            int deletedrecords = getDataSource().deleteExpired(now);
            Log.v(TAG, "deleted " + deletedrecords + " fences");

            List<Geofence> fences = new ArrayList<Geofence>();
            // With an empty array nothing is stored or registered, though expired fences have
            // already been removed.
            if(geofenceResults.length > 0) {
                Log.v(TAG, "API returned " + geofenceResults.length + " fences");

                for (GeofenceResult result : geofenceResults) {
                    Geofence geofence;
                    Log.v(TAG, "ShoutId: " + result.getShoutId());
                    // radius arrives in feet and is stored in meters
                    SimpleGeofence simpleGeofence = new SimpleGeofence(
                            result.getShoutId(),
                            result.getLatitude(),
                            result.getLongitude(),
                            result.getRadius() * 0.3048F,
                            result.getExpiryTime(),
                            1);
                    // Each fence is saved before it is converted; for example, a 100 ft radius is
                    // stored as 100 × 0.3048 = 30.48 m.
                    getDataSource().insert(simpleGeofence);
                    geofence = simpleGeofence.toGeofence();
                    fences.add(geofence);
                }
                // Close the dataSource resource
                getDataSource().close();
                Log.v(TAG, "setting list of Geofences");
                activity.setListOfGeofences(fences);
                Log.v(TAG, "starting GeofenceListener");
                activity.startGeofencing();
            }else {
                Log.v(TAG, "Didn't recieve any Geofences");
            }
        }catch (Exception e){
            Log.v(TAG, "unknown exception e");
            e.printStackTrace();
        }finally {
            // Closes the source if an exception left it open, or if the array was empty and only
            // the cleanup opened it.
            if(dataSource != null && dataSource.isOpen()){
                dataSource.close();
            }
        }
    }

    /**
     * Creates the source on first use and reopens it after a close, so every call returns an open
     * source.
     */
    private GeofenceDataSource getDataSource() {
        if(dataSource == null){
            dataSource = new GeofenceDataSource(activity);
        }
        if(!dataSource.isOpen()){
            dataSource.open();
        }
        return dataSource;
    }

    /**
     * Static, since the location callback logs through it without passing results.
     */
    public static void logLoadFailure(){
        Log.v(TAG, "failed to load geofences");
    }
}
