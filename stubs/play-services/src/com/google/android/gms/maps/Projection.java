// Stand-in for Play Services' Projection: the visible region worked out from the camera and the view's size (Web Mercator, 256 px tiles).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public VisibleRegion getVisibleRegion() {
        double scale = 256 * Math.pow(2, camera.zoom);
        double x = x(camera.target.longitude);
        double y = y(camera.target.latitude);
        double dx = width / 2.0 / scale;
        double dy = height / 2.0 / scale;
        LatLng nearLeft = point(x - dx, y + dy);
        LatLng farRight = point(x + dx, y - dy);
        return new VisibleRegion(nearLeft, point(x + dx, y + dy), point(x - dx, y - dy), farRight, new LatLngBounds(nearLeft, farRight));
    }

    /** World x of a longitude, 0 to 1 from west to east. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** World y of a latitude, 0 to 1 from north to south. */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng point(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }
}
