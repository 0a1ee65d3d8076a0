// Stand-in for Play Services' Geofence: a circular region with the transitions it reports, built by Geofence.Builder.
package com.google.android.gms.location;

import android.os.SystemClock;

public interface Geofence {
    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;
    int GEOFENCE_TRANSITION_DWELL = 4;
    long NEVER_EXPIRE = -1;

    String getRequestId();

    final class Builder {
        private String requestId;
        private int transitionTypes;
        private long expirationTime = Long.MIN_VALUE;
        private boolean hasRegion;
        private double latitude;
        private double longitude;
        private float radius;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            hasRegion = true;
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        /** A negative duration never expires; otherwise the deadline is on the elapsedRealtime clock. */
        public Builder setExpirationDuration(long durationMillis) {
            expirationTime = durationMillis < 0 ? NEVER_EXPIRE : SystemClock.elapsedRealtime() + durationMillis;
            return this;
        }

        public Geofence build() {
            if (requestId == null) {
                throw new IllegalArgumentException("Request ID not set.");
            }
            if (transitionTypes == 0) {
                throw new IllegalArgumentException("Transitions types not set.");
            }
            if (expirationTime == Long.MIN_VALUE) {
                throw new IllegalArgumentException("Expiration not set.");
            }
            if (!hasRegion) {
                throw new IllegalArgumentException("Geofence region not set.");
            }
            // The coordinates and radius go in unchecked, unlike Play Services, which rejects a
            // latitude outside ±90, a longitude outside ±180 or a radius that is not positive.
            return new CircularGeofence(requestId, transitionTypes, latitude, longitude, radius, expirationTime);
        }
    }
}
