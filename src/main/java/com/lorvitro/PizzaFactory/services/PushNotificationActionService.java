/*
 * A started service that handles an action button tapped on a push notification. It dismisses the
 * notification by id and maps the type extra to an action. Accept or decline is sent
 * asynchronously through Retrofit, and the service then stops itself. The REST client is built
 * lazily once and reused for later commands.
 */
package com.lorvitro.PizzaFactory.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lorvitro.PizzaFactory.annotated.WebGatewayAPI2;
import com.lorvitro.PizzaFactory.dto.AppConnectionResponse;
import com.lorvitro.PizzaFactory.manager.WebConfigs;
import com.lorvitro.PizzaFactory.notifications.PushNotificationActionType;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.util.Ln;

public class PushNotificationActionService extends Service {

    public static final String NOTIFICATION_TYPE = "notificationType";
    public static final String NOTIFICATION_ID = "notificationId";

    WebGatewayAPI2 webManager;

    /**
     * The base URL comes from the "pizzafactory.v2" system property when set, otherwise the
     * built-in default.
     */
    private WebGatewayAPI2 getWebManager() {
        if (webManager == null) {
            RestAdapter adapter = WebConfigs.createRestAdapter(null, System.getProperty("pizzafactory.v2", "https://service.backend.example/api/v2"));
            WebGatewayAPI2 manager = adapter.create(WebGatewayAPI2.class);
            webManager = manager;
        }
        return webManager;
    }

    public PushNotificationActionService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // -1 means the intent named no notification, so nothing is cancelled.
        int notificationId = intent.getIntExtra(NOTIFICATION_ID, -1);
        if (notificationId != -1) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);

        }
        int actionType = intent.getIntExtra(NOTIFICATION_TYPE, 0);
        // The extra is an enum ordinal. A missing extra gives 0 and selects the first constant,
        // while a value outside the enum throws ArrayIndexOutOfBoundsException.
        PushNotificationActionType notificationType = PushNotificationActionType.values()[actionType];

        // The intent must carry extras. Missing app ids fall back to 0.
        int toAppId = intent.getExtras().getInt("toAppId", 0);
        int fromAppId = intent.getExtras().getInt("fromAppId", 0);
        switch (notificationType) {
            case FRIEND_REQUEST_ACCEPT:
                getWebManager().acceptAppConnectRequest(fromAppId, toAppId, createCallback());
                // The request is only enqueued at this point. Its callback runs later, after
                // stopSelf has been called.
                stopSelf();
                break;
            case FRIEND_REQUEST_DECLINE:
                getWebManager().declineAppConnectRequest(fromAppId, toAppId, createCallback());
                stopSelf();
                break;
        }

        // If the process is killed, the service is not restarted to redeliver this command.
        return START_NOT_STICKY;
    }

    private Callback<AppConnectionResponse> createCallback() {
        return new Callback<AppConnectionResponse>() {
            @Override
            public void success(AppConnectionResponse appConnectionResponse, Response response) {

            }

            @Override
            public void failure(RetrofitError error) {
                // A successful response is ignored; only failures leave a trace in the log.
                Ln.e("Error trying to connect or disconnect from an app", error.getCause());
            }
        };
    }
}
