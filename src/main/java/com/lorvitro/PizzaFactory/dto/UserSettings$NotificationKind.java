/*
 * Each notification type carries two strings: the JSON property name the server uses for it, and a
 * shared-preferences key built from that name.
 */
package com.lorvitro.PizzaFactory.dto;

public enum UserSettings$NotificationKind
{
    REQUEST("NotifyRequests"),
    APPROVAL("NotifyApprovals"),
    SHOUT("NotifyShouts"),
    COMMENT("NotifyComments"),
    LIKE("NotifyLikes"),
    FLAG("NotifyFlags"),
    FOLLOW("NotifyFollows");

    private final String serverPropertyName;
    private final String prefKey;

    private UserSettings$NotificationKind(String serverPropertyName)
    {
        this.serverPropertyName = serverPropertyName;
        // For example, LIKE gets the key "notification_kind.NotifyLikes".
        prefKey = "notification_kind." + serverPropertyName;
    }

    @Override
    public final String toString() {
        // NotificationSettings.fromJson relies on this returning the server name, using it as the
        // JSON lookup key.
        return serverPropertyName;
    }


    public final String getPrefKey() {
        return prefKey;
    }

}
