package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the replacement vendor API server (stand-in): the e-fences of a car (EfenceInterface),
 * kept in memory by the car's serial number. save.efence adds a fence (a latitude/longitude box)
 * and answers its new id; get.efnce_info lists the car's fences with their centres;
 * edite.efence changes the name, on/off and SMS switch, or the box, of the fence "id";
 * delete.efence removes it. Only a logged-in user may change fences. The users a fence alarms
 * (share_type 4): share.alarm_get lists them ({id, user_id}), share.alarm_set adds the uids,
 * share.alarm_del takes the reminders of the ids out. When a car's fix (LiveCarModule) crosses the
 * border of one of its fences that is on, the car's owner and those users hear of it from the
 * little helper (ChatModule; item 31 the car came in, 32 it went out). The action keys are the
 * values of the app's InterfaceConfig constants of the same name.
 */
public class EfenceModule implements GoloServer.Module {

	static final String GET_EFNCE_INFO = "get.efnce_info";
	static final String SAVE_EFENCE = "save.efence";
	static final String EDITE_EFENCE = "edite.efence";
	static final String DELETE_EFENCE = "delete.efence";
	static final String SHARE_ALARM_GET = "share.alarm_get";
	static final String SHARE_ALARM_SET = "share.alarm_set";
	static final String SHARE_ALARM_DEL = "share.alarm_del";

	static final int NOT_LOGGED_IN = 10001;
	static final int NO_SUCH_FENCE = 100601;
	static final int BAD_AREA = 100602;

	private static final String[] BOX = { "min_latitude", "max_latitude", "min_longitude", "max_longitude" };

	/** The fences of each car, by serial number. */
	private final Map<String, List<Map<String, Object>>> fences = new ConcurrentHashMap<String, List<Map<String, Object>>>();
	private final AtomicInteger nextId = new AtomicInteger(1);
	/** The users each fence alarms, by bounds_id: {id, user_id}. */
	private final Map<String, List<Map<String, Object>>> reminders = new ConcurrentHashMap<String, List<Map<String, Object>>>();
	private final AtomicInteger nextReminder = new AtomicInteger(1);
	/** Whether each car was inside each of its fences at its last fix: serial number + bounds_id. */
	private final Map<String, Boolean> inside = new ConcurrentHashMap<String, Boolean>();
	private GoloServer server;

	@Override
	public void register(GoloServer server) {
		this.server = server;
		server.action(GET_EFNCE_INFO, r -> {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> f : of(r.get("serial_no"))) {
				Map<String, Object> shown = new LinkedHashMap<String, Object>(f);
				shown.put("center_latitude", String.valueOf((num(f, "min_latitude") + num(f, "max_latitude")) / 2));
				shown.put("center_longitude", String.valueOf((num(f, "min_longitude") + num(f, "max_longitude")) / 2));
				list.add(shown);
			}
			return GoloServer.ok(list);
		});
		server.action(SAVE_EFENCE, r -> {
			if (server.module(AccountModule.class).user(r) == null) {
				return GoloServer.error(NOT_LOGGED_IN, "not logged in");
			}
			Map<String, Object> f = new LinkedHashMap<String, Object>();
			f.put("bounds_id", String.valueOf(nextId.getAndIncrement()));
			f.put("name", r.get("name") == null ? "" : r.get("name"));
			f.put("desc", "");
			f.put("serial_no", r.get("serial_no"));
			f.put("group_id", r.get("group_id") == null ? "" : r.get("group_id"));
			f.put("if_on", "0".equals(r.get("if_on")) ? 0 : 1);
			f.put("if_sms", r.get("if_sms") == null ? "0" : r.get("if_sms"));
			if (!setBox(f, r)) {
				return GoloServer.error(BAD_AREA, "the fence needs a latitude and longitude range");
			}
			of(r.get("serial_no")).add(f);
			// where the car is now, inside or not (a fence is often put around it): its next fix may cross the border
			double[] at = server.module(LiveCarModule.class).position(r.get("serial_no"));
			if (at != null) {
				inside.put(r.get("serial_no") + "/" + f.get("bounds_id"), in(f, at[1], at[2]));
			}
			return GoloServer.ok(f.get("bounds_id"));
		});
		server.action(EDITE_EFENCE, r -> {
			if (server.module(AccountModule.class).user(r) == null) {
				return GoloServer.error(NOT_LOGGED_IN, "not logged in");
			}
			Map<String, Object> f = find(r.get("serial_no"), r.get("id"));
			if (f == null) {
				return GoloServer.error(NO_SUCH_FENCE, "no such fence");
			}
			if (r.get("name") != null) {
				f.put("name", r.get("name"));
			}
			if (r.get("if_on") != null) {
				f.put("if_on", "0".equals(r.get("if_on")) ? 0 : 1);
			}
			if (r.get("if_sms") != null) {
				f.put("if_sms", r.get("if_sms"));
			}
			// The area is sent only when the fence is moved or resized.
			if (r.get("min_latitude") != null && !setBox(f, r)) {
				return GoloServer.error(BAD_AREA, "the fence needs a latitude and longitude range");
			}
			return GoloServer.ok(null);
		});
		server.action(DELETE_EFENCE, r -> {
			if (server.module(AccountModule.class).user(r) == null) {
				return GoloServer.error(NOT_LOGGED_IN, "not logged in");
			}
			Map<String, Object> f = find(r.get("serial_no"), r.get("id"));
			if (f == null) {
				return GoloServer.error(NO_SUCH_FENCE, "no such fence");
			}
			of(r.get("serial_no")).remove(f);
			return GoloServer.ok(null);
		});
		server.action(SHARE_ALARM_GET, r -> {
			if (find(r.get("serial_no"), r.get("bounds_id")) == null) {
				return GoloServer.error(NO_SUCH_FENCE, "no such fence");
			}
			return GoloServer.ok(new ArrayList<Object>(remindersOf(r.get("bounds_id"))));
		});
		server.action(SHARE_ALARM_SET, r -> {
			if (server.module(AccountModule.class).user(r) == null) {
				return GoloServer.error(NOT_LOGGED_IN, "not logged in");
			}
			if (find(r.get("serial_no"), r.get("bounds_id")) == null) {
				return GoloServer.error(NO_SUCH_FENCE, "no such fence");
			}
			List<Map<String, Object>> list = remindersOf(r.get("bounds_id"));
			for (String uid : String.valueOf(r.get("uids")).split(",")) {
				boolean known = uid.trim().isEmpty();
				for (Map<String, Object> m : list) {
					known |= m.get("user_id").equals(uid.trim());
				}
				if (!known) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("id", String.valueOf(nextReminder.getAndIncrement()));
					m.put("user_id", uid.trim());
					list.add(m);
				}
			}
			return GoloServer.ok(null);
		});
		server.action(SHARE_ALARM_DEL, r -> {
			if (server.module(AccountModule.class).user(r) == null) {
				return GoloServer.error(NOT_LOGGED_IN, "not logged in");
			}
			java.util.Set<String> ids = new java.util.HashSet<String>(java.util.Arrays.asList(String.valueOf(r.get("ids")).split(",")));
			for (List<Map<String, Object>> list : reminders.values()) {
				list.removeIf(m -> ids.contains(m.get("id")));
			}
			return GoloServer.ok(null);
		});
	}

	/**
	 * A new fix of the car: for each of its fences that is on, whether it came in or went out since
	 * the last fix; the alarm goes to the owner and the fence's reminded users.
	 */
	public void position(String serialNo, double lat, double lon) {
		for (Map<String, Object> f : of(serialNo)) {
			boolean in = in(f, lat, lon);
			Boolean before = inside.put(serialNo + "/" + f.get("bounds_id"), in);
			if (before == null || before == in || !Integer.valueOf(1).equals(f.get("if_on"))) {
				continue;
			}
			java.util.Set<String> to = new java.util.LinkedHashSet<String>();
			String owner = server.module(CarModule.class).owner(serialNo);
			if (owner != null) {
				to.add(owner);
			}
			for (Map<String, Object> m : remindersOf(String.valueOf(f.get("bounds_id")))) {
				to.add(String.valueOf(m.get("user_id")));
			}
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("type", 1);
			item.put("text", "The car " + serialNo + (in ? " came into" : " went out of") + " the fence " + f.get("name"));
			item.put("item_id", in ? "31" : "32");
			item.put("serial_no", serialNo);
			for (String user : to) {
				server.module(ChatModule.class).send(user, "golo_little_help", "single", null, Json.write(item));
			}
		}
	}

	private static boolean in(Map<String, Object> f, double lat, double lon) {
		return lat >= num(f, "min_latitude") && lat <= num(f, "max_latitude") && lon >= num(f, "min_longitude")
				&& lon <= num(f, "max_longitude");
	}

	private List<Map<String, Object>> remindersOf(String boundsId) {
		return reminders.computeIfAbsent(boundsId, k -> new CopyOnWriteArrayList<Map<String, Object>>());
	}

	private List<Map<String, Object>> of(String serialNo) {
		return fences.computeIfAbsent(serialNo == null ? "" : serialNo,
				k -> new CopyOnWriteArrayList<Map<String, Object>>());
	}

	private Map<String, Object> find(String serialNo, String id) {
		for (Map<String, Object> f : of(serialNo)) {
			if (f.get("bounds_id").equals(id)) {
				return f;
			}
		}
		return null;
	}

	/** Takes the box from the request; false when a bound is missing, not a number or the wrong way round. */
	private static boolean setBox(Map<String, Object> f, GoloServer.Request r) {
		double[] v = new double[BOX.length];
		for (int i = 0; i < BOX.length; i++) {
			try {
				v[i] = Double.parseDouble(r.get(BOX[i]));
			} catch (RuntimeException e) {
				return false;
			}
		}
		if (v[0] > v[1] || v[2] > v[3]) {
			return false;
		}
		for (int i = 0; i < BOX.length; i++) {
			f.put(BOX[i], String.valueOf(v[i]));
		}
		return true;
	}

	private static double num(Map<String, Object> f, String key) {
		return Double.parseDouble(String.valueOf(f.get(key)));
	}
}
