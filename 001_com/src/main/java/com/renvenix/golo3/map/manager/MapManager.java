package com.renvenix.golo3.map.manager;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.renvenix.golo3.map.manager.google.BaseMapManager;
import com.renvenix.golo3.tools.SharePreferenceUtils;

/**
 * The map that the screens use: the Google implementation (BaseMapManager), with the calls in
 * the form that GoloMapBaseFragment makes them. iniMapSDK runs once at start (GoloApplication).
 */
public class MapManager extends BaseMapManager {

	public MapManager(Context context) {
		super(context);
	}

	/** Puts the map into the container mapId; its zoom is kept under fragName in sp. */
	public void showMapView(FragmentManager manager, SharePreferenceUtils sp, String fragName, int mapId) {
		mapViewOnCreat(manager, sp, fragName, mapId);
	}

	/** Once the map has loaded: zooms to zoomValue and, when clickable, reports the address of a tapped point. */
	public void initMap(float zoomValue, boolean clickable) {
		zoomMapTo(zoomValue);
		if (clickable) {
			initMapOnClick();
		}
	}
}
