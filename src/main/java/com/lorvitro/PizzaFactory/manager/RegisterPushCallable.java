package com.lorvitro.PizzaFactory.manager;

import com.google.gson.JsonObject;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Registers for push notifications. The registration object is held by reference until call()
 * runs.
 */
class RegisterPushCallable implements Callable {

    final WebManager webManager;
    final FutureManager$Callback callback;
    final JsonObject registration;

    /**
     * Use for registering for push notifications.
     * @param webManager   the {@link WebManager} for use in processing the call.
     * @param callback     the callback needed for processing the call.
     * @param registration the Json representation of the registration object
     */
    RegisterPushCallable(WebManager webManager, FutureManager$Callback callback, JsonObject registration) {
        this.webManager = webManager;
        this.callback = callback;
        this.registration = registration;
    }

    @Override
    public Object call() {
        // The callback gets the gateway result wrapped in a ResponseEntityVoid, and its return
        // value becomes the future's result.
        return callback.customAction(new ResponseEntityVoid(webManager._webGateway.registerPushNotifications(registration)));
    }
}
