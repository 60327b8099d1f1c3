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
 * within 50 km of lat/lon, newest first (list, total). The action key is the value of the app's
 * InterfaceConfig constant of the same name.
 */
public class EmergencyModule implements GoloServer.Module {

	static final String EMERGENCY_UPLOAD = "emergency.upload";
	static final String EMERGENCY_EMERGENCY_NEWS = "emergency.emergency_news";
	static final int NO_MOBILE = 100400;
	static final double NEAR_KM = 50;

	private final List<Map<String, Object>> requests = new CopyOnWriteArrayList<Map<String, Object>>();
	private final AtomicLong nextId = new AtomicLong(550001);

	@Override
	public void register(GoloServer server) {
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
