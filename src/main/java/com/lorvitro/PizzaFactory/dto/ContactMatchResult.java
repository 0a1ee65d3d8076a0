package com.lorvitro.PizzaFactory.dto;

/**
 * One answer of POST /friends: the id of the contact that was sent and the member it matched.
 */
public class ContactMatchResult {

    private int id;
    private int userId;

    public final int getId() {
        return id;
    }

    /**
     * 0 when the contact matched no member.
     */
    public final int getUserId() {
        return userId;
    }
}
