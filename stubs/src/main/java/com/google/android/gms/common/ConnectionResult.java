// Stand-in for Google Play services maps/location (not served): a map that keeps what it is given, location from LocationManager.
package com.google.android.gms.common;

/** Outcome of a connection to the (stand-in) Play services; SUCCESS is the only one it reports. */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
