package com.renvenix.golo3.business.push;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件进度推送: new progress entries of the car-group events, counted per event id.
 */
public class EventLogPushMsg extends BasePushMsg<String, Integer> {

	public EventLogPushMsg() {
		super();
		file_key = "event_log";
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
					put(key, jsonObject.getInt(key));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		fireEvent(1);
	}

	/** One more progress entry (post_id) of the event. */
	public void putMsgCount4EventId(String event_id, String post_id) {
		if (TextUtils.isEmpty(event_id) || TextUtils.isEmpty(post_id)) {
			return;
		}
		put(event_id, containsKey(event_id) ? get(event_id) + 1 : 1);
		update();
	}
}
