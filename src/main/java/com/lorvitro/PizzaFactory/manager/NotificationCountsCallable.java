package com.lorvitro.PizzaFactory.manager;

import com.lorvitro.PizzaFactory.dto.NotificationCounts;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.concurrent.Callable;

/**
 * Fetches notification counts for one user. The callback's return value, not the counts, becomes
 * the future's result.
 */
class NotificationCountsCallable implements Callable {

    final WebManager webManager;
    final FutureManager$Callback callback;
    final int userId;

    /**
     * Use for retrieving notification counts for a user.
     * @param webManager the {@link WebManager} for use in processing the call.
     * @param callback   the callback needed for processing the call.
     * @param userId     the id of the user for which to retrieve the counts
     */
    NotificationCountsCallable(WebManager webManager, FutureManager$Callback callback, int userId) {

        this.webManager = webManager;
        this.callback = callback;
        this.userId = userId;
    }

    @Override
    public Object call() {
        // If the gateway throws, the callback is skipped.
        NotificationCounts response = webManager._webGateway.getNotificationCounts(userId);
        return callback.customAction(response);
    }
}
