package com.renvenix.golo.gps;

import android.location.Location;

/**
 * 两个经纬度之间的距离(单位：km，GPSAccumulatedMileage.computeLocation按km累计)
 */
public class DistanceCalculator {

	public static double getDistanceByDistanceBetween(double startLatitude, double startLongitude,
			double endLatitude, double endLongitude) {
		float[] results = new float[1];
		Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, results);
		return results[0] / 1000.0;
	}
}
