// Stand-in for Google Play services maps/location (not served): a map that keeps what it is given, location from LocationManager.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Screen pixels to points and back for the camera and map size it was made with (Web Mercator:
 * at zoom z the world is 256 * 2^z pixels wide; the camera target sits in the middle of the map).
 */
public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2, zoom);
    }

    static double x(double longitude, double world) {
        return (longitude + 180.0) / 360.0 * world;
    }

    static double y(double latitude, double world) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }

    public LatLng fromScreenLocation(Point point) {
        double world = worldSize(camera.zoom);
        double px = x(camera.target.longitude, world) + point.x - width / 2.0;
        double py = y(camera.target.latitude, world) + point.y - height / 2.0;
        double lng = px / world * 360.0 - 180.0;
        double n = Math.PI - 2 * Math.PI * py / world;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    public Point toScreenLocation(LatLng location) {
        double world = worldSize(camera.zoom);
        return new Point((int) Math.round(x(location.longitude, world) - x(camera.target.longitude, world) + width / 2.0),
                (int) Math.round(y(location.latitude, world) - y(camera.target.latitude, world) + height / 2.0));
    }
}
