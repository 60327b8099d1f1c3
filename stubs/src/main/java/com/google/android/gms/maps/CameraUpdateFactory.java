// Stand-in for Google Play services maps/location (not served): a map that keeps what it is given, location from LocationManager.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int width, int height) {
                return new CameraPosition(c.target, zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int width, int height) {
                return new CameraPosition(latLng, zoom, c.tilt, c.bearing);
            }
        };
    }

    /** Centres the bounds and takes the largest zoom at which they fit inside the map less padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int width, int height) {
                double w0 = Projection.x(bounds.northeast.longitude, 256) - Projection.x(bounds.southwest.longitude, 256);
                double h0 = Projection.y(bounds.southwest.latitude, 256) - Projection.y(bounds.northeast.latitude, 256);
                double fitW = Math.max(1, width - 2 * padding);
                double fitH = Math.max(1, height - 2 * padding);
                double scale = Math.min(w0 > 0 ? fitW / w0 : Double.MAX_VALUE, h0 > 0 ? fitH / h0 : Double.MAX_VALUE);
                float zoom = (float) (Math.log(scale) / Math.log(2));
                double centerY = (Projection.y(bounds.southwest.latitude, 256) + Projection.y(bounds.northeast.latitude, 256)) / 2;
                double n = Math.PI - 2 * Math.PI * centerY / 256;
                LatLng center = new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))),
                        (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                return new CameraPosition(center, zoom, c.tilt, c.bearing);
            }
        };
    }
}
