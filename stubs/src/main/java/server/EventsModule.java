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
 *   with its choices (one of each is picked).
 * The action keys are the values of the app's InterfaceConfig constants of the same name.
 */
public class EventsModule implements GoloServer.Module {

	static final String SET_CAR_GROUP_ACTIVITY_INFO = "set.car_group_activity_info";
	static final String EVENT_POST_COMMENT = "event.post_comment";
	static final String EVENT_SEARCH_LABEL = "event.search_label";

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

	/** The events created, oldest first (each with its "comments"). */
	public List<Map<String, Object>> events() {
		return events;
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
