package com.renvenix.golo3.business.push;

import android.text.TextUtils;

import com.renvenix.golo3.business.im.friends.logic.FriendsEventManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.DaoSession;
import com.renvenix.golo3.db.dao.GroupDao;
import com.renvenix.golo3.interfaces.im.group.interfaces.GroupInterface;
import com.renvenix.golo3.interfaces.map.interfaces.TrackInterfaceManager;
import com.renvenix.golo3.interfaces.map.model.CarGroupShareTrackUserInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车队的新数据提示逻辑处理
 */
public class GroupNewDataLogic extends BasePushMsg<String, JSONArray> implements PropertyListener {
    // "gid":[[newtime,state],[newtime,state],[newtime,state],[newtime,state],[newtime,state],[newtime,state]]
    private static final int ZOOM_INDEX = 0;
    private static final int REPORT_INDEX = 1;
    private static final int TRIP_INDEX = 2;
    private static final int LEAVE_INDEX = 3;
    private static final int ALERT_INDEX = 4;
    private static final int EVENT_INDEX = 5;

    private TrackInterfaceManager mShareTrackManager = null;

    private GroupInterface groupInterface;

    public GroupNewDataLogic() {
        file_name = "car_group";
        file_key = "car_group_request_data";

        groupInterface = new GroupInterface(ApplicationConfig.context);
        // 初始化
        mShareTrackManager = new TrackInterfaceManager(ApplicationConfig.context);
        Singlton.getInstance(FriendsEventManager.class).addListener(this,
                new int[]{4404, 4405, 4391});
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

    /**
     * 同步我的车队id
     */
    public void synchronizationGroupIds() {
        // 获取车队列表
        ArrayList<String> gids = getGroupIds();
        if (gids == null || gids.isEmpty()) {
            this.clear();
        } else {
            if (!isEmpty()) {
                Iterator<Map.Entry<String, JSONArray>> iter = getSetEntry().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, JSONArray> entry = iter.next();
                    String key = entry.getKey();
                    if (!gids.contains(key)) {// 不存在
                        iter.remove();
                    }
                }
            }
        }
    }

    /**
     * 添加车队新数据
     *
     * @param group_id
     * @param index
     * @param newTime
     */
    private void putNewDataState(String group_id, int index, Long newTime) {
        if (TextUtils.isEmpty(group_id)) {
            return;
        }
        try {
            JSONArray group_jsonArray;
            if (!containsKey(group_id)) {
                group_jsonArray = new JSONArray();
                group_jsonArray.put(new JSONArray().put(0, 0).put(1, false));
                group_jsonArray.put(new JSONArray().put(0, 0).put(1, false));
                group_jsonArray.put(new JSONArray().put(0, 0).put(1, false));
                group_jsonArray.put(new JSONArray().put(0, 0).put(1, false));
                group_jsonArray.put(new JSONArray().put(0, 0).put(1, false));
                group_jsonArray.put(new JSONArray().put(0, 0).put(1, false));
                put(group_id, group_jsonArray);
            }

            group_jsonArray = get(group_id);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            long preTime = group_jsonArray.getJSONArray(index).getLong(0);

            if (index == REPORT_INDEX || index == TRIP_INDEX) {// 单次轨迹和行程轨迹只提示今天的新数据

                long COUNT_DAILYMILLIS = DateUtil.getDayMaxOrMinTime(format.format(new Date()),
                        0); // 获取今天零点
                if (preTime == 0 || newTime > preTime) {
                    if (newTime >= COUNT_DAILYMILLIS)
                        group_jsonArray.getJSONArray(index).put(0, newTime).put(1, true);
                }
            } else {
                if (newTime > preTime) {
                    group_jsonArray.getJSONArray(index).put(0, newTime).put(1, true);
                }
            }

            update();
        } catch (Exception e) {
        }
    }

    /**
     * 设置车队报警新数据
     *
     * @param group_id
     * @param newTime
     */
    public void putNewDataState4Alert(String group_id, Long newTime) {
        putNewDataState(group_id, ALERT_INDEX, newTime);
    }

    /**
     * 设置车队新数据状态为已读
     *
     * @param group_id
     * @param index
     * @param newTime
     */
    private void setNewDataStateRead(String group_id, int index, Long newTime) {
        if (TextUtils.isEmpty(group_id))
            return;
        try {
            JSONArray group_jsonArray;
            if (!containsKey(group_id)) {
                group_jsonArray = new JSONArray();
                group_jsonArray.put(new JSONArray().put(0, 0).put(1, false));
                group_jsonArray.put(new JSONArray().put(0, 0).put(1, false));
                group_jsonArray.put(new JSONArray().put(0, 0).put(1, false));
                group_jsonArray.put(new JSONArray().put(0, 0).put(1, false));
                group_jsonArray.put(new JSONArray().put(0, 0).put(1, false));
                group_jsonArray.put(new JSONArray().put(0, 0).put(1, false));
                put(group_id, group_jsonArray);
            }

            group_jsonArray = get(group_id);

            JSONArray curJsonArray = group_jsonArray.getJSONArray(index);

            curJsonArray.put(1, false);
            curJsonArray.put(0, newTime);
            update();
        } catch (Exception e) {
        }
    }

    /**
     * 设置车队缩略图文件数据为已读
     *
     * @param group_id
     * @param time
     */
    public void setNewDataStateRead4Zoom(String group_id, Long time) {
        setNewDataStateRead(group_id, ZOOM_INDEX, time);
    }

    /**
     * 设置车队单次轨迹数据为已读
     *
     * @param group_id
     * @param time
     */
    public void setNewDataStateRead4Report(String group_id, Long time) {
        setNewDataStateRead(group_id, REPORT_INDEX, time);
    }

    /**
     * 设置车队行程轨迹数据为已读
     *
     * @param group_id
     * @param time
     */
    public void setNewDataStateRead4Trip(String group_id, Long time) {
        setNewDataStateRead(group_id, TRIP_INDEX, time);
    }

    /**
     * 设置车队留言板数据为已读
     *
     * @param group_id
     * @param time
     */
    public void setNewDataStateRead4Leave(String group_id, Long time) {
        setNewDataStateRead(group_id, LEAVE_INDEX, time);
    }

    /**
     * 设置车队报警数据为已读
     *
     * @param group_id
     * @param time
     */
    public void setNewDataStateRead4Alert(String group_id, Long time) {
        setNewDataStateRead(group_id, ALERT_INDEX, time);
    }

    /**
     * 设置车队事件数据为已读
     *
     * @param group_id
     * @param time
     */
    public void setNewDataStateRead4Event(String group_id, Long time) {
        setNewDataStateRead(group_id, EVENT_INDEX, time);
    }

    /**
     * 查询车队新数据
     *
     * @param group_id
     * @param index
     * @return JSONArray 返回类型
     */
    private JSONArray getNewData4GidType(String group_id, int index) {
        if (TextUtils.isEmpty(group_id) || isEmpty()) {
            return null;
        }
        if (!containsKey(group_id)) {
            return null;
        }
        JSONArray jsonArray = get(group_id);
        try {

            return jsonArray.getJSONArray(index);
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return null;
    }

    /**
     * 车队是否有缩略图新数据
     *
     * @param group_id
     * @return boolean 返回类型
     */
    public boolean haveData4GidZoom(String group_id) {
        JSONArray jsonArray = getNewData4GidType(group_id, ZOOM_INDEX);
        if (jsonArray != null) {
            try {
                return jsonArray.getBoolean(1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 车队缩略图新数据的时间
     *
     * @param group_id
     * @return Long 返回类型
     */
    public Long getData4GidZoomNewMsgTime(String group_id) {
        JSONArray jsonArray = getNewData4GidType(group_id, ZOOM_INDEX);
        if (jsonArray != null) {
            try {
                return jsonArray.getLong(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0L;
    }

    /**
     * 车队是否有单次轨迹新数据
     *
     * @param group_id
     * @return boolean 返回类型
     */
    public boolean haveData4GidReport(String group_id) {
        JSONArray jsonArray = getNewData4GidType(group_id, REPORT_INDEX);
        if (jsonArray != null) {
            try {
                return jsonArray.getBoolean(1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 车队是否有行程轨迹新数据
     *
     * @param group_id
     * @return boolean 返回类型
     */
    public boolean haveData4GidTrip(String group_id) {
        JSONArray jsonArray = getNewData4GidType(group_id, TRIP_INDEX);
        if (jsonArray != null) {
            try {
                return jsonArray.getBoolean(1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 车队留言板是否有新数据
     *
     * @param group_id
     * @return boolean 返回类型
     */
    public boolean haveData4GidLeave(String group_id) {
        JSONArray jsonArray = getNewData4GidType(group_id, LEAVE_INDEX);
        if (jsonArray != null) {
            try {
                return jsonArray.getBoolean(1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 车队留言板新数据的时间
     *
     * @param group_id
     * @return Long 返回类型
     */
    public Long getData4GidLeaveNewMsgTime(String group_id) {
        JSONArray jsonArray = getNewData4GidType(group_id, LEAVE_INDEX);
        if (jsonArray != null) {
            try {
                return jsonArray.getLong(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0L;
    }

    /**
     * 车队是否有事件提醒新数据
     *
     * @param group_id
     * @return boolean 返回类型
     */
    public boolean haveData4GidEvent(String group_id) {
        JSONArray jsonArray = getNewData4GidType(group_id, EVENT_INDEX);
        if (jsonArray != null) {
            try {
                return jsonArray.getBoolean(1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 车队事件提醒新数据的时间
     *
     * @param group_id
     * @return Long 返回类型
     */
    public Long getData4GidEventTime(String group_id) {
        JSONArray jsonArray = getNewData4GidType(group_id, EVENT_INDEX);
        if (jsonArray != null) {
            try {
                return jsonArray.getLong(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0L;
    }

    /**
     * 车队是否有报警新数据
     *
     * @param group_id
     * @return boolean 返回类型
     */
    public boolean haveData4GidAlert(String group_id) {
        JSONArray jsonArray = getNewData4GidType(group_id, ALERT_INDEX);
        if (jsonArray != null) {
            try {
                return jsonArray.getBoolean(1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 我的车队中是否有新数据提示
     *
     * @param group_id
     * @return boolean 返回类型
     */
    public boolean haveNewData4GidMyCarGroup(String group_id) {
        return haveData4GidZoom(group_id) || haveData4GidTrip(group_id)
                || haveData4GidAlert(group_id) || haveData4GidReport(group_id)
                || haveData4GidEvent(group_id)
                || haveData4GidLeave(group_id);
    }

    /**
     * 所有车队中是否有新数据提示
     *
     * @return boolean 返回类型
     */
    public boolean haveAllNewData4MyCarGroup() {
        ArrayList<String> gids = getGroupIds();
        boolean isTrue = false;
        if (gids != null && !gids.isEmpty()) {
            int size = gids.size();
            for (int i = 0; i < size; i++) {
                isTrue = haveNewData4GidMyCarGroup(gids.get(i));
                if (isTrue) {
                    break;
                }
            }
        }
        return isTrue;
    }

    /**
     * 获取用户已加入的车队id
     *
     * @return ArrayList<String> 返回类型
     */
    private ArrayList<String> getGroupIds() {
        ArrayList<String> gids = null;
        try {
            DaoMaster daoMaster = DaoMaster.getInstance();
            if (daoMaster != null) {
                DaoSession session = daoMaster.getSession();
                if (session != null) {
                    GroupDao groupDao = session.getGroupDao();
                    if (groupDao != null) {
                        String group_ids = groupDao.getAllJoinedCarGroupIds();
                        if (!TextUtils.isEmpty(group_ids)) {
                            gids = new ArrayList<String>();

                            for (String gid : group_ids.split(",")) {
                                gids.add(gid);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return gids;

    }

    /**
     * 请求服务器车队的新数据，<br/>
     * 只请求当前没有未读新数据的车队，结果按车队id存储，<br/>
     * 请求完成后通知刷新新数据标识<br/>
     */
    public void requestMyCarGroupNewData() {
        ArrayList<String> gids = getGroupIds();
        if (gids != null && !gids.isEmpty()) {
            StringBuffer group_id = new StringBuffer();
            int size = gids.size();
            for (int i = 0; i < size; i++) {
                String gid = gids.get(i);
                if (haveNewData4GidMyCarGroup(gid))
                    continue;
                if (i == size - 1) {
                    group_id.append(gid);
                } else {
                    group_id.append(gid + ",");
                }
            }
            if (!TextUtils.isEmpty(group_id)) {
                if (group_id.charAt(group_id.length() - 1) == ',') {
                    group_id.deleteCharAt(group_id.length() - 1);
                }
                Map<String, String> params = new HashMap<>();
                params.put("gids", group_id.toString());
                groupInterface.getMyCarGroupNewData(params, new HttpResponseEntityCallBack<JSONArray>() {
                    @Override
                    public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONArray result) {
                        if (result != null && result.length() > 0 && code == 0) {
                            try {
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject object = result.getJSONObject(i);
                                    String gid = object.getString("gid");
                                    if (object.has("report")) {
                                        try {
                                            JSONObject jsonReport = object.getJSONObject("report");
                                            if (jsonReport != null) {
                                                long newTime = jsonReport.getLong("created") * 1000;
                                                putNewDataState(gid, REPORT_INDEX, newTime);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (object.has("trip")) {
                                        try {
                                            JSONObject jsonReport = object.getJSONObject("trip");
                                            if (jsonReport != null) {
                                                long newTime = jsonReport.getLong("created") * 1000;
                                                putNewDataState(gid, TRIP_INDEX, newTime);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (object.has("photos")) {
                                        try {
                                            JSONObject jsonReport = object.getJSONObject("photos");
                                            if (jsonReport != null) {
                                                long newTime = jsonReport.getLong("created") * 1000;
                                                putNewDataState(gid, ZOOM_INDEX, newTime);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (object.has("traffics")) {
                                        try {
                                            JSONObject jsonReport = object.getJSONObject("traffics");
                                            if (jsonReport != null) {
                                                long newTime = jsonReport.getLong("created") * 1000;
                                                putNewDataState(gid, ZOOM_INDEX, newTime);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (object.has("message_board")) {
                                        try {
                                            JSONObject jsonReport = object.getJSONObject("message_board");
                                            if (jsonReport != null) {
                                                long newTime = jsonReport.getLong("created") * 1000;
                                                putNewDataState(gid, LEAVE_INDEX, newTime);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (object.has("events")) {
                                        try {
                                            JSONObject jsonReport = object.getJSONObject("events");
                                            if (jsonReport != null) {
                                                long newTime = jsonReport.getLong("created") * 1000;
                                                putNewDataState(gid, EVENT_INDEX, newTime);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        fireEvent(1);
                    }
                });
            }
        }
    }

    /**
     * 查询车队是否有分享轨迹数据
     *
     * @param group_id
     * @param callback
     */
    public void queryTrackNewData(String group_id, final onQueryTrackNewDataFinish callback) {
        if (mShareTrackManager == null)
            mShareTrackManager = new TrackInterfaceManager(ApplicationConfig.context);
        mShareTrackManager.getCarGroupShareTrackResult(group_id, "1", "-1", false,
                new HttpResponseEntityCallBack<List<CarGroupShareTrackUserInfo>>() {
                    @Override
                    public void onResponse(int stateCode, int cmdCode, int code, String msg, List<CarGroupShareTrackUserInfo> result) {
                        if (result != null && result.size() > 0) {
                            callback.isFinish(true);
                        } else
                            callback.isFinish(false);
                    }
                });
    }

    public interface onQueryTrackNewDataFinish {
        void isFinish(boolean finish);
    }


    @Override
    public void onMessageReceive(Object sender, int eventID, Object... args) {

        if (sender instanceof FriendsEventManager) {
            switch (eventID) {
                case 4391:
                    // 同步车队id
                    synchronizationGroupIds();
                    break;
                case 4404:
                case 4405:
                    if (args != null && args.length > 0) {
                        String groupId = (String) args[0];
                        remove(groupId);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
