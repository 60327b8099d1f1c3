package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the replacement vendor API server (stand-in): car groups, kept in memory. A logged-in
 * user creates a car group (group.create: name, des, where: lat, lon) and leads it; group.detail gives a group,
 * group.kicked takes a member (target_id) out of it - the leader may take anyone, a member only
 * himself. A group is answered with the keys of the app's GroupEntity (group_id, name, leader,
 * type 2 = car group, count_member ...) and of its GroupInfo (group_name ...). The action keys are the values of the app's
 * InterfaceConfig constants of the same name (group.create is GroupInterface's own).
 */
public class GroupsModule implements GoloServer.Module {

	static final String GROUP_CREATE = "group.create";
	static final String GROUP_DETAIL = "group.detail";
	static final String GROUP_KICKED = "group.kicked";

	static final int NO_SUCH_GROUP = 100404;
	static final int NOT_ALLOWED = 100403;
	static final int NO_NAME = 100400;

	/** A car group. */
	static final class Group {
		final String id;
		final String name;
		final String des;
		final String leader;
		final long created;
		final List<String> members = new ArrayList<String>();
		/** Where it was created (lat, lon), when the phone knew. */
		volatile String lat, lon;

		Group(String id, String name, String des, String leader, long created) {
			this.id = id;
			this.name = name;
			this.des = des;
			this.leader = leader;
			this.created = created;
			members.add(leader);
		}
	}

	private final Map<String, Group> groups = new ConcurrentHashMap<String, Group>();
	private final AtomicLong nextId = new AtomicLong(70001);
	private GoloServer server;

	/** The members of a group (none when there is no such group): the chat server's groupchat goes to them. */
	public List<String> members(String groupId) {
		Group g = groups.get(groupId);
		return g == null ? new ArrayList<String>() : new ArrayList<String>(g.members);
	}

	@Override
	public void register(GoloServer server) {
		this.server = server;
		server.action(GROUP_CREATE, r -> {
			AccountModule.Account me = server.module(AccountModule.class).user(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			String name = r.get("name");
			if (name == null || name.trim().isEmpty()) {
				return GoloServer.error(NO_NAME, "no name");
			}
			Group g = new Group(String.valueOf(nextId.getAndIncrement()), name.trim(), r.get("des"), me.userId,
					System.currentTimeMillis() / 1000);
			// a chat's discussion group (ChatInterface.createGroup) names its members: "id,id,..."
			for (String id : String.valueOf(r.get("ids")).split(",")) {
				AccountModule.Account member = server.module(AccountModule.class).find(id);
				if (member != null && member.userId.equals(id) && !g.members.contains(id)) {
					g.members.add(id);
				}
			}
			g.lat = r.get("lat");
			g.lon = r.get("lon");
			groups.put(g.id, g);
			return GoloServer.ok(json(g, me.userId));
		});
		server.action(GROUP_DETAIL, r -> {
			Group g = groups.get(String.valueOf(r.get("group_id")));
			if (g == null) {
				return GoloServer.error(NO_SUCH_GROUP, "no such group");
			}
			AccountModule.Account me = server.module(AccountModule.class).user(r);
			return GoloServer.ok(json(g, me == null ? null : me.userId));
		});
		server.action(GROUP_KICKED, r -> {
			AccountModule.Account me = server.module(AccountModule.class).user(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			Group g = groups.get(String.valueOf(r.get("group_id")));
			if (g == null) {
				return GoloServer.error(NO_SUCH_GROUP, "no such group");
			}
			String target = r.get("target_id");
			if (!me.userId.equals(target) && !me.userId.equals(g.leader)) {
				return GoloServer.error(NOT_ALLOWED, "not the leader");
			}
			synchronized (g) {
				g.members.remove(target);
			}
			return GoloServer.ok(null);
		});
	}

	/** The group of that id, or null. */
	Group group(String id) {
		return id == null ? null : groups.get(id);
	}

	/** Every group, oldest first. */
	List<Group> all() {
		List<Group> list = new ArrayList<Group>(groups.values());
		list.sort((a, b) -> a.id.compareTo(b.id));
		return list;
	}

	static Map<String, Object> json(Group g, String viewer) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("group_id", g.id);
		m.put("name", g.name);
		m.put("group_name", g.name);
		m.put("des", g.des == null ? "" : g.des);
		m.put("leader", g.leader);
		m.put("type", 2);
		m.put("level", "1");
		m.put("count_member", g.members.size());
		m.put("user_ids", String.join(",", g.members));
		m.put("create_time", g.created);
		boolean member = viewer != null && g.members.contains(viewer);
		m.put("is_save", member ? "1" : "0");
		m.put("manage", viewer != null && viewer.equals(g.leader) ? "1" : "0");
		return m;
	}
}
