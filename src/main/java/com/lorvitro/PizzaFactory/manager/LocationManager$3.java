/*
 * A Callable that blocks on a new LocationManager's fetchLocation, accepting a last known fix no
 * older than time in unit. It passes the location through the callback's customAction before
 * returning it.
 */
package com.lorvitro.PizzaFactory.manager;

import android.content.Context;
import android.location.Location;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

final class LocationManager$3 implements Callable {
    final FutureManager$Callback callback;
    final Context context;
        final long time;
        final TimeUnit unit;

        LocationManager$3(FutureManager$Callback callback, Context context, long time, TimeUnit unit) {
        this.callback = callback;
        this.context = context;
            this.time = time;
            this.unit = unit;
    }
        @Override
    public final Object call() throws InterruptedException, ExecutionException {
            // get blocks the calling thread until the location future completes. A failed fetch is
            // thrown as ExecutionException.
            return (Location) callback.customAction(new LocationManager(context).fetchLocation(time, unit).get());
        }
    }
