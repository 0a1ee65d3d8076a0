package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.configurations.ConfigurationList;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Fetches the configuration list for a platform and device id. Both go to the gateway unchanged.
 */
class ConfigurationListCallable implements Callable {

    final WebManager webManager;
    final FutureManager$Callback callback;
    final int platform;
    final String deviceId;

    /**
     * Use for retrieving the configuration list.
     * @param webManager    the {@link WebManager} for use in processing the call.
     * @param callback      the callback needed for processing the call.
     * @param platform      the platform of the configuration set to get
     * @param deviceId      the id of the device
     */
    ConfigurationListCallable(WebManager webManager, FutureManager$Callback callback, int platform, String deviceId) {
        this.webManager = webManager;
        this.callback = callback;
        this.platform = platform;
        this.deviceId = deviceId;
    }

    @Override
    public Object call() {
        // If the gateway throws, the callback is skipped and the exception surfaces from call().
        // Otherwise the callback's return becomes the result.
        ConfigurationList response = webManager._webGateway.getConfiguration(platform, deviceId);
        return callback.customAction(response);
    }
}
