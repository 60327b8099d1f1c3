package com.renvenix.golo3.business.push;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛推送newMsgState
 */
public class ForumPushMsg extends BasePushMsg<String, Integer> {

    private String status = "status";

    public ForumPushMsg() {

        file_key = "forum";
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

    public void putMsgCount4PostId(String post_id) {

        if (TextUtils.isEmpty(post_id)) {
            return;
        }

        if (containsKey(post_id)) {
            put(post_id, get(post_id) + 1);
        } else {
            put(post_id, 1);
        }
        update();
    }

    public void putNewMsgStatus() {

        put(status, 1);
    }

    public boolean getNewMsgStatus() {

        if (containsKey(status)) {
            return get(status) > 0;
        }
        return false;
    }

    public void clearMsgCount4PostId(String post_id) {

        if (TextUtils.isEmpty(post_id)) {
            return;
        }

        if (containsKey(post_id)) {
            put(post_id, 0);
            update();
        }
    }

    public void clearNewMsgStatus() {

        if (containsKey(status)) {
            remove(status);
            update();
        }
    }

    public int getMsgCount4PostId(String post_id) {

        if (TextUtils.isEmpty(post_id)) {
            return 0;
        }

        if (containsKey(post_id)) {
            return get(post_id);
        }
        return 0;
    }

    public int getAllCount() {

        int count = 0;
        if (isEmpty()) {
            return count;
        }
        for (Map.Entry<String, Integer> entry : getSetEntry()) {
            if (!entry.getKey().equals(status))
                count += entry.getValue();
        }
        return count;
    }
}
