/*
 * Parses an authentication JSON reply into public fields: the top-level token, the user id under
 * "user", and the server ip, port and domain under "xmpp". The constructor keeps the raw text and
 * reads each value through helpers that print and swallow lookup errors.
 */
package message.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 
 * @Description:身份认证数据实体
 */
public class MessageLoginEntity {

	private String content;

	public MessageLoginEntity(String content) {
		try {
			this.content = content;
			JSONObject json = new JSONObject(content);
			// If "user" or "xmpp" is missing, the exception here skips every later assignment, so
			// all fields keep their defaults.
			JSONObject user = json.getJSONObject("user");
			JSONObject xmpp = json.getJSONObject("xmpp");

			token = getString(json, "token");
			user_id = getString(user, "user_id");
			ip = getString(xmpp, "ip");
			port = getInt(xmpp, "port");
			domain = getString(xmpp, "domain");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getContent() {
		return content;
	}

	/** token */
	public String token;

	/**
	 * 获取uid
	 */
	public String user_id;

	/**
	 * xmpp 服务器登录
	 */

	/** ip */
	public String ip;
	/** 端口 */
	public int port;
	/** 服务器 */
	public String domain;

	protected String getString(JSONObject json, String tag) {
		String content = null;
		try {
			content = json.getString(tag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSON value of "null" comes back as Java null.
		if ("null".equals(content)) {
			return null;
		}
		return content;
	}

	protected int getInt(JSONObject json, String tag) {
		// Gives -1 when the key is missing or not numeric.
		int value = -1;
		try {
			value = json.getInt(tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}
