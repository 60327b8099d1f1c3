package com.renvenix.golo3.business.push;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.interfaces.map.interfaces.EmergencyInterface;
import com.renvenix.golo3.interfaces.map.model.EmergencyMy;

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

	/**
	 * Asks the server for the emergencies near this place (lat, lon) and keeps each one that is
	 * not known yet as a new request (action 1, sent by its user).
	 */
	public void getEmergencyNew(String lat, String lon) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("lat", lat);
		params.put("lon", lon);
		new EmergencyInterface(ApplicationConfig.context).getEmergencyNew(params, 1, 20,
				new HttpResponseEntityCallBack<List<EmergencyMy>>() {
					@Override
					public void onResponse(int responseId, int responseType, int errorCode, String msg, List<EmergencyMy> rs) {
						if (responseId != 4 || rs == null) {
							return;
						}
						for (EmergencyMy emergency : rs) {
							if (!containsKey(emergency.getId())) {
								putTypeStatus(emergency.getId(), "1", emergency.getUser_id());
							}
						}
					}
				});
	}
}
