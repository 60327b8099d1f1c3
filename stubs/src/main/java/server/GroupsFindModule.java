package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the replacement vendor API server (stand-in): finding, joining and ranking the car
 * groups of GroupsModule.
 * - group.search: the groups whose name holds the word "name" (any group without it), page by page
 *   (offset, length);
 * - group.apply: with group_id, asks to join the group: one is let in at once unless the leader
 *   wants to verify who joins (his privacy setting is_verify "1"), then the request waits; the
 *   leader lets one in with group_id and target_id (as group.kicked names a member). With "stamp":
 *   the requests to join the groups the user leads made since stamp (seconds; before end_stamp
 *   when given; of group_id when given);
 * - group.list: the groups a user (target_id, else the asker) is in;
 * - car.group_trip_rank / car.group_trip_rank_month: the groups ranked by the figures of their
 *   members' cars (MainScreenModule) of a day ("date") or month ("month"); "type" is the ranked
 *   value as the group ranking screen names it (1 mileage, 2 time, 3 speed, 4 red envelopes,
 *   6 active members, 7 good driving, 8-10 red envelopes, time, mileage per member);
 * - group.create_lable: the tags, levels and classes a car group picks from (the server's own lists);
 * - lbs.group: the groups created within NEARBY_KM of lat/lon, the nearest first, with their
 *   distance (km, "dis").
 * The action keys are the values of the app's InterfaceConfig constants of the same name.
 */
public class GroupsFindModule implements GoloServer.Module {

	static final String GROUP_SEARCH = "group.search";
	static final String GROUP_APPLY = "group.apply";
	static final String GROUP_LIST = "group.list";
	static final String CAR_GROUP_TRIP_RANK = "car.group_trip_rank";
	static final String CAR_GROUP_TRIP_RANK_MONTH = "car.group_trip_rank_month";
	static final String GROUP_CREATE_LABLE = "group.create_lable";
	static final String LBS_GROUP = "lbs.group";
	/** How far (km) lbs.group looks. */
	static final double NEARBY_KM = 50;

	/** The tags a group may carry: id, name. */
	static final String[][] LABELS = { { "1", "Weekend trips" }, { "2", "Same brand" }, { "3", "Off-road" },
			{ "4", "Commuters" }, { "5", "Economy driving" }, { "6", "Car care" } };
	/** The levels: id, name, most members. */
	static final String[][] LEVELS = { { "1", "Level 1", "50" }, { "2", "Level 2", "200" }, { "3", "Level 3", "500" } };
	/** The classes: id, name. */
	static final String[][] CLASSES = { { "1", "Friends" }, { "2", "Club" }, { "3", "Fleet" } };

	/** A request to join a group. */
	static final class Application {
		final String groupId;
		final String userId;
		final String content;
		final long created;

		Application(String groupId, String userId, String content, long created) {
			this.groupId = groupId;
			this.userId = userId;
			this.content = content;
			this.created = created;
		}
	}

	private final List<Application> applications = new CopyOnWriteArrayList<Application>();
	private GoloServer server;

	@Override
	public void register(GoloServer server) {
		this.server = server;
		server.action(GROUP_SEARCH, r -> {
			AccountModule.Account me = accounts().user(r);
			String word = r.get("name") == null ? "" : r.get("name").trim().toLowerCase();
			List<Object> list = new ArrayList<Object>();
			for (GroupsModule.Group g : groups().all()) {
				if (g.name.toLowerCase().contains(word)) {
					list.add(json(g, me == null ? null : me.userId));
				}
			}
			int offset = Math.max(0, Math.min(list.size(), GoloServer.number(r.get("offset"), 0)));
			int length = GoloServer.number(r.get("length"), list.size());
			return GoloServer.ok(new ArrayList<Object>(list.subList(offset, Math.min(list.size(), offset + Math.max(0, length)))));
		});
		server.action(GROUP_APPLY, r -> {
			AccountModule.Account me = accounts().user(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			if (r.get("stamp") != null) {
				return GoloServer.ok(requests(me, r));
			}
			GroupsModule.Group g = groups().group(r.get("group_id"));
			if (g == null) {
				return GoloServer.error(GroupsModule.NO_SUCH_GROUP, "no such group");
			}
			String joining = me.userId;
			if (r.get("target_id") != null && !r.get("target_id").equals(me.userId)) {
				// the leader lets in one who asked
				if (!me.userId.equals(g.leader)) {
					return GoloServer.error(GroupsModule.NOT_ALLOWED, "not the leader");
				}
				joining = r.get("target_id");
				if (pending(g.id, joining) == null) {
					return GoloServer.error(FriendsModule.NO_REQUEST, "no request to join");
				}
			} else if (!g.members.contains(joining) && "1".equals(friends().privacy(g.leader).get("is_verify"))) {
				if (pending(g.id, joining) == null) {
					applications.add(new Application(g.id, joining, r.get("content"), System.currentTimeMillis() / 1000));
				}
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("is_valid", "0");
				return GoloServer.ok(data);
			}
			synchronized (g) {
				if (!g.members.contains(joining)) {
					g.members.add(joining);
				}
			}
			Application a = pending(g.id, joining);
			if (a != null) {
				applications.remove(a);
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("is_valid", "1");
			return GoloServer.ok(data);
		});
		server.action(GROUP_LIST, r -> {
			AccountModule.Account me = accounts().user(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			String of = r.get("target_id") == null ? me.userId : r.get("target_id");
			List<Object> list = new ArrayList<Object>();
			for (GroupsModule.Group g : groups().all()) {
				if (g.members.contains(of)) {
					Map<String, Object> m = json(g, me.userId);
					m.put("id", g.id);
					m.put("standard", Integer.parseInt(level(g.members.size())[2]));
					m.put("address", "");
					m.put("lat", g.lat == null ? "" : g.lat);
					m.put("lon", g.lon == null ? "" : g.lon);
					m.put("dis", "");
					list.add(m);
				}
			}
			return GoloServer.ok(list);
		});
		server.action(LBS_GROUP, r -> {
			AccountModule.Account me = accounts().user(r);
			double lat = number(r.get("lat")), lon = number(r.get("lon"));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (GroupsModule.Group g : groups().all()) {
				if (Double.isNaN(lat) || Double.isNaN(lon) || Double.isNaN(number(g.lat)) || Double.isNaN(number(g.lon))) {
					continue;
				}
				double km = TripsModule.distance(lat, lon, number(g.lat), number(g.lon));
				if (km <= NEARBY_KM) {
					Map<String, Object> m = json(g, me == null ? null : me.userId);
					m.put("lat", g.lat);
					m.put("lon", g.lon);
					m.put("dis", format(km));
					m.put("standard", level(g.members.size())[2]);
					list.add(m);
				}
			}
			list.sort((a, b) -> Double.compare(number((String) a.get("dis")), number((String) b.get("dis"))));
			return GoloServer.ok(list);
		});
		server.action(CAR_GROUP_TRIP_RANK, r -> GoloServer.ok(rank(r, r.get("date"))));
		server.action(CAR_GROUP_TRIP_RANK_MONTH, r -> GoloServer.ok(rank(r, r.get("month"))));
		server.action(GROUP_CREATE_LABLE, r -> {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("ver", 1);
			List<Object> labels = new ArrayList<Object>();
			for (String[] l : LABELS) {
				labels.add(item(l[0], l[1]));
			}
			List<Object> classes = new ArrayList<Object>();
			for (String[] c : CLASSES) {
				Map<String, Object> m = item(c[0], c[1]);
				m.put("notice", "");
				m.put("car_share", new ArrayList<Object>());
				classes.add(m);
			}
			List<Object> levels = new ArrayList<Object>();
			for (String[] l : LEVELS) {
				Map<String, Object> m = item(l[0], l[1]);
				m.put("upper", l[2]);
				m.put("remark", "up to " + l[2] + " members");
				m.put("notice", "");
				m.put("classify", classes);
				levels.add(m);
			}
			data.put("lable", labels);
			data.put("level", levels);
			data.put("classify", classes);
			return GoloServer.ok(data);
		});
	}

	private static Map<String, Object> item(String id, String name) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", Integer.parseInt(id));
		m.put("name", name);
		return m;
	}

	/** The level of a group of that many members: the first whose most members it stays within. */
	private static String[] level(int members) {
		for (String[] l : LEVELS) {
			if (members <= Integer.parseInt(l[2])) {
				return l;
			}
		}
		return LEVELS[LEVELS.length - 1];
	}

	/** A group as the search and list answers give it: GroupsModule's fields, its level, no tags yet. */
	private Map<String, Object> json(GroupsModule.Group g, String viewer) {
		Map<String, Object> m = GroupsModule.json(g, viewer);
		m.put("lable", new ArrayList<Object>());
		m.put("level", level(g.members.size())[0]);
		m.put("classify", "");
		m.put("avatar_thumb", "");
		m.put("count_member", String.valueOf(g.members.size()));
		m.put("count_car_share", "0");
		return m;
	}

	private Application pending(String groupId, String userId) {
		for (Application a : applications) {
			if (a.groupId.equals(groupId) && a.userId.equals(userId)) {
				return a;
			}
		}
		return null;
	}

	/** The requests to join the groups the user leads, as the notices show them. */
	private List<Object> requests(AccountModule.Account me, GoloServer.Request r) {
		long since = GoloServer.number(r.get("stamp"), 0L);
		long until = GoloServer.number(r.get("end_stamp"), Long.MAX_VALUE);
		List<Object> list = new ArrayList<Object>();
		for (Application a : applications) {
			GroupsModule.Group g = groups().group(a.groupId);
			if (g == null || !me.userId.equals(g.leader) || a.created < since || a.created >= until
					|| (r.get("group_id") != null && !r.get("group_id").equals(a.groupId))) {
				continue;
			}
			AccountModule.Account who = accounts().find(a.userId);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("group_id", g.id);
			m.put("group_name", g.name);
			m.put("group_face", "");
			m.put("user_id", a.userId);
			m.put("nick_name", who == null ? "" : FriendsModule.person(who).get("nick_name"));
			m.put("role", "0");
			m.put("sex", 0);
			m.put("content", a.content == null ? "" : a.content);
			m.put("create_time", a.created);
			m.put("is_valid", "0");
			list.add(m);
		}
		return list;
	}

	/** The groups ranked by the chosen value over the day or month (prefix of the figures' days). */
	private List<Object> rank(GoloServer.Request r, String period) {
		AccountModule.Account me = accounts().user(r);
		final int type = GoloServer.number(r.get("type"), 1);
		int level = GoloServer.number(r.get("group"), 0);
		String prefix = period == null ? "" : period;
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		final Map<Map<String, Object>, Double> value = new java.util.IdentityHashMap<Map<String, Object>, Double>();
		for (GroupsModule.Group g : groups().all()) {
			if (level > 0 && !String.valueOf(level).equals(level(g.members.size())[0])) {
				continue;
			}
			double trip = 0, time = 0, speed = 0, am = 0;
			int active = 0, speeds = 0;
			for (String member : g.members) {
				boolean drove = false;
				for (Map<String, Object> car : server.module(CarModule.class).cars(member)) {
					String sn = String.valueOf(car.get("serial_no"));
					double km = figures().figure(sn, 1, prefix);
					double s = figures().figure(sn, 5, prefix);
					trip += km;
					time += figures().figure(sn, 2, prefix);
					am += figures().figure(sn, 4, prefix);
					if (s > 0) {
						speed += s;
						speeds++;
					}
					drove |= km > 0;
				}
				active += drove ? 1 : 0;
			}
			int n = Math.max(1, g.members.size());
			double[] values = { 0, trip, time, speeds == 0 ? 0 : speed / speeds, am, 0, active, 0, am / n, time / n, trip / n };
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("gid", g.id);
			m.put("type", String.valueOf(type));
			m.put("trip", format(trip));
			m.put("time", format(time));
			m.put("speed", format(values[3]));
			m.put("active", String.valueOf(active));
			m.put("am", format(am));
			m.put("good_rate", "0");
			m.put("avg_am", format(values[8]));
			m.put("avg_time", format(values[9]));
			m.put("avg_trip", format(values[10]));
			m.put("support_count", server.module(RankLikesModule.class).count("3", g.id, prefix));
			m.put("is_support", me != null && server.module(RankLikesModule.class).liked("3", g.id, prefix, me.userId) ? "1" : "0");
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("id", g.id);
			info.put("name", g.name);
			info.put("url", "");
			info.put("thumb", "");
			info.put("classify", "");
			info.put("count_menber", g.members.size());
			info.put("count_car_share", 0);
			m.put("group_info", info);
			value.put(m, type >= 0 && type < values.length ? values[type] : 0);
			rows.add(m);
		}
		rows.sort((a, b) -> Double.compare(value.get(b), value.get(a)));
		int size = GoloServer.number(r.get("size"), rows.size());
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < rows.size() && i < size; i++) {
			rows.get(i).put("no", String.valueOf(i + 1));
			list.add(rows.get(i));
		}
		return list;
	}

	/** A decimal number, NaN when missing or none. */
	private static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	private static String format(double v) {
		return String.format(java.util.Locale.US, "%.2f", v);
	}

	private AccountModule accounts() {
		return server.module(AccountModule.class);
	}

	private FriendsModule friends() {
		return server.module(FriendsModule.class);
	}

	private GroupsModule groups() {
		return server.module(GroupsModule.class);
	}

	private MainScreenModule figures() {
		return server.module(MainScreenModule.class);
	}
}
