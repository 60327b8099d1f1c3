package com.renvenix.golo3.map.manager.google;

import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the app's points into points of the Google map. Points that need correction are GPS
 * points (WGS-84, as the car and the server send them); inside China the map is drawn in GCJ-02,
 * so they are shifted into it there. Outside China, and without correction, a point is taken as
 * it is.
 */
public class BaseMapTools {
	private static final double A = 6378245.0;
	private static final double EE = 0.00669342162296594323;

	public static LatLng convertPoint(boolean isNeedcorrect, LcLatlng point) {
		if (point == null) {
			return null;
		}
		if (!isNeedcorrect || outOfChina(point.latitude, point.longitude)) {
			return new LatLng(point.latitude, point.longitude);
		}
		return wgsToGcj(point.latitude, point.longitude);
	}

	public static List<LatLng> convertPoints(boolean isNeedcorrect, List<LcLatlng> points) {
		List<LatLng> list = new ArrayList<LatLng>();
		if (points != null) {
			for (LcLatlng point : points) {
				if (point != null) {
					list.add(convertPoint(isNeedcorrect, point));
				}
			}
		}
		return list;
	}

	private static boolean outOfChina(double lat, double lon) {
		return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
	}

	private static LatLng wgsToGcj(double lat, double lon) {
		double dLat = transformLat(lon - 105.0, lat - 35.0);
		double dLon = transformLon(lon - 105.0, lat - 35.0);
		double radLat = lat / 180.0 * Math.PI;
		double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
		dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new LatLng(lat + dLat, lon + dLon);
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLon(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		return ret;
	}
}
