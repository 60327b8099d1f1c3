/*
 * Resolves coordinates to a readable address through one lazily created, shared instance. Each
 * request goes to a LocationInterface, and the listener receives a LocationResult. Overloads
 * without a language use the device-geocoder path, while overloads with a language use the web
 * geocoding path.
 */
package com.renvenix.golo3.map.Business.location;

import android.content.Context;

import com.renvenix.golo3.map.Business.location.interfaces.LocationInterface;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.google.android.gms.maps.model.LatLng;

public class LocationSearch {
    private static LocationSearch instance;
    private LocationInterface interfaces;

    /**
     * Creates the single instance on first call and returns that same object afterwards; nothing
     * here ever resets it.
     */
    public static LocationSearch newInstance() {
        if (instance == null) {
            instance = new LocationSearch();
        }
        return instance;
    }
    public void requestLocation(Context context,LcLatlng lClatlng,OnGetLocationResultListener listener){
        requestLocation(context,new LatLng(lClatlng.latitude, lClatlng.longitude),listener);
    }
    public void requestLocation(Context context,LatLng latlng,OnGetLocationResultListener listener){
        // The LocationInterface is built once, with the Context of whichever call comes first;
        // contexts passed in later calls are ignored.
        if(interfaces == null){
            interfaces = new LocationInterface(context);
        }
        interfaces.getAddress(latlng, listener);
    }

    public void requestLocation(Context context,double latitude, double longitude,String language,OnGetLocationResultListener listener){
        if(interfaces == null){
            interfaces = new LocationInterface(context);
        }
        interfaces.getAddress(latitude, longitude, language,listener);
    }
    public void requestLocation(Context context,LcLatlng lclatlng,String language,OnGetLocationResultListener listener){
        if(interfaces == null){
            interfaces = new LocationInterface(context);
        }
        interfaces.getAddress(lclatlng.getLatitude(), lclatlng.getLongitude(), language,listener);
    }

    public interface OnGetLocationResultListener {
        public void onGetLocationResult(LocationResult result);
    }
}
