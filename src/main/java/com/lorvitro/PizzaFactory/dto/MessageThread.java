package com.lorvitro.PizzaFactory.dto;

import java.io.Serializable;

/**
 * The messages exchanged with one other user (GET /messages).
 */
public class MessageThread implements Serializable {

    private int userId;
    private String fullName;
    private int messages;

    /**
     * A thread with the given user, before any message is loaded.
     */
    public static MessageThread fromUserInfo(UserInfo user) {
        MessageThread thread = new MessageThread();
        thread.userId = user.getId();
        thread.fullName = user.getFullName();
        return thread;
    }

    /**
     * The other user's id.
     */
    public final int getUserId() {
        return userId;
    }

    public final String getFullName() {
        return fullName;
    }

    /**
     * Number of messages in the thread.
     */
    public final int getMessages() {
        return messages;
    }
}
