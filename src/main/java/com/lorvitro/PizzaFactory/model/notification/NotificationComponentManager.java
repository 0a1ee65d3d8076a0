/*
 * Declares how an Observer is added to or removed from the notification array for a given app id.
 */
package com.lorvitro.PizzaFactory.model.notification;

import java.util.Observer;

public interface NotificationComponentManager {

    public void addNotificationArrayObserverforAppId(int appId, Observer observer);
    public void deleteNotificationArrayObserverforAppId(int appId, Observer observer);
}
