package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Sends a pin together with the acting app id. The pin is held as a String until call() runs.
 */
class UnlockWithPinCallable implements Callable {

    final WebManager webManager;
    final FutureManager$Callback callback;
    final String pin;
    final int actingAppId;

    /**
     * Use for reporting a pin to the server.
     * @param webManager  The {@link WebManager} for use in processing the call.
     * @param callback    The callback needed for processing the call.
     * @param pin         The pin to send the server
     * @param actingAppId The acting appId.
     */
    UnlockWithPinCallable(WebManager webManager, FutureManager$Callback callback, String pin, int actingAppId) {
        this.webManager = webManager;
        this.callback = callback;
        this.pin = pin;
        this.actingAppId = actingAppId;
    }

    @Override
    public Object call() {
        // The gateway result reaches the callback wrapped in a ResponseEntityVoid.
        return callback.customAction(new ResponseEntityVoid(webManager._webGateway.verifyAppPin(pin,
                actingAppId)));
    }
}
