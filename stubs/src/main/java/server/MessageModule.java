package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the replacement vendor API server (stand-in): the chat settings of a user towards a
 * chat partner, kept in memory. message.ignore keeps whether the partner's messages come with a
 * notice ("notify") or are refused ("refuse"); message.get_notice / message.set_notice the notice
 * setting of a system chat such as the little helper (on by default); blacklist.add puts the
 * partner on the user's blacklist and ends the friendship on both sides; blacklist.list_car_logo lists
 * it, blacklist.delete takes one off. msg.backup_upload keeps
 * the user's chat history backup (the "file" part), msg.backup_download answers its URL.
 * The action keys are the values of the app's InterfaceConfig constants of the same name.
 */
public class MessageModule implements GoloServer.Module {

	static final String MESSAGE_IGNORE = "message.ignore";
	static final String MESSAGE_GET_NOTICE = "message.get_notice";
	static final String MESSAGE_SET_NOTICE = "message.set_notice";
	static final String BLACKLIST_ADD = "blacklist.add";
	static final String BLACKLIST_LIST_CAR_LOGO = "blacklist.list_car_logo";
	static final String BLACKLIST_DELETE = "blacklist.delete";
	static final String MSG_BACKUP_UPLOAD = "msg.backup_upload";
	static final String MSG_BACKUP_DOWNLOAD = "msg.backup_download";
	static final int NO_BACKUP = 100004;

	/** Each user's settings by partner id: "notify" and "refuse", "msg_notice". */
	private final Map<String, Map<String, Map<String, String>>> settings = new ConcurrentHashMap<String, Map<String, Map<String, String>>>();
	/** Each user's blacklist. */
	private final Map<String, Set<String>> blacklists = new ConcurrentHashMap<String, Set<String>>();
	/** Each user's chat history backup. */
	private final Map<String, byte[]> backups = new ConcurrentHashMap<String, byte[]>();
	private GoloServer server;

	@Override
	public void register(GoloServer server) {
		this.server = server;
		server.action(MESSAGE_IGNORE, r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			Map<String, String> s = settings(me.userId, r.get("target_id"));
			if (r.get("notify") != null) {
				s.put("notify", r.get("notify"));
				s.put("refuse", "0");
			}
			if (r.get("refuse") != null) {
				s.put("refuse", r.get("refuse"));
			}
			return GoloServer.ok(null);
		});
		server.action(MESSAGE_GET_NOTICE, r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			String notice = settings(me.userId, r.get("target_id")).get("msg_notice");
			data.put("msg_notice", notice == null ? "1" : notice);
			return GoloServer.ok(data);
		});
		server.action(MESSAGE_SET_NOTICE, r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			String notice = r.get("msg_notice");
			if (!"0".equals(notice) && !"1".equals(notice)) {
				return GoloServer.error(FriendsModule.NO_SUCH_USER, "msg_notice must be 0 or 1");
			}
			settings(me.userId, r.get("target_id")).put("msg_notice", notice);
			return GoloServer.ok(null);
		});
		server.action(BLACKLIST_ADD, r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			AccountModule.Account target = server.module(AccountModule.class).find(r.get("target_id"));
			if (target == null || target == me) {
				return GoloServer.error(FriendsModule.NO_SUCH_USER, "no such user");
			}
			blacklistOf(me.userId).add(target.userId);
			server.module(FriendsModule.class).friendsOf(me.userId).remove(target.userId);
			server.module(FriendsModule.class).friendsOf(target.userId).remove(me.userId);
			return GoloServer.ok(null);
		});
		server.action(BLACKLIST_LIST_CAR_LOGO, r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			List<Object> list = new ArrayList<Object>();
			for (String id : blacklistOf(me.userId)) {
				AccountModule.Account a = server.module(AccountModule.class).find(id);
				if (a != null) {
					list.add(FriendsModule.person(a));
				}
			}
			return GoloServer.ok(list);
		});
		server.action(BLACKLIST_DELETE, r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			if (!blacklistOf(me.userId).remove(String.valueOf(r.get("target_id")))) {
				return GoloServer.error(FriendsModule.NO_SUCH_USER, "not on the blacklist");
			}
			return GoloServer.ok(null);
		});
		server.action(MSG_BACKUP_UPLOAD, r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			byte[] file = r.files.get("file");
			if (file == null) {
				return GoloServer.error(-1, "no file");
			}
			backups.put(me.userId, file);
			return GoloServer.ok(null);
		});
		server.action(MSG_BACKUP_DOWNLOAD, r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			if (!backups.containsKey(me.userId)) {
				return GoloServer.error(NO_BACKUP, "no backup");
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("url", server.baseUrl() + "/msgbackup/" + me.userId);
			return GoloServer.ok(data);
		});
		server.path("/msgbackup/", r -> {
			byte[] file = backups.get(r.path.substring("/msgbackup/".length()));
			return file == null ? new GoloServer.Reply(404, "text/plain", "no backup")
					: new GoloServer.Reply(200, "application/octet-stream", file);
		});
	}

	/** The ids on a user's blacklist. */
	public Set<String> blacklistOf(String userId) {
		return blacklists.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
	}

	private Map<String, String> settings(String userId, String targetId) {
		return settings.computeIfAbsent(userId, k -> new ConcurrentHashMap<String, Map<String, String>>())
				.computeIfAbsent(String.valueOf(targetId), k -> new ConcurrentHashMap<String, String>());
	}

	private AccountModule.Account me(GoloServer.Request r) {
		return server.module(AccountModule.class).user(r);
	}
}
