package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the replacement vendor API server (stand-in for the outside map services that the app
 * names: Google's geocoding and directions, a coordinate conversion web service), answering in
 * their reply formats:
 * - /maps/api/geocode/json?latlng=lat,lng: reverse geocoding; the address is made from the nearest
 *   shop that the server holds within 1 km of the point ("near" its name, its address), else from
 *   the coordinates.
 * - /maps/api/directions/json?origin=lat,lng&destination=lat,lng&mode=: one route of one straight
 *   leg from the origin to the destination, with its distance (m) and its time (s) at the mode's
 *   speed (driving 50, transit 25, walking 5 km/h).
 * - /coordinate/{bd2wgs,transgpsbd,transgps,gcj2bd,bd2gcj,gcj2wgs}.aspx?lat=&lng=: conversion
 *   between WGS-84, GCJ-02 and BD-09 with the published formulas ({"Lat": , "Lng": }).
 */
public class GeoModule implements GoloServer.Module {

	static final double NEAR_KM = 1;
	/** Speeds of the travel modes, km/h. */
	static final Map<String, Double> SPEEDS = new LinkedHashMap<String, Double>();
	static {
		SPEEDS.put("driving", 50.0);
		SPEEDS.put("transit", 25.0);
		SPEEDS.put("walking", 5.0);
	}

	@Override
	public void register(GoloServer server) {
		server.path("/maps/api/geocode/json", r -> {
			double[] p = point(r.get("latlng"));
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			if (p == null) {
				reply.put("status", "INVALID_REQUEST");
				reply.put("results", new ArrayList<Object>());
				return reply;
			}
			String address = LiveCarModule.place(p[0], p[1]), city = "";
			double best = NEAR_KM;
			for (Map<String, Object> shop : server.module(ShopModule.class).shopsWithGoods()) {
				double[] s = point(shop.get("latitude") + "," + shop.get("longitude"));
				if (s != null && TripsModule.distance(p[0], p[1], s[0], s[1]) <= best) {
					best = TripsModule.distance(p[0], p[1], s[0], s[1]);
					address = "Near " + shop.get("shop_name") + (shop.get("shop_address") == null ? "" : ", " + shop.get("shop_address"));
					city = shop.get("city") == null ? "" : String.valueOf(shop.get("city"));
				}
			}
			Map<String, Object> component = new LinkedHashMap<String, Object>();
			component.put("long_name", city);
			component.put("types", java.util.Arrays.asList("locality"));
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			result.put("formatted_address", address);
			result.put("types", java.util.Arrays.asList("street_address"));
			result.put("address_components", java.util.Arrays.asList(component));
			reply.put("status", "OK");
			reply.put("results", java.util.Arrays.asList(result));
			return reply;
		});
		server.path("/maps/api/directions/json", r -> {
			double[] from = point(r.get("origin")), to = point(r.get("destination"));
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			if (from == null || to == null) {
				reply.put("status", "INVALID_REQUEST");
				reply.put("routes", new ArrayList<Object>());
				return reply;
			}
			double km = TripsModule.distance(from[0], from[1], to[0], to[1]);
			double speed = SPEEDS.containsKey(r.get("mode")) ? SPEEDS.get(r.get("mode")) : SPEEDS.get("driving");
			Map<String, Object> step = new LinkedHashMap<String, Object>();
			step.put("distance", value(Math.round(km * 1000), String.format(Locale.US, "%.1f km", km)));
			step.put("duration", value(Math.round(km / speed * 3600), Math.round(km / speed * 60) + " mins"));
			step.put("start_location", latLng(from));
			step.put("end_location", latLng(to));
			Map<String, Object> polyline = new LinkedHashMap<String, Object>();
			polyline.put("points", encode(from, to));
			step.put("polyline", polyline);
			Map<String, Object> leg = new LinkedHashMap<String, Object>(step);
			leg.put("steps", java.util.Arrays.asList(step));
			Map<String, Object> route = new LinkedHashMap<String, Object>();
			route.put("legs", java.util.Arrays.asList(leg));
			route.put("overview_polyline", polyline);
			reply.put("status", "OK");
			reply.put("routes", java.util.Arrays.asList(route));
			return reply;
		});
		server.path("/coordinate/", r -> {
			double lat = Double.parseDouble(r.get("lat")), lng = Double.parseDouble(r.get("lng"));
			String kind = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".aspx", "");
			double[] p;
			switch (kind) {
			case "bd2wgs":
				p = gcjToWgs(bdToGcj(lat, lng));
				break;
			case "transgpsbd":
				p = gcjToBd(wgsToGcj(lat, lng));
				break;
			case "transgps":
				p = wgsToGcj(lat, lng);
				break;
			case "gcj2bd":
				p = gcjToBd(new double[] { lat, lng });
				break;
			case "bd2gcj":
				p = bdToGcj(lat, lng);
				break;
			case "gcj2wgs":
				p = gcjToWgs(new double[] { lat, lng });
				break;
			default:
				return new GoloServer.Reply(404, "text/plain", "no such conversion: " + kind);
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("Lat", String.valueOf(p[0]));
			m.put("Lng", String.valueOf(p[1]));
			return m;
		});
	}

	/** "lat,lng" as two numbers, or null. */
	private static double[] point(String s) {
		try {
			String[] parts = s.split(",");
			return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
		} catch (Exception e) {
			return null;
		}
	}

	private static Map<String, Object> value(long value, String text) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("value", value);
		m.put("text", text);
		return m;
	}

	private static Map<String, Object> latLng(double[] p) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("lat", p[0]);
		m.put("lng", p[1]);
		return m;
	}

	/** Google's encoded polyline of the points (1e-5 degrees, zig-zag, 5-bit chunks + 63). */
	static String encode(double[]... points) {
		StringBuilder sb = new StringBuilder();
		long lastLat = 0, lastLng = 0;
		for (double[] p : points) {
			long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
			chunks(sb, lat - lastLat);
			chunks(sb, lng - lastLng);
			lastLat = lat;
			lastLng = lng;
		}
		return sb.toString();
	}

	private static void chunks(StringBuilder sb, long v) {
		v = v < 0 ? ~(v << 1) : v << 1;
		while (v >= 0x20) {
			sb.append((char) ((0x20 | (v & 0x1f)) + 63));
			v >>= 5;
		}
		sb.append((char) (v + 63));
	}

	// WGS-84 / GCJ-02 / BD-09 (the Krasovsky ellipsoid's offset formulas; no offset outside China)
	private static final double A = 6378245.0, EE = 0.00669342162296594323, X_PI = Math.PI * 3000.0 / 180.0;

	static double[] wgsToGcj(double lat, double lng) {
		if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
			return new double[] { lat, lng };
		}
		double dLat = transformLat(lng - 105.0, lat - 35.0), dLng = transformLng(lng - 105.0, lat - 35.0);
		double radLat = lat / 180.0 * Math.PI, magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat), sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
		dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new double[] { lat + dLat, lng + dLng };
	}

	/** The inverse by iteration: the WGS-84 point whose GCJ-02 point is the given one. */
	static double[] gcjToWgs(double[] gcj) {
		double[] wgs = { gcj[0], gcj[1] };
		for (int i = 0; i < 10; i++) {
			double[] g = wgsToGcj(wgs[0], wgs[1]);
			wgs[0] -= g[0] - gcj[0];
			wgs[1] -= g[1] - gcj[1];
		}
		return wgs;
	}

	static double[] gcjToBd(double[] gcj) {
		double x = gcj[1], y = gcj[0];
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI), theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		return new double[] { z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065 };
	}

	static double[] bdToGcj(double lat, double lng) {
		double x = lng - 0.0065, y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI), theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new double[] { z * Math.sin(theta), z * Math.cos(theta) };
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLng(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		return ret;
	}
}
