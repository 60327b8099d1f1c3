package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the replacement vendor API server (stand-in): the events of the car groups, kept in
 * memory.
 * - set.car_group_activity_info: creates an event (subject needed) in a car group (gid) that the
 *   user leads, or changes his own event (id); the answer is its id;
 * - event.post_comment: a comment (content, to_uid, type) on an event (id); the answer is the
 *   comment as stored, with its writer;
 * - event.search_label: the conditions the events list is searched by (tag and time), each a key
 *   with its choices (one of each is picked);
 * - car.group_square, car.group_space, car.group_new_data: the events as the posts (ring 14) of the
 *   groups' square (every group), of a group's space (group_id; without it: the groups the user is
 *   in) and the newest of a ring in a group (ring, group_id or gids), newest first, in the form
 *   CarGroupSquareLogic reads (head: id, ring, time, send, rel; content: id, text; comment).
 * The action keys are the values of the app's InterfaceConfig constants of the same name.
 */
public class EventsModule implements GoloServer.Module {

	static final String SET_CAR_GROUP_ACTIVITY_INFO = "set.car_group_activity_info";
	static final String EVENT_POST_COMMENT = "event.post_comment";
	static final String EVENT_SEARCH_LABEL = "event.search_label";
	static final String CAR_GROUP_SQUARE = "car.group_square";
	static final String CAR_GROUP_SPACE = "car.group_space";
	static final String CAR_GROUP_NEW_DATA = "car.group_new_data";
	/** The ring (kind of post) of an event. */
	static final String EVENT_RING = "14";

	static final int NO_SUCH_EVENT = 100404;
	static final int NO_SUBJECT = 100400;

	/** The event tags and the times the events are searched by: key, name, then id/name pairs. */
	private static final String[][] CONDITIONS = {
			{ "label", "Kind", "1", "Trip", "2", "Meet-up", "3", "Car care", "4", "Off-road" },
			{ "time", "When", "1", "Today", "2", "This week", "3", "This month" } };

	private final List<Map<String, Object>> events = new CopyOnWriteArrayList<Map<String, Object>>();
	private final AtomicLong nextId = new AtomicLong(1);
	private GoloServer server;

	@Override
	public void register(GoloServer server) {
		this.server = server;
		server.action(SET_CAR_GROUP_ACTIVITY_INFO, r -> {
			AccountModule.Account me = server.module(AccountModule.class).user(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			String subject = r.get("subject");
			if (subject == null || subject.trim().isEmpty()) {
				return GoloServer.error(NO_SUBJECT, "no subject");
			}
			Map<String, Object> event = r.get("id") == null ? null : event(r.get("id"));
			if (r.get("id") != null && (event == null || !me.userId.equals(event.get("uid")))) {
				return GoloServer.error(NO_SUCH_EVENT, "no such event of yours");
			}
			if (event == null) {
				GroupsModule.Group g = server.module(GroupsModule.class).group(r.get("gid"));
				if (g == null) {
					return GoloServer.error(GroupsModule.NO_SUCH_GROUP, "no such group");
				}
				if (!me.userId.equals(g.leader)) {
					return GoloServer.error(GroupsModule.NOT_ALLOWED, "not the leader");
				}
				event = new LinkedHashMap<String, Object>();
				event.put("id", String.valueOf(nextId.getAndIncrement()));
				event.put("uid", me.userId);
				event.put("gid", g.id);
				event.put("group_name", g.name);
				event.put("created", System.currentTimeMillis() / 1000);
				event.put("comments", new CopyOnWriteArrayList<Map<String, Object>>());
				events.add(event);
			}
			event.put("subject", subject.trim());
			for (String key : new String[] { "description", "label", "address", "start_date", "end_date", "imgs" }) {
				if (r.get(key) != null) {
					event.put(key, r.get(key));
				}
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("id", event.get("id"));
			return GoloServer.ok(data);
		});
		server.action(EVENT_POST_COMMENT, r -> {
			AccountModule.Account me = server.module(AccountModule.class).user(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			Map<String, Object> event = event(r.get("id"));
			if (event == null) {
				return GoloServer.error(NO_SUCH_EVENT, "no such event");
			}
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> comments = (List<Map<String, Object>>) event.get("comments");
			Map<String, Object> c = new LinkedHashMap<String, Object>();
			c.put("id", comments.size() + 1);
			c.put("uid", me.userId);
			c.put("content", r.get("content") == null ? "" : r.get("content"));
			c.put("created", System.currentTimeMillis() / 1000);
			if (r.get("to_uid") != null) {
				c.put("to_uid", r.get("to_uid"));
			}
			c.put("user", FriendsModule.person(me));
			comments.add(c);
			return GoloServer.ok(c);
		});
		server.action(CAR_GROUP_SQUARE, r -> GoloServer.ok(posts(r, e -> true)));
		server.action(CAR_GROUP_SPACE, r -> {
			AccountModule.Account me = server.module(AccountModule.class).user(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			String group = r.get("group_id");
			return GoloServer.ok(posts(r, e -> group != null ? group.equals(e.get("gid")) : member(me.userId, (String) e.get("gid"))));
		});
		server.action(CAR_GROUP_NEW_DATA, r -> {
			String ring = r.get("ring");
			String groups = r.get("group_id") != null ? r.get("group_id") : r.get("gids");
			if (ring != null && !ring.isEmpty() && !java.util.Arrays.asList(ring.split(",")).contains(EVENT_RING)) {
				return GoloServer.ok(new ArrayList<Object>());
			}
			return GoloServer.ok(posts(r, e -> groups == null || java.util.Arrays.asList(groups.split(",")).contains(e.get("gid"))));
		});
		server.action(EVENT_SEARCH_LABEL, r -> {
			List<Object> lable = new ArrayList<Object>();
			for (String[] condition : CONDITIONS) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("key", condition[0]);
				m.put("name", condition[1]);
				// one choice of each, all shown, four a row, on one page
				m.put("select_num", 1);
				m.put("show_num", (condition.length - 2) / 2);
				m.put("page_row", 4);
				m.put("is_page", 0);
				List<Object> column = new ArrayList<Object>();
				for (int i = 2; i + 1 < condition.length; i += 2) {
					Map<String, Object> choice = new LinkedHashMap<String, Object>();
					choice.put("id", condition[i]);
					choice.put("name", condition[i + 1]);
					column.add(choice);
				}
				m.put("column", column);
				lable.add(m);
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("ver", 1);
			data.put("lable", lable);
			return GoloServer.ok(data);
		});
	}

	/** The events as posts: those the filter keeps, created within min/max_created, newest first, length at most. */
	private List<Object> posts(GoloServer.Request r, java.util.function.Predicate<Map<String, Object>> keep) {
		long min = GoloServer.number(r.get("min_created"), 0L);
		long max = GoloServer.number(r.get("max_created"), Long.MAX_VALUE);
		int length = GoloServer.number(r.get("length"), Integer.MAX_VALUE);
		List<Object> list = new ArrayList<Object>();
		for (int i = events.size() - 1; i >= 0 && list.size() < length; i--) {
			Map<String, Object> e = events.get(i);
			long created = (Long) e.get("created");
			if (created > min && created < max && keep.test(e)) {
				list.add(post(e));
			}
		}
		return list;
	}

	private Map<String, Object> post(Map<String, Object> e) {
		AccountModule.Account maker = server.module(AccountModule.class).find((String) e.get("uid"));
		Map<String, Object> send = new LinkedHashMap<String, Object>();
		send.put("id", e.get("uid"));
		send.put("name", maker == null ? "" : FriendsModule.person(maker).get("nick_name"));
		send.put("roles", "0");
		Map<String, Object> rel = new LinkedHashMap<String, Object>();
		rel.put("id", e.get("gid"));
		rel.put("name", e.get("group_name"));
		Map<String, Object> head = new LinkedHashMap<String, Object>();
		head.put("id", e.get("id"));
		head.put("ring", EVENT_RING);
		head.put("time", e.get("created"));
		head.put("send", send);
		head.put("rel", rel);
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> comments = (List<Map<String, Object>>) e.get("comments");
		Map<String, Object> text = new LinkedHashMap<String, Object>();
		text.put("titel", e.get("subject"));
		text.put("words", e.get("description") == null ? "" : e.get("description"));
		text.put("start_date", GoloServer.number(String.valueOf(e.get("start_date")), 0L));
		text.put("end_date", GoloServer.number(String.valueOf(e.get("end_date")), 0L));
		text.put("apply", 0);
		text.put("reply", comments.size());
		text.put("visit", 0);
		Map<String, Object> content = new LinkedHashMap<String, Object>();
		content.put("id", e.get("id"));
		content.put("text", text);
		List<Object> comment = new ArrayList<Object>();
		for (Map<String, Object> c : comments) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", String.valueOf(c.get("id")));
			m.put("send_id", c.get("uid"));
			m.put("send_name", ((Map<?, ?>) c.get("user")).get("nick_name"));
			m.put("time", c.get("created"));
			m.put("content", c.get("content"));
			comment.add(m);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("head", head);
		m.put("content", Json.write(content));
		m.put("comment", comment);
		return m;
	}

	/** The events created, oldest first (each with its "comments"). */
	public List<Map<String, Object>> events() {
		return events;
	}

	private boolean member(String userId, String groupId) {
		GroupsModule.Group g = server.module(GroupsModule.class).group(groupId);
		return g != null && g.members.contains(userId);
	}

	private Map<String, Object> event(String id) {
		for (Map<String, Object> e : events) {
			if (e.get("id").equals(id)) {
				return e;
			}
		}
		return null;
	}
}
