// Stand-in for Play Services' LocationClient: locations come from Android's LocationManager; geofences are kept here and their PendingIntents fired on location updates.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocationClient implements GooglePlayServicesClient {
    private static final String TAG = "LocationClient";
    private static final String EXTRA_ERROR_CODE = "gms_error_code";
    private static final String EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition";
    private static final String EXTRA_GEOFENCES = "com.google.android.location.intent.extra.geofence_list";
    /** LocationStatusCodes.SUCCESS */
    private static final int SUCCESS = 0;

    /** Fences by request id. Like the location service's, they outlive the client that added them. */
    private static final Map<String, CircularGeofence> fences = new LinkedHashMap<String, CircularGeofence>();
    /** The application the fences belong to; a new one (a fresh install) starts with none. */
    private static Context fenceApplication;
    private static final android.location.LocationListener fenceWatcher = LocationClient::checkFences;

    private final Context context;
    private final LocationManager system;
    private final Set<ConnectionCallbacks> connectionCallbacks = new LinkedHashSet<ConnectionCallbacks>();
    private final Map<LocationListener, android.location.LocationListener> updates = new HashMap<LocationListener, android.location.LocationListener>();
    private boolean connected;

    public LocationClient(Context context, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        this.context = context.getApplicationContext();
        system = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        registerConnectionCallbacks(connectionCallbacks);
        registerConnectionFailedListener(connectionFailedListener);
    }

    @Override
    public void connect() {
        connected = true;
        // onConnected runs here, inside connect() and before it returns, unlike Play Services,
        // where it arrives later through the client's callbacks.
        for (ConnectionCallbacks callbacks : new ArrayList<ConnectionCallbacks>(connectionCallbacks)) {
            callbacks.onConnected(new Bundle());
        }
    }

    @Override
    public void disconnect() {
        for (android.location.LocationListener forward : updates.values()) {
            system.removeUpdates(forward);
        }
        updates.clear();
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    /** connect() completes at once, so a client is never seen half-way. */
    @Override
    public boolean isConnecting() {
        return false;
    }

    @Override
    public void registerConnectionCallbacks(ConnectionCallbacks listener) {
        connectionCallbacks.add(listener);
    }

    /** Connecting to the system's location service cannot fail, so this listener is never called. */
    @Override
    public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
    }

    /** The newest location any provider knows, or null. */
    public Location getLastLocation() {
        // Neither this nor the update and geofence calls check connected, unlike Play Services,
        // which throws IllegalStateException when the client is not connected.
        Location last = null;
        for (String provider : system.getAllProviders()) {
            Location location = system.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }

    public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
        removeLocationUpdates(listener);
        final int[] left = {request.getNumUpdates()};
        android.location.LocationListener forward = location -> {
            if (--left[0] == 0) {
                removeLocationUpdates(listener);
            }
            listener.onLocationChanged(location);
        };
        updates.put(listener, forward);
        for (String provider : providers(system)) {
            // Only the interval and the update count of the request are used; its priority does
            // not choose the providers, as it does for the fused provider in Play Services.
            system.requestLocationUpdates(provider, request.getInterval(), 0, forward, Looper.getMainLooper());
        }
    }

    public void removeLocationUpdates(LocationListener listener) {
        android.location.LocationListener forward = updates.remove(listener);
        if (forward != null) {
            system.removeUpdates(forward);
        }
    }

    public void addGeofences(List<Geofence> geofences, PendingIntent pendingIntent, OnAddGeofencesResultListener listener) {
        Map<String, CircularGeofence> kept = fences(context);
        String[] ids = new String[geofences.size()];
        for (int i = 0; i < ids.length; i++) {
            if (!(geofences.get(i) instanceof CircularGeofence)) {
                throw new IllegalArgumentException("Geofence must be created using Geofence.Builder.");
            }
            CircularGeofence fence = (CircularGeofence) geofences.get(i);
            fence.intent = pendingIntent;
            fence.inside = false;
            kept.put(fence.requestId, fence);
            ids[i] = fence.requestId;
        }
        watchFences();
        // The status is always SUCCESS and no cap applies, unlike Play Services, which allows at
        // most 100 geofences per app and reports GEOFENCE_TOO_MANY_GEOFENCES past that.
        listener.onAddGeofencesResult(SUCCESS, ids);
        // A fence the device is already inside reports its entry straight away.
        Location last = getLastLocation();
        if (last != null) {
            checkFences(last);
        }
    }

    public void removeGeofences(PendingIntent pendingIntent, OnRemoveGeofencesResultListener listener) {
        fences(context).values().removeIf(fence -> fence.intent.equals(pendingIntent));
        watchFences();
        listener.onRemoveGeofencesByPendingIntentResult(SUCCESS, pendingIntent);
    }

    public void removeGeofences(List<String> geofenceRequestIds, OnRemoveGeofencesResultListener listener) {
        fences(context).keySet().removeAll(geofenceRequestIds);
        watchFences();
        listener.onRemoveGeofencesByRequestIdsResult(SUCCESS, geofenceRequestIds.toArray(new String[0]));
    }

    public static boolean hasError(Intent intent) {
        return intent.hasExtra(EXTRA_ERROR_CODE);
    }

    public static int getErrorCode(Intent intent) {
        return intent.getIntExtra(EXTRA_ERROR_CODE, -1);
    }

    /** The transition a geofence intent reports, or -1 when it holds none. */
    public static int getGeofenceTransition(Intent intent) {
        int transition = intent.getIntExtra(EXTRA_TRANSITION, -1);
        return transition == Geofence.GEOFENCE_TRANSITION_ENTER || transition == Geofence.GEOFENCE_TRANSITION_EXIT
                || transition == Geofence.GEOFENCE_TRANSITION_DWELL ? transition : -1;
    }

    @SuppressWarnings("unchecked")
    public static List<Geofence> getTriggeringGeofences(Intent intent) {
        return (List<Geofence>) intent.getSerializableExtra(EXTRA_GEOFENCES);
    }

    private static List<String> providers(LocationManager system) {
        List<String> providers = new ArrayList<String>(system.getAllProviders());
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        return providers;
    }

    private static Map<String, CircularGeofence> fences(Context application) {
        if (application != fenceApplication) {
            fences.clear();
            fenceApplication = application;
        }
        return fences;
    }

    /** Listens for locations while any fence is kept, and stops when none is. */
    private static void watchFences() {
        LocationManager system = (LocationManager) fenceApplication.getSystemService(Context.LOCATION_SERVICE);
        system.removeUpdates(fenceWatcher);
        if (!fences.isEmpty()) {
            for (String provider : providers(system)) {
                system.requestLocationUpdates(provider, 0, 0, fenceWatcher, Looper.getMainLooper());
            }
        }
    }

    /** Sends each fence's intent when the location crosses its edge, with the fences crossed the same way. */
    private static void checkFences(Location location) {
        Map<PendingIntent, ArrayList<Geofence>> entered = new LinkedHashMap<PendingIntent, ArrayList<Geofence>>();
        Map<PendingIntent, ArrayList<Geofence>> exited = new LinkedHashMap<PendingIntent, ArrayList<Geofence>>();
        for (Iterator<CircularGeofence> it = fences.values().iterator(); it.hasNext(); ) {
            CircularGeofence fence = it.next();
            if (fence.expirationTime != Geofence.NEVER_EXPIRE && fence.expirationTime < SystemClock.elapsedRealtime()) {
                it.remove();
                continue;
            }
            float[] distance = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), fence.latitude, fence.longitude, distance);
            if (fence.inside != distance[0] <= fence.radius) {
                fence.inside = !fence.inside;
                // Only entry and exit are reported, so a fence set for GEOFENCE_TRANSITION_DWELL
                // alone never fires here, unlike Play Services, which sends dwell after the
                // loitering delay.
                int transition = fence.inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
                if ((fence.transitionTypes & transition) != 0) {
                    (fence.inside ? entered : exited).computeIfAbsent(fence.intent, intent -> new ArrayList<Geofence>()).add(fence);
                }
            }
        }
        send(entered, Geofence.GEOFENCE_TRANSITION_ENTER);
        send(exited, Geofence.GEOFENCE_TRANSITION_EXIT);
    }

    private static void send(Map<PendingIntent, ArrayList<Geofence>> triggered, int transition) {
        for (Map.Entry<PendingIntent, ArrayList<Geofence>> entry : triggered.entrySet()) {
            Intent fillIn = new Intent().putExtra(EXTRA_TRANSITION, transition).putExtra(EXTRA_GEOFENCES, entry.getValue());
            try {
                entry.getKey().send(fenceApplication, 0, fillIn);
            } catch (PendingIntent.CanceledException e) {
                Log.w(TAG, "geofence intent cancelled", e);
            }
        }
    }

    public interface OnAddGeofencesResultListener {
        void onAddGeofencesResult(int statusCode, String[] geofenceRequestIds);
    }

    public interface OnRemoveGeofencesResultListener {
        void onRemoveGeofencesByRequestIdsResult(int statusCode, String[] geofenceRequestIds);

        void onRemoveGeofencesByPendingIntentResult(int statusCode, PendingIntent pendingIntent);
    }
}
