package com.renvenix.golo3.business.push;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPushMsg extends BasePushMsg<String, Integer> {

	public ReportPushMsg() {
		super();
		file_key = "report";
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

	/** 纪录消息报告类型 key */
	private String status = "status";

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

	/**
	 * 请求检测报告列表 新消息.
	 */
	public void putNewMsgStatus() {
		put(status, 1);
	}

	/**
	 * 获取请求检测报告列表 新消息.
	 * 
	 * @return
	 */
	public boolean getNewMsgStatus() {
		if (containsKey(status)) {
			int value = get(status);

			return value > 0;
		}
		return false;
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
	 * 請求检测报告列表， 清除数目
	 * 
	 * @param post_id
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
	 * 请求检测报告列表 标志位清除.
	 */
	public void clearNewMsgStatus() {
		if (containsKey(status)) {
			remove(status);
			update();
		}
	}

	public int getAllCount() {
		if (isEmpty())
			return 0;
		int count = 0;
		for (Map.Entry<String, Integer> entry : getSetEntry()) {
			if (!entry.getKey().equals(status)) {
				count += entry.getValue();
			}
		}
		return count;
	}
}
