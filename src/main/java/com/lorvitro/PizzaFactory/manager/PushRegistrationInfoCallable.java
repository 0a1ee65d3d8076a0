package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Looks up push registration info for one device id.
 */
class PushRegistrationInfoCallable implements Callable {

    final WebManager webManager;
    final FutureManager$Callback callback;
    final String deviceId;

    /**
     * Use for getting the push registration info for the given deviceId.
     * @param webManager the {@link WebManager} for use in processing the call.
     * @param callback   the callback needed for processing the call.
     * @param deviceId   the id of the device
     */
    PushRegistrationInfoCallable(WebManager webManager, FutureManager$Callback callback, String deviceId) {
        this.webManager = webManager;
        this.callback = callback;
        this.deviceId = deviceId;
    }

    @Override
    public Object call() {
        // Wrapped in a ResponseEntityJsonObject before the callback, unlike the ResponseEntityVoid
        // used by the register call.
        return callback.customAction(new ResponseEntityJsonObject(webManager._webGateway.getPushNotificationRegistration(deviceId)));
    }
}
