package com.renvenix.golo3.map.manager;

import android.location.Location;

import com.renvenix.golo3.map.logic.mode.LcLatlng;

/** Measures on the map's points. */
public class MapTools {

	/** The distance in metres between two points, over the earth's surface (WGS-84 ellipsoid). */
	public static double getDistance(LcLatlng from, LcLatlng to) {
		float[] results = new float[1];
		Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
		return results[0];
	}
}
