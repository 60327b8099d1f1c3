package com.renvenix.golo3.business.im.mine.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.interfaces.im.mine.model.UserFace;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyObservable;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user. The login reply ({"token", "user": {...}, "xmpp": {"ip", "port",
 * "domain"}}) is kept in the preferences, so the login outlasts a restart of the app. Events:
 * 1 the user's data changed, 2 logged in, 3 logged out, 4 the data came from the server
 * (argument: the UserInfo).
 */
public class UserInfoManager extends PropertyObservable {
	public static final int EVENT_CHANGED = 1;
	public static final int EVENT_LOGIN = 2;
	public static final int EVENT_LOGOUT = 3;
	public static final int EVENT_FROM_NET = 4;

	private static final String PREFS = "user_info_manager";
	private static final String KEY_LOGIN = "login";
	private static final String KEY_ACCOUNT = "show_account";
	private static final String KEY_REGISTER = "is_register";

	private JSONObject login;
	private UserInfo userInfo;
	private String token;

	public UserInfoManager() {
		SharedPreferences sp = prefs();
		if (sp != null) {
			String saved = sp.getString(KEY_LOGIN, null);
			if (saved != null) {
				try {
					load(new JSONObject(saved));
				} catch (JSONException e) {
					clear();
				}
			}
		}
	}

	private static SharedPreferences prefs() {
		Context c = ApplicationConfig.context;
		return c == null ? null : c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private void load(JSONObject result) {
		login = result;
		token = result.optString("token", null);
		JSONObject user = result.optJSONObject("user");
		userInfo = new UserInfo();
		userInfo.setToken(token);
		if (user != null) {
			fill(userInfo, user);
		}
	}

	/** Takes the data of the login reply; the user counts as logged in from now on. */
	public void setLoginUserInfo(JSONObject result) {
		load(result);
		save();
		fireEvent(EVENT_LOGIN);
	}

	/** The whole login reply, with the chat server's "xmpp" part; null when nobody is logged in. */
	public JSONObject getLoginInfo() {
		return login;
	}

	private void save() {
		SharedPreferences sp = prefs();
		if (sp == null) {
			return;
		}
		if (login != null && userInfo != null) {
			try {
				JSONObject user = login.optJSONObject("user");
				if (user == null) {
					user = new JSONObject();
					login.put("user", user);
				}
				user.put("user_id", userInfo.getUser_id());
				user.put("user_name", userInfo.getUser_name());
				user.put("nick_name", userInfo.getNick_name());
				user.put("mobile", userInfo.getMobile());
				user.put("email", userInfo.getEmail());
				user.put("signature", userInfo.getSignature());
				user.put("country", userInfo.getCountry());
				user.put("province", userInfo.getProvince());
				user.put("city", userInfo.getCity());
				UserFace face = userInfo.getUserFace();
				if (face != null) {
					user.put("face_url", face.getFace_url());
					user.put("thumb_url", face.getThumb_url());
					user.put("portrait_url", face.getPortrait_url());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			sp.edit().putString(KEY_LOGIN, login.toString()).apply();
		} else {
			sp.edit().remove(KEY_LOGIN).apply();
		}
	}

	private void clear() {
		login = null;
		userInfo = null;
		token = null;
	}

	/** Logs out: forgets the user and the token. */
	public void cleanToken() {
		boolean was = checkIsLogin();
		clear();
		save();
		if (was) {
			fireEvent(EVENT_LOGOUT);
		}
	}

	public boolean checkIsLogin() {
		return userInfo != null && token != null && token.length() > 0
				&& userInfo.getUser_id() != null && userInfo.getUser_id().length() > 0;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public String getToken() {
		return token;
	}

	/** The user's id; "" when nobody is logged in. */
	public String getUserId() {
		String id = userInfo == null ? null : userInfo.getUser_id();
		return id == null ? "" : id;
	}

	public String getUsername() {
		return userInfo == null ? null : userInfo.getUser_name();
	}

	/** The nick name, or the user name when there is none. */
	public String getNickname() {
		if (userInfo == null) {
			return null;
		}
		String nick = userInfo.getNick_name();
		return nick == null || nick.length() == 0 ? userInfo.getUser_name() : nick;
	}

	public String getMobile() {
		return userInfo == null ? null : userInfo.getMobile();
	}

	public String getEmail() {
		return userInfo == null ? null : userInfo.getEmail();
	}

	public String getRole() {
		return userInfo == null ? null : userInfo.getRole();
	}

	public String getPubId() {
		return userInfo == null ? null : userInfo.getPub_id();
	}

	public String getPubname() {
		return userInfo == null ? null : userInfo.getPub_name();
	}

	/** The face URL of the kind (UserFace.FaceType: 1 original, 2 thumbnail, 3 portrait). */
	public String getUserFace(int type) {
		UserFace face = userInfo == null ? null : userInfo.getUserFace();
		if (face == null) {
			return null;
		}
		switch (type) {
		case UserFace.FaceType.TYPE_ORIGINAL:
			return face.getFace_url();
		case UserFace.FaceType.TYPE_THUMB:
			return face.getThumb_url();
		default:
			return face.getPortrait_url();
		}
	}

	/** The face shown beside a saved account (the thumbnail). */
	public String getShowFace() {
		return getUserFace(UserFace.FaceType.TYPE_THUMB);
	}

	/** The account name that the user typed at login. */
	public void setShowAccount(String account) {
		SharedPreferences sp = prefs();
		if (sp != null) {
			sp.edit().putString(KEY_ACCOUNT, account).apply();
		}
	}

	public String getShowAccount() {
		SharedPreferences sp = prefs();
		return sp == null ? null : sp.getString(KEY_ACCOUNT, null);
	}

	/** Whether the user has just registered (the main screen then offers to add a car). */
	public boolean isRegester() {
		SharedPreferences sp = prefs();
		return sp != null && sp.getBoolean(KEY_REGISTER, false);
	}

	public void setRegester(boolean regester) {
		SharedPreferences sp = prefs();
		if (sp != null) {
			sp.edit().putBoolean(KEY_REGISTER, regester).apply();
		}
	}

	public void setUser_name(String value) {
		if (userInfo != null) {
			userInfo.setUser_name(value);
			changed();
		}
	}

	public void setNick_name(String value) {
		if (userInfo != null) {
			userInfo.setNick_name(value);
			changed();
		}
	}

	public void setSignature(String value) {
		if (userInfo != null) {
			userInfo.setSignature(value);
			changed();
		}
	}

	public void setMobile(String value) {
		if (userInfo != null) {
			userInfo.setMobile(value);
			changed();
		}
	}

	public void setEmail(String value) {
		if (userInfo != null) {
			userInfo.setEmail(value);
			changed();
		}
	}

	public void setUserFace(UserFace face) {
		if (userInfo != null) {
			userInfo.setUserFace(face);
			changed();
		}
	}

	public void setRegion(String country, String province, String city) {
		if (userInfo != null) {
			userInfo.setCountry(country);
			userInfo.setProvince(province);
			userInfo.setCity(city);
			changed();
		}
	}

	private void changed() {
		save();
		fireEvent(EVENT_CHANGED);
	}

	/** Asks the server for the user's data (USER_GET_BASE_INFO); event 4 hands it over. */
	public void getUserFromNet(Context context) {
		if (!checkIsLogin()) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", getUserId());
		new BaseInterface(context) {
		}.getServerJson(InterfaceConfig.USER_GET_BASE_INFO, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
				if (stateCode == 4 && code == 0 && result != null && userInfo != null) {
					fill(userInfo, result);
					save();
					fireEvent(EVENT_FROM_NET, userInfo);
				}
			}
		});
	}

	/** Copies each text field of the JSON into the UserInfo setter of that name. */
	private static void fill(UserInfo info, JSONObject json) {
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.opt(key);
			if (value == null || value == JSONObject.NULL || value instanceof JSONObject
					|| value instanceof org.json.JSONArray) {
				continue;
			}
			String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
			try {
				Method m = UserInfo.class.getMethod(setter, String.class);
				m.invoke(info, String.valueOf(value));
			} catch (NoSuchMethodException e) {
				// a field that UserInfo does not keep
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (json.has("face_url") || json.has("thumb_url") || json.has("portrait_url")) {
			UserFace face = new UserFace();
			face.setFace_url(json.optString("face_url", null));
			face.setThumb_url(json.optString("thumb_url", null));
			face.setPortrait_url(json.optString("portrait_url", null));
			info.setUserFace(face);
		}
	}
}
