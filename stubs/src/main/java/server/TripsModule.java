package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the replacement vendor API server (stand-in): the trips of the connectors, kept in
 * memory. A trip is what a connector reports of one drive: its GPS points (time in seconds,
 * latitude, longitude, speed in km/h) and where it started and ended; distance (km, along the
 * points), driving time (minutes) and average speed are worked out from the points.
 * gps.info_get_mileage lists the trip ids (OTripRecordUID) of a serial number whose start lies in
 * [start_time, end_time]; mileage.data gives the trips of mileage_ids ("id,id") in the shape the
 * app's RecordInfoDayResp reads; get.route_black_play gives a trip's replay: its points
 * (gps_list) and its speed at each point (data_list, 0000030B). Only the owner of the car with that
 * serial number (CarModule) sees its trips. The action keys are the values of the app's
 * InterfaceConfig constants of the same name.
 */
public class TripsModule implements GoloServer.Module {

	static final String GPS_INFO_GET_MILEAGE = "gps.info_get_mileage";
	static final String MILEAGE_DATA = "mileage.data";
	static final String GET_ROUTE_BLACK_PLAY = "get.route_black_play";
	static final String GET_ROUTE_SINGLE_DF = "get.route_single_df";
	static final String GET_ROUTE_SINGLE_DF_NEW = "get.route_single_df_new";
	static final String GET_ROUTE_SINGLE_DRIVE = "get.route_single_drive";
	/** Data stream ids whose values are the speed (km/h) at each point. */
	static final String SPEED = "0000030B", SPEED_CHART = "00000300";
	/** Above this speed (km/h) a point counts as speeding; a gain of more than this per second as a sudden speed-up. */
	static final double SPEEDING = 120, SUDDEN_KMH_PER_S = 8;

	static final int NOT_YOUR_CAR = 100403;

	/** One trip of a connector. */
	static final class Trip {
		final String id;
		final String serialNo;
		final String departure;
		final String destination;
		/** time (s), latitude, longitude, speed (km/h) */
		final double[][] points;

		Trip(String id, String serialNo, String departure, String destination, double[][] points) {
			this.id = id;
			this.serialNo = serialNo;
			this.departure = departure;
			this.destination = destination;
			this.points = points;
		}

		long start() {
			return (long) points[0][0];
		}

		long end() {
			return (long) points[points.length - 1][0];
		}

		double km() {
			double km = 0;
			for (int i = 1; i < points.length; i++) {
				km += distance(points[i - 1][1], points[i - 1][2], points[i][1], points[i][2]);
			}
			return km;
		}
	}

	private final List<Trip> trips = new CopyOnWriteArrayList<Trip>();
	private final AtomicLong nextId = new AtomicLong(880001);
	private GoloServer server;

	@Override
	public void register(GoloServer server) {
		this.server = server;
		server.action(GPS_INFO_GET_MILEAGE, r -> {
			String serialNo = r.get("serial_no");
			if (!owns(r, serialNo)) {
				return GoloServer.error(NOT_YOUR_CAR, "not your car");
			}
			long from = GoloServer.number(r.get("start_time"), Long.MIN_VALUE), to = GoloServer.number(r.get("end_time"), Long.MAX_VALUE);
			List<Object> ids = new ArrayList<Object>();
			for (Trip t : trips) {
				if (t.serialNo.equals(serialNo) && t.start() >= from && t.start() <= to) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("OTripRecordUID", t.id);
					ids.add(m);
				}
			}
			return GoloServer.ok(ids);
		});
		server.action(MILEAGE_DATA, r -> {
			List<Object> list = new ArrayList<Object>();
			String ids = r.get("mileage_ids") == null ? "" : r.get("mileage_ids");
			for (String id : ids.split(",")) {
				Trip t = find(id.trim());
				if (t == null) {
					continue;
				}
				if (!owns(r, t.serialNo)) {
					return GoloServer.error(NOT_YOUR_CAR, "not your car");
				}
				list.add(json(t));
			}
			return GoloServer.ok(list);
		});
		server.action(GET_ROUTE_BLACK_PLAY, r -> {
			Trip t = find(r.get("mileage_id"));
			if (t == null || !t.serialNo.equals(r.get("serial_no"))) {
				return GoloServer.ok(null);
			}
			if (!owns(r, t.serialNo)) {
				return GoloServer.error(NOT_YOUR_CAR, "not your car");
			}
			List<Object> gps = new ArrayList<Object>();
			List<Object> data = new ArrayList<Object>();
			for (int i = 0; i < t.points.length; i++) {
				double[] p = t.points[i];
				Map<String, Object> g = new LinkedHashMap<String, Object>();
				g.put("lat", p[1]);
				g.put("lon", p[2]);
				g.put("time", String.valueOf((long) p[0]));
				g.put("direction", i == 0 ? 0 : bearing(t.points[i - 1], p));
				gps.add(g);
				Map<String, Object> speed = new LinkedHashMap<String, Object>();
				speed.put("value", String.valueOf(Math.round(p[3])));
				speed.put("time", String.valueOf((long) p[0]));
				Map<String, Object> d = new LinkedHashMap<String, Object>();
				d.put("0000030B", speed);
				data.add(d);
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("gps_list", gps);
			m.put("data_list", data);
			m.put("alarm_list", new ArrayList<Object>());
			return GoloServer.ok(m);
		});
		// one stream of a trip, [s_time, e_time]
		server.action(GET_ROUTE_SINGLE_DF, r -> {
			String serialNo = r.get("serial_no");
			if (!owns(r, serialNo)) {
				return GoloServer.error(NOT_YOUR_CAR, "not your car");
			}
			long to = GoloServer.number(r.get("e_time"), Long.MAX_VALUE);
			return GoloServer.ok(stream(serialNo, r.get("data_id"), GoloServer.number(r.get("s_time"), Long.MIN_VALUE), to));
		});
		// the stream of the trip under way, up to e_time; finished once e_time reaches its end
		server.action(GET_ROUTE_SINGLE_DF_NEW, r -> {
			String serialNo = r.get("serial_no");
			if (!owns(r, serialNo)) {
				return GoloServer.error(NOT_YOUR_CAR, "not your car");
			}
			long to = GoloServer.number(r.get("e_time"), Long.MAX_VALUE);
			Trip t = tripAt(serialNo, to);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("item", t == null ? new ArrayList<Object>() : stream(serialNo, r.get("data_id"), t.start(), to));
			m.put("finished", t == null || to >= t.end() ? 1 : 0);
			return GoloServer.ok(m);
		});
		// the driving habits in [s_time, e_time]: speeding points and sudden speed-ups, and a score
		server.action(GET_ROUTE_SINGLE_DRIVE, r -> {
			String serialNo = r.get("serial_no");
			if (!owns(r, serialNo)) {
				return GoloServer.error(NOT_YOUR_CAR, "not your car");
			}
			long from = GoloServer.number(r.get("s_time"), Long.MIN_VALUE), to = GoloServer.number(r.get("e_time"), Long.MAX_VALUE);
			int speeding = 0, sudden = 0;
			for (Trip t : trips) {
				if (!t.serialNo.equals(serialNo)) {
					continue;
				}
				for (int i = 0; i < t.points.length; i++) {
					double[] p = t.points[i];
					if (p[0] < from || p[0] > to) {
						continue;
					}
					if (p[3] > SPEEDING) {
						speeding++;
					}
					if (i > 0 && p[0] > t.points[i - 1][0] && (p[3] - t.points[i - 1][3]) / (p[0] - t.points[i - 1][0]) > SUDDEN_KMH_PER_S) {
						sudden++;
					}
				}
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("score", Math.max(0, 100 - 5 * speeding - 3 * sudden));
			m.put("speeding_count", speeding);
			m.put("speeding_score", 5 * speeding);
			m.put("emergency_gear_count", sudden);
			m.put("emergency_gear_score", 3 * sudden);
			return GoloServer.ok(m);
		});
	}

	/**
	 * A data stream of a serial number's trips: the points with time in [from, to] as
	 * {"t": time (s), "v": value}. Only the speed streams have values; others are empty.
	 */
	private List<Object> stream(String serialNo, String dataId, long from, long to) {
		List<Object> items = new ArrayList<Object>();
		if (!SPEED.equals(dataId) && !SPEED_CHART.equals(dataId)) {
			return items;
		}
		for (Trip t : trips) {
			if (!t.serialNo.equals(serialNo)) {
				continue;
			}
			for (double[] p : t.points) {
				if (p[0] >= from && p[0] <= to) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("t", (long) p[0]);
					m.put("v", Math.round(p[3]));
					items.add(m);
				}
			}
		}
		return items;
	}

	/** The trip of serialNo that is under way at the time (started at or before it), the latest. */
	private Trip tripAt(String serialNo, long time) {
		Trip found = null;
		for (Trip t : trips) {
			if (t.serialNo.equals(serialNo) && t.start() <= time && (found == null || t.start() > found.start())) {
				found = t;
			}
		}
		return found;
	}

	/**
	 * Keeps a trip that the connector of serialNo reported; points are {time (s), latitude,
	 * longitude, speed (km/h)}, at least two, in time order. Returns the trip id.
	 */
	public String addTrip(String serialNo, String departure, String destination, double[][] points) {
		Trip t = new Trip(String.valueOf(nextId.getAndIncrement()), serialNo, departure, destination, points);
		trips.add(t);
		return t.id;
	}

	private Trip find(String id) {
		for (Trip t : trips) {
			if (t.id.equals(id)) {
				return t;
			}
		}
		return null;
	}

	/** Whether the logged-in user of the request has the car of that serial number. */
	private boolean owns(GoloServer.Request r, String serialNo) {
		AccountModule.Account me = server.module(AccountModule.class).user(r);
		if (me == null || serialNo == null) {
			return false;
		}
		for (Map<String, Object> car : server.module(CarModule.class).cars(me.userId)) {
			if (serialNo.equals(car.get("serial_no"))) {
				return true;
			}
		}
		return false;
	}

	private static Map<String, Object> json(Trip t) {
		double km = Math.round(t.km() * 100) / 100.0;
		double minutes = Math.round((t.end() - t.start()) / 6.0) / 10.0;
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		day.setTimeZone(TimeZone.getTimeZone("UTC"));
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("OTripRecordUID", t.id);
		m.put("mileage", km);
		m.put("oil", 0);
		m.put("drivetime", minutes);
		m.put("departure", t.departure);
		m.put("destination", t.destination);
		m.put("mileage_date", day.format(new Date(t.start() * 1000)));
		m.put("car_num", "");
		m.put("remark", "");
		m.put("display_url", "");
		m.put("share_url", "");
		m.put("start_time", t.start());
		m.put("end_time", t.end());
		Map<String, Object> start = new LinkedHashMap<String, Object>();
		start.put("lat", t.points[0][1]);
		start.put("lon", t.points[0][2]);
		m.put("start_coor", start);
		Map<String, Object> stop = new LinkedHashMap<String, Object>();
		stop.put("lat", t.points[t.points.length - 1][1]);
		stop.put("lon", t.points[t.points.length - 1][2]);
		m.put("stop_coor", stop);
		return m;
	}

	/** Great-circle distance in km. */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static double bearing(double[] from, double[] to) {
		double y = Math.sin(Math.toRadians(to[2] - from[2])) * Math.cos(Math.toRadians(to[1]));
		double x = Math.cos(Math.toRadians(from[1])) * Math.sin(Math.toRadians(to[1]))
				- Math.sin(Math.toRadians(from[1])) * Math.cos(Math.toRadians(to[1])) * Math.cos(Math.toRadians(to[2] - from[2]));
		return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
	}
}
