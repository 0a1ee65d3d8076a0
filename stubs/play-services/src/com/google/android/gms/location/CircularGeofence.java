// Stand-in for Play Services' internal ParcelableGeofence: the Geofence that Geofence.Builder builds.
package com.google.android.gms.location;

import android.app.PendingIntent;

import java.io.Serializable;

final class CircularGeofence implements Geofence, Serializable {
    final String requestId;
    final int transitionTypes;
    final double latitude;
    final double longitude;
    final float radius;
    final long expirationTime;
    /** Set while LocationClient keeps the fence: the intent its transitions are sent to, and the last side seen. */
    transient PendingIntent intent;
    transient boolean inside;

    CircularGeofence(String requestId, int transitionTypes, double latitude, double longitude, float radius, long expirationTime) {
        this.requestId = requestId;
        this.transitionTypes = transitionTypes;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expirationTime = expirationTime;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }
}
