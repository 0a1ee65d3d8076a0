package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.VendorLocation;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Sends a new vendor location; newLocation is held by reference until call() runs.
 */
class UpdateVendorLocationCallable implements Callable {

    final WebManager webManager;
    final FutureManager$Callback callback;
    final VendorLocation newLocation;

    /**
     * Use for updating a vendor's location.
     * @param webManager  the {@link WebManager} for use in processing the call.
     * @param callback    the callback needed for processing the call.
     * @param newLocation the new vendor location for the vendor
     */
    UpdateVendorLocationCallable(WebManager webManager, FutureManager$Callback callback, VendorLocation newLocation) {
        this.webManager = webManager;
        this.callback = callback;
        this.newLocation = newLocation;
    }

    @Override
    public Object call() {
        // The gateway result reaches the callback wrapped in a ResponseEntityVoid, and the
        // callback's return value becomes the future's result.
        return callback.customAction(new ResponseEntityVoid(webManager._webGateway.addVendorLocation(newLocation)));
    }
}
