/*
 * Keeps a map from post id to message count, rebuilt in init from the JSON object text returned by
 * getLocalData, with one integer per key. Every method that changes the map then calls update().
 * init ends with fireEvent(1) whether or not any saved text was found. A JSON parse error is only
 * printed, and any keys read before the error stay in the map.
 */
package com.renvenix.golo3.business.push;

import android.text.TextUtils;

import com.renvenix.golo3.tools.GoloLog;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupRankPushMsg extends BasePushMsg<String, Integer> {

	public GroupRankPushMsg() {
		super();
		file_key = "group_rank";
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

	/**
	 * Adds one to the id's count, so 2 becomes 3, and starts an unseen id at 1. An empty id
	 * changes nothing and skips update().
	 */
	public void putMsgCount4PostId(String post_id) {
		if (!TextUtils.isEmpty(post_id)) {
			if (containsKey(post_id)) {
				put(post_id, get(post_id) + 1);
			} else {
				put(post_id, 1);
			}
			update();
		}
	}

	public int getMsgCount4PostId(String post_id) {
		if (!TextUtils.isEmpty(post_id)) {
			if (containsKey(post_id)) {
				return get(post_id);
			}
		}
		return 0;
	}

	/**
	 * Sets the count to 0 rather than removing the key, so the id still appears in getAllIds but
	 * adds nothing to getAllCount.
	 */
	public void clearMsgCount4PostId(String post_id) {
		if (!TextUtils.isEmpty(post_id)) {
			if (containsKey(post_id)) {
				put(post_id, 0);
				update();
			}
		}
	}

	/**
	 * Every key gets a trailing comma, so ids "a" and "b" give "a,b,". The order follows
	 * getSetEntry.
	 */
	public String getAllIds() {
		if (isEmpty())
			return "";
		StringBuffer ids = new StringBuffer();
		for (Map.Entry<String, Integer> entry : getSetEntry()) {
			ids.append(entry.getKey() + ",");
		}
		if (!TextUtils.isEmpty(ids)) {
			GoloLog.d("jsonmsg", "ids: " + ids.toString() + " ");
			return ids.toString();
		}
		return "";
	}

	public int getAllCount() {
		if (isEmpty())
			return 0;
		int count = 0;
		for (Map.Entry<String, Integer> entry : getSetEntry()) {
			count += entry.getValue();
		}
		return count;
	}

	/**
	 * Ends with update(), like every other method here that changes the map.
	 */
	@Override
	public void clear() {
		super.clear();
		update();
	}
}
