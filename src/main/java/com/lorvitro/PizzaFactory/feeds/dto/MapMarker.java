package com.lorvitro.PizzaFactory.feeds.dto;

import java.io.Serializable;

/**
 * A marker on the map, from the server (v2 /nearme, map items) or made on the client. A marker
 * for an item names the item's id and feature code.
 */
public class MapMarker implements Serializable {

    private String name;
    private String description;
    private String iconUrl;
    private MapLocation location;
    private int itemId = -1;
    private int itemFeatureCode;

    MapMarker() {
    }

    public MapMarker(String name, MapLocation location) {
        this(name, location, null);
    }

    public MapMarker(String name, MapLocation location, String iconUrl) {
        this.name = name;
        this.location = location;
        this.iconUrl = iconUrl;
    }

    /**
     * Null when the marker has no location.
     */
    public final MapLocation getLocation() {
        return location;
    }

    public final String getName() {
        return name;
    }

    public final String getDescription() {
        return description;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    /**
     * -1 when the marker stands for no item.
     */
    public final int getItemId() {
        return itemId;
    }

    /**
     * The feature code of the item's kind, e.g. 131 for an app.
     */
    public final int getItemFeatureCode() {
        return itemFeatureCode;
    }

    /**
     * Identifies the marker: its item, or else its name and place.
     */
    public final String getItemKey() {
        if (itemId != -1) {
            return itemFeatureCode + ":" + itemId;
        }
        return name + "@" + (location != null ? location.getMapQuery() : "");
    }
}
