package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the replacement vendor API server (stand-in): friends, kept in memory. Asking to become
 * someone's friend (friend.addf) waits for his consent while his privacy setting car_verify is
 * "1" (the default), or when he has not asked the same; the one asked accepts with
 * friend.valid_addf, which puts each in the other's friend list (friend.list_car_logo).
 * friend.delete parts both; friend.login_date lists the friends with the day each last logged in
 * (the friends management screen). The privacy settings (user.get_priconf / user.set_conf) are kept here,
 * and so are the subscriptions that user.set_conf also sets (user.get_subscription), and the friends
 * one hides from (stealth_friend) or who see him (show_friend), ids joined by commas, that
 * userinfo.show_stealth_friends lists (type "1" and "2").
 * The action keys are the values of the app's InterfaceConfig constants of the same name.
 */
public class FriendsModule implements GoloServer.Module {

	static final String FRIEND_ADDF = "friend.addf";
	static final String FRIEND_VALID_ADDF = "friend.valid_addf";
	static final String FRIEND_LIST_CAR_LOGO = "friend.list_car_logo";
	static final String FRIEND_DELETE = "friend.delete";
	static final String FRIEND_LOGIN_DATE = "friend.login_date";
	static final String USER_GET_PRICONF = "user.get_priconf";
	static final String USER_SET_CONF = "user.set_conf";

	/** The app's ecodes of friend.addf: added at once, or waiting for the other's consent. */
	static final String ADDED = "1";
	static final String NEEDS_CONSENT = "100101";
	static final int NO_SUCH_USER = 100002;
	static final int NO_REQUEST = 100003;

	/** The privacy settings and their values for a new account. */
	private static final String[][] PRIVACY = { { "find_by_tel", "1" }, { "find_by_mail", "1" }, { "find_by_car", "1" },
			{ "car_local", "1" }, { "find_by_sn", "1" }, { "find_by_uname", "1" }, { "is_verify", "0" },
			{ "car_verify", "1" }, { "show_all", "0" }, { "stealth_strange", "0" }, { "g_friend", "1" } };

	/** The subscriptions (news, weather, driving restrictions ...) and their values for a new account. */
	private static final String[][] SUBSCRIPTION = { { "golo_news", "1" }, { "weather", "1" }, { "limit_line", "0" },
			{ "festival", "1" }, { "flow", "1" }, { "fee", "1" }, { "road", "1" } };

	/** Each user's friends. */
	private final Map<String, Set<String>> friends = new ConcurrentHashMap<String, Set<String>>();
	/** The open requests: the ids of those who asked, by the id of the one asked. */
	private final Map<String, Set<String>> requests = new ConcurrentHashMap<String, Set<String>>();
	/** Each user's privacy settings that differ from PRIVACY. */
	private final Map<String, Map<String, String>> privacy = new ConcurrentHashMap<String, Map<String, String>>();
	private GoloServer server;

	/**
	 * Tells a user over the chat server of a new friend who added him at once (subtype 1), as
	 * ReceiveMessageTask reads it: a message of type 9 from the other user, named by his nickname.
	 * A request and its answer the apps send themselves (FriendsRequest.addFriendsRequest with the
	 * typed message, NewFriendsAdapter), so the server does not repeat them.
	 */
	private void tell(String to, AccountModule.Account from, int subtype) {
		Object nick = person(from).get("nick_name");
		Map<String, Object> content = new LinkedHashMap<String, Object>();
		content.put("type", 9);
		content.put("subtype", subtype);
		content.put("text", nick);
		content.put("subcontent", nick);
		server.module(ChatModule.class).send(to, from.userId, "single", null, Json.write(content));
	}

	@Override
	public void register(GoloServer server) {
		this.server = server;
		server.action(FRIEND_ADDF, r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			AccountModule.Account target = server.module(AccountModule.class).find(r.get("target_id"));
			if (target == null || target == me) {
				return GoloServer.error(NO_SUCH_USER, "no such user");
			}
			String ecode;
			if (set(friends, me.userId).contains(target.userId) || set(requests, me.userId).contains(target.userId)
					|| "0".equals(privacy(target.userId).get("car_verify"))) {
				befriend(me.userId, target.userId);
				ecode = ADDED;
				tell(target.userId, me, 1);
			} else {
				set(requests, target.userId).add(me.userId);
				ecode = NEEDS_CONSENT;
			}
			Map<String, Object> data = person(target);
			data.put("ecode", ecode);
			return GoloServer.ok(data);
		});
		server.action(FRIEND_VALID_ADDF, r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			AccountModule.Account target = server.module(AccountModule.class).find(r.get("target_id"));
			if (target == null) {
				return GoloServer.error(NO_SUCH_USER, "no such user");
			}
			if (!set(requests, me.userId).contains(target.userId) && !set(friends, me.userId).contains(target.userId)) {
				return GoloServer.error(NO_REQUEST, "no friend request from this user");
			}
			befriend(me.userId, target.userId);
			return GoloServer.ok(person(target));
		});
		server.action(FRIEND_LIST_CAR_LOGO, r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			List<Object> list = new ArrayList<Object>();
			for (String id : set(friends, me.userId)) {
				AccountModule.Account a = server.module(AccountModule.class).find(id);
				if (a != null) {
					list.add(person(a));
				}
			}
			return GoloServer.ok(list);
		});
		server.action(FRIEND_DELETE, r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			// The friends management screen parts from several at once: "id1,id2".
			for (String target : String.valueOf(r.get("target_id")).split(",")) {
				set(friends, me.userId).remove(target);
				set(friends, target).remove(me.userId);
			}
			return GoloServer.ok(null);
		});
		server.action(FRIEND_LOGIN_DATE, r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			// Each friend with the day he last logged in ("name"), the most recent first; none is
			// checked for deletion in advance ("is_choice").
			List<AccountModule.Account> list = new ArrayList<AccountModule.Account>();
			for (String id : set(friends, me.userId)) {
				AccountModule.Account a = server.module(AccountModule.class).find(id);
				if (a != null) {
					list.add(a);
				}
			}
			list.sort((x, y) -> Long.compare(lastLogin(y), lastLogin(x)));
			List<Object> data = new ArrayList<Object>();
			for (AccountModule.Account a : list) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("id", a.userId);
				m.put("name", lastLogin(a) == 0 ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(lastLogin(a))));
				m.put("is_choice", "0");
				data.add(m);
			}
			return GoloServer.ok(data);
		});
		server.action(USER_GET_PRICONF, r -> {
			AccountModule.Account me = me(r);
			return me == null ? AccountModule.notLoggedIn() : GoloServer.ok(new LinkedHashMap<String, Object>(privacy(me.userId)));
		});
		server.action(USER_SET_CONF, r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			Map<String, String> own = privacy.computeIfAbsent(me.userId, k -> new ConcurrentHashMap<String, String>());
			for (String[][] settings : new String[][][] { PRIVACY, SUBSCRIPTION }) {
				for (String[] p : settings) {
					String v = r.get(p[0]);
					if (v != null && v.length() > 0) {
						own.put(p[0], v);
					}
				}
			}
			for (String key : new String[] { "stealth_friend", "show_friend" }) {
				if (r.get(key) != null) {
					own.put(key, r.get(key));
				}
			}
			return GoloServer.ok(null);
		});
		server.action("userinfo.show_stealth_friends", r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			List<Object> list = new ArrayList<Object>();
			String ids = privacy(me.userId).get("2".equals(r.get("type")) ? "show_friend" : "stealth_friend");
			for (String id : ids == null ? new String[0] : ids.split(",")) {
				AccountModule.Account a = server.module(AccountModule.class).find(id);
				if (a != null) {
					list.add(person(a));
				}
			}
			return GoloServer.ok(list);
		});
		server.action("user.get_subscription", r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			Map<String, Object> values = new LinkedHashMap<String, Object>();
			for (String[] p : SUBSCRIPTION) {
				values.put(p[0], privacy.getOrDefault(me.userId, new LinkedHashMap<String, String>()).getOrDefault(p[0], p[1]));
			}
			return GoloServer.ok(values);
		});
	}

	/** The ids of a user's friends. */
	public Set<String> friendsOf(String userId) {
		return set(friends, userId);
	}

	private static long lastLogin(AccountModule.Account a) {
		String t = a.fields.get("last_login");
		return t == null ? 0 : Long.parseLong(t);
	}

	private AccountModule.Account me(GoloServer.Request r) {
		return server.module(AccountModule.class).user(r);
	}

	private void befriend(String a, String b) {
		set(friends, a).add(b);
		set(friends, b).add(a);
		set(requests, a).remove(b);
		set(requests, b).remove(a);
	}

	private static Set<String> set(Map<String, Set<String>> map, String userId) {
		return map.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
	}

	/** A user's privacy settings (the defaults and what he changed). */
	public Map<String, String> privacy(String userId) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (String[] p : PRIVACY) {
			values.put(p[0], p[1]);
		}
		Map<String, String> own = privacy.get(userId);
		if (own != null) {
			values.putAll(own);
		}
		return values;
	}

	/** A user as the friend requests and the friend list show him. */
	static Map<String, Object> person(AccountModule.Account a) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		String name = a.mobile != null ? a.mobile : a.email;
		String nick = a.fields.get("nick_name");
		m.put("user_id", a.userId);
		m.put("user_name", name);
		m.put("nick_name", nick != null ? nick : name);
		m.put("sex", a.fields.containsKey("sex") ? a.fields.get("sex") : "0");
		m.put("signature", a.fields.containsKey("signature") ? a.fields.get("signature") : "");
		m.put("mobile", a.mobile != null ? a.mobile : "");
		m.put("email", a.email != null ? a.email : "");
		m.put("country", a.fields.containsKey("nation_id") ? a.fields.get("nation_id") : "");
		m.put("roles", "0");
		m.put("msg_rank", "0");
		m.put("face_ver", "0");
		AccountModule.putNamedFields(a, m);
		return m;
	}
}
