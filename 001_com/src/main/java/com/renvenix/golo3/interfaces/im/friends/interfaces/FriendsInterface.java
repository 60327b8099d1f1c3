/*
 * Wraps the friend, contact, technician and ranking HTTP endpoints and turns each JSON reply into
 * model objects that are handed to a callback supplied by the caller. Every public request follows
 * the same path. searchAction resolves an interface key to an address, getRequestUrl builds the
 * URL, and the inherited http client sends the request. onSuccess then reads the code and msg
 * fields of the reply and parses its data before calling onResponse. getContactList and
 * getPhoneInfo move parsing onto a ThreadPoolManager worker, while the other methods parse inside
 * the HTTP callback itself. The device address book is read by readPhoneInfo, which getPhoneInfo
 * and recommendMobileContact both use; the class keeps no fields of its own beyond the inherited
 * context and client.
 */
package com.renvenix.golo3.interfaces.im.friends.interfaces;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.renvenix.golo3.business.R;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.favorite.model.report.ReportItem;
import com.renvenix.golo3.interfaces.im.friends.model.ContactEntity;
import com.renvenix.golo3.interfaces.im.friends.model.FriendsEntity;
import com.renvenix.golo3.interfaces.im.friends.model.FriendsRankEntity;
import com.renvenix.golo3.interfaces.im.friends.model.MobileEntity;
import com.renvenix.golo3.interfaces.im.group.model.GroupInfo;
import com.renvenix.golo3.interfaces.im.mine.model.FriendInfo;
import com.renvenix.golo3.interfaces.im.mine.model.UserFace;
import com.renvenix.golo3.interfaces.map.model.LBSNearByUserInfo;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.renvenix.golo3.tools.UserFaceUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * In every method here, onResponse takes a status first, then 0, then a code, a message and the
 * data. Status 4 appears wherever a server envelope was read, even when it carries a nonzero code.
 * Status 3 appears for failed requests, failed endpoint lookups and replies that cannot be parsed.
 * A few methods use 5, 7 or 8 instead, as noted where they occur. The code is usually the server's
 * own, with -20 or -1 for failed requests and -10 for malformed replies, but each method picks its
 * own values.
 */
public class FriendsInterface extends BaseInterface {
    /**
     * Only passes the context to BaseInterface. The context and http fields that every request
     * below relies on are inherited from there.
     */
    public FriendsInterface(Context context) {
        super(context);
    }

    /**
     * Reads the value at str as text. It returns null when the key is missing, when the value is
     * empty, or when the value is the four-letter text null, which is what org.json's getString
     * gives back for a JSON null. A JSONException is printed and also gives null, so callers never
     * see an exception from here and must treat null as no value. A nested object or array comes
     * back as its JSON text.
     */
    private static String getJsonString(JSONObject jsonObject, String str) {
        String string = null;
        try {
            if (jsonObject.has(str)) {
                string = jsonObject.getString(str);
                if ("null".equals(string)) {
                    string = null;
                } else if ("".equals(string)) {
                    string = null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * 获取好友列表
     */
    public void getContactList(final HttpResponseEntityCallBack<List<ContactEntity>> callBack) {
        // Resolves the contact-list endpoint and sends a POST with no parameters. The reply
        // envelope is checked on the HTTP callback thread, and the ContactEntity list is then
        // built on a pool worker. An endpoint that cannot be resolved and a malformed envelope are
        // both reported as -10. A failed request is reported as -20.
        searchAction(InterfaceConfig.FRIEND_LIST_CAR_LOGO, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                // No request parameters are passed. The first argument is 1 here, as it is for
                // every POST in this class, while every GET in this class passes 0.
                final String FACE_CIRCLE_URL = HttpParamsUtils.getRequestUrl(1, url, null);
                http.send(context, HttpRequest.HttpMethod.POST, FACE_CIRCLE_URL, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {
                        try {
                            GoloLog.i("yb", resp.result);
                            JSONObject object = new JSONObject(resp.result);
                            // getInt and getString throw when code, msg or data is missing, which
                            // sends the whole reply to the catch below with -10. data is read as
                            // text here only to test it for emptiness; the worker reads it again
                            // as an array.
                            final int code = object.getInt("code");
                            final String msg = object.getString("msg");
                            final String jsonString = object.getString("data");
                            // A nonzero code or empty data stops processing here, before any
                            // worker starts. The server's code and msg are passed on with status 3
                            // and no list.
                            if (code!=0 || StringUtils.isEmpty(jsonString)) {
                                callBack.onResponse(3, 0, code, msg, null);
                                return;
                            }
                            // Parsing moves to a pool worker registered under this class's name,
                            // so onResponse with the list is called on that worker rather than on
                            // the HTTP callback thread. Callers that update views from the
                            // callback need to post the work back to the main thread.
                            ThreadPoolManager.getInstance(FriendsInterface.class.getName()).startTaskThread(new Runnable() {
                                @Override
                                public void run() {
                                    // If the worker is already interrupted when it starts, nothing
                                    // is parsed and no callback is made on this path.
                                    if (!Thread.currentThread().isInterrupted()) {
                                        try {
                                            // getJSONArray throws when data is not an array, for
                                            // example when it is an object. The catch below
                                            // reports that as -10.
                                            JSONArray jsonArray = object.getJSONArray("data");
                                            List<ContactEntity> entitys = new ArrayList<ContactEntity>();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                // An interrupt part-way through skips the remaining
                                                // entries, but the callback after the loop still
                                                // fires with the entries built so far.
                                                if (!Thread.currentThread().isInterrupted()) {
                                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                    // Every field goes through getJsonString, so absent,
                                                    // empty or JSON-null values arrive as null instead
                                                    // of throwing. Only an array element that is not an
                                                    // object can make getJSONObject throw.
                                                    String contact_id = getJsonString(jsonObject, "user_id");
                                                    String user_name = getJsonString(jsonObject, "user_name");
                                                    String nick_name = getJsonString(jsonObject, "nick_name");
                                                    String rename = getJsonString(jsonObject, "rename");
                                                    String signature = getJsonString(jsonObject, "signature");
                                                    String roles = getJsonString(jsonObject, "roles");
                                                    String sex = getJsonString(jsonObject, "sex");
                                                    String msg_rank = getJsonString(jsonObject, "msg_rank");
                                                    String email = getJsonString(jsonObject, "email");
                                                    String mobile = getJsonString(jsonObject, "mobile");
                                                    // The reply's names are remapped: face_url is stored
                                                    // as face_large, face_thumb as face_url, and
                                                    // auto_code as series.
                                                    String face_large = getJsonString(jsonObject, "face_url");
                                                    String face_drive = getJsonString(jsonObject, "face_drive");
                                                    String face_url = getJsonString(jsonObject, "face_thumb");
                                                    String country = getJsonString(jsonObject, "country");
                                                    String province = getJsonString(jsonObject, "province");
                                                    String city = getJsonString(jsonObject, "city");
                                                    String car_logo_url = getJsonString(jsonObject, "car_logo_url");
                                                    String series = getJsonString(jsonObject, "auto_code");
                                                    String car_series_name = getJsonString(jsonObject, "car_series_name");
                                                    String r_type = getJsonString(jsonObject, "r_type");
                                                    String public_id = getJsonString(jsonObject, "public_id");
                                                    String public_name = getJsonString(jsonObject, "public_name");
                                                    String reg_zone = getJsonString(jsonObject, "reg_zone");
                                                    String face_ver = getJsonString(jsonObject, "face_ver");

                                                    // The entity takes user_id through its constructor.
                                                    // A null id is passed through unchanged when the key
                                                    // is absent.
                                                    ContactEntity contact_entity = new ContactEntity(contact_id);
                                                    contact_entity.setUser_name(user_name);
                                                    contact_entity.setNick_name(nick_name);
                                                    contact_entity.setRename(rename);
                                                    contact_entity.setSignature(signature);
                                                    contact_entity.setRoles(roles);
                                                    contact_entity.setSex(sex);

                                                    // msg_rank becomes two flags. A value of 0 gives
                                                    // notify 1 and refuse 0, 1 gives notify 0 and refuse
                                                    // 0, and 2 gives notify 0 and refuse 1. Any other
                                                    // value, including null when the key is missing, is
                                                    // handled the same as 0.
                                                    if ("0".equals(msg_rank)) {
                                                        contact_entity.setNotify("1");
                                                        contact_entity.setRefuse("0");
                                                    } else if ("1".equals(msg_rank)) {
                                                        contact_entity.setNotify("0");
                                                        contact_entity.setRefuse("0");
                                                    } else if ("2".equals(msg_rank)) {
                                                        contact_entity.setNotify("0");
                                                        contact_entity.setRefuse("1");
                                                    } else {
                                                        contact_entity.setRefuse("0");
                                                        contact_entity.setNotify("1");
                                                    }
                                                    // Top is set to 0 for every contact, whatever the
                                                    // reply contains.
                                                    contact_entity.setTop("0");

                                                    contact_entity.setEmail(email);
                                                    contact_entity.setMobile(mobile);
                                                    contact_entity.setFace_large(face_large);
                                                    contact_entity.setFace_drive(face_drive);
                                                    contact_entity.setFace_url(face_url);
                                                    contact_entity.setCountry(country);
                                                    contact_entity.setProvince(province);
                                                    contact_entity.setCity(city);
                                                    // car_logo_url is stored through setLogo, and
                                                    // car_series_name goes to series_name.
                                                    contact_entity.setLogo(car_logo_url);
                                                    contact_entity.setSeries(series);
                                                    contact_entity.setSeries_name(car_series_name);

                                                    contact_entity.setR_type(r_type);
                                                    contact_entity.setPublic_id(public_id);
                                                    contact_entity.setPublic_name(public_name);
                                                    contact_entity.setReg_zone(reg_zone);
                                                    contact_entity.setFace_ver(face_ver);

                                                    entitys.add(contact_entity);
                                                }
                                            }
                                            // The server's code, which must be 0 to get here, and
                                            // its msg are passed on with status 4. A data array
                                            // with no elements gives an empty list, not null.
                                            callBack.onResponse(4, 0, code, msg, entitys);
                                        } catch (Exception e) {
                                            // Any exception inside the worker, not just a JSON
                                            // error, is reported as -10 with no message, and the
                                            // partial list is dropped.
                                            callBack.onResponse(3, 0, -10, null, null);
                                        }
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            // This catch is reached when the body is not JSON or lacks code, msg
                            // or data. No worker has been started at this point.
                            e.printStackTrace();
                            callBack.onResponse(3, 0, -10, null, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The HttpException and its message are not passed on. The caller only
                        // receives -20.
                        callBack.onResponse(3, 0, -20, null, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                // Here a failed endpoint lookup is reported as -10, whereas getPhoneInfo and
                // several other methods use -20 for the same case.
                callBack.onResponse(3, 0, -10, null, null);
            }
        });
    }

    /**
     * 获取通讯录联系人
     */
    public void getPhoneInfo(final HttpResponseEntityCallBack<List<MobileEntity>> callBack) {
        // The address book is read synchronously on the calling thread before anything is sent, so
        // this call blocks for the contact queries. The list is kept so that names can be matched
        // to the reply later.
        final List<MobileEntity> mobile_list = readPhoneInfo();
        // Joins every non-empty normalized number with a comma after it. For example, numbers 123
        // and 456 give 123,456, and the trailing comma is cut off below.
        StringBuffer buffer = new StringBuffer();
        for (MobileEntity entiity : mobile_list) {
            if (entiity != null) {
                String mobile = entiity.getMobile();
                if (mobile != null && !mobile.equals("")) {
                    buffer.append(mobile).append(",");
                }
            }
        }
        // Any real number contributes at least one digit and a comma, so a length over 1 means at
        // least one number was collected. With no numbers, the method answers at once with status
        // 4, code 0, the text No Data and no list, and makes no network call.
        if (buffer.length() > 1) {
            final String mobileString = buffer.substring(0, buffer.length() - 1);
            searchAction(InterfaceConfig.FRIEND_MOBILEBOOK, new SearchCallBack() {

                @Override
                public void searchActionSuccess(String url) {
                    // The same comma-joined string goes into the map used to build the URL and
                    // into params2 as the POST body field mobile.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("mobile", mobileString);
                    RequestParams params2 = new RequestParams();
                    params2.addBodyParameter("mobile", mobileString);
                    String FRIENDLIST_URL = HttpParamsUtils.getRequestUrl(1, url, params);
                    http.send(context, HttpRequest.HttpMethod.POST, FRIENDLIST_URL, params2, new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> resp) {
                            GoloLog.i("yb", resp.result);
                            // The raw reply is handed to the worker unparsed. Any JSON error,
                            // including a body that is not JSON at all, is therefore caught inside
                            // run and reported as -10.
                            ThreadPoolManager.getInstance(FriendsInterface.class.getName()).startTaskThread(new Runnable() {
                                @Override
                                public void run() {
                                    // If the worker is interrupted before it starts, no callback
                                    // is made.
                                    if (!Thread.currentThread().isInterrupted()) {
                                        try {
                                            JSONObject job = new JSONObject(resp.result);
                                            int code = job.getInt("code");
                                            String msg = job.getString("msg");
                                            // Only code 0 builds a list. Any other code is passed
                                            // on with status 4, the server msg and a null list.
                                            if (code == 0) {
                                                JSONArray jsonArray = job.getJSONArray("data");
                                                List<MobileEntity> mobile_entities = new ArrayList<MobileEntity>();
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    if (!Thread.currentThread().isInterrupted()) {
                                                        MobileEntity entity = new MobileEntity();
                                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                        // Each entry's number is read from the mobiles key.
                                                        // roles is read only when type is not 2, so entries
                                                        // of type 2 keep an unset role.
                                                        String user_id = getJsonString(jsonObject, "user_id");
                                                        String mobile = getJsonString(jsonObject, "mobiles");
                                                        String type = getJsonString(jsonObject, "type");
                                                        if (!"2".equals(type)) {
                                                            String roles = getJsonString(jsonObject, "roles");
                                                            entity.setRole(roles);
                                                        }
                                                        entity.setRoster_id(user_id);
                                                        entity.setMobile(mobile);
                                                        entity.setType(type);
                                                        mobile_entities.add(entity);
                                                    }
                                                }
                                                // Joins the server entries back to the local
                                                // contacts by exact number text. For each entry, the
                                                // first local contact with the same mobile supplies
                                                // the display name, and its pinyin form becomes the
                                                // sort key. Entries with no match keep a null name
                                                // and sort key, which the comparator files under #.
                                                // The scan is nested, so its cost grows with server
                                                // entries times local contacts.
                                                for (int i = 0; i < mobile_entities.size(); i++) {
                                                    for (int j = 0; j < mobile_list.size(); j++) {
                                                        if (mobile_list.get(j).getMobile() != null && mobile_list.get(j).getMobile().equals(mobile_entities.get(i).getMobile())) {
                                                            String get_name = mobile_list.get(j).getNick_name();
                                                            // getPingYin converts the local display name, and
                                                            // String.valueOf turns its result into the text the
                                                            // comparator sorts by.
                                                            String pinyin = String.valueOf(StringUtils.getPingYin(get_name));
                                                            mobile_entities.get(i).setNick_name(get_name);
                                                            mobile_entities.get(i).setSort_key(pinyin);
                                                            break;
                                                        }
                                                    }

                                                }
                                                // If the worker is interrupted during parsing, both
                                                // the sort and the callback are skipped, so the
                                                // caller hears nothing on this path.
                                                if (!Thread.currentThread().isInterrupted()) {
                                                    //按拼音排序
                                                    Collections.sort(mobile_entities, new PinyinComparator());
                                                    // The list is delivered with status 4, the server's
                                                    // code and msg, and entries sorted by sort key.
                                                    callBack.onResponse(4, 0, code, msg, mobile_entities);
                                                }
                                            } else {
                                                callBack.onResponse(4, 0, code, msg, null);
                                            }
                                        } catch (Exception e) {
                                            // Any exception during parsing, including a body that
                                            // is not JSON, becomes status 3 with -10.
                                            e.printStackTrace();
                                            callBack.onResponse(3, 0, -10, null, null);
                                        }
                                    }

                                }
                            });
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            callBack.onResponse(3, 0, -20, null, null);
                        }
                    });
                }

                @Override
                public void searchActionFaile() {
                    // Here a failed endpoint lookup is reported as -20, the same code as a failed
                    // request.
                    callBack.onResponse(3, 0, -20, null, null);
                }
            });
        } else {
            callBack.onResponse(4, 0, 0, "No Data", null);
        }
    }

    /**
     * 一键添加好友
     */
    public void oneKeyAdd(final String ids, final String content, final HttpResponseCallBack callBack) {
        // Sends ids and content unchanged as target_id and msg, both in the URL parameters and in
        // the POST body. The server's code and msg come straight back with status 4. The method
        // never inspects the code itself, so callers decide what a nonzero value means.
        searchAction(InterfaceConfig.FRIEND_CIRCLE_ADD, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("target_id", ids);
                params.put("msg", content);
                String FRIENDLIST_URL = HttpParamsUtils.getRequestUrl(1, url, params);
                RequestParams p = new RequestParams();
                p.addBodyParameter("target_id", ids);
                p.addBodyParameter("msg", content);
                http.send(context, HttpRequest.HttpMethod.POST, FRIENDLIST_URL, p, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {
                        GoloLog.i("yb", resp.result);
                        try {
                            JSONObject object = new JSONObject(resp.result);
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            callBack.onResponse(4, 0, code, msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not JSON, or that lacks code or msg, gives status 3
                            // with -10. Failed requests and failed endpoint lookups give -20.
                            callBack.onResponse(3, 0, -10, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callBack.onResponse(3, 0, -20, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3, 0, -20, null);
            }
        });
    }

    /**
     * 添加好友
     */
    public void addFriendsRequest(final String target_id, final HttpResponseEntityCallBack<FriendInfo> callBack) {
        // Posts target_id and, when the code is 0, builds a full FriendInfo profile from the data
        // object. Codes are normalized before reaching the caller: 0 and 10001 pass through, and
        // every other code becomes 100002. All three cases use status 4 and the server msg.
        searchAction(InterfaceConfig.FRIEND_ADDF, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("target_id", target_id);
                String FRIENDLIST_URL = HttpParamsUtils.getRequestUrl(1, url, params);
                RequestParams p = new RequestParams();
                p.addBodyParameter("target_id", target_id);
                http.send(context, HttpRequest.HttpMethod.POST, FRIENDLIST_URL, p, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {
                        GoloLog.i("yb", "添加好友返回值" + resp.result);
                        try {
                            JSONObject object = new JSONObject(resp.result);
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if (code == 0) {
                                // data must be an object here. A missing or non-object data value
                                // throws, and the reply ends in the -10 catch.
                                JSONObject jsonObject = object.getJSONObject("data");
                                FriendInfo friendInfo = new FriendInfo();
                                friendInfo.setUser_id(getJsonString(jsonObject, "user_id"));
                                friendInfo.setNick_name(getJsonString(jsonObject, "nick_name"));
                                friendInfo.setUser_name(getJsonString(jsonObject, "user_name"));

                                // The reply's rename field is stored as the memo name, and
                                // drive_years further down is stored as the driving age.
                                friendInfo.setMemoname(getJsonString(jsonObject, "rename"));
                                friendInfo.setSex(getJsonString(jsonObject, "sex"));
                                friendInfo.setAge(getJsonString(jsonObject, "age"));
                                friendInfo.setSignature(getJsonString(jsonObject, "signature"));
                                friendInfo.setMobile(getJsonString(jsonObject, "mobile"));

                                friendInfo.setProfession(getJsonString(jsonObject, "profession"));
                                friendInfo.setCountry(getJsonString(jsonObject, "country"));
                                friendInfo.setProvince(getJsonString(jsonObject, "province"));
                                friendInfo.setCity(getJsonString(jsonObject, "city"));
                                friendInfo.setHobby(getJsonString(jsonObject, "hobby"));

                                friendInfo.setDriving_age(getJsonString(jsonObject, "drive_years"));

                                // The album is parsed only when the key exists and its text is
                                // non-empty. A value that is present and non-empty but not an
                                // array makes getJSONArray throw, and the whole reply is then
                                // reported as -10.
                                if (jsonObject.has("photo_album")
                                        && !StringUtils.isEmpty(jsonObject.getString("photo_album"))
                                        && jsonObject.getJSONArray("photo_album") != null) {

                                    JSONArray jsonArray = jsonObject.getJSONArray("photo_album");
                                    ArrayList<UserFace> userFaces = new ArrayList<UserFace>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        UserFace userFace = new UserFace();
                                        // Each album entry must carry both thumb and url.
                                        // getString throws on a missing key, which aborts the
                                        // whole profile with -10.
                                        JSONObject jsonObject_ = (JSONObject) jsonArray.get(i);
                                        userFace.setThumb_url(jsonObject_.getString("thumb"));
                                        userFace.setFace_url(jsonObject_.getString("url"));
                                        userFaces.add(userFace);
                                    }
                                    friendInfo.setPhoto_album(userFaces);
                                }

                                // For car groups, group_id and avatar_thumb are copied only when
                                // present and non-empty. An entry missing them still adds a
                                // GroupInfo, with those fields left unset.
                                if (jsonObject.has("join_car_group")
                                        && !StringUtils.isEmpty(jsonObject.getString("join_car_group"))
                                        && jsonObject.getJSONArray("join_car_group") != null) {

                                    ArrayList<GroupInfo> cargroup = new ArrayList<GroupInfo>();
                                    JSONArray jsonArray = jsonObject.getJSONArray("join_car_group");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        GroupInfo cargroupInfo = new GroupInfo();
                                        JSONObject jsonObject_ = (JSONObject) jsonArray.get(i);
                                        if (jsonObject_.has("group_id")
                                                && !StringUtils.isEmpty(jsonObject_.getString("group_id"))) {
                                            cargroupInfo.setGroup_id(jsonObject_.getString("group_id"));
                                        }
                                        if (jsonObject_.has("avatar_thumb")
                                                && !StringUtils.isEmpty(jsonObject_.getString("avatar_thumb"))) {
                                            cargroupInfo.setAvatar_thumb(jsonObject_.getString("avatar_thumb"));
                                        }
                                        cargroup.add(cargroupInfo);
                                    }
                                    friendInfo.setCargroup(cargroup);
                                }

                                // Activities reuse GroupInfo. The activity's id goes into group_id
                                // and its img into avatar_thumb, so callers read both lists
                                // through the same fields.
                                if (jsonObject.has("join_activity")
                                        && !StringUtils.isEmpty(jsonObject.getString("join_activity"))
                                        && jsonObject.getJSONArray("join_activity") != null) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("join_activity");
                                    ArrayList<GroupInfo> activitygroup = new ArrayList<GroupInfo>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        GroupInfo cargroupInfo = new GroupInfo();
                                        JSONObject jsonObject_ = (JSONObject) jsonArray.get(i);
                                        if (jsonObject_.has("id")
                                                && !StringUtils.isEmpty(jsonObject_.getString("id"))) {
                                            cargroupInfo.setGroup_id(jsonObject_.getString("id"));
                                        }
                                        if (jsonObject_.has("img")
                                                && !StringUtils.isEmpty(jsonObject_.getString("img"))) {
                                            cargroupInfo.setAvatar_thumb(jsonObject_.getString("img"));
                                        }
                                        activitygroup.add(cargroupInfo);
                                    }
                                    friendInfo.setActivitygroup(activitygroup);
                                }

                                friendInfo.setDrive_lable(getJsonString(jsonObject, "drive_lable"));
                                friendInfo.setOften_apper(getJsonString(jsonObject, "often_appear"));
                                friendInfo.setLogintime(getJsonString(jsonObject, "last_login_time"));
                                friendInfo.setFace_ver(getJsonString(jsonObject, "face_ver"));
                                friendInfo.setReg_zone(getJsonString(jsonObject, "reg_zone"));

                                friendInfo.setRole(getJsonString(jsonObject, "roles"));
                                friendInfo.setMsg_rank(getJsonString(jsonObject, "msg_rank"));
                                friendInfo.setDrive_car_name(getJsonString(jsonObject, "drive_car_name"));
                                // ecode is read here and in addFriendNoConfirm. searchFriend reads
                                // is_friend in its place.
                                friendInfo.setEcode(getJsonString(jsonObject, "ecode"));

                                // The literal 0 is passed instead of the parsed code, which gives
                                // the same value because this branch requires code 0.
                                callBack.onResponse(4, 0, 0, msg, friendInfo);

                            } else if (code == 10001) {
                                callBack.onResponse(4, 0, 10001, msg, null);
                            } else {
                                // For example, a reply with code 20003 reaches the callback as
                                // 100002, and only its msg shows the original reason.
                                callBack.onResponse(4, 0, 100002, msg, null);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // -10 covers both a body that is not JSON and any required key found
                            // missing while parsing the profile.
                            callBack.onResponse(3, 0, -10, null, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Request failures and endpoint lookup failures are both reported as
                        // status 3 with -20 and no profile.
                        callBack.onResponse(3, 0, -20, null, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3, 0, -20, null, null);
            }
        });
    }

    /**
     * 无需验证加好友
     */
    public void addFriendNoConfirm(final String target_id, final HttpResponseEntityCallBack<FriendInfo> callBack) {
        // Uses the same request shape and profile parsing as addFriendsRequest, but against the
        // endpoint for adds that need no confirmation. The only difference is code handling: any
        // nonzero code is reported as -20 with status 4 and the server msg.
        searchAction(InterfaceConfig.FRIEND_VALID_ADDF, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("target_id", target_id);
                String FRIENDLIST_URL = HttpParamsUtils.getRequestUrl(1, url, params);
                RequestParams p = new RequestParams();
                p.addBodyParameter("target_id", target_id);
                http.send(context, HttpRequest.HttpMethod.POST, FRIENDLIST_URL, p, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {
                        GoloLog.i("yb", "无需验证添加好友返回值" + resp.result);
                        try {
                            JSONObject object = new JSONObject(resp.result);
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if (code == 0) {
                                // The profile parsing below matches addFriendsRequest field for
                                // field, including ecode. searchFriend has a third copy, so a
                                // field change usually has to be made in all three places.
                                JSONObject jsonObject = object.getJSONObject("data");
                                FriendInfo friendInfo = new FriendInfo();
                                friendInfo.setUser_id(getJsonString(jsonObject, "user_id"));
                                friendInfo.setNick_name(getJsonString(jsonObject, "nick_name"));
                                friendInfo.setUser_name(getJsonString(jsonObject, "user_name"));

                                friendInfo.setMemoname(getJsonString(jsonObject, "rename"));
                                friendInfo.setSex(getJsonString(jsonObject, "sex"));
                                friendInfo.setAge(getJsonString(jsonObject, "age"));
                                friendInfo.setSignature(getJsonString(jsonObject, "signature"));
                                friendInfo.setMobile(getJsonString(jsonObject, "mobile"));

                                friendInfo.setProfession(getJsonString(jsonObject, "profession"));
                                friendInfo.setCountry(getJsonString(jsonObject, "country"));
                                friendInfo.setProvince(getJsonString(jsonObject, "province"));
                                friendInfo.setCity(getJsonString(jsonObject, "city"));
                                friendInfo.setHobby(getJsonString(jsonObject, "hobby"));

                                friendInfo.setDriving_age(getJsonString(jsonObject, "drive_years"));

                                // Same guard as in addFriendsRequest: an album value that is
                                // present and non-empty but not an array throws, and the reply is
                                // reported as -10.
                                if (jsonObject.has("photo_album")
                                        && !StringUtils.isEmpty(jsonObject.getString("photo_album"))
                                        && jsonObject.getJSONArray("photo_album") != null) {

                                    JSONArray jsonArray = jsonObject.getJSONArray("photo_album");
                                    ArrayList<UserFace> userFaces = new ArrayList<UserFace>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        UserFace userFace = new UserFace();
                                        JSONObject jsonObject_ = (JSONObject) jsonArray.get(i);
                                        userFace.setThumb_url(jsonObject_.getString("thumb"));
                                        userFace.setFace_url(jsonObject_.getString("url"));
                                        userFaces.add(userFace);
                                    }
                                    friendInfo.setPhoto_album(userFaces);
                                }

                                if (jsonObject.has("join_car_group")
                                        && !StringUtils.isEmpty(jsonObject.getString("join_car_group"))
                                        && jsonObject.getJSONArray("join_car_group") != null) {

                                    ArrayList<GroupInfo> cargroup = new ArrayList<GroupInfo>();
                                    JSONArray jsonArray = jsonObject.getJSONArray("join_car_group");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        GroupInfo cargroupInfo = new GroupInfo();
                                        JSONObject jsonObject_ = (JSONObject) jsonArray.get(i);
                                        if (jsonObject_.has("group_id")
                                                && !StringUtils.isEmpty(jsonObject_.getString("group_id"))) {
                                            cargroupInfo.setGroup_id(jsonObject_.getString("group_id"));
                                        }
                                        if (jsonObject_.has("avatar_thumb")
                                                && !StringUtils.isEmpty(jsonObject_.getString("avatar_thumb"))) {
                                            cargroupInfo.setAvatar_thumb(jsonObject_.getString("avatar_thumb"));
                                        }
                                        cargroup.add(cargroupInfo);
                                    }
                                    friendInfo.setCargroup(cargroup);
                                }

                                if (jsonObject.has("join_activity")
                                        && !StringUtils.isEmpty(jsonObject.getString("join_activity"))
                                        && jsonObject.getJSONArray("join_activity") != null) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("join_activity");
                                    ArrayList<GroupInfo> activitygroup = new ArrayList<GroupInfo>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        GroupInfo cargroupInfo = new GroupInfo();
                                        JSONObject jsonObject_ = (JSONObject) jsonArray.get(i);
                                        if (jsonObject_.has("id")
                                                && !StringUtils.isEmpty(jsonObject_.getString("id"))) {
                                            cargroupInfo.setGroup_id(jsonObject_.getString("id"));
                                        }
                                        if (jsonObject_.has("img")
                                                && !StringUtils.isEmpty(jsonObject_.getString("img"))) {
                                            cargroupInfo.setAvatar_thumb(jsonObject_.getString("img"));
                                        }
                                        activitygroup.add(cargroupInfo);
                                    }
                                    friendInfo.setActivitygroup(activitygroup);
                                }

                                friendInfo.setDrive_lable(getJsonString(jsonObject, "drive_lable"));
                                friendInfo.setOften_apper(getJsonString(jsonObject, "often_appear"));
                                friendInfo.setLogintime(getJsonString(jsonObject, "last_login_time"));
                                friendInfo.setFace_ver(getJsonString(jsonObject, "face_ver"));
                                friendInfo.setReg_zone(getJsonString(jsonObject, "reg_zone"));

                                friendInfo.setRole(getJsonString(jsonObject, "roles"));
                                friendInfo.setMsg_rank(getJsonString(jsonObject, "msg_rank"));
                                friendInfo.setDrive_car_name(getJsonString(jsonObject, "drive_car_name"));
                                friendInfo.setEcode(getJsonString(jsonObject, "ecode"));

                                callBack.onResponse(4, 0, 0, msg, friendInfo);

                            } else {
                                // Unlike addFriendsRequest, this method does not single out 10001;
                                // every nonzero code becomes -20. That is the same code a failed
                                // request uses, so only status 4 versus 3 and the msg tell the two
                                // apart.
                                callBack.onResponse(4, 0, -20, msg, null);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply or a missing required key gives status 3 with -10.
                            callBack.onResponse(3, 0, -10, null, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onResponse(3, 0, -20, null, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3, 0, -20, null, null);
            }
        });
    }

    /**
     * 好友搜索
     */
    public void searchFriend(final String key, final HttpResponseEntityCallBack<FriendInfo> callBack) {
        // Looks up a single user by keyword with a GET. The keyword goes into the URL built by
        // getRequestUrl with mode 0, the value this class uses for every GET.
        searchAction(InterfaceConfig.USER_SEARCH, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("keyword", key);
                String FRIENDLIST_URL = HttpParamsUtils.getRequestUrl(0, url, params);
                RequestParams p = new RequestParams();
                p.addBodyParameter("keyword", key);
                http.send(context, HttpRequest.HttpMethod.GET, FRIENDLIST_URL, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {
                        GoloLog.i("yb", "搜索好友返回值" + resp.result);
                        try {
                            JSONObject object = new JSONObject(resp.result);
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if (code == 0) {
                                // data is expected to be a single user object. A reply whose data
                                // is an array throws here, and in this method it is reported as
                                // -20 rather than -10.
                                JSONObject jsonObject = object.getJSONObject("data");
                                FriendInfo friendInfo = new FriendInfo();
                                friendInfo.setUser_id(getJsonString(jsonObject, "user_id"));
                                friendInfo.setNick_name(getJsonString(jsonObject, "nick_name"));
                                friendInfo.setUser_name(getJsonString(jsonObject, "user_name"));

                                friendInfo.setMemoname(getJsonString(jsonObject, "rename"));
                                friendInfo.setSex(getJsonString(jsonObject, "sex"));
                                friendInfo.setAge(getJsonString(jsonObject, "age"));
                                friendInfo.setSignature(getJsonString(jsonObject, "signature"));
                                friendInfo.setMobile(getJsonString(jsonObject, "mobile"));

                                friendInfo.setProfession(getJsonString(jsonObject, "profession"));
                                friendInfo.setCountry(getJsonString(jsonObject, "country"));
                                friendInfo.setProvince(getJsonString(jsonObject, "province"));
                                friendInfo.setCity(getJsonString(jsonObject, "city"));
                                friendInfo.setHobby(getJsonString(jsonObject, "hobby"));

                                friendInfo.setDriving_age(getJsonString(jsonObject, "drive_years"));

                                if (jsonObject.has("photo_album")
                                        && !StringUtils.isEmpty(jsonObject.getString("photo_album"))
                                        && jsonObject.getJSONArray("photo_album") != null) {

                                    JSONArray jsonArray = jsonObject.getJSONArray("photo_album");
                                    ArrayList<UserFace> userFaces = new ArrayList<UserFace>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        UserFace userFace = new UserFace();
                                        JSONObject jsonObject_ = (JSONObject) jsonArray.get(i);
                                        userFace.setThumb_url(jsonObject_.getString("thumb"));
                                        userFace.setFace_url(jsonObject_.getString("url"));
                                        userFaces.add(userFace);
                                    }
                                    friendInfo.setPhoto_album(userFaces);
                                }

                                if (jsonObject.has("join_car_group")
                                        && !StringUtils.isEmpty(jsonObject.getString("join_car_group"))
                                        && jsonObject.getJSONArray("join_car_group") != null) {

                                    ArrayList<GroupInfo> cargroup = new ArrayList<GroupInfo>();
                                    JSONArray jsonArray = jsonObject.getJSONArray("join_car_group");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        GroupInfo cargroupInfo = new GroupInfo();
                                        JSONObject jsonObject_ = (JSONObject) jsonArray.get(i);
                                        if (jsonObject_.has("group_id")
                                                && !StringUtils.isEmpty(jsonObject_.getString("group_id"))) {
                                            cargroupInfo.setGroup_id(jsonObject_.getString("group_id"));
                                        }
                                        if (jsonObject_.has("avatar_thumb")
                                                && !StringUtils.isEmpty(jsonObject_.getString("avatar_thumb"))) {
                                            cargroupInfo.setAvatar_thumb(jsonObject_.getString("avatar_thumb"));
                                        }
                                        cargroup.add(cargroupInfo);
                                    }
                                    friendInfo.setCargroup(cargroup);
                                }

                                if (jsonObject.has("join_activity")
                                        && !StringUtils.isEmpty(jsonObject.getString("join_activity"))
                                        && jsonObject.getJSONArray("join_activity") != null) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("join_activity");
                                    ArrayList<GroupInfo> activitygroup = new ArrayList<GroupInfo>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        GroupInfo cargroupInfo = new GroupInfo();
                                        JSONObject jsonObject_ = (JSONObject) jsonArray.get(i);
                                        if (jsonObject_.has("id")
                                                && !StringUtils.isEmpty(jsonObject_.getString("id"))) {
                                            cargroupInfo.setGroup_id(jsonObject_.getString("id"));
                                        }
                                        if (jsonObject_.has("img")
                                                && !StringUtils.isEmpty(jsonObject_.getString("img"))) {
                                            cargroupInfo.setAvatar_thumb(jsonObject_.getString("img"));
                                        }
                                        activitygroup.add(cargroupInfo);
                                    }
                                    friendInfo.setActivitygroup(activitygroup);
                                }

                                friendInfo.setDrive_lable(getJsonString(jsonObject, "drive_lable"));
                                friendInfo.setOften_apper(getJsonString(jsonObject, "often_appear"));
                                friendInfo.setLogintime(getJsonString(jsonObject, "last_login_time"));
                                friendInfo.setFace_ver(getJsonString(jsonObject, "face_ver"));
                                friendInfo.setReg_zone(getJsonString(jsonObject, "reg_zone"));

                                friendInfo.setRole(getJsonString(jsonObject, "roles"));
                                friendInfo.setMsg_rank(getJsonString(jsonObject, "msg_rank"));
                                friendInfo.setDrive_car_name(getJsonString(jsonObject, "drive_car_name"));
                                // is_friend is read here in place of the ecode that the two add
                                // methods read.
                                friendInfo.setIs_friend(getJsonString(jsonObject, "is_friend"));

                                callBack.onResponse(4, 0, 0, msg, friendInfo);

                            } else {
                                // Any nonzero code is reported as 100002 with status 4 and the
                                // server msg.
                                callBack.onResponse(4, 0, 100002, msg, null);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onResponse(3, 0, -20, null, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callBack.onResponse(3, 0, -20, null, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3, 0, -20, null, null);
            }
        });
    }

    /**
     * 删除好友
     */
    public void deleteContact(final String id, final HttpResponseCallBack callBack) {
        // Posts the id as target_id in both the URL parameters and the body. The server's code and
        // msg are passed back unchanged with status 4. Parse failures give -10, and failed
        // requests or endpoint lookups give -20.
        searchAction(InterfaceConfig.FRIEND_DELETE, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("target_id", id);
                String FRIENDLIST_URL = HttpParamsUtils.getRequestUrl(1, url, params);
                RequestParams p = new RequestParams();
                p.addBodyParameter("target_id", id);
                http.send(context, HttpRequest.HttpMethod.POST, FRIENDLIST_URL, p, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {
                        GoloLog.i("yb", resp.result);
                        try {
                            JSONObject object = new JSONObject(resp.result);
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            callBack.onResponse(4, 0, code, msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onResponse(3, 0, -10, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callBack.onResponse(3, 0, -20, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3, 0, -20, null);
            }
        });
    }

    /**
     * 推荐手机通讯录中的用户，mobiles 为空时读取本机通讯录
     */
    public void recommendMobileContact(final String mobiles, final HttpResponseEntityCallBack<List<FriendsEntity>> callBack) {
        // The numbers to look up come from the argument or, when it is null, from the device
        // address book joined with commas as in getPhoneInfo. A non-null argument is sent as
        // given, even when it is empty. Only the null case can end without a request being sent.
        searchAction(InterfaceConfig.FRIEND_ADDMOBILEFRI, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                String sumString = null;
                if (mobiles == null) {
                    // The address book is read only after the endpoint has been resolved, on the
                    // thread that delivers searchActionSuccess.
                    final List<MobileEntity> mobile_list = readPhoneInfo();
                    StringBuffer buffer = new StringBuffer();
                    for (MobileEntity entiity : mobile_list) {
                        if (entiity != null) {
                            String mobile = entiity.getMobile();
                            if (mobile != null && !mobile.equals("")) {
                                buffer.append(mobile).append(",");
                            }
                        }
                    }
                    // With no usable local numbers, sumString stays null and the method reports
                    // status 3 with -20 below, without sending anything.
                    if (buffer.length() > 1) {
                        sumString = buffer.substring(0, buffer.length() - 1);
                    }
                } else {
                    sumString = mobiles;
                }
                if (sumString != null) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("mobiles", sumString);
                    String FRIENDLIST_URL = HttpParamsUtils.getRequestUrl(1, url, params);
                    RequestParams p = new RequestParams();
                    p.addBodyParameter("mobiles", sumString);
                    http.send(context, HttpRequest.HttpMethod.POST, FRIENDLIST_URL, p, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> resp) {
                            GoloLog.i("yb", resp.result);
                            try {
                                JSONObject object = new JSONObject(resp.result);
                                int code = object.getInt("code");
                                String msg = object.getString("msg");
                                if (code == 0) {
                                    // data must be an array. Each element becomes a FriendsEntity
                                    // whose id is taken from user_id.
                                    JSONArray jsonArray = object.getJSONArray("data");
                                    List<FriendsEntity> list = new ArrayList<FriendsEntity>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        FriendsEntity entity = new FriendsEntity();
                                        entity.setRoster_id(getJsonString(jsonObject, "user_id"));
                                        entity.setNick_name(getJsonString(jsonObject, "nick_name"));
                                        entity.setMobile(getJsonString(jsonObject, "mobile"));
                                        entity.setFace_ver(getJsonString(jsonObject, "face_ver"));
                                        entity.setReg_zone(getJsonString(jsonObject, "reg_zone"));
                                        entity.setRoles(getJsonString(jsonObject, "roles"));
                                        entity.setSex(getJsonString(jsonObject, "sex"));
                                        // The thumbnail address is derived by UserFaceUtils from
                                        // the id, face version and registration zone rather than
                                        // read from the reply. All three must therefore be set
                                        // first, as the lines above do.
                                        String face_url = UserFaceUtils.getFaceThumbnailUrl(entity.getRoster_id(), entity.getFace_ver(), entity.getReg_zone());
                                        entity.setFace_url(face_url);
                                        // Every suggestion is marked as not yet a friend. No field
                                        // of the reply is consulted for this.
                                        entity.setIs_friends("0");
                                        list.add(entity);
                                    }
                                    callBack.onResponse(4, 0, code, msg, list);
                                } else {
                                    callBack.onResponse(4, 0, code, msg, null);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onResponse(3, 0, -10, null, null);
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            callBack.onResponse(3, 0, -20, null, null);
                        }
                    });
                } else {
                    // Having no numbers to send is reported with the same status and code as a
                    // failed request.
                    callBack.onResponse(3, 0, -20, null, null);
                }
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3, 0, -20, null, null);
            }
        });
    }

    /**
     * 推荐好友
     */
    public void recommendFriends(final Map<String, String> params, final HttpResponseEntityCallBack<List<FriendsEntity>> callBack) {
        // Sends the caller's params with a GET, folded into the URL with mode 0 and also passed as
        // RequestParams. The map is used as given, with no defaults added.
        searchAction(InterfaceConfig.USER_SERVICE_RECOMMEND_USER, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                String FRIENDLIST_URL = HttpParamsUtils.getRequestUrl(0, url, params);
                // getRequestParams builds the request parameters from the same map that produced
                // the URL.
                http.send(context, HttpRequest.HttpMethod.GET, FRIENDLIST_URL, HttpParamsUtils.getRequestParams(params), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {
                        GoloLog.i("yb", resp.result);
                        try {
                            JSONObject object = new JSONObject(resp.result);
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if (code == 0) {
                                JSONArray jsonArray = object.getJSONArray("data");
                                List<FriendsEntity> list = new ArrayList<FriendsEntity>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    FriendsEntity entity = new FriendsEntity();
                                    entity.setRoster_id(getJsonString(jsonObject, "user_id"));
                                    entity.setNick_name(getJsonString(jsonObject, "nick_name"));
                                    entity.setSex(getJsonString(jsonObject, "sex"));
                                    entity.setSignature(getJsonString(jsonObject, "signature"));
                                    entity.setRoles(getJsonString(jsonObject, "roles"));
                                    entity.setAge(getJsonString(jsonObject, "age"));
                                    entity.setReg_zone(getJsonString(jsonObject, "reg_zone"));
                                    entity.setUser_name(getJsonString(jsonObject, "user_name"));
                                    entity.setIs_friends("0");
                                    //face picture
                                    JSONObject jsonobject_face = jsonObject.getJSONObject("face");
                                    // face is a required nested object, read on the line above. If
                                    // it is absent, getJSONObject throws and the reply is reported
                                    // as -10. Its url, thumb and ver become the large face, the
                                    // thumbnail and the face version.
                                    entity.setFace_large(getJsonString(jsonobject_face, "url"));
                                    entity.setFace_url(getJsonString(jsonobject_face, "thumb"));
                                    entity.setFace_ver(getJsonString(jsonobject_face, "ver"));
                                    //car logo
                                    JSONArray jsonArray_car = jsonObject.getJSONArray("car");
                                    // car must also be present as an array, because a missing key
                                    // throws. Only the first element supplies the car logo and
                                    // name, and an empty array leaves both unset.
                                    if (jsonArray_car.length() > 0) {
                                        JSONObject jsonobject_car = jsonArray_car.getJSONObject(0);
                                        entity.setCar_url(getJsonString(jsonobject_car, "logo_url"));
                                        entity.setCar_name(getJsonString(jsonobject_car, "name"));
                                    }
                                    list.add(entity);
                                }
                                // Code 0 delivers the list with status 4. Any other code is passed
                                // on with a null list. Parse failures give -10, and failed
                                // requests or lookups give -20.
                                callBack.onResponse(4, 0, code, msg, list);
                            } else {
                                callBack.onResponse(4, 0, code, msg, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onResponse(3, 0, -10, null, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callBack.onResponse(3, 0, -20, null, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3, 0, -20, null, null);
            }
        });
    }

    /**
     * Builds a list of device phone numbers with display names, free of duplicates. It walks the
     * Contacts table and, for each contact flagged as having a number, queries the Phone table for
     * that contact's numbers. The queries run on the calling thread and need the READ_CONTACTS
     * permission. An empty address book gives an empty list, never null.
     */
    public List<MobileEntity> readPhoneInfo() {
        // Holds the normalized numbers already kept. List.contains makes each duplicate check
        // linear, so the total cost grows with the square of the number count.
        List<String> mobiles_match = new ArrayList<String>();
        List<MobileEntity> mobile_list = new ArrayList<MobileEntity>();
        ContentResolver content = context.getContentResolver();
        // Only the id, the has-number flag and the display name are fetched. A null cursor is
        // handled by the loop condition and by the finally block.
        Cursor cursor = content.query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                //获取联系人ID
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                //hasPhone为是否有电话
                int hasPhone = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                //获取联系人的姓名
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                //如果此联系人有电话号码的话就获取他的电话号码
                if (hasPhone > 0) {
                    //根据contactId从phone表中查询此联系人的电话号码，因为可能有不止一个
                    Cursor phones = content.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
                    //把所有查到的电话号码都循环出来
                    try {
                        while (phones.moveToNext()) {
                            String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            //Remove whitespace and dashes
                            number = number.replaceAll("\\s*", "").replaceAll("-", "");
                            // For example, +86 123-456 becomes +86123456 once whitespace and
                            // dashes are removed, and then 123456 after the prefix check below.
                            if (number != null && !"".equals(number)) {
                                MobileEntity entity = new MobileEntity();
                                //Remove Chinese country code
                                if (number.startsWith("+86")) { //Chinese country code
                                    // The length check leaves a bare +86 as it is instead of
                                    // reducing it to an empty string.
                                    if (number.length() > 3) {
                                        number = number.substring(3);
                                    }
                                }
                                //姓名
                                if (name != null && !"".equals(name)) {
                                    // A contact without a display name is listed under its own
                                    // number.
                                    entity.setNick_name(name);
                                } else {
                                    entity.setNick_name(number);
                                }
                                entity.setMobile(number);
                                // Duplicates are judged on the normalized text. So +86 123 456 and
                                // 123456 stored under two contacts collapse into one entry, kept
                                // with whichever contact the cursor returned first.
                                if (!mobiles_match.contains(number)) { //去重
                                    mobiles_match.add(number);
                                    mobile_list.add(entity);
                                }
                            }
                        }
                    } finally {
                        // The phone cursor is closed for each contact, even when reading from it
                        // throws.
                        if (phones != null) {
                            phones.close();
                        }
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mobile_list;
    }

    /**
     * 从高级搜索中搜索好友
     */
    public void searchFriendSenior(final Map<String, String> params, final HttpResponseEntityCallBack<List<FriendsEntity>> callBack) {
        // Posts the caller's search params and turns each element of data into a FriendsEntity. A
        // code of 0 with non-empty data gives status 4, code 0 and the list. Any other reply gives
        // status 4, code 100002 and the server msg. Parse failures and request failures both give
        // status 3 with -20.
        searchAction(InterfaceConfig.USER_S_SEARCH, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                String FRIENDLIST_URL = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(context, HttpRequest.HttpMethod.POST, FRIENDLIST_URL, HttpParamsUtils.getRequestParams(params), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {
                        GoloLog.i("yb", "搜索好友返回值" + resp.result);
                        List<FriendsEntity> friendInfoList = new ArrayList<FriendsEntity>();
                        try {
                            JSONObject object = new JSONObject(resp.result);
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            // object.getString throws when data is absent, which lands in the -20
                            // catch. getJSONArray below throws if data is present but is not an
                            // array.
                            if (code == 0 && !StringUtils.isEmpty(object.getString("data"))) {
                                JSONArray jsonArrays = object.getJSONArray("data");
                                if (jsonArrays != null) {
                                    for (int i = 0; i < jsonArrays.length(); i++) {
                                        JSONObject userObject = jsonArrays.getJSONObject(i);
                                        FriendsEntity entity = new FriendsEntity();
                                        entity.setRoster_id(getJsonString(userObject, "user_id"));
                                        entity.setNick_name(getJsonString(userObject, "nick_name"));
                                        entity.setUser_name(getJsonString(userObject, "user_name"));
                                        entity.setRename(getJsonString(userObject, "rename"));

                                        entity.setSex(getJsonString(userObject, "sex"));
                                        entity.setAge(getJsonString(userObject, "age"));
                                        entity.setSignature(getJsonString(userObject, "signature"));
                                        entity.setMobile(getJsonString(userObject, "mobile"));

                                        entity.setCountry(getJsonString(userObject, "country"));
                                        entity.setProvince(getJsonString(userObject, "province"));
                                        entity.setCity(getJsonString(userObject, "city"));
                                        entity.setFace_ver(getJsonString(userObject, "face_ver"));
                                        entity.setReg_zone(getJsonString(userObject, "reg_zone"));
                                        entity.setRoles(getJsonString(userObject, "roles"));
                                        // car_name and car_logo fill the car fields. is_friend is
                                        // taken from the reply here, whereas recommendFriends and
                                        // recommendMobileContact always set it to 0.
                                        entity.setCar_name(getJsonString(userObject, "car_name"));
                                        entity.setCar_url(getJsonString(userObject, "car_logo"));
                                        entity.setIs_friends(getJsonString(userObject, "is_friend"));

                                        friendInfoList.add(entity);
                                    }
                                }
                                callBack.onResponse(4, 0, 0, msg, friendInfoList);
                            } else {
                                callBack.onResponse(4, 0, 100002, msg, null);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onResponse(3, 0, -20, null, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callBack.onResponse(3, 0, -20, null, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3, 0, -20, null, null);
            }
        });
    }


    /**
     * 实现技师的高级查询
     */
    public void searchTechSenior(final Map<String, String> params, final HttpResponseEntityCallBack<List<LBSNearByUserInfo>> callBack) {
        // Handles the reply envelope and its codes the same way as searchFriendSenior, but each
        // result becomes an LBSNearByUserInfo with sex and roles converted to int.
        searchAction(InterfaceConfig.TECH_SEARCH, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                String FRIENDLIST_URL = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(context, HttpRequest.HttpMethod.POST, FRIENDLIST_URL, HttpParamsUtils.getRequestParams(params), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {
                        GoloLog.i("yb", "搜索好友返回值" + resp.result);
                        List<LBSNearByUserInfo> friendInfoList = new ArrayList<LBSNearByUserInfo>();
                        try {
                            JSONObject object = new JSONObject(resp.result);
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if (code == 0 && !StringUtils.isEmpty(object.getString("data"))) {
                                JSONArray jsonArrays = object.getJSONArray("data");
                                if (jsonArrays != null) {
                                    for (int i = 0; i < jsonArrays.length(); i++) {
                                        JSONObject userObject = jsonArrays.getJSONObject(i);
                                        LBSNearByUserInfo entity = new LBSNearByUserInfo();
                                        entity.setUser_id(getJsonString(userObject, "user_id"));
                                        entity.setNick_name(getJsonString(userObject, "nick_name"));
                                        // sex and roles are converted only when getJsonString
                                        // returned text. A null means setSex or setRoles is not
                                        // called at all for that entry.
                                        if (getJsonString(userObject, "sex") != null) entity.setSex(Integer.parseInt(getJsonString(userObject, "sex")));
                                        entity.setSignature(getJsonString(userObject, "signature"));
                                        entity.setFace_ver(getJsonString(userObject, "face_ver"));
                                        entity.setReg_zone(getJsonString(userObject, "reg_zone"));
                                        if (getJsonString(userObject, "roles") != null) entity.setRoles(Integer.parseInt(getJsonString(userObject, "roles")));
                                        entity.setStatus(getJsonString(userObject, "status"));
                                        entity.setIs_friend(getJsonString(userObject, "is_friend"));

                                        friendInfoList.add(entity);
                                    }
                                }
                                callBack.onResponse(4, 0, 0, msg, friendInfoList);
                            } else {
                                callBack.onResponse(4, 0, 100002, msg, null);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onResponse(3, 0, -20, null, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        callBack.onResponse(3, 0, -20, null, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3, 0, -20, null, null);
            }
        });
    }

    /**
     * 高级搜索车辆报告
     */
    public void searchReportSenior(final Map<String, String> params, final HttpResponseEntityCallBack<List<ReportItem>> callback) {
        // Posts the search params and collects vehicle report items. The outcome is chosen in the
        // finally block from whether any item was built, not from the server code or from an
        // exception.
        searchAction(InterfaceConfig.REPORT_SEARCH_VEHICLE_REPORT, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                String FRIENDLIST_URL = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(context, HttpRequest.HttpMethod.POST, FRIENDLIST_URL, HttpParamsUtils.getRequestParams(params), new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Unlike the other methods, this one passes the HttpException's own code
                        // and the library's message along with status 3.
                        callback.onResponse(3, 0, error.getExceptionCode(), msg, null);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // msg collects the text reported when no items result: the server msg for
                        // a nonzero code, or the parser_err string after an exception.
                        StringBuffer msg = new StringBuffer();
                        List<ReportItem> itemList = new ArrayList<ReportItem>();
                        try {
                            JSONObject jsonObj = new JSONObject(responseInfo.result);
                            ReportItem item = null;

                            GoloLog.d("golo", "getReportList data: " + responseInfo.result, null);
                            if (jsonObj != null) {
                                if (jsonObj.has("code")) {
                                    // code is compared as trimmed text, so a numeric 0 and the
                                    // text 0 with spaces around it both count as success. Any
                                    // other code only copies msg, if present, and leaves the list
                                    // empty.
                                    if (jsonObj.getString("code") == null || (!"0".equals(jsonObj.getString("code").trim()))) {
                                        if (jsonObj.has("msg")) {
                                            msg.append(jsonObj.getString("msg"));
                                        }
                                    } else {
                                        // getJSONArray throws when data exists but is not an
                                        // array. That exception is caught below and turns into the
                                        // parser_err message.
                                        if (jsonObj.has("data") && jsonObj.getJSONArray("data") != null) {
                                            JSONArray listObj = jsonObj.getJSONArray("data");
                                            JSONObject obj = null;
                                            if (listObj != null && listObj.length() > 0) {
                                                for (int i = 0; i < listObj.length(); i++) {
                                                    obj = listObj.getJSONObject(i);
                                                    item = new ReportItem();
                                                    // Each item is added to the list before its fields
                                                    // are set. If a later field throws, for example a
                                                    // non-numeric type, this item and all earlier ones
                                                    // remain in the list, and the finally block still
                                                    // reports them as a result.
                                                    itemList.add(item);

                                                    if (obj.has("id")) {
                                                        item.setId("" + obj.getString("id"));
                                                    }
                                                    if (obj.has("examination_time")) {
                                                        item.setExamination_time(obj.getString("examination_time"));
                                                    }
                                                    if (obj.has("type")) {
                                                        // type must be numeric text. score is read with
                                                        // getInt, which accepts either a number or a numeric
                                                        // string.
                                                        item.setType(Integer.parseInt(obj.getString("type")));
                                                    }
                                                    if (obj.has("mine_car_plate_num")) {
                                                        item.setMine_car_plate_num(obj.getString("mine_car_plate_num"));
                                                    }
                                                    if (obj.has("url")) {
                                                        item.setUrl(obj.getString("url"));
                                                    }
                                                    if (obj.has("car_logo")) {
                                                        item.setCar_logo(obj.getString("car_logo"));
                                                    }
                                                    if (obj.has("post_id")) {
                                                        item.setPost_id(obj.getString("post_id"));
                                                    }
                                                    if (obj.has("post_num")) {
                                                        item.setPost_num(obj.getString("post_num"));
                                                    }
                                                    if (obj.has("score")) {
                                                        item.setScore(obj.getInt("score"));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                msg.append(context.getResources().getString(R.string.unknown_err1));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            msg.append(context.getResources().getString(R.string.parser_err));
                        } finally {
                            // Any item at all gives status 4 with a null msg. Otherwise the status
                            // is 7 with whatever msg was gathered, which is empty when the reply
                            // had no code key or an empty data array.
                            if (itemList != null && itemList.size() > 0) {
                                callback.onResponse(4, 0, 0, null, itemList);
                            } else {
                                callback.onResponse(7, 0, 0, msg.toString(), null);
                            }
                        }
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                // A failed endpoint lookup here uses status 8 with no code or message.
                callback.onResponse(8, 0, 0, null, null);
            }
        });
    }

    /**
     * 获取推荐技师列表
     */
    public void getRecommendTechList(final String brand_id, final String lon, final String lat,
                                     final int offset, final int length, final HttpResponseEntityCallBack<List<LBSNearByUserInfo>> callBack) {
        // Posts the brand, position and paging values, plus the current car's serial number when
        // one is set, and returns technicians as LBSNearByUserInfo. The callback always fires from
        // the finally block with the code and msg JSONMsg decoded. The status is 4 only when the
        // array had at least one element, and 5 otherwise.
        searchAction(InterfaceConfig.TECH_REC_RTECH, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {

                Map<String, String> params = new HashMap<String, String>();
                // The serial number comes from the current car held by the VehicleLogic singleton.
                // With no current car, or an empty serial, the key is left out of the request
                // rather than sent empty.
                CarCord car = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
                if (car != null) {
                    String serial_no = car.getSerial_no();
                    if (!TextUtils.isEmpty(serial_no)) {
                        params.put("serial_no", serial_no);
                    }
                }
                params.put("brand_id", brand_id);
                params.put("lon", lon);
                params.put("lat", lat);
                params.put("offset", "" + offset);
                params.put("length", "" + length);
                String reqUrl = HttpParamsUtils.getRequestUrl(1, url, params);

                // This send overload takes no context, unlike most calls in this class.
                http.send(HttpRequest.HttpMethod.POST, reqUrl, HttpParamsUtils.getRequestParams(params), new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed request reports -1 here, rather than the -20 that most methods
                        // in this class use.
                        callBack.onResponse(3, 0, -1, null, null);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONMsg jsonMsg = new JSONMsg();
                        // statusCode starts at 5 and becomes 4 only after a non-empty array has
                        // been walked to the end. A JSON error mid-loop leaves it at 5, while the
                        // finally block still delivers the entries built so far.
                        int statusCode = 5;
                        List<LBSNearByUserInfo> techList = new ArrayList<LBSNearByUserInfo>();
                        try {
                            String jsonString = responseInfo.result;
                            jsonMsg.decode(new JSONObject(jsonString));
                            // The array is whatever JSONMsg.decode extracted. A null or empty
                            // array leaves the list empty and the status at 5, even when the
                            // server code is 0.
                            JSONArray jsonArray = jsonMsg.getJsonArray();
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (jsonObject != null) {
                                        LBSNearByUserInfo tech = new LBSNearByUserInfo();

                                        // Each field is copied only when its key exists and its
                                        // text is non-empty, so absent fields stay unset instead
                                        // of throwing.
                                        if (jsonObject.has("user_id") && !StringUtils.isEmpty(jsonObject.getString("user_id"))) {
                                            tech.setUser_id(jsonObject.getString("user_id"));
                                        }

                                        if (jsonObject.has("face_ver") && !StringUtils.isEmpty(jsonObject.getString("face_ver"))) {
                                            tech.setFace_ver(jsonObject.getString("face_ver"));
                                        }

                                        if (jsonObject.has("reg_zone") && !StringUtils.isEmpty(jsonObject.getString("reg_zone"))) {
                                            tech.setReg_zone(jsonObject.getString("reg_zone"));
                                        }

                                        if (jsonObject.has("nick_name") && !StringUtils.isEmpty(jsonObject.getString("nick_name"))) {
                                            tech.setNick_name(jsonObject.getString("nick_name"));
                                        }

                                        if (jsonObject.has("signature") && !StringUtils.isEmpty(jsonObject.getString("signature"))) {
                                            tech.setSignature(jsonObject.getString("signature"));
                                        }

                                        if (jsonObject.has("sex") && !StringUtils.isEmpty(jsonObject.getString("sex"))) {
                                            tech.setSex(Integer.parseInt(jsonObject.getString("sex")));
                                        }

                                        if (jsonObject.has("roles") && !StringUtils.isEmpty(jsonObject.getString("roles"))) {
                                            tech.setRoles(Integer.parseInt(jsonObject.getString("roles")));
                                        }

                                        if (jsonObject.has("public_name") && !StringUtils.isEmpty(jsonObject.getString("public_name"))) {
                                            tech.setPublic_name(jsonObject.getString("public_name"));
                                        }

                                        if (jsonObject.has("car_name") && !StringUtils.isEmpty(jsonObject.getString("car_name"))) {
                                            tech.setCar_name(jsonObject.getString("car_name"));
                                        }

                                        // The phone number is read from the key moblie, not
                                        // mobile.
                                        if (jsonObject.has("moblie") && !StringUtils.isEmpty(jsonObject.getString("moblie"))) {
                                            tech.setPhone(jsonObject.getString("moblie"));
                                        }

                                        if (jsonObject.has("status") && !StringUtils.isEmpty(jsonObject.getString("status"))) {
                                            tech.setStatus(jsonObject.getString("status"));
                                        }

                                        if (jsonObject.has("lon") && !StringUtils.isEmpty(jsonObject.getString("lon"))) {
                                            tech.setLon(Double.parseDouble(jsonObject.getString("lon")));
                                        }

                                        if (jsonObject.has("lat") && !StringUtils.isEmpty(jsonObject.getString("lat"))) {
                                            tech.setLat(Double.parseDouble(jsonObject.getString("lat")));
                                        }

                                        if (jsonObject.has("dis") && !StringUtils.isEmpty(jsonObject.getString("dis"))) {
                                            tech.setDis(Double.parseDouble(jsonObject.getString("dis")));
                                        }

                                        if (jsonObject.has("is_friend") && !StringUtils.isEmpty(jsonObject.getString("is_friend"))) {
                                            tech.setIs_friend(jsonObject.getString("is_friend"));
                                        }

                                        techList.add(tech);
                                    }
                                }
                                statusCode = 4;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // This runs on every path through onSuccess, so each received reply
                            // produces a callback. When decoding failed, the code and msg are
                            // whatever JSONMsg holds without a successful decode.
                            callBack.onResponse(statusCode, 0, jsonMsg.getCode(), jsonMsg.getMsg(), techList);
                        }
                    }

                });
            }

            @Override
            public void searchActionFaile() {
                // A failed endpoint lookup gives status 8 with -1 and no message.
                callBack.onResponse(8, 0, -1, null, null);
            }
        });
    }

    /**
     * 查询附近的人
     */
    public void queryNearPerson(final String lon, final String lat, final String sex,
                                final String lan, final String offset, final String length,
                                final String status, final String extra, final HttpResponseEntityCallBack<List<ContactEntity>> callBack) {
        // Posts position, filter and paging values for nearby users. Every missing or empty
        // argument is sent as an empty string, so all eight keys are always present. Each result
        // becomes a ContactEntity keyed by user_id.
        searchAction(InterfaceConfig.LBS_GET_NEARBY, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("lon", CommonUtils.isEmpty(lon) ? "" : lon);
                params.put("lat", CommonUtils.isEmpty(lat) ? "" : lat);
                params.put("sex", CommonUtils.isEmpty(sex) ? "" : sex);
                params.put("lan", CommonUtils.isEmpty(lan) ? "" : lan);
                params.put("offset", CommonUtils.isEmpty(offset) ? "" : offset);
                params.put("length", CommonUtils.isEmpty(length) ? "" : length);
                params.put("status", CommonUtils.isEmpty(status) ? "" : status);
                params.put("extra", CommonUtils.isEmpty(extra) ? "" : extra);
                String reqUrl = HttpParamsUtils.getRequestUrl(1, url, params);
                RequestParams requestParams = HttpParamsUtils.getRequestParams(params);

                http.send(context, HttpRequest.HttpMethod.POST, reqUrl, requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        // The failure message wraps the library's message in braces. For example,
                        // msg timeout gives query Near Person fail.{timeout}.
                        callBack.onResponse(3, 0, -1
                                , "query Near Person fail." + "{" + msg + "}", null);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONMsg jsonMsg = new JSONMsg();
                        // stateCode becomes 4 once decoding and parsing finish without a JSON
                        // error, even when the server code is nonzero; in that case contactList
                        // stays null. A JSON error leaves the status at 5, and any list built so
                        // far is still passed on.
                        int stateCode = 5;
                        List<ContactEntity> contactList = null;
                        try {
                            jsonMsg.decode(new JSONObject(responseInfo.result));
                            JSONArray jsonArray = jsonMsg.getJsonArray();

                            if (jsonMsg.getCode() == 0 && jsonArray != null) {
                                contactList = new ArrayList<ContactEntity>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Optional fields are read through getMappedValue. thumb and
                                    // email are read with getString, which throws when either key
                                    // is missing and ends the loop with status 5.
                                    String contactId = (String) JSONMsg.getMappedValue(jsonObject, "user_id");
                                    ContactEntity contact = new ContactEntity(contactId);
                                    contact.setNick_name((String) JSONMsg.getMappedValue(jsonObject, "nick_name"));
                                    contact.setSignature((String) JSONMsg.getMappedValue(jsonObject, "signature"));
                                    contact.setFace_large((String) JSONMsg.getMappedValue(jsonObject, "url"));
                                    contact.setFace_url(jsonObject.getString("thumb"));
                                    contact.setSex((String) JSONMsg.getMappedValue(jsonObject, "sex"));
                                    contact.setEmail(jsonObject.getString("email"));

                                    contact.setMobile((String) JSONMsg.getMappedValue(jsonObject, "mobile"));
                                    contact.setUser_name((String) JSONMsg.getMappedValue(jsonObject, "user_name"));
                                    contact.setCity((String) JSONMsg.getMappedValue(jsonObject, "city"));
                                    contact.setProvince((String) JSONMsg.getMappedValue(jsonObject, "province"));
                                    contact.setCountry((String) JSONMsg.getMappedValue(jsonObject, "country"));

                                    // car_logo_url and car_series_name are arrays in this reply.
                                    // Each is copied out in full, but only its first element is
                                    // kept on the contact.
                                    JSONArray arrayCarUrl = (JSONArray) JSONMsg.getMappedValue(jsonObject, "car_logo_url");
                                    if (arrayCarUrl != null) {
                                        List<String> carList = new ArrayList<String>();
                                        for (int j = 0; j < arrayCarUrl.length(); j++) {
                                            carList.add(arrayCarUrl.getString(j));
                                        }
                                        if (carList.size() > 0) {
                                            contact.setCar_logo_url(carList.get(0));
                                        }
                                    }
                                    JSONArray arrayCarName = (JSONArray) JSONMsg.getMappedValue(jsonObject, "car_series_name");
                                    if (arrayCarName != null) {
                                        List<String> carName = new ArrayList<String>();
                                        for (int j = 0; j < arrayCarName.length(); j++) {
                                            carName.add(arrayCarName.getString(j));
                                        }
                                        if (carName.size() > 0) {
                                            contact.setSeries_name(carName.get(0));
                                        }
                                    }

                                    contact.setRoles((String) JSONMsg.getMappedValue(jsonObject, "roles"));

                                    contactList.add(contact);
                                }
                            }
                            stateCode = 4;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Called once after the try block, on both the parsed path and the
                        // JSON-error path.
                        callBack.onResponse(stateCode, 0, jsonMsg.getCode(), jsonMsg.getMsg(), contactList);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                // A failed endpoint lookup gives status 8, code -1 and a fixed message.
                callBack.onResponse(8, 0, -1, "search url fail.", null);
            }
        });
    }

    /**
     * 获取推荐技师列表
     *
     * @param offset      偏移（默认0）
     * @param length      长度(默认30)
     * @param is_online   是否在线（默认0）
     */
    public void queryRecommentTechnician(final String offset, final String length, final String is_online, final HttpResponseEntityCallBack<List<ContactEntity>> callBack) {
        // Fetches recommended technicians with a GET, filling empty arguments with defaults.
        // Results are parsed like queryNearPerson, without the car and role fields.
        searchAction(InterfaceConfig.TECH_REC_PTECH, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                HashMap<String, String> params = new HashMap<String, String>();
                // For example, offset null, length 15 and is_online empty are sent as offset 0,
                // length 15 and is_online 0.
                params.put("offset", CommonUtils.isEmpty(offset) ? "0" : offset);
                params.put("length", CommonUtils.isEmpty(length) ? "30" : length);
                params.put("is_online", CommonUtils.isEmpty(is_online) ? "0" : is_online);

                String reqUrl = HttpParamsUtils.getRequestUrl(0, url, params);
                http.send(context, HttpRequest.HttpMethod.GET, reqUrl, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        callBack.onResponse(3, 0, -1
                                , " query Recomment Technician fail." + "{" + msg + "}", null);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONMsg jsonMsg = new JSONMsg();
                        // Uses the same status rule as queryNearPerson: 4 after a parse with no
                        // JSON error, even for a nonzero code with a null list, and 5 after a JSON
                        // error.
                        int stateCode = 5;
                        List<ContactEntity> contactList = null;
                        try {
                            jsonMsg.decode(new JSONObject(responseInfo.result));
                            JSONArray jsonArray = jsonMsg.getJsonArray();

                            if (jsonMsg.getCode() == 0 && jsonArray != null) {
                                contactList = new ArrayList<ContactEntity>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String contactId = (String) JSONMsg.getMappedValue(jsonObject, "user_id");
                                    ContactEntity contact = new ContactEntity(contactId);
                                    contact.setNick_name((String) JSONMsg.getMappedValue(jsonObject, "nick_name"));
                                    contact.setSignature((String) JSONMsg.getMappedValue(jsonObject, "signature"));
                                    contact.setFace_large((String) JSONMsg.getMappedValue(jsonObject, "url"));
                                    // thumb and email are required keys here as well. If either is
                                    // missing, the parse throws and the status is 5.
                                    contact.setFace_url(jsonObject.getString("thumb"));
                                    contact.setSex((String) JSONMsg.getMappedValue(jsonObject, "sex"));
                                    contact.setEmail(jsonObject.getString("email"));

                                    contact.setMobile((String) JSONMsg.getMappedValue(jsonObject, "mobile"));
                                    contact.setUser_name((String) JSONMsg.getMappedValue(jsonObject, "user_name"));
                                    contact.setCity((String) JSONMsg.getMappedValue(jsonObject, "city"));
                                    contact.setProvince((String) JSONMsg.getMappedValue(jsonObject, "province"));
                                    contact.setCountry((String) JSONMsg.getMappedValue(jsonObject, "country"));


                                    contactList.add(contact);
                                }
                            }
                            stateCode = 4;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callBack.onResponse(stateCode, 0, jsonMsg.getCode(), jsonMsg.getMsg(), contactList);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -1, "search url fail.", null);
            }
        });
    }

    /**
     * 获取主营车系下面的技师
     */
    public void getMyTechList(final String brand_id, final int offset,
                              final int length, final HttpResponseEntityCallBack<List<LBSNearByUserInfo>> callBack) {
        // Posts the brand id and paging values and returns technicians as LBSNearByUserInfo. It
        // uses the same status rule as getRecommendTechList: 4 only for a non-empty array, 5
        // otherwise, with the callback always sent from finally.
        searchAction(InterfaceConfig.TECH_SERIES_LIST, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {

                Map<String, String> params = new HashMap<String, String>();
                // The brand id is sent under the request key sn.
                params.put("sn", brand_id);
                params.put("offset", String.valueOf(offset));
                params.put("length", String.valueOf(length));
                String reqUrl = HttpParamsUtils.getRequestUrl(1, url, params);

                // As in getRecommendTechList, no context is passed to this send overload.
                http.send(HttpRequest.HttpMethod.POST, reqUrl, HttpParamsUtils.getRequestParams(params), new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed request gives status 3 with -1, and a failed endpoint lookup
                        // gives status 8 with -1.
                        callBack.onResponse(3, 0, -1, null, null);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONMsg jsonMsg = new JSONMsg();
                        int statusCode = 5;
                        List<LBSNearByUserInfo> techList = new ArrayList<LBSNearByUserInfo>();
                        try {
                            String jsonString = responseInfo.result;
                            jsonMsg.decode(new JSONObject(jsonString));
                            JSONArray jsonArray = jsonMsg.getJsonArray();
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    if (jsonObject != null) {
                                        LBSNearByUserInfo tech = new LBSNearByUserInfo();

                                        if (jsonObject.has("user_id") && !StringUtils.isEmpty(jsonObject.getString("user_id"))) {
                                            tech.setUser_id(jsonObject.getString("user_id"));
                                        }

                                        if (jsonObject.has("face_ver") && !StringUtils.isEmpty(jsonObject.getString("face_ver"))) {
                                            tech.setFace_ver(jsonObject.getString("face_ver"));
                                        }

                                        if (jsonObject.has("reg_zone") && !StringUtils.isEmpty(jsonObject.getString("reg_zone"))) {
                                            tech.setReg_zone(jsonObject.getString("reg_zone"));
                                        }

                                        if (jsonObject.has("nick_name") && !StringUtils.isEmpty(jsonObject.getString("nick_name"))) {
                                            tech.setNick_name(jsonObject.getString("nick_name"));
                                        }

                                        if (jsonObject.has("signature") && !StringUtils.isEmpty(jsonObject.getString("signature"))) {
                                            tech.setSignature(jsonObject.getString("signature"));
                                        }

                                        if (jsonObject.has("sex") && !StringUtils.isEmpty(jsonObject.getString("sex"))) {
                                            tech.setSex(Integer.parseInt(jsonObject.getString("sex")));
                                        }

                                        if (jsonObject.has("roles") && !StringUtils.isEmpty(jsonObject.getString("roles"))) {
                                            tech.setRoles(Integer.parseInt(jsonObject.getString("roles")));
                                        }

                                        if (jsonObject.has("moblie") && !StringUtils.isEmpty(jsonObject.getString("moblie"))) {
                                            tech.setPhone(jsonObject.getString("moblie"));
                                        }

                                        if (jsonObject.has("status") && !StringUtils.isEmpty(jsonObject.getString("status"))) {
                                            tech.setStatus(jsonObject.getString("status"));
                                        }

                                        if (jsonObject.has("lon") && !StringUtils.isEmpty(jsonObject.getString("lon"))) {
                                            tech.setLon(Double.parseDouble(jsonObject.getString("lon")));
                                        }

                                        if (jsonObject.has("lat") && !StringUtils.isEmpty(jsonObject.getString("lat"))) {
                                            tech.setLat(Double.parseDouble(jsonObject.getString("lat")));
                                        }

                                        if (jsonObject.has("dis") && !StringUtils.isEmpty(jsonObject.getString("dis"))) {
                                            tech.setDis(Double.parseDouble(jsonObject.getString("dis")));
                                        }

                                        if (jsonObject.has("is_friend") && !StringUtils.isEmpty(jsonObject.getString("is_friend"))) {
                                            tech.setIs_friend(jsonObject.getString("is_friend"));
                                        }

                                        if (jsonObject.has("attribute") && !StringUtils.isEmpty(jsonObject.getString("attribute"))) {
                                            tech.setIs_friend(jsonObject.getString("attribute"));
                                        }

                                        techList.add(tech);
                                    }
                                }
                                statusCode = 4;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            callBack.onResponse(statusCode, 0, jsonMsg.getCode(), jsonMsg.getMsg(), techList);
                        }
                    }

                });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -1, null, null);
            }
        });
    }

    /**
     * 获取车友最近上线的时间段
     */
    public void getFriendsLoginDate(final HttpResponseEntityCallBack<List<Map<String, String>>> callBack) {
        // Sends a GET with no parameters for the list of login time ranges. Each entry becomes a
        // small map whose keys are renamed for the caller.
        searchAction(InterfaceConfig.FRIEND_LOGIN_DATE, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {

                String reqUrl = HttpParamsUtils.getRequestUrl(0, url, new HashMap<String, String>());
                http.send(context, HttpRequest.HttpMethod.GET, reqUrl, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onResponse(3, 0, -1, null, null);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONMsg jsonMsg = new JSONMsg();
                        int stateCode = 5;
                        List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
                        try {
                            jsonMsg.decode(new JSONObject(responseInfo.result));
                            // The status becomes 4 as soon as decoding succeeds, before the
                            // entries are read. A JSON error inside the loop therefore still
                            // reports 4, with the maps built up to that point. Only a decode
                            // failure leaves the status at 5.
                            stateCode = 4;

                            JSONArray array = jsonMsg.getJsonArray();
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);

                                    if (obj != null) {
                                        // Keys are renamed: id becomes user_id, name becomes
                                        // login_date, is_choice becomes checked, and type keeps
                                        // its name. Empty or missing values are left out of the
                                        // map rather than stored as empty text.
                                        Map<String, String> map = new HashMap<String, String>();
                                        if (obj.has("id") && !StringUtils.isEmpty(obj.getString("id"))) {
                                            map.put("user_id", obj.getString("id"));
                                        }
                                        if (obj.has("name") && !StringUtils.isEmpty(obj.getString("name"))) {
                                            map.put("login_date", obj.getString("name"));
                                        }
                                        if (obj.has("is_choice") && !StringUtils.isEmpty(obj.getString("is_choice"))) {
                                            map.put("checked", obj.getString("is_choice"));
                                        }
                                        if (obj.has("type") && !StringUtils.isEmpty(obj.getString("type"))) {
                                            map.put("type", obj.getString("type"));
                                        }

                                        mapList.add(map);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block always calls back. mapList is never null; it is
                            // empty when nothing was parsed.
                            callBack.onResponse(stateCode, 0, jsonMsg.getCode(), jsonMsg.getMsg(), mapList);
                        }
                    }

                });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -1, null, null);
            }
        });
    }


    /**
     * 获取车友排行
     */
    public void getCarFriendRank(final String type, final HttpResponseEntityCallBack<List<FriendsRankEntity>> callBack) {
        // Sends a GET for the car-friend ranking of the given type. The data object of the reply
        // holds a self array for the current user and an other array for everyone else. The caller
        // receives one list: self entries first, flagged as the current user, followed by the
        // others, whose display details come from the local roster.
        searchAction(InterfaceConfig.FRIEND_SERVICE_CAR_LIST_TYPE, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("type", type);
                final String requestUrl = HttpParamsUtils.getRequestUrl(0, url, params);
                http.send(context, HttpRequest.HttpMethod.GET, requestUrl,
                        HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                GoloLog.i("yb", responseInfo.result);
                                String json = responseInfo.result;
                                JSONMsg jsonMsg = new JSONMsg();
                                int stateCode = 5;
                                // A single entity is created for all self entries, so every self
                                // element writes into this same object and adds it to the list
                                // again. With two elements, the list holds the same instance
                                // twice, carrying the later element's values wherever that element
                                // had them.
                                FriendsRankEntity friendsRankEntityData = new FriendsRankEntity();
                                List<FriendsRankEntity> list = new ArrayList<>();
                                try {
                                    // An empty body returns from inside the try, but the finally
                                    // block still runs and calls back with status 5 and an empty
                                    // list.
                                    if (StringUtils.isEmpty(json)) return;
                                    JSONObject decodeObj = new JSONObject(json);
                                    jsonMsg.decode(decodeObj);
                                    // data must be an object. Otherwise getJSONObject throws, and
                                    // the reply is reported with status 5.
                                    JSONObject obj = decodeObj.getJSONObject("data");
                                    int code = decodeObj.getInt("code");
                                    String msg = decodeJsonString(decodeObj, "msg");
                                    if (obj.has("self")) {
                                        JSONArray jsonarr = obj.getJSONArray("self");
                                        for (int i = 0; i < jsonarr.length(); i++) {
                                            JSONObject myself = jsonarr.optJSONObject(i);
                                            // For every field, a missing key, an empty value or
                                            // the literal text [] counts as absent and leaves the
                                            // field unset.
                                            if (myself.has("serial_no")
                                                    && !TextUtils.isEmpty(myself.getString("serial_no")) && !myself.getString("serial_no").equals("[]")) {
                                                friendsRankEntityData.setSerial_no(myself.getString("serial_no"));
                                            }
                                            if (myself.has("car_series_name")
                                                    && !TextUtils.isEmpty(myself.getString("car_series_name")) && !myself.getString("car_series_name").equals("[]")) {
                                                friendsRankEntityData.setCar_series_name(myself.getString("car_series_name"));
                                            }
                                            if (myself.has("car_type_id")
                                                    && !TextUtils.isEmpty(myself.getString("car_type_id")) && !myself.getString("car_type_id").equals("[]")) {
                                                friendsRankEntityData.setCar_type_id(myself.getString("car_type_id"));
                                            }
                                            if (myself.has("user_id")
                                                    && !TextUtils.isEmpty(myself.getString("user_id")) && !myself.getString("user_id").equals("[]")) {
                                                friendsRankEntityData.setUser_id(myself.getString("user_id"));
                                                String user_id = myself.getString("user_id");
                                            }
                                            if (myself.has("count")
                                                    && !TextUtils.isEmpty(myself.getString("count")) && !myself.getString("count").equals("[]")) {
                                                friendsRankEntityData.setCount(myself.getString("count"));
                                            }
                                            if (myself.has("ILike")
                                                    && !TextUtils.isEmpty(myself.getString("ILike")) && !myself.getString("ILike").equals("[]")) {
                                                // Boolean.valueOf gives true only for the text true,
                                                // in any letter case. Anything else, such as 1,
                                                // becomes false.
                                                friendsRankEntityData.setILike(Boolean.valueOf(myself.getString("ILike")));
                                            }
                                            if (myself.has("str_car_data")
                                                    && !TextUtils.isEmpty(myself.getString("str_car_data")) && !myself.getString("str_car_data").equals("[]")) {
                                                friendsRankEntityData.setStr_car_data(myself.getString("str_car_data"));
                                            }
                                            if (myself.has("rank")
                                                    && !TextUtils.isEmpty(myself.getString("rank")) && !myself.getString("rank").equals("[]")) {
                                                friendsRankEntityData.setRank(myself.getString("rank"));
                                            }
                                            // Marks the entity as the current user's own row, so
                                            // the caller can tell it apart from the other entries.
                                            if (myself != null) friendsRankEntityData.setIsmyself(true);
                                            list.add(friendsRankEntityData);
                                        }
                                        // A self array is enough to set status 4 at this point,
                                        // but the check on other below always overwrites it.
                                        stateCode = 4;
                                    }
                                    if (obj.has("other")) {
                                        JSONArray jsonData = obj.getJSONArray("other");
                                        for (int j = 0; j < jsonData.length(); j++) {
                                            FriendsRankEntity friendsRankEntity = new FriendsRankEntity();
                                            JSONObject jso = jsonData.getJSONObject(j);
                                            if (jso.has("serial_no")
                                                    && !TextUtils.isEmpty(jso.getString("serial_no")) && !jso.getString("serial_no").equals("[]")) {
                                                friendsRankEntity.setSerial_no(jso.getString("serial_no"));
                                            }
                                            if (jso.has("car_series_name")
                                                    && !TextUtils.isEmpty(jso.getString("car_series_name"))
                                                    && !jso.getString("car_series_name").equals("[]")) {
                                                friendsRankEntity.setCar_series_name(jso.getString("car_series_name"));
                                            }
                                            if (jso.has("car_type_id")
                                                    && !TextUtils.isEmpty(jso.getString("car_type_id")) && !jso.getString("car_type_id").equals("[]")) {
                                                friendsRankEntity.setCar_type_id(jso.getString("car_type_id"));
                                            }
                                            if (jso.has("user_id")
                                                    && !TextUtils.isEmpty(jso.getString("user_id")) && !jso.getString("user_id").equals("[]")) {
                                                friendsRankEntity.setUser_id(jso.getString("user_id"));
                                                // Car logo, face, nick name and roles for other
                                                // users are not read from the reply. They are looked
                                                // up by user_id through MessageContent.getRoster,
                                                // once for each field.
                                                friendsRankEntity.setCar_url(MessageContent.getRoster(jso.getString("user_id")).getCar_logo_url());
                                                friendsRankEntity.setFace_url(MessageContent.getRoster(jso.getString("user_id")).getFace_large());
                                                friendsRankEntity.setNick_name(MessageContent.getRoster(jso.getString("user_id")).getNick_name());
                                                friendsRankEntity.setRoles(MessageContent.getRoster(jso.getString("user_id")).getRoles());
                                            }
                                            if (jso.has("count")
                                                    && !TextUtils.isEmpty(jso.getString("count")) && !jso.getString("count").equals("[]")) {
                                                friendsRankEntity.setCount(jso.getString("count"));
                                            }
                                            if (jso.has("ILike")
                                                    && !TextUtils.isEmpty(jso.getString("ILike")) && !jso.getString("ILike").equals("[]")) {
                                                friendsRankEntity.setILike(Boolean.valueOf(jso.getString("ILike")));
                                            }
                                            if (jso.has("str_car_data")
                                                    && !TextUtils.isEmpty(jso.getString("str_car_data")) && !jso.getString("str_car_data").equals("[]")) {
                                                friendsRankEntity.setStr_car_data(jso.getString("str_car_data"));
                                            }
                                            if (jso.has("rank")
                                                    && !TextUtils.isEmpty(jso.getString("rank")) && !jso.getString("rank").equals("[]")) {
                                                friendsRankEntity.setRank(jso.getString("rank"));
                                            }
                                            list.add(friendsRankEntity);
                                        }
                                        // The final status depends only on whether other exists:
                                        // present gives 4, and absent gives 5, even when self
                                        // entries were parsed.
                                        stateCode = 4;
                                    } else {
                                        stateCode = 5;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A JSON error anywhere gives status 5. Entries already added
                                    // stay in the list passed to the callback.
                                    stateCode = 5;
                                } finally {
                                    // This always runs, so the caller gets one callback per
                                    // received reply, with a list that is never null. The code and
                                    // msg come from jsonMsg.
                                    callBack.onResponse(stateCode, 0, jsonMsg.getCode(), jsonMsg.getMsg(), list);
                                }


                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // Failed requests and failed endpoint lookups both report status 3
                                // with -20 and a null list, and are then logged.
                                callBack.onResponse(3, 0, -20, null, null);
                                GoloLog.i("yb", "请求失败1");
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3, 0, -20, null, null);
                GoloLog.i("yb", "请求失败");
            }
        });
    }


    // 通讯录页面,排序的辅助类
    private class PinyinComparator implements Comparator<MobileEntity> {
        /**
         * Orders address-book entries by sort key with String.compareTo, which compares UTF-16
         * code units and is case-sensitive. A null or empty key is replaced by #, which sorts
         * before digits and letters, so unmatched entries come first. For example, keys null, li
         * and Zhang sort as #, Zhang, li, because uppercase letters come before lowercase.
         */
        @Override
        public int compare(MobileEntity o1, MobileEntity o2) {
            String entry1 = o1.getSort_key();
            String entry2 = o2.getSort_key();
            if (entry1 == null || "".equals(entry1)) {
                entry1 = "#";
            }
            if (entry2 == null || "".equals(entry2)) {
                entry2 = "#";
            }
            return entry1.compareTo(entry2);
        }
    }
}
