/*
 * Resolves interface addresses by key from a local InterfaceTable cache and refreshes that cache
 * from a configuration endpoint. requetConfigUrl is the entry point: it answers from the table
 * when the saved "stamptime" preference is under a day old and the key has a value, otherwise it
 * calls requestConfigUrls. That method fetches the list, has handlerConfigUrls replace the table
 * and save the new stamp, then looks the key up again and answers through SearchCallBack.
 * requestIdiagConfigUrls first runs two IP lookups to pick the area sent by
 * getConfigUrlsRequestUrl, then always falls through to requestConfigUrls.
 */
package com.renvenix.golo3.config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.renvenix.golo3.db.InterfaceTable;
import com.renvenix.golo3.http.HttpMsgCenter;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance owns one table helper and one area code, so an area detected by
 * requestIdiagConfigUrls only affects later requests made through the same instance.
 */
public class InterfaceDao {
    /**
     * Area code sent when the table holds no area or ApplicationConfig.switchable is set; starts
     * as "1", and requestIdiagConfigUrls changes it to "2" for a country other than CN, never
     * back.
     */
    private  String area = "1";
    /**
     * Key/value table of interface addresses that every lookup and refresh in this class reads and
     * rewrites.
     */
    private InterfaceTable mHelper = new InterfaceTable();

    /**直接读取SQ数据库，不起线程
     * @param action 接口标识
     */
    public String getInterfaceNoThread(String action){
       // Synchronous read on the caller's thread; unlike requetConfigUrl it never checks the stamp
       // age or starts a refresh, so it returns whatever the table currently holds.
       return mHelper.searchValue4Key(action);
    }


    /**
     * @param action 接口标识
     * @param callBack 按标识解析配置地址后的回调
     */
    public void requetConfigUrl(String action, final SearchCallBack callBack){
        // The last refresh time lives in the default shared preferences under "stamptime";
        // handlerConfigUrls is the only code here that writes it.
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(ApplicationConfig.context);
        // Defaults to 0 when never saved, so the first call sees an age far over a day and
        // refreshes.
        long oldstamptime = shared.getLong("stamptime", 0);
        final long newstamptime = System.currentTimeMillis();
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day, which fits in int before widening to
        // long; a stamp saved 25 hours ago gives 90,000,000 and forces a refresh.
        if (newstamptime - oldstamptime > 24 * 60 * 60 * 1000) {
            requestConfigUrls(action,newstamptime, callBack);
        } else {
            // 使用数据库的地址
            String baseUrl = mHelper.searchValue4Key(action);
            // A fresh stamp is not enough: a key that the last refresh did not deliver still
            // triggers a network refresh.
            if (TextUtils.isEmpty(baseUrl)) {
                // 没有地址，就去更新 & 成功了就添加action & 失败报错;
                requestConfigUrls(action,newstamptime, callBack);
            } else {
                StringBuilder url = new StringBuilder(baseUrl);
                // Only the login address carries extra data: the cached config version and area
                // are appended comma-separated, empty when absent, so base "x", version "1.2",
                // area "1" gives "x,1.2,1", and with neither stored it gives "x,,". The refresh
                // path builds the same string, so both must stay in step.
                if (action.equals(InterfaceConfig.LOGIN)) {
                    String config_no = mHelper.searchValue4Key(InterfaceConfig.CONFIG_NO);
                    url.append(",").append(TextUtils.isEmpty(config_no) ? "": config_no);
                    String config_area = mHelper.searchValue4Key(InterfaceConfig.CONFIG_AREA);
                    url.append(",").append(TextUtils.isEmpty(config_area) ? "": config_area);
                }
                // Answered synchronously on the caller's thread here, whereas the refresh path
                // answers asynchronously.
                callBack.searchActionSuccess(url.toString());
            }
        }
    }

    /***
     * 请求配置地址并更新数据库，同时保存本次请求的时间
     */
    public void requestConfigUrls(String action,Long newstamptime, final SearchCallBack callBack) {
        // The newstamptime passed in is the value saved on success, so the stamp marks when the
        // refresh was started, not when it finished.
        HttpMsgCenter.builder(ApplicationConfig.context).getHttpUtils().send(
                HttpRequest.HttpMethod.GET, getConfigUrlsRequestUrl(),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(final ResponseInfo<String> responseInfo) {
                        // Decoding, table replacement and the follow-up lookup run on a task
                        // thread from ThreadPoolManager, and every answer from this branch is
                        // posted through ApplicationConfig.handler rather than called directly.
                        ThreadPoolManager.getInstance(InterfaceDao.class.getName()).startTaskThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        JSONMsg msg = new JSONMsg();
                                        try {
                                            // A body that is not JSON throws here and ends in the
                                            // catch below, which reports failure without touching
                                            // the table or the stamp.
                                            msg.decode(new JSONObject(responseInfo.result));
                                            // Only code 0 with a data object rewrites the table;
                                            // any other code keeps the old entries, so a key that
                                            // was already cached still succeeds with its old
                                            // value.
                                            if (msg.getCode() == 0) {
                                                JSONObject jsonObject = msg.getJsonObject();
                                                if (jsonObject != null) {
                                                    handlerConfigUrls(jsonObject,newstamptime);
                                                }
                                            }

                                            // With an empty action the refresh itself is the goal,
                                            // and success is reported with an empty address
                                            // whatever code the server returned.
                                            if (!TextUtils.isEmpty(action)){
                                                String baseUrl = mHelper.searchValue4Key(action);
                                                // A key still missing after the refresh is reported
                                                // as a failure.
                                                if (TextUtils.isEmpty(baseUrl)){
                                                    ApplicationConfig.handler.post(
                                                            new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    callBack.searchActionFaile();
                                                                }
                                                            }
                                                    );
                                                }else{
                                                    final StringBuilder url = new StringBuilder(
                                                            baseUrl);
                                                    // Same login suffix as in requetConfigUrl, read
                                                    // after the refresh so it reflects any version and
                                                    // area just stored.
                                                    if (action.equals(InterfaceConfig.LOGIN)) {
                                                        String config_no = mHelper.searchValue4Key(InterfaceConfig.CONFIG_NO);
                                                        url.append(",")
                                                                .append(TextUtils.isEmpty(config_no) ? ""
                                                                        : config_no);
                                                        String config_area = mHelper.searchValue4Key(InterfaceConfig.CONFIG_AREA);
                                                        url.append(",")
                                                                .append(TextUtils.isEmpty(config_area) ? ""
                                                                        : config_area);
                                                    }
                                                    ApplicationConfig.handler.post(
                                                            new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    callBack.searchActionSuccess(url.toString());
                                                                }
                                                            }
                                                    );
                                                }

                                            }else{
                                                ApplicationConfig.handler.post(
                                                        new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                callBack.searchActionSuccess("");
                                                            }
                                                        }
                                                );
                                            }
                                        } catch (Exception e) {
                                            // Catches JSON errors from decoding and from
                                            // handlerConfigUrls; for a reply lacking "urls",
                                            // "area" or "version", neither the table nor the stamp
                                            // changes, so the next requetConfigUrl tries again.
                                            ApplicationConfig.handler.post(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            callBack.searchActionFaile();
                                                        }
                                                    }
                                            );
                                        }
                                    }
                                }
                        );
                    }
                    @Override
                    public void onFailure(HttpException error,
                                          String msg) {
                       // Network failure is reported directly from the HTTP callback, not posted
                       // through the handler like the other outcomes.
                       callBack.searchActionFaile();
                    }
        });
    }

    /**
     * Determines the device's region before refreshing: it asks one IP lookup service for the
     * public address and a second for that address's country, sets area to "2" for any country
     * other than CN, then calls requestConfigUrls. Every failure or malformed reply along the way
     * skips straight to requestConfigUrls with area left as it was.
     */
    public void requestIdiagConfigUrls(String action,Long newstamptime, final SearchCallBack callBack){
        HttpMsgCenter.builder(ApplicationConfig.context).getHttpUtils().send(
                HttpRequest.HttpMethod.GET, "http://pv.sohu.com/cityjson?ie=utf-8",
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(final ResponseInfo<String> responseInfo) {
                        if(!StringUtils.isEmpty(responseInfo.result)) {
                            String ipcip = "";//本机IP
                            // The first reply holds a JSON object after " = "; the segment after
                            // the first separator is parsed, and a reply without the separator
                            // parses an empty string, which throws and falls through to the plain
                            // refresh.
                            String[] ipStrings=responseInfo.result.split(" = ");
                            try {
                                JSONObject jsonObject = new JSONObject(ipStrings.length > 1 ? ipStrings[1] : "");
                                // Only a non-empty "cip" value leads to the country lookup;
                                // otherwise the refresh runs with the current area.
                                if (jsonObject.has("cip")&&!StringUtils.isEmpty(jsonObject.getString("cip"))) {
                                    ipcip=jsonObject.getString("cip");
                                    String ipurl="http://ip.taobao.com/service/getIpInfo.php?ip="+ipcip;
                                    HttpMsgCenter.builder(ApplicationConfig.context).getHttpUtils().send(
                                            HttpRequest.HttpMethod.GET, ipurl,
                                            new RequestCallBack<String>() {
                                                @Override
                                                public void onSuccess(final ResponseInfo<String> responseInfo) {
                                                    if (!StringUtils.isEmpty(responseInfo.result)) {
                                                        try {
                                                            JSONObject json = new JSONObject(responseInfo.result);
                                                            if (json != null && json.has("data")) {
                                                                JSONObject jsonData = json.getJSONObject("data");
                                                                if(jsonData!=null&&jsonData.has("country_id")){
                                                                    String  iso=  jsonData.getString("country_id");
                                                                    // Compared case-insensitively, so "cn" also keeps
                                                                    // the area unchanged, while any other code,
                                                                    // including an empty one, switches it to "2".
                                                                    if(!"CN".equalsIgnoreCase(iso)){
                                                                        area="2";
                                                                    }
                                                                }
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    // Runs whether or not the country could be read, so
                                                    // the refresh never depends on this lookup
                                                    // succeeding.
                                                    requestConfigUrls(action,newstamptime,callBack);
                                                }
                                                @Override
                                                public void onFailure(HttpException error,
                                                                      String msg) {
                                                    requestConfigUrls(action,newstamptime,callBack);
                                                   }
                                            }
                                    );
                                } else {
                                    requestConfigUrls(action,newstamptime,callBack);
                                }
                            } catch (JSONException e) {
                                requestConfigUrls(action,newstamptime,callBack);
                                e.printStackTrace();
                            }
                        }else{
                            requestConfigUrls(action,newstamptime,callBack);
                        }
                    }
                    @Override
                    public void onFailure(HttpException error,
                                          String msg) {
                        requestConfigUrls(action,newstamptime,callBack);
                    }
                });
    }

    /**
     * 获取配置URL的接口地址
     *
     **/
    private  String getConfigUrlsRequestUrl() {
        // Builds the config-list request from the cached version and area, so the server sees what
        // the device currently holds. Only a null value, not an empty one, or
        // ApplicationConfig.switchable being set, sends version "0.0.0" and the in-memory area
        // instead.
        String config_no = mHelper.searchValue4Key(InterfaceConfig.CONFIG_NO);
        String config_area = mHelper.searchValue4Key(InterfaceConfig.CONFIG_AREA);
        if(config_no==null||ApplicationConfig.switchable){
            config_no= "0.0.0";
        }
        if(config_area==null||ApplicationConfig.switchable){
            config_area=area;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(InterfaceConfig.CONFIG_NO, config_no);
        params.put("area", config_area);
        // user_id is added only when a user id is set.
        if(!TextUtils.isEmpty(ApplicationConfig.getUserId())){
            params.put("user_id", ApplicationConfig.getUserId());
        }
        // The endpoint is ApplicationConfig.cur_path followed by the CONFIG_URLS action;
        // HttpParamsUtils.getRequestUrl then combines it with the parameters.
        StringBuffer mBaseUrl = new StringBuffer(ApplicationConfig.cur_path)
                .append("/?action=").append(InterfaceConfig.CONFIG_URLS);
        String httpUrl = HttpParamsUtils.getRequestUrl(0,
                mBaseUrl.toString(), params);
        return httpUrl;
    }

	/**
	 * 处理获得的公共信息
	 * @param jsonObject
	 * @throws Exception
	 */
    private  void handlerConfigUrls(JSONObject jsonObject,Long newstamptime) throws Exception {
        // Replaces the whole table with the server's list and adds the server's area and version
        // as key/value entries, so getConfigUrlsRequestUrl and the login suffix can read them. It
        // then refreshes the avatar base paths and only after that saves the stamp.
        if (jsonObject == null) return;
        List<JSONObject> list = new ArrayList<JSONObject>();
        // getJSONArray and getString throw when "urls", "area" or "version" is missing, which
        // aborts before the table is cleared.
        JSONArray urlJSON = jsonObject.getJSONArray("urls");
        int length = urlJSON.length();
        for (int i = 0; i < length; i++) {
            list.add(urlJSON.getJSONObject(i));
        }
        list.add(new JSONObject().put("key", InterfaceConfig.CONFIG_AREA).put("value", jsonObject.getString("area")));
        list.add(new JSONObject().put("key", InterfaceConfig.CONFIG_NO).put("value", jsonObject.getString("version")));
        try {
            // Delete followed by insert replaces rather than merges, so keys the server dropped
            // disappear; errors from either step are ignored, and the stamp is still written
            // below.
            mHelper.deleteTable();
            mHelper.insertArray(list);
        } catch (Exception e) {}
        // 普通用户的头像相对路径，从数据库中读取
        ApplicationConfig.BASE_FILE_URL_SHENGZHEN = mHelper.searchValue4Key(InterfaceConfig.AVATAR_PATH_SHENGZHENG);
        ApplicationConfig.BASE_FILE_URL_USA = mHelper.searchValue4Key(InterfaceConfig.AVATAR_PATH_USA);
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(ApplicationConfig.context);
        SharedPreferences.Editor editor = shared.edit();
        // Written last, with commit, so the day-long cache window only starts once the table write
        // has been attempted; requetConfigUrl compares against this value.
        editor.putLong("stamptime", newstamptime);
        editor.commit();
    }
}
