/*
 * A bound service that connects to Play Services for high-accuracy location updates every five
 * minutes. From the first bind onward, it polls every 60 seconds on one background thread. Each
 * poll refreshes the session, fetches notification counts for the latest known location, and posts
 * them on the event bus. The location callbacks and the poll thread share only the volatile
 * location field. onDestroy stops location updates before disconnecting, then cancels polling and
 * shuts the executor down.
 */
package com.lorvitro.PizzaFactory.services;

import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.common.eventbus.EventBus;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.lorvitro.PizzaFactory.TokenProvider;
import com.lorvitro.PizzaFactory.annotated.WebGateway;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.NotificationCounts;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import roboguice.service.RoboService;
import roboguice.util.Ln;

public class NotificationPollingService extends RoboService implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {
    public static final String TAG = "NotificationPollingService";
    /**
     * The update interval in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private static final long FIVE_MINUTES = 5 * 60 * 1000;

    @Inject
    @TokenProvider.Authenticated
    WebGateway webGateway;

    @Inject
    @Named("default")
    EventBus eventBus;

    private LocationClient locationClient;

    private LocationRequest locationRequest;

    /**
     * This is written by the location callbacks and read on the executor thread, hence volatile.
     * It stays null until a first fix arrives.
     */
    volatile Location location;

    private LocalBinder binder = new LocalBinder();
    /**
     * A single thread, so two polls never run at the same time.
     */
    private ScheduledExecutorService executor;
    /**
     * This also serves as the marker that polling has already been scheduled.
     */
    private ScheduledFuture<?> pollFuture;

    public NotificationPollingService() {}


    @Override
    public void onCreate() {
        super.onCreate();
        this.executor = Executors.newSingleThreadScheduledExecutor();

        this.locationRequest = new LocationRequest().setInterval(FIVE_MINUTES).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        locationClient = new LocationClient(this, this, this);
        // Connecting is asynchronous; the result arrives later in onConnected or
        // onConnectionFailed.
        locationClient.connect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Ln.d("onBind");
        // Start polling once, on the first bind
        if (pollFuture == null) {
            // The first poll runs after 1 second. Each later poll starts 60 seconds after the
            // previous one finishes, so a slow fetch delays the next poll rather than piling up.
            pollFuture = executor.scheduleWithFixedDelay(pollTask, 1, 60, TimeUnit.SECONDS);
        }
        return binder;
    }

    @Override
    public void onDestroy() {
        Ln.d("onDestroy");
        // Updates can only be removed while the client is still connected.
        if(locationClient.isConnected()) {
            locationClient.removeLocationUpdates(this);
        }
        locationClient.disconnect();
        pollFuture.cancel(false);

        // shutdownNow drops any queued poll and interrupts one in progress. Nulling the executor
        // marks the service as torn down.
        executor.shutdownNow();
        executor = null;
        super.onDestroy();
    }

    @Override
    public final void onConnected(Bundle connectionHint) {
        Ln.d("Connected to GooglePlayServices");
        // The last location may be null if no fix is known. It still gives the poll a value before
        // the first update arrives.
        this.location = locationClient.getLastLocation();
        // Later fixes are delivered to onLocationChanged on this service.
        this.locationClient.requestLocationUpdates(locationRequest, this);
    }

    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        Ln.e("Failed to connect to GooglePlayServices %s", connectionResult);
    }

    @Override
    public final void onLocationChanged(Location location) {
        this.location = location;
    }

    private Runnable pollTask = new Runnable() {

        @Override
        public void run() {
            AppSession appSession = AppSession.getSession();
            // With no session, nothing is fetched and no event is posted.
            if (appSession != null) {
                appSession.refresh(webGateway);
                // The location passed here may still be null if Play Services has not yet produced
                // a fix.
                NotificationCounts counts = NotificationCounts.fetchCounts(webGateway, location, AppSession.getUser());
                // Guava's EventBus delivers synchronously, so subscribers run on the executor
                // thread.
                eventBus.post(new NotificationsCountsUpdatedEvent(counts));
            }
        }
    };

    /**
     * Binder handed to clients that bind to this service.
     */
    public class LocalBinder extends Binder {
    }

    /**
     * Posted on the event bus whenever new notification counts were fetched.
     */
    public static class NotificationsCountsUpdatedEvent {
        private final NotificationCounts counts;

        public NotificationsCountsUpdatedEvent(NotificationCounts counts) {
            this.counts = counts;
        }

        public final NotificationCounts getCounts() {
            return this.counts;
        }
    }
}
