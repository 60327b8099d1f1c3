/*
 * Fetches car-group data for discovery: nearby groups, keyword search results and a group's
 * bulletin. Each public method first passes an InterfaceConfig key to searchAction. When
 * searchActionSuccess receives the endpoint url, the method POSTs the caller's params with the
 * inherited http client. Each path then ends in a HttpResponseEntityCallBack call carrying a
 * status, a result code, the server message and the payload. The nearby and search calls turn each
 * element of the response array into a model object, while the bulletin call hands back the raw
 * JSONArray.
 */
package com.renvenix.golo3.interfaces.im.group.interfaces;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupNearbyData;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupSearchResultData;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.StringUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现群组接口
 **/
public class DiscoverCarGroupInterface extends BaseInterface {
    /**
     * The nearby and search requests pass this context to http.send, while the bulletin request
     * sends without it.
     */
    public DiscoverCarGroupInterface(Context context) {
        super(context);
    }

    /**
     * Reports status 4 with code 100003 and a filled list, 100002 with null when the array is
     * empty or missing, or -20 when the server code is non-zero. Status 3 comes with -10 for a
     * parse failure, -20 for an HTTP failure and -30 when the url lookup fails. For example, a
     * reply with code 0 and "[]" yields (4, 0, 100002, msg, null).
     */
    public void getCarGroupNearby(final Map<String, String> params, final boolean enabled, final HttpResponseEntityCallBack<List<CarGroupNearbyData>> callback) {
        searchAction(InterfaceConfig.LBS_GROUP, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                RequestParams requestParams = new RequestParams();
                // Null params are accepted and simply produce a request with no body fields.
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        String value = entry.getValue();
                        // Entries whose value is null or "" are left out of the body rather than
                        // sent empty.
                        if (!TextUtils.isEmpty(value))
                            requestParams.addBodyParameter(entry.getKey(), value);
                    }
                }
                // The flag is set on the static sHttpCache for the POST method, not on this one
                // request, so it stays in force for later POST sends until changed.
                HttpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.POST, enabled);
                http.send(context, HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONMsg jsonMsg = new JSONMsg();
                        try {
                            // decode fills the code, message and data array that the branches
                            // below read.
                            JSONObject obj = new JSONObject(responseInfo.result);
                            jsonMsg.decode(obj);
                            // Stays null unless the array has elements, so callers get null both
                            // for an empty reply and for a server-side error code.
                            List<CarGroupNearbyData> result = null;
                            // Only code 0 builds a list; any other code reports status 4 with -20
                            // and passes on the server message.
                            if (jsonMsg.getCode() == 0) {
                                JSONArray arrayData = jsonMsg.getJsonArray();
                                if (arrayData != null && arrayData.length() > 0) {
                                    result = new ArrayList<>();
                                    for (int i = 0; i < arrayData.length(); i++) {
                                        JSONObject objData = arrayData.getJSONObject(i);
                                        if (objData != null) {
                                            CarGroupNearbyData data = new CarGroupNearbyData();
                                            // Every field is optional, and a missing key leaves
                                            // the model's default value in place.
                                            if (objData.has("avatar_thumb"))
                                                data.setAvatar_thumb(objData.getString("avatar_thumb"));
                                            if (objData.has("dis")) {
                                                String dis = objData.getString("dis");
                                                // "1.5" becomes 1.5f, while "" or the text "null"
                                                // store -1, which marks an unknown distance.
                                                if (!"".equals(dis) && !"null".equals(dis))
                                                    data.setDis(Float.parseFloat(dis));
                                                else
                                                    data.setDis(-1);
                                            }
                                            if (objData.has("group_id"))
                                                data.setGroup_id(objData.getString("group_id"));
                                            if (objData.has("lat")) {
                                                String lat = objData.getString("lat");
                                                // 360 lies outside the latitude range of ±90 and the
                                                // longitude range of ±180, so it cannot be mistaken
                                                // for a real coordinate.
                                                if (!"".equals(lat) && !"null".equals(lat))
                                                    data.setLat(Double.parseDouble(lat));
                                                else
                                                    data.setLat(360d);
                                            }
                                            if (objData.has("lon")) {
                                                String lon = objData.getString("lon");
                                                if (!"".equals(lon) && !"null".equals(lon))
                                                    data.setLon(Double.parseDouble(lon));
                                                else
                                                    data.setLon(360d);
                                            }
                                            if (objData.has("name"))
                                                data.setName(objData.getString("name"));
                                            if (objData.has("standard"))
                                                data.setStandard(objData.getString("standard"));
                                            if (objData.has("type"))
                                                data.setType(objData.getString("type"));
                                            if (objData.has("level"))
                                                data.setLevel(objData.getString("level"));
                                            if (objData.has("classify"))
                                                data.setClassify(objData.getString("classify"));
                                            // count_member has no empty check, so "" throws
                                            // NumberFormatException and the whole reply goes to
                                            // -10. count_car_share is skipped when empty.
                                            if (objData.has("count_member"))
                                                data.setNumber(Integer.parseInt(objData.getString("count_member")));
                                            if (objData.has("count_car_share") && !StringUtils.isEmpty(objData.getString("count_car_share")))
                                                data.setCount_car_share(Integer.parseInt(objData.getString("count_car_share")));
                                            if (objData.has("des")) {
                                                data.setDes(objData.getString("des"));
                                            }
                                            if (objData.has("lable")) {
                                                // The "lable" array is copied as strings; an empty
                                                // array leaves the label unset instead of storing an
                                                // empty list.
                                                JSONArray arrayLabel = objData.getJSONArray("lable");
                                                if (arrayLabel != null && arrayLabel.length() > 0) {
                                                    List<String> labels = new ArrayList<>();
                                                    for (int k = 0; k < arrayLabel.length(); k++) {
                                                        labels.add(arrayLabel.getString(k));
                                                    }
                                                    data.setLabel(labels);
                                                }
                                            }
                                            result.add(data);
                                        }
                                    }
                                    // Reached only when the data array had elements, so 100003
                                    // always comes with a list.
                                    callback.onResponse(4, 0,
                                            100003, jsonMsg.getMsg(), result);
                                } else
                                    callback.onResponse(4, 0,
                                            100002, jsonMsg.getMsg(), result);
                            } else {
                                callback.onResponse(4, 0,
                                        -20,
                                        jsonMsg.getMsg(), result);
                            }
                        } catch (JSONException | NumberFormatException e) {
                            // A bad JSON body or a NumberFormatException from dis, lat, lon or the
                            // count fields reports status 3 with code -10.
                            e.printStackTrace();
                            callback.onResponse(3, 0, -10, null, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Shares code -20 with a non-zero server code, so callers tell the two
                        // apart by status (3 here, 4 there).
                        callback.onResponse(3, 0, -20, null, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                // The endpoint could not be resolved, so no request is sent.
                callback.onResponse(3, 0, -30, null, null);
            }
        });
    }

    /**
     * Unlike the nearby call, every entry is sent, including empty values. params must not be
     * null, since its entries are read without a check, and the same map also feeds the url. The
     * result codes match the nearby call.
     */
    public void getCarGroupSearchResult(final Map<String, String> params, final boolean enabled, final HttpResponseEntityCallBack<List<CarGroupSearchResultData>> callback) {
        searchAction(InterfaceConfig.GROUP_SEARCH, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                RequestParams requestParams = new RequestParams();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    requestParams.addBodyParameter(entry.getKey(), entry.getValue());
                }
                HttpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.POST, enabled);
                // The url is rebuilt from params by getRequestUrl in mode 1 before sending, while
                // the body still carries the same params.
                url = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(context, HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONMsg jsonMsg = new JSONMsg();
                        // Declared outside the try, but the catch still reports null rather than
                        // any partly built list.
                        List<CarGroupSearchResultData> result = null;
                        try {
                            JSONObject obj = new JSONObject(responseInfo.result);
                            jsonMsg.decode(obj);
                            if (jsonMsg.getCode() == 0) {
                                JSONArray arrayData = jsonMsg.getJsonArray();
                                if (arrayData != null && arrayData.length() > 0) {
                                    result = new ArrayList<>();
                                    for (int i = 0; i < arrayData.length(); i++) {
                                        JSONObject objData = arrayData.getJSONObject(i);
                                        // Unlike the nearby call, the catch below takes any
                                        // Exception, so a runtime failure while building an entry
                                        // also reports -10.
                                        CarGroupSearchResultData data = new CarGroupSearchResultData();
                                        if (objData.has("group_id"))
                                            data.setGroup_id(objData.getString("group_id"));
                                        if (objData.has("name"))
                                            data.setName(objData.getString("name"));
                                        if (objData.has("avatar_thumb"))
                                            data.setAvatar_thumb(objData.getString("avatar_thumb"));
                                        if (objData.has("avatar_drive"))
                                            data.setAvatar_drive(objData.getString("avatar_drive"));
                                        if (objData.has("des"))
                                            data.setDes(objData.getString("des"));
                                        if (objData.has("level"))
                                            data.setLevel(objData.getString("level"));
                                        if (objData.has("classify"))
                                            data.setClassify(objData.getString("classify"));
                                        if (objData.has("count_member"))
                                            data.setCount_member(Integer.parseInt(objData.getString("count_member")));
                                        // As in the nearby call, an empty count_car_share is
                                        // skipped while count_member must parse.
                                        if (objData.has("count_car_share") && !StringUtils.isEmpty(objData.getString("count_car_share")))
                                            data.setCount_car_share(Integer.parseInt(objData.getString("count_car_share")));
                                        if (objData.has("lable")) {
                                            JSONArray arrayLabel = objData.getJSONArray("lable");
                                            if (arrayLabel != null && arrayLabel.length() > 0) {
                                                List<String> labels = new ArrayList<>();
                                                for (int k = 0; k < arrayLabel.length(); k++) {
                                                    labels.add(arrayLabel.getString(k));
                                                }
                                                data.setLabel(labels);
                                            }
                                        }
                                        result.add(data);
                                    }
                                    // At least one entry was read, so 100003 comes with a
                                    // non-empty list; an empty array gives 100002 with null.
                                    callback.onResponse(4, 0,
                                            100003, jsonMsg.getMsg(), result);
                                } else
                                    callback.onResponse(4, 0,
                                            100002, jsonMsg.getMsg(), result);
                            } else {
                                callback.onResponse(4, 0,
                                        -20, jsonMsg.getMsg(), result);
                            }
                        } catch (Exception e) {
                            // Covers JSONException, NumberFormatException and any other exception
                            // from parsing alike.
                            e.printStackTrace();
                            callback.onResponse(3, 0, -10, null, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callback.onResponse(3, 0, -20, null, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                callback.onResponse(3, 0, -30, null, null);
            }
        });
    }

    /**
     * 获取群公告
     */
    public void getCarGroupBulletin(final Map<String, String> params, final HttpResponseEntityCallBack<JSONArray> callBack) {
        // Takes no cache flag, so the shared POST cache setting is left as the last call set it.
        // The server code is not checked: whatever array decode finds is returned, with the
        // server's own code passed through.
        searchAction(InterfaceConfig.GROUP_GET_BULLETIN, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                // The url comes from getRequestUrl with mode 1, and the body from
                // getRequestParams, both built from the same params.
                String getBulletinUrl = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(HttpRequest.HttpMethod.POST, getBulletinUrl, HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                JSONArray result = null;
                                JSONMsg jsonMsg = new JSONMsg();
                                // 4: parsed, 6: malformed JSON, 3: any other error
                                int status = 3;
                                try {
                                    jsonMsg.decode(new JSONObject(responseInfo.result));
                                    // May be null when the reply carries no array, and it is
                                    // returned whatever the server code says.
                                    result = jsonMsg.getJsonArray();
                                    status = 4;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    status = 6;
                                } finally {
                                    // Running in finally, the callback fires after both a clean
                                    // decode and a JSONException. After malformed JSON the code
                                    // and message are whatever jsonMsg held before decode, and the
                                    // result is null.
                                    callBack.onResponse(status, 0, jsonMsg.getCode(), jsonMsg.getMsg(), result);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // This method uses -1 for both HTTP and lookup failures, where the
                                // other two methods use -20 and -30.
                                callBack.onResponse(3, 0, -1, null, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                // The lookup failed, so no request is sent and the caller gets status 3 with -1.
                callBack.onResponse(3, 0, -1, null, null);
            }
        });
    }
}
