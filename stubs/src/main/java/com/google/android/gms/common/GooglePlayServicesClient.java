// Stand-in for Google Play services maps/location (not served): a map that keeps what it is given, location from LocationManager.
package com.google.android.gms.common;

import android.os.Bundle;

/** The callbacks of a client that connects to Play services. */
public interface GooglePlayServicesClient {
    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
