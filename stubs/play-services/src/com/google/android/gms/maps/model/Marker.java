// Stand-in for Play Services' Marker: a marker on the stand-in GoogleMap, shown as a row of the map's view.
package com.google.android.gms.maps.model;

import android.widget.TextView;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options, TextView row) {
        this.options = options;
        row.setText(options.getSnippet() == null ? options.getTitle() : options.getTitle() + "\n" + options.getSnippet());
        if (options.getIcon() != null) {
            options.getIcon().applyTo(row);
        }
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }
}
