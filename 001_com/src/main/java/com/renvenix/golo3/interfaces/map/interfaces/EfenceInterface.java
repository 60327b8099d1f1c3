/*
 * Wraps the server endpoints for electronic fences and their reminder lists: fetching, adding,
 * editing and deleting fences, reading and changing who is reminded, reading a vehicle's location,
 * and batch alarm settings. Every public method follows the same asynchronous path. First,
 * searchAction resolves an InterfaceConfig key to a url. Then the inner callback builds a
 * parameter map and sends it through the inherited http client, and the response handler decodes a
 * JSONMsg and reports a state code with any result to the caller's callback. The methods share
 * only the context and http fields inherited from BaseInterface, so they keep no state between
 * calls and need no call order. Results arrive only through the callbacks, since every method
 * returns void.
 */
package com.renvenix.golo3.interfaces.map.interfaces;

import android.content.Context;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.map.model.EFence;
import com.renvenix.golo3.interfaces.map.model.VehicleRemindInfo;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.StringUtils;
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
 *
 * 电子围栏相关接口类
 *
 */
public class EfenceInterface extends BaseInterface {

    /**
     * Hands the context to BaseInterface, which supplies the context and http fields and the
     * searchAction lookup that every request below goes through.
     */
    public EfenceInterface(Context context) {
        super(context);
    }

    /**
     * 从服务器获取电子围栏列表
     */
    public void geEFenceListFromServer(final String serialno,final String groupId,
                                       final HttpResponseEntityCallBack<List<EFence>> callBack) {
        // The request is built only after searchActionSuccess delivers the resolved url; if the
        // lookup fails, searchActionFaile runs instead and no request is sent.
        searchAction(InterfaceConfig.GET_EFNCE_INFO, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                // serial_no and group_id are each optional: a null or empty value leaves the key
                // out instead of sending a blank, so the list can be asked for by device, by
                // group, or both.
                if (!StringUtils.isEmpty(serialno)) {
                    params.put("serial_no", serialno);
                }
                if (!StringUtils.isEmpty(groupId)) {
                    params.put("group_id", groupId);
                }
                params.put("is_wgs", "1");

                // The first argument is 0 here and in the other GET requests, while the POST
                // requests pass 1 and also send the same map as the request body.
                url = HttpParamsUtils.getRequestUrl(0, url, params);
                http.send(context, HttpRequest.HttpMethod.GET, url,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> json) {
                                // The list is created before the try so the finally block always
                                // has a non-null list to hand back, even when decoding fails on
                                // the first line.
                                JSONMsg msg = new JSONMsg();
                                List<EFence> eFenceList = new ArrayList<EFence>();
                                try {
                                    msg.decode(new JSONObject(json.result));
                                    // The state code is set per branch. It is 4 when the server
                                    // code is 0 and the array has entries, and 7 when the code is
                                    // 0 but the array is null or empty. A nonzero server code
                                    // gives 6, an unreadable body gives 5, and the failure paths
                                    // below report 3.
                                    if (msg.getCode() == 0) {
                                        JSONArray array = msg.getJsonArray();
                                        if (array != null && array.length() > 0) {
                                            for (int i = 0; i < array.length(); i++) {
                                                // The loop index stays below length, so opt always
                                                // finds an element here; the cast assumes each
                                                // element is a JSON object.
                                                JSONObject object = (JSONObject) array.opt(i);
                                                EFence eFence = new EFence();
                                                // getString throws JSONException when bounds_id,
                                                // name, desc or any of the six coordinate keys is
                                                // missing, which jumps to state 5. Fences parsed
                                                // before that element stay in the list the callback
                                                // receives.
                                                eFence.setBounds_id(object.getString("bounds_id"));
                                                eFence.setName(object.getString("name"));
                                                eFence.setDescribe(object.getString("desc"));
                                                // if_on, serial_no and group_id are optional per
                                                // fence; when absent or empty their setters are
                                                // skipped and the EFence keeps its own defaults for
                                                // them.
                                                if (object.has("if_on")) {
                                                    eFence.setIf_on(object.getInt("if_on"));
                                                }
                                                if (object.has("serial_no") && !StringUtils.isEmpty(object.getString("serial_no")))
                                                    eFence.setSerial_no(object.getString("serial_no"));
                                                if (object.has("group_id") && !StringUtils.isEmpty(object.getString("group_id")))
                                                    eFence.setGroup_id(object.getString("group_id"));
                                                // Coordinates are read as text and then parsed, so
                                                // getString accepts them whether the server sends a
                                                // quoted or a plain number. For example, "22.54"
                                                // becomes 22.54.
                                                eFence.setMin_latitude(Double.parseDouble(object.getString("min_latitude")));
                                                eFence.setMin_longitude(Double.parseDouble(object.getString("min_longitude")));
                                                eFence.setMax_latitude(Double.parseDouble(object.getString("max_latitude")));
                                                eFence.setMax_longitude(Double.parseDouble(object.getString("max_longitude")));
                                                //圓
                                                eFence.setCenter_latitude(Double.parseDouble(object.getString("center_latitude")));
                                                eFence.setCenter_longitude(Double.parseDouble(object.getString("center_longitude")));

                                                // optString yields an empty string when if_sms is
                                                // absent, so unlike the fields above, a missing
                                                // value does not abort parsing.
                                                eFence.setIf_sms(object.optString("if_sms"));

                                                eFenceList.add(eFence);
                                            }
                                            msg.setStateCode(4);
                                        } else {
                                            msg.setStateCode(7);
                                        }
                                    } else {
                                        msg.setStateCode(6);
                                    }
                                } catch (JSONException e) {
                                    msg.setStateCode(5);
                                    e.printStackTrace();
                                } finally {
                                    // Because the callback sits in finally, it runs once for each
                                    // HTTP success, whether parsing completed or threw. It
                                    // receives the server code and message from the decoded
                                    // JSONMsg, plus the list in whatever state it reached.
                                    callBack.onResponse(
                                            msg.getStateCode(), 0,
                                            msg.getCode(), msg.getMsg(), eFenceList);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // A transport failure reports state 3 with code 0 and a null
                                // message and list, so callers must check the entity for null on
                                // this path.
                                callBack.onResponse(3, 0, 0, null, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                // A failed endpoint lookup reports exactly as a transport failure does, though
                // nothing was sent.
                callBack.onResponse(3, 0, 0, null, null);
            }
        });
    }

    /**
     * 向服务器保存用户修改的电子围栏范围
     */
    public void saveChangedEFence(final EFence efence, final double min_latitude, final double max_latitude,
                                  final double min_longitude, final double max_longitude,
                                  final HttpResponseEntityCallBack<EFence> callBack) {
        // The efence is read inside the lookup callback for serial_no, group_id, bounds_id and
        // name, so it must be non-null by the time the lookup succeeds.
        searchAction(InterfaceConfig.EDITE_EFENCE, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                // The doubles become text by string concatenation, so 22.5 is sent as "22.5". The
                // bounds are sent as given, with no check that each min is below its max.
                params.put("min_latitude", min_latitude + "");
                params.put("max_latitude", max_latitude + "");
                params.put("min_longitude", min_longitude + "");
                params.put("max_longitude", max_longitude + "");
                // serial_no and group_id are sent only when non-empty, while id and name are
                // always put from the same fence, even if null.
                if (!StringUtils.isEmpty(efence.getSerial_no())) {
                    params.put("serial_no", efence.getSerial_no());
                }
                if (!StringUtils.isEmpty(efence.getGroup_id())) {
                    params.put("group_id", efence.getGroup_id());
                }
                params.put("id", efence.getBounds_id());
                params.put("name", efence.getName());
                params.put("is_wgs", "1");
                url = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(context, HttpRequest.HttpMethod.POST, url,
                        HttpParamsUtils.getRequestParams(params), new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> json) {
                                JSONMsg msg = new JSONMsg();
                                try {
                                    msg.decode(new JSONObject(json.result));
                                    if (msg.getCode() == 0) {
                                        // The caller's EFence is changed in place, and only after
                                        // the server returns code 0, so on every other outcome it
                                        // keeps its previous bounds. The center fields are never
                                        // updated here.
                                        efence.setMin_latitude(min_latitude);
                                        efence.setMin_longitude(min_longitude);
                                        efence.setMax_latitude(max_latitude);
                                        efence.setMax_longitude(max_longitude);
                                        msg.setStateCode(4);
                                    } else {
                                        msg.setStateCode(6);
                                    }
                                } catch (JSONException e) {
                                    msg.setStateCode(5);
                                    e.printStackTrace();
                                } finally {
                                    // Returns the very EFence instance the caller passed in,
                                    // updated or not, together with whichever state code was set.
                                    callBack.onResponse(
                                            msg.getStateCode(), 0,
                                            msg.getCode(), msg.getMsg(), efence);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // On transport failure the entity is null rather than the
                                // unchanged fence, unlike the success path.
                                callBack.onResponse(3, 0, 0, null, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3, 0, 0, null, null);
            }
        });
    }

    /**
     * 从服务器删除对应的电子围栏
     */
    public void deleteEFence(final String bounds_id, final String serial_no,
                             final String group_id, final HttpResponseEntityCallBack<String> callBack) {
        // Posts only the fence id and its device or group key; nothing from the response data is
        // read, so success depends on the server code alone.
        searchAction(InterfaceConfig.DELETE_EFENCE, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                if (!StringUtils.isEmpty(serial_no)) {
                    params.put("serial_no", serial_no);
                }
                if (!StringUtils.isEmpty(group_id)) {
                    params.put("group_id", group_id);
                }
                // bounds_id is put even when null. The same value is echoed back as the callback
                // entity, so the caller can match the reply to the fence it asked to delete.
                params.put("id", bounds_id);
                url = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(context, HttpRequest.HttpMethod.POST, url,
                        HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> json) {
                                JSONMsg msg = new JSONMsg();
                                try {
                                    msg.decode(new JSONObject(json.result));
                                    if (msg.getCode() == 0) {
                                        msg.setStateCode(4);
                                    } else {
                                        msg.setStateCode(6);
                                    }
                                } catch (JSONException e) {
                                    msg.setStateCode(5);
                                    e.printStackTrace();
                                } finally {
                                    callBack.onResponse(
                                            msg.getStateCode(), 0,
                                            msg.getCode(), msg.getMsg(), bounds_id);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3, 0, 0, null, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3, 0, 0, null, null);
            }
        });
    }

    /**
     * 获取电子围栏的提醒名单，share_type 4 为电子围栏
     * */
    public void getRemindList(final String serial_no, final String bounds_id, final HttpResponseEntityCallBack<List<VehicleRemindInfo>> callBack) {
        searchAction(InterfaceConfig.SHARE_ALARM_GET, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                // Unlike the fence calls, serial_no and bounds_id are put without emptiness
                // checks, so every request carries both keys, null or not.
                params.put("serial_no", serial_no);
                // The same share_type value is sent by setRemindList and delRemindPserson, so all
                // three calls act on one kind of reminder list.
                params.put("share_type", "4");
                params.put("bounds_id", bounds_id);
                url = HttpParamsUtils.getRequestUrl(0, url, params);
                http.send(context, HttpRequest.HttpMethod.GET, url,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> json) {
                                JSONMsg msg = new JSONMsg();
                                List<VehicleRemindInfo> data = new ArrayList<VehicleRemindInfo>();
                                VehicleRemindInfo vehicleRemindInfo;
                                try {
                                    msg.decode(new JSONObject(json.result));
                                    if (msg.getCode() == 0) {
                                        JSONArray array = msg.getJsonArray();
                                        // The null check sits in the loop condition, so a missing
                                        // array gives an empty list with state 4 instead of an
                                        // exception.
                                        for (int i = 0; array != null && i < array.length(); i++) {
                                            JSONObject obj = array.getJSONObject(i);
                                            vehicleRemindInfo = new VehicleRemindInfo();
                                            // org.json returns the text "null" from getString for
                                            // a JSON null. That text and the empty string are both
                                            // treated as absent, so the typeId setter is skipped.
                                            if (obj.has("id") && !obj.getString("id").equals("null") && !obj.getString("id").equals(""))

                                                vehicleRemindInfo.setTypeId(obj.getString("id"));
                                            if (obj.has("user_id") && !obj.getString("user_id").equals("null") && !obj.getString("user_id").equals(""))

                                                vehicleRemindInfo.setUserId(obj.getString("user_id"));

                                            // Every array element becomes an entry, even one where
                                            // neither id nor user_id was set.
                                            data.add(vehicleRemindInfo);
                                        }

                                        msg.setStateCode(4);
                                    } else {
                                        msg.setStateCode(6);
                                    }
                                } catch (JSONException e) {
                                    msg.setStateCode(5);
                                    e.printStackTrace();
                                } finally {
                                    // The list handed over may be empty with state 4, so callers
                                    // should check its size rather than the state alone.
                                    callBack.onResponse(
                                            msg.getStateCode(), 0,
                                            msg.getCode(), msg.getMsg(), data);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3, 0, 0, null, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3, 0, 0, null, null);
            }
        });
    }

    /**
     * 修改电子围栏的名字、启用状态及短信提醒设置
     */
    public void saveNameToServer(final String name, final String bounds_id, final String serial_no, final String if_on, final String group_id, final String if_sms, final HttpResponseCallBack callBack) {
        // Uses the same EDITE_EFENCE endpoint as saveChangedEFence but sends no bounds and no
        // is_wgs. The two calls change different fields of the same fence.
        searchAction(InterfaceConfig.EDITE_EFENCE, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                // name, id, if_on and if_sms are always put, even when null, while serial_no and
                // group_id are dropped when null or empty.
                params.put("name", name);
                if (!StringUtils.isEmpty(serial_no)) {
                    params.put("serial_no", serial_no);
                }
                if (!StringUtils.isEmpty(group_id)) {
                    params.put("group_id", group_id);
                }
                params.put("id", bounds_id);
                params.put("if_on", if_on);
                params.put("if_sms", if_sms);
                url = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(context, HttpRequest.HttpMethod.POST, url,
                        HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> json) {
                                JSONMsg msg = new JSONMsg();
                                try {
                                    msg.decode(new JSONObject(json.result));
                                    if (msg.getCode() == 0) {
                                        msg.setStateCode(4);
                                    } else {
                                        msg.setStateCode(6);
                                    }
                                } catch (JSONException e) {
                                    msg.setStateCode(5);
                                    e.printStackTrace();
                                } finally {
                                    // HttpResponseCallBack takes no entity, so only the state,
                                    // server code and message reach the caller.
                                    callBack.onResponse(
                                            msg.getStateCode(), 0,
                                            msg.getCode(), msg.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3, 0, 0, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3, 0, 0, null);
            }
        });
    }

    /**
     * 增加电子围栏
     */
    public void addEfenceToServer(final String name, final String serial_no,
                                  final String if_on, final String min_latitude,
                                  final String max_latitude, final String min_longitude,
                                  final String max_longitude, final String group_id, final String if_sms,
                                  final HttpResponseEntityCallBack<String> callBack) {
        // Creates a fence from coordinates that arrive already as text and are sent unchanged, so
        // the caller controls their formatting.
        searchAction(InterfaceConfig.SAVE_EFENCE, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", name);
                // As in the other fence calls, the device and group keys are optional, and is_wgs
                // is fixed to "1" as in the fetch and bounds edit.
                if (!StringUtils.isEmpty(serial_no))
                    params.put("serial_no", serial_no);
                if (!StringUtils.isEmpty(group_id))
                    params.put("group_id", group_id);
                params.put("if_on", if_on);
                params.put("min_latitude", min_latitude);
                params.put("max_latitude", max_latitude);
                params.put("min_longitude", min_longitude);
                params.put("max_longitude", max_longitude);
                params.put("is_wgs", "1");
                params.put("if_sms", if_sms);
                url = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(context, HttpRequest.HttpMethod.POST, url,
                        HttpParamsUtils.getRequestParams(params), new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> json) {
                                JSONMsg msg = new JSONMsg();
                                // bounds_id starts as null and is set only on the success branch,
                                // so every other outcome hands the callback a null id.
                                String bounds_id = null;
                                try {
                                    msg.decode(new JSONObject(json.result));
                                    if (msg.getCode() == 0) {
                                        // The new fence's id comes from the data field of the
                                        // response, read as a single string.
                                        bounds_id = msg.getData();
                                        msg.setStateCode(4);
                                    } else {
                                        msg.setStateCode(6);
                                    }
                                } catch (JSONException e) {
                                    msg.setStateCode(5);
                                    e.printStackTrace();
                                } finally {
                                    callBack.onResponse(
                                            msg.getStateCode(), 0,
                                            msg.getCode(), msg.getMsg(), bounds_id);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3, 0, 0, null, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3, 0, 0, null, null);
            }
        });
    }

    /**
     * 设置电子围栏警告名单
     */
    public void setRemindList(final String bounds_id, final String serial_no,
                              final String ids, final HttpResponseCallBack callBack) {
        // Sets who is reminded for one fence, with the uids value sent as one string built by the
        // caller.
        searchAction(InterfaceConfig.SHARE_ALARM_SET, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                // Each parameter is left out only when null, so an empty string is still sent,
                // unlike the StringUtils.isEmpty checks in the fence calls.
                if (serial_no != null) params.put("serial_no", serial_no);
                if (ids != null) params.put("uids", ids);
                if (bounds_id != null) params.put("bounds_id", bounds_id);
                params.put("share_type", "4");
                url = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(context, HttpRequest.HttpMethod.POST, url,
                        HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> json) {
                                JSONMsg msg = new JSONMsg();
                                try {
                                    msg.decode(new JSONObject(json.result));
                                    if (msg.getCode() == 0) {
                                        msg.setStateCode(4);
                                    } else {
                                        msg.setStateCode(6);
                                    }
                                } catch (JSONException e) {
                                    msg.setStateCode(5);
                                    e.printStackTrace();
                                } finally {
                                    callBack.onResponse(
                                            msg.getStateCode(), 0,
                                            msg.getCode(), msg.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3, 0, 0, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3, 0, 0, null);
            }
        });
    }

    /**
     * 删除警告名单人员
     */
    public void delRemindPserson(final int position, final String ids,
                                 final HttpResponseEntityCallBack<Integer> callBack) {
        // Removes reminder-list entries by ids through a GET request with query parameters, unlike
        // deleteEFence, which posts.
        searchAction(InterfaceConfig.SHARE_ALARM_DEL, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                // ids is put even when null. position is never sent to the server; it is passed
                // back to the callback so the caller can find the row that was removed.
                params.put("ids", ids);
                params.put("share_type", "4");
                url = HttpParamsUtils.getRequestUrl(0, url, params);
                http.send(context, HttpRequest.HttpMethod.GET, url,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> json) {
                                JSONMsg msg = new JSONMsg();
                                try {
                                    msg.decode(new JSONObject(json.result));
                                    if (msg.getCode() == 0) {
                                        msg.setStateCode(4);
                                    } else {
                                        msg.setStateCode(6);
                                    }
                                } catch (JSONException e) {
                                    msg.setStateCode(5);
                                    e.printStackTrace();
                                } finally {
                                    // On every HTTP success, whatever the server code, the same
                                    // position the caller gave is handed back.
                                    callBack.onResponse(
                                            msg.getStateCode(), 0,
                                            msg.getCode(), msg.getMsg(), position);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3, 0, 0, null, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3, 0, 0, null, 0);
            }
        });
    }

    /**
     * 获取车辆当前位置（经纬度及地址）
     */
    public void getCarLocation(final String serial_no, final String is_decode,
                               final HttpResponseEntityCallBack<Map<String, String>> callBack) {
        // Reads a vehicle's latest coordinates and address for one serial_no; is_decode is passed
        // through unchanged when given.
        searchAction(InterfaceConfig.MAP_GET_CAR_LOCATION, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("serial_no", serial_no);
                // is_decode is omitted when null, while serial_no is always sent.
                if (is_decode != null) params.put("is_decode", is_decode);
                url = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(context, HttpRequest.HttpMethod.POST, url,
                        HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // The result map is created before the try and fills only with
                                // keys that are present and non-empty. A caller can therefore get
                                // state 4 with fewer than three entries, or none.
                                Map<String, String> result = new HashMap<String, String>();
                                JSONMsg msg = new JSONMsg();
                                try {
                                    msg.decode(new JSONObject(responseInfo.result));
                                    if (msg.getCode() == 0) {
                                        // If data is null, state 7 is set and the map stays empty;
                                        // a nonzero server code gives 6 and an unreadable body
                                        // gives 5.
                                        JSONObject data = msg.getJsonObject();
                                        if (data != null) {
                                            // The keys keep the server's casing, with Latitude and
                                            // Longitude capitalised and address in lower case, and
                                            // every value stays as text.
                                            if (data.has("Latitude") && !StringUtils.isEmpty(data.getString("Latitude")))
                                                result.put("Latitude", data.getString("Latitude"));
                                            if (data.has("Longitude") && !StringUtils.isEmpty(data.getString("Longitude")))
                                                result.put("Longitude", data.getString("Longitude"));
                                            if (data.has("address") && !StringUtils.isEmpty(data.getString("address")))
                                                result.put("address", data.getString("address"));

                                            msg.setStateCode(4);
                                        } else {
                                            msg.setStateCode(7);
                                        }
                                    } else {
                                        msg.setStateCode(6);
                                    }
                                } catch (JSONException e) {
                                    msg.setStateCode(5);
                                    e.printStackTrace();
                                } finally {
                                    callBack.onResponse(
                                            msg.getStateCode(), 0,
                                            msg.getCode(), msg.getMsg(), result);
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                // Both failure paths of this method report code -1, where the
                                // other methods report 0.
                                callBack.onResponse(3, 0, -1, null, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3, 0, -1, null, null);
            }
        });
    }

    /**
     * 批量设置电子围栏提醒
     */
    public void setMutiEfenceAlarm(final String setting, final HttpResponseCallBack callBack) {
        // Sends one batch of fence alarm settings; the single setting value is passed through as
        // it is, and its contents are up to the caller.
        searchAction(InterfaceConfig.GOLO_HELP_EFENCE_SET, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("setting", setting);
                // The url is built inline, with the same pairing of 1 and POST and the map sent as
                // the body.
                http.send(context, HttpRequest.HttpMethod.POST,
                        HttpParamsUtils.getRequestUrl(1, url, params),
                        HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                JSONMsg msg = new JSONMsg();
                                try {
                                    msg.decode(new JSONObject(responseInfo.result));
                                    if (msg.getCode() == 0) {
                                        msg.setStateCode(4);
                                    } else {
                                        // A nonzero server code sets state 3 here, where the other
                                        // methods set 6; a caller therefore sees the same state as
                                        // a transport failure, told apart only by the code.
                                        msg.setStateCode(3);
                                    }
                                } catch (JSONException e) {
                                    msg.setStateCode(5);
                                    e.printStackTrace();
                                } finally {
                                    callBack.onResponse(
                                            msg.getStateCode(), 0,
                                            msg.getCode(), msg.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                // The transport failure path reports code -1 and a null message,
                                // the same as the lookup failure below.
                                callBack.onResponse(3, 0, -1, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3, 0, -1, null);
            }
        });
    }

}
