package com.lorvitro.PizzaFactory.navigation.event;

/**
 * The current navigation feature changed from oldFeatureId to newFeatureId (-1 for none).
 */
public class NavigationEvent {
    public final int oldFeatureId;
    public final int newFeatureId;
    public final String newFeatureTitle;

    public NavigationEvent(int oldFeatureId, int newFeatureId, String newFeatureTitle) {
        this.oldFeatureId = oldFeatureId;
        this.newFeatureId = newFeatureId;
        this.newFeatureTitle = newFeatureTitle;
    }
}
