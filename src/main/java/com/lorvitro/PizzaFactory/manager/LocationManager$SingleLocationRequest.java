package com.lorvitro.PizzaFactory.manager;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.f;
import com.google.android.gms.location.i;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.TimeUnit;

/**
 * One-shot location lookup. Each instance owns its own adapter and pending future, so use one
 * instance per request.
 */
class LocationManager$SingleLocationRequest implements i, FutureCallback<Location> {

        private LocationManager$ConnectionFutureAdapter clientConnectionListener = new LocationManager$ConnectionFutureAdapter();

        private LocationRequest request;

        private SettableFuture<Location> pendingLocation;

        final ListenableFuture<Location> requestSingleLocation(Context context, long time, final TimeUnit unit) {
            final f client = new f(context, clientConnectionListener, clientConnectionListener);
            // The lookup starts only after the connection future succeeds. A failed connection
            // fails locationFuture as well.
            ListenableFuture<Location> locationFuture = Futures.transform(clientConnectionListener.connect(client), new AsyncFunction<f, Location>() {

                @Override
                public ListenableFuture<Location> apply(f result) {
                    Location l = result.a.c();
                    // Age of the last known location in milliseconds. It is 0 when there is none,
                    // but the null check below still sends that case to a fresh request.
                    long checkTime = l != null ? System.currentTimeMillis()-l.getTime() : 0;
                    ListenableFuture<Location> futureLoc;
                    // Example: with the one-day limit (86,400,000 ms), a fix 2 hours old
                    // (7,200,000 ms) is returned at once.
                    if (l != null && checkTime <= unit.toMillis(time)) {
                        if(Log.isLoggable(LocationManager.TAG, Log.DEBUG)){
                            Log.d(LocationManager.TAG, "Location already available.");
                        }
                        futureLoc = Futures.immediateFuture(l);
                    } else {
                        if(Log.isLoggable(LocationManager.TAG, Log.DEBUG)){
                            Log.d(LocationManager.TAG, "Requesting new location.");
                        }
                        // The future stays pending until a(Location) sets it.
                        pendingLocation = SettableFuture.create();
                        request = new LocationRequest()
                                .a()
                                .a(0L);
                        result.a(request, LocationManager$SingleLocationRequest.this);
                        futureLoc = pendingLocation;
                    }
                    return futureLoc;
                }
            });
            // Whatever the outcome, the adapter is disconnected once the location future
            // completes.
            Futures.addCallback(locationFuture, this);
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
        public final void a(Location location) {
            if(pendingLocation != null){
                pendingLocation.set(location);
            }
        }

    }
