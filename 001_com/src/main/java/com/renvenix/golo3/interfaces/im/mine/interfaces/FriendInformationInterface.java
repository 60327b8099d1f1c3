/*
 * Wraps four friend and profile server calls and hands each result to a caller callback. Three of
 * the methods run in the same order. searchAction first resolves an InterfaceConfig key to a URL.
 * In its success callback, HttpParamsUtils builds the request URL and body from a parameter map,
 * and the inherited http client POSTs them. The response is decoded through JSONMsg and its fields
 * are copied into model objects. getReturnQRCode skips the lookup and GETs a URL the caller
 * supplies. Every path finishes with callBack.onResponse(stateCode, 0, code, msg[, entity]). The
 * state code is 4 for a parsed reply, 5 for a JSON error, and 3 or 8 for failures, though each
 * method maps these cases slightly differently.
 */
package com.renvenix.golo3.interfaces.im.mine.interfaces;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.im.group.model.GroupInfo;
import com.renvenix.golo3.interfaces.im.mine.model.FriendInfo;
import com.renvenix.golo3.interfaces.im.mine.model.HonorEntity;
import com.renvenix.golo3.interfaces.im.mine.model.HonorListEntity;
import com.renvenix.golo3.interfaces.im.mine.model.UserFace;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import message.tools.LogUtilMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : 好友模块相关接口
 */
public class FriendInformationInterface extends BaseInterface {

    /**
     * Passes the context to BaseInterface, which supplies the inherited context and http fields
     * and the searchAction lookup that every method below relies on.
     */
    public FriendInformationInterface(Context context) {
        super(context);
    }

    /**
     * 获取用户好友具体信息
     *
     * @param target_id
     * @param callBack
     */
    public void getFriendInfo(final String target_id,
                              final HttpResponseEntityCallBack<FriendInfo> callBack) {
        // The request is only built once searchAction has resolved FRIEND_DETAIL to a URL. If the
        // lookup fails, control goes to searchActionFaile instead and no HTTP call is made.
        searchAction(InterfaceConfig.FRIEND_DETAIL, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("target_id", target_id);
                // target_id is the only parameter. The same map feeds both the URL builder, in
                // mode 1, and the POST body builder on the next line.
                String reqUrl = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(context, HttpRequest.HttpMethod.POST, reqUrl,
                        HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // statecode starts at 3 and is only raised to 4 after the payload
                                // object has been fully copied. If the decoded message carries no
                                // object, the caller gets 3 together with an empty FriendInfo.
                                // userInfo is created up front, so this success path never passes
                                // a null entity.
                                JSONMsg jsonMsg = new JSONMsg();
                                int statecode = 3;
                                FriendInfo userInfo = new FriendInfo();
                                GoloLog.i("yb", "这是用户详情的返回值----" + responseInfo.result);
                                LogUtilMsg.e("getFriendInfo", responseInfo.result);
                                try {
                                    // A body that is not valid JSON makes the JSONObject
                                    // constructor throw JSONException. That jumps to the catch,
                                    // which reports state 5.
                                    jsonMsg.decode(new JSONObject(responseInfo.result));
                                    JSONObject jsonObject = jsonMsg.getJsonObject();
                                    if (null != jsonObject) {
                                        // 获取用户用户账号
                                        if (jsonObject.has("user_name") && !StringUtils.isEmpty(jsonObject.getString("user_name"))) {
                                            userInfo.setUser_name(jsonObject.getString("user_name"));
                                        }
                                        // 获取用户昵称
                                        if (jsonObject.has("nick_name") && !StringUtils.isEmpty(jsonObject.getString("nick_name"))) {
                                            // Every newline is stripped from the nickname before
                                            // it is stored. For example, "Tom\nLee" becomes
                                            // "TomLee".
                                            userInfo.setNick_name(jsonObject.getString("nick_name").contains("\n") ? jsonObject.getString("nick_name").replace("\n", "") : jsonObject.getString("nick_name"));
                                        }
                                        // 获取原始备注用户名
                                        if (jsonObject.has("rename") && !StringUtils.isEmpty(jsonObject.getString("rename"))) {
                                            // The server sends the remark name under "rename", and
                                            // it is stored as the memo name.
                                            userInfo.setMemoname(jsonObject.getString("rename"));
                                        }
                                        // 获取用户性别
                                        if (jsonObject.has("sex") && !StringUtils.isEmpty(jsonObject.getString("sex"))) {
                                            userInfo.setSex(jsonObject.getString("sex"));
                                        }
                                        // 获取用户个性签名
                                        if (jsonObject.has("signature") && !StringUtils.isEmpty(jsonObject.getString("signature"))) {
                                            userInfo.setSignature(jsonObject.getString("signature"));
                                        }
                                        // 获取用户手机号
                                        if (jsonObject.has("mobile") && !StringUtils.isEmpty(jsonObject.getString("mobile"))) {
                                            userInfo.setMobile(jsonObject.getString("mobile"));
                                        }
                                        // 获取用户年龄
                                        if (jsonObject.has("age") && !StringUtils.isEmpty(jsonObject.getString("age"))) {
                                            userInfo.setAge(jsonObject.getString("age"));
                                        }
                                        // 获取用户职业
                                        if (jsonObject.has("profession") && !StringUtils.isEmpty(jsonObject.getString("profession"))) {
                                            userInfo.setProfession(jsonObject.getString("profession"));
                                        }
                                        // 获取用户国家
                                        if (jsonObject.has("country") && !(StringUtils.isEmpty(jsonObject.getString("country")))) {
                                            userInfo.setCountry(jsonObject.getString("country"));
                                        }
                                        // 获取用户地区省
                                        if (jsonObject.has("province") && !(StringUtils.isEmpty(jsonObject.getString("province")))) {
                                            userInfo.setProvince(jsonObject.getString("province"));
                                        }
                                        // 获取用户地区市
                                        if (jsonObject.has("city") && !(StringUtils.isEmpty(jsonObject.getString("city")))) {
                                            userInfo.setCity(jsonObject.getString("city"));
                                        }
                                        // 获取用户爱好
                                        if (jsonObject.has("hobby") && !StringUtils.isEmpty(jsonObject.getString("hobby"))) {
                                            userInfo.setHobby(jsonObject.getString("hobby"));
                                        }
                                        // 获取用户驾龄
                                        if (jsonObject.has("drive_years") && !StringUtils.isEmpty(jsonObject.getString("drive_years"))) {
                                            // The server key drive_years fills the driving-age
                                            // field.
                                            userInfo.setDriving_age(jsonObject.getString("drive_years"));
                                        }
                                        // 获取品牌标志url
                                        if (jsonObject.has("car_logo") && !StringUtils.isEmpty(jsonObject.getString("car_logo"))) {
                                            ArrayList<String> Mycar = new ArrayList<String>();
                                            // car_logo must be a JSON array. If it holds any other
                                            // value, getJSONArray throws JSONException, the rest
                                            // of the parse is skipped and the caller receives
                                            // state 5 with only the fields already copied.
                                            JSONArray arr = jsonObject.getJSONArray("car_logo");
                                            for (int i = 0; i < arr.length(); i++) {
                                                // Inserting at index i appends here, because i
                                                // always equals the list's current size inside this
                                                // loop.
                                                Mycar.add(i, arr.getString(i));
                                            }
                                            userInfo.setCarsLogoUrl(Mycar);
                                        }
                                        // 获取品牌名
                                        if (jsonObject.has("car_name")) {
                                            ArrayList<String> myCarBrands = new ArrayList<String>();
                                            JSONArray arr = jsonObject.getJSONArray("car_name");
                                            for (int i = 0; i < arr.length(); i++) {
                                                myCarBrands.add(arr.getString(i));
                                            }
                                            userInfo.setCar_series_name(myCarBrands);
                                        }
                                        //获取驾驶标签
                                        if (jsonObject.has("drive_lable") && !StringUtils.isEmpty(jsonObject.getString("drive_lable"))) {
                                            // drive_lable is read as a nested object. Only the
                                            // seven tag keys below are copied into the map, each
                                            // one only when non-empty, so the map may end up with
                                            // anything from zero to seven entries.
                                            JSONObject object = jsonObject.getJSONObject("drive_lable");
                                            Map<String, String> map = new HashMap<String, String>();
                                            if (object.has("tag_time_avg") && !StringUtils.isEmpty(object.getString("tag_time_avg"))) {
                                                map.put("tag_time_avg", object.getString("tag_time_avg"));
                                            }
                                            if (object.has("time_tag") && !StringUtils.isEmpty(object.getString("time_tag"))) {
                                                map.put("time_tag", object.getString("time_tag"));
                                            }
                                            if (object.has("tag_mileage") && !StringUtils.isEmpty(object.getString("tag_mileage"))) {
                                                map.put("tag_mileage", object.getString("tag_mileage"));
                                            }
                                            if (object.has("tag_speed") && !StringUtils.isEmpty(object.getString("tag_speed"))) {
                                                map.put("tag_speed", object.getString("tag_speed"));
                                            }
                                            if (object.has("tag_range") && !StringUtils.isEmpty(object.getString("tag_range"))) {
                                                map.put("tag_range", object.getString("tag_range"));
                                            }
                                            if (object.has("tag_oil") && !StringUtils.isEmpty(object.getString("tag_oil"))) {
                                                map.put("tag_oil", object.getString("tag_oil"));
                                            }
                                            if (object.has("tag_behavior") && !StringUtils.isEmpty(object.getString("tag_behavior"))) {
                                                map.put("tag_behavior", object.getString("tag_behavior"));
                                            }
                                            userInfo.setDrive_tag(map);
                                        }
                                        // 获取用户出没地点
                                        if (jsonObject.has("often_appear") && !StringUtils.isEmpty(jsonObject.getString("often_appear"))) {
                                            userInfo.setOften_apper(jsonObject.getString("often_appear"));
                                        }
                                        // 获取用户登录时间
                                        if (jsonObject.has("last_login_time") && !StringUtils.isEmpty(jsonObject.getString("last_login_time"))) {
                                            userInfo.setLogintime(jsonObject.getString("last_login_time"));
                                        }
                                        // 获取用户注册时间
                                        if (jsonObject.has("register_time") && !StringUtils.isEmpty(jsonObject.getString("register_time"))) {
                                            userInfo.setRegister_time(jsonObject.getString("register_time"));
                                        }
                                        // 获取用户荣誉
                                        if (jsonObject.has("honor") && !StringUtils.isEmpty(jsonObject.getString("honor"))) {
                                            userInfo.setHonor(jsonObject.getString("honor"));
                                        }
                                        // 获取用户紧急联系人信息
                                        if (jsonObject.has("emergency") && !StringUtils.isEmpty(jsonObject.getString("emergency"))) {
                                            // The contact is packed into a two-slot array: slot 0
                                            // comes from "sum" and slot 1 from "m_num". A missing
                                            // or empty entry leaves its slot null, but the array
                                            // is still stored.
                                            String[] emergency = new String[2];
                                            JSONObject jsonEmergency = jsonObject.getJSONObject("emergency");
                                            if (jsonEmergency.has("sum") && !StringUtils.isEmpty(jsonEmergency.getString("sum"))) {
                                                emergency[0] = jsonEmergency.getString("sum");
                                            }
                                            if (jsonEmergency.has("m_num") && !StringUtils.isEmpty(jsonEmergency.getString("m_num"))) {
                                                emergency[1] = jsonEmergency.getString("m_num");
                                            }
                                            userInfo.setEmergency(emergency);
                                        }
                                        // 获取用户角色
                                        if (jsonObject.has("roles") && !StringUtils.isEmpty(jsonObject.getString("roles"))) {
                                            userInfo.setRole(jsonObject.getString("roles"));
                                        }
                                        // 获取好友用户id
                                        if (jsonObject.has("user_id") && !StringUtils.isEmpty(jsonObject.getString("user_id"))) {
                                            userInfo.setUser_id(jsonObject.getString("user_id"));
                                        }
                                        // reg_zone follows the same present-and-non-empty rule as
                                        // the fields above.
                                        if (jsonObject.has("reg_zone") && !StringUtils.isEmpty(jsonObject.getString("reg_zone"))) {
                                            userInfo.setReg_zone(jsonObject.getString("reg_zone"));
                                        }
                                        // 获取用户车标
                                        if (jsonObject.has("car_logo_url") && !StringUtils.isEmpty(jsonObject.getString("car_logo_url"))) {
                                            userInfo.setCarLogo(jsonObject.getString("car_logo_url"));
                                        }
                                        //获取用户头像版本号
                                        if (jsonObject.has("face_ver") && !StringUtils.isEmpty(jsonObject.getString("face_ver"))) {
                                            userInfo.setFace_ver(jsonObject.getString("face_ver"));
                                        }
                                        //车名
                                        if (jsonObject.has("drive_car_name") && !StringUtils.isEmpty(jsonObject.getString("drive_car_name"))) {
                                            userInfo.setDrive_car_name(jsonObject.getString("drive_car_name"));
                                        }
                                        // 获取好友用户相册
                                        ArrayList<UserFace> photo_album = new ArrayList<UserFace>();
                                        // getJSONArray doubles as the type check here. A non-array
                                        // value throws JSONException rather than returning null,
                                        // and the response is then reported with state 5.
                                        if (jsonObject.has("photo_album") && !StringUtils.isEmpty(jsonObject.getString("photo_album")) && jsonObject.getJSONArray("photo_album") != null) {
                                            JSONArray jsonArray = jsonObject.getJSONArray("photo_album");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                UserFace user_face = new UserFace();
                                                JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                                                // thumb and url are read with getString, so an album
                                                // entry missing either key throws JSONException and
                                                // turns the whole result into state 5.
                                                user_face.setThumb_url(jsonObject1.getString("thumb"));
                                                user_face.setFace_url(jsonObject1.getString("url"));
                                                photo_album.add(user_face);
                                            }
                                            userInfo.setPhoto_album(photo_album);
                                        }
                                        // 获取好友加入车队
                                        ArrayList<GroupInfo> cargroup = new ArrayList<GroupInfo>();
                                        if (jsonObject.has("join_car_group") && !StringUtils.isEmpty(jsonObject.getString("join_car_group")) && jsonObject.getJSONArray("join_car_group") != null) {
                                            JSONArray jsonArrays = jsonObject.getJSONArray("join_car_group");
                                            for (int i = 0; i < jsonArrays.length(); i++) {
                                                GroupInfo caringroup = new GroupInfo();
                                                JSONObject jsonObject2 = (JSONObject) jsonArrays.get(i);
                                                if (jsonObject2.has("group_id") && !StringUtils.isEmpty(jsonObject2.getString("group_id"))) {
                                                    caringroup.setGroup_id(jsonObject2.getString("group_id"));
                                                }
                                                if (jsonObject2.has("avatar_thumb") && !StringUtils.isEmpty(jsonObject2.getString("avatar_thumb"))) {
                                                    caringroup.setAvatar_thumb(jsonObject2.getString("avatar_thumb"));
                                                }
                                                if (jsonObject2.has("group_name") && !StringUtils.isEmpty(jsonObject2.getString("group_name"))) {
                                                    caringroup.setGroup_name(jsonObject2.getString("group_name"));
                                                }
                                                cargroup.add(caringroup);
                                            }
                                            userInfo.setCargroup(cargroup);
                                        }
                                        // 获取好友加入活动
                                        ArrayList<GroupInfo> Activitygroup = new ArrayList<GroupInfo>();
                                        if (jsonObject.has("join_activity") && !StringUtils.isEmpty(jsonObject.getString("join_activity")) && jsonObject.getJSONArray("join_activity") != null) {
                                            JSONArray jsonArrays = jsonObject.getJSONArray("join_activity");
                                            for (int i = 0; i < jsonArrays.length(); i++) {
                                                GroupInfo activitygroup = new GroupInfo();
                                                JSONObject jsonObject2 = (JSONObject) jsonArrays.get(i);
                                                if (jsonObject2.has("id") && !StringUtils.isEmpty(jsonObject2.getString("id"))) {
                                                    activitygroup.setGroup_id(jsonObject2.getString("id"));
                                                }
                                                if (jsonObject2.has("name") && !StringUtils.isEmpty(jsonObject2.getString("name"))) {
                                                    activitygroup.setGroup_name(jsonObject2.getString("name"));
                                                }
                                                if (jsonObject2.has("img") && !StringUtils.isEmpty(jsonObject2.getString("img"))) {
                                                    activitygroup.setAvatar_thumb(jsonObject2.getString("img"));
                                                }
                                                Activitygroup.add(activitygroup);
                                            }
                                            userInfo.setActivitygroup(Activitygroup);
                                        }
                                        // This point is reached only when every present field
                                        // parsed without a JSONException.
                                        statecode = 4;
                                    }
                                } catch (JSONException e) {
                                    // The partly filled userInfo is still delivered by the finally
                                    // block below, alongside state 5.
                                    statecode = 5;
                                    e.printStackTrace();
                                }finally {
                                    // The finally block guarantees exactly one callback for each
                                    // successful HTTP response, whether parsing finished or threw.
                                    // The code and msg come from jsonMsg, so they hold whatever
                                    // decode had set before any failure. The second argument is 0
                                    // on every path in this class.
                                    callBack.onResponse(statecode, 0, jsonMsg.getCode(),
                                            jsonMsg.getMsg(), userInfo);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // A transport failure is reported as state 3 with code -1 and no
                                // entity. The error and msg values are not forwarded to the
                                // caller.
                                callBack.onResponse(3, 0, -1, null, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                // A failed URL lookup is reported as state 8, so callers can tell it apart from an
                // HTTP failure, which reports 3.
                callBack.onResponse(8, 0, -1, null, null);
            }
        });

    }

    /**
     * 修改用户备注名
     */
    public void setFriendMemoName(final String target_id, final String memoname,
                                  final HttpResponseCallBack callBack) {
        // This works like getFriendInfo but resolves FRIEND_RENAME and uses the callback variant
        // that carries no entity.
        searchAction(InterfaceConfig.FRIEND_RENAME, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("target_id", target_id);
                // The new memo name is sent under the key "name", alongside target_id, in both the
                // URL and the body.
                params.put("name", memoname);
                String reqUrl = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(context, HttpRequest.HttpMethod.POST, reqUrl,
                        HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                JSONMsg jsonMsg = new JSONMsg();
                                // No payload field is inspected here. State 4 only means the body
                                // decoded as JSON; whether the rename succeeded must be read from
                                // the server code passed as the third callback argument.
                                int statecode = 3;
                                try {
                                    jsonMsg.decode(new JSONObject(responseInfo.result));
                                    statecode = 4;
                                } catch (JSONException e) {
                                    statecode = 5;
                                    e.printStackTrace();
                                } finally {
                                    // Runs whether decode succeeded or threw, so the caller is
                                    // always answered once for each HTTP success.
                                    callBack.onResponse(statecode, 0, jsonMsg.getCode(),
                                            jsonMsg.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // HTTP failure gives state 3 and code -1, the same mapping
                                // getFriendInfo uses.
                                callBack.onResponse(3, 0, -1, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                // A failed lookup of the rename URL gives state 8.
                callBack.onResponse(8, 0, -1, null);
            }
        });

    }


    /**
     * 获取用户荣誉
     *
     * @param params
     * @param callBack
     */
    public void getUserHonor(final Map<String, String> params, final
    HttpResponseEntityCallBack<HonorListEntity> callBack) {
        // The caller builds the whole parameter map, and it is passed through unchanged. Unlike
        // the two methods above, the URL is built in mode 0.
        searchAction(InterfaceConfig.CAR_RANK_GET_HONOR_RANK, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                String reqUrl = HttpParamsUtils.getRequestUrl(0,
                        url, params);
                http.send(context, HttpRequest.HttpMethod.POST, reqUrl,
                        HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                int stateCode = 3;
                                JSONMsg jsonMsg = new JSONMsg();
                                // honorListEntity stays null until the payload object is known to
                                // exist. A reply without an object therefore reaches the caller as
                                // state 3 with a null entity, not an empty one.
                                HonorListEntity honorListEntity = null;
                                try {
                                    jsonMsg.decode(new JSONObject(responseInfo.result));
                                    JSONObject jsonObject = jsonMsg.getJsonObject();
                                    if (jsonObject != null) {
                                        honorListEntity = new HonorListEntity();
                                        // "count" must be an object holding up to three counters,
                                        // count_1 to count_3. Each is read with getInt, which also
                                        // accepts a numeric string such as "7" as 7, while a
                                        // non-numeric value throws and yields state 5.
                                        if (jsonObject.has("count") && !StringUtils
                                                .isEmpty(jsonObject.getString("count"))) {
                                            JSONObject jsonCount = jsonObject.getJSONObject
                                                    ("count");
                                            if (jsonCount.has("count_1") && !StringUtils
                                                    .isEmpty(jsonCount.getString("count_1"))) {
                                                honorListEntity.setCount1(jsonCount.getInt
                                                        ("count_1"));
                                            }
                                            if (jsonCount.has("count_2") && !StringUtils
                                                    .isEmpty(jsonCount.getString("count_2"))) {
                                                honorListEntity.setCount2(jsonCount.getInt
                                                        ("count_2"));
                                            }
                                            if (jsonCount.has("count_3") && !StringUtils
                                                    .isEmpty(jsonCount.getString("count_3"))) {
                                                honorListEntity.setCount3(jsonCount.getInt
                                                        ("count_3"));
                                            }
                                        }
                                        if (jsonObject.has("data") && !StringUtils.isEmpty
                                                (jsonObject.getString("data"))) {
                                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                                            // An empty data array leaves honorEntities unset, so
                                            // callers must handle a null list as well as an empty
                                            // one.
                                            if (jsonArray != null && jsonArray.length() > 0) {
                                                ArrayList<HonorEntity> list = new ArrayList<>();
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    // Every element of data must be an object; anything
                                                    // else makes getJSONObject throw, and the whole
                                                    // result becomes state 5.
                                                    JSONObject objectx = jsonArray.getJSONObject
                                                            (i);
                                                    HonorEntity honorEntity = new HonorEntity();
                                                    if (objectx.has("name") && !StringUtils.isEmpty
                                                            (objectx.getString("name"))) {
                                                        honorEntity.setHonor_name(objectx
                                                                .getString("name"));
                                                    }
                                                    if (objectx.has("level") && !StringUtils
                                                            .isEmpty(objectx.getString("level"))) {
                                                        honorEntity.setHonor_type(objectx
                                                                .getString("level"));
                                                    }
                                                    if (objectx.has("value") && !StringUtils
                                                            .isEmpty(objectx.getString("value"))) {
                                                        honorEntity.setHonor_score(objectx
                                                                .getString("value"));
                                                    }
                                                    if (objectx.has("date") && !StringUtils.isEmpty
                                                            (objectx.getString("date"))) {
                                                        honorEntity.setHonor_date(objectx
                                                                .getString("date"));
                                                    }
                                                    // date_stamp arrives in seconds and is multiplied
                                                    // into milliseconds. For example, 1500000000 becomes
                                                    // 1500000000000. When the key is missing, optLong
                                                    // returns 0, so the date is 0.
                                                    honorEntity.setDate(objectx.optLong
                                                            ("date_stamp")* 1000);
                                                    // optInt returns 0 when "type" is absent or not
                                                    // numeric, so entries without a type get data type
                                                    // 0.
                                                    honorEntity.setDataType(objectx.optInt
                                                            ("type"));
                                                    list.add(honorEntity);
                                                }
                                                honorListEntity.setHonorEntities(list);
                                            }
                                        }
                                        // This is reached only when the counts and every honor
                                        // entry parsed, whether or not the data list was present.
                                        stateCode = 4;
                                    }
                                } catch (JSONException e) {
                                    // The exception is swallowed without a stack trace. Whatever
                                    // counts and entries were already set remain in
                                    // honorListEntity for the callback.
                                    stateCode = 5;
                                } finally {
                                    // Delivers the result exactly once for each HTTP success. The
                                    // entity may be null (no payload object), partial (JSON error)
                                    // or complete.
                                    callBack.onResponse(stateCode, 0, jsonMsg.getCode(),
                                            jsonMsg.getMsg(), honorListEntity);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // Unlike the other methods, the HTTP failure message is forwarded
                                // as the msg argument.
                                callBack.onResponse(3, 0, -1, msg, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                // A failed lookup of the honor URL gives state 8 with a null entity.
                callBack.onResponse(8, 0, -1, null, null);
            }
        });
    }

    /**
     * 获取用户二维码
     *
     * @param reqUrl
     * @param callBack
     */
    public void getReturnQRCode(final String reqUrl, final HttpResponseEntityCallBack<JSONObject>
            callBack) {
        // Skips searchAction and sends a GET to the URL exactly as the caller supplies it, with no
        // request parameters, so the caller must build the complete query.
        http.send(context, HttpRequest.HttpMethod.GET, reqUrl, null, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null response or an empty body is answered immediately with state 5 and code
                // -1, without trying to decode.
                if (responseInfo != null && !TextUtils.isEmpty(responseInfo.result)) {
                    JSONMsg msg = new JSONMsg();
                    // Starting at 5 means a well-formed reply still reports 5 unless the server
                    // code is 0. This differs from the other methods, which report 4 for any
                    // decodable reply. For example, a body whose code is 1 gives state 5 with that
                    // code and message.
                    int stateCode = 5;
                    try {
                        msg.decode(new JSONObject(responseInfo.result));
                        if (msg.getCode() == 0) {
                            stateCode = 4;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // The decoded payload object is passed as the entity and may be null.
                        // After a JSONException, the code and msg are whatever decode had set
                        // before failing.
                        callBack.onResponse(stateCode, 0, msg.getCode(), msg.getMsg(), msg
                                .getJsonObject());
                    }
                } else {
                    callBack.onResponse(5, 0, -1, null, null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Here an HTTP failure is reported as 8, whereas the other methods use 3 for it
                // and reserve 8 for a failed URL lookup.
                callBack.onResponse(8, 0, -1, null, null);
            }
        });
    }

}
