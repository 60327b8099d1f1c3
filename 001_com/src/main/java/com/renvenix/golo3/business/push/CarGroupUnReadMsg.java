package com.renvenix.golo3.business.push;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车队未读: per car group (gid), the new members (zoom), trips, reports, voice messages (leave),
 * notices (bulletin) and event progress (event_logs) not seen yet. Listeners get event 1.
 */
public class CarGroupUnReadMsg extends BasePushMsg<String, JSONObject> {
	private static final String ZOOM = "zoom";
	private static final String TRIP = "trip";
	private static final String REPORT = "report";
	private static final String LEAVE = "leave";
	private static final String BULLETIN = "bulletin";
	private static final String EVENT_LOGS = "event_logs";

	public CarGroupUnReadMsg() {
		super();
		file_key = "car_group_unread";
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
		fireEvent(1);
	}

	private void add(String gid, String kind) {
		if (TextUtils.isEmpty(gid)) {
			return;
		}
		try {
			JSONObject counts = containsKey(gid) ? get(gid) : new JSONObject();
			counts.put(kind, counts.optInt(kind) + 1);
			put(gid, counts);
			update();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private int count(String gid, String kind) {
		if (TextUtils.isEmpty(gid) || !containsKey(gid)) {
			return 0;
		}
		return get(gid).optInt(kind);
	}

	public void putMsgCount4GidZoom(String gid) {
		add(gid, ZOOM);
	}

	public void putMsgCount4GidTrip(String gid) {
		add(gid, TRIP);
	}

	public void putMsgCount4GidReport(String gid) {
		add(gid, REPORT);
	}

	public void putMsgCount4GidLeave(String gid) {
		add(gid, LEAVE);
	}

	public void putMsgCount4GidBulletin(String gid) {
		add(gid, BULLETIN);
	}

	/** New progress of an event of the group. */
	public void putMsgCount4GidEventLogs(String gid, String event_id) {
		if (!TextUtils.isEmpty(event_id)) {
			add(gid, EVENT_LOGS);
		}
	}

	public int getMsgCount4GidZoom(String gid) {
		return count(gid, ZOOM);
	}

	public int getMsgCount4GidTrip(String gid) {
		return count(gid, TRIP);
	}

	public int getMsgCount4GidReport(String gid) {
		return count(gid, REPORT);
	}

	public int getMsgCount4GidLeave(String gid) {
		return count(gid, LEAVE);
	}

	public int getMsgCount4GidEventLogs(String gid) {
		return count(gid, EVENT_LOGS);
	}
}
