package com.renvenix.golo3.business.push;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class GoloMallEventPushMsg extends BasePushMsg<String, JSONArray> {

    protected static final int APPLY = 0;
    protected static final int REPLY = 1;
    protected int indexSize = 2;

    public GoloMallEventPushMsg() {

        file_key = "golo_mall_event";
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

                    put(key, jsonObject.getJSONArray(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        fireEvent(1);

    }

    private void putMsgCount4EventType(String event_id, int index) {

        if (TextUtils.isEmpty(event_id)) {
            return;
        }

        if (!containsKey(event_id)) {
            JSONArray jsonArray = new JSONArray();
            try {
                for (int i = 0; i < indexSize; ++i) {
                    jsonArray.put(i, 0);
                }
                put(event_id, jsonArray);
            } catch (Exception e) {
            }
        }

        JSONArray jsonArray = get(event_id);
        try {
            jsonArray.put(index, jsonArray.getInt(index) + 1);
            update();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void putMsgCount4EventApply(String event_id) {

        putMsgCount4EventType(event_id, APPLY);
    }

    public void putMsgCount4EventReply(String event_id) {

        putMsgCount4EventType(event_id, REPLY);
    }

    private int getMsgCount4EventType(int index) {

        int count = 0;
        if (isEmpty()) {
            return count;
        }
        try {
            for (Map.Entry<String, JSONArray> entry : getSetEntry()) {
                JSONArray jsonArray = entry.getValue();
                if (jsonArray != null && jsonArray.length() > 0)
                    count += jsonArray.getInt(index);
            }
        } catch (Exception e) {
            count = 0;
        }

        return count;
    }

    public int getMsgCount4EventApply() {

        return getMsgCount4EventType(APPLY);
    }

    public int getMsgCount4EventReply() {

        return getMsgCount4EventType(REPLY);
    }

    private void clearMsgCount4EventType(int index) {

        try {
            for (Map.Entry<String, JSONArray> entry : getSetEntry()) {
                JSONArray jsonArray = entry.getValue();
                if (jsonArray.length() > index)
                    jsonArray.put(index, 0);
            }

            update();
        } catch (Exception e) {
        }

    }

    public void clearMsgCount4EventApply() {

        clearMsgCount4EventType(APPLY);
    }

    public void clearMsgCount4EventReply() {

        clearMsgCount4EventType(REPLY);
    }

    public int getAllCount() {

        int count = 0;

        if (isEmpty()) {
            return count;
        }

        try {

            for (Map.Entry<String, JSONArray> entry : getSetEntry()) {
                JSONArray jsonArray = entry.getValue();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        count += jsonArray.getInt(i);
                    }
                }

            }
        } catch (Exception e) {
            count = 0;
        }

        return count;
    }

    private int getMsgCount4EventId(String[] event_ids, int... index) {

        int count = 0;

        if (event_ids == null || event_ids.length == 0) {
            return count;
        }
        if (isEmpty()) {
            return count;
        }

        try {

            for (String event_id : event_ids) {
                if (containsKey(event_id)) {
                    JSONArray jsonArray = get(event_id);
                    if (jsonArray != null && jsonArray.length() != 0) {
                        if (index != null && index.length > 0) {
                            if (jsonArray.length() > index[0]) {
                                try {
                                    count += jsonArray.getInt(index[0]);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                count += jsonArray.getInt(i);
                            }
                        }

                    }

                }
            }

        } catch (Exception e) {
        }

        return count;
    }

    public int getMsgCount4EventApply(String[] event_ids) {

        return getMsgCount4EventId(event_ids, APPLY);
    }

    public int getMsgCount4EventReply(String[] event_ids) {

        return getMsgCount4EventId(event_ids, REPLY);
    }

    private int getMsgCount4Event(String[] event_ids) {

        return getMsgCount4EventId(event_ids);
    }

}
