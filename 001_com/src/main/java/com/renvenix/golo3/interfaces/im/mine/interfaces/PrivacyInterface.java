/*
 * Wraps the privacy, blacklist and friend-visibility requests in asynchronous calls. Each request
 * method first asks the inherited searchAction to resolve an InterfaceConfig key to an action URL.
 * Its success callback then builds a POST through HttpParamsUtils, usually from a map of string
 * parameters, and sends it with the inherited http client. Replies are parsed with org.json,
 * either through JSONMsg or by reading code and msg from the raw body. The outcome goes to the
 * caller's callback as a status, a 0, a result code and a message, plus a parsed entity for the
 * read calls. The class holds no state of its own, so it imposes no call order.
 */
package com.renvenix.golo3.interfaces.im.mine.interfaces;

import android.content.Context;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.im.friends.model.FriendsEntity;
import com.renvenix.golo3.interfaces.im.mine.model.PrivacyInfo;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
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
 * Declares no fields of its own. Every request runs through the context and http members it
 * inherits, and each call builds its own map, parser and callback objects, so one instance can be
 * reused for any number of requests.
 */
public class PrivacyInterface extends BaseInterface {
    /**
     * Hands the Android context to the base class. The context and http references that every
     * method below passes to http.send are not declared here; they come from that base.
     */
    public PrivacyInterface(Context context) {
        super(context);
    }

    /**
     * Reads key from object as text and folds absent, JSON-null and empty values into Java null,
     * so callers test one condition instead of three. With org.json a JSON null reads back through
     * getString as the text "null", and a number such as 42 comes back as "42". For example
     * {"sex":"1"} gives "1", while {"sex":null}, {"sex":""} and {} all give null.
     */
    private static String getJsonString(JSONObject object, String key) {
        try {
            if (object.has(key)) {
                String ret = object.getString(key);
                if (!"null".equals(ret) && !"".equals(ret)) {
                    return ret;
                }
            }
        } catch (JSONException e) {
            // A JSONException is only logged here, and the method then falls through to return
            // null, so one bad field does not abort the entity being built around it.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches the current privacy settings and hands them back as a PrivacyInfo. Scalar keys are
     * copied as strings, the comma-joined stealth_friend and show_friend values become lists, and
     * an optional friends array becomes a list of FriendsEntity. The PrivacyInfo is delivered even
     * when parsing stops part way, so its fields may be only partly filled; the first callback
     * argument shows whether parsing reached the end.
     */
    public void getUserPricon(final HttpResponseEntityCallBack<PrivacyInfo> callBack) {
        // The request starts only once searchAction has resolved USER_GET_PRICONF to an action
        // URL. If that lookup fails, searchActionFaile below reports status 3 and code -1 with no
        // PrivacyInfo, and no HTTP request is made.
        searchAction(InterfaceConfig.USER_GET_PRICONF, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String actionUrl) {
                // The read sends no parameters of its own. The same empty map still goes to both
                // getRequestUrl and getRequestParams, so the URL and the POST body are built from
                // one source, as in every other method here.
                Map<String, String> map = new HashMap<String, String>();
                // The leading 1 is passed unchanged by every getRequestUrl call in this class; the
                // URL is derived from it, the resolved action URL and the map.
                String url = HttpParamsUtils.getRequestUrl(1, actionUrl, map);
                // Sent as POST. The reply body arrives as a String in response.result, and either
                // onSuccess or onFailure then reports to callBack.
                http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(map),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> response) {
                                // The status starts at 5 and drops to 4 only on the three paths
                                // that finish parsing: no data object, no friends key, or a
                                // friends array read to the end. Any JSONException thrown before
                                // one of those assignments leaves it at 5 for the finally block.
                                int httpcode = 5;
                                JSONMsg jsonmsg = new JSONMsg();
                                // Created before the try so the finally block can always pass it,
                                // even when parsing fails midway. Keys missing from the reply
                                // leave the matching fields at whatever a new PrivacyInfo starts
                                // with.
                                PrivacyInfo prilinfo = new PrivacyInfo();
                                try {
                                    // new JSONObject throws JSONException when response.result is
                                    // not a JSON object. Control then goes straight to the catch,
                                    // and the caller gets status 5 and an empty PrivacyInfo.
                                    jsonmsg.decode(new JSONObject(response.result));
                                    JSONObject jo = jsonmsg.getJsonObject();
                                    // When JSONMsg yields no object there is nothing to copy, and
                                    // the else branch at the bottom reports status 4 with the
                                    // untouched PrivacyInfo.
                                    if (jo != null) {
                                        // Each scalar setting is copied only when the key exists
                                        // and its text is neither "null" nor empty, the same rule
                                        // getJsonString applies. Values stay strings, so a reply
                                        // of {"find_by_tel":1} stores "1". A skipped key leaves
                                        // that PrivacyInfo field at its initial value.
                                        if (jo.has("find_by_tel") && !jo.getString("find_by_tel").equals("null") && !jo.getString("find_by_tel").equals("")) {
                                            prilinfo.setFind_by_tel(jo.getString("find_by_tel"));
                                        }
                                        if (jo.has("find_by_mail") && !jo.getString("find_by_mail").equals("null") && !jo.getString("find_by_mail").equals("")) {
                                            prilinfo.setFind_by_mail(jo.getString("find_by_mail"));
                                        }
                                        if (jo.has("find_by_car") && !jo.getString("find_by_car").equals("null") && !jo.getString("find_by_car").equals("")) {
                                            prilinfo.setFind_by_car(jo.getString("find_by_car"));
                                        }
                                        if (jo.has("car_local") && !jo.getString("car_local").equals("null") && !jo.getString("car_local").equals("")) {
                                            prilinfo.setCar_local(jo.getString("car_local"));
                                        }
                                        if (jo.has("find_by_sn") && !jo.getString("find_by_sn").equals("null") && !jo.getString("find_by_sn").equals("")) {
                                            prilinfo.setFind_by_sn(jo.getString("find_by_sn"));
                                        }
                                        if (jo.has("find_by_uname") && !jo.getString("find_by_uname").equals("null") && !jo.getString("find_by_uname").equals("")) {
                                            prilinfo.setFind_by_uname(jo.getString("find_by_uname"));
                                        }
                                        if (jo.has("is_verify") && !jo.getString("is_verify").equals("null") && !jo.getString("is_verify").equals("")) {
                                            prilinfo.setIs_verify(jo.getString("is_verify"));
                                        }
                                        if (jo.has("car_verify") && !jo.getString("car_verify").equals("null") && !jo.getString("car_verify").equals("")) {
                                            prilinfo.setCar_verify(jo.getString("car_verify"));
                                        }

                                        // g_friend and show_all follow the same copy rule. They
                                        // are the keys that setGroupFriend, setAddCarGroupNotice
                                        // and setShowAll write back.
                                        if (jo.has("g_friend") && !jo.getString("g_friend").equals("null") && !jo.getString("g_friend").equals("")) {
                                            prilinfo.setG_friend(jo.getString("g_friend"));
                                        }
                                        if (jo.has("show_all") && !jo.getString("show_all").equals("null") && !jo.getString("show_all").equals("")) {
                                            prilinfo.setShow_all(jo.getString("show_all"));
                                        }

                                        // stealth_strange is read with the same rule, and
                                        // setStealthStrange is the method that writes it.
                                        if (jo.has("stealth_strange") && !jo.getString("stealth_strange").equals("null") && !jo.getString("stealth_strange").equals("")) {
                                            prilinfo.setStealth_strange(jo.getString("stealth_strange"));
                                        }
                                        // stealth_friend carries several entries joined by commas
                                        // in one string, so unlike the keys above it is split into
                                        // an ArrayList before being stored. The split only happens
                                        // for text that is neither empty nor "null", so an empty
                                        // value never becomes a list with one blank entry.
                                        if (jo.has("stealth_friend") && !jo.getString("stealth_friend").equals("null") && !jo.getString("stealth_friend").equals("")) {
                                            String stealth_friendString = jo.getString("stealth_friend");

                                            ArrayList<String> stealth_friends = new ArrayList<String>();
                                            // String.split drops trailing empty pieces but keeps
                                            // inner ones. "12,34" gives [12, 34], "12,34," also
                                            // gives [12, 34], and "12,,34" gives [12, "", 34].
                                            // Entries are not trimmed, so "12, 34" keeps a leading
                                            // space on the second id.
                                            String[] temps = stealth_friendString.split(",");

                                            for (int i = 0; i < temps.length; i++) {
                                                stealth_friends.add(temps[i]);
                                            }
                                            prilinfo.setStealth_friend(stealth_friends);
                                        }

                                        // show_friend is split exactly like stealth_friend.
                                        // setShowFriend writes this key back as one plain string,
                                        // not as a list.
                                        if (jo.has("show_friend") && !jo.getString("show_friend").equals("null") && !jo.getString("show_friend").equals("")) {
                                            String Show_friendString = jo.getString("show_friend");
                                            ArrayList<String> show_friends = new ArrayList<String>();
                                            String[] temps = Show_friendString.split(",");
                                            for (int i = 0; i < temps.length; i++) {
                                                show_friends.add(temps[i]);
                                            }
                                            prilinfo.setShow_friend(show_friends);
                                        }
                                        // The friends array is optional. With the key absent, the
                                        // else branch reports status 4 and the friend list of the
                                        // PrivacyInfo is never set.
                                        if (jo.has("friends")) {
                                            // getJSONArray throws JSONException when the value is
                                            // not an array, for example a JSON null. The status
                                            // then stays 5, and the settings copied so far are
                                            // delivered without friends.
                                            JSONArray ja = jo.getJSONArray("friends");
                                            if (ja != null) {
                                                final int len = ja.length();
                                                // An empty array skips the loop, so setFriendsEntity
                                                // is not called, yet the status still becomes 4
                                                // below.
                                                if (len > 0) {
                                                    List<FriendsEntity> lists = new ArrayList<FriendsEntity>();
                                                    for (int i = 0; i < len; i++) {
                                                        // getJSONObject(i) throws if an element is not an
                                                        // object. That abandons the whole list, because
                                                        // lists is handed to prilinfo only after the loop,
                                                        // and the status stays 5.
                                                        JSONObject object = ja.getJSONObject(i);
                                                        String userId = getJsonString(object, "user_id");
                                                        String userName = getJsonString(object, "user_name");
                                                        String nickName = getJsonString(object, "nick_name");
                                                        String signature = getJsonString(object, "signature");
                                                        // Both avatar URLs default to null and are filled
                                                        // only when the entry has a nested face object.
                                                        String faceUrl = null;
                                                        String faceLargeUrl = null;
                                                        if (object.has("face")) {
                                                            JSONObject faceObj = object.getJSONObject("face");
                                                            // Inside face, url is stored through setFace_large
                                                            // and thumb through setFace_url; either may be null
                                                            // through getJsonString.
                                                            faceLargeUrl = getJsonString(faceObj, "url");
                                                            faceUrl = getJsonString(faceObj, "thumb");
                                                        }
                                                        FriendsEntity entity = new FriendsEntity();
                                                        // The friend's user_id is stored as the roster id.
                                                        // Every FriendsEntity built in this class keys the
                                                        // person the same way.
                                                        entity.setRoster_id(userId);
                                                        entity.setUser_name(userName);
                                                        entity.setNick_name(nickName);
                                                        entity.setSignature(signature);
                                                        entity.setFace_url(faceUrl);
                                                        entity.setFace_large(faceLargeUrl);
                                                        lists.add(entity);
                                                    }
                                                    prilinfo.setFriendsEntity(lists);
                                                }
                                                // Status 4 is set only after the whole array was
                                                // walked, or when it was empty.
                                                httpcode = 4;
                                            }
                                        } else {
                                            httpcode = 4;
                                        }
                                    } else {
                                        // jo was null. The status is the same 4 as for a complete
                                        // read, but the PrivacyInfo carries no settings.
                                        httpcode = 4;
                                    }
                                } catch (JSONException e) {
                                    // The exception is only logged. The finally block still runs,
                                    // so the caller is answered with status 5 and whatever was
                                    // copied before the failure.
                                    e.printStackTrace();
                                } finally {
                                    // Runs on every path through onSuccess, including the
                                    // exception path, so each reply gets one answer.
                                    // jsonmsg.getCode and getMsg are read even if decode never
                                    // ran; in that case they hold JSONMsg's initial values.
                                    callBack.onResponse(httpcode, 0, jsonmsg.getCode(),
                                            jsonmsg.getMsg(), prilinfo);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // Transport failure. The error and msg arguments are not
                                // forwarded; the caller sees status 3, result code -1, a null
                                // message and a null entity, the same answer as a failed action
                                // lookup.
                                callBack.onResponse(3,
                                        0,
                                        -1, null, null);
                            }

                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3,
                        0,
                        -1, null, null);
            }
        });
    }

    /**
     * @param find_by_tel   是否允许通过手机来查找
     * @param find_by_mail  是否允许通过邮箱来查找
     * @param find_by_car   是否允许通过车系来查找
     * @param car_local     是否允许通过地区来查找
     * @param find_by_sn    是否允许通过序列号来查找
     * @param find_by_uname 是否允许通过用户名来查找
     * @param is_verify     非好友建立连接是否需要验证
     * @param car_verify    非好友相同车系是否需要验证
     * @param callBack      回调
     */
    public void setUserPricon(final String find_by_tel, final String find_by_mail, final String find_by_car, final String car_local, final String find_by_sn, final String find_by_uname,
                              final String is_verify, final String car_verify, final HttpResponseCallBack callBack) {
        // All eight settings go out in one request to the USER_SET_CONF action. Every
        // single-setting setter below uses the same action with just one key.
        searchAction(InterfaceConfig.USER_SET_CONF, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String actionUrl) {
                // The keys match the names getUserPricon reads back, so the strings of a
                // PrivacyInfo can be passed through unchanged. Values are put into the map exactly
                // as given.
                Map<String, String> map = new HashMap<String, String>();
                map.put("find_by_tel", find_by_tel);
                map.put("find_by_mail", find_by_mail);
                map.put("find_by_car", find_by_car);
                map.put("car_local", car_local);
                map.put("find_by_sn", find_by_sn);
                map.put("find_by_uname", find_by_uname);
                map.put("is_verify", is_verify);
                map.put("car_verify", car_verify);
                // One map feeds both the URL builder and the POST parameters, so a key added to it
                // reaches both.
                String url = HttpParamsUtils.getRequestUrl(1, actionUrl, map);
                // The reply is handled in the callback below, after this method has already
                // returned to its caller.
                http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(map),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> response) {
                                // The status starts at 3. Decoding the body moves it to 4, while a
                                // JSONException moves it to 5.
                                int httpcode = 3;
                                JSONMsg jsonmsg = new JSONMsg();
                                try {
                                    jsonmsg.decode(new JSONObject(response.result));
                                    // Reaching this line needs only a body that parses. The
                                    // server's own result code is not examined here; it goes to
                                    // the caller as the third argument.
                                    httpcode = 4;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    httpcode = 5;
                                } finally {
                                    // The finally block answers once per reply with the status, 0,
                                    // and jsonmsg's code and message.
                                    callBack.onResponse(httpcode,
                                            0, jsonmsg.getCode(), jsonmsg.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // Network failure reports status 3 and code -1 with no message.
                                // The caller cannot tell this apart from a failed action lookup,
                                // which sends the same values.
                                callBack.onResponse(3,
                                        0,
                                        -1, null);

                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3,
                        0,
                        -1, null);


            }
        });
    }

    /**
     * @param find_by_tel 是否允许通过手机来查找
     * @param callBack    回调
     */
    public void setFindByTel(final String find_by_tel, final HttpResponseCallBack callBack) {
        // Sends only find_by_tel to USER_SET_CONF. Reply handling, status values and failure codes
        // are the same as in setUserPricon, so a caller can handle every single-setting setter the
        // same way.
        searchAction(InterfaceConfig.USER_SET_CONF, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String actionUrl) {
                Map<String, String> map = new HashMap<String, String>();
                // The caller's string is forwarded as is, under the same key that getUserPricon
                // copies into setFind_by_tel.
                map.put("find_by_tel", find_by_tel);
                String url = HttpParamsUtils.getRequestUrl(1, actionUrl, map);
                http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(map),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> response) {
                                int httpcode = 3;
                                JSONMsg jsonmsg = new JSONMsg();
                                try {
                                    jsonmsg.decode(new JSONObject(response.result));
                                    httpcode = 4;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    httpcode = 5;
                                } finally {
                                    callBack.onResponse(httpcode,
                                            0, jsonmsg.getCode(), jsonmsg.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3,
                                        0,
                                        -1, null);

                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3,
                        0,
                        -1, null);

            }
        });
    }

    /**
     * @param find_by_mail 是否允许通过邮箱来查找
     * @param callBack     回调
     */
    public void setFindByMail(final String find_by_mail, final HttpResponseCallBack callBack) {
        // One-key variant for find_by_mail. It needs no other setting values from the caller,
        // unlike setUserPricon, which takes all eight.
        searchAction(InterfaceConfig.USER_SET_CONF, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String actionUrl) {
                Map<String, String> map = new HashMap<String, String>();
                // Only find_by_mail enters the map, so the URL and the POST body carry just this
                // key.
                map.put("find_by_mail", find_by_mail);
                String url = HttpParamsUtils.getRequestUrl(1, actionUrl, map);
                http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(map),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> response) {
                                int httpcode = 3;
                                JSONMsg jsonmsg = new JSONMsg();
                                try {
                                    jsonmsg.decode(new JSONObject(response.result));
                                    httpcode = 4;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    httpcode = 5;
                                } finally {
                                    callBack.onResponse(httpcode,
                                            0, jsonmsg.getCode(), jsonmsg.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3,
                                        0,
                                        -1, null);

                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3,
                        0,
                        -1, null);

            }
        });
    }

    /**
     * @param find_by_car 是否允许通过车系来查找
     * @param callBack    回调
     */
    public void setFindByCar(final String find_by_car, final HttpResponseCallBack callBack) {
        // Same request shape, with find_by_car as the only key. Each call resolves the action URL
        // again through searchAction, so two setters called back to back make two lookups and two
        // POSTs, and nothing here orders their replies.
        searchAction(InterfaceConfig.USER_SET_CONF, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String actionUrl) {
                Map<String, String> map = new HashMap<String, String>();
                // The value is not checked locally; any string the caller passes is posted.
                map.put("find_by_car", find_by_car);
                String url = HttpParamsUtils.getRequestUrl(1, actionUrl, map);
                http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(map),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> response) {
                                int httpcode = 3;
                                JSONMsg jsonmsg = new JSONMsg();
                                try {
                                    jsonmsg.decode(new JSONObject(response.result));
                                    httpcode = 4;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    httpcode = 5;
                                } finally {
                                    callBack.onResponse(httpcode,
                                            0, jsonmsg.getCode(), jsonmsg.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3,
                                        0,
                                        -1, null);

                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3,
                        0,
                        -1, null);

            }
        });
    }

    /**
     * @param car_local 是否允许通过地区来查找
     * @param callBack  回调
     */
    public void setCarLocal(final String car_local, final HttpResponseCallBack callBack) {
        // Posts car_local alone. getUserPricon copies the same key back through setCar_local.
        searchAction(InterfaceConfig.USER_SET_CONF, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String actionUrl) {
                Map<String, String> map = new HashMap<String, String>();
                // car_local is the only entry, so this request does not touch the other settings'
                // parameters.
                map.put("car_local", car_local);
                String url = HttpParamsUtils.getRequestUrl(1, actionUrl, map);
                http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(map),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> response) {
                                int httpcode = 3;
                                JSONMsg jsonmsg = new JSONMsg();
                                try {
                                    jsonmsg.decode(new JSONObject(response.result));
                                    httpcode = 4;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    httpcode = 5;
                                } finally {
                                    callBack.onResponse(httpcode,
                                            0, jsonmsg.getCode(), jsonmsg.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3,
                                        0,
                                        -1, null);

                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3,
                        0,
                        -1, null);

            }
        });
    }

    /**
     * @param find_by_sn 是否允许通过序列号来查找
     * @param callBack   回调
     */
    public void setFindBySN(final String find_by_sn, final HttpResponseCallBack callBack) {
        // Posts find_by_sn alone. The callback's fourth argument is the decoded message when the
        // body parsed, and null when the request or the action lookup failed.
        searchAction(InterfaceConfig.USER_SET_CONF, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String actionUrl) {
                Map<String, String> map = new HashMap<String, String>();
                // Single key find_by_sn, read back by getUserPricon into setFind_by_sn.
                map.put("find_by_sn", find_by_sn);
                String url = HttpParamsUtils.getRequestUrl(1, actionUrl, map);
                http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(map),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> response) {
                                int httpcode = 3;
                                JSONMsg jsonmsg = new JSONMsg();
                                try {
                                    jsonmsg.decode(new JSONObject(response.result));
                                    httpcode = 4;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    httpcode = 5;
                                } finally {
                                    callBack.onResponse(httpcode,
                                            0, jsonmsg.getCode(), jsonmsg.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3,
                                        0,
                                        -1, null);

                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3,
                        0,
                        -1, null);

            }
        });
    }

    /**
     * @param find_by_uname 是否允许通过用户名来查找
     * @param callBack      回调
     */
    public void setFindByUname(final String find_by_uname, final HttpResponseCallBack callBack) {
        // Posts find_by_uname alone. If response.result is not JSON, the parse throws, and the
        // caller still gets a single answer with status 5 from the finally block.
        searchAction(InterfaceConfig.USER_SET_CONF, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String actionUrl) {
                Map<String, String> map = new HashMap<String, String>();
                // The map carries just find_by_uname, matching the key getUserPricon reads.
                map.put("find_by_uname", find_by_uname);
                String url = HttpParamsUtils.getRequestUrl(1, actionUrl, map);
                http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(map),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> response) {
                                int httpcode = 3;
                                JSONMsg jsonmsg = new JSONMsg();
                                try {
                                    jsonmsg.decode(new JSONObject(response.result));
                                    httpcode = 4;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    httpcode = 5;
                                } finally {
                                    callBack.onResponse(httpcode,
                                            0, jsonmsg.getCode(), jsonmsg.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3,
                                        0,
                                        -1, null);

                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3,
                        0,
                        -1, null);

            }
        });
    }

    /**
     * @param is_verify 是否建立联系需要验证
     * @param callBack  回调
     */
    public void setIsVerify(final String is_verify, final HttpResponseCallBack callBack) {
        // Posts is_verify alone. The value is not validated here, so any string, including an
        // empty one, is sent as given.
        searchAction(InterfaceConfig.USER_SET_CONF, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String actionUrl) {
                Map<String, String> map = new HashMap<String, String>();
                // Same key name that getUserPricon copies through setIs_verify.
                map.put("is_verify", is_verify);
                String url = HttpParamsUtils.getRequestUrl(1, actionUrl, map);
                http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(map),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> response) {
                                int httpcode = 3;
                                JSONMsg jsonmsg = new JSONMsg();
                                try {
                                    jsonmsg.decode(new JSONObject(response.result));
                                    httpcode = 4;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    httpcode = 5;
                                } finally {
                                    callBack.onResponse(httpcode,
                                            0, jsonmsg.getCode(), jsonmsg.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3,
                                        0,
                                        -1, null);

                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3,
                        0,
                        -1, null);

            }
        });
    }

    /**
     * @param car_verify 非相同车系关注者是否需要验证
     * @param callBack   回调
     */
    public void setCarVerify(final String car_verify, final HttpResponseCallBack callBack) {
        // Posts car_verify alone. This class caches nothing, so the new value shows up in a
        // PrivacyInfo only after another getUserPricon call.
        searchAction(InterfaceConfig.USER_SET_CONF, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String actionUrl) {
                Map<String, String> map = new HashMap<String, String>();
                // Only car_verify is sent.
                map.put("car_verify", car_verify);
                String url = HttpParamsUtils.getRequestUrl(1, actionUrl, map);
                http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(map),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> response) {
                                int httpcode = 3;
                                JSONMsg jsonmsg = new JSONMsg();
                                try {
                                    jsonmsg.decode(new JSONObject(response.result));
                                    httpcode = 4;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    httpcode = 5;
                                } finally {
                                    callBack.onResponse(httpcode,
                                            0, jsonmsg.getCode(), jsonmsg.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3,
                                        0,
                                        -1, null);

                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3,
                        0,
                        -1, null);

            }
        });
    }

    /**
     * @param show_all 是否显示全部
     * @param callBack 回调
     */
    public void setShowAll(final String show_all, final HttpResponseCallBack callBack) {
        // Posts show_all alone to the shared USER_SET_CONF action.
        searchAction(InterfaceConfig.USER_SET_CONF, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String actionUrl) {
                Map<String, String> map = new HashMap<String, String>();
                // show_all is read back in getUserPricon under the same key.
                map.put("show_all", show_all);
                String url = HttpParamsUtils.getRequestUrl(1, actionUrl, map);
                http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(map),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> response) {
                                int httpcode = 3;
                                JSONMsg jsonmsg = new JSONMsg();
                                try {
                                    jsonmsg.decode(new JSONObject(response.result));
                                    httpcode = 4;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    httpcode = 5;
                                } finally {
                                    callBack.onResponse(httpcode,
                                            0, jsonmsg.getCode(), jsonmsg.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3,
                                        0,
                                        -1, null);

                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3,
                        0,
                        -1, null);

            }
        });
    }

    /**
     * @param stealth_strange 陌生人隐身设置
     * @param callBack        回调
     */
    public void setStealthStrange(final String stealth_strange, final HttpResponseCallBack callBack) {
        // Posts stealth_strange alone. The result code the caller receives comes straight from
        // jsonmsg, so a refusal by the server appears there and not in the status argument.
        searchAction(InterfaceConfig.USER_SET_CONF, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String actionUrl) {
                Map<String, String> map = new HashMap<String, String>();
                // Single key stealth_strange, copied back by getUserPricon through
                // setStealth_strange.
                map.put("stealth_strange", stealth_strange);
                String url = HttpParamsUtils.getRequestUrl(1, actionUrl, map);
                http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(map),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> response) {
                                int httpcode = 3;
                                JSONMsg jsonmsg = new JSONMsg();
                                try {
                                    jsonmsg.decode(new JSONObject(response.result));
                                    httpcode = 4;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    httpcode = 5;
                                } finally {
                                    callBack.onResponse(httpcode,
                                            0, jsonmsg.getCode(), jsonmsg.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3,
                                        0,
                                        -1, null);

                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3,
                        0,
                        -1, null);

            }
        });
    }

    /**
     * @param stealth_friend 隐身好友设置
     * @param callBack       回调
     */
    public void setStealthFriend(final String stealth_friend, final HttpResponseCallBack callBack) {
        // getUserPricon turns the stealth_friend text it reads into a list by splitting on commas,
        // whereas here the value goes out as one unsplit string.
        searchAction(InterfaceConfig.USER_SET_CONF, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String actionUrl) {
                Map<String, String> map = new HashMap<String, String>();
                // The string is put into the map without any splitting or joining.
                map.put("stealth_friend", stealth_friend);
                String url = HttpParamsUtils.getRequestUrl(1, actionUrl, map);
                http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(map),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> response) {
                                int httpcode = 3;
                                JSONMsg jsonmsg = new JSONMsg();
                                try {
                                    jsonmsg.decode(new JSONObject(response.result));
                                    httpcode = 4;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    httpcode = 5;
                                } finally {
                                    callBack.onResponse(httpcode,
                                            0, jsonmsg.getCode(), jsonmsg.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3,
                                        0,
                                        -1, null);

                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3,
                        0,
                        -1, null);

            }
        });
    }

    /**
     * @param show_friend 好友显示设置
     * @param callBack    回调
     */
    public void setShowFriend(final String show_friend, final HttpResponseCallBack callBack) {
        // Same shape as setStealthFriend, for show_friend: one string goes out, while the read
        // side splits show_friend on commas.
        searchAction(InterfaceConfig.USER_SET_CONF, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String actionUrl) {
                Map<String, String> map = new HashMap<String, String>();
                // show_friend is the only parameter of this request.
                map.put("show_friend", show_friend);
                String url = HttpParamsUtils.getRequestUrl(1, actionUrl, map);
                http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(map),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> response) {
                                int httpcode = 3;
                                JSONMsg jsonmsg = new JSONMsg();
                                try {
                                    jsonmsg.decode(new JSONObject(response.result));
                                    httpcode = 4;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    httpcode = 5;
                                } finally {
                                    callBack.onResponse(httpcode,
                                            0, jsonmsg.getCode(), jsonmsg.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3,
                                        0,
                                        -1, null);

                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3,
                        0,
                        -1, null);

            }
        });
    }

    /**
     * 获取黑名单列表(含车标)
     *
     * @param callBack 回调
     */
    public void getCarBlackList(
            final HttpResponseEntityCallBack<List<FriendsEntity>> callBack) {
        // Resolves BLACKLIST_LIST_CAR_LOGO. Unlike the other requests here, it sends no parameter
        // map at all.
        searchAction(InterfaceConfig.BLACKLIST_LIST_CAR_LOGO,
                new SearchCallBack() {

                    @Override
                    public void searchActionSuccess(String actionUrl) {
                        // A null map goes to getRequestUrl, and the http.send overload without a
                        // params argument is used, so no POST parameters are built.
                        String url = HttpParamsUtils.getRequestUrl(
                                1, actionUrl, null);
                        http.send(context, HttpRequest.HttpMethod.POST, url,
                                new RequestCallBack<String>() {

                                    @Override
                                    public void onSuccess(
                                            ResponseInfo<String> response) {
                                        // 3 is only the default. Every branch below except success
                                        // passes its own status literally, so this variable
                                        // matters only on the success branch.
                                        int httpcode = 3;
                                        try {
                                            // This method reads the envelope from the raw body
                                            // instead of through JSONMsg. Both code and msg are
                                            // required: getInt or getString throws JSONException
                                            // if either is missing, which ends in the -10 answer.
                                            JSONObject result = new JSONObject(
                                                    response.result);
                                            int code = result.getInt("code");
                                            String msg = result
                                                    .getString("msg");
                                            // Only code 0 counts as success; any other code is
                                            // passed on with its msg and a null list.
                                            if (code == 0) {
                                                JSONArray data = result
                                                        .getJSONArray("data");
                                                // The list is built even when data is empty, so
                                                // success always delivers a non-null list, possibly
                                                // of size 0.
                                                List<FriendsEntity> list = new ArrayList<FriendsEntity>();
                                                for (int i = 0; i < data.length(); i++) {
                                                    JSONObject contact = data
                                                            .getJSONObject(i);
                                                    // Contacts here are flat. The avatar comes from
                                                    // face_thumb directly rather than from a nested face
                                                    // object, and no large avatar is set.
                                                    String contact_id = getJsonString(
                                                            contact, "user_id");
                                                    String userName = getJsonString(
                                                            contact, "user_name");
                                                    String nickName = getJsonString(
                                                            contact, "nick_name");
                                                    String rename = getJsonString(
                                                            contact, "rename");
                                                    String signature = getJsonString(
                                                            contact, "signature");
                                                    String roles = getJsonString(
                                                            contact, "roles");
                                                    String sex = getJsonString(
                                                            contact, "sex");
                                                    String faceUrl = getJsonString(
                                                            contact, "face_thumb");
                                                    // car_logo_url is stored through setCar_url; like
                                                    // every field here, it becomes null when absent or
                                                    // empty.
                                                    String logo = getJsonString(contact,
                                                            "car_logo_url");
                                                    FriendsEntity entity = new FriendsEntity();
                                                    entity.setRoster_id(contact_id);
                                                    entity.setUser_name(userName);
                                                    entity.setNick_name(nickName);
                                                    entity.setRename(rename);
                                                    entity.setSignature(signature);
                                                    entity.setRoles(roles);
                                                    entity.setSex(sex);
                                                    entity.setFace_url(faceUrl);
                                                    entity.setCar_url(logo);
                                                    // Every entry gets is_friends "0"; the reply is not
                                                    // consulted for this field.
                                                    entity.setIs_friends("0");
                                                    list.add(entity);
                                                }
                                                // Status 4 and the list are sent only after the
                                                // whole array has been converted. A failure on any
                                                // element jumps to the catch, and no partial list is
                                                // delivered.
                                                httpcode = 4;
                                                callBack.onResponse(
                                                        httpcode,
                                                        0,
                                                        code, msg, list);
                                            } else {
                                                callBack.onResponse(
                                                        3,
                                                        0,
                                                        code, msg, null);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            // A parse failure uses result code -10, distinct from
                                            // the -20 used below for a failed HTTP request, so in
                                            // this method the caller can tell the two apart.
                                            callBack.onResponse(
                                                    3,
                                                    0,
                                                    -10,
                                                    null, null);
                                        }

                                    }

                                    @Override
                                    public void onFailure(HttpException ex,
                                                          String msg) {
                                        // HTTP failure: -20, used only by this method in the
                                        // class.
                                        callBack.onResponse(
                                                3,
                                                0,
                                                -20,
                                                null, null);
                                    }
                                });
                    }

                    @Override
                    public void searchActionFaile() {
                        // A failed action lookup also reports -10, the same code as a parse
                        // failure.
                        callBack.onResponse(3,
                                0,
                                -10, null, null);
                    }
                });

    }

    /**
     * 删除黑名单
     *
     * @param target_id 目标用户ID
     * @param callBack  回调
     */
    public void deleteBlackList(final String target_id, final HttpResponseCallBack callBack) {

        // Removes target_id from the blacklist through BLACKLIST_DELETE. Reply handling matches
        // the setters, so status 4 means only that the body parsed, and the server's own code is
        // passed on as the third argument.
        searchAction(InterfaceConfig.BLACKLIST_DELETE,
                new SearchCallBack() {
                    @Override
                    public void searchActionSuccess(String actionUrl) {
                        Map<String, String> map = new HashMap<String, String>();
                        // target_id is sent as given, and no check on it is made before the
                        // request.
                        map.put("target_id", target_id);
                        String url = HttpParamsUtils.getRequestUrl(
                                1, actionUrl, map);
                        http.send(context, HttpRequest.HttpMethod.POST, url,
                                HttpParamsUtils.getRequestParams(map),
                                new RequestCallBack<String>() {
                                    @Override
                                    public void onSuccess(
                                            ResponseInfo<String> response) {
                                        int httpcode = 3;
                                        JSONMsg jsonmsg = new JSONMsg();
                                        try {
                                            jsonmsg.decode(new JSONObject(
                                                    response.result));
                                            httpcode = 4;
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            httpcode = 5;
                                        } finally {
                                            // One answer per reply: status 4 or 5 depending on
                                            // whether the body parsed, plus jsonmsg's code and
                                            // message.
                                            callBack.onResponse(
                                                    httpcode,
                                                    0,
                                                    jsonmsg.getCode(),
                                                    jsonmsg.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException error,
                                                          String msg) {
                                        // HTTP failure answers with -1 here, not the -20 that
                                        // getCarBlackList uses, so callers of the two blacklist
                                        // calls must check different codes.
                                        callBack.onResponse(
                                                3,
                                                0,
                                                -1,
                                                null);

                                    }
                                });
                    }

                    @Override
                    public void searchActionFaile() {
                        callBack.onResponse(3,
                                0,
                                -1, null);

                    }
                });

    }

    /**
     * 通过类型获取隐身好友列表
     *
     * @param type     类型
     * @param callBack 回调
     */
    public void getStealthFriend(final String type, final HttpResponseEntityCallBack<List<FriendsEntity>> callBack) {
        // Fetches the stealth friends for the given type from USERINFO_SHOW_STEALTH_FRIENDS and
        // delivers them as FriendsEntity objects. Each entity is built with the same nested face
        // handling as the friends in getUserPricon.
        searchAction(InterfaceConfig.USERINFO_SHOW_STEALTH_FRIENDS, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String actionUrl) {
                Map<String, String> map = new HashMap<String, String>();
                // type is the only parameter and is passed through unchanged.
                map.put("type", type);
                String url = HttpParamsUtils.getRequestUrl(1, actionUrl, map);
                http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(map),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> response) {

                                JSONMsg jsonmsg = new JSONMsg();
                                try {
                                    jsonmsg.decode(new JSONObject(response.result));
                                    JSONObject jo = jsonmsg.getJsonObject();
                                    System.out.println("tttppp:" + jo);
                                    // The code and msg passed to the caller are read from this raw
                                    // parse of the body. getInt and getString throw if either key
                                    // is missing, which ends in the -10 answer.
                                    JSONObject result = new JSONObject(
                                            response.result);
                                    int code = result.getInt("code");
                                    System.out.println("code" + code);
                                    String msg = result.getString("msg");
                                    System.out.println("msg" + msg);
                                    // Code 0 leads to a list, possibly empty. Any other code gives
                                    // status 3 with the server's code and msg and no list.
                                    if (code == 0) {
                                        JSONArray ja = result.getJSONArray("data");
                                        if (ja != null) {
                                            final int len = ja.length();
                                            // A non-empty array is converted element by element.
                                            // An empty one is answered with a new empty list
                                            // rather than null, so a success always carries a
                                            // list.
                                            if (len > 0) {
                                                List<FriendsEntity> lists = new ArrayList<FriendsEntity>();
                                                for (int i = 0; i < len; i++) {
                                                    JSONObject object = ja.getJSONObject(i);
                                                    String userId = getJsonString(object, "user_id");
                                                    String userName = getJsonString(object, "user_name");
                                                    String nickName = getJsonString(object, "nick_name");
                                                    String signature = getJsonString(object, "signature");
                                                    String faceUrl = null;
                                                    String faceLargeUrl = null;
                                                    // face is optional for each entry; without it both
                                                    // avatar URLs stay null.
                                                    if (object.has("face")) {
                                                        JSONObject faceObj = object
                                                                .getJSONObject("face");
                                                        faceLargeUrl = getJsonString(faceObj, "url");
                                                        faceUrl = getJsonString(faceObj, "thumb");
                                                    }
                                                    FriendsEntity entity = new FriendsEntity();
                                                    entity.setRoster_id(userId);
                                                    entity.setUser_name(userName);
                                                    entity.setNick_name(nickName);
                                                    entity.setSignature(signature);
                                                    entity.setFace_url(faceUrl);
                                                    entity.setFace_large(faceLargeUrl);
                                                    lists.add(entity);
                                                }
                                                // Status 4 is sent only after every element has been
                                                // converted. A bad element throws into the catch,
                                                // and the caller gets -10 instead of a partial list.
                                                callBack.onResponse(4,
                                                        0, code, msg, lists);
                                            } else {
                                                callBack.onResponse(4,
                                                        0, code, msg, new ArrayList<FriendsEntity>());
                                            }
                                        }
                                    } else {
                                        callBack.onResponse(
                                                3,
                                                0,
                                                code, msg, null);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Parse failures, including a missing code, msg or data key,
                                    // all end here with status 3 and -10.
                                    callBack.onResponse(
                                            3,
                                            0,
                                            -10,
                                            null, null);
                                }
                            }

                            @Override
                            public void onFailure(HttpException ex,
                                                  String msg) {
                                // Unlike getCarBlackList, an HTTP failure here also uses -10, so
                                // parse, transport and lookup failures share one code.
                                callBack.onResponse(3,
                                        0,
                                        -10,
                                        null, null);
                            }
                        });

            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3, 0,
                        -10, null, null);

            }
        });
    }

    /**
     * 设置群分组好友配置
     *
     * @param g_friend 群分组好友设置
     * @param callBack 回调
     */
    public void setGroupFriend(final String g_friend, final HttpResponseCallBack callBack) {
        // Posts g_friend alone to USER_SET_CONF, with the reply handled like the other setters.
        // getUserPricon copies the same key back through setG_friend.
        searchAction(InterfaceConfig.USER_SET_CONF, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String actionUrl) {
                Map<String, String> map = new HashMap<String, String>();
                // The caller's string is the whole request body besides what getRequestUrl adds.
                map.put("g_friend", g_friend);
                String url = HttpParamsUtils.getRequestUrl(1, actionUrl, map);
                http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(map),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> response) {
                                int httpcode = 3;
                                JSONMsg jsonmsg = new JSONMsg();
                                try {
                                    jsonmsg.decode(new JSONObject(response.result));
                                    httpcode = 4;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    httpcode = 5;
                                } finally {
                                    // The status in this answer reflects only whether the body
                                    // parsed; the server's verdict is in the code from jsonmsg.
                                    callBack.onResponse(httpcode,
                                            0, jsonmsg.getCode(), jsonmsg.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3,
                                        0,
                                        -1, null);

                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3,
                        0,
                        -1, null);

            }
        });
    }

    /**
     * 获取群分组好友列表
     */
    public void getAddCarGroupList(final String type,
                                   final HttpResponseEntityCallBack<List<FriendsEntity>> callBack) {
        // Lists the friends returned by GET_CONF_FRIENDS for the given type. Each entry is parsed
        // as in getStealthFriend, plus sex and roles.
        searchAction(InterfaceConfig.GET_CONF_FRIENDS, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String actionUrl) {
                Map<String, String> map = new HashMap<String, String>();
                // type is forwarded unchanged as the only parameter.
                map.put("type", type);
                String url = HttpParamsUtils.getRequestUrl(1, actionUrl, map);
                http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(map),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> response) {

                                JSONMsg jsonmsg = new JSONMsg();
                                try {
                                    jsonmsg.decode(new JSONObject(response.result));
                                    JSONObject jo = jsonmsg.getJsonObject();
                                    System.out.println("tttppp:" + jo);
                                    JSONObject result = new JSONObject(
                                            response.result);
                                    int code = result.getInt("code");
                                    System.out.println("code" + code);
                                    String msg = result.getString("msg");
                                    System.out.println("msg" + msg);
                                    // Only code 0 builds a list; any other code is handed back
                                    // with its msg and a null list.
                                    if (code == 0) {
                                        JSONArray ja = result.getJSONArray("data");
                                        // The list is allocated before the null and length checks,
                                        // so an empty array yields status 4 with an empty list
                                        // through a single callback site.
                                        List<FriendsEntity> lists = new ArrayList<FriendsEntity>();

                                        if (ja != null) {
                                            final int len = ja.length();
                                            if (len > 0) {
                                                for (int i = 0; i < len; i++) {
                                                    JSONObject object = ja.getJSONObject(i);
                                                    String userId = getJsonString(object, "user_id");
                                                    String userName = getJsonString(object, "user_name");
                                                    String nickName = getJsonString(object, "nick_name");
                                                    String signature = getJsonString(object, "signature");
                                                    // sex and roles follow the same absent, null or
                                                    // empty to Java null rule as the other fields.
                                                    String sex = getJsonString(object, "sex");
                                                    String roles = getJsonString(object, "roles");
                                                    String faceUrl = null;
                                                    String faceLargeUrl = null;
                                                    if (object.has("face")) {
                                                        JSONObject faceObj = object.getJSONObject("face");
                                                        faceLargeUrl = getJsonString(faceObj, "url");
                                                        faceUrl = getJsonString(faceObj, "thumb");
                                                    }
                                                    FriendsEntity entity = new FriendsEntity();
                                                    entity.setRoster_id(userId);
                                                    entity.setUser_name(userName);
                                                    entity.setNick_name(nickName);
                                                    entity.setSignature(signature);
                                                    entity.setSex(sex);
                                                    entity.setFace_url(faceUrl);
                                                    entity.setFace_large(faceLargeUrl);
                                                    entity.setRoles(roles);
                                                    lists.add(entity);
                                                }
                                            }
                                        }
                                        // Success is reported only after the loop, so one
                                        // malformed element ends in the catch's -10 answer rather
                                        // than a shortened list.
                                        callBack.onResponse(4,
                                                0, code, msg,
                                                lists);
                                    } else {
                                        // Non-zero server code: status 3 with the server's code
                                        // and msg and a null list.
                                        callBack.onResponse(
                                                3,
                                                0, code,
                                                msg, null);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callBack.onResponse(
                                            3,
                                            0,
                                            -10,
                                            null, null);
                                }
                            }

                            @Override
                            public void onFailure(HttpException ex,
                                                  String msg) {
                                // HTTP failure and the action lookup failure below both report
                                // -10, as in getStealthFriend.
                                callBack.onResponse(3,
                                        0,
                                        -10,
                                        null, null);
                            }
                        });

            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3, 0,
                        -10, null, null);

            }
        });
    }

    /**
     * 添加进群分组通知
     *
     * @param g_friend 群分组好友设置
     * @param callBack 回调
     */
    public void setAddCarGroupNotice(final String g_friend, final HttpResponseCallBack callBack) {
        // Sends the same request as setGroupFriend, the single key g_friend to USER_SET_CONF, with
        // identical reply handling; only the method name and its javadoc differ.
        searchAction(InterfaceConfig.USER_SET_CONF, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String actionUrl) {
                Map<String, String> map = new HashMap<String, String>();
                // The value goes out under g_friend, the key getUserPricon reads through
                // setG_friend.
                map.put("g_friend", g_friend);
                String url = HttpParamsUtils.getRequestUrl(1, actionUrl, map);
                http.send(context, HttpRequest.HttpMethod.POST, url, HttpParamsUtils.getRequestParams(map),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> response) {
                                int httpcode = 3;
                                JSONMsg jsonmsg = new JSONMsg();
                                try {
                                    jsonmsg.decode(new JSONObject(response.result));
                                    httpcode = 4;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    httpcode = 5;
                                } finally {
                                    // One answer per reply from the finally block: status 4 when
                                    // the body parsed, 5 when it threw, with jsonmsg's code and
                                    // message.
                                    callBack.onResponse(httpcode,
                                            0, jsonmsg.getCode(), jsonmsg.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // Transport failure: status 3 and -1 with a null message, matching
                                // the failed action lookup below.
                                callBack.onResponse(3,
                                        0,
                                        -1, null);

                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3,
                        0,
                        -1, null);

            }
        });
    }

}
