package com.lorvitro.PizzaFactory.services;

import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;

import com.google.android.gms.common.a;
import com.google.android.gms.common.c;
import com.google.android.gms.common.d;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.f;
import com.google.android.gms.location.i;
import com.google.common.eventbus.e;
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

public class NotificationPollingService extends RoboService implements c, d, i {
    public static final String TAG = "NotificationPollingService";
    /**
     * 5 * 60 * 1000 = 300000 milliseconds, given to the location request.
     */
    private static final long FIVE_MINUTES = 5 * 60 * 1000;

    @Inject
    @TokenProvider.Authenticated
    WebGateway webGateway;

    @Inject
    @Named("default")
    e eventBus;

    private f locationClient;

    private LocationRequest locationRequest;

    /**
     * Null until first assigned below; each poll run reads whatever value is current.
     */
    Location location;

    private LocalBinder binder = new LocalBinder();
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> pollFuture;

    public NotificationPollingService() {}


    @Override
    public void onCreate() {
        super.onCreate();
        // A single thread means poll runs never overlap.
        this.executor = Executors.newSingleThreadScheduledExecutor();

        this.locationRequest = new LocationRequest().a(FIVE_MINUTES).b();

        locationClient = new f(this, this, this);
        locationClient.a.d();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Ln.d("onBind");
        // Start polling once, on the first bind
        if (pollFuture == null) {
            // First run 1 s after the first bind, then 60 s after each run ends. Later binds reuse
            // this schedule. A run that throws ends all further runs.
            pollFuture = executor.scheduleWithFixedDelay(pollTask, 1, 60, TimeUnit.SECONDS);
        }
        return binder;
    }

    @Override
    public void onDestroy() {
        Ln.d("onDestroy");
        if(locationClient.a.e()) {
            locationClient.a.a((i)this);
            locationClient.a.g();
        }
        // cancel(false) leaves a running poll alone; shutdownNow below does try to interrupt it.
        pollFuture.cancel(false);

        executor.shutdownNow();
        executor = null;
        super.onDestroy();
    }

    @Override
    public final void a_() {
        Ln.d("Connected to GooglePlayServices");
        this.location = locationClient.a.c();
        this.locationClient.a(locationRequest, this);
    }

    @Override
    public final void b() {
    }

    @Override
    public final void a(a connectionResult) {
        Ln.e("Failed to connect to GooglePlayServices %s", connectionResult);
    }

    @Override
    public final void a(Location location) {
        this.location = location;
    }

    private Runnable pollTask = new Runnable() {

        @Override
        public void run() {
            AppSession appSession = AppSession.getSession();
            // With no session the run does nothing and the next tick tries again.
            if (appSession != null) {
                appSession.getSessionData().refresh(webGateway);
                NotificationCounts counts = NotificationCounts.fetchCounts(webGateway, location, appSession.getUserInfo());
                // A new event is posted after every fetch, even if the counts are unchanged.
                eventBus.c(new NotificationsCountsUpdatedEvent(counts));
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
