// Stand-in for Google Play services maps/location (not served): a map that keeps what it is given, location from LocationManager.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

/**
 * The view of one map. It draws a plain background, the shapes, the lines and each visible marker
 * as a dot where the camera puts them; a tap goes to the map's click listeners.
 */
public class MapView extends View {
    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, GoogleMapOptions options) {
        super(context);
        map = new GoogleMap(this);
        if (options != null) {
            if (options.zoomControlsEnabled != null) {
                map.getUiSettings().setZoomControlsEnabled(options.zoomControlsEnabled);
            }
            if (options.compassEnabled != null) {
                map.getUiSettings().compassEnabled = options.compassEnabled;
            }
        }
        setClickable(true);
    }

    public GoogleMap getMap() {
        return map;
    }

    /** The lifecycle calls that a holder forwards: this map keeps nothing that needs creating or releasing. */
    public void onCreate(android.os.Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.tap((int) event.getX(), (int) event.getY());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xE4, 0xD8));
        Projection projection = map.getProjection();
        for (Polygon shape : map.getPolygons()) {
            Path path = path(projection, shape.getPoints(), true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(shape.getFillColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(shape.getStrokeWidth());
            paint.setColor(shape.getStrokeColor());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : map.getPolylines()) {
            paint.setStrokeWidth(line.getWidth());
            paint.setColor(line.getColor());
            canvas.drawPath(path(projection, line.getPoints(), false), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0xD0, 0x30, 0x30));
        for (Marker marker : map.getMarkers()) {
            if (marker.isVisible()) {
                Point p = projection.toScreenLocation(marker.getPosition());
                canvas.drawCircle(p.x, p.y, 12, paint);
            }
        }
    }

    private static Path path(Projection projection, java.util.List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        if (close) {
            path.close();
        }
        return path;
    }
}
