// Stand-in for Play Services' CameraUpdate: a camera move to a target (keeping or setting the zoom) or onto bounds.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this move on a view of the given size; bounds get the largest zoom that fits them. */
    CameraPosition apply(CameraPosition camera, int width, int height) {
        if (bounds == null) {
            return new CameraPosition(target, Float.isNaN(zoom) ? camera.zoom : zoom, camera.tilt, camera.bearing);
        }
        double west = Projection.x(bounds.southwest.longitude);
        double east = Projection.x(bounds.northeast.longitude);
        double north = Projection.y(bounds.northeast.latitude);
        double south = Projection.y(bounds.southwest.latitude);
        double fit = Math.min((width - 2 * padding) / (east - west), (height - 2 * padding) / (south - north)) / 256;
        float fitZoom = fit > 0 && !Double.isInfinite(fit) ? (float) (Math.log(fit) / Math.log(2)) : camera.zoom;
        return new CameraPosition(Projection.point((west + east) / 2, (north + south) / 2), fitZoom, camera.tilt, camera.bearing);
    }
}
