package com.lorvitro.PizzaFactory.dto;

/**
 * Who may post in an app. The server's int ShoutOption is an ordinal of this enum.
 */
public enum ShoutPermission {
    // Order is the wire value, widening step by step: 0 NO_ONE, 1 ADMINS_ONLY, 2 ANYONE, 3 ADMINS_POST__ALL_REPLY.
    NO_ONE,
    ADMINS_ONLY,
    ANYONE,
    ADMINS_POST__ALL_REPLY
}
