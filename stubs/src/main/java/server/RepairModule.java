package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the replacement vendor API server (stand-in): the repair / maintenance consultations
 * (posts) that car owners publish for technicians and shops, kept in memory. Publish a post,
 * list them a page at a time (all posts, a consult_type, or with mine=1 the logged-in user's own),
 * comment or reply, send a shop's quotation (one per user and post), accept a quotation or mark a
 * post solved, and raise its reward. Publishing and every change need a logged-in user.
 * The repair cases by VIN: the car that a VIN decodes to (the fields VINInterface reads: CJ maker,
 * CX model, XSMC sales name, NK year, PL displacement ...; a VIN may match several cars) and its
 * maintenance items (byxmdm item, bydz what to do, remake note, each with its interval in km): a
 * look-up by VIN lists the cars, a look-up by VIN and mileage (gls) the items due by then.
 * The action keys are the values of the app's InterfaceConfig REPAIR_* constants; the fields of
 * a post are those that the app's RepairLogic parses.
 */
public class RepairModule implements GoloServer.Module {

	static final String REPAIR_POST_LIST = "repair.post_list";
	static final String REPAIR_POST_DETAIL = "repair.post_detail";
	static final String REPAIR_POST_PUBLISH = "repair.post_publish";
	static final String REPAIR_POST_COMMENT = "repair.post_comment";
	static final String REPAIR_POST_UPDATE_STATUS = "repair.post_update_status";
	static final String REPAIR_POST_INCREASE_REWARD = "repair.post_increase_reward";
	static final String REPAIR_QUOTATION_ADD = "repair.quotation_add";
	static final String REPAIR_POST_CANCEL_REWARD = "repair.post_cancel_reward";
	static final String REPAIR_CASE_GET_INFO_BY_VIN = "repair.case_get_info_by_vin";
	static final String REPAIR_CASE_GET_INFO_PTINFO = "repair.case_get_info_ptinfo";
	/** No repair case for the VIN, or a mileage that is no number. */
	static final int NO_SUCH_CASE = 1102;

	static final int PAGE_SIZE = 10;
	static final int NO_SUCH_POST = 1101;
	/** A user's second quotation for the same post. */
	static final int QUOTATION_EXISTS = 10081;

	/** The posts, newest first. */
	private final List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>();
	/** The nick names of the users who posted or commented, by user id. */
	private final Map<String, String> nicks = new java.util.concurrent.ConcurrentHashMap<String, String>();
	private int nextId = 1;
	private GoloServer server;
	/** VIN (upper case) -> the cars it decodes to; each case's "items" are its maintenance items. */
	private final Map<String, List<Map<String, Object>>> cases = new java.util.concurrent.ConcurrentHashMap<String, List<Map<String, Object>>>();

	/**
	 * Adds a repair case: the car of the VIN (decoded fields) and its maintenance items (byxmdm,
	 * bydz, remake, and "mileage", the interval in km).
	 */
	public void addCase(String vin, Map<String, String> car, List<Map<String, String>> items) {
		Map<String, Object> c = new LinkedHashMap<String, Object>(car);
		c.put("items", new ArrayList<Map<String, String>>(items));
		cases.computeIfAbsent(vin.trim().toUpperCase(), k -> new java.util.concurrent.CopyOnWriteArrayList<Map<String, Object>>()).add(c);
	}

	/**
	 * Someone else's reply or quotation: the post's owner hears of it over the chat server (a
	 * consultation notice, 1241, with the replier's role: "1" a user, "2" a shop that quoted).
	 */
	private void replied(Map<String, Object> post, AccountModule.Account by, String role) {
		String owner = String.valueOf(post.get("uid"));
		if (!owner.equals(by.userId)) {
			Map<String, Object> notice = new LinkedHashMap<String, Object>();
			notice.put("type", "1241");
			notice.put("ring", "1241");
			notice.put("post_id", post.get("id"));
			notice.put("reply_role", role);
			server.module(ChatModule.class).notice(owner, notice);
		}
	}

	@Override
	public void register(GoloServer server) {
		this.server = server;
		server.action(REPAIR_POST_LIST, this::list);
		server.action(REPAIR_CASE_GET_INFO_BY_VIN, r -> {
			List<Object> cars = new ArrayList<Object>();
			for (Map<String, Object> c : casesOf(r.get("vin"))) {
				Map<String, Object> car = new LinkedHashMap<String, Object>(c);
				car.remove("items");
				cars.add(car);
			}
			return cars.isEmpty() ? GoloServer.error(NO_SUCH_CASE, "no repair case for this VIN") : GoloServer.ok(cars);
		});
		// The items of the VIN's cases whose interval is reached by the mileage gls (km).
		server.action(REPAIR_CASE_GET_INFO_PTINFO, r -> {
			double gls;
			try {
				gls = Double.parseDouble(text(r.get("gls")).trim());
			} catch (NumberFormatException e) {
				return GoloServer.error(NO_SUCH_CASE, "the mileage is no number");
			}
			List<Object> due = new ArrayList<Object>();
			for (Map<String, Object> c : casesOf(r.get("vin"))) {
				for (Object o : (List<?>) c.get("items")) {
					Map<?, ?> item = (Map<?, ?>) o;
					if (GoloServer.number(String.valueOf(item.get("mileage")), Integer.MAX_VALUE) <= gls) {
						due.add(item);
					}
				}
			}
			return due.isEmpty() ? GoloServer.error(NO_SUCH_CASE, "nothing due at this mileage") : GoloServer.ok(due);
		});
		server.action(REPAIR_POST_DETAIL, r -> {
			synchronized (posts) {
				for (Map<String, Object> post : posts) {
					if (post.get("id").equals(r.get("post_id"))) {
						// Each opening of the post counts as a look.
						post.put("look", ((Integer) post.get("look")) + 1);
						Map<String, Object> data = new LinkedHashMap<String, Object>();
						data.put("post", post);
						data.put("users", users(java.util.Collections.singletonList(post)));
						return GoloServer.ok(data);
					}
				}
			}
			return GoloServer.error(NO_SUCH_POST, "no such post");
		});
		server.action(REPAIR_POST_PUBLISH, r -> {
			AccountModule.Account a = account(r);
			if (a == null) {
				return AccountModule.notLoggedIn();
			}
			String content = r.get("content");
			if (content == null || content.trim().isEmpty()) {
				return GoloServer.error(1, "content is empty");
			}
			Map<String, Object> post = new LinkedHashMap<String, Object>();
			synchronized (posts) {
				post.put("id", String.valueOf(nextId++));
				post.put("uid", a.userId);
				post.put("consult_type", r.get("consult_type") == null ? "1" : r.get("consult_type"));
				post.put("content", content);
				post.put("created", System.currentTimeMillis() / 1000);
				post.put("car_info", text(r.get("car_info")));
				post.put("place", text(r.get("place")));
				post.put("lat", text(r.get("lat")));
				post.put("lon", text(r.get("lon")));
				post.put("look", 0);
				post.put("is_solved", "0");
				post.put("reward", r.get("reward") == null ? "0" : r.get("reward"));
				post.put("adopt_comment_id", "");
				post.put("report", text(r.get("report_name")));
				post.put("report_url", text(r.get("report_url")));
				post.put("comments", new ArrayList<Object>());
				post.put("quotations", new ArrayList<Object>());
				posts.add(0, post);
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("id", post.get("id"));
			return GoloServer.ok(data);
		});
		server.action(REPAIR_POST_COMMENT, r -> change(r, (a, post) -> {
			List<Object> comments = list(post, "comments");
			Map<String, Object> c = new LinkedHashMap<String, Object>();
			c.put("id", System.nanoTime() % 1000000000L);
			c.put("uid", a.userId);
			c.put("to_uid", text(r.get("to_uid")));
			c.put("content", text(r.get("content")));
			c.put("content_type", r.get("content_type") == null ? "0" : r.get("content_type"));
			c.put("created", System.currentTimeMillis() / 1000);
			comments.add(0, c);
			replied(post, a, "1");
			return GoloServer.ok(c);
		}));
		server.action(REPAIR_QUOTATION_ADD, r -> change(r, (a, post) -> {
			List<Object> quotations = list(post, "quotations");
			for (Object o : quotations) {
				if (a.userId.equals(((Map<?, ?>) o).get("tech_id"))) {
					return GoloServer.error(QUOTATION_EXISTS, "already quoted");
				}
			}
			Map<String, Object> q = new LinkedHashMap<String, Object>();
			q.put("id", post.get("id") + "-" + (quotations.size() + 1));
			// who quoted (the id that the quotation form files it under)
			q.put("tech_id", a.userId);
			for (String k : new String[] { "time_fee", "parts_fee", "other_fee", "total_fee", "mark" }) {
				q.put(k, text(r.get(k)));
			}
			q.put("currency", "$");
			// the quoting shop's name (its nick name) and when it quoted (ms)
			q.put("name", nicks.get(a.userId));
			q.put("createTime", String.valueOf(System.currentTimeMillis()));
			quotations.add(q);
			replied(post, a, "2");
			return GoloServer.ok(q);
		}));
		server.action(REPAIR_POST_UPDATE_STATUS, r -> change(r, (a, post) -> {
			if (!a.userId.equals(post.get("uid"))) {
				return GoloServer.error(NO_SUCH_POST, "not your post");
			}
			post.put("is_solved", text(r.get("status")));
			post.put("adopt_comment_id", text(r.get("comment_id")));
			return GoloServer.ok(null);
		}));
		server.action(REPAIR_POST_INCREASE_REWARD, r -> change(r, (a, post) -> {
			double amount;
			try {
				amount = Double.parseDouble(text(r.get("amount")));
			} catch (NumberFormatException e) {
				return GoloServer.error(1, "bad amount");
			}
			double reward = Double.parseDouble(String.valueOf(post.get("reward"))) + amount;
			post.put("reward", String.valueOf(reward));
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("reward", post.get("reward"));
			return GoloServer.ok(data);
		}));
		// The poster takes the reward back (EnquiryDetailActivity, RepairLogic.cancelReward).
		server.action(REPAIR_POST_CANCEL_REWARD, r -> change(r, (a, post) -> {
			if (!a.userId.equals(post.get("uid"))) {
				return GoloServer.error(NO_SUCH_POST, "not your post");
			}
			post.put("reward", "0");
			return GoloServer.ok(null);
		}));
	}

	/** A page ("index", from 1) of the posts, with the users they name. */
	private Object list(GoloServer.Request r) {
		AccountModule.Account a = account(r);
		boolean mine = "1".equals(r.get("mine"));
		if (mine && a == null) {
			return AccountModule.notLoggedIn();
		}
		int index = 1;
		try {
			index = Math.max(1, Integer.parseInt(r.get("index")));
		} catch (NumberFormatException e) {
			// no index: the first page
		}
		String type = r.get("consult_type");
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		synchronized (posts) {
			for (Map<String, Object> post : posts) {
				if ((!mine || a.userId.equals(post.get("uid"))) && (type == null || type.equals(post.get("consult_type")))) {
					found.add(post);
				}
			}
		}
		List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
		for (int i = (index - 1) * PAGE_SIZE; i < found.size() && i < index * PAGE_SIZE; i++) {
			page.add(found.get(i));
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("list", page);
		data.put("users", users(page));
		return GoloServer.ok(data);
	}

	/** The users who wrote the posts, their comments or quotations, with their nick names. */
	private List<Object> users(List<Map<String, Object>> page) {
		Set<String> uids = new LinkedHashSet<String>();
		for (Map<String, Object> post : page) {
			uids.add(String.valueOf(post.get("uid")));
			for (Object c : list(post, "comments")) {
				uids.add(String.valueOf(((Map<?, ?>) c).get("uid")));
			}
			for (Object q : list(post, "quotations")) {
				uids.add(String.valueOf(((Map<?, ?>) q).get("tech_id")));
			}
		}
		List<Object> users = new ArrayList<Object>();
		for (String uid : uids) {
			Map<String, Object> u = new LinkedHashMap<String, Object>();
			u.put("user_id", uid);
			String nick = nicks.get(uid);
			u.put("nick_name", nick == null ? uid : nick);
			users.add(u);
		}
		return users;
	}

	private List<Map<String, Object>> casesOf(String vin) {
		List<Map<String, Object>> found = cases.get(text(vin).trim().toUpperCase());
		return found == null ? new ArrayList<Map<String, Object>>() : found;
	}

	private interface Change {
		Object apply(AccountModule.Account a, Map<String, Object> post);
	}

	/** Runs a change of the post "post_id" for the logged-in user. */
	private Object change(GoloServer.Request r, Change change) {
		AccountModule.Account a = account(r);
		if (a == null) {
			return AccountModule.notLoggedIn();
		}
		synchronized (posts) {
			for (Map<String, Object> post : posts) {
				if (post.get("id").equals(r.get("post_id"))) {
					return change.apply(a, post);
				}
			}
		}
		return GoloServer.error(NO_SUCH_POST, "no such post");
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Map<String, Object> post, String key) {
		return (List<Object>) post.get(key);
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	private AccountModule.Account account(GoloServer.Request r) {
		AccountModule.Account a = server.module(AccountModule.class).user(r);
		if (a != null) {
			String nick = a.fields.get("nick_name");
			nicks.put(a.userId, nick != null ? nick : (a.mobile != null ? a.mobile : String.valueOf(a.email)));
		}
		return a;
	}
}
