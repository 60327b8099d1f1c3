package com.renvenix.golo3.business.push;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询推送: new replies to the user's consultations, counted per consultation (post id) and the
 * role that replied (key "post_id|role").
 */
public class ConsultPushFromRoleMsg extends BasePushMsg<String, Integer> {

	public ConsultPushFromRoleMsg() {
		super();
		file_key = "consult_from_role";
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

	public synchronized void putMsgCountFromReplyRoleForPostId(String post_id, String replyRole) {
		if (TextUtils.isEmpty(post_id)) {
			return;
		}
		String key = post_id + "|" + replyRole;
		put(key, containsKey(key) ? get(key) + 1 : 1);
		update();
	}

	/** All new replies. */
	public synchronized int getAllCountFromReplyRole() {
		int count = 0;
		for (Map.Entry<String, Integer> entry : getSetEntry()) {
			count += entry.getValue();
		}
		return count;
	}
}
