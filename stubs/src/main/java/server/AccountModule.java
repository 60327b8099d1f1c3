package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the replacement vendor API server (stand-in): accounts, kept in memory. Start-up advert,
 * log in (the password is checked against the stored MD5 digest, which is what the app sends),
 * verification codes (the stand-in of the SMS / e-mail gateway: each code is kept in an outbox and
 * printed on the server's console), register, check an e-mail, find the password, the nation
 * list, set a base user field (time zone, language, nick name, sex ...) and read the user's own data
 * or, with target_id, another user's (userinfo.get_base_info).
 * The action keys are the values of the app's InterfaceConfig constants of the same name.
 */
public class AccountModule implements GoloServer.Module {

	static final String ADVERT_AFTER_WELCOME = "advert.after_welcome";
	static final String LOGIN = "login";
	static final String REGIST_VERIFY_CODE = "regist.verify_code";
	static final String REGIST_CHECK_EMAIL = "regist.check_email";
	static final String REGIST = "regist";
	static final String REGIST_RETRIEVE_PASSWORD = "regist.retrieve_password";
	static final String REGIST_NATIONS = "regist.nations";
	static final String USER_SET_BASE_INFO = "user.set_base_info";
	static final String REGIST_THIRD_LOGIN = "regist.third_login";
	static final String USER_GET_COMMON_INFO = "user.get_common_info";
	static final String USER_SET_COMMON_INFO = "user.set_common_info";

	/** Codes of the app's ServerReturnCode and of its callers' error branches. */
	static final int PWD_ERROR = 100001;
	static final int NO_REGISTERED = 100002;
	static final int ALREADY_REGISTERED = 110001;
	static final int NOT_REGISTERED = 110002;
	static final int VERIFY_CODE_WRONG = 1022;
	static final int TOKEN_WRONG = 30001;
	static final int BIND_CODE_WRONG = 2;

	/** The answer to a request without a valid token. */
	static Map<String, Object> notLoggedIn() {
		return GoloServer.error(TOKEN_WRONG, "not logged in");
	}

	/** One account: its login keys, the digest of its password and its fields. */
	public static final class Account {
		public final String userId;
		public String mobile;
		public String email;
		public String passwordMd5;
		public String token;
		public final Map<String, String> fields = new ConcurrentHashMap<String, String>();
		/** The common settings (CommonInfo's fields). */
		public final Map<String, String> common = new ConcurrentHashMap<String, String>();

		Account(String userId) {
			this.userId = userId;
		}
	}

	private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	/** The verification codes sent, by phone number or e-mail. */
	private final Map<String, String> outbox = new ConcurrentHashMap<String, String>();
	private final SecureRandom random = new SecureRandom();
	private int nextUserId = 10001;
	/** The start-up advert: image URL and link URL, or null for none. */
	private volatile String[] advert;
	/** Face pictures uploaded at registration, by user id (MineModule serves them under /face/). */
	final Map<String, byte[]> faces = new ConcurrentHashMap<String, byte[]>();
	private GoloServer server;

	/** Nations offered at registration: code, name, dialling prefix, SMS available. */
	static final String[][] NATIONS = {
			{ "143", "China", "86", "1" }, { "325", "United States", "1", "0" },
			{ "137", "Canada", "1", "0" }, { "218", "Germany", "49", "0" },
			{ "226", "United Kingdom", "44", "0" }, { "220", "France", "33", "0" },
			{ "238", "Japan", "81", "0" }, { "252", "Mexico", "52", "0" } };

	/** The common settings a user may set. */
	private static final String[] COMMON_FIELDS = { "help", "currency", "unit_length", "fontsize", "background",
			"disturb_time", "sound", "sharePoint", "auto_driver", "isAccept", "earpiece", "gsound", "isShock" };

	@Override
	public void register(GoloServer server) {
		this.server = server;
		// The base URLs of the users' pictures (InterfaceConfig.AVATAR_PATH_*).
		server.setting("avatar.path_shengzheng", "{base}/face/");
		server.setting("avatar.path_usa", "{base}/face/");
		server.action(ADVERT_AFTER_WELCOME, r -> {
			String[] a = advert;
			if (a == null) {
				return GoloServer.ok(null);
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("url", a[0]);
			data.put("link_url", a[1]);
			return GoloServer.ok(data);
		});
		server.action(LOGIN, this::login);
		server.action(REGIST_VERIFY_CODE, this::verifyCode);
		server.action(REGIST_CHECK_EMAIL, r -> {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("is_registered", find(r.get("email")) != null ? "1" : "0");
			return GoloServer.ok(data);
		});
		server.action(REGIST, this::regist);
		server.action(REGIST_RETRIEVE_PASSWORD, this::retrievePassword);
		server.action(REGIST_NATIONS, r -> {
			List<Object> list = new ArrayList<Object>();
			for (String[] n : NATIONS) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("code", n[0]);
				m.put("display", n[1]);
				m.put("pre_code", n[2]);
				m.put("is_sms", n[3]);
				list.add(m);
			}
			return GoloServer.ok(list);
		});
		server.action(USER_SET_BASE_INFO, this::setBaseInfo);
		// the logged-in user's own data (UserInfoManager.getUserFromNet), with target_id that user's
		// (a stranger who wrote, ChatInterface.getStrangerInfo)
		server.action("userinfo.get_base_info", r -> {
			Account a = user(r);
			if (a == null) {
				return notLoggedIn();
			}
			if (r.get("target_id") == null) {
				return GoloServer.ok(user(a));
			}
			Account target = accounts.get(r.get("target_id"));
			return target == null ? GoloServer.error(NO_REGISTERED, "no such user") : GoloServer.ok(user(target));
		});
		// No third-party account is bound to any account here (the sign-in services are stand-ins).
		server.action(REGIST_THIRD_LOGIN, r -> GoloServer.error(NO_REGISTERED, "no account bound"));
		server.action(USER_GET_COMMON_INFO, r -> {
			Account a = user(r);
			if (a == null) {
				return notLoggedIn();
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("unit_length", "0");
			data.putAll(a.common);
			return GoloServer.ok(data);
		});
		server.action(USER_SET_COMMON_INFO, r -> {
			Account a = user(r);
			if (a == null) {
				return notLoggedIn();
			}
			for (String f : COMMON_FIELDS) {
				if (r.get(f) != null) {
					a.common.put(f, r.get(f));
				}
			}
			return GoloServer.ok(null);
		});
	}

	private Object login(GoloServer.Request r) {
		Account a = find(r.get("login_key"));
		if (a == null) {
			return GoloServer.error(NO_REGISTERED, "not registered");
		}
		if (!a.passwordMd5.equalsIgnoreCase(String.valueOf(r.get("password")))) {
			return GoloServer.error(PWD_ERROR, "wrong password");
		}
		a.token = new BigInteger(128, random).toString(16);
		a.fields.put("last_login", String.valueOf(System.currentTimeMillis()));
		if (r.get("lan") != null) {
			a.fields.put("lan", r.get("lan"));
		}
		Map<String, Object> xmpp = new LinkedHashMap<String, Object>();
		xmpp.put("ip", "127.0.0.1");
		xmpp.put("port", server.module(ChatModule.class).getPort());
		xmpp.put("domain", "127.0.0.1");
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("token", a.token);
		data.put("user", user(a));
		data.put("xmpp", xmpp);
		return GoloServer.ok(data);
	}

	/**
	 * is_check "1": a code for registering (the key must be new); "0": for finding the password (the
	 * key must be registered); none: for binding it to an account.
	 */
	private Object verifyCode(GoloServer.Request r) {
		String key = r.get("req_info");
		if (key == null || key.trim().isEmpty()) {
			return GoloServer.error(-1, "no phone number or e-mail");
		}
		Account a = find(key);
		if ("1".equals(r.get("is_check")) && a != null) {
			return GoloServer.error(ALREADY_REGISTERED, "already registered");
		}
		if ("0".equals(r.get("is_check")) && a == null) {
			return GoloServer.error(NOT_REGISTERED, "not registered");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		outbox.put(key.trim(), code);
		System.out.println("[golo server] verification code for " + key.trim() + ": " + code);
		return GoloServer.ok(key.trim());
	}

	private Object regist(GoloServer.Request r) {
		String key = r.get("loginKey");
		String password = r.get("password");
		if (key == null || password == null || password.isEmpty()) {
			return GoloServer.error(-1, "login key and password needed");
		}
		key = key.trim();
		if (find(key) != null) {
			return GoloServer.error(ALREADY_REGISTERED, "already registered");
		}
		String code = outbox.get(key);
		if (code == null || !code.equals(r.get("verify_code"))) {
			return GoloServer.error(VERIFY_CODE_WRONG, "wrong verification code");
		}
		outbox.remove(key);
		Account a;
		synchronized (this) {
			a = new Account(String.valueOf(nextUserId++));
		}
		if (key.contains("@")) {
			a.email = key;
		} else {
			a.mobile = key;
		}
		a.passwordMd5 = md5(password);
		a.token = new BigInteger(128, random).toString(16);
		for (String f : new String[] { "nick_name", "nation_id", "zipcode", "sex", "app_id" }) {
			if (r.get(f) != null) {
				a.fields.put(f, r.get(f));
			}
		}
		if (r.files.containsKey("pic")) {
			faces.put(a.userId, r.files.get("pic"));
			a.fields.put("face_url", server.baseUrl() + "/face/" + a.userId);
		}
		accounts.put(a.userId, a);
		Map<String, Object> data = user(a);
		data.put("token", a.token);
		return GoloServer.ok(data);
	}

	private Object retrievePassword(GoloServer.Request r) {
		String key = r.get("login_key");
		Account a = find(key);
		if (a == null) {
			return GoloServer.error(NOT_REGISTERED, "not registered");
		}
		String password = r.get("password");
		if (password == null || !password.equals(r.get("repassword"))) {
			return GoloServer.error(-1, "passwords differ");
		}
		String code = outbox.get(key.trim());
		if (code == null || !code.equals(r.get("verify_code"))) {
			return GoloServer.error(VERIFY_CODE_WRONG, "wrong verification code");
		}
		outbox.remove(key.trim());
		a.passwordMd5 = md5(password);
		return GoloServer.ok(null);
	}

	/** Sets one base field of the logged-in user; a binding (with vcode) needs the code sent to the value. */
	private Object setBaseInfo(GoloServer.Request r) {
		Account a = user(r);
		if (a == null) {
			return notLoggedIn();
		}
		String field = r.get("field");
		String value = r.get("value");
		String vcode = r.get("vcode");
		if (field == null || value == null) {
			return GoloServer.error(-1, "field and value needed");
		}
		if (vcode != null && !vcode.isEmpty() && !"us".equals(vcode)) {
			if (!vcode.equals(outbox.get(value))) {
				return GoloServer.error(BIND_CODE_WRONG, "wrong verification code");
			}
			outbox.remove(value);
			// a phone (field 12) or e-mail address (11) bound with the code sent to it is the account's
			if ("12".equals(field)) {
				a.mobile = value;
			} else if ("11".equals(field)) {
				a.email = value;
			}
		}
		a.fields.put("field_" + field, value);
		return GoloServer.ok(null);
	}

	/**
	 * The logged-in user who sent the request: its user_id, with a "sign" that matches the
	 * signature the app makes with the token of that user's login (HttpParamsUtils / SignUtils:
	 * MD5 of the other parameters that have a value, sorted by name, "k=v" joined by "&", followed by
	 * the token).
	 * Null when the request has no user or a wrong signature. Other modules reach it through
	 * server.module(AccountModule.class).user(request).
	 */
	public Account user(GoloServer.Request r) {
		Account a = r.get("user_id") == null ? null : accounts.get(r.get("user_id"));
		if (a == null || a.token == null || r.get("sign") == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new java.util.TreeMap<String, String>(r.params).entrySet()) {
			if (!e.getKey().equals("sign") && e.getValue() != null && e.getValue().length() > 0) {
				sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
			}
		}
		return md5(sb.append(a.token).toString()).equalsIgnoreCase(r.get("sign")) ? a : null;
	}

	/** Every account the server holds. */
	public java.util.Collection<Account> all() {
		return accounts.values();
	}

	/** The account with that phone number, e-mail or user id, or null. */
	public Account find(String key) {
		if (key == null) {
			return null;
		}
		key = key.trim();
		for (Account a : accounts.values()) {
			if (key.equals(a.mobile) || key.equalsIgnoreCase(String.valueOf(a.email)) || key.equals(a.userId)) {
				return a;
			}
		}
		return null;
	}

	/** The last verification code sent to a phone number or e-mail (what the user reads in the message). */
	public String sentCode(String phoneOrEmail) {
		return outbox.get(phoneOrEmail);
	}

	/** Sets the start-up advert (null: none). */
	public void setAdvert(String imageUrl, String linkUrl) {
		advert = imageUrl == null ? null : new String[] { imageUrl, linkUrl };
	}

	private static Map<String, Object> user(Account a) {
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		u.put("user_id", a.userId);
		u.put("user_name", a.mobile != null ? a.mobile : a.email);
		String nick = a.fields.get("nick_name");
		u.put("nick_name", nick != null ? nick : (a.mobile != null ? a.mobile : a.email));
		u.put("mobile", a.mobile != null ? a.mobile : "");
		u.put("email", a.email != null ? a.email : "");
		u.put("is_bind_mobile", a.mobile != null ? "1" : "0");
		u.put("is_bind_email", a.email != null ? "1" : "0");
		u.put("sex", a.fields.containsKey("sex") ? a.fields.get("sex") : "0");
		u.put("zipcode", a.fields.containsKey("zipcode") ? a.fields.get("zipcode") : "");
		u.put("nation_id", a.fields.containsKey("nation_id") ? a.fields.get("nation_id") : "");
		u.put("face_url", a.fields.containsKey("face_url") ? a.fields.get("face_url") : "");
		u.put("role", "0");
		putNamedFields(a, u);
		return u;
	}

	/** Puts the fields that the user changed (NAMED_FIELDS) into his data, by their names. */
	static void putNamedFields(Account a, Map<String, Object> u) {
		for (String[] named : NAMED_FIELDS) {
			if (a.fields.containsKey(named[0])) {
				u.put(named[1], a.fields.get(named[0]));
			}
		}
	}

	/**
	 * The fields that user.set_base_info (field_N), user.set_ext (ext_N) and user.set_area keep,
	 * under the names of the app's UserInfo.
	 */
	private static final String[][] NAMED_FIELDS = { { "field_1", "user_name" }, { "field_2", "nick_name" },
			{ "field_3", "sex" }, { "field_4", "signature" }, { "field_13", "birthdate" }, { "ext_14", "driving_age" },
			{ "ext_15", "tag" }, { "ext_16", "hobby" }, { "ext_17", "profession" }, { "country", "country" },
			{ "province", "province" }, { "city", "city" } };

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
