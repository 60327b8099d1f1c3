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
 * serial number (CarModule) sees its trips. Also from the trips: get.route_single_df(_new), a
 * data stream of the trips (the speed streams 0000030B and 00000300; "_new": the trip under way up
 * to e_time, finished at its end); get.route_single_drive, the driving habits in a time span
 * (points above 120 km/h, speed-ups of more than 8 km/h a second, stops with the engine on);
 * footprint.new and footprint, where the trips of a span ended; get.footprint_statistics, the
 * cities they ended in (by the shops held near their ends); group.trip_chart, a car group's
 * driving time, distance and speed by day of a month; group.trip_report, a car group's month report
 * page (time, mileage, speed) from its members' cars' trips; map.route_month, a car's trips, distance, fuel
 * and driving time by day of a month; footprint.detail_list (.month_: of a
 * month), the places the trips end at most often with the user's names of them
 * (footprint.detail_list_tag), footprint.detail_trip_id, the trips that ended at one of them; get.trip_report_time/_mile/_speed/_behavior, a
 * month's report page of a car, with get.trip_report_scope and _oil from the range and the average
 * fuel consumption that the car's connector reported (LiveCarModule). Each trip adds its mileage to the day's figures of MainScreenModule.
 * The action keys are the values of the app's InterfaceConfig constants of the same name.
 */
public class TripsModule implements GoloServer.Module {

	static final String GPS_INFO_GET_MILEAGE = "gps.info_get_mileage";
	static final String MILEAGE_DATA = "mileage.data";
	static final String GET_ROUTE_BLACK_PLAY = "get.route_black_play";
	static final String GET_ROUTE_SINGLE_DF = "get.route_single_df";
	static final String GET_ROUTE_SINGLE_DF_NEW = "get.route_single_df_new";
	static final String GET_ROUTE_SINGLE_DRIVE = "get.route_single_drive";
	static final String FOOTPRINT_NEW = "footprint.new";
	static final String FOOTPRINT = "footprint";
	static final String FOOTPRINT_DETAIL_LIST = "footprint.detail_list";
	static final String FOOTPRINT_MONTH_DETAIL_LIST = "footprint.month_detail_list";
	static final String FOOTPRINT_DETAIL_TRIP_ID = "footprint.detail_trip_id";
	static final String FOOTPRINT_DETAIL_LIST_TAG = "footprint.detail_list_tag";
	/** Trip ids on a page of the trips that ended at one place. */
	static final int TRIPS_PAGE = 10;
	static final String GET_TRIP_REPORT_TIME = "get.trip_report_time";
	static final String GET_TRIP_REPORT_MILE = "get.trip_report_mile";
	static final String GET_TRIP_REPORT_SPEED = "get.trip_report_speed";
	static final String GET_TRIP_REPORT_BEHAVIOR = "get.trip_report_behavior";
	static final String GET_TRIP_REPORT_SCOPE = "get.trip_report_scope";
	static final String GET_TRIP_REPORT_OIL = "get.trip_report_oil";
	static final String GROUP_TRIP_CHART = "group.trip_chart";
	static final String GROUP_TRIP_REPORT = "group.trip_report";
	static final String MAP_ROUTE_MONTH = "map.route_month";
	static final String GET_FOOTPRINT_STATISTICS = "get.footprint_statistics";
	/** The connector's data streams of the remaining range (km) and of the average fuel consumption (l/100 km). */
	static final int RANGE = 0x511, AVERAGE_FUEL = 0x40F;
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
	/** The user's names of the places a car's trips end at: serial number to place to name. */
	private final Map<String, Map<String, String>> tags = new java.util.concurrent.ConcurrentHashMap<String, Map<String, String>>();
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
		// the footprint: where each trip that started in [start_time, end_time] ended
		server.action(FOOTPRINT_NEW, r -> {
			Object ends = tripEnds(r);
			if (!(ends instanceof List)) {
				return ends;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("wgc", ends);
			return GoloServer.ok(m);
		});
		// the footprint as a list
		server.action(FOOTPRINT, r -> {
			Object ends = tripEnds(r);
			return ends instanceof List ? GoloServer.ok(ends) : ends;
		});
		// the places the car's trips end at most often (all trips; or those of the month of "time")
		server.action(FOOTPRINT_DETAIL_LIST, r -> oftenGo(r, null));
		server.action(FOOTPRINT_MONTH_DETAIL_LIST, r -> oftenGo(r, r.get("time") == null || r.get("time").length() < 7 ? "" : r.get("time").substring(0, 7)));
		// the ids of the trips that ended at a place, a page (page_no) at a time, newest first
		server.action(FOOTPRINT_DETAIL_TRIP_ID, r -> {
			String serialNo = r.get("serial_no"), place = r.get("end_address");
			if (!owns(r, serialNo)) {
				return GoloServer.error(NOT_YOUR_CAR, "not your car");
			}
			List<Object> ids = new ArrayList<Object>();
			for (int i = trips.size() - 1; i >= 0; i--) {
				Trip t = trips.get(i);
				if (t.serialNo.equals(serialNo) && t.destination.equals(place)) {
					ids.add(t.id);
				}
			}
			int page = Math.max(1, GoloServer.number(r.get("page_no"), 1)), from = (page - 1) * TRIPS_PAGE;
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("page_count", String.valueOf((ids.size() + TRIPS_PAGE - 1) / TRIPS_PAGE));
			m.put("page_no", String.valueOf(page));
			m.put("trip_ids", new ArrayList<Object>(ids.subList(Math.min(from, ids.size()), Math.min(from + TRIPS_PAGE, ids.size()))));
			return GoloServer.ok(m);
		});
		// the user's name of a place (none: the name is taken away)
		server.action(FOOTPRINT_DETAIL_LIST_TAG, r -> {
			String serialNo = r.get("serial_no"), place = r.get("address");
			if (!owns(r, serialNo) || place == null) {
				return GoloServer.error(NOT_YOUR_CAR, "not your car");
			}
			Map<String, String> names = tags.computeIfAbsent(serialNo, k -> new java.util.concurrent.ConcurrentHashMap<String, String>());
			if (r.get("tag") == null || r.get("tag").isEmpty()) {
				names.remove(place);
			} else {
				names.put(place, r.get("tag"));
			}
			return GoloServer.ok(null);
		});
		// the month's report of a car (date yyyy-MM): time, mileage, speed
		server.action(GET_TRIP_REPORT_TIME, r -> report(r, 0));
		server.action(GET_TRIP_REPORT_MILE, r -> report(r, 1));
		server.action(GET_TRIP_REPORT_SPEED, r -> report(r, 2));
		server.action(GET_TRIP_REPORT_BEHAVIOR, r -> report(r, 5));
		server.action(GET_TRIP_REPORT_SCOPE, r -> report(r, 3));
		server.action(GET_TRIP_REPORT_OIL, r -> report(r, 4));
		// the cities a car's trips of a period ("time": yyyy-MM or yyyy) ended in, by the shops held there
		server.action(GET_FOOTPRINT_STATISTICS, r -> {
			String serialNo = r.get("serial_no"), period = r.get("time") == null ? "" : r.get("time");
			if (!owns(r, serialNo)) {
				return GoloServer.error(NOT_YOUR_CAR, "not your car");
			}
			Map<String, Integer> cities = cities(serialNo, period);
			int more = 0, cars = 0;
			java.util.Set<String> others = new java.util.HashSet<String>();
			for (Trip t : trips) {
				if (!t.serialNo.equals(serialNo) && others.add(t.serialNo)) {
					cars++;
					more += cities(t.serialNo, period).size() < cities.size() ? 1 : 0;
				}
			}
			String often = "";
			for (Map.Entry<String, Integer> e : cities.entrySet()) {
				often = often.isEmpty() || e.getValue() > cities.get(often) ? e.getKey() : often;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("num", String.valueOf(cities.size()));
			m.put("ordinary_city", often);
			m.put("city", new ArrayList<Object>(cities.keySet()));
			m.put("rank", cars == 0 ? "0" : num(more * 100.0 / cars));
			return GoloServer.ok(m);
		});
		// a car group's month (month yyyy-MM): per day, its members' driving time, distance and speed
		server.action(GROUP_TRIP_CHART, r -> {
			AccountModule.Account me = server.module(AccountModule.class).user(r);
			List<String> members = server.module(GroupsModule.class).members(r.get("gid"));
			if (me == null || !members.contains(me.userId)) {
				return GoloServer.error(NOT_YOUR_CAR, "not a member of the group");
			}
			Map<String, double[]> days = new java.util.TreeMap<String, double[]>();
			for (String member : members) {
				for (Map<String, Object> car : server.module(CarModule.class).cars(member)) {
					for (Map.Entry<String, double[]> e : month(String.valueOf(car.get("serial_no")), r.get("month")).days.entrySet()) {
						double[] d = days.computeIfAbsent(e.getKey(), k -> new double[2]);
						d[0] += e.getValue()[0];
						d[1] += e.getValue()[1];
					}
				}
			}
			List<Object> list = new ArrayList<Object>();
			for (Map.Entry<String, double[]> e : days.entrySet()) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("day", e.getKey());
				m.put("time", num(e.getValue()[0]));
				m.put("trip", num(e.getValue()[1]));
				m.put("speed", num(e.getValue()[0] == 0 ? 0 : e.getValue()[1] * 60 / e.getValue()[0]));
				list.add(m);
			}
			return GoloServer.ok(list);
		});
		// a car group's month report (month yyyy-MM; type 1 time, 2 mileage, 3 speed)
		server.action(GROUP_TRIP_REPORT, this::groupReport);
		// a car's month (month yyyy-MM) by day, as RecordInfoMonthResp reads it: its trips, distance,
		// fuel (at the connector's average consumption, 0 without one) and driving time in minutes
		server.action(MAP_ROUTE_MONTH, r -> {
			if (!owns(r, r.get("sn"))) {
				return GoloServer.error(NOT_YOUR_CAR, "not your car");
			}
			Double fuel = server.module(LiveCarModule.class).stream(r.get("sn"), AVERAGE_FUEL);
			List<Object> list = new ArrayList<Object>();
			for (Map.Entry<String, double[]> e : month(r.get("sn"), r.get("month")).days.entrySet()) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("date", e.getKey());
				m.put("trip_count", String.valueOf((int) e.getValue()[2]));
				m.put("mileage_count", num(e.getValue()[1]));
				m.put("oil_count", num(fuel == null ? 0 : e.getValue()[1] * fuel / 100));
				m.put("time_total", num(e.getValue()[0]));
				list.add(m);
			}
			return GoloServer.ok(list);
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
		// the driving habits in [s_time, e_time]: speeding points, sudden speed-ups, stops with the engine on, and a score
		server.action(GET_ROUTE_SINGLE_DRIVE, r -> {
			String serialNo = r.get("serial_no");
			if (!owns(r, serialNo)) {
				return GoloServer.error(NOT_YOUR_CAR, "not your car");
			}
			int[] h = habits(serialNo, GoloServer.number(r.get("s_time"), Long.MIN_VALUE), GoloServer.number(r.get("e_time"), Long.MAX_VALUE));
			int speeding = h[0], sudden = h[1], idle = h[2];
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("score", Math.max(0, 100 - 5 * speeding - 3 * sudden - 2 * idle));
			m.put("speeding_count", speeding);
			m.put("speeding_score", 5 * speeding);
			m.put("emergency_gear_count", sudden);
			m.put("emergency_gear_score", 3 * sudden);
			m.put("idle_time_count", idle);
			m.put("idle_time_score", 2 * idle);
			return GoloServer.ok(m);
		});
	}

	/**
	 * The bad driving habits of a serial number's trips in [from, to]: points above 120 km/h,
	 * speed-ups of more than 8 km/h a second, stops with the engine on (standing still from one
	 * point to the next, once a stop).
	 */
	private int[] habits(String serialNo, long from, long to) {
		int[] h = new int[3];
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
					h[0]++;
				}
				if (i > 0 && p[0] > t.points[i - 1][0] && (p[3] - t.points[i - 1][3]) / (p[0] - t.points[i - 1][0]) > SUDDEN_KMH_PER_S) {
					h[1]++;
				}
				if (i > 0 && p[3] == 0 && t.points[i - 1][3] == 0 && (i < 2 || t.points[i - 2][3] != 0)) {
					h[2]++;
				}
			}
		}
		return h;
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

	/** What a car drove in a month, by day (yyyy-MM-dd, UTC). */
	private static final class Month {
		String serialNo;
		final Map<String, double[]> days = new java.util.TreeMap<String, double[]>(); // minutes, km, trips
		// minutes in the small hours (0-6), by day (6-18), at night (18-24): the time of day ids 1, 2, 3
		final double[] byHour = new double[3];
		double minutes, km;
		int trips;

		double avgMinutes() {
			return days.isEmpty() ? 0 : minutes / days.size();
		}

		double avgKm() {
			return days.isEmpty() ? 0 : km / days.size();
		}

		double speed() {
			return minutes == 0 ? 0 : km * 60 / minutes;
		}
	}

	private Month month(String serialNo, String month) {
		Month m = new Month();
		m.serialNo = serialNo;
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		day.setTimeZone(TimeZone.getTimeZone("UTC"));
		for (Trip t : trips) {
			String d = day.format(new Date(t.start() * 1000));
			if (!t.serialNo.equals(serialNo) || month == null || !d.startsWith(month)) {
				continue;
			}
			double minutes = (t.end() - t.start()) / 60.0, km = t.km();
			double[] f = m.days.computeIfAbsent(d, k -> new double[3]);
			f[0] += minutes;
			f[1] += km;
			f[2]++;
			int hour = (int) (t.start() % 86400 / 3600);
			m.byHour[hour < 6 ? 0 : hour < 18 ? 1 : 2] += minutes;
			m.minutes += minutes;
			m.km += km;
			m.trips++;
		}
		return m;
	}

	/**
	 * The cities where a car's trips of the period ended, with how often: the city of the nearest
	 * shop held within 1 km of each end (as the reverse geocoding of GeoModule names it).
	 */
	private Map<String, Integer> cities(String serialNo, String period) {
		Map<String, Integer> cities = new LinkedHashMap<String, Integer>();
		List<Map<String, Object>> shops = server.module(ShopModule.class).shopsWithGoods();
		for (Trip t : trips) {
			if (!t.serialNo.equals(serialNo) || !dayOf(t).startsWith(period)) {
				continue;
			}
			double[] end = t.points[t.points.length - 1];
			String city = null;
			double best = GeoModule.NEAR_KM;
			for (Map<String, Object> shop : shops) {
				try {
					double d = distance(end[1], end[2], Double.parseDouble(String.valueOf(shop.get("latitude"))),
							Double.parseDouble(String.valueOf(shop.get("longitude"))));
					if (d <= best && shop.get("city") != null) {
						best = d;
						city = String.valueOf(shop.get("city"));
					}
				} catch (NumberFormatException e) {
					// a shop without a position
				}
			}
			if (city != null) {
				cities.merge(city, 1, Integer::sum);
			}
		}
		return cities;
	}

	/** The day (yyyy-MM-dd, UTC) a trip started. */
	private static String dayOf(Trip t) {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		day.setTimeZone(TimeZone.getTimeZone("UTC"));
		return day.format(new Date(t.start() * 1000));
	}

	/** Level 1 (high), 2 or 3 (low) of a figure against two bounds. */
	private static int level(double value, double high, double low) {
		return value >= high ? 1 : value >= low ? 2 : 3;
	}

	private static String num(double d) {
		return String.valueOf(Math.round(d * 10) / 10.0);
	}

	/**
	 * A page of a car's month report (kind 0 time, 1 mileage, 2 speed, 3 range, 4 fuel, 5 habits)
	 * in the shape that TripReportFragment reads: times in minutes, distances in km, speeds in km/h,
	 * ranks as the share (%) of the other cars with trips that month that the car beats. The range
	 * is the one the connector last reported (data stream 0511), the fuel the month's distance at
	 * the connector's average consumption (0000040F); without them the page has no data.
	 */
	private Object report(GoloServer.Request r, int kind) {
		String serialNo = r.get("serial_no"), date = r.get("date");
		if (!owns(r, serialNo)) {
			return GoloServer.error(NOT_YOUR_CAR, "not your car");
		}
		Month m = month(serialNo, date);
		if (m.days.isEmpty()) {
			return GoloServer.ok(null);
		}
		List<Month> others = new ArrayList<Month>();
		java.util.Set<String> cars = new java.util.HashSet<String>();
		for (Trip t : trips) {
			if (!t.serialNo.equals(serialNo) && cars.add(t.serialNo)) {
				Month o = month(t.serialNo, date);
				if (!o.days.isEmpty()) {
					others.add(o);
				}
			}
		}
		String maxDay = null;
		for (Map.Entry<String, double[]> e : m.days.entrySet()) {
			if (maxDay == null || e.getValue()[kind == 0 ? 0 : 1] > m.days.get(maxDay)[kind == 0 ? 0 : 1]) {
				maxDay = e.getKey();
			}
		}
		Map<String, Object> j = new LinkedHashMap<String, Object>();
		if (kind == 0) {
			int tag = level(m.avgMinutes(), 120, 30), part = 0;
			for (int i = 1; i < 3; i++) {
				part = m.byHour[i] > m.byHour[part] ? i : part;
			}
			j.put("title_id", tag);
			j.put("time_tag_id", tag);
			j.put("time_total", num(m.minutes));
			j.put("time_avg", num(m.avgMinutes()));
			j.put("time_avg_rank", rank(others, o -> o.avgMinutes(), m.avgMinutes()));
			j.put("time_max", num(m.days.get(maxDay)[0]));
			j.put("time_max_date", maxDay);
			j.put("no_drive_day_count", String.valueOf(daysOf(date) - m.days.size()));
			j.put("tag_id", String.valueOf(part + 1));
			j.put("tag_percent", num(m.byHour[part] * 100 / m.minutes));
			j.put("time_day", num(m.byHour[1]));
			j.put("time_night", num(m.byHour[2]));
			j.put("time_morning", num(m.byHour[0]));
		} else if (kind == 1) {
			int tag = level(m.avgKm(), 60, 10), most = 0;
			String mostDay = maxDay;
			for (Map.Entry<String, double[]> e : m.days.entrySet()) {
				if (e.getValue()[2] > most) {
					most = (int) e.getValue()[2];
					mostDay = e.getKey();
				}
			}
			j.put("title_id", tag);
			j.put("tag_id", tag);
			j.put("mileage_total", num(m.km));
			j.put("mileage_avg", num(m.avgKm()));
			j.put("mileage_avg_rank", rank(others, o -> o.avgKm(), m.avgKm()));
			j.put("trip_total", String.valueOf(m.trips));
			j.put("trip_avg", num((double) m.trips / m.days.size()));
			j.put("trip_max", String.valueOf(most));
			j.put("trip_max_date", mostDay);
			j.put("mileage_max", num(m.days.get(maxDay)[1]));
			j.put("mileage_max_date", maxDay);
		} else if (kind == 3 || kind == 4) {
			LiveCarModule live = server.module(LiveCarModule.class);
			Double value = live.stream(serialNo, kind == 3 ? RANGE : AVERAGE_FUEL);
			if (value == null) {
				return GoloServer.ok(null);
			}
			int below = 0, known = 0;
			for (Month o : others) {
				Double v = live.stream(o.serialNo, kind == 3 ? RANGE : AVERAGE_FUEL);
				known += v == null ? 0 : 1;
				// a longer range, a lower consumption beats the other car
				below += v != null && (kind == 3 ? v < value : v > value) ? 1 : 0;
			}
			String beats = known == 0 ? "0" : num(below * 100.0 / known);
			int tag = kind == 3 ? level(value, 400, 100) : level(value, 10, 6);
			j.put("title_id", tag);
			j.put("tag_id", tag);
			if (kind == 3) {
				j.put("crusing_rang", num(value));
				j.put("win_others", beats);
				// the places the month's trips ended at most often
				Map<String, Integer> places = new LinkedHashMap<String, Integer>();
				for (Trip t : trips) {
					if (t.serialNo.equals(serialNo) && m.days.containsKey(dayOf(t))) {
						places.merge(t.destination, 1, Integer::sum);
					}
				}
				List<Map.Entry<String, Integer>> often = new ArrayList<Map.Entry<String, Integer>>(places.entrySet());
				often.sort((a, b) -> b.getValue() - a.getValue());
				List<Object> addresses = new ArrayList<Object>();
				for (Map.Entry<String, Integer> e : often.subList(0, Math.min(3, often.size()))) {
					Map<String, Object> one = new LinkedHashMap<String, Object>();
					one.put("address", e.getKey());
					one.put("count", String.valueOf(e.getValue()));
					addresses.add(one);
				}
				j.put("frequent_address", addresses);
			} else {
				j.put("oil_total", num(m.km * value / 100));
				j.put("oil_avg", num(value));
				j.put("oil_avg_rank", beats);
			}
		} else if (kind == 5) {
			java.time.YearMonth ym = java.time.YearMonth.parse(date);
			long from = ym.atDay(1).atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond();
			int[] h = habits(serialNo, from, ym.plusMonths(1).atDay(1).atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond() - 1);
			String[] names = { "speeding", "sudden speed-ups", "stops with the engine on" };
			int total = h[0] + h[1] + h[2];
			double avg = (double) total / m.trips;
			int tag = level(avg, 3, 1);
			j.put("title_id", tag);
			j.put("tag_id", tag);
			j.put("bad_total", String.valueOf(total));
			j.put("bad_avg", num(avg));
			// the habits that happened, most frequent first, each with its count
			List<Integer> order = new ArrayList<Integer>(java.util.Arrays.asList(0, 1, 2));
			order.sort((a, b) -> h[b] - h[a]);
			List<Object> arr = new ArrayList<Object>();
			for (int i : order) {
				if (h[i] > 0) {
					Map<String, Object> one = new LinkedHashMap<String, Object>();
					one.put(names[i], String.valueOf(h[i]));
					arr.add(one);
				}
			}
			if (!arr.isEmpty()) {
				j.put("bad_driving_arr", arr);
				j.put("first_top", num(h[order.get(0)] * 100.0 / total));
				j.put("second_top", num(h[order.get(1)] * 100.0 / total));
			}
		} else {
			double max = 0, min = Double.MAX_VALUE;
			for (double[] f : m.days.values()) {
				double v = f[0] == 0 ? 0 : f[1] * 60 / f[0];
				max = Math.max(max, v);
				min = Math.min(min, v);
			}
			int tag = level(m.speed(), 60, 20);
			j.put("title_id", tag);
			j.put("tag_id", tag);
			j.put("speed_avg", num(m.speed()));
			j.put("speed_avg_rank", rank(others, o -> o.speed(), m.speed()));
			j.put("max_speed_avg", num(max));
			j.put("min_speed_avg", num(min));
		}
		return GoloServer.ok(j);
	}

	/**
	 * A page of a car group's month report (month yyyy-MM; type 1 time, 2 mileage, 3 speed) in the
	 * shape that TripReportFragment's group pages read, from the month's trips of its members'
	 * cars: the group's total and its average per car, its longest and shortest day with the date,
	 * each car's figures with its owner (the details), level and name_level by a car's daily
	 * average (1 high, 2 normal, 3 low, against the page's reference values) and rate_than, the
	 * share (%) of the other groups with trips that month whose figure is below. The time page adds
	 * the seconds in the small hours, by day and at night and the most of them (time_range 1, 2, 3),
	 * the mileage page the red envelopes the cars got that month (MainScreenModule's figure 4) and
	 * the trips on the days they got them. A month without trips has no data.
	 */
	private Object groupReport(GoloServer.Request r) {
		AccountModule.Account me = server.module(AccountModule.class).user(r);
		String groupId = r.get("gid"), date = r.get("month");
		if (me == null || !server.module(GroupsModule.class).members(groupId).contains(me.userId)) {
			return GoloServer.error(NOT_YOUR_CAR, "not a member of the group");
		}
		int type = GoloServer.number(r.get("type"), 1);
		List<Map<String, Object>> cars = groupCars(groupId);
		Month g = groupMonth(cars, date);
		if (g.days.isEmpty()) {
			return GoloServer.ok(null);
		}
		double value = groupFigure(g, cars.size(), type);
		int others = 0, below = 0;
		for (GroupsModule.Group other : server.module(GroupsModule.class).all()) {
			List<Map<String, Object>> otherCars = other.id.equals(groupId) ? new ArrayList<Map<String, Object>>() : groupCars(other.id);
			Month o = groupMonth(otherCars, date);
			if (!o.days.isEmpty()) {
				others++;
				below += groupFigure(o, otherCars.size(), type) < value ? 1 : 0;
			}
		}
		int level = type == 1 ? level(value / daysOf(date), 120, 30) : type == 2 ? level(value / daysOf(date), 60, 10) : level(value, 60, 20);
		MainScreenModule figures = server.module(MainScreenModule.class);
		double am = 0;
		int amTrips = 0;
		List<Object> details = new ArrayList<Object>();
		for (Map<String, Object> car : cars) {
			String serialNo = String.valueOf(car.get("serial_no"));
			Month m = month(serialNo, date);
			double carAm = figures.figure(serialNo, 4, date);
			am += carAm;
			// the trips on the days the car got red envelopes (the figures' days, as addTrip files them)
			for (Trip t : trips) {
				if (t.serialNo.equals(serialNo) && m.days.containsKey(dayOf(t)) && figures.figure(serialNo, 4,
						java.time.Instant.ofEpochSecond(t.start()).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString()) > 0) {
					amTrips++;
				}
			}
			Map<String, Object> one = new LinkedHashMap<String, Object>();
			one.put("uid", String.valueOf(car.get("user_id")));
			one.put("sn", serialNo);
			one.put("time", num(m.minutes));
			one.put("trip", num(m.km));
			one.put("trip_num", String.valueOf(m.trips));
			one.put("am", carAm == 0 ? "0" : String.format(java.util.Locale.US, "%.2f", carAm));
			one.put("user_info", userInfo(car));
			details.add(one);
		}
		Map<String, Object> j = new LinkedHashMap<String, Object>();
		j.put("level", String.valueOf(level));
		j.put("name_level", String.valueOf(level));
		j.put("rate_than", others == 0 ? "0" : num(below * 100.0 / others));
		if (type == 1) {
			j.put("avg_car_time", num(value));
			j.put("total_time", num(g.minutes));
			j.put("time_details", details);
			extremes(j, g, 0, "time");
			int most = 0;
			for (int i = 1; i < 3; i++) {
				most = g.byHour[i] > g.byHour[most] ? i : most;
			}
			j.put("time_range", String.valueOf(most + 1));
			j.put("morning_time", String.valueOf(Math.round(g.byHour[0] * 60)));
			j.put("day_time", String.valueOf(Math.round(g.byHour[1] * 60)));
			j.put("night_time", String.valueOf(Math.round(g.byHour[2] * 60)));
		} else if (type == 2) {
			j.put("avg_car_trip", num(value));
			j.put("avg_car_trip_num", num((double) g.trips / cars.size()));
			j.put("total_trip", num(g.km));
			j.put("trip_details", details);
			extremes(j, g, 1, "trip");
			j.put("total_trip_num", String.valueOf(g.trips));
			j.put("trip_num_details", details);
			extremes(j, g, 2, "trip_num");
			j.put("total_am", String.format(java.util.Locale.US, "%.2f", am));
			j.put("am_details", details);
			j.put("am_num", String.valueOf(amTrips));
		} else {
			j.put("avg_car_speed", num(value));
			extremes(j, g, 3, "speed");
		}
		return GoloServer.ok(j);
	}

	/** The cars of a group's members. */
	private List<Map<String, Object>> groupCars(String groupId) {
		List<Map<String, Object>> cars = new ArrayList<Map<String, Object>>();
		for (String member : server.module(GroupsModule.class).members(groupId)) {
			cars.addAll(server.module(CarModule.class).cars(member));
		}
		return cars;
	}

	/** What the cars drove in a month, as one. */
	private Month groupMonth(List<Map<String, Object>> cars, String date) {
		Month g = new Month();
		for (Map<String, Object> car : cars) {
			Month m = month(String.valueOf(car.get("serial_no")), date);
			for (Map.Entry<String, double[]> e : m.days.entrySet()) {
				double[] d = g.days.computeIfAbsent(e.getKey(), k -> new double[3]);
				for (int i = 0; i < 3; i++) {
					d[i] += e.getValue()[i];
				}
			}
			for (int i = 0; i < 3; i++) {
				g.byHour[i] += m.byHour[i];
			}
			g.minutes += m.minutes;
			g.km += m.km;
			g.trips += m.trips;
		}
		return g;
	}

	/** The figure a group's report page compares (type 1 a car's minutes, 2 a car's km, 3 the speed). */
	private static double groupFigure(Month g, int cars, int type) {
		return type == 1 ? g.minutes / cars : type == 2 ? g.km / cars : g.speed();
	}

	/**
	 * Puts the most and the least of a day's figure (0 minutes, 1 km, 2 trips, 3 speed) among the
	 * days driven, with their dates: max_name, max_name_date, min_name, min_name_date.
	 */
	private static void extremes(Map<String, Object> j, Month g, int figure, String name) {
		Map<String, Double> values = new LinkedHashMap<String, Double>();
		String most = null, least = null;
		for (Map.Entry<String, double[]> e : g.days.entrySet()) {
			double[] f = e.getValue();
			values.put(e.getKey(), figure < 3 ? f[figure] : f[0] == 0 ? 0 : f[1] * 60 / f[0]);
			most = most == null || values.get(e.getKey()) > values.get(most) ? e.getKey() : most;
			least = least == null || values.get(e.getKey()) < values.get(least) ? e.getKey() : least;
		}
		for (String[] day : new String[][] { { "max_", most }, { "min_", least } }) {
			double v = values.get(day[1]);
			j.put(day[0] + name, figure == 2 ? String.valueOf((int) v) : num(v));
			j.put(day[0] + name + "_date", day[1]);
		}
	}

	/** A car's owner as the report's details show him (user_info), with the car's plate and series. */
	private Map<String, Object> userInfo(Map<String, Object> car) {
		AccountModule.Account a = server.module(AccountModule.class).find(String.valueOf(car.get("user_id")));
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		u.put("nick_name", a.fields.getOrDefault("nick_name", a.mobile != null ? a.mobile : a.email));
		u.put("roles", "0");
		u.put("sex", a.fields.getOrDefault("sex", "0"));
		u.put("signature", a.fields.getOrDefault("field_4", ""));
		u.put("url", a.fields.getOrDefault("face_url", ""));
		u.put("thumb", a.fields.getOrDefault("face_url", ""));
		u.put("mine_car_plate_num", car.getOrDefault("mine_car_plate_num", ""));
		u.put("car_series_name", car.getOrDefault("car_series_name", ""));
		u.put("logo_url", car.getOrDefault("logo_url", ""));
		return u;
	}

	/**
	 * The places a car's trips ended at (their destination), the most often first, with how often,
	 * the user's name of it and where it is; only trips that started in the month (yyyy-MM, UTC)
	 * when one is given.
	 */
	private Object oftenGo(GoloServer.Request r, String month) {
		String serialNo = r.get("serial_no");
		if (!owns(r, serialNo)) {
			return GoloServer.error(NOT_YOUR_CAR, "not your car");
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		day.setTimeZone(TimeZone.getTimeZone("UTC"));
		Map<String, List<Trip>> places = new LinkedHashMap<String, List<Trip>>();
		for (Trip t : trips) {
			if (t.serialNo.equals(serialNo) && (month == null || day.format(new Date(t.start() * 1000)).startsWith(month))) {
				places.computeIfAbsent(t.destination, k -> new ArrayList<Trip>()).add(t);
			}
		}
		List<Map.Entry<String, List<Trip>>> often = new ArrayList<Map.Entry<String, List<Trip>>>(places.entrySet());
		often.sort((a, b) -> b.getValue().size() - a.getValue().size());
		Map<String, String> names = tags.getOrDefault(serialNo, new LinkedHashMap<String, String>());
		List<Object> list = new ArrayList<Object>();
		for (Map.Entry<String, List<Trip>> e : often) {
			double[] end = e.getValue().get(0).points[e.getValue().get(0).points.length - 1];
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("address", e.getKey());
			m.put("count", String.valueOf(e.getValue().size()));
			m.put("tag", names.containsKey(e.getKey()) ? names.get(e.getKey()) : "");
			m.put("lat", String.valueOf(end[1]));
			m.put("lon", String.valueOf(end[2]));
			list.add(m);
		}
		return GoloServer.ok(list);
	}

	/** The share (%) of the other cars whose figure is below the value. */
	private static String rank(List<Month> others, java.util.function.ToDoubleFunction<Month> figure, double value) {
		int below = 0;
		for (Month o : others) {
			below += figure.applyAsDouble(o) < value ? 1 : 0;
		}
		return others.isEmpty() ? "0" : num(below * 100.0 / others.size());
	}

	private static int daysOf(String month) {
		return java.time.YearMonth.parse(month).lengthOfMonth();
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
		// the day's mileage of the car on the main screen (figure 1), on the day the trip started
		server.module(MainScreenModule.class).addFigure(java.time.Instant.ofEpochSecond(t.start()).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString(), serialNo, 1, t.km());
		// the car's owner hears of the trip from the little helper (item 33: its row opens the trip's map)
		String owner = server.module(CarModule.class).owner(serialNo);
		if (owner != null) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("type", 1);
			item.put("text", "Trip of " + serialNo + ": " + Math.round(t.km() * 10) / 10.0 + " km, " + departure + " - "
					+ destination);
			item.put("item_id", "33");
			item.put("mileage_id", t.id);
			item.put("serial_no", serialNo);
			server.module(ChatModule.class).send(owner, "golo_little_help", "single", null, Json.write(item));
		}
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

	/**
	 * Where each trip of the car (serial_no) that started in [start_time, end_time] ended: a list,
	 * or the error answer when the car is not the user's.
	 */
	private Object tripEnds(GoloServer.Request r) {
		String serialNo = r.get("serial_no");
		if (!owns(r, serialNo)) {
			return GoloServer.error(NOT_YOUR_CAR, "not your car");
		}
		long from = GoloServer.number(r.get("start_time"), Long.MIN_VALUE), to = GoloServer.number(r.get("end_time"), Long.MAX_VALUE);
		List<Object> ends = new ArrayList<Object>();
		for (Trip t : trips) {
			if (t.serialNo.equals(serialNo) && t.start() >= from && t.start() <= to) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("trip_id", t.id);
				m.put("end_lat", String.valueOf(t.points[t.points.length - 1][1]));
				m.put("end_lon", String.valueOf(t.points[t.points.length - 1][2]));
				ends.add(m);
			}
		}
		return ends;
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

	/** The plate of the car that has the connector of that serial number (CarModule), or "". */
	private String plate(String serialNo) {
		CarModule cars = server.module(CarModule.class);
		String owner = cars.owner(serialNo);
		for (Map<String, Object> car : owner == null ? new ArrayList<Map<String, Object>>() : cars.cars(owner)) {
			if (serialNo.equals(car.get("serial_no")) && car.get("mine_car_plate_num") != null) {
				return String.valueOf(car.get("mine_car_plate_num"));
			}
		}
		return "";
	}

	private Map<String, Object> json(Trip t) {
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
		m.put("car_num", plate(t.serialNo));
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
