package com.lorvitro.PizzaFactory.notifications;

/**
 * What a push notification or one of its buttons does. The ordinal travels in intents, and a
 * missing extra reads as 0, the plain NOTIFICATION_LIST.
 */
public enum PushNotificationActionType {
    NOTIFICATION_LIST,
    SHOUT_DETAILS,
    FRIEND_REQUEST_ACCEPT,
    FRIEND_REQUEST_DECLINE
}
