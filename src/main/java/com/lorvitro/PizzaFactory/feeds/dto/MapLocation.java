package com.lorvitro.PizzaFactory.feeds.dto;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.Locale;

/**
 * A point on the map. Kept as doubles, since LatLng is not Serializable.
 */
public class MapLocation implements Serializable {

    private static final double METERS_PER_MILE = 1609.344;

    private double latitude;
    private double longitude;

    public MapLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public final LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    /**
     * "latitude,longitude", the query of a map intent.
     */
    public final String getMapQuery() {
        return latitude + "," + longitude;
    }

    /**
     * Distance from the given location in miles, e.g. "2.4 mi"; null without a location.
     */
    public final String getDistanceText(Location from) {
        if (from == null) {
            return null;
        }
        float[] results = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), latitude, longitude, results);
        return String.format(Locale.US, "%.1f mi", results[0] / METERS_PER_MILE);
    }

    /**
     * Equal to another MapLocation or a LatLng at the same coordinates.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof LatLng) {
            return ((LatLng) o).latitude == latitude && ((LatLng) o).longitude == longitude;
        }
        return o instanceof MapLocation && ((MapLocation) o).latitude == latitude && ((MapLocation) o).longitude == longitude;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }
}
