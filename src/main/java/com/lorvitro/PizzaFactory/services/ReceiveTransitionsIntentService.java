package com.lorvitro.PizzaFactory.services;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationClient;
import com.google.gson.JsonObject;
import com.google.inject.Inject;
import com.lorvitro.PizzaFactory.AndroidUtil;
import com.lorvitro.PizzaFactory.TokenProvider;
import com.lorvitro.PizzaFactory.annotated.WebGateway;
import com.lorvitro.PizzaFactory.dto.UserSettings$NotificationKind;
import com.lorvitro.PizzaFactory.geofencing.GeofenceShoutCallback;
import com.lorvitro.PizzaFactory.geofencing.SimpleGeofence;
import com.lorvitro.PizzaFactory.geofencing.sql.GeofenceDataSource;

import java.util.List;

import org.springframework.http.ResponseEntity;

import roboguice.service.RoboIntentService;
import roboguice.util.Ln;

/**
 * This class is the recipient service for geofence Intents that are
 * broadcast by Location Services. It reacts to transitions by showing
 * notifications for the shouts of the triggered geofences.
 */
public class ReceiveTransitionsIntentService extends RoboIntentService {

    private static final String TAG = "ReceiveTransitionsIntentService";

    @Inject
    @TokenProvider.Authenticated
    protected WebGateway webGateway;

    /**
     * Sets an identifier for this class' background thread
     */
    public ReceiveTransitionsIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String uuid = intent.getStringExtra("deviceId");
        // With no deviceId the transition is handled without checking any settings.
        if(AndroidUtil.isEmpty(uuid)) {
            handleTransition(intent);
        } else {
            try {
                // Only handle the transition if shout notifications are enabled for this device
                ResponseEntity<JsonObject> response = webGateway.getPushNotificationRegistration(uuid);
                if (response != null && response.hasBody()) {
                    JsonObject body = response.getBody();
                    // Handled only when the body has the SHOUT key and its value passes f();
                    // otherwise the intent is dropped.
                    if (body.has(UserSettings$NotificationKind.SHOUT.toString()) && body.get(UserSettings$NotificationKind.SHOUT.toString()).getAsBoolean()) {
                        handleTransition(intent);
                    }
                }
            } catch (Exception ex) {
                // Any exception, including one from the request, drops the intent after logging.
                Ln.e("Exception getting push notification settings", ex);
            }
        }
    }

    private void handleTransition(Intent intent) {
        // If the intent contains an error
        if (LocationClient.hasError(intent)) {
            Log.e(TAG, "Location Services error: " +
                    Integer.toString(LocationClient.getErrorCode(intent)));
        // Otherwise, Location Services was able to evaluate the geofence
        } else {

            // Get the type of transition: enter (1), exit (2) or dwell (4); -1 for any other value
            int code = LocationClient.getGeofenceTransition(intent);

            // Only entering or exiting triggers notifications
            if (code == 1 // Entered
                    || code == 2) { // Exited
                Log.v(TAG, "Geofence(s) triggered");

                // Opened only for enter and exit transitions and closed after the loop.
                GeofenceDataSource dataSource = new GeofenceDataSource(this);
                dataSource.open();

                // Get the Geofences that triggered the event
                List<Geofence> geofences = LocationClient.getTriggeringGeofences(intent);
                Log.v(TAG, geofences.size() + " triggered");

                String[] triggerIds = new String[geofences.size()];
                for(int i = 0; i < geofences.size(); i++) {
                    triggerIds[i] = geofences.get(i).getRequestId();
                }

                // In seconds, the unit both lastLoaded and setLastLoaded use.
                long now = System.currentTimeMillis() / 1000;
                // 8 * 60 * 60 = 28800 s, so eight hours before now, passed along with the ids.
                long lastLoaded = now - (8 * 60 * 60);

                List<SimpleGeofence> found = dataSource.getGeofencesForIds(triggerIds, lastLoaded);
                Log.v(TAG, "retrieved " + found.size() + " form database");
                for(SimpleGeofence fence : found) {
                    Log.v(TAG, "Sending notifications for the triggerIds");

                    GeofenceShoutCallback callback = new GeofenceShoutCallback(this, fence.getShoutId());


                    // With a null gateway no notification is shown, but the fence is still stamped
                    // below.
                    if(webGateway != null) {
                        try {
                            Log.v(TAG, "ShoutId: " + fence.getShoutId());
                            callback.showShoutNotification(webGateway.getShout(fence.getShoutId()));
                        } catch (Exception ex) {
                            // A failed fetch for one fence does not stop the remaining ones.
                            GeofenceShoutCallback.onFailure(ex);
                        }
                    } else {
                        Log.e(TAG, "webGateway is null");
                    }

                    // update the geofence to loaded now
                    fence.setLastLoaded(now);
                    // The fence is stamped with now whether or not its notification was shown.
                    dataSource.update(fence);

                }

                dataSource.close();
            } else {
                // An invalid code was returned. Report an error in the log.
                Log.e(TAG, "Geofence transition error: " + Integer.toString(code));
            }
        }
    }
}
