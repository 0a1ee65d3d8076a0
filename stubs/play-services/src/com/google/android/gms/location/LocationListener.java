// Stand-in for Play Services' LocationListener: receives the updates LocationClient.requestLocationUpdates asks for.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
