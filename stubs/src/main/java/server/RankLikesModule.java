package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the replacement vendor API server (stand-in): the likes of the rankings' rows.
 * - like_service.like with a module_type (1 a user of the friends ranking, 2 a car of the driving
 *   ranking, 3 a car group of the group ranking): liked_user_id is the liked user or group,
 *   like_data_date the ranking's day or month; one like a liker, row and day (StatisticsModule,
 *   which serves the action, hands these on); the liked user, or the group's leader, gets the
 *   chat's notice of it (type 57);
 * - like_service.new_msg: the likes the user got, of himself and of the groups he leads, the
 *   newest first.
 * The rankings (FriendsFindModule, GroupsFindModule) count them.
 */
public class RankLikesModule implements GoloServer.Module {

	static final String LIKE_NEW_MSG = "like_service.new_msg";

	/** A like: module_type, liked id, day, liker, time. */
	static final class Like {
		final String module;
		final String liked;
		final String day;
		final String liker;
		final long time = System.currentTimeMillis();

		Like(String module, String liked, String day, String liker) {
			this.module = module;
			this.liked = liked;
			this.day = day;
			this.liker = liker;
		}
	}

	private final List<Like> likes = new CopyOnWriteArrayList<Like>();
	private GoloServer server;

	@Override
	public void register(GoloServer server) {
		this.server = server;
		server.action(LIKE_NEW_MSG, this::newMessages);
	}

	/** Whether the like is of a ranking's row (the fault analysis likes are module_type 4). */
	static boolean ofRanking(GoloServer.Request r) {
		return "1".equals(r.get("module_type")) || "2".equals(r.get("module_type")) || "3".equals(r.get("module_type"));
	}

	/** A ranking row liked by the logged-in user (once a day). */
	synchronized Object like(GoloServer.Request r) {
		AccountModule.Account me = server.module(AccountModule.class).user(r);
		if (me == null) {
			return AccountModule.notLoggedIn();
		}
		String module = r.get("module_type"), liked = r.get("liked_user_id"), day = r.get("like_data_date");
		if (liked == null || liked.isEmpty()) {
			return GoloServer.error(1, "nothing to like");
		}
		if (!liked(module, liked, day, me.userId)) {
			likes.add(new Like(module, liked, day, me.userId));
			// the liked user (a group: its leader) hears of it: the app counts push 57 on his ranking
			String to = "3".equals(module) ? null : liked;
			for (GroupsModule.Group g : server.module(GroupsModule.class).all()) {
				to = "3".equals(module) && g.id.equals(liked) ? g.leader : to;
			}
			if (to != null) {
				Map<String, Object> notice = new LinkedHashMap<String, Object>();
				notice.put("type", "57");
				notice.put("module_type", module);
				notice.put("like_user_id", me.userId);
				notice.put("db_date", day);
				server.module(ChatModule.class).notice(to, notice);
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("liked_user_id", liked);
		m.put("like_count", count(module, liked, day));
		return GoloServer.ok(m);
	}

	/** How many liked the row on that day (any day: null). */
	public int count(String module, String liked, String day) {
		int n = 0;
		for (Like l : likes) {
			n += l.module.equals(module) && l.liked.equals(liked) && (day == null || day.equals(l.day)) ? 1 : 0;
		}
		return n;
	}

	/** Whether the user liked the row on that day (any day: null). */
	public boolean liked(String module, String liked, String day, String userId) {
		for (Like l : likes) {
			if (l.module.equals(module) && l.liked.equals(liked) && (day == null || day.equals(l.day))
					&& l.liker.equals(userId)) {
				return true;
			}
		}
		return false;
	}

	private Object newMessages(GoloServer.Request r) {
		AccountModule.Account me = server.module(AccountModule.class).user(r);
		if (me == null) {
			return AccountModule.notLoggedIn();
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		List<Object> list = new ArrayList<Object>();
		for (int i = likes.size() - 1; i >= 0; i--) {
			Like l = likes.get(i);
			GroupsModule.Group group = null;
			for (GroupsModule.Group g : server.module(GroupsModule.class).all()) {
				group = "3".equals(l.module) && g.id.equals(l.liked) && g.leader.equals(me.userId) ? g : group;
			}
			if (!(group != null || !"3".equals(l.module) && l.liked.equals(me.userId))) {
				continue;
			}
			AccountModule.Account liker = server.module(AccountModule.class).find(l.liker);
			String nick = liker == null ? l.liker : liker.fields.get("nick_name");
			if (nick == null) {
				nick = liker.mobile != null ? liker.mobile : liker.email;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("like_id", l.module + "_" + l.liked + "_" + l.liker + "_" + l.day);
			m.put("like_user_id", l.liker);
			m.put("user_id", l.liker);
			m.put("nick_name", nick);
			m.put("sex", liker == null || liker.fields.get("sex") == null ? "0" : liker.fields.get("sex"));
			m.put("like_time", format.format(new Date(l.time)));
			m.put("push_text", group != null ? nick + " likes " + group.name + " (" + l.day + ")" : nick + " likes your ranking (" + l.day + ")");
			m.put("roles", "0");
			list.add(m);
		}
		return GoloServer.ok(list);
	}
}
