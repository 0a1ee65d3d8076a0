package com.lorvitro.PizzaFactory.dto;

import android.location.Location;

import com.lorvitro.PizzaFactory.annotated.WebGateway;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.manager.FutureManager$Callback;

import java.util.HashMap;

/**
 * The user's unread notifications: in total and per app id
 * (GET /users/{userId}/notificationcount).
 */
public class NotificationCounts {

    private int totalCount;
    private HashMap<Integer, Integer> appCounts;

    /**
     * Fetches the counts on the calling thread, near the location when one is known.
     */
    public static NotificationCounts fetchCounts(WebGateway webGateway, Location location, UserInfo user) {
        if (location != null) {
            return webGateway.getNotificationCounts(user.getId(), location.getLatitude(), location.getLongitude());
        }
        return webGateway.getNotificationCounts(user.getId());
    }

    /**
     * Fetches the counts in the background; the callback gets a NotificationCounts.
     */
    public static void loadCounts(BaseActivity activity, UserInfo user, FutureManager$Callback<NotificationCounts> callback) {
        activity.getWebManager().getNotificationCounts(user.getId(), callback);
    }

    public final int getTotalCount() {
        return totalCount;
    }

    /**
     * App id to its unread count; may be null.
     */
    public final HashMap<Integer, Integer> getAppCounts() {
        return appCounts;
    }
}
