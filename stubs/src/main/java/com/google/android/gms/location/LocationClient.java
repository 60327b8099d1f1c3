// Stand-in for Google Play services maps/location (not served): a map that keeps what it is given, location from LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fused location client, handing on to Android's LocationManager: connect() reports
 * onConnected on the main looper; requestLocationUpdates registers the listener with the GPS
 * provider (and the network provider for non-high-accuracy requests), at the request's interval.
 */
public class LocationClient implements GooglePlayServicesClient {
    private final Context context;
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<LocationListener, android.location.LocationListener> registered =
            new HashMap<LocationListener, android.location.LocationListener>();
    private boolean connected;

    public LocationClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        this.context = context;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    public void connect() {
        if (connected) {
            return;
        }
        connected = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connected && callbacks != null) {
                    callbacks.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        for (LocationListener listener : registered.keySet().toArray(new LocationListener[0])) {
            removeLocationUpdates(listener);
        }
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
        if (!connected) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
        removeLocationUpdates(listener);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        android.location.LocationListener relay = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        List<String> providers = manager.getAllProviders();
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0, relay, Looper.getMainLooper());
        }
        if (request.getPriority() != LocationRequest.PRIORITY_HIGH_ACCURACY
                && providers.contains(LocationManager.NETWORK_PROVIDER)) {
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, request.getInterval(), 0, relay, Looper.getMainLooper());
        }
        registered.put(listener, relay);
    }

    public void removeLocationUpdates(LocationListener listener) {
        android.location.LocationListener relay = registered.remove(listener);
        if (relay != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(relay);
        }
    }
}
