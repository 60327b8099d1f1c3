// Stand-in for Google Play services maps/location (not served): a map that keeps what it is given, location from LocationManager.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Nothing to set up for the stand-in; it never lacks Play services. */
    public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
    }
}
