package server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the replacement vendor API server (stand-in): calls for help, kept in memory.
 * emergency.upload takes a logged-in user's request (lat, lon, content, mobile, money, currency,
 * extends: the car and the chosen configuration as JSON text) and answers its id and how many open
 * requests there are within 50 km of it, itself included; emergency.emergency_news lists the requests
 * within 50 km of lat/lon, newest first (list, total). A technician takes one
 * (emergency.receiver_emergency); emergency.service_nearby_list lists the open requests of others
 * within 50 km of his car's newest fix (LiveCarModule; all when none is known), tech.client_list
 * and my.grab_list those he took; the asker sees who took his requests (grab.user_list) and
 * chooses one of them (accept.grab), after which no one else can take it.
 * nearby.businesses_techs_neo: who could help near lon/lat (50 km): the shops (ShopModule) and the
 * users whose cars are there (LiveCarModule); no technician has a position of his own here. The action keys are the
 * values of the app's InterfaceConfig constants of the same name.
 */
public class EmergencyModule implements GoloServer.Module {

	static final String EMERGENCY_UPLOAD = "emergency.upload";
	static final String EMERGENCY_EMERGENCY_NEWS = "emergency.emergency_news";
	static final String EMERGENCY_SERVICE_NEARBY_LIST = "emergency.service_nearby_list";
	static final String TECH_CLIENT_LIST = "tech.client_list";
	static final String MY_GRAB_LIST = "my.grab_list";
	static final String EMERGENCY_RECEIVER_EMERGENCY = "emergency.receiver_emergency";
	static final String GRAB_USER_LIST = "grab.user_list";
	static final String ACCEPT_GRAB = "accept.grab";
	static final String NEARBY_BUSINESSES_TECHS_NEO = "nearby.businesses_techs_neo";
	static final int NO_MOBILE = 100400;
	static final int NO_SUCH_REQUEST = 100404;
	/** Reply status of taking a request: taken by this technician, or already given to another. */
	static final int TAKEN = 1, GIVEN_TO_ANOTHER = 2;
	static final double NEAR_KM = 50;

	private final List<Map<String, Object>> requests = new CopyOnWriteArrayList<Map<String, Object>>();
	private final AtomicLong nextId = new AtomicLong(550001);

	@Override
	public void register(GoloServer server) {
		registerTaking(server);
		server.action(EMERGENCY_UPLOAD, r -> {
			AccountModule.Account me = server.module(AccountModule.class).user(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			if (r.get("mobile") == null || r.get("mobile").trim().isEmpty()) {
				return GoloServer.error(NO_MOBILE, "no mobile");
			}
			double lat = parse(r.get("lat")), lon = parse(r.get("lon"));
			Map<String, Object> e = new LinkedHashMap<String, Object>();
			e.put("id", String.valueOf(nextId.getAndIncrement()));
			e.put("user_id", me.userId);
			e.put("lat", lat);
			e.put("lon", lon);
			for (String key : new String[] { "content", "mobile", "money", "currency", "extends" }) {
				e.put(key, r.get(key) == null ? "" : r.get(key));
			}
			e.put("created", System.currentTimeMillis() / 1000);
			e.put("grabs", new CopyOnWriteArrayList<String>());
			e.put("receiver_id", "");
			requests.add(e);
			int near = 0;
			for (Map<String, Object> other : requests) {
				if (TripsModule.distance(lat, lon, (Double) other.get("lat"), (Double) other.get("lon")) <= NEAR_KM) {
					near++;
				}
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", e.get("id"));
			m.put("count", near);
			return GoloServer.ok(m);
		});
		server.action(EMERGENCY_EMERGENCY_NEWS, r -> {
			double lat = parse(r.get("lat")), lon = parse(r.get("lon"));
			List<Map<String, Object>> list = new java.util.ArrayList<Map<String, Object>>();
			for (Map<String, Object> e : requests) {
				double km = TripsModule.distance(lat, lon, (Double) e.get("lat"), (Double) e.get("lon"));
				if (km <= NEAR_KM) {
					Map<String, Object> item = new LinkedHashMap<String, Object>(e);
					item.put("distance", String.valueOf(Math.round(km * 1000)));
					list.add(0, item);
				}
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("list", list);
			m.put("total", list.size());
			return GoloServer.ok(m);
		});
	}

	private GoloServer server;

	/** The requests of others: open ones near the technician's car (nearby), or those he took. */
	private Object techList(GoloServer.Request r, boolean nearby) {
		AccountModule.Account me = server.module(AccountModule.class).user(r);
		if (me == null) {
			return AccountModule.notLoggedIn();
		}
		double[] at = null;
		for (Map<String, Object> car : server.module(CarModule.class).cars(me.userId)) {
			double[] f = server.module(LiveCarModule.class).position(String.valueOf(car.get("serial_no")));
			at = f != null ? f : at;
		}
		List<Object> list = new java.util.ArrayList<Object>();
		for (Map<String, Object> e : requests) {
			@SuppressWarnings("unchecked")
			List<String> grabs = (List<String>) e.get("grabs");
			double km = at == null ? 0 : TripsModule.distance(at[1], at[2], (Double) e.get("lat"), (Double) e.get("lon"));
			boolean open = "".equals(e.get("receiver_id")) && !me.userId.equals(e.get("user_id"));
			if (nearby ? open && km <= NEAR_KM : grabs.contains(me.userId)) {
				list.add(0, item(e, at == null ? "" : String.valueOf(Math.round(km * 1000))));
			}
		}
		int size = GoloServer.number(r.get("size"), 20), from = (Math.max(1, GoloServer.number(r.get("page"), 1)) - 1) * size;
		return GoloServer.ok(new java.util.ArrayList<Object>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))));
	}

	/** A request as the technician's lists show it. */
	private Map<String, Object> item(Map<String, Object> e, String distance) {
		AccountModule.Account asker = server.module(AccountModule.class).find((String) e.get("user_id"));
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("emergency_id", e.get("id"));
		m.put("send_id", e.get("user_id"));
		m.put("user_id", e.get("user_id"));
		m.put("type_name", e.get("content"));
		m.put("content", e.get("content"));
		m.put("car_logo", "");
		m.put("sex", asker == null || asker.fields.get("sex") == null ? "0" : asker.fields.get("sex"));
		m.put("address", LiveCarModule.place((Double) e.get("lat"), (Double) e.get("lon")));
		m.put("lat", String.valueOf(e.get("lat")));
		m.put("lon", String.valueOf(e.get("lon")));
		m.put("price", "");
		m.put("money", e.get("money"));
		m.put("user_face", "");
		m.put("user_name", asker == null ? "" : asker.fields.getOrDefault("nick_name", asker.mobile != null ? asker.mobile : String.valueOf(asker.email)));
		m.put("distance", distance);
		m.put("created", String.valueOf(e.get("created")));
		m.put("status", "".equals(e.get("receiver_id")) ? "0" : "1");
		// the asker's car of the request ("extends" car_id), else his first one
		Map<String, Object> car = null;
		for (Map<String, Object> c : server.module(CarModule.class).cars((String) e.get("user_id"))) {
			car = car == null || String.valueOf(e.get("extends")).contains("\"car_id\":\"" + c.get("mine_car_id") + "\"") ? c : car;
		}
		Map<String, Object> carInfo = new LinkedHashMap<String, Object>();
		carInfo.put("car_brand", car == null || car.get("car_brand_id") == null ? "" : car.get("car_brand_id"));
		carInfo.put("car_series", car == null || car.get("car_series_name") == null ? "" : car.get("car_series_name"));
		m.put("car_info", carInfo);
		return m;
	}

	private void registerTaking(GoloServer server) {
		this.server = server;
		server.action(EMERGENCY_SERVICE_NEARBY_LIST, r -> techList(r, true));
		server.action(TECH_CLIENT_LIST, r -> techList(r, false));
		server.action(MY_GRAB_LIST, r -> techList(r, false));
		server.action(NEARBY_BUSINESSES_TECHS_NEO, r -> {
			double lat = parse(r.get("lat")), lon = parse(r.get("lon"));
			List<Object> shops = new java.util.ArrayList<Object>(), golos = new java.util.ArrayList<Object>();
			for (Map<String, Object> shop : server.module(ShopModule.class).shopsWithGoods()) {
				double sLat = parse(String.valueOf(shop.get("latitude"))), sLon = parse(String.valueOf(shop.get("longitude")));
				if (shop.get("latitude") != null && TripsModule.distance(lat, lon, sLat, sLon) <= NEAR_KM) {
					shops.add(helper(String.valueOf(shop.get("shop_id")), String.valueOf(shop.get("shop_name")), sLat, sLon));
				}
			}
			for (Map.Entry<String, double[]> e : server.module(LiveCarModule.class).positions().entrySet()) {
				String owner = server.module(CarModule.class).owner(e.getKey());
				AccountModule.Account a = owner == null ? null : server.module(AccountModule.class).find(owner);
				if (a != null && TripsModule.distance(lat, lon, e.getValue()[1], e.getValue()[2]) <= NEAR_KM) {
					golos.add(helper(a.userId, a.fields.getOrDefault("nick_name", a.mobile != null ? a.mobile : String.valueOf(a.email)),
							e.getValue()[1], e.getValue()[2]));
				}
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("businesses", group("business", shops));
			m.put("techs", group("techs", new java.util.ArrayList<Object>()));
			m.put("golos", group("golos", golos));
			return GoloServer.ok(m);
		});
		// a technician takes a request: he is among its takers until the asker chooses one
		server.action(EMERGENCY_RECEIVER_EMERGENCY, r -> {
			AccountModule.Account me = server.module(AccountModule.class).user(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			Map<String, Object> e = find(r.get("id"));
			if (e == null || me.userId.equals(e.get("user_id"))) {
				return GoloServer.error(NO_SUCH_REQUEST, "no such request");
			}
			@SuppressWarnings("unchecked")
			List<String> grabs = (List<String>) e.get("grabs");
			boolean given = !"".equals(e.get("receiver_id")) && !me.userId.equals(e.get("receiver_id"));
			if (!given && !grabs.contains(me.userId)) {
				grabs.add(me.userId);
			}
			Map<String, Object> position = new LinkedHashMap<String, Object>();
			position.put("lat", e.get("lat"));
			position.put("lon", e.get("lon"));
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("user_id", me.userId);
			m.put("moblie", me.mobile == null ? "" : me.mobile);
			m.put("position", position);
			m.put("status", given ? GIVEN_TO_ANOTHER : TAKEN);
			return GoloServer.ok(m);
		});
		// the asker's requests (emergency_ids) with the technicians who took them
		server.action(GRAB_USER_LIST, r -> {
			AccountModule.Account me = server.module(AccountModule.class).user(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			List<Object> list = new java.util.ArrayList<Object>();
			for (String id : String.valueOf(r.get("emergency_ids")).split(",")) {
				Map<String, Object> e = find(id.trim());
				if (e == null || !me.userId.equals(e.get("user_id"))) {
					continue;
				}
				List<Object> takers = new java.util.ArrayList<Object>();
				@SuppressWarnings("unchecked")
				List<String> grabs = (List<String>) e.get("grabs");
				for (String techId : grabs) {
					AccountModule.Account tech = server.module(AccountModule.class).find(techId);
					Map<String, Object> u = new LinkedHashMap<String, Object>();
					u.put("emergency_id", e.get("id"));
					// the taker (the app reads him from send_id before receiver_id)
					u.put("send_id", techId);
					u.put("receiver_id", techId);
					u.put("user_name", tech.fields.getOrDefault("nick_name", tech.mobile != null ? tech.mobile : String.valueOf(tech.email)));
					u.put("user_face", "");
					u.put("sex", tech.fields.getOrDefault("sex", "0"));
					u.put("roles", "0");
					u.put("signature", tech.fields.getOrDefault("signature", ""));
					u.put("mobile", tech.mobile == null ? "" : tech.mobile);
					u.put("grab_status", techId.equals(e.get("receiver_id")) ? "1" : "0");
					u.put("grab_count", String.valueOf(grabs.size()));
					u.put("money", e.get("money"));
					u.put("type_name", e.get("content"));
					u.put("created", String.valueOf(e.get("created")));
					takers.add(u);
				}
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("emergency_id", e.get("id"));
				m.put("money", e.get("money"));
				m.put("currency", e.get("currency"));
				m.put("status", "".equals(e.get("receiver_id")) ? "0" : "1");
				m.put("type_name", e.get("content"));
				m.put("list", takers);
				list.add(m);
			}
			return GoloServer.ok(list);
		});
		// the asker gives his request to one of its takers
		server.action(ACCEPT_GRAB, r -> {
			AccountModule.Account me = server.module(AccountModule.class).user(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			Map<String, Object> e = find(r.get("emergency_id"));
			if (e == null || !me.userId.equals(e.get("user_id")) || !((List<?>) e.get("grabs")).contains(r.get("receiver_id"))
					|| !"".equals(e.get("receiver_id"))) {
				return GoloServer.error(NO_SUCH_REQUEST, "no such request");
			}
			e.put("receiver_id", r.get("receiver_id"));
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("order_id", "E" + e.get("id"));
			return GoloServer.ok(m);
		});
	}

	private static Map<String, Object> helper(String id, String name, double lat, double lon) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("user_id", id);
		m.put("name", name);
		m.put("face", "");
		m.put("lat", String.valueOf(lat));
		m.put("lon", String.valueOf(lon));
		return m;
	}

	private static Map<String, Object> group(String key, List<Object> list) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("count", list.size());
		m.put(key, list);
		return m;
	}

	private Map<String, Object> find(String id) {
		for (Map<String, Object> e : requests) {
			if (e.get("id").equals(id)) {
				return e;
			}
		}
		return null;
	}

	/** The calls for help received so far (each with its fields as the server keeps them). */
	public List<Map<String, Object>> requests() {
		return requests;
	}

	private static double parse(String value) {
		try {
			return Double.parseDouble(value);
		} catch (Exception e) {
			return 0;
		}
	}
}
