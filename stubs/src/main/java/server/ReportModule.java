package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the replacement vendor API server (stand-in): the diagnosis reports and the favourites,
 * kept in memory. Upload a check-up report (full or fast; it is kept with the connector's reports
 * of CarModule, its score is 100 less 10 for each fault code, its page is served at /report/?id=
 * (the app appends its own "&..." parameters to that query),
 * list a car's reports a page at a time (by type or types), delete one, set its remark, send it by
 * e-mail (kept in an outbox), the e-mail subscription, share it to the users nearby, and keep
 * something (a report, a trip ...) as a user's favourite ("0" when it was one already) and list
 * the favourites a page at a time.
 * Every action needs a logged-in user. The action keys are those of the app's ReportInterface and
 * MyFavoriteReportInterface (InterfaceConfig.REPORT_UPLOAD for the upload).
 * Sharing a report to the users nearby opens its help request (a post, the report's post_id) with
 * the reward offered (money). Technicians' replies come in through {@link #addReply} (what their
 * app sends); the owner lists them (all a page at a time, the accepted ones, the post's detail),
 * accepts one or more (comment_id "5,8"), and raises the reward or takes it back (money "0") until
 * one is accepted. The reward may not pass the owner's red envelope balance (code 10001, which the
 * app tells as "amount too much"); on the first accepting it is shared out among the accepted
 * replies' authors into their red envelopes (MineModule.grant).
 */
public class ReportModule implements GoloServer.Module {

	static final String REPORT_UPLOAD = "report.upload";
	static final String REPORT_FAST_VEHICLE_UPLOAD_REPORT = "report.fast_vehicle_upload_report";
	static final String REPORT_GET_REPORT_LIST = "report.get_report_list";
	static final String REPORT_DELETE_REPORT = "report.delete_report";
	static final String REPORT_ADD_REMARK = "report.add_remark";
	static final String REPORT_SEND_EMAIL = "report.send_email";
	static final String REPORT_SHARE_NEARBY = "report.share_nearby";
	static final String REPORT_GET_SUBSCRIBE_EMAIL = "report.get_subscribe_email";
	static final String REPORT_SUBSCRIBE_EMAIL = "report.subscribe_email";
	static final String REPORT_SEND_SUBSCRIBE_EMAIL = "report.send_subscribe_email";
	static final String COLLECT_ADD = "collect.add";
	static final String COLLECT_GET_LIST = "collect.get_list";
	static final String REPORT_POST_COMMENT_LIST = "report.post_comment_list";
	static final String REPORT_POST_ACCEPT_LIST = "report.post_accept_list";
	static final String REPORT_POST_DETAIL = "report.post_detail";
	static final String REPORT_ACCEPT_ADVICE = "report.accept_advice";
	static final String REPORT_REWARD_SET = "report.reward_set";

	static final int NO_SUCH_REPORT = 1201;
	static final int BAD_EMAIL = 1202;
	static final int NO_SUCH_POST = 1203;
	static final int NO_SUCH_REPLY = 1204;
	static final int ALREADY_ACCEPTED = 1205;
	/** ReportReplyFragment: the reward is more than the red envelopes one has. */
	static final int AMOUNT_TOO_MUCH = 10001;
	static final int PAGE_SIZE = 10;
	private static final Pattern FAULT_CODE = Pattern.compile("\"code\"\\s*:");
	/** A fault of a quick check: the connector's fault id and status. */
	private static final Pattern FAST_FAULT = Pattern.compile("\"status\"\\s*:");

	/** The e-mails sent: report_id and email of each. */
	private final List<Map<String, Object>> outbox = new CopyOnWriteArrayList<Map<String, Object>>();
	/** The e-mail subscription of each user id: email_addr and if_send. */
	private final Map<String, Map<String, Object>> subscriptions = new ConcurrentHashMap<String, Map<String, Object>>();
	/** The reports shared to the users nearby. */
	private final List<Map<String, Object>> shared = new CopyOnWriteArrayList<Map<String, Object>>();
	/** The favourites of each user id: id, type, content (the app's JSON of the favourite). */
	private final Map<String, List<Map<String, Object>>> favourites = new ConcurrentHashMap<String, List<Map<String, Object>>>();
	/** The help requests of reports, by id: report_id, uid, money, accept_id, accept_uid, replies. */
	private final Map<String, Map<String, Object>> posts = new ConcurrentHashMap<String, Map<String, Object>>();
	private int nextId = 1;
	private GoloServer server;

	@Override
	public void register(GoloServer server) {
		this.server = server;
		server.action(REPORT_UPLOAD, r -> upload(r, false));
		server.action(REPORT_FAST_VEHICLE_UPLOAD_REPORT, r -> upload(r, true));
		server.action(REPORT_GET_REPORT_LIST, this::list);
		server.action(REPORT_DELETE_REPORT, r -> change(r, r.get("id"), report -> {
			server.module(CarModule.class).reports().get(text(report.get("serial_no"))).remove(report);
			return GoloServer.ok(null);
		}));
		server.action(REPORT_ADD_REMARK, r -> change(r, r.get("r_id"), report -> {
			report.put("remark", text(r.get("remark")));
			return GoloServer.ok("1");
		}));
		server.action(REPORT_SEND_EMAIL, r -> change(r, r.get("report_id"), report -> {
			if (!text(r.get("email")).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return GoloServer.error(BAD_EMAIL, "bad e-mail address");
			}
			outbox.add(row("report_id", report.get("id"), "email", r.get("email")));
			return GoloServer.ok(null);
		}));
		server.action(REPORT_SHARE_NEARBY, r -> change(r, r.get("report_id"), report -> {
			if (!affordable(r.get("user_id"), text(r.get("money")))) {
				return GoloServer.error(AMOUNT_TOO_MUCH, "reward above the red envelope balance");
			}
			Map<String, Object> post = row("id", String.valueOf(next()), "report_id", report.get("id"), "uid",
					r.get("user_id"), "money", money(r.get("money")).toPlainString(), "money_type", text(r.get("money_type")),
					"created", System.currentTimeMillis() / 1000, "accept_id", "", "accept_uid", "", "replies",
					new CopyOnWriteArrayList<Map<String, Object>>());
			posts.put((String) post.get("id"), post);
			report.put("post_id", post.get("id"));
			Map<String, Object> share = row("report_id", report.get("id"), "uid", r.get("user_id"), "lat",
					r.get("lat"), "lon", r.get("lon"), "money", text(r.get("money")), "text", text(r.get("text")), "post_id",
					post.get("id"));
			shared.add(share);
			return GoloServer.ok(share);
		}));
		server.action(REPORT_GET_SUBSCRIBE_EMAIL, r -> {
			if (account(r) == null) {
				return AccountModule.notLoggedIn();
			}
			Map<String, Object> sub = subscriptions.get(r.get("user_id"));
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("first", sub == null ? "true" : "false");
			data.put("email_addr", sub == null ? "-1" : sub.get("email_addr"));
			data.put("if_send", sub == null ? "0" : sub.get("if_send"));
			return GoloServer.ok(data);
		});
		server.action(REPORT_SUBSCRIBE_EMAIL, r -> {
			if (account(r) == null) {
				return AccountModule.notLoggedIn();
			}
			Map<String, Object> sub = subscriptions.get(r.get("user_id"));
			if (sub == null) {
				sub = row("email_addr", "-1", "if_send", "0");
				subscriptions.put(r.get("user_id"), sub);
			}
			if (r.get("email_addr") != null) {
				sub.put("email_addr", r.get("email_addr"));
			}
			if (r.get("if_send") != null) {
				sub.put("if_send", r.get("if_send"));
			}
			return GoloServer.ok(null);
		});
		server.action(REPORT_SEND_SUBSCRIBE_EMAIL, r -> {
			if (account(r) == null) {
				return AccountModule.notLoggedIn();
			}
			Map<String, Object> sub = subscriptions.get(r.get("user_id"));
			if (sub == null || "-1".equals(sub.get("email_addr"))) {
				return GoloServer.error(BAD_EMAIL, "no subscribed address");
			}
			if (r.get("if_send") != null) {
				sub.put("if_send", r.get("if_send"));
			}
			if (r.get("report_id") != null && "1".equals(sub.get("if_send"))) {
				outbox.add(row("report_id", r.get("report_id"), "email", sub.get("email_addr")));
			}
			return GoloServer.ok(null);
		});
		server.action(COLLECT_ADD, r -> {
			if (account(r) == null) {
				return AccountModule.notLoggedIn();
			}
			List<Map<String, Object>> list = favourites.computeIfAbsent(r.get("user_id"),
					k -> new CopyOnWriteArrayList<Map<String, Object>>());
			String content = text(r.get("content"));
			synchronized (list) {
				for (Map<String, Object> f : list) {
					if (content.equals(f.get("content"))) {
						return GoloServer.ok(row("id", f.get("id"), "flag", "0"));
					}
				}
				Map<String, Object> f = row("id", String.valueOf(next()), "type", text(r.get("type")), "content",
						content, "created", System.currentTimeMillis() / 1000);
				list.add(0, f);
				return GoloServer.ok(row("id", f.get("id"), "flag", "1"));
			}
		});
		server.action(COLLECT_GET_LIST, r -> {
			if (account(r) == null) {
				return AccountModule.notLoggedIn();
			}
			List<Map<String, Object>> all = favourites(r.get("user_id"));
			int from = Math.min(all.size(), Math.max(0, (GoloServer.number(r.get("page"), 1) - 1) * PAGE_SIZE));
			return GoloServer.ok(new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
		});
		server.action(REPORT_POST_COMMENT_LIST, r -> post(r, false, post -> {
			List<Map<String, Object>> all = replies(post);
			int size = GoloServer.number(r.get("size"), PAGE_SIZE);
			int from = Math.min(all.size(), Math.max(0, (GoloServer.number(r.get("index"), 1) - 1) * size));
			return GoloServer.ok(new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size))));
		}));
		server.action(REPORT_POST_ACCEPT_LIST, r -> post(r, false, post -> {
			List<Object> accepted = new ArrayList<Object>();
			for (Map<String, Object> reply : replies(post)) {
				if ("1".equals(reply.get("is_accept"))) {
					accepted.add(reply);
				}
			}
			return GoloServer.ok(accepted);
		}));
		server.action(REPORT_POST_DETAIL, r -> post(r, false, post -> {
			List<Map<String, Object>> all = replies(post);
			Map<String, Object> report = find(text(post.get("report_id")));
			Map<String, Object> info = row("report_id", post.get("report_id"), "money", post.get("money"), "accept_id",
					post.get("accept_id"), "accept_uid", post.get("accept_uid"), "reply_count", all.size());
			if (report != null) {
				info.putAll(row("sn", report.get("serial_no"), "type", report.get("type"), "title", report.get("theme"),
						"report_url", report.get("url")));
			}
			return GoloServer.ok(row("accept", row("id", post.get("accept_id"), "uid", post.get("accept_uid"), "created",
					post.get("accepted") == null ? "" : post.get("accepted"), "ring", ""), "post", info, "comments",
					new ArrayList<Object>(all.subList(0, Math.min(all.size(), PAGE_SIZE)))));
		}));
		server.action(REPORT_ACCEPT_ADVICE, r -> post(r, true, post -> {
			List<Map<String, Object>> chosen = new ArrayList<Map<String, Object>>();
			for (String id : text(r.get("comment_id")).split(",")) {
				Map<String, Object> reply = null;
				for (Map<String, Object> c : replies(post)) {
					reply = id.trim().equals(c.get("id")) ? c : reply;
				}
				if (reply == null) {
					return GoloServer.error(NO_SUCH_REPLY, "no such reply");
				}
				chosen.add(reply);
			}
			synchronized (post) {
				boolean first = text(post.get("accept_id")).isEmpty();
				List<String> ids = new ArrayList<String>();
				List<String> uids = new ArrayList<String>();
				for (Map<String, Object> c : replies(post)) {
					if (chosen.contains(c) || "1".equals(c.get("is_accept"))) {
						c.put("is_accept", "1");
						ids.add((String) c.get("id"));
						uids.add((String) c.get("uid"));
					}
				}
				post.put("accept_id", String.join(",", ids));
				post.put("accept_uid", String.join(",", uids));
				post.put("accepted", System.currentTimeMillis() / 1000);
				java.math.BigDecimal reward = money(post.get("money"));
				if (first && reward.signum() > 0) {
					java.math.BigDecimal share = reward.divide(java.math.BigDecimal.valueOf(chosen.size()), 2,
							java.math.RoundingMode.DOWN);
					for (Map<String, Object> c : chosen) {
						server.module(MineModule.class).grant((String) c.get("uid"), share.stripTrailingZeros().toPlainString(),
								"report reply reward");
					}
				}
			}
			return GoloServer.ok(null);
		}));
		server.action(REPORT_REWARD_SET, r -> post(r, true, post -> {
			synchronized (post) {
				if (!text(post.get("accept_id")).isEmpty()) {
					return GoloServer.error(ALREADY_ACCEPTED, "a reply is accepted already");
				}
				java.math.BigDecimal add = money(r.get("money"));
				String total = (add.signum() == 0 ? add : money(post.get("money")).add(add)).toPlainString();
				if (!affordable(r.get("user_id"), total)) {
					return GoloServer.error(AMOUNT_TOO_MUCH, "reward above the red envelope balance");
				}
				post.put("money", total);
				return GoloServer.ok(row("money", total));
			}
		}));
		server.path("/report/", r -> {
			Map<String, Object> report = find(r.get("id"));
			if (report == null) {
				return new GoloServer.Reply(404, "text/plain", "no such report");
			}
			String html = "<html><body><h1>" + escape(text(report.get("theme"))) + "</h1><p>"
					+ escape(text(report.get("examination_time"))) + "</p><p>Score: " + report.get("score")
					+ "</p><p>Fault codes: " + report.get("fault_count") + "</p></body></html>";
			return new GoloServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		});
	}

	/** Keeps the uploaded report as the connector's newest; answers its id, score and page. */
	private Object upload(GoloServer.Request r, boolean fast) {
		AccountModule.Account a = account(r);
		if (a == null) {
			return AccountModule.notLoggedIn();
		}
		String serial = text(r.get("serial_no"));
		if (serial.isEmpty()) {
			return GoloServer.error(NO_SUCH_REPORT, "no serial number");
		}
		Map<String, Object> car = null;
		for (Map<String, Object> c : server.module(CarModule.class).cars(a.userId)) {
			if (serial.equals(c.get("serial_no")) || (r.get("car_id") != null && r.get("car_id").equals(c.get("mine_car_id")))) {
				car = c;
			}
		}
		Matcher m = (fast ? FAST_FAULT : FAULT_CODE).matcher(text(r.get("fault_codes")));
		int faults = 0;
		while (m.find()) {
			faults++;
		}
		String id = String.valueOf(next());
		Map<String, Object> report = new LinkedHashMap<String, Object>();
		report.put("id", id);
		report.put("type", fast ? "7" : text(r.get("type")));
		report.put("serial_no", serial);
		report.put("mine_car_id", car == null ? text(r.get("car_id")) : text(car.get("mine_car_id")));
		report.put("mine_car_plate_num", car == null ? "" : text(car.get("mine_car_plate_num")));
		report.put("car_logo", car == null ? "" : text(car.get("car_logo_url")));
		report.put("theme", text(r.get("theme")));
		report.put("examination_time", r.get("examination_time") != null ? r.get("examination_time")
				: new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		report.put("fault_count", faults);
		report.put("score", Math.max(0, 100 - 10 * faults));
		report.put("url", server.baseUrl() + "/report/?id=" + id);
		report.put("post_id", "0");
		report.put("remark", "");
		report.put("user_id", a.userId);
		// What the statistics (StatisticsModule) count: the codes by system, the data streams, the car's brand and model.
		report.put("fault_codes", text(r.get("fault_codes")));
		report.put("data_flow", text(r.get("data_flow")));
		report.put("auto_code", car == null ? "" : text(car.get("auto_code")));
		report.put("models", text(r.get("models")));
		server.module(CarModule.class).addReport(serial, report);
		// the little helper tells the owner (item 7 a quick report, 8 a check-up; its row opens the report)
		Map<String, Object> item = row("type", 1, "text", (fast ? "Quick test" : "Check-up") + " report of " + serial
				+ ": score " + report.get("score"), "item_id", fast ? "7" : "8", "report_url", report.get("url"),
				"serial_no", serial, "post_id", "0");
		server.module(ChatModule.class).send(a.userId, "golo_little_help", "single", null, Json.write(item));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("id", id);
		data.put("score", report.get("score"));
		data.put("url", report.get("url"));
		// No red envelope is built for a report here.
		data.put("is_build", false);
		data.put("account", "0");
		return GoloServer.ok(data);
	}

	/** A page of the car's reports (serial_no, else car_id), of the type or types asked for. */
	private Object list(GoloServer.Request r) {
		if (account(r) == null) {
			return AccountModule.notLoggedIn();
		}
		List<String> types = r.get("n_type") != null ? Arrays.asList(r.get("n_type").split(","))
				: r.get("type") != null ? Arrays.asList(r.get("type")) : null;
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, List<Map<String, Object>>> e : server.module(CarModule.class).reports().entrySet()) {
			for (Map<String, Object> report : e.getValue()) {
				boolean ofCar = r.get("serial_no") != null ? r.get("serial_no").equals(e.getKey())
						: r.get("car_id") != null && r.get("car_id").equals(report.get("mine_car_id"));
				if (ofCar && (r.get("id") == null || r.get("id").equals(report.get("id")))
						&& (types == null || types.contains(text(report.get("type")).trim()))) {
					all.add(report);
				}
			}
		}
		int page = GoloServer.number(r.get("page"), 1);
		int size = GoloServer.number(r.get("size"), PAGE_SIZE);
		int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
		return GoloServer.ok(new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size))));
	}

	private interface Change {
		Object apply(Map<String, Object> report);
	}

	/** Applies the change to the report with that id when the user is logged in and it exists. */
	private Object change(GoloServer.Request r, String id, Change change) {
		if (account(r) == null) {
			return AccountModule.notLoggedIn();
		}
		Map<String, Object> report = find(id);
		if (report == null) {
			return GoloServer.error(NO_SUCH_REPORT, "no such report");
		}
		return change.apply(report);
	}

	private Map<String, Object> find(String id) {
		for (List<Map<String, Object>> list : server.module(CarModule.class).reports().values()) {
			for (Map<String, Object> report : list) {
				if (id != null && id.equals(report.get("id"))) {
					return report;
				}
			}
		}
		return null;
	}

	/**
	 * Adds a technician's reply (what his app sends) to the post: the reply's id, or null when there
	 * is no such post or user.
	 */
	public String addReply(String postId, String userId, String content) {
		Map<String, Object> post = posts.get(String.valueOf(postId));
		AccountModule.Account a = server.module(AccountModule.class).find(userId);
		if (post == null || a == null) {
			return null;
		}
		String nick = a.fields.get("nick_name");
		Map<String, Object> reply = row("id", String.valueOf(next()), "post_id", postId, "uid", a.userId, "nick_name",
				nick != null ? nick : text(a.mobile), "content", content, "content_type", "0", "created",
				System.currentTimeMillis() / 1000, "to_uid", post.get("uid"), "is_accept", "0");
		replies(post).add(reply);
		// the owner hears of it over the chat server: a platform notice (ring 23) of his car's post
		Map<String, Object> report = find(String.valueOf(post.get("report_id")));
		if (report != null) {
			server.module(ChatModule.class).notice(String.valueOf(post.get("uid")), row("type", "3", "ring", "23",
					"mine_car_id", text(report.get("mine_car_id")), "serial_no", text(report.get("serial_no")), "post_id",
					postId));
		}
		return (String) reply.get("id");
	}

	private interface PostChange {
		Object apply(Map<String, Object> post);
	}

	/** Applies the change to the post "post_id" for a logged-in user (the post's owner when ownerOnly). */
	private Object post(GoloServer.Request r, boolean ownerOnly, PostChange change) {
		if (account(r) == null) {
			return AccountModule.notLoggedIn();
		}
		Map<String, Object> post = posts.get(text(r.get("post_id")));
		if (post == null || (ownerOnly && !post.get("uid").equals(r.get("user_id")))) {
			return GoloServer.error(NO_SUCH_POST, "no such post of yours");
		}
		return change.apply(post);
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> replies(Map<String, Object> post) {
		return (List<Map<String, Object>>) post.get("replies");
	}

	/** Whether the user's red envelopes cover that reward. */
	private boolean affordable(String userId, String amount) {
		return money(amount).compareTo(new java.math.BigDecimal(server.module(MineModule.class).balance(userId))) <= 0;
	}

	private static java.math.BigDecimal money(Object o) {
		try {
			return new java.math.BigDecimal(text(o).trim()).max(java.math.BigDecimal.ZERO);
		} catch (NumberFormatException e) {
			return java.math.BigDecimal.ZERO;
		}
	}

	/** The help requests of the reports by id (report_id, uid, replies ...). */
	public Map<String, Map<String, Object>> posts() {
		return posts;
	}

	/** The e-mails sent so far (report_id, email), oldest first. */
	public List<Map<String, Object>> outbox() {
		return outbox;
	}

	/** The favourites of the user (id, type, content), newest first. */
	public List<Map<String, Object>> favourites(String userId) {
		List<Map<String, Object>> list = favourites.get(userId);
		return list == null ? new ArrayList<Map<String, Object>>() : list;
	}

	private synchronized int next() {
		return nextId++;
	}

	private AccountModule.Account account(GoloServer.Request r) {
		return server.module(AccountModule.class).user(r);
	}

	/** A JSON object of the given keys and values. */
	static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** The text of a value, "" for none. */
	static String text(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
