/*
 * Public/private profile type, where each constant holds the string the server and preferences use
 * for it.
 */
package com.lorvitro.PizzaFactory.dto;

public enum UserSettings$ProfileType
{
    PUBLIC("Public"),
    PRIVATE("Private");

    public final String value;

    private UserSettings$ProfileType(String value) { this.value = value; }

    @Override
    public final String toString() {
        return value;
    }

    /**
     * Matching ignores case, so "private" gives PRIVATE; null or any other text returns null.
     */
    public static UserSettings$ProfileType fromValue(String value) {
        if (PUBLIC.value.equalsIgnoreCase(value)) {
            return PUBLIC;
        } else if (PRIVATE.value.equalsIgnoreCase(value)) {
            return PRIVATE;
        }
        else {
            return null;
        }
    }
}
