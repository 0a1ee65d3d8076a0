/*
 * Hands out increasing notification ids from a lazily created counter; the first call returns 1.
 */
package com.lorvitro.PizzaFactory.misc;

import java.util.concurrent.atomic.AtomicInteger;

public class PushNotificationID 
{
    private static AtomicInteger notificationId;

    public static int nextId() {
        if (notificationId == null) {
            notificationId = new AtomicInteger(0);
        }
        return notificationId.incrementAndGet();
    }
}
