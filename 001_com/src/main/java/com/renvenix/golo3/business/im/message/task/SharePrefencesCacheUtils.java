/*
 * Stores a per-user map from group id to a date string in a private SharedPreferences file named
 * from the user id plus "carshare". getInstance creates the instance only once UserInfoManager
 * reports a non-empty user id, and returns null until then. release drops the instance, so the
 * next getInstance opens the file of whichever user is current at that time.
 */
package com.renvenix.golo3.business.im.message.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.tools.Singlton;

import java.util.Map;

import message.tools.LogUtilMsg;

public class SharePrefencesCacheUtils {
	private static volatile SharePrefencesCacheUtils instance = null;
	SharedPreferences spInfo = null;

	private SharePrefencesCacheUtils() {
		spInfo = ApplicationConfig.context.getSharedPreferences(
				ApplicationConfig.getUserId() + "carshare", Context.MODE_PRIVATE);

	}

	public static SharePrefencesCacheUtils getInstance() {
		if (instance == null) {
			synchronized (SharePrefencesCacheUtils.class) {
				if (instance == null
						&& !TextUtils.isEmpty(Singlton.getInstance(UserInfoManager.class).getUserId())) {
					instance = new SharePrefencesCacheUtils();
				}
			}
		}
		return instance;
	}
	
	public static void release() {
		synchronized (SharePrefencesCacheUtils.class) {
			instance = null;
		}
	}

	public void setGroupCarShared(String group_id, String date) {
		LogUtilMsg.e("group_id", group_id);
		spInfo.edit().putString(group_id, date).commit();
	}

	public String getGroupCarShared(String group_id) {
		LogUtilMsg.e("getGroupCarShared",spInfo.getString(group_id, "") + "-");
		// Returns "" for a group with no stored value.
		return spInfo.getString(group_id, "");
	}

	public void clear() {
		Map<String, ?> map = spInfo.getAll();
		for (Map.Entry<String, ?> entry : map.entrySet()) {
			System.out.println(entry.getKey() + " " + entry.getValue());
			LogUtilMsg.e("entry.getKey()", entry.getKey());
			// Keys are overwritten with "" rather than removed, so afterwards getGroupCarShared
			// returns "" for them, just as it does for unknown groups.
			spInfo.edit().putString(entry.getKey(), "").commit();
		}
	}
}
