package com.renvenix.golo3.business.push;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 紧急救援: the last state of each emergency (id: the action of the server's notice and who sent
 * it). Action 1 is the request itself; any later action (accepted, done, rated, cancelled) means
 * the emergency was taken or closed. Listeners get 151 for a new request.
 */
public class EmergencyPushMsg extends BasePushMsg<String, JSONObject> {

	public EmergencyPushMsg() {
		super();
		file_key = "emergency";
	}

	@Override
	public void init() {
		String msg_count_content = getLocalData();
		if (!TextUtils.isEmpty(msg_count_content)) {
			try {
				JSONObject jsonObject = new JSONObject(msg_count_content);
				Iterator<String> iterator = jsonObject.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					put(key, jsonObject.getJSONObject(key));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void putTypeStatus(String emergency_id, String action, String send_id) {
		if (TextUtils.isEmpty(emergency_id)) {
			return;
		}
		try {
			JSONObject status = new JSONObject();
			status.put("action", action);
			status.put("send_id", send_id);
			put(emergency_id, status);
			update();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Whether the emergency was already taken or closed. */
	public boolean hasGrabEmergency(String emergency_id) {
		if (TextUtils.isEmpty(emergency_id) || !containsKey(emergency_id)) {
			return false;
		}
		String action = get(emergency_id).optString("action");
		return !TextUtils.isEmpty(action) && !"1".equals(action);
	}
}
