/*
 * Counts problem report pushes per car id. Each value is a JSONObject holding "serial_no", a
 * running "sum" and one count per post id. init rebuilds the map from the JSON text of
 * getLocalData and then calls fireEvent(1). putMsgCount adds to the counts, the get methods read
 * them only when the caller's serial number matches the stored one, and the clear methods zero or
 * drop entries. Each change is followed by update(), and JSON errors are printed rather than
 * thrown.
 */
package com.renvenix.golo3.business.push;

import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ProblemReportPushMsg extends BasePushMsg<String, JSONObject> {

	public ProblemReportPushMsg() {
		super();
		file_key = "problem_report";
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

	public void putMsgCount(String car_id, String serial_no, String post_id) {
		if (!TextUtils.isEmpty(car_id) && !TextUtils.isEmpty(serial_no)
				&& !TextUtils.isEmpty(post_id)) {
			try {
				JSONObject jsonObject = null;
				if (containsKey(car_id)) {
					jsonObject = get(car_id);
					// The stored object is reused only when its non-empty serial_no equals the
					// given one. Then sum and the post count each grow by one, so sum 2 with post
					// "p" at 1 becomes sum 3 with "p" at 2.
					if (jsonObject.has("serial_no")
							&& !TextUtils
									.isEmpty(jsonObject.getString("serial_no"))
							&& serial_no.equals(jsonObject
									.getString("serial_no"))) {
						// 如果是相同的车型，则相应的sum值叠加，相同的问题id的值累加
						int post_id_count = 0;
						if (jsonObject.has(post_id)) {
							post_id_count = jsonObject.getInt(post_id);
						}

						int sum = 0;
						if (jsonObject.has("sum")) {
							sum = jsonObject.getInt("sum");
						}
						sum = sum + 1;
						jsonObject.put("sum", sum);

						post_id_count = post_id_count + 1;
						jsonObject.put(post_id, post_id_count);
					} else {

						// A different serial number first drops the car's old counts, which also
						// calls update(). A fresh object then starts with sum 1 and the post at 1.
						clearMsgCount4CarId(car_id);
						// 不相同车型的推送，则相应的sum值为1，相同的问题id的值为1
						jsonObject = new JSONObject();
						jsonObject.put("sum", 1);
						jsonObject.put(post_id, 1);
					}
				} else {
					// 没有该车型车系统，则相应的sum值为1，相同的问题id的值为1
					jsonObject = new JSONObject();
					jsonObject.put("sum", 1);
					jsonObject.put(post_id, 1);
				}
				// serial_no is written on every path, so later reads can match this entry against
				// a serial number.
				jsonObject.put("serial_no", serial_no);
				put(car_id, jsonObject);
				update();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public int getMsgCount4PostId(String car_id, String serial_no,
			String post_id) {
		if (!TextUtils.isEmpty(car_id) && !TextUtils.isEmpty(serial_no)
				&& !TextUtils.isEmpty(post_id)) {
			if (containsKey(car_id)) {
				Log.e("problem_report_push_msg", "car_id=====" + car_id
						+ "^^^^^^^" + "serial_no=====" + serial_no
						+ "^^^^^^^" + "post_id=====" + post_id);
				try {
					JSONObject jsonObject = get(car_id);
					// A count is returned only when the stored serial_no equals the given one. A
					// mismatch, a missing key or a JSON error yields 0.
					if (jsonObject != null
							&& !TextUtils.isEmpty(jsonObject
									.getString("serial_no"))
							&& serial_no.equals(jsonObject
									.getString("serial_no"))) {
						if (jsonObject.has(post_id)) {
							return jsonObject.getInt(post_id);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}

	/**
	 * Returns the car's "sum", the total over all its posts, under the same serial number check as
	 * getMsgCount4PostId.
	 */
	public int getMsgCount4CarId(String car_id, String serial_no) {
		if (!TextUtils.isEmpty(car_id) && !TextUtils.isEmpty(serial_no)) {
			if (containsKey(car_id)) {
				try {
					JSONObject jsonObject = get(car_id);
					if (jsonObject != null
							&& !TextUtils.isEmpty(jsonObject
									.getString("serial_no"))
							&& serial_no.equals(jsonObject
									.getString("serial_no"))) {
						if (jsonObject.has("sum")) {
							return jsonObject.getInt("sum");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}

	public void clearMsgCount4PostId(String car_id, String post_id) {
		if (!TextUtils.isEmpty(car_id) && !TextUtils.isEmpty(post_id)) {
			if (containsKey(car_id)) {
				try {
					JSONObject jsonObject = get(car_id);
					if (jsonObject.has(post_id) && jsonObject.has("sum")) {
						int post_id_count = jsonObject.getInt(post_id);
						int sum = jsonObject.getInt("sum");
						// Zeroes the post's count and subtracts it from sum, so sum 5 with a post
						// count of 2 leaves sum 3. Nothing changes if the post count exceeds sum,
						// and no serial number check is made here.
						if (post_id_count <= sum) {
							jsonObject.put(post_id, 0);
							jsonObject.put("sum", sum - post_id_count);
							put(car_id, jsonObject);
							update();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Drops the whole car entry, including its serial number and every post count.
	 */
	public void clearMsgCount4CarId(String car_id) {
		if (!TextUtils.isEmpty(car_id)) {
			remove(car_id);
			update();
		}
	}
}
