package com.lorvitro.PizzaFactory.dto;

/**
 * Who can find and enter an app. toString() is the label shown to the user.
 */
public enum AppPrivacy {
    PUBLIC("Public"),
    CLOSED("Closed"),
    PRIVATE("Private");

    private final String label;

    private AppPrivacy(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }
}
