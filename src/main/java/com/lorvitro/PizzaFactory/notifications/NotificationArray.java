package com.lorvitro.PizzaFactory.notifications;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.lorvitro.PizzaFactory.base.BaseActivity;
import com.lorvitro.PizzaFactory.configurations.Feature;
import com.lorvitro.PizzaFactory.dto.AppSession;
import com.lorvitro.PizzaFactory.dto.AppletInfo;
import com.lorvitro.PizzaFactory.dto.NotificationCounts;
import com.lorvitro.PizzaFactory.services.NotificationPollingService;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * One observable unread count per app id; id 0 holds the total. Observers get the new count as an
 * Integer.
 */
public class NotificationArray {
    public static final int TOTAL = 0;

    private static NotificationArray instance;

    private final HashMap<Integer, Count> counts = new HashMap<Integer, Count>();
    private EventBus bus;
    private BaseActivity activity;

    static class Count extends Observable {
        int value;

        void set(int value) {
            if (this.value == value) return;
            this.value = value;
            setChanged();
            notifyObservers(value);
        }
    }

    public static synchronized NotificationArray getInstance() {
        if (instance == null) instance = new NotificationArray();
        return instance;
    }

    /** The count a feature's badge shows: the acting app's, or the total outside an acting app. */
    public static int getAppId(Feature feature) {
        AppletInfo actingApp = AppSession.getCurrentActingApp();
        return actingApp != null ? actingApp.getApplicationId() : TOTAL;
    }

    private Count get(int appId) {
        Count count = counts.get(appId);
        if (count == null) {
            count = new Count();
            counts.put(appId, count);
        }
        return count;
    }

    public void addObserver(int appId, Observer observer) {
        get(appId).addObserver(observer);
    }

    public void deleteObserver(int appId, Observer observer) {
        get(appId).deleteObserver(observer);
    }

    public int getCount(int appId) {
        return get(appId).value;
    }

    public int getCountForAppId(int appId) {
        return getCount(appId);
    }

    /** Replaces every count; apps the server no longer lists drop to 0. */
    public void updateCounts(NotificationCounts notificationCounts) {
        if (notificationCounts == null) return;
        Map<Integer, Integer> appCounts = notificationCounts.getAppCounts();
        for (Map.Entry<Integer, Count> entry : counts.entrySet()) {
            if (entry.getKey() != TOTAL && (appCounts == null || !appCounts.containsKey(entry.getKey()))) {
                entry.getValue().set(0);
            }
        }
        if (appCounts != null) {
            for (Map.Entry<Integer, Integer> entry : appCounts.entrySet()) {
                get(entry.getKey()).set(entry.getValue());
            }
        }
        get(TOTAL).set(notificationCounts.getTotalCount());
    }

    public void clearAll() {
        for (Count count : counts.values()) {
            count.set(0);
        }
    }

    public void decrementUnreadCount() {
        Count total = get(TOTAL);
        if (total.value > 0) total.set(total.value - 1);
    }

    /** Follows the polling service's count updates while the activity is in front. */
    public void register(EventBus bus, BaseActivity activity) {
        if (this.bus != bus) {
            if (this.bus != null) this.bus.unregister(this);
            bus.register(this);
            this.bus = bus;
        }
        this.activity = activity;
    }

    public void unregister(BaseActivity activity) {
        if (this.activity == activity && bus != null) {
            bus.unregister(this);
            bus = null;
            this.activity = null;
        }
    }

    @Subscribe
    public void onCountsUpdated(final NotificationPollingService.NotificationsCountsUpdatedEvent event) {
        BaseActivity current = activity;
        if (current == null) return;
        current.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateCounts(event.getCounts());
            }
        });
    }
}
