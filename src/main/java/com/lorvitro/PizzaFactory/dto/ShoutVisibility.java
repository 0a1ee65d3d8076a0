package com.lorvitro.PizzaFactory.dto;

/**
 * Audience of a shout. The constant name is the wire value, e.g. "Public".
 */
public enum ShoutVisibility {
    Public,
    Friends,
    ActingApp,
    Private,
    Message;

    /**
     * Matching ignores case. A null or unknown value returns null.
     */
    public static ShoutVisibility fromString(String value) {
        for (ShoutVisibility visibility : values()) {
            if (visibility.name().equalsIgnoreCase(value)) {
                return visibility;
            }
        }
        return null;
    }
}
