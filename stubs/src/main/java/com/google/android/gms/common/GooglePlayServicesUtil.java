// Stand-in for Google Play services maps/location (not served): a map that keeps what it is given, location from LocationManager.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    /** The stand-in is always there: its map and location client work without a device service. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
