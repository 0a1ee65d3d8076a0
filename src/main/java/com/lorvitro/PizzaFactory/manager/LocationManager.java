package com.lorvitro.PizzaFactory.manager;

import android.content.Context;
import android.location.Location;

import com.google.common.util.concurrent.ListenableFuture;
import com.lorvitro.PizzaFactory.base.BaseActivity;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Location requests run through FutureManager, so results arrive via its callback. Their outcome
 * is only logged once the manager is stopped.
 */
public class LocationManager {
    
    static final String TAG = "iso.Location";
    private Context context;
    
    /**
     * When non-null, requests pass this location through customAction instead of fetching one.
     */
    static Location _location;

    // Submits a location request to the FutureManager; returns the request id, or -1 without a manager.
    public static int getLocation(BaseActivity activity, FutureManager$Callback<Location> callback) {
        return LocationManager.requestLocation(activity, activity.getFutureManager(), callback);
    }
    public static int getLocation(final Context context, final FutureManager futureManager, FutureManager$Callback<Location> callback) {
        return requestLocation(context, futureManager, callback);
    }

    /**
     * Returns -1 when futureManager is null. A given callback has its Msg overwritten with
     * "getLocation", and a null one is replaced by a logging default.
     */
    private static int requestLocation(final Context context, final FutureManager futureManager, FutureManager$Callback<Location> callback) {
        int reqId = -1; // set as a default failure
        if(futureManager == null) {

        } else {
            Callable<Location> call;

            if (callback != null) callback.Msg = "getLocation";
            else callback = new FutureManager$Callback<>("getLocation");

            // need a local copy for the anon class.
            final FutureManager$Callback<Location> localCallback = callback;

            if (_location == null) {
                call = new Callable() {
                    @Override
                    public final Location call() throws InterruptedException, ExecutionException {
                        // Blocks the executor thread until the location future completes.
                        // customAction can replace the result before onSuccess sees it.
                        return localCallback.customAction(new LocationManager(context).fetchLocation().get());
                    }
                };
            } else {
                call = new Callable() {
                    @Override
                    public final Location call() {
                        return localCallback.customAction(_location);
                    }
                };
            }
            reqId = futureManager.submitNamed("getLocation", call, callback);
        }
        return reqId;
    }

    public LocationManager(Context context) {
        this.context = context;
        
    }
    
    /**
     * Returns the location of the device in a future. 
     * @return A future for the device's location; the last known location is used
     * if it is no older than one day.
     */
    public final ListenableFuture<Location> fetchLocation() {
        return new LocationManager$SingleLocationRequest().requestSingleLocation(this.context, 1, TimeUnit.DAYS);
    }
    
    /**
     * Same as fetchLocation(), but it accepts a last known location no older than time in unit.
     */
    public final ListenableFuture<Location> fetchLocation(long time, TimeUnit unit) {
        return new LocationManager$SingleLocationRequest().requestSingleLocation(this.context, time, unit);
    }

}
