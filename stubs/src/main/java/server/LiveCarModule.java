package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the replacement vendor API server (stand-in): the live state of each car as its
 * connector reports it through the data centre (DataCentre hands on what it decodes): online
 * while the service side's long connection stands, the newest GPS fix, the trip under way with its
 * points, the newest value of each data stream. A trip that ends goes to TripsModule with its
 * points, and the owner's phone is told of its end (the little helper's "sharetrack": trip id and serial
 * number, from which it ends the shares of that trip); each fix is checked against the car's e-fences
 * (EfenceModule); an alarm of the connector reaches the owner's little helper ({@link #alarm}). Actions (only the car's owner sees them):
 * get.monitor_new_record_wgs, the newest fix and state; get.mileage_record_wgs, the track of the
 * trip under way (else of the last one); datastream.getdfdatalistt, the data streams as
 * {"id": 8 hex digits, "value"} with the trip under way as 0000051B (these two also to the users
 * the car's track is shared with, TrackShareModule, as a shared track polls them); get.car_average_oil_info, the connector's average fuel
 * consumption (stream 0000040F) when it sent one; map.get_car_location, the newest position;
 * gps.info_get_hisitory_position_record, the points between startTime and endTime (seconds).
 * What is near a point (lat, lon), from the cars' newest fixes, nearest first, the asker's own
 * left out: realtime.get_nearbycar_driver_has_offline_user (the drivers, online or not),
 * get.nearby_car (the car owners) and lbs.people (the users), the last two a page at a time.
 * The action keys are the values of the app's InterfaceConfig constants of the same name.
 */
public class LiveCarModule implements GoloServer.Module {

	static final String GET_MONITOR_NEW_RECORD_WGS = "get.monitor_new_record_wgs";
	static final String GET_MILEAGE_RECORD_WGS = "get.mileage_record_wgs";
	static final String DATASTREAM_GETDFDATALISTT = "datastream.getdfdatalistt";
	static final String GET_CAR_AVERAGE_OIL_INFO = "get.car_average_oil_info";
	static final String MAP_GET_CAR_LOCATION = "map.get_car_location";
	static final String GPS_INFO_GET_HISITORY_POSITION_RECORD = "gps.info_get_hisitory_position_record";
	static final String REALTIME_GET_NEARBYCAR_DRIVER_HAS_OFFLINE_USER = "realtime.get_nearbycar_driver_has_offline_user";
	static final String GET_NEARBY_CAR = "get.nearby_car";
	static final String LBS_PEOPLE = "lbs.people";
	/** The data stream of the average fuel consumption (l/100 km). */
	static final int AVERAGE_OIL = 0x40F;
	/** The "data stream" of the trip under way that the app reads. */
	static final int TRIP = 0x51B;

	/** What the server knows of one connector. */
	static final class Car {
		boolean online;
		/** time (s), latitude, longitude, speed (km/h), direction; null before the first fix */
		double[] fix;
		/** the connector's id of the trip under way, -1 when none; of the last one that ended */
		long tripId = -1, lastTripId = -1;
		/** points of the trip under way, or of the last trip once it ended */
		final List<double[]> points = new ArrayList<double[]>();
		/** every fix, for the history of positions */
		final List<double[]> history = new ArrayList<double[]>();
		final Map<Integer, Double> streams = new TreeMap<Integer, Double>();
		long streamTime;
	}

	private final Map<String, Car> cars = new ConcurrentHashMap<String, Car>();
	private GoloServer server;

	private Car car(String serialNo) {
		return cars.computeIfAbsent(serialNo, k -> new Car());
	}

	/** The connector of serialNo logged in to the data centre (true) or its connection ended. */
	public synchronized void online(String serialNo, boolean online) {
		car(serialNo).online = online;
	}

	/** A GPS fix of the connector: time (s), latitude, longitude, speed (km/h), direction (degrees). */
	public synchronized void gps(String serialNo, long time, double lat, double lon, double speed, double direction) {
		Car c = car(serialNo);
		c.fix = new double[] { time, lat, lon, speed, direction };
		c.history.add(c.fix);
		if (c.tripId != -1) {
			c.points.add(c.fix);
		}
		server.module(EfenceModule.class).position(serialNo, lat, lon);
	}

	/** A trip starts (with its start fix {latitude, longitude, speed, direction}, or null). */
	public synchronized void tripStart(String serialNo, long tripId, long time, double[] start) {
		Car c = car(serialNo);
		c.tripId = tripId;
		c.points.clear();
		if (start != null) {
			gps(serialNo, time, start[0], start[1], start[2], start[3]);
		}
	}

	/**
	 * The trip ends (with its end fix, or null): it goes to TripsModule with the points of the trip;
	 * returns its id there, or null when no point is known.
	 */
	public synchronized String tripEnd(String serialNo, long tripId, long time, double[] end) {
		Car c = car(serialNo);
		if (c.tripId == -1) {
			// no start was seen: the trip is what this package tells
			c.points.clear();
		}
		c.tripId = tripId;
		if (end != null) {
			gps(serialNo, time, end[0], end[1], end[2], end[3]);
		}
		c.lastTripId = tripId;
		c.tripId = -1;
		// the owner's phone hears that the trip ended ("sharetrack" in the little helper): it ends the shares of the trip
		String owner = server.module(CarModule.class).owner(serialNo);
		if (owner != null) {
			Map<String, Object> track = new LinkedHashMap<String, Object>();
			track.put("id", String.valueOf(tripId));
			track.put("sn", serialNo);
			server.module(ChatModule.class).send(owner, "golo_little_help", "single", null,
					Json.write(java.util.Collections.singletonMap("sharetrack", track)));
		}
		if (c.points.isEmpty()) {
			return null;
		}
		List<double[]> p = new ArrayList<double[]>();
		for (double[] f : c.points) {
			p.add(new double[] { f[0], f[1], f[2], f[3] });
		}
		if (p.size() == 1) {
			p.add(new double[] { Math.max(time, p.get(0)[0]), p.get(0)[1], p.get(0)[2], 0 });
		}
		double[] first = p.get(0), last = p.get(p.size() - 1);
		return server.module(TripsModule.class).addTrip(serialNo, place(first[1], first[2]), place(last[1], last[2]),
				p.toArray(new double[0][]));
	}

	/** Data stream values of the connector (by the stream's number) at that time. */
	public synchronized void dataStream(String serialNo, long time, Map<Integer, Double> values) {
		Car c = car(serialNo);
		c.streams.putAll(values);
		c.streamTime = time;
	}

	/** The newest value of a data stream (by its number) that the connector of serialNo sent, or null. */
	public synchronized Double stream(String serialNo, int id) {
		Car c = cars.get(serialNo);
		return c == null ? null : c.streams.get(id);
	}

	/** Whether the connector of serialNo is logged in to the data centre. */
	public synchronized boolean online(String serialNo) {
		Car c = cars.get(serialNo);
		return c != null && c.online;
	}

	/** The connector's id of the trip under way of serialNo, or null. */
	public synchronized String tripUnderWay(String serialNo) {
		Car c = cars.get(serialNo);
		return c == null || c.tripId == -1 ? null : String.valueOf(c.tripId);
	}

	/**
	 * The points (time, latitude, longitude, speed, direction) of the connector's trip tripId of
	 * serialNo, under way or the last that ended; null for another trip.
	 */
	public synchronized List<double[]> trip(String serialNo, String tripId) {
		Car c = cars.get(serialNo);
		if (c == null || !(String.valueOf(c.tripId).equals(tripId) || String.valueOf(c.lastTripId).equals(tripId))) {
			return null;
		}
		return new ArrayList<double[]>(c.points);
	}

	/**
	 * The little helper's alarm item (item_id) of each alarm type the service side sends: the water
	 * temperature (EF FA, its text the temperature), a vibration while parked (EF F9).
	 */
	private static final int[][] ALARM_ITEMS = { { 0xEFFA, 2 }, { 0xEFF9, 15 } };

	/**
	 * An alarm of the connector (business 7: its type and text): the car's owner hears of it from the
	 * little helper (its alarm list) when the little helper has an item for that type.
	 */
	public void alarm(String serialNo, int type, String text) {
		String owner = server.module(CarModule.class).owner(serialNo);
		for (int[] a : ALARM_ITEMS) {
			if (a[0] == type && owner != null) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("type", 1);
				item.put("text", a[1] == 2 ? "Water temperature of " + serialNo + ": " + text + " °C"
						: "Vibration of " + serialNo + " while parked");
				item.put("item_id", String.valueOf(a[1]));
				item.put("serial_no", serialNo);
				server.module(ChatModule.class).send(owner, "golo_little_help", "single", null, Json.write(item));
			}
		}
	}

	/** The newest fix of serialNo (time, latitude, longitude, speed, direction), or null. */
	public synchronized double[] position(String serialNo) {
		Car c = cars.get(serialNo);
		return c == null ? null : c.fix;
	}

	/** Each car's newest fix, by serial number. */
	public synchronized Map<String, double[]> positions() {
		Map<String, double[]> m = new LinkedHashMap<String, double[]>();
		for (Map.Entry<String, Car> e : cars.entrySet()) {
			if (e.getValue().fix != null) {
				m.put(e.getKey(), e.getValue().fix);
			}
		}
		return m;
	}

	/** A place's name: the coordinates. */
	static String place(double lat, double lon) {
		return String.format(java.util.Locale.US, "%.5f, %.5f", lat, lon);
	}

	@Override
	public void register(GoloServer server) {
		this.server = server;
		server.action(GET_MONITOR_NEW_RECORD_WGS, r -> {
			Car c = seen(r, r.get("serial_no"));
			if (c == null) {
				return GoloServer.error(TripsModule.NOT_YOUR_CAR, "not your car");
			}
			synchronized (this) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				long now = System.currentTimeMillis() / 1000;
				if (c.fix != null) {
					m.put("lat", String.valueOf(c.fix[1]));
					m.put("lon", String.valueOf(c.fix[2]));
					m.put("gps_time_stamp", String.valueOf((long) c.fix[0]));
					m.put("gps_speed", String.valueOf(Math.round(c.fix[3])));
					m.put("direction", String.valueOf(Math.round(c.fix[4])));
				}
				m.put("trip_sn", c.tripId == -1 ? "" : String.valueOf(c.tripId));
				m.put("data_speed", stream(c, 0x30B));
				m.put("rpm", stream(c, 0x300));
				m.put("temperature", stream(c, 0x305));
				m.put("status", c.online ? "1" : "0");
				m.put("sys_time", time(now));
				m.put("sys_time_stamp", String.valueOf(now));
				return GoloServer.ok(m);
			}
		});
		server.action(GET_MILEAGE_RECORD_WGS, r -> {
			Car c = owned(r, r.get("sn"));
			if (c == null) {
				return GoloServer.error(TripsModule.NOT_YOUR_CAR, "not your car");
			}
			synchronized (this) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				if (!c.points.isEmpty()) {
					long start = (long) c.points.get(0)[0], end = (long) c.points.get(c.points.size() - 1)[0];
					double km = 0;
					List<Object> locus = new ArrayList<Object>();
					for (int i = 0; i < c.points.size(); i++) {
						double[] p = c.points.get(i);
						if (i > 0) {
							km += TripsModule.distance(c.points.get(i - 1)[1], c.points.get(i - 1)[2], p[1], p[2]);
						}
						Map<String, Object> point = new LinkedHashMap<String, Object>();
						point.put("Latitude", String.valueOf(p[1]));
						point.put("Longitude", String.valueOf(p[2]));
						locus.add(point);
					}
					m.put("stime", time(start));
					m.put("etime", time(end));
					m.put("stime_stamp", String.valueOf(start));
					m.put("etime_stamp", String.valueOf(end));
					m.put("trip_sn", c.tripId == -1 ? "" : String.valueOf(c.tripId));
					m.put("mileage", String.valueOf(Math.round(km * 100) / 100.0));
					m.put("locus", locus);
				}
				return GoloServer.ok(m);
			}
		});
		server.action(DATASTREAM_GETDFDATALISTT, r -> {
			Car c = seen(r, r.get("serial_no"));
			if (c == null) {
				return GoloServer.error(TripsModule.NOT_YOUR_CAR, "not your car");
			}
			synchronized (this) {
				List<Object> list = new ArrayList<Object>();
				// 0000051B: the trip under way, as get.mileage_record_wgs names it ("0": none)
				Map<Integer, Double> streams = new TreeMap<Integer, Double>(c.streams);
				streams.put(TRIP, c.tripId == -1 ? 0.0 : c.tripId);
				for (Map.Entry<Integer, Double> e : streams.entrySet()) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("id", String.format("%08X", e.getKey()));
					m.put("value", number(e.getValue()));
					m.put("GPSTimeInDefaultTimeZone", time(c.streamTime));
					list.add(m);
				}
				return GoloServer.ok(list);
			}
		});
		server.action(GET_CAR_AVERAGE_OIL_INFO, r -> {
			Car c = owned(r, r.get("sn"));
			if (c == null) {
				return GoloServer.error(TripsModule.NOT_YOUR_CAR, "not your car");
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			if (c.streams.containsKey(AVERAGE_OIL)) {
				m.put("avg_oil", stream(c, AVERAGE_OIL));
			}
			return GoloServer.ok(m);
		});
		server.action(MAP_GET_CAR_LOCATION, r -> {
			Car c = owned(r, r.get("serial_no"));
			if (c == null) {
				return GoloServer.error(TripsModule.NOT_YOUR_CAR, "not your car");
			}
			double[] f = c.fix;
			if (f == null) {
				return GoloServer.ok(null);
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("Latitude", String.valueOf(f[1]));
			m.put("Longitude", String.valueOf(f[2]));
			if (!"0".equals(r.get("is_decode"))) {
				m.put("address", place(f[1], f[2]));
			}
			return GoloServer.ok(m);
		});
		// the drivers near a point (dis km, 50 if not given), online and offline
		server.action(REALTIME_GET_NEARBYCAR_DRIVER_HAS_OFFLINE_USER, r -> {
			List<Object> list = new ArrayList<Object>();
			for (Object[] n : near(r, GoloServer.number(r.get("dis"), 50))) {
				AccountModule.Account a = (AccountModule.Account) n[0];
				double[] f = (double[]) n[2];
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("user_id", a.userId);
				m.put("nick_name", nick(a));
				m.put("face_url", a.fields.containsKey("face_url") ? a.fields.get("face_url") : "");
				m.put("sn", n[1]);
				m.put("roles", "0");
				m.put("lat", String.valueOf(f[1]));
				m.put("lon", String.valueOf(f[2]));
				m.put("car_status", (Boolean) n[4] ? "1" : "0");
				m.put("speed", String.valueOf(Math.round(f[3])));
				list.add(m);
			}
			return GoloServer.ok(list);
		});
		// the car owners near a point, a page at a time (page, size), within 50 km
		server.action(GET_NEARBY_CAR, r -> {
			List<Object> list = new ArrayList<Object>();
			for (Object[] n : near(r, 50)) {
				AccountModule.Account a = (AccountModule.Account) n[0];
				double[] f = (double[]) n[2];
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("uid", a.userId);
				m.put("nick_name", nick(a));
				m.put("signature", a.fields.containsKey("signature") ? a.fields.get("signature") : "");
				m.put("sex", GoloServer.number(a.fields.get("sex"), 0));
				m.put("is_friend", "0");
				m.put("lat", f[1]);
				m.put("lon", f[2]);
				m.put("distance", Math.round((Double) n[3] * 1000) / 1000.0);
				m.put("car_loc", "1");
				list.add(m);
			}
			return GoloServer.ok(page(list, r.get("page"), r.get("size")));
		});
		// the users near a point by their cars' positions, a page at a time (offset = page, length)
		server.action(LBS_PEOPLE, r -> {
			List<Object> list = new ArrayList<Object>();
			for (Object[] n : near(r, 50)) {
				AccountModule.Account a = (AccountModule.Account) n[0];
				double[] f = (double[]) n[2];
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("user_id", a.userId);
				m.put("nick_name", nick(a));
				m.put("signature", a.fields.containsKey("signature") ? a.fields.get("signature") : "");
				m.put("sex", GoloServer.number(a.fields.get("sex"), 0));
				m.put("roles", 0);
				m.put("status", (Boolean) n[4] ? "1" : "0");
				m.put("is_friend", "0");
				m.put("lat", f[1]);
				m.put("lon", f[2]);
				m.put("dis", Math.round((Double) n[3] * 1000) / 1000.0);
				m.put("car_flag", "1");
				list.add(m);
			}
			return GoloServer.ok(page(list, r.get("offset"), r.get("length")));
		});
		server.action(GPS_INFO_GET_HISITORY_POSITION_RECORD, r -> {
			Car c = owned(r, r.get("serial_no"));
			if (c == null) {
				return GoloServer.error(TripsModule.NOT_YOUR_CAR, "not your car");
			}
			long from = GoloServer.number(r.get("startTime"), Long.MIN_VALUE), to = GoloServer.number(r.get("endTime"), Long.MAX_VALUE);
			List<Object> list = new ArrayList<Object>();
			synchronized (this) {
				for (double[] p : c.history) {
					if (p[0] >= from && p[0] <= to) {
						Map<String, Object> m = new LinkedHashMap<String, Object>();
						m.put("Latitude", p[1]);
						m.put("Longitude", p[2]);
						list.add(m);
					}
				}
			}
			return GoloServer.ok(list);
		});
	}

	/**
	 * The cars with a fix within km of the point, nearest first, skipping the asking user's: for
	 * each, its owner's account, the car's serial number, fix, distance (km) and online state.
	 */
	private List<Object[]> near(GoloServer.Request r, double km) {
		double lat = Double.parseDouble(r.get("lat")), lon = Double.parseDouble(r.get("lon"));
		AccountModule.Account me = server.module(AccountModule.class).user(r);
		List<Object[]> found = new ArrayList<Object[]>();
		synchronized (this) {
			for (Map.Entry<String, Car> e : cars.entrySet()) {
				double[] f = e.getValue().fix;
				String owner = server.module(CarModule.class).owner(e.getKey());
				AccountModule.Account a = owner == null ? null : server.module(AccountModule.class).find(owner);
				double d = f == null ? 0 : TripsModule.distance(lat, lon, f[1], f[2]);
				if (a != null && d <= km && (me == null || !me.userId.equals(a.userId))) {
					found.add(new Object[] { a, e.getKey(), f, d, e.getValue().online });
				}
			}
		}
		found.sort((x, y) -> Double.compare((Double) x[3], (Double) y[3]));
		return found;
	}

	/** The part of a list for a page (1 the first) of size entries. */
	private static List<Object> page(List<Object> all, String page, String size) {
		int n = GoloServer.number(size, 20), from = (Math.max(1, GoloServer.number(page, 1)) - 1) * n;
		return new ArrayList<Object>(all.subList(Math.min(from, all.size()), Math.min(from + n, all.size())));
	}

	private static String nick(AccountModule.Account a) {
		String nick = a.fields.get("nick_name");
		return nick != null ? nick : a.mobile != null ? a.mobile : String.valueOf(a.email);
	}

	/**
	 * The car of serialNo when the logged-in user of the request owns it or its track is shared
	 * with him (TrackShareModule), else null.
	 */
	private Car seen(GoloServer.Request r, String serialNo) {
		AccountModule.Account me = server.module(AccountModule.class).user(r);
		Car c = owned(r, serialNo);
		return c == null && me != null && serialNo != null
				&& server.module(TrackShareModule.class).sharedWith(server, serialNo, me.userId) ? car(serialNo) : c;
	}

	/** The car of serialNo when the logged-in user of the request owns it, else null. */
	private Car owned(GoloServer.Request r, String serialNo) {
		AccountModule.Account me = server.module(AccountModule.class).user(r);
		if (me == null || serialNo == null) {
			return null;
		}
		for (Map<String, Object> car : server.module(CarModule.class).cars(me.userId)) {
			if (serialNo.equals(car.get("serial_no"))) {
				return car(serialNo);
			}
		}
		return null;
	}

	private static String stream(Car c, int id) {
		Double v = c.streams.get(id);
		return v == null ? "" : number(v);
	}

	private static String number(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}

	private static String time(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
	}
}
