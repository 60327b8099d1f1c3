// Stand-in for Google Play services maps/location (not served): a map that keeps what it is given, location from LocationManager.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker image: a drawable resource id or a copy of a bitmap. */
public final class BitmapDescriptor {
    final int resourceId;
    Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** Releases the image this descriptor holds (the map manager recycles its descriptors so). */
    public void cs() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /** Stand-in only, for the map's drawing: the resource id, or 0 for a bitmap. */
    public int getResourceId() {
        return resourceId;
    }

    /** Stand-in only, for the map's drawing: the bitmap copy, or null. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
