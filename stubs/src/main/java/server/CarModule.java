package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the replacement vendor API server (stand-in): the users' cars (the car archive), kept in
 * memory. List the logged-in user's cars, add or change a car's record (a record without
 * mine_car_id is a new car of the user), delete a car (type 1: unbind its connector only), unbind its maintenance shop, upload its
 * picture, and the check-up reports of a connector. Every action needs a logged-in user, but the
 * table of time zones that a car's connector may be set to (a car keeps the id of its zone in
 * time_id; the zone's key groups its entries of all languages).
 * A car whose record names no model (auto_code, the diagnosis software's soft name) gets the generic
 * OBD software's (EOBD2).
 * The action keys are the values of the app's InterfaceConfig constants of the same name; the
 * fields of a car are those of the app's CarCord.
 */
public class CarModule implements GoloServer.Module {

	static final String MINE_CAR_GET_CAR_INFO_LIST = "mine.car_get_car_info_list";
	static final String MINE_CAR_UPDATE_CAR_INFO = "mine.car_update_car_info";
	static final String MINE_CAR_DELETE_CAR = "mine.car_delete_car";
	static final String MINE_CAR_UNBIND_PUB = "mine.car_unbind_pub";
	static final String MINE_CAR_UPLOAD_CAR_IMAGE = "mine.car_upload_car_image";
	static final String REPORT_SEARCH_VEHICLE_REPORT = "report.search_vehicle_report";
	static final String QUERY_TIME_ZONE_GET = "query.time_zone_get";

	/** Parameters every request carries (HttpParamsUtils): not fields of a car. */
	private static final Set<String> COMMON = new HashSet<String>(
			Arrays.asList("action", "app_id", "lan", "ver", "user_id", "sign", "type"));
	/** The fields of the car's maintenance shop, cleared when it is unbound. */
	private static final String[] PUB_FIELDS = { "pub_id", "pub_name", "pub_address", "pub_url", "pub_signature",
			"pub_contact_phone", "pub_lat", "pub_lon" };
	static final int NO_SUCH_CAR = 1001;

	/** The cars of each user id, in the order they were added; a car is its CarCord fields. */
	private final Map<String, List<Map<String, Object>>> cars = new ConcurrentHashMap<String, List<Map<String, Object>>>();
	/** The check-up reports of each connector serial number, newest first. */
	private final Map<String, List<Map<String, Object>>> reports = new ConcurrentHashMap<String, List<Map<String, Object>>>();
	private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
	private int nextCarId = 1;
	private int nextImageId = 1;
	private GoloServer server;

	/** The soft name of the generic OBD diagnosis software (VehicleConfigModule's catalogue). */
	static final String GENERIC_SOFT = "EOBD2";

	@Override
	public void register(GoloServer server) {
		this.server = server;
		server.action(MINE_CAR_GET_CAR_INFO_LIST, r -> {
			AccountModule.Account a = account(r);
			if (a == null) {
				return AccountModule.notLoggedIn();
			}
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> car : carsOf(a.userId)) {
				if (matches(car, "mine_car_id", r.get("mine_car_id")) && matches(car, "serial_no", r.get("serial_no"))) {
					list.add(car);
				}
			}
			return GoloServer.ok(list);
		});
		server.action(MINE_CAR_UPDATE_CAR_INFO, r -> {
			AccountModule.Account a = account(r);
			if (a == null) {
				return AccountModule.notLoggedIn();
			}
			Map<String, Object> car;
			String id = r.get("mine_car_id");
			if (id == null || id.isEmpty()) {
				car = addCar(a.userId, new LinkedHashMap<String, String>());
			} else {
				car = find(a.userId, id);
				if (car == null) {
					return GoloServer.error(NO_SUCH_CAR, "no such car");
				}
			}
			synchronized (car) {
				for (Map.Entry<String, String> e : r.params.entrySet()) {
					if (!COMMON.contains(e.getKey()) && !e.getKey().equals("mine_car_id")) {
						car.put(e.getKey(), e.getValue());
					}
				}
				// a car whose model nobody named is diagnosed with the generic OBD software
				if (String.valueOf(car.getOrDefault("auto_code", "")).isEmpty()) {
					car.put("auto_code", GENERIC_SOFT);
				}
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("mine_car_id", car.get("mine_car_id"));
			return GoloServer.ok(data);
		});
		server.action(MINE_CAR_DELETE_CAR, r -> {
			AccountModule.Account a = account(r);
			if (a == null) {
				return AccountModule.notLoggedIn();
			}
			Map<String, Object> car = find(a.userId, r.get("mine_car_id"));
			if (car == null) {
				return GoloServer.error(NO_SUCH_CAR, "no such car");
			}
			if ("1".equals(r.get("type"))) {
				// Type 1 (the connector manager's unbind): the car stays and loses its connector.
				car.remove("serial_no");
				car.remove("old_serial_no");
				return GoloServer.ok(null);
			}
			carsOf(a.userId).remove(car);
			return GoloServer.ok(null);
		});
		server.action(MINE_CAR_UNBIND_PUB, r -> {
			AccountModule.Account a = account(r);
			if (a == null) {
				return AccountModule.notLoggedIn();
			}
			boolean found = false;
			for (Map<String, Object> car : carsOf(a.userId)) {
				if (r.get("serial_no") != null && r.get("serial_no").equals(car.get("serial_no"))) {
					for (String f : PUB_FIELDS) {
						car.remove(f);
					}
					found = true;
				}
			}
			return found ? GoloServer.ok(null) : GoloServer.error(NO_SUCH_CAR, "no such car");
		});
		server.action(MINE_CAR_UPLOAD_CAR_IMAGE, r -> {
			AccountModule.Account a = account(r);
			if (a == null) {
				return AccountModule.notLoggedIn();
			}
			byte[] pic = r.files.get("pic");
			if (pic == null || pic.length == 0) {
				return GoloServer.error(-1, "no picture");
			}
			String name;
			synchronized (this) {
				name = "car" + (nextImageId++) + ".jpg";
			}
			images.put(name, pic);
			Map<String, Object> car = find(a.userId, r.get("mine_car_id"));
			if (car != null) {
				car.put("mine_car_image_url", "carimage/" + name);
				car.put("full_image_url", this.server.baseUrl() + "/carimage/" + name);
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("image_url", "carimage/" + name);
			data.put("full_image_url", this.server.baseUrl() + "/carimage/" + name);
			return GoloServer.ok(data);
		});
		server.action(QUERY_TIME_ZONE_GET, CarModule::timeZones);
		server.path("/carimage/", r -> {
			byte[] image = images.get(r.path.substring("/carimage/".length()));
			return image == null ? new GoloServer.Reply(404, "text/plain", "no image")
					: new GoloServer.Reply(200, "image/jpeg", image);
		});
		server.action(REPORT_SEARCH_VEHICLE_REPORT, r -> {
			if (account(r) == null) {
				return AccountModule.notLoggedIn();
			}
			List<Object> list = new ArrayList<Object>();
			List<Map<String, Object>> of = r.get("serial_no") == null ? null : reports.get(r.get("serial_no"));
			if (of != null) {
				for (Map<String, Object> report : of) {
					if (matches(report, "id", r.get("id"))) {
						list.add(report);
					}
				}
			}
			return GoloServer.ok(list);
		});
	}

	/**
	 * The time zones of the JDK's regions: id (its place in the table), area (its name in the
	 * language asked for), time_zone (the standard offset, "+08:00"), lan_code and time_key (the
	 * region, "Asia/Shanghai"). Filtered by id or by time_key when given.
	 */
	private static Object timeZones(GoloServer.Request r) {
		String lan = r.get("lan_code") == null || r.get("lan_code").isEmpty() ? "en" : r.get("lan_code");
		java.util.Locale locale = java.util.Locale.forLanguageTag(lan);
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < ZONES.length; i++) {
			java.util.TimeZone tz = java.util.TimeZone.getTimeZone(ZONES[i]);
			String id = String.valueOf(i + 1);
			if (!matchesValue(id, r.get("id")) || !matchesValue(ZONES[i], r.get("time_key"))) {
				continue;
			}
			int minutes = tz.getRawOffset() / 60000;
			Map<String, Object> zone = new LinkedHashMap<String, Object>();
			zone.put("id", id);
			zone.put("area", tz.getDisplayName(false, java.util.TimeZone.LONG, locale) + " ("
					+ ZONES[i].substring(ZONES[i].lastIndexOf('/') + 1).replace('_', ' ') + ")");
			zone.put("time_zone", String.format("%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60,
					Math.abs(minutes) % 60));
			zone.put("lan_code", lan);
			zone.put("time_key", ZONES[i]);
			list.add(zone);
		}
		return GoloServer.ok(list);
	}

	private static boolean matchesValue(String value, String wanted) {
		return wanted == null || wanted.isEmpty() || wanted.equals(value);
	}

	/** The regions of the JDK's time zone data, sorted (a stable order, so that an id stays the same zone). */
	private static final String[] ZONES = regions();

	private static String[] regions() {
		List<String> list = new ArrayList<String>();
		for (String id : java.util.TimeZone.getAvailableIDs()) {
			if (id.matches("(Africa|America|Asia|Atlantic|Australia|Europe|Indian|Pacific)/[A-Za-z_]+")) {
				list.add(id);
			}
		}
		java.util.Collections.sort(list);
		return list.toArray(new String[0]);
	}

	private AccountModule.Account account(GoloServer.Request r) {
		return server.module(AccountModule.class).user(r);
	}

	private List<Map<String, Object>> carsOf(String userId) {
		List<Map<String, Object>> list = cars.get(userId);
		if (list == null) {
			cars.putIfAbsent(userId, new java.util.concurrent.CopyOnWriteArrayList<Map<String, Object>>());
			list = cars.get(userId);
		}
		return list;
	}

	private Map<String, Object> find(String userId, String mineCarId) {
		for (Map<String, Object> car : carsOf(userId)) {
			if (mineCarId != null && mineCarId.equals(car.get("mine_car_id"))) {
				return car;
			}
		}
		return null;
	}

	private static boolean matches(Map<String, Object> row, String key, String wanted) {
		return wanted == null || wanted.isEmpty() || wanted.equals(String.valueOf(row.get(key)));
	}

	/**
	 * Adds a car of the user with the given CarCord fields (what binding a connector or adding a
	 * car does); it is the user's own (belong "0"), and the first car is the default one.
	 */
	public synchronized Map<String, Object> addCar(String userId, Map<String, String> fields) {
		Map<String, Object> car = new ConcurrentHashMap<String, Object>();
		car.put("mine_car_id", String.valueOf(nextCarId++));
		car.put("user_id", userId);
		car.put("belong", "0");
		car.put("is_default", carsOf(userId).isEmpty() ? "1" : "0");
		car.putAll(fields);
		carsOf(userId).add(car);
		return car;
	}

	/** The user whose own car (belong "0") has the connector of that serial number, or null. */
	public String owner(String serialNo) {
		for (Map.Entry<String, List<Map<String, Object>>> e : cars.entrySet()) {
			for (Map<String, Object> car : e.getValue()) {
				if (serialNo != null && serialNo.equals(car.get("serial_no")) && "0".equals(car.get("belong"))) {
					return e.getKey();
				}
			}
		}
		return null;
	}

	/** The cars of the user (their fields as the server keeps them). */
	public List<Map<String, Object>> cars(String userId) {
		return carsOf(userId);
	}

	/** The check-up reports of every connector by serial number (the kept lists, newest first). */
	public Map<String, List<Map<String, Object>>> reports() {
		return reports;
	}

	/** Keeps a check-up report of a connector (id, examination_time, score, url, mine_car_id ...), as the newest. */
	public void addReport(String serialNo, Map<String, Object> report) {
		List<Map<String, Object>> list = reports.get(serialNo);
		if (list == null) {
			reports.putIfAbsent(serialNo, new java.util.concurrent.CopyOnWriteArrayList<Map<String, Object>>());
			list = reports.get(serialNo);
		}
		list.add(0, report);
	}
}
