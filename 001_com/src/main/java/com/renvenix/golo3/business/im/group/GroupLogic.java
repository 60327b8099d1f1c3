/*
 * Loads the option lists offered when creating or editing a group (labels, levels with nested
 * classifies, and classifies) and turns them from JSON into small model objects. createGroup sends
 * the request. For a new group, with no group_id in params, the response arrays are written to the
 * create_group SharedPreferences along with a version number. For an existing group they are kept
 * only in the in-memory groupChangeLables map. The three list readers choose their source by the
 * same isUpgrade flag, so they reflect whichever kind of request was made last, and observers
 * learn the request finished through a LOAD_CREATE_GORUP_DATA event.
 */
package com.renvenix.golo3.business.im.group;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.im.group.interfaces.GroupInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyObservable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupLogic extends PropertyObservable {

    public static final String LEVEL = "level";
    /**
     * The string value is the key used both in the server response and in the stored preferences,
     * so both sides must agree on it exactly as written.
     */
    public static final String LABEL = "lable";
    public static final String CLASSIFY = "classify";
    public static final String VER = "ver";
    public static final String CREATE_GROUP = "create_group";

    public static final int LOAD_CREATE_GORUP_DATA = 1;
    private GroupInterface groupInterface;

    private List<GroupLabel> selectGroupLabels;

    private GroupClassify selectGroupClassify;

    /**
     * Each call opens the same private preferences file, named by CREATE_GROUP, through the
     * application-wide context.
     */
    private SharedPreferences getCreateGroupPreferences() {
        return ApplicationConfig.context.getSharedPreferences(CREATE_GROUP, Context.MODE_PRIVATE);
    }

    /**
     * Clearing also removes VER, so getGroupVer falls back to 0 and the next new-group response is
     * saved unconditionally.
     */
    public void clearCreateGroupPreferences() {
        getCreateGroupPreferences().edit().clear().commit();
    }

    /**
     * A value of 0 means nothing has been cached yet; createGroup treats that as a reason to save
     * whatever arrives.
     */
    public int getGroupVer() {
        return getCreateGroupPreferences().getInt(VER, 0);
    }

    /**
     * Set by createGroup; decides the data source for the three list readers and which branch the
     * response callback takes.
     */
    private boolean isUpgrade = false;
    /**
     * Holds the level, label and classify arrays from the last existing-group response, kept as
     * JSON strings under the same keys used in preferences.
     */
    private HashMap<String, String> groupChangeLables;

    /**
     * Returns null when the source is missing or empty, or when any element fails to parse; id,
     * name, upper, remark and notice are all required on each level.
     */
    public List<GroupLevel> getGroupLevel() {
        String data;
        if (isUpgrade) {
            // A key absent from the map yields null, which TextUtils.isEmpty treats as empty, so
            // the method returns null.
            data = groupChangeLables.get(LEVEL);
        } else
            data = getCreateGroupPreferences().getString(LEVEL, "");
        List<GroupLevel> levels = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray jsonArray = new JSONArray(data);
                levels = new ArrayList<GroupLevel>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GroupLevel level = new GroupLevel();
                    level.id = jsonObject.getInt("id");
                    level.name = jsonObject.getString("name");
                    level.upper = jsonObject.getString("upper");
                    level.remark = jsonObject.getString("remark");
                    level.notice = jsonObject.getString("notice");
                    // The classify array is optional here; a level without it keeps null
                    // categories rather than an empty list.
                    JSONArray array = jsonObject.optJSONArray(CLASSIFY);
                    if (array != null) {
                        List<GroupClassify> categories = getGroupCategories(array);
                        level.setCategories(categories);
                    }
                    levels.add(level);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Any bad element discards the partly built list, so callers get all levels or
                // none.
                levels = null;
            }
        }
        return levels;
    }

    @NonNull
    private List<GroupClassify> getGroupCategories(JSONArray array) throws JSONException {
        List<GroupClassify> categories = new ArrayList<GroupClassify>();
        for (int j = 0; j < array.length(); j++) {
            JSONObject jsonObject1 = array.getJSONObject(j);
            GroupClassify classigy = new GroupClassify();
            classigy.id = jsonObject1.getInt("id");
            classigy.name = jsonObject1.getString("name");
            classigy.notice = jsonObject1.getString("notice");
            JSONArray car_share = jsonObject1.getJSONArray("car_share");
            classigy.car_share = new String[car_share.length()];
            for (int k = 0 ; k < car_share.length() ; k++) {
                classigy.car_share[k] = car_share.getString(k);
            }
            categories.add(classigy);
        }
        return categories;
    }

    /**
     * Each label needs both id and name, otherwise the whole result is null.
     */
    public List<GroupLabel> getGroupLabel() {
        String data;
        if (isUpgrade)
            data = groupChangeLables.get(LABEL);
        else
            data = getCreateGroupPreferences().getString(LABEL, "");
        List<GroupLabel> labels = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray jsonArray = new JSONArray(data);
                labels = new ArrayList<GroupLabel>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GroupLabel label = new GroupLabel();
                    label.id = jsonObject.getInt("id");
                    label.name = jsonObject.getString("name");
                    labels.add(label);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                labels = null;
            }
        }
        return labels;
    }

    /**
     * Parses the top-level classify array with the same field rules as getGroupCategories, again
     * returning null on any failure.
     */
    public List<GroupClassify> getGroupClassify() {
        String data;
        if (isUpgrade)
            data = groupChangeLables.get(CLASSIFY);
        else
            data = getCreateGroupPreferences().getString(CLASSIFY, "");
        List<GroupClassify> classifies = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray jsonArray = new JSONArray(data);
                classifies = new ArrayList<GroupClassify>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GroupClassify classify = new GroupClassify();
                    classify.id = jsonObject.getInt("id");
                    classify.name = jsonObject.getString("name");
                    classify.notice = jsonObject.getString("notice");
                    JSONArray car_share = jsonObject.getJSONArray("car_share");
                    classify.car_share = new String[car_share.length()];
                    for (int k = 0 ; k < car_share.length() ; k++) {
                        classify.car_share[k] = car_share.getString(k);
                    }
                    classifies.add(classify);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                classifies = null;
            }
        }
        return classifies;
    }

    /**
     * Keeps the caller's list reference as given; this class only hands it back.
     */
    public void setSelectGroupLabels(List<GroupLabel> selectGroupLabels) {
        this.selectGroupLabels = selectGroupLabels;

    }

    public List<GroupLabel> getSelectGroupLabels() {
        return selectGroupLabels;
    }

    public void setSelectGroupClassify(GroupClassify groupClassify) {
        selectGroupClassify = groupClassify;
    }

    public GroupClassify getSelectGroupClassify() {
        return selectGroupClassify;
    }

    /**
     * The params are passed to the request unchanged; only the presence of group_id selects the
     * mode.
     */
    public void createGroup(Map<String, String> params) {
        if (groupInterface == null) {
            groupInterface = new GroupInterface(ApplicationConfig.context);
        }
        if (params.containsKey("group_id")) {
            isUpgrade = true;
            // A fresh map means earlier existing-group data is not reused, and until this response
            // arrives the readers return null in this mode.
            groupChangeLables = new HashMap<String, String>();
        } else isUpgrade = false;
        groupInterface.getGroupCreateLable(params, new HttpResponseEntityCallBack<JSONObject>() {

            @Override
            public void onResponse(int stateCode, int serial, int code, String msg,
                                   JSONObject result) {
                // A null result skips parsing, but the event below still fires with the callback's
                // own code and msg.
                if (result != null) {
                    try {
                        if (isUpgrade) {
                            // In this mode the body can carry its own code, given as a string, and
                            // msg; they replace the callback values reported in the event.
                            if (result.has("code")) {
                                code = Integer.parseInt(result.getString("code"));
                                if (result.has("msg")) {
                                    msg = result.getString("msg");
                                }
                            } else {
                                // Arrays are stored back as strings so the readers can parse them
                                // again on demand.
                                if (result.has(LABEL)) {
                                    groupChangeLables.put(LABEL, result.getJSONArray(LABEL).toString());
                                }
                                if (result.has(LEVEL)) {
                                    groupChangeLables.put(LEVEL, result.getJSONArray(LEVEL).toString());
                                }
                                if (result.has(CLASSIFY)) {
                                    groupChangeLables.put(CLASSIFY, result.getJSONArray(CLASSIFY).toString());
                                }
                            }
                        } else {
                            boolean updateLable = false;
                            int currentVer = getGroupVer();
                            // The callback reads isUpgrade when the response arrives. Example:
                            // stored 0 means save; stored 3 with response 3 means skip; stored 3
                            // with response 4 means save.
                            if (currentVer == 0) {
                                updateLable = true;
                            } else {
                                int newVer = result.getInt(VER);
                                if (getGroupVer() != newVer) {
                                    updateLable = true;
                                }
                            }
                            //如果标签版本号已经更新。就将新标签保存到本地。
                            if (updateLable) {
                                SharedPreferences.Editor editor = getCreateGroupPreferences().edit();
                                // If the response has no ver, getInt throws, the catch below
                                // swallows it and nothing is committed.
                                editor.putInt(VER, result.getInt(VER));
                                // Arrays missing from the response leave the previously stored
                                // values in place, so a newer version can sit beside older arrays.
                                if (result.has(LABEL)) {
                                    editor.putString(LABEL, result.getJSONArray(LABEL).toString());
                                }
                                if (result.has(LEVEL)) {
                                    editor.putString(LEVEL, result.getJSONArray(LEVEL).toString());
                                }
                                if (result.has(CLASSIFY)) {
                                    editor.putString(CLASSIFY, result.getJSONArray(CLASSIFY).toString());
                                }
                                editor.commit();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Fired whether parsing succeeded or not, with the code as a String first and msg
                // second.
                fireEvent(LOAD_CREATE_GORUP_DATA, new Object[]{code + "", msg});
            }

        });
    }

    /**
     * An inner class, so each instance belongs to a GroupLogic instance.
     */
    public class GroupLabel {
        public int id;
        public String name;

        @Override
        public boolean equals(Object o) {
            if (o instanceof GroupLabel) {
                GroupLabel temp = (GroupLabel) o;
                // Equality by id and name lets a selected label match its counterpart in a freshly
                // parsed list by value.
                return temp.id == id && temp.name.equals(name);
            }
            return false;
        }
    }

    public class GroupLevel {
        public int id;
        public String name;
        public String upper;
        public String remark;
        public String notice;
        /**
         * Stays null when the level's JSON had no classify array.
         */
        private List<GroupClassify> mCategories;

        public List<GroupClassify> getCategories() {
            return mCategories;
        }

        public void setCategories(List<GroupClassify> categories) {
            mCategories = categories;
        }
    }

    public class GroupClassify {
        public int id;
        public String name;
        public String notice;
        /**
         * One string per element of the car_share JSON array, in the same order.
         */
        public String[] car_share;

    }

}
