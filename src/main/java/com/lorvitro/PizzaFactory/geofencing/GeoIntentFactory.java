/*
 * Builds the PendingIntent that delivers geofence transitions to ReceiveTransitionsIntentService,
 * with the device id carried as an extra.
 */
package com.lorvitro.PizzaFactory.geofencing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lorvitro.PizzaFactory.services.ReceiveTransitionsIntentService;

public class GeoIntentFactory {
    public static final String DEVICE_ID_INTENT = "deviceId";
    public static PendingIntent createPendingIntent(Context context, String deviceId){
        Intent intent = new Intent(context, ReceiveTransitionsIntentService.class);
        intent.putExtra(DEVICE_ID_INTENT, deviceId);
        // With request code 0 and FLAG_UPDATE_CURRENT, repeat calls yield the same PendingIntent,
        // its extras replaced by the latest device id.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }
}
