package com.lorvitro.PizzaFactory.feeds.dto;

import java.io.Serializable;

/**
 * How a map shows: its zoom and the marker hues (0-360, as BitmapDescriptorFactory takes them).
 */
public class MapSettings implements Serializable {

    private float zoom = 15f;
    private float userMarkerColor = 210f;
    private float itemMarkerColor = 0f;

    public MapSettings() {
    }

    public final float getZoom() {
        return zoom;
    }

    public final float getUserMarkerColor() {
        return userMarkerColor;
    }

    public final float getItemMarkerColor() {
        return itemMarkerColor;
    }
}
