package com.lorvitro.PizzaFactory.feeds.dto;

import android.location.Location;

import com.lorvitro.PizzaFactory.feeds.interfaces.IFeedItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A map in a feed: its markers, the token to fetch more markers with, and how it shows.
 */
public class MapItem implements IFeedItem {

    private static final String STATIC_MAP_URL = "https://maps.googleapis.com/maps/api/staticmap?size=640x240";

    private String name;
    private ArrayList<MapMarker> mapMarkers;
    private String mapToken;
    private boolean showCurrentPosition;
    private MapSettings mapSettings;

    public final String getName() {
        return name;
    }

    public final ArrayList<MapMarker> getMapMarkers() {
        return mapMarkers;
    }

    public final String getMapToken() {
        return mapToken;
    }

    public final boolean isShowCurrentPosition() {
        return showCurrentPosition;
    }

    public final MapSettings getMapSettings() {
        return mapSettings;
    }

    /**
     * URL of a static map image with the user's location (when shown) and the markers; null when
     * there is nothing to show.
     */
    public final String getLocationText(Location location) {
        StringBuilder url = new StringBuilder(STATIC_MAP_URL);
        int points = 0;
        if (showCurrentPosition && location != null) {
            url.append(String.format(Locale.US, "&markers=color:blue%%7C%f,%f", location.getLatitude(), location.getLongitude()));
            points++;
        }
        if (mapMarkers != null) {
            for (MapMarker marker : mapMarkers) {
                if (marker.getLocation() != null) {
                    url.append("&markers=").append(marker.getLocation().getMapQuery());
                    points++;
                }
            }
        }
        return points > 0 ? url.toString() : null;
    }

    @Override
    public final String getText() {
        return getClass() + ":" + mapToken + ":" + name;
    }

    @Override
    public final FeedItemType getItemType() {
        return FeedItemType.MAP;
    }
}
