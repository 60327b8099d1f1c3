/*
 * Fetches lists from a location service and clears the user's stored location, each in two
 * asynchronous stages: nearby users, recommended and own technicians, friends, friends on the
 * road, nearby cars and nearby shops. First the inherited searchAction turns an endpoint key into
 * a URL and answers through SearchCallBack. Then the request goes out on the inherited http
 * client, as a POST with form parameters or as a GET. Each response is decoded into a JSONMsg, its
 * array mapped element by element into model objects, and the outcome passed to
 * HttpResponseEntityCallBack.onResponse with a state code.
 */
package com.renvenix.golo3.interfaces.map.interfaces;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.map.model.LBSNearByUserInfo;
import com.renvenix.golo3.interfaces.map.model.LBSOnroadUserInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.UserFaceUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import message.tools.LogUtilMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no instance fields, so calls share nothing but the context and http client inherited
 * from BaseInterface, and any number of requests may be in flight at once. Every public method
 * reports through onResponse(state, 0, serverCode, message, data). The states used are 4 for a
 * parsed list, 7 for an empty or missing array, 3 for a server refusal or a failed request, 5 for
 * an unparseable body, and 6 only for a refused on-road query.
 */
public class FindInterface extends BaseInterface {

    /**
     * Hands the context to BaseInterface; the context and http used by every request below are
     * reached unqualified, so they come from there.
     */
    public FindInterface(Context context) {
        super(context);
    }

    private static final String TAG = "xsl";

    /**
     * 获取GOLO用户信息
     *
     * @param inParams
     * @param no_offline_tech
     * @param callBack
     */
    public void getGoloUserinfo(final Map<String, String> inParams, final boolean no_offline_tech, final HttpResponseEntityCallBack<List<LBSNearByUserInfo>> callBack) {
        // Resolves LBS_PEOPLE, posts inParams and returns the users found. When no_offline_tech is
        // true, only entries whose status is "1" or "2" are kept. Once a response arrives, the
        // callback always gets a non-null list, even on state 3, 5 or 7. On a network failure or a
        // failed URL lookup it gets a null list, so callers must handle both.
        searchAction(InterfaceConfig.LBS_PEOPLE, new SearchCallBack() {

            // Runs only after searchAction has produced the endpoint URL, so no request exists
            // before this point; the received url is replaced by the full request URL.
            @Override
            public void searchActionSuccess(String url) {
                // The same parameter map feeds the URL here and the POST body on the next line.
                // The first argument is 1 in every POST call in this class and 0 in the two GET
                // calls, so keep the pair consistent if the method is changed.
                url = HttpParamsUtils.getRequestUrl(1, url, inParams);
                // The RequestCallBack below receives either onSuccess with the raw body or
                // onFailure, never both, and each path ends in exactly one onResponse call.
                http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(inParams), new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // msg holds the state that the finally block reports. list is created
                        // before parsing so that every outcome of onSuccess, including a parse
                        // error, hands the caller a non-null list.
                        JSONMsg msg = new JSONMsg();
                        List<LBSNearByUserInfo> list = new ArrayList<LBSNearByUserInfo>();
                        try {
                            // A body that isn't valid JSON throws here and skips straight to state
                            // 5, reporting whatever code and message the undecoded JSONMsg holds.
                            msg.decode(new JSONObject(responseInfo.result));
                            // Only a server code of 0 counts as success; any other code falls to
                            // state 3 with an empty list.
                            if (msg.getCode() == 0) {
                                JSONArray array = msg.getJsonArray();

                                // A missing or empty array becomes state 7. The return still runs
                                // the finally block, so the caller gets onResponse(7, 0, 0,
                                // message, empty list) rather than no call at all.
                                if (array == null || array.length() <= 0) {
                                    msg.setStateCode(7);
                                    return;
                                }

                                // Each array element becomes one LBSNearByUserInfo. Every setter
                                // is guarded by has(), so a key absent from an element leaves that
                                // field at the model's default instead of failing.
                                for (int i = 0; i < array.length(); i++) {
                                    // getJSONObject throws JSONException for an element that isn't
                                    // an object, which aborts the whole loop with state 5.
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    LBSNearByUserInfo info = new LBSNearByUserInfo();
                                    if (null != jsonObject) {
                                        if (jsonObject.has("user_id")) {
                                            info.setUser_id(jsonObject.getString("user_id"));
                                        }
                                        if (jsonObject.has("nick_name")) {
                                            info.setNick_name(jsonObject.getString("nick_name"));
                                        }
                                        if (jsonObject.has("signature")) {
                                            info.setSignature(jsonObject.getString("signature"));
                                        }
                                        if (jsonObject.has("sex")) {
                                            // getInt and getDouble throw if the value can't be
                                            // read as a number, so one bad sex, roles, lon, lat or
                                            // dis value ends parsing with state 5.
                                            info.setSex(jsonObject.getInt("sex"));
                                        }
                                        if (jsonObject.has("roles")) {
                                            info.setRoles(jsonObject.getInt("roles"));
                                        }
                                        if (jsonObject.has("phone")) {
                                            info.setPhone(jsonObject.getString("phone"));
                                        }
                                        if (jsonObject.has("status")) {
                                            info.setStatus(jsonObject.getString("status"));
                                        }
                                        if (jsonObject.has("face_ver")) {
                                            info.setFace_ver(jsonObject.getString("face_ver"));
                                        }
                                        if (jsonObject.has("reg_zone")) {
                                            info.setReg_zone(jsonObject.getString("reg_zone"));
                                        }
                                        if (jsonObject.has("is_friend")) {
                                            info.setIs_friend(jsonObject.getString("is_friend"));
                                        }
                                        if (jsonObject.has("lon")) {
                                            info.setLon(jsonObject.getDouble("lon"));
                                        }
                                        if (jsonObject.has("lat")) {
                                            info.setLat(jsonObject.getDouble("lat"));
                                        }
                                        if (jsonObject.has("dis")) {
                                            info.setDis(jsonObject.getDouble("dis"));
                                        }
                                        if (jsonObject.has("sex")) {
                                            info.setSex(jsonObject.getInt("sex"));
                                        }
                                        if (jsonObject.has("car_flag")) {
                                            info.setCar_flag(jsonObject.getString("car_flag"));
                                        }
                                        if (jsonObject.has("skill")) {
                                            info.setSkill(jsonObject.getString("skill"));
                                        }
                                        // public_name and car_name are copied only when non-empty,
                                        // so an empty string from the server never overwrites the
                                        // model's default.
                                        if (jsonObject.has("public_name") && !TextUtils.isEmpty(jsonObject.getString("public_name"))) {
                                            info.setPublic_name(jsonObject.getString("public_name"));
                                        }
                                        if (jsonObject.has("car_name") && !TextUtils.isEmpty(jsonObject.getString("car_name"))) {
                                            info.setCar_name(jsonObject.getString("car_name"));
                                        }
                                        // Every entry is fully parsed before the filter decides
                                        // whether to keep it. For example, statuses "1", "0" and
                                        // "2" with no_offline_tech true give a list of two
                                        // entries; with it false all three are kept.
                                        if (no_offline_tech) {
                                            if (info.getStatus().equals("1") || info.getStatus().equals("2")) {
                                                list.add(info);
                                            }
                                        } else {
                                            list.add(info);
                                        }
                                    }
                                }
                                // State 4 is set even when the filter removed every entry, so
                                // three entries with status "0" give state 4 and an empty list,
                                // not state 7.
                                msg.setStateCode(4);
                            } else {
                                // A non-zero server code gives state 3 with an empty list, but
                                // unlike onFailure it passes the server's own code and message
                                // through.
                                msg.setStateCode(3);
                            }

                        } catch (JSONException e) {
                            // Entries added before the failing element stay in the list, so a
                            // state-5 callback can carry a partial result.
                            e.printStackTrace();
                            // Only JSONException is caught here; any other exception escapes
                            // onSuccess after the finally block has already reported.
                            msg.setStateCode(5);
                        } finally {
                            // The single reporting point for every outcome of onSuccess: state 4,
                            // 3, 5, or 7 after the early return.
                            callBack.onResponse(msg.getStateCode(), 0, msg.getCode(), msg.getMsg(), list);
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A transport failure reports state 3 like a server refusal, but with code
                        // -1 and a null list, which is how the two can be told apart.
                        callBack.onResponse(3, 0, -1, null, null);
                    }

                });
            }

            @Override
            public void searchActionFaile() {
                // URL lookup failed, so no request was sent; reported exactly like a transport
                // failure.
                callBack.onResponse(3, 0, -1, null, null);
            }
        });

    }

    /**
     * 获取 带技术职能的。
     *
     * @param inParams
     * @param callBack
     */
    public void getRecommendTech(final Map<String, String> inParams, final HttpResponseEntityCallBack<List<LBSNearByUserInfo>> callBack) {
        // Same flow as getGoloUserinfo against TECH_REC_PTECH, but with no status filter and fewer
        // fields read: no car_flag, skill, public_name or car_name.
        searchAction(InterfaceConfig.TECH_REC_PTECH, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                // The URL and body are built from the same inParams map, as in the other POST
                // calls.
                url = HttpParamsUtils.getRequestUrl(1, url, inParams);
                http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(inParams), new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // As above, the list exists before parsing so that states 3, 5 and 7 all
                        // deliver a non-null empty or partial list.
                        JSONMsg msg = new JSONMsg();
                        List<LBSNearByUserInfo> list = new ArrayList<LBSNearByUserInfo>();
                        try {
                            msg.decode(new JSONObject(responseInfo.result));
                            if (msg.getCode() == 0) {
                                JSONArray array = msg.getJsonArray();
                                // An empty or missing array returns early with state 7; the
                                // finally block still reports it.
                                if (array == null || array.length() <= 0) {
                                    msg.setStateCode(7);
                                    return;
                                }
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    LBSNearByUserInfo info = new LBSNearByUserInfo();
                                    if (null != jsonObject) {
                                        if (jsonObject.has("user_id")) {
                                            info.setUser_id(jsonObject.getString("user_id"));
                                        }
                                        if (jsonObject.has("nick_name")) {
                                            info.setNick_name(jsonObject.getString("nick_name"));
                                        }
                                        if (jsonObject.has("signature")) {
                                            info.setSignature(jsonObject.getString("signature"));
                                        }
                                        if (jsonObject.has("sex")) {
                                            info.setSex(jsonObject.getInt("sex"));
                                        }
                                        if (jsonObject.has("roles")) {
                                            info.setRoles(jsonObject.getInt("roles"));
                                        }
                                        // The phone field is filled from the key "moblie" here,
                                        // whereas getGoloUserinfo reads "phone"; a response
                                        // carrying only "phone" leaves it at the default.
                                        if (jsonObject.has("moblie")) {
                                            info.setPhone(jsonObject.getString("moblie"));
                                        }
                                        // status is read from "status" with no filtering, so every
                                        // element that is an object reaches the list whatever its
                                        // status.
                                        if (jsonObject.has("status")) {
                                            info.setStatus(jsonObject.getString("status"));
                                        }
                                        if (jsonObject.has("face_ver")) {
                                            info.setFace_ver(jsonObject.getString("face_ver"));
                                        }
                                        if (jsonObject.has("reg_zone")) {
                                            info.setReg_zone(jsonObject.getString("reg_zone"));
                                        }
                                        if (jsonObject.has("is_friend")) {
                                            info.setIs_friend(jsonObject.getString("is_friend"));
                                        }
                                        if (jsonObject.has("lon")) {
                                            info.setLon(jsonObject.getDouble("lon"));
                                        }
                                        if (jsonObject.has("lat")) {
                                            info.setLat(jsonObject.getDouble("lat"));
                                        }
                                        if (jsonObject.has("dis")) {
                                            info.setDis(jsonObject.getDouble("dis"));
                                        }
                                        // Each element that is an object is added; no field is
                                        // required to be present.
                                        list.add(info);
                                    }
                                }
                                // State 4 here always means a non-empty list, since nothing is
                                // filtered out after the empty check.
                                msg.setStateCode(4);
                            } else {
                                msg.setStateCode(3);
                            }

                        } catch (JSONException e) {
                            // Parse errors keep the entries built so far, as in getGoloUserinfo.
                            e.printStackTrace();
                            msg.setStateCode(5);
                        } finally {
                            // Reports every outcome of onSuccess, including the early return for
                            // an empty array.
                            callBack.onResponse(msg.getStateCode(), 0, msg.getCode(), msg.getMsg(), list);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Transport failure: state 3, code -1, null list.
                        callBack.onResponse(3, 0, -1, null, null);
                    }

                });
            }

            @Override
            public void searchActionFaile() {
                // Endpoint lookup failed; no request was sent.
                callBack.onResponse(3, 0, -1, null, null);
            }
        });

    }

    /**
     * 获取 我的小虎队。
     *
     * @param inParams
     * @param callBack
     */
    public void getMyTech(final Map<String, String> inParams, final HttpResponseEntityCallBack<List<LBSNearByUserInfo>> callBack) {
        // Resolves the endpoint from the literal key "tech.my_expert" rather than an
        // InterfaceConfig constant, then posts inParams. Online state goes into status and the
        // face thumbnail into face.
        searchAction("tech.my_expert", new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                // The same map is used for the URL and the POST body.
                url = HttpParamsUtils.getRequestUrl(1, url, inParams);
                http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(inParams), new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONMsg msg = new JSONMsg();
                        List<LBSNearByUserInfo> list = new ArrayList<LBSNearByUserInfo>();
                        try {
                            // The raw body is logged before decoding, so it is recorded even when
                            // the decode below throws.
                            LogUtilMsg.e("getMyTech-------------------", responseInfo.result);
                            msg.decode(new JSONObject(responseInfo.result));
                            if (msg.getCode() == 0) {
                                JSONArray array = msg.getJsonArray();
                                // Empty or missing array: state 7 through the finally block.
                                if (array == null || array.length() <= 0) {
                                    msg.setStateCode(7);
                                    return;
                                }
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    LBSNearByUserInfo info = new LBSNearByUserInfo();
                                    if (null != jsonObject) {
                                        if (jsonObject.has("user_id")) {
                                            info.setUser_id(jsonObject.getString("user_id"));
                                        }
                                        if (jsonObject.has("nick_name")) {
                                            info.setNick_name(jsonObject.getString("nick_name"));
                                        }
                                        if (jsonObject.has("signature")) {
                                            info.setSignature(jsonObject.getString("signature"));
                                        }
                                        if (jsonObject.has("sex")) {
                                            info.setSex(jsonObject.getInt("sex"));
                                        }
                                        if (jsonObject.has("roles")) {
                                            info.setRoles(jsonObject.getInt("roles"));
                                        }
                                        // public_name is copied even when empty here, unlike
                                        // getGoloUserinfo, which skips empty values.
                                        if (jsonObject.has("public_name")) {
                                            info.setPublic_name(jsonObject.getString("public_name"));
                                        }
                                        // The phone field is read from the key "moblie", as in
                                        // getRecommendTech.
                                        if (jsonObject.has("moblie")) {
                                            info.setPhone(jsonObject.getString("moblie"));
                                        }
                                        // status is taken from "is_online" in this method, so what
                                        // getStatus holds depends on which method built the
                                        // object.
                                        if (jsonObject.has("is_online")) {
                                            info.setStatus(jsonObject.getString("is_online"));
                                        }
                                        if (jsonObject.has("face_ver")) {
                                            info.setFace_ver(jsonObject.getString("face_ver"));
                                        }
                                        if (jsonObject.has("reg_zone")) {
                                            info.setReg_zone(jsonObject.getString("reg_zone"));
                                        }
                                        if (jsonObject.has("is_friend")) {
                                            info.setIs_friend(jsonObject.getString("is_friend"));
                                        }
                                        if (jsonObject.has("lon")) {
                                            info.setLon(jsonObject.getDouble("lon"));
                                        }
                                        if (jsonObject.has("lat")) {
                                            info.setLat(jsonObject.getDouble("lat"));
                                        }
                                        if (jsonObject.has("dis")) {
                                            info.setDis(jsonObject.getDouble("dis"));
                                        }
                                        // car_name is copied as is, even when empty.
                                        if (jsonObject.has("car_name")) {
                                            info.setCar_name(jsonObject.getString("car_name"));
                                        }
                                        // face is set only from a non-empty face_thumb. Otherwise
                                        // it keeps the model's default and, unlike
                                        // getNearbyShopList, no URL is derived from user_id,
                                        // face_ver and reg_zone.
                                        if (jsonObject.has("face_thumb") && !TextUtils.isEmpty(jsonObject.getString("face_thumb"))) {
                                            info.setFace(jsonObject.getString("face_thumb"));
                                        }
                                        list.add(info);
                                    }
                                }
                                // Nothing is filtered, so state 4 here always comes with at least
                                // one entry.
                                msg.setStateCode(4);
                            } else {
                                msg.setStateCode(3);
                            }

                        } catch (JSONException e) {
                            // Parse errors keep the entries built so far and report state 5.
                            e.printStackTrace();
                            msg.setStateCode(5);
                        } finally {
                            // Reports every outcome of onSuccess.
                            callBack.onResponse(msg.getStateCode(), 0, msg.getCode(), msg.getMsg(), list);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Transport failure: state 3, code -1, null list.
                        callBack.onResponse(3, 0, -1, null, null);
                    }

                });
            }

            @Override
            public void searchActionFaile() {
                // Endpoint lookup failed; no request was sent.
                callBack.onResponse(3, 0, -1, null, null);
            }
        });

    }

    /**
     * 获取好友信息
     *
     * @param params
     * @param callBack
     */
    public void getGoloFriends(final Map<String, String> params, final HttpResponseEntityCallBack<List<LBSNearByUserInfo>> callBack) {

        // Posts params to LBS_FRIEND and maps each friend into LBSNearByUserInfo. It reads no
        // status, phone, is_friend, public_name or car_name, and it catches every Exception rather
        // than only JSONException.
        searchAction(InterfaceConfig.LBS_FRIEND, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                // The URL and body are built from the same params map.
                url = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(params), new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONMsg msg = new JSONMsg();
                        List<LBSNearByUserInfo> list = new ArrayList<LBSNearByUserInfo>();
                        try {
                            msg.decode(new JSONObject(responseInfo.result));

                            if (msg.getCode() == 0) {

                                JSONArray array = msg.getJsonArray();
                                // An empty friend list is state 7, not state 4 with an empty list;
                                // the finally block still reports it.
                                if (array == null || array.length() <= 0) {
                                    // 列表为空
                                    msg.setStateCode(7);
                                    return;
                                }
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    // The model is created only for non-null elements, so nothing
                                    // is allocated for a skipped element.
                                    if (null != jsonObject) {
                                        LBSNearByUserInfo userLocationInfo = new LBSNearByUserInfo();
                                        if (jsonObject.has("user_id")) {
                                            userLocationInfo.setUser_id(jsonObject.getString("user_id"));
                                        }
                                        if (jsonObject.has("nick_name")) {
                                            userLocationInfo.setNick_name(jsonObject.getString("nick_name"));
                                        }
                                        if (jsonObject.has("signature")) {
                                            userLocationInfo.setSignature(jsonObject.getString("signature"));
                                        }
                                        // getInt throws on a non-numeric sex or roles value, which
                                        // ends parsing with state 5.
                                        if (jsonObject.has("sex")) {
                                            userLocationInfo.setSex(jsonObject.getInt("sex"));
                                        }
                                        if (jsonObject.has("roles")) {
                                            userLocationInfo.setRoles(jsonObject.getInt("roles"));
                                        }
                                        if (jsonObject.has("face_ver")) {
                                            userLocationInfo.setFace_ver(jsonObject.getString("face_ver"));
                                        }
                                        if (jsonObject.has("reg_zone")) {
                                            userLocationInfo.setReg_zone(jsonObject.getString("reg_zone"));
                                        }
                                        // lon, lat and dis are read as doubles; a non-numeric
                                        // value aborts the parse.
                                        if (jsonObject.has("lon")) {
                                            userLocationInfo.setLon(jsonObject.getDouble("lon"));
                                        }
                                        if (jsonObject.has("lat")) {
                                            userLocationInfo.setLat(jsonObject.getDouble("lat"));
                                        }
                                        if (jsonObject.has("dis")) {
                                            userLocationInfo.setDis(jsonObject.getDouble("dis"));
                                        }
                                        if (jsonObject.has("sex")) {
                                            userLocationInfo.setSex(jsonObject.getInt("sex"));
                                        }
                                        if (jsonObject.has("car_flag")) {
                                            userLocationInfo.setCar_flag(jsonObject.getString("car_flag"));
                                        }
                                        // skill and car_flag are copied as is, including empty
                                        // strings.
                                        if (jsonObject.has("skill")) {
                                            userLocationInfo.setSkill(jsonObject.getString("skill"));

                                        }
                                        // Every element that is an object is added, with no
                                        // filter.
                                        list.add(userLocationInfo);
                                    }
                                }
                                // State 4 here always comes with at least one entry.
                                msg.setStateCode(4);
                            } else {
                                // A non-zero server code gives state 3 with the server's code and
                                // message and an empty list.
                                msg.setStateCode(3);
                            }

                        } catch (Exception e) {
                            // Because Exception is caught, any runtime error inside the loop also
                            // becomes state 5 instead of escaping, and the entries built so far
                            // are still delivered.
                            e.printStackTrace();
                            msg.setStateCode(5);
                        } finally {
                            // Reports every outcome of onSuccess.
                            callBack.onResponse(msg.getStateCode(), 0, msg.getCode(), msg.getMsg(), list);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Transport failure: state 3, code -1, null list.
                        callBack.onResponse(3, 0, -1, null, null);
                    }

                });
            }

            @Override
            public void searchActionFaile() {
                // Endpoint lookup failed; no request was sent.
                callBack.onResponse(3, 0, -1, null, null);
            }
        });
    }

    /**
     * 获取好友出行信息
     *
     * @param params
     * @param callBack
     */
    public void getGoloOnroadFriends(final Map<String, String> params, final HttpResponseEntityCallBack<List<LBSOnroadUserInfo>> callBack) {

        // Queries CAR_LOC_GET_FRIEND_CAR_INFO with a GET and maps each result into
        // LBSOnroadUserInfo. It is the only method here that reports a non-zero server code as
        // state 6 rather than 3.
        searchAction(InterfaceConfig.CAR_LOC_GET_FRIEND_CAR_INFO, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                // For this GET the first argument is 0 and the parameters go only into the URL,
                // since the send below has no body argument.
                url = HttpParamsUtils.getRequestUrl(0, url, params);
                // Uses the send overload without request parameters, so everything the server
                // needs must already be in the URL.
                http.send(context, HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONMsg msg = new JSONMsg();
                        // The list is created before parsing, so states 5, 6 and 7 still deliver a
                        // non-null list.
                        List<LBSOnroadUserInfo> list = new ArrayList<LBSOnroadUserInfo>();
                        try {
                            msg.decode(new JSONObject(responseInfo.result));

                            if (msg.getCode() == 0) {

                                JSONArray array = msg.getJsonArray();
                                // An empty or missing array is state 7, reported through the
                                // finally block.
                                if (array == null || array.length() <= 0) {
                                    // 列表为空
                                    msg.setStateCode(7);
                                    return;
                                }

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    if (null != jsonObject) {
                                        LBSOnroadUserInfo userLocationInfo = new LBSOnroadUserInfo();
                                        if (jsonObject.has("user_id")) {
                                            userLocationInfo.setUser_id(jsonObject.getString("user_id"));
                                        }
                                        if (jsonObject.has("nick_name")) {
                                            userLocationInfo.setNick_name(jsonObject.getString("nick_name"));
                                        }
                                        // car_status is kept as a string; nothing here reads or
                                        // checks its value.
                                        if (jsonObject.has("car_status")) {
                                            userLocationInfo.setCar_status(jsonObject.getString("car_status"));
                                        }

                                        // face_url is stored as given; no thumbnail URL is derived
                                        // from other fields.
                                        if (jsonObject.has("face_url")) {
                                            String face_url = jsonObject.getString("face_url");
                                            userLocationInfo.setFace_url(face_url);
                                        }

                                        // lon and lat are read as doubles; a non-numeric value
                                        // aborts with state 5.
                                        if (jsonObject.has("lon")) {
                                            userLocationInfo.setLon(jsonObject.getDouble("lon"));
                                        }
                                        if (jsonObject.has("lat")) {
                                            userLocationInfo.setLat(jsonObject.getDouble("lat"));
                                        }

                                        // sn, trip_sn and trip_start_time are copied as strings,
                                        // unvalidated, when present.
                                        if (jsonObject.has("sn")) {
                                            String sn = jsonObject.getString("sn");
                                            userLocationInfo.setSn(sn);
                                        }

                                        if (jsonObject.has("trip_sn")) {
                                            userLocationInfo.setTripSn(jsonObject.getString("trip_sn"));
                                        }

                                        if (jsonObject.has("trip_start_time")) {
                                            userLocationInfo.setTripStartTime(jsonObject.getString("trip_start_time"));
                                        }
                                        // Every element that is an object is added, with no
                                        // filter.
                                        list.add(userLocationInfo);
                                    }
                                }
                                msg.setStateCode(4);
                            } else {
                                // Callers must check for 6, not 3, to detect a server refusal of
                                // this query.
                                msg.setStateCode(6);
                            }

                        } catch (Exception e) {
                            // Catches every Exception, so any runtime error in the loop becomes
                            // state 5 with the entries built so far.
                            e.printStackTrace();
                            msg.setStateCode(5);
                        } finally {
                            // Reports every outcome of onSuccess.
                            callBack.onResponse(msg.getStateCode(), 0, msg.getCode(), msg.getMsg(), list);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A transport failure still reports state 3, not 6, with code -1 and a
                        // null list.
                        callBack.onResponse(3, 0, -1, null, null);
                    }

                });
            }

            @Override
            public void searchActionFaile() {
                // Endpoint lookup failed; no request was sent.
                callBack.onResponse(3, 0, -1, null, null);
            }
        });
    }

    /**
     * 获取周围车辆的信息
     *
     * @param params
     * @param callBack
     */
    public void getGoloCar(final Map<String, String> params, final HttpResponseEntityCallBack<List<LBSNearByUserInfo>> callBack) {

        // Queries GET_NEARBY_CAR with a GET and maps each car into LBSNearByUserInfo, renaming
        // several server keys onto the model's fields.
        searchAction(InterfaceConfig.GET_NEARBY_CAR, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                // GET variant: first argument 0, parameters carried only in the URL.
                url = HttpParamsUtils.getRequestUrl(0, url, params);
                // No body parameters are passed for this GET.
                http.send(context, HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONMsg msg = new JSONMsg();
                        List<LBSNearByUserInfo> list = new ArrayList<LBSNearByUserInfo>();
                        try {
                            msg.decode(new JSONObject(responseInfo.result));

                            if (msg.getCode() == 0) {

                                JSONArray array = msg.getJsonArray();
                                // An empty or missing array is state 7, reported through the
                                // finally block.
                                if (array == null || array.length() <= 0) {
                                    // 列表为空
                                    msg.setStateCode(7);
                                    return;
                                }

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    if (null != jsonObject) {
                                        LBSNearByUserInfo lbsNearByUserInfo = new LBSNearByUserInfo();
                                        // The user id comes from "uid" here, not "user_id" as in
                                        // the other lists.
                                        if (jsonObject.has("uid")) {
                                            lbsNearByUserInfo.setUser_id(jsonObject.getString("uid"));
                                        }
                                        if (jsonObject.has("nick_name")) {
                                            lbsNearByUserInfo.setNick_name(jsonObject.getString("nick_name"));
                                        }
                                        if (jsonObject.has("signature")) {
                                            lbsNearByUserInfo.setSignature(jsonObject.getString("signature"));
                                        }
                                        if (jsonObject.has("sex")) {
                                            lbsNearByUserInfo.setSex(jsonObject.getInt("sex"));
                                        }
                                        if (jsonObject.has("is_friend")) {
                                            lbsNearByUserInfo.setIs_friend(jsonObject.getString("is_friend"));
                                        }
                                        if (jsonObject.has("lon")) {
                                            lbsNearByUserInfo.setLon(jsonObject.getDouble("lon"));
                                        }
                                        if (jsonObject.has("lat")) {
                                            lbsNearByUserInfo.setLat(jsonObject.getDouble("lat"));
                                        }
                                        // The distance comes from "distance" here, not "dis", but
                                        // lands in the same dis field.
                                        if (jsonObject.has("distance")) {
                                            lbsNearByUserInfo.setDis(jsonObject.getDouble("distance"));
                                        }
                                        // car_loc is stored in car_flag, so car_flag holds this
                                        // value only for objects built by this method.
                                        if (jsonObject.has("car_loc")) {
                                            lbsNearByUserInfo.setCar_flag(jsonObject.getString("car_loc"));
                                        }

                                        // car_series is copied only when StringUtils.isEmpty
                                        // reports it non-empty.
                                        if (jsonObject.has("car_series") && !StringUtils.isEmpty(jsonObject.getString("car_series"))) {
                                            lbsNearByUserInfo.setCar_series(jsonObject.getString("car_series"));
                                        }
                                        // Every element that is an object is added, with no
                                        // filter.
                                        list.add(lbsNearByUserInfo);
                                    }
                                }
                                // State 4 here always comes with at least one entry.
                                msg.setStateCode(4);
                            } else {
                                msg.setStateCode(3);
                            }

                        } catch (JSONException e) {
                            // Only JSONException is caught; it is logged through GoloLog under the
                            // literal tag "xsl", and the entries built so far are kept.
                            msg.setStateCode(5);
                            GoloLog.e("xsl", e);
                        } finally {
                            // Reports every outcome of onSuccess.
                            callBack.onResponse(msg.getStateCode(), 0, msg.getCode(), msg.getMsg(), list);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Transport failure: state 3, code -1, null list.
                        callBack.onResponse(3, 0, -1, null, null);
                    }

                });
            }

            @Override
            public void searchActionFaile() {
                // Endpoint lookup failed; no request was sent.
                callBack.onResponse(3, 0, -1, null, null);
            }
        });
    }

    /**
     * 获取附近店铺列表
     *
     * @param params
     * @param callBack
     */
    public void getNearbyShopList(final Map<String, String> params, final HttpResponseEntityCallBack<List<LBSNearByUserInfo>> callBack) {
        // Posts params to LBS_GET_NEARBY_PUBLIC and maps each shop into LBSNearByUserInfo.
        // public_id goes into user_id and public_name into nick_name, and a face thumbnail URL is
        // derived for each shop.
        searchAction(InterfaceConfig.LBS_GET_NEARBY_PUBLIC, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                // The URL and body are built from the same params map.
                url = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(params), new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONMsg msg = new JSONMsg();
                        // infos is created before parsing, so every outcome of onSuccess delivers
                        // a non-null list.
                        List<LBSNearByUserInfo> infos = new ArrayList<LBSNearByUserInfo>();
                        try {
                            msg.decode(new JSONObject(responseInfo.result));
                            if (msg.getCode() == 0) {
                                JSONArray array = msg.getJsonArray();
                                // An empty or missing array is state 7, reported through the
                                // finally block.
                                if (array == null || array.length() <= 0) {
                                    msg.setStateCode(7);
                                    return;
                                }
                                for (int i = 0; i < array.length(); i++) {
                                    // There is no null check on the element here; getJSONObject
                                    // throws JSONException for a non-object element, which ends
                                    // the loop with state 5.
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    LBSNearByUserInfo info = new LBSNearByUserInfo();
                                    // Each string field is copied only when present and non-empty,
                                    // so empty values leave the model's defaults.
                                    if (jsonObject.has("public_id") && !StringUtils.isEmpty(
                                            jsonObject.getString("public_id"))) {
                                        info.setUser_id(jsonObject.getString("public_id"));
                                    }

                                    if (jsonObject.has("public_name") && !StringUtils.isEmpty(
                                            jsonObject.getString("public_name"))) {
                                        info.setNick_name(jsonObject.getString("public_name"));
                                    }

                                    if (jsonObject.has("reg_zone") && !StringUtils.isEmpty(
                                            jsonObject.getString("reg_zone"))) {
                                        info.setReg_zone(jsonObject.getString("reg_zone"));
                                    }

                                    if (jsonObject.has("face_ver") && !StringUtils.isEmpty(
                                            jsonObject.getString("face_ver"))) {
                                        info.setFace_ver(jsonObject.getString("face_ver"));
                                    }

                                    // lon, lat and dis are read as doubles when present; a
                                    // non-numeric value aborts with state 5.
                                    if (jsonObject.has("lon")) {
                                        info.setLon(jsonObject.getDouble("lon"));
                                    }
                                    if (jsonObject.has("lat")) {
                                        info.setLat(jsonObject.getDouble("lat"));
                                    }
                                    if (jsonObject.has("dis")) {
                                        info.setDis(jsonObject.getDouble("dis"));
                                    }
                                    if (jsonObject.has("signature") && !StringUtils.isEmpty(
                                            jsonObject.getString("signature"))) {
                                        info.setSignature(
                                                jsonObject.getString("signature"));
                                    }

                                    if (jsonObject.has("address") && !StringUtils.isEmpty(
                                            jsonObject.getString("address"))) {
                                        info.setAddress(jsonObject.getString("address"));
                                    }

                                    // total is read as an int when present; a non-numeric value
                                    // aborts the parse.
                                    if (jsonObject.has("total")) {
                                        info.setTotal(jsonObject.getInt("total"));
                                    }

                                    if (jsonObject.has("phone") && !StringUtils.isEmpty(
                                            jsonObject.getString("phone"))) {
                                        info.setPhone(jsonObject.getString("phone"));
                                    }

                                    // Must stay after the user_id, face_ver and reg_zone reads,
                                    // because the URL is built from those fields. Any of them that
                                    // were missing or empty reach getFaceThumbnailUrl as the
                                    // model's defaults.
                                    info.setFace(UserFaceUtils.getFaceThumbnailUrl(
                                            info.getUser_id(), info.getFace_ver(), info.getReg_zone()));

                                    // is_cooperation is read without a has() check, so an element
                                    // lacking it throws JSONException and ends parsing with state
                                    // 5 and the shops built so far. Only the value 1 marks a shop
                                    // certified; 0 or 2 both give false.
                                    info.setCertified(jsonObject.getInt("is_cooperation") == 1);

                                    // Every shop element that parses is added, with no filter.
                                    infos.add(info);
                                }
                                // State 4 here always comes with at least one shop.
                                msg.setStateCode(4);
                            } else {
                                msg.setStateCode(3);
                            }
                        } catch (JSONException e) {
                            // Parse errors are logged under the literal tag "xsl" and reported as
                            // state 5 with the partial list.
                            GoloLog.e("xsl", e);
                            msg.setStateCode(5);
                        } finally {
                            // Reports every outcome of onSuccess, passing infos as the data.
                            callBack.onResponse(msg.getStateCode(), 0, msg.getCode(), msg.getMsg(), infos);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Transport failure: state 3, code -1, null list.
                        callBack.onResponse(3, 0, -1, null, null);
                    }

                });
            }

            @Override
            public void searchActionFaile() {
                // Endpoint lookup failed; no request was sent.
                callBack.onResponse(3, 0, -1, null, null);
            }
        });
    }

    /**
     * 清空位置信息
     *
     * @param callBack
     */
    public void clearLocation(final HttpResponseEntityCallBack<String> callBack) {
        // Posts to LBS_CLEAR_LOCATION with no parameters. The result carries no data, so the
        // String payload is null on every path and callers should read only the state and code.
        searchAction(InterfaceConfig.LBS_CLEAR_LOCATION, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                // A null map is passed because this call takes no caller parameters; the URL still
                // goes through the same builder as the other POST calls.
                url = HttpParamsUtils.getRequestUrl(1, url, null);
                // The body parameters are null as well, so the request carries nothing beyond what
                // the URL holds.
                http.send(context, HttpRequest.HttpMethod.POST, url, null,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // There is no finally block here; each branch below calls the
                                // callback itself, so exactly one branch reports per response.
                                JSONMsg msg = new JSONMsg();
                                try {
                                    // A body that isn't valid JSON throws here and is reported as
                                    // state 5.
                                    msg.decode(new JSONObject(responseInfo.result));
                                    // Code 0 means the location was cleared, reported as state 4;
                                    // any other server code is state 3 with that code and message.
                                    if (msg.getCode() == 0) {
                                        callBack.onResponse(4, 0, msg.getCode(), msg.getMsg(), null);
                                    } else {
                                        callBack.onResponse(3, 0, msg.getCode(), msg.getMsg(), null);
                                    }
                                } catch (JSONException e) {
                                    // The failed parse is logged under "xsl" and then reported
                                    // with whatever code and message the JSONMsg held before
                                    // decoding failed.
                                    GoloLog.e("xsl", e);
                                    callBack.onResponse(5, 0, msg.getCode(), msg.getMsg(), null);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // Transport failure: state 3, code -1, null data, the same shape
                                // as every other method here.
                                callBack.onResponse(3, 0, -1, null, null);
                            }

                        });
            }

            @Override
            public void searchActionFaile() {
                // Endpoint lookup failed, so nothing was sent and the location is unchanged on the
                // server as far as this code knows.
                callBack.onResponse(3, 0, -1, null, null);
            }
        });
    }
}
