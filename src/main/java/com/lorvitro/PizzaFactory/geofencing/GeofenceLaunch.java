/*
 * Starts a background geofence setup each time the activity becomes visible.
 */
package com.lorvitro.PizzaFactory.geofencing;

public abstract class GeofenceLaunch extends GeofenceActivity{
    
    @Override
    protected void onStart() {
        super.onStart();
        new GeofenceSetUpTask(this, webGateway).execute();
    }


}
