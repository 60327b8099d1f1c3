package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement vendor API server (stand-in): finding friends, over the accounts of
 * AccountModule and the friends of FriendsModule.
 * - user.search: the user whose phone number, e-mail or user id is the keyword, with is_friend;
 * - friend.detail: a user's card (target_id), the same fields;
 * - friend.mobilebook: for each of the phone's numbers ("mobile", comma separated) whether it is a
 *   friend (type 0), another user (1) or no user (2);
 * - friend.service_car_list_type: the ranking of the user and his friends by a figure of their
 *   cars (type 1 mileage, 2 time, 3 fuel, 4 red envelopes, 5 speed; MainScreenModule's figures of
 *   every day held): the user under "self", the others under "other" (fuel: the lowest first).
 * The action keys are the values of the app's InterfaceConfig constants of the same name.
 */
public class FriendsFindModule implements GoloServer.Module {

	static final String USER_SEARCH = "user.search";
	static final String FRIEND_DETAIL = "friend.detail";
	static final String FRIEND_MOBILEBOOK = "friend.mobilebook";
	static final String FRIEND_SERVICE_CAR_LIST_TYPE = "friend.service_car_list_type";

	private GoloServer server;

	@Override
	public void register(GoloServer server) {
		this.server = server;
		server.action(USER_SEARCH, r -> card(r, r.get("keyword")));
		server.action(FRIEND_DETAIL, r -> card(r, r.get("target_id")));
		server.action(FRIEND_MOBILEBOOK, r -> {
			AccountModule.Account me = accounts().user(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			List<Object> list = new ArrayList<Object>();
			for (String mobile : String.valueOf(r.get("mobile")).split(",")) {
				if (mobile.trim().isEmpty()) {
					continue;
				}
				AccountModule.Account a = accounts().find(mobile);
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("mobiles", mobile.trim());
				if (a == null || !mobile.trim().equals(a.mobile)) {
					m.put("type", "2");
				} else {
					m.put("user_id", a.userId);
					m.put("type", friends().friendsOf(me.userId).contains(a.userId) ? "0" : "1");
					m.put("roles", "0");
				}
				list.add(m);
			}
			return GoloServer.ok(list);
		});
		server.action(FRIEND_SERVICE_CAR_LIST_TYPE, r -> {
			AccountModule.Account me = accounts().user(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			final int type = GoloServer.number(r.get("type"), 1);
			List<String> users = new ArrayList<String>();
			users.add(me.userId);
			users.addAll(friends().friendsOf(me.userId));
			final Map<String, Double> values = new LinkedHashMap<String, Double>();
			for (String id : users) {
				values.put(id, figure(id, type));
			}
			users.sort((a, b) -> type == 3 ? Double.compare(values.get(a), values.get(b)) : Double.compare(values.get(b), values.get(a)));
			List<Object> self = new ArrayList<Object>();
			List<Object> other = new ArrayList<Object>();
			for (int i = 0; i < users.size(); i++) {
				String id = users.get(i);
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("user_id", id);
				m.put("rank", String.valueOf(i + 1));
				m.put("str_car_data", String.format(java.util.Locale.US, "%.2f", values.get(id)));
				String today = java.time.LocalDate.now().toString();
				m.put("count", String.valueOf(server.module(RankLikesModule.class).count("1", id, today)));
				m.put("ILike", String.valueOf(server.module(RankLikesModule.class).liked("1", id, today, me.userId)));
				(id.equals(me.userId) ? self : other).add(m);
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("self", self);
			data.put("other", other);
			return GoloServer.ok(data);
		});
	}

	/** A user's figure: the sum over his cars (fuel and speed: the mean of the cars that have one). */
	private double figure(String userId, int type) {
		double sum = 0;
		int n = 0;
		for (Map<String, Object> car : server.module(CarModule.class).cars(userId)) {
			Object sn = car.get("serial_no");
			double v = sn == null ? 0 : server.module(MainScreenModule.class).figure(String.valueOf(sn), type, "");
			if (v != 0) {
				sum += v;
				n++;
			}
		}
		return n > 0 && (type == 3 || type == 5) ? sum / n : sum;
	}

	/** The card of the user found by the key (phone number, e-mail or user id), as the asker sees it. */
	private Object card(GoloServer.Request r, String key) {
		AccountModule.Account me = accounts().user(r);
		if (me == null) {
			return AccountModule.notLoggedIn();
		}
		AccountModule.Account a = accounts().find(key);
		if (a == null) {
			return GoloServer.error(FriendsModule.NO_SUCH_USER, "no such user");
		}
		Map<String, Object> m = FriendsModule.person(a);
		m.put("is_friend", friends().friendsOf(me.userId).contains(a.userId) ? "1" : "0");
		return GoloServer.ok(m);
	}

	private AccountModule accounts() {
		return server.module(AccountModule.class);
	}

	private FriendsModule friends() {
		return server.module(FriendsModule.class);
	}
}
