package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Unregisters a device from push. notificationType is passed through as given, and the callback
 * comes last in the constructor.
 */
class UnregisterPushCallable implements Callable {

    final WebManager webManager;
    final int notificationType;
    final String deviceId;
    final FutureManager$Callback callback;

    /**
     * Use for unregistering for push notifications.
     * @param webManager       the {@link WebManager} for use in processing the call.
     * @param notificationType the flags enabled for notification types.
     * @param deviceId         the deviceId for the device to unregister.
     * @param callback         the callback needed for processing the call.
     */
    UnregisterPushCallable(WebManager webManager, int notificationType, String deviceId,
                           FutureManager$Callback callback) {

        this.webManager = webManager;
        this.notificationType = notificationType;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    public Object call() {
        webManager._webGateway.unregisterPushNotifications(notificationType, deviceId);
        // Invoked with null only if unregisterPushNotifications returns normally. The future always yields
        // null.
        callback.customAction(null);
        return null;
    }
}
