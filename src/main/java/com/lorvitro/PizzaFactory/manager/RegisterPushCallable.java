package com.lorvitro.PizzaFactory.manager;

import com.google.gson.n;
import com.lorvitro.PizzaFactory.manager.FutureManager.Callback;

import java.util.concurrent.Callable;

/**
 * Registers for push notifications. The registration object is held by reference until call()
 * runs.
 */
class RegisterPushCallable implements Callable {

    final WebManager webManager;
    final Callback callback;
    final n registration;

    /**
     * Use for registering for push notifications.
     * @param webManager   the {@link WebManager} for use in processing the call.
     * @param callback     the callback needed for processing the call.
     * @param registration the Json representation of the registration object
     */
    RegisterPushCallable(WebManager webManager, Callback callback, n registration) {
        this.webManager = webManager;
        this.callback = callback;
        this.registration = registration;
    }

    @Override
    public Object call() {
        // The callback gets the gateway result wrapped in a ResponseEntityVoid, and its return
        // value becomes the future's result.
        return callback.customAction(new ResponseEntityVoid(webManager._webGateway.registerPush(registration)));
    }
}
