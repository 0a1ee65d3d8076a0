package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.NotificationCounts;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Same as NotificationCountsCallable, but scoped to a coordinate. latitude and longitude are
 * primitives, so they are always set.
 */
class NotificationCountsAtLocationCallable implements Callable {

    final WebManager webManager;
    final FutureManager$Callback callback;
    final int userId;
    final double latitude;
    final double longitude;

    /**
     * Use for retrieving the notification counts for a user at a location.
     * @param webManager the {@link WebManager} for use in processing the call.
     * @param callback   the callback needed for processing the call.
     * @param userId     the id of the user for which to retrieve the counts
     * @param latitude   the latitude of the location.
     * @param longitude  the longitude of the location.
     */
    NotificationCountsAtLocationCallable(WebManager webManager, FutureManager$Callback callback,
                                         int userId, double latitude, double longitude) {

        this.webManager = webManager;
        this.callback = callback;
        this.userId = userId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public Object call() {
        // The order is userId, latitude, longitude. The two doubles are positional, and a swap
        // would still compile.
        NotificationCounts response = webManager._webGateway.getNotificationCounts(userId, latitude, longitude);
        return callback.customAction(response);
    }
}
