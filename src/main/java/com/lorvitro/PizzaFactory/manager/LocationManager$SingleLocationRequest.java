/*
 * Gets one location as a future. It connects a new LocationClient through the adapter, then either
 * reuses the client's last known location if recent enough or requests a single update and waits
 * for onLocationChanged. The request object is also the listener for updates and the callback on
 * the result, so a location or an error both disconnect the client.
 */
package com.lorvitro.PizzaFactory.manager;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.TimeUnit;

class LocationManager$SingleLocationRequest implements LocationListener, FutureCallback<Location> {

        private LocationManager$ConnectionFutureAdapter clientConnectionListener = new LocationManager$ConnectionFutureAdapter();

        private LocationRequest request;

        private SettableFuture<Location> pendingLocation;

        final ListenableFuture<Location> requestSingleLocation(Context context, long time, final TimeUnit unit) {
            final LocationClient client = new LocationClient(context, clientConnectionListener, clientConnectionListener);
            // transformAsync runs the function only after the connection succeeds. A connection
            // failure or cancellation passes straight to locationFuture.
            ListenableFuture<Location> locationFuture = Futures.transformAsync(clientConnectionListener.connect(client), new AsyncFunction<LocationClient, Location>() {

                @Override
                public ListenableFuture<Location> apply(LocationClient result) {
                    Location l = result.getLastLocation();
                    // The fix's age in milliseconds. Example: time 1 with unit DAYS accepts an age
                    // of up to 86,400,000 ms.
                    long checkTime = l != null ? System.currentTimeMillis()-l.getTime() : 0;
                    ListenableFuture<Location> futureLoc;
                    if (l != null && checkTime <= unit.toMillis(time)) {
                        if(Log.isLoggable(LocationManager.TAG, Log.DEBUG)){
                            Log.d(LocationManager.TAG, "Location already available.");
                        }
                        futureLoc = Futures.immediateFuture(l);
                    } else {
                        if(Log.isLoggable(LocationManager.TAG, Log.DEBUG)){
                            Log.d(LocationManager.TAG, "Requesting new location.");
                        }
                        // The future stays pending until onLocationChanged sets it.
                        pendingLocation = SettableFuture.create();
                        // setNumUpdates(1) ends updates after the first fix, and interval 0 asks
                        // for that fix as soon as possible.
                        request = new LocationRequest()
                                .setNumUpdates(1)
                                .setInterval(0L);
                        result.requestLocationUpdates(request, LocationManager$SingleLocationRequest.this);
                        futureLoc = pendingLocation;
                    }
                    return futureLoc;
                }
            }, MoreExecutors.directExecutor());
            // Registered on the final future, so the client is disconnected whichever path
            // produced the location or the error.
            Futures.addCallback(locationFuture, this, MoreExecutors.directExecutor());
            return locationFuture;
        }

        @Override
        public void onSuccess(Location location) {
            clientConnectionListener.disconnect();
        }

        @Override
        public void onFailure(Throwable error) {
            clientConnectionListener.disconnect();
        }

        @Override
        public final void onLocationChanged(Location location) {
            // Null until a new update is requested. Once set, later calls have no effect, because
            // a SettableFuture keeps only its first value.
            if(pendingLocation != null){
                pendingLocation.set(location);
            }
        }

    }
