package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the replacement vendor API server (stand-in): sharing a car's live track, from the
 * positions and trips that LiveCarModule holds. set.car_group_share_track_user_status shares the
 * logged-in user's car (sn) with car groups (group_id "id,id"; type 1 shares, else ends the
 * sharing) from its trip l_id and time start; get.car_group_user_is_share_car_in_group tells, per
 * group, whether the car is shared there ("1"/"0"); get.car_group_share_track_users lists the
 * members of a group (GroupsModule) who share a car with it (is_online 1: only cars whose connector
 * is online), for members of the group only; a route-sharing chat message to a group does the same as the
 * first (groupMessage, from ChatModule), and one to a user shares the car with him (userMessage); a stop
 * ends what the sender shares with that group or user, also when it names no car; the
 * users a car is shared with, either way, see its live fix and data streams (sharedWith, LiveCarModule). The positions: get.cargroup_gtrack_user_position and
 * get.track_user_position give the newest fix of cars (sns) or of users' cars (uids);
 * get.share_mileage_record_wgs the track of a car's trip (trip_sn) from s_time. The action keys are
 * the values of the app's InterfaceConfig constants of the same name.
 */
public class TrackShareModule implements GoloServer.Module {

	static final String SET_CAR_GROUP_SHARE_TRACK_USER_STATUS = "set.car_group_share_track_user_status";
	static final String GET_CAR_GROUP_USER_IS_SHARE_CAR_IN_GROUP = "get.car_group_user_is_share_car_in_group";
	static final String GET_CAR_GROUP_SHARE_TRACK_USERS = "get.car_group_share_track_users";
	static final String GET_CARGROUP_GTRACK_USER_POSITION = "get.cargroup_gtrack_user_position";
	static final String GET_TRACK_USER_POSITION = "get.track_user_position";
	static final String GET_SHARE_MILEAGE_RECORD_WGS = "get.share_mileage_record_wgs";
	static final int NOT_A_MEMBER = 100405;

	/** The cars shared with each group: group id to serial number to {user_id, sn, l_id, start}. */
	private final Map<String, Map<String, Map<String, Object>>> shared = new ConcurrentHashMap<String, Map<String, Map<String, Object>>>();
	/** The users each car is shared with by a route-sharing chat message to him: serial number to user ids. */
	private final Map<String, Set<String>> users = new ConcurrentHashMap<String, Set<String>>();

	@Override
	public void register(GoloServer server) {
		server.action(SET_CAR_GROUP_SHARE_TRACK_USER_STATUS, r -> {
			AccountModule.Account me = server.module(AccountModule.class).user(r);
			String sn = r.get("sn");
			if (me == null || sn == null || !me.userId.equals(server.module(CarModule.class).owner(sn))) {
				return GoloServer.error(TripsModule.NOT_YOUR_CAR, "not your car");
			}
			for (String group : String.valueOf(r.get("group_id")).split(",")) {
				share(group.trim(), me.userId, sn, "1".equals(r.get("type")), r.get("l_id"), r.get("start"));
			}
			return GoloServer.ok(null);
		});
		server.action(GET_CAR_GROUP_USER_IS_SHARE_CAR_IN_GROUP, r -> {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			for (String group : String.valueOf(r.get("group_id")).split(",")) {
				Map<String, Map<String, Object>> cars = shared.get(group.trim());
				// "1": the car may be shared there; "0": it is shared there already (the driving tab refuses that group)
				m.put(group.trim(), cars != null && cars.containsKey(r.get("sn")) ? "0" : "1");
			}
			return GoloServer.ok(m);
		});
		server.action(GET_CAR_GROUP_SHARE_TRACK_USERS, r -> {
			AccountModule.Account me = server.module(AccountModule.class).user(r);
			String group = r.get("group_id");
			List<String> members = server.module(GroupsModule.class).members(group);
			if (me == null || members == null || !members.contains(me.userId)) {
				return GoloServer.error(NOT_A_MEMBER, "not a member of the group");
			}
			List<Object> list = new ArrayList<Object>();
			Map<String, Map<String, Object>> cars = shared.getOrDefault(group, new LinkedHashMap<String, Map<String, Object>>());
			for (Map<String, Object> share : cars.values()) {
				String sn = (String) share.get("sn");
				boolean online = server.module(LiveCarModule.class).online(sn);
				if (!members.contains(share.get("user_id")) || ("1".equals(r.get("is_online")) && !online)) {
					continue;
				}
				AccountModule.Account a = server.module(AccountModule.class).find((String) share.get("user_id"));
				Map<String, Object> car = null;
				for (Map<String, Object> c : server.module(CarModule.class).cars(a.userId)) {
					car = sn.equals(c.get("serial_no")) ? c : car;
				}
				Map<String, Object> m = new LinkedHashMap<String, Object>(share);
				m.put("nick_name", a.fields.getOrDefault("nick_name", a.mobile != null ? a.mobile : String.valueOf(a.email)));
				m.put("thumb", a.fields.getOrDefault("face_url", ""));
				m.put("status", online ? "1" : "0");
				m.put("car_id", car == null ? "" : car.get("mine_car_id"));
				m.put("car_plate", car == null || car.get("mine_car_plate_num") == null ? "" : car.get("mine_car_plate_num"));
				list.add(m);
			}
			return GoloServer.ok(list);
		});
		server.action(GET_CARGROUP_GTRACK_USER_POSITION, r -> {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			for (String sn : String.valueOf(r.get("sns")).split(",")) {
				put(m, sn.trim(), server.module(LiveCarModule.class).position(sn.trim()));
			}
			return GoloServer.ok(m);
		});
		server.action(GET_TRACK_USER_POSITION, r -> {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			for (String entry : String.valueOf(r.get("sns")).split(",")) {
				// "sn#anything": the car's serial number before the last '#'
				String sn = entry.contains("#") ? entry.substring(0, entry.lastIndexOf('#')) : entry;
				put(m, sn, server.module(LiveCarModule.class).position(sn));
			}
			for (String uid : String.valueOf(r.get("uids")).split(",")) {
				double[] fix = null;
				for (Map<String, Object> car : server.module(CarModule.class).cars(uid)) {
					double[] f = server.module(LiveCarModule.class).position(String.valueOf(car.get("serial_no")));
					fix = f != null && (fix == null || f[0] > fix[0]) ? f : fix;
				}
				put(m, uid, fix);
			}
			List<Object> data = new ArrayList<Object>();
			data.add(m);
			return GoloServer.ok(data);
		});
		server.action(GET_SHARE_MILEAGE_RECORD_WGS, r -> {
			List<double[]> points = server.module(LiveCarModule.class).trip(r.get("sn"), r.get("trip_sn"));
			long from = GoloServer.number(r.get("s_time"), Long.MIN_VALUE);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			if (points == null) {
				return GoloServer.ok(m);
			}
			List<Object> locus = new ArrayList<Object>();
			double km = 0;
			double[] last = null;
			long start = 0, end = 0;
			for (double[] p : points) {
				if (p[0] < from) {
					continue;
				}
				km += last == null ? 0 : TripsModule.distance(last[1], last[2], p[1], p[2]);
				start = last == null ? (long) p[0] : start;
				end = (long) p[0];
				last = p;
				Map<String, Object> point = new LinkedHashMap<String, Object>();
				point.put("Latitude", String.valueOf(p[1]));
				point.put("Longitude", String.valueOf(p[2]));
				locus.add(point);
			}
			m.put("stime", String.valueOf(start));
			m.put("etime", String.valueOf(end));
			m.put("stime_stamp", String.valueOf(start));
			m.put("etime_stamp", String.valueOf(end));
			m.put("mileage", String.valueOf(Math.round(km * 100) / 100.0));
			// "0": the trip is under way (the app draws it and follows the car), "1": it has ended
			m.put("trip_status", String.valueOf(r.get("trip_sn")).equals(server.module(LiveCarModule.class).tripUnderWay(r.get("sn"))) ? "0" : "1");
			m.put("locus", locus);
			return GoloServer.ok(m);
		});
	}

	/** Shares the owner's car (sn) with a group from its trip lId and time start, or ends the sharing. */
	private void share(String group, String userId, String sn, boolean on, String lId, String start) {
		Map<String, Map<String, Object>> cars = shared.computeIfAbsent(group, k -> new ConcurrentHashMap<String, Map<String, Object>>());
		if (on) {
			Map<String, Object> share = new LinkedHashMap<String, Object>();
			share.put("user_id", userId);
			share.put("sn", sn);
			share.put("l_id", lId == null ? "" : lId);
			share.put("start", start == null ? "" : start);
			cars.put(sn, share);
		} else {
			cars.remove(sn);
		}
	}

	/**
	 * A chat message that a user sent to a group (ChatModule): a route-sharing one ("lanetrack":
	 * sn, id, starttime, sharestatus "1" or "0", as the driving tab and the share screen send it)
	 * shares his car with the group, as set.car_group_share_track_user_status does; a stop ("0") ends
	 * what he shares with the group, also when it names no car (sn and id empty, as HistoryDao.sendOverTrack
	 * sends it when the trip ends).
	 */
	void groupMessage(GoloServer server, String userId, String group, String content) {
		try {
			JSONObject track = new JSONObject(content).optJSONObject("lanetrack");
			if (track != null && !"1".equals(track.optString("sharestatus"))) {
				shared.getOrDefault(group, new ConcurrentHashMap<String, Map<String, Object>>()).values()
						.removeIf(share -> userId.equals(share.get("user_id")));
			} else if (track != null && userId.equals(server.module(CarModule.class).owner(track.optString("sn")))) {
				share(group, userId, track.optString("sn"), true, track.optString("id"), track.optString("starttime"));
			}
		} catch (JSONException e) {
			// not a JSON content: no route sharing
		}
	}

	/**
	 * A chat message that a user sent to another user to (ChatModule): a route-sharing one shares
	 * his car with that user or ends that, as groupMessage does with a group.
	 */
	void userMessage(GoloServer server, String userId, String to, String content) {
		try {
			JSONObject track = new JSONObject(content).optJSONObject("lanetrack");
			if (track != null && !"1".equals(track.optString("sharestatus"))) {
				for (Map.Entry<String, Set<String>> with : users.entrySet()) {
					if (userId.equals(server.module(CarModule.class).owner(with.getKey()))) {
						with.getValue().remove(to);
					}
				}
			} else if (track != null && userId.equals(server.module(CarModule.class).owner(track.optString("sn")))) {
				users.computeIfAbsent(track.optString("sn"), k -> ConcurrentHashMap.newKeySet()).add(to);
			}
		} catch (JSONException e) {
			// not a JSON content: no route sharing
		}
	}

	/** Whether the track of the car sn is shared with the user: with him, or with a group he is in. */
	boolean sharedWith(GoloServer server, String sn, String userId) {
		if (users.getOrDefault(sn, java.util.Collections.emptySet()).contains(userId)) {
			return true;
		}
		for (Map.Entry<String, Map<String, Map<String, Object>>> group : shared.entrySet()) {
			List<String> members = server.module(GroupsModule.class).members(group.getKey());
			if (group.getValue().containsKey(sn) && members != null && members.contains(userId)) {
				return true;
			}
		}
		return false;
	}

	/** key: {lat, lon} of the fix, or nulls when none is known. */
	private static void put(Map<String, Object> m, String key, double[] fix) {
		if (key.isEmpty()) {
			return;
		}
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("lat", fix == null ? null : String.valueOf(fix[1]));
		p.put("lon", fix == null ? null : String.valueOf(fix[2]));
		m.put(key, p);
	}
}
