package server;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the replacement vendor API server (stand-in): the "me" tab, kept in memory.
 * - Red envelopes: each user's balance (my.red_packet_sum), what he received, spent and lost
 *   (account.stat), his bill, sent (status 1) or received (status 2), and the friends he sent to
 *   (my.red_packet_bill, channel 9), the lapsed ones (my.red_expired_list: none lapse here).
 *   Red envelopes come in through {@link #grant} (what the app's activities would earn) and go
 *   between users with hongbao.transfer, which needs the pay password (my.red_packet_pwd: no
 *   parameters asks whether one is set, code 500007 when not; new_pwd sets the first one; old_pwd
 *   or verify_code with new_pwd changes it).
 * - Red envelopes to get (what a ranking awards a user, {@link #award}): hongbao.get takes one into
 *   its owner's purse once (state 1 to get, 2 got), hongbao.check tells its state and amount.
 * - The account: changing the login password (user.modify_password, MD5 digests as the login
 *   sends them), the contact details (user.get_contact; user.set_ext fields 20 twitter, 21
 *   facebook; phone 8 and zip code 24 come as base fields of user.set_base_info), unbinding
 *   phone or e-mail, where one lives (user.set_area, kept by the regions' names; area.get_province
 *   and area.get_city list the provinces and cities held for a few of AccountModule's countries;
 *   other countries have none), the cities with driving restrictions a user follows
 *   (area.get_limit_line_city, user.get_limit_line_info, user.set_limit_line_city).
 * - The head picture (user.set_face: kept here and served under /face/), the hobbies others
 *   entered to pick from (user.rand_hobby: what users set as field 16 of user.set_ext, comma
 *   separated).
 * - Software: the latest version of an app (version.latest: none newer unless {@link #publish}
 *   was told one; its package served under /apk/), the user's feedback (client.feedback_add, client.feedback_search: each kept
 *   with its time in ms and status 0, not answered yet; client.feedback_upload: the pictures and
 *   file sent with it, joined by its fback_file_id).
 * The action keys are the values of the app's InterfaceConfig constants where it has them, else
 * the literals its interfaces use.
 */
public class MineModule implements GoloServer.Module {

	static final String MY_RED_PACKET_SUM = "my.red_packet_sum";
	static final String ACCOUNT_STAT = "account.stat";
	static final String MY_RED_PACKET_BILL = "my.red_packet_bill";
	static final String MY_RED_EXPIRED_LIST = "my.red_expired_list";
	static final String MY_RED_PACKET_PWD = "my.red_packet_pwd";
	static final String HONGBAO_TRANSFER = "hongbao.transfer";
	static final String HONGBAO_GET = "hongbao.get";
	static final String HONGBAO_CHECK = "hongbao.check";

	/** Codes the app's red envelope screens test. */
	static final int NO_PAY_PASSWORD = 500007;
	static final int PAY_PASSWORD_WRONG = 500008;
	static final int NOT_ENOUGH = 500009;
	static final int NO_SUCH_RED_ENVELOPE = 500301;
	static final int RED_ENVELOPE_GOT = 500302;
	/** States of a red envelope to get. */
	static final String TO_GET = "1";
	static final String GOT = "2";

	/** A red envelope awarded to a user: its amount, title and state. */
	static final class Award {
		final String userId;
		final String amount;
		final String title;
		volatile String state = TO_GET;

		Award(String userId, String amount, String title) {
			this.userId = userId;
			this.amount = amount;
			this.title = title;
		}
	}

	/** The red envelopes awarded, by id. */
	private final Map<String, Award> awards = new ConcurrentHashMap<String, Award>();

	/** One user's red envelopes: balance, totals and bill (newest first). */
	static final class Purse {
		BigDecimal balance = BigDecimal.ZERO;
		BigDecimal received = BigDecimal.ZERO;
		BigDecimal spent = BigDecimal.ZERO;
		String payPasswordMd5;
		final List<Map<String, Object>> bill = new CopyOnWriteArrayList<Map<String, Object>>();
	}

	private final Map<String, Purse> purses = new ConcurrentHashMap<String, Purse>();
	/** The latest version of each app id: version, remark, download url. */
	private final Map<String, String[]> versions = new ConcurrentHashMap<String, String[]>();
	/** The field of user.set_ext that holds a user's hobbies, and every hobby entered so far. */
	static final String HOBBY_FIELD = "16";
	private final java.util.Set<String> hobbies = new java.util.concurrent.CopyOnWriteArraySet<String>();
	/** The head pictures uploaded, by name. */
	private final Map<String, byte[]> faces = new ConcurrentHashMap<String, byte[]>();
	/** Each user's feedback, oldest first. */
	private final Map<String, List<Map<String, Object>>> feedback = new ConcurrentHashMap<String, List<Map<String, Object>>>();
	/** Provinces (country code, code, name) and cities (province code, code, name). */
	private static final String[][] PROVINCES = { { "143", "14301", "Guangdong" }, { "143", "14302", "Beijing" },
			{ "325", "32501", "California" }, { "325", "32502", "Texas" }, { "218", "21801", "Bavaria" },
			{ "218", "21802", "Berlin" } };
	private static final String[][] CITIES = { { "14301", "1430101", "Shenzhen" }, { "14301", "1430102", "Guangzhou" },
			{ "14302", "1430201", "Beijing" }, { "32501", "3250101", "Los Angeles" }, { "32501", "3250102", "San Francisco" },
			{ "32502", "3250201", "Houston" }, { "32502", "3250202", "Austin" }, { "21801", "2180101", "Munich" },
			{ "21801", "2180102", "Nuremberg" }, { "21802", "2180201", "Berlin" } };

	/** The cities whose driving restrictions one may subscribe to (user.set_limit_line_city). */
	private static final String[] LIMIT_LINE_CITIES = { "1430201", "1430101", "1430102" };

	/** The regions of a table within the given one, as the app's RegionEntity reads them. */
	private static List<Object> regions(String[][] table, String within) {
		List<Object> list = new ArrayList<Object>();
		for (String[] region : table) {
			if (region[0].equals(within)) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("code", region[1]);
				m.put("display", region[2]);
				list.add(m);
			}
		}
		return list;
	}

	/** The name (the column after the code) of the region with that code in a table, else the code. */
	private static String regionName(String[][] table, int codeColumn, String code) {
		for (String[] region : table) {
			if (region[codeColumn].equals(code)) {
				return region[codeColumn + 1];
			}
		}
		return code;
	}

	/** The packages of the versions published, by file name. */
	private final Map<String, byte[]> packages = new ConcurrentHashMap<String, byte[]>();
	/** The files attached to each feedback (client.feedback_upload), by its fback_file_id. */
	private final Map<String, Map<String, byte[]>> feedbackFiles = new ConcurrentHashMap<String, Map<String, byte[]>>();
	private final AtomicLong tradeNo = new AtomicLong(1000);
	private GoloServer server;

	@Override
	public void register(GoloServer server) {
		this.server = server;
		server.action(MY_RED_PACKET_SUM, r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("amount", purse(me.userId).balance.toPlainString());
			return GoloServer.ok(data);
		});
		server.action(ACCOUNT_STAT, r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			Purse p = purse(me.userId);
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("receive", p.received.toPlainString());
			data.put("consume", p.spent.toPlainString());
			data.put("expired", "0");
			return GoloServer.ok(data);
		});
		server.action(MY_RED_PACKET_BILL, this::bill);
		server.action(MY_RED_EXPIRED_LIST, r -> me(r) == null ? AccountModule.notLoggedIn() : GoloServer.ok(new ArrayList<Object>()));
		server.action(MY_RED_PACKET_PWD, this::payPassword);
		server.action(HONGBAO_TRANSFER, this::transfer);
		server.action(HONGBAO_GET, r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			Award award = awards.get(String.valueOf(r.get("hongbao_id")));
			if (award == null || !award.userId.equals(me.userId)) {
				return GoloServer.error(NO_SUCH_RED_ENVELOPE, "no such red envelope");
			}
			synchronized (award) {
				if (!TO_GET.equals(award.state)) {
					return GoloServer.error(RED_ENVELOPE_GOT, "red envelope got already");
				}
				award.state = GOT;
			}
			grant(me.userId, award.amount, award.title);
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("amount", award.amount);
			return GoloServer.ok(data);
		});
		server.action(HONGBAO_CHECK, r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			Award award = awards.get(String.valueOf(r.get("hongbao_id")));
			if (award == null || !award.userId.equals(me.userId)) {
				return GoloServer.error(NO_SUCH_RED_ENVELOPE, "no such red envelope");
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("state", award.state);
			data.put("amount", award.amount);
			return GoloServer.ok(data);
		});
		server.action("user.modify_password", r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			if (me.passwordMd5 == null || !me.passwordMd5.equalsIgnoreCase(r.get("old_pwd")) || r.get("new_pwd") == null) {
				return GoloServer.error(AccountModule.PWD_ERROR, "wrong password");
			}
			me.passwordMd5 = r.get("new_pwd");
			return GoloServer.ok(null);
		});
		server.action("user.get_contact", r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("email", me.email);
			// a phone number or zip code given on the contact screen is a base field (user.set_base_info)
			data.put("mobile", me.mobile != null ? me.mobile : me.fields.get("field_8"));
			data.put("bind_email", me.email != null ? "1" : "0");
			data.put("bind_mobile", me.mobile != null ? "1" : "0");
			data.put("twitter", me.fields.get("ext_20"));
			data.put("facebook", me.fields.get("ext_21"));
			data.put("zipcode", me.fields.get("field_24"));
			return GoloServer.ok(data);
		});
		server.action("user.set_ext", r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			if (r.get("field") == null || r.get("value") == null) {
				return GoloServer.error(-1, "field and value needed");
			}
			me.fields.put("ext_" + r.get("field"), r.get("value"));
			if (HOBBY_FIELD.equals(r.get("field"))) {
				for (String one : r.get("value").split(",")) {
					if (!one.trim().isEmpty()) {
						hobbies.add(one.trim());
					}
				}
			}
			return GoloServer.ok(null);
		});
		server.action("user.unbind_mobile", r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			if (me.passwordMd5 == null || !me.passwordMd5.equalsIgnoreCase(r.get("pwd"))) {
				return GoloServer.error(AccountModule.PWD_ERROR, "wrong password");
			}
			me.mobile = null;
			return GoloServer.ok(null);
		});
		server.action("user.unbind_email", r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			me.email = null;
			return GoloServer.ok(null);
		});
		server.action("user.set_area", r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			if (r.get("country") == null) {
				return GoloServer.error(-1, "country needed");
			}
			me.fields.put("country", regionName(AccountModule.NATIONS, 0, r.get("country")));
			putOrRemove(me.fields, "province", regionName(PROVINCES, 1, r.get("province")));
			putOrRemove(me.fields, "city", regionName(CITIES, 1, r.get("city")));
			return GoloServer.ok(null);
		});
		server.action("user.set_face", r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			byte[] pic = r.files.get("pic");
			if (pic == null || pic.length == 0) {
				return GoloServer.error(-1, "no picture");
			}
			String name = me.userId + "_" + tradeNo.incrementAndGet() + ".jpg";
			faces.put(name, pic);
			String url = this.server.baseUrl() + "/face/" + name;
			me.fields.put("face_url", url);
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("face_url", url);
			data.put("thumb_url", url);
			data.put("portrait_url", url);
			return GoloServer.ok(data);
		});
		server.path("/face/", r -> {
			String name = r.path.substring("/face/".length());
			byte[] face = faces.containsKey(name) ? faces.get(name) : this.server.module(AccountModule.class).faces.get(name);
			return face == null ? new GoloServer.Reply(404, "text/plain", "no picture")
					: new GoloServer.Reply(200, "image/jpeg", face);
		});
		server.path("/apk/", r -> {
			byte[] apk = packages.get(r.path.substring("/apk/".length()));
			return apk == null ? new GoloServer.Reply(404, "text/plain", "no package")
					: new GoloServer.Reply(200, "application/vnd.android.package-archive", apk);
		});
		server.action("user.rand_hobby", r -> {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("hobby", String.join(",", hobbies));
			return GoloServer.ok(data);
		});
		server.action("version.latest", r -> {
			String[] latest = versions.get(String.valueOf(r.get("app_id")));
			if (latest == null || latest[0].equals(r.get("vision_no"))) {
				return GoloServer.ok(null);
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("vision_no", latest[0]);
			data.put("remark", latest[1]);
			data.put("url", latest[2]);
			return GoloServer.ok(data);
		});
		server.action("client.feedback_add", r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			List<Map<String, Object>> mine = feedback.computeIfAbsent(me.userId, k -> new CopyOnWriteArrayList<Map<String, Object>>());
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("id", mine.size() + 1);
			item.put("problem_type", GoloServer.number(r.get("problem_type"), 0));
			item.put("title", r.get("title"));
			item.put("content", r.get("content"));
			item.put("fback_file_id", r.get("fback_file_id"));
			item.put("create_time", String.valueOf(System.currentTimeMillis()));
			item.put("status", 0);
			mine.add(item);
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("feedback", item);
			return GoloServer.ok(data);
		});
		server.action("client.feedback_upload", r -> {
			if (me(r) == null) {
				return AccountModule.notLoggedIn();
			}
			if (r.get("fback_file_id") == null || r.files.isEmpty()) {
				return GoloServer.error(1, "no file");
			}
			feedbackFiles.computeIfAbsent(r.get("fback_file_id"), k -> new ConcurrentHashMap<String, byte[]>()).putAll(r.files);
			return GoloServer.ok(null);
		});
		server.action("client.feedback_search", r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> item : feedback.getOrDefault(me.userId, new ArrayList<Map<String, Object>>())) {
				if (r.get("id") == null || r.get("id").equals(String.valueOf(item.get("id")))) {
					rows.add(0, item);
				}
			}
			int page = GoloServer.number(r.get("targetpage"), 1);
			int size = GoloServer.number(r.get("pagesize"), 10);
			int from = Math.min((Math.max(page, 1) - 1) * size, rows.size());
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("feedback", new ArrayList<Map<String, Object>>(rows.subList(from, Math.min(from + size, rows.size()))));
			return GoloServer.ok(data);
		});
		server.action("area.get_limit_line_city", r -> {
			List<Object> list = new ArrayList<Object>();
			for (String code : LIMIT_LINE_CITIES) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("ccode", code);
				m.put("display", regionName(CITIES, 1, code));
				list.add(m);
			}
			return GoloServer.ok(list);
		});
		server.action("user.get_limit_line_info", r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("limit_line_city", me.fields.get("limit_line_city"));
			return GoloServer.ok(data);
		});
		server.action("user.set_limit_line_city", r -> {
			AccountModule.Account me = me(r);
			if (me == null) {
				return AccountModule.notLoggedIn();
			}
			String codes = r.get("ccodes");
			if (codes == null || !Arrays.asList(LIMIT_LINE_CITIES).containsAll(Arrays.asList(codes.split(",")))) {
				return GoloServer.error(-1, "no such city");
			}
			me.fields.put("limit_line_city", codes);
			return GoloServer.ok(null);
		});
		server.action("area.get_province", r -> GoloServer.ok(regions(PROVINCES, r.get("country"))));
		server.action("area.get_city", r -> GoloServer.ok(regions(CITIES, r.get("province"))));
	}

	/**
	 * Puts red envelopes into a user's purse (what an activity of the app earns him): a received
	 * record of the default kind with that title.
	 */
	public void grant(String userId, String amount, String title) {
		BigDecimal sum = new BigDecimal(amount);
		Purse p = purse(userId);
		synchronized (p) {
			p.balance = p.balance.add(sum);
			p.received = p.received.add(sum);
			p.bill.add(0, record("def", "2", userId, "+" + sum.toPlainString(), title, null));
		}
	}

	/** Takes red envelopes from a user's purse (what he pays with them): false when he has too few. */
	public boolean spend(String userId, BigDecimal sum, String title) {
		Purse p = purse(userId);
		synchronized (this) {
			if (p.balance.compareTo(sum) < 0) {
				return false;
			}
			p.balance = p.balance.subtract(sum);
			p.spent = p.spent.add(sum);
			p.bill.add(0, record("def", "1", userId, "-" + sum.toPlainString(), title, null));
			return true;
		}
	}

	/** Awards a user a red envelope to get (hongbao.get) with that title: its id. */
	public String award(String userId, String amount, String title) {
		String id = String.valueOf(tradeNo.incrementAndGet());
		awards.put(id, new Award(userId, new BigDecimal(amount).toPlainString(), title));
		return id;
	}

	/** The files attached to a user's feedback with that title (part name to content), empty if none. */
	public Map<String, byte[]> feedbackFiles(String userId, String title) {
		for (Map<String, Object> item : feedback.getOrDefault(userId, new ArrayList<Map<String, Object>>())) {
			if (title.equals(item.get("title")) && feedbackFiles.containsKey(String.valueOf(item.get("fback_file_id")))) {
				return feedbackFiles.get(String.valueOf(item.get("fback_file_id")));
			}
		}
		return new LinkedHashMap<String, byte[]>();
	}

	/**
	 * Publishes a newer version of an app: what version.latest then offers, its package served
	 * under /apk/.
	 */
	public void publish(String appId, String version, String remark, byte[] apk) {
		String name = appId + "_" + version + ".apk";
		packages.put(name, apk);
		versions.put(appId, new String[] { version, remark, server.baseUrl() + "/apk/" + name });
	}

	/** The red envelope balance of a user. */
	public String balance(String userId) {
		return purse(userId).balance.toPlainString();
	}

	private Object bill(GoloServer.Request r) {
		AccountModule.Account me = me(r);
		if (me == null) {
			return AccountModule.notLoggedIn();
		}
		int page = GoloServer.number(r.get("page"), 1);
		int size = GoloServer.number(r.get("size"), 10);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : purse(me.userId).bill) {
			if ("9".equals(r.get("channel"))) {
				// the friends one sent to, each once, the latest transfer first
				if ("9".equals(row.get("channel")) && "1".equals(row.get("status")) && !hasTarget(rows, row.get("target"))) {
					rows.add(row);
				}
			} else if (r.get("status") == null || r.get("status").equals(row.get("status"))) {
				rows.add(row);
			}
		}
		int from = Math.min((Math.max(page, 1) - 1) * size, rows.size());
		return GoloServer.ok(new ArrayList<Map<String, Object>>(rows.subList(from, Math.min(from + size, rows.size()))));
	}

	private Object payPassword(GoloServer.Request r) {
		AccountModule.Account me = me(r);
		if (me == null) {
			return AccountModule.notLoggedIn();
		}
		Purse p = purse(me.userId);
		String newPwd = r.get("new_pwd");
		if (newPwd == null) {
			return p.payPasswordMd5 == null ? GoloServer.error(NO_PAY_PASSWORD, "no pay password") : GoloServer.ok(null);
		}
		if (p.payPasswordMd5 != null) {
			String old = r.get("old_pwd");
			String code = r.get("verify_code");
			boolean codeOk = code != null && me.mobile != null
					&& code.equals(server.module(AccountModule.class).sentCode(me.mobile));
			if (!codeOk && (old == null || !old.equalsIgnoreCase(p.payPasswordMd5))) {
				return GoloServer.error(PAY_PASSWORD_WRONG, "wrong pay password");
			}
		}
		p.payPasswordMd5 = newPwd;
		return GoloServer.ok(null);
	}

	private Object transfer(GoloServer.Request r) {
		AccountModule.Account me = me(r);
		if (me == null) {
			return AccountModule.notLoggedIn();
		}
		AccountModule.Account target = server.module(AccountModule.class).find(r.get("target"));
		if (target == null || target == me) {
			return GoloServer.error(AccountModule.NO_REGISTERED, "no such user");
		}
		BigDecimal sum;
		try {
			sum = new BigDecimal(r.get("amount"));
		} catch (RuntimeException e) {
			return GoloServer.error(-1, "amount needed");
		}
		if (sum.signum() <= 0) {
			return GoloServer.error(-1, "amount needed");
		}
		Purse from = purse(me.userId);
		String pwd = r.get("pay_pwd");
		if (from.payPasswordMd5 == null) {
			return GoloServer.error(NO_PAY_PASSWORD, "no pay password");
		}
		// the transfer sends the pay password as typed; it was set as its digest
		if (pwd == null || !from.payPasswordMd5.equalsIgnoreCase(md5(pwd))) {
			return GoloServer.error(PAY_PASSWORD_WRONG, "wrong pay password");
		}
		Purse to = purse(target.userId);
		Map<String, Object> sent;
		synchronized (this) {
			if (from.balance.compareTo(sum) < 0) {
				return GoloServer.error(NOT_ENOUGH, "not enough red envelopes");
			}
			from.balance = from.balance.subtract(sum);
			from.spent = from.spent.add(sum);
			to.balance = to.balance.add(sum);
			to.received = to.received.add(sum);
			String no = String.valueOf(tradeNo.incrementAndGet());
			sent = record("9", "1", target.userId, "-" + sum.toPlainString(), "transfer", no);
			sent.put("ext", ext(target, r.get("comment")));
			from.bill.add(0, sent);
			Map<String, Object> got = record("9", "2", me.userId, "+" + sum.toPlainString(), "transfer", no);
			got.put("ext", ext(me, r.get("comment")));
			to.bill.add(0, got);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("created", sent.get("created"));
		data.put("trade_no", sent.get("trade_no"));
		return GoloServer.ok(data);
	}

	private Map<String, Object> record(String channel, String status, String target, String amount, String title, String no) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("channel", channel);
		row.put("status", status);
		row.put("target", target);
		row.put("amount", amount);
		row.put("trade_title", title);
		row.put("created", String.valueOf(System.currentTimeMillis() / 1000));
		row.put("trade_no", no != null ? no : String.valueOf(tradeNo.incrementAndGet()));
		return row;
	}

	private static Map<String, Object> ext(AccountModule.Account other, String comment) {
		Map<String, Object> ext = new LinkedHashMap<String, Object>();
		String nick = other.fields.get("nick_name");
		String name = nick != null ? nick : (other.mobile != null ? other.mobile : other.email);
		ext.put("name", name);
		ext.put("nick_name", name);
		ext.put("img", other.fields.containsKey("face_url") ? other.fields.get("face_url") : "");
		ext.put("comment", comment == null ? "" : comment);
		return ext;
	}

	private static boolean hasTarget(List<Map<String, Object>> rows, Object target) {
		for (Map<String, Object> row : rows) {
			if (row.get("target").equals(target)) {
				return true;
			}
		}
		return false;
	}

	private Purse purse(String userId) {
		Purse p = purses.get(userId);
		if (p == null) {
			purses.putIfAbsent(userId, new Purse());
			p = purses.get(userId);
		}
		return p;
	}

	private AccountModule.Account me(GoloServer.Request r) {
		return server.module(AccountModule.class).user(r);
	}

	private static void putOrRemove(Map<String, String> map, String key, String value) {
		if (value == null) {
			map.remove(key);
		} else {
			map.put(key, value);
		}
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
