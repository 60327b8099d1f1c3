/*
 * Wraps the map, trip and car-group HTTP endpoints. Most public methods ask searchAction for a
 * base URL by an InterfaceConfig key, build a GET or POST request from a parameter map, decode the
 * JSON reply and report through the caller's callback. That callback's first argument is usually 4
 * after a successful decode, 5 when JSON parsing throws, and 3 when the URL lookup or the HTTP
 * call fails. In experience mode the history, GPS and status methods read bundled JSON files and
 * answer before returning. For devices of golo type 5, the history and real-time GPS methods
 * answer from cached objects in Constant. The average-oil string fetched by one method is kept in
 * a field and fed into the status decoder of another, so the order of those two calls changes what
 * status decoding sees.
 */
package com.renvenix.golo3.interfaces.map.interfaces;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.map.logic.Constant;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.map.model.ActivityShareTrackInfo;
import com.renvenix.golo3.interfaces.map.model.CarGroupShareTrackUserInfo;
import com.renvenix.golo3.interfaces.map.model.CarMonitorDeal;
import com.renvenix.golo3.interfaces.map.model.TrackGroupUserShareCarInfo;
import com.renvenix.golo3.interfaces.map.model.TrackHistoryInfo;
import com.renvenix.golo3.interfaces.map.model.TrackHistoryInfoResp;
import com.renvenix.golo3.interfaces.map.model.TrackModeUserInfo;
import com.renvenix.golo3.interfaces.map.model.TrackModeUserInfoResp;
import com.renvenix.golo3.interfaces.map.model.TrackRealTimeGpsInfo;
import com.renvenix.golo3.interfaces.map.model.TrackRealTimeGpsInfoResp;
import com.renvenix.golo3.interfaces.map.model.TrackShareCarGroupInfoResp;
import com.renvenix.golo3.interfaces.map.model.TrackShareHistoryInfoResp;
import com.renvenix.golo3.interfaces.map.model.TrackStatusInfo;
import com.renvenix.golo3.interfaces.map.model.TrackStatusInfoResp;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: TrackInterface.java
 * @Package
 * @ClassName: TrackInterface
 * @Description: 地图功能相关借口
 */
public class TrackInterface extends BaseInterface {
    /**
     * Log tag shared by every GoloLog call in this class.
     */
    private static String tag = TrackInterface.class.getSimpleName();
    /**
     * Read once when the class is loaded; the constructor only tests it and does nothing on either
     * outcome.
     */
    private static Boolean isTest = ApplicationConfig.isTest;
    private Context mContext;

    /**
     * Last average-oil text stored by getAvageOilConsumptionData. It starts empty and is
     * overwritten only when a reply with code 0 arrives, becoming "" if that reply lacks avg_oil.
     * getMycarMonitorStatusData passes it into every TrackStatusInfoResp it builds.
     */
    private String avgoil = "";

    // 体验功能变量
    private int experienceCarGpsNum = -1;
    /**
     * This counter and the GPS counter above hold the index of the last bundled record served.
     * Starting at -1 means the first experience call advances to index 0. restartExperience puts
     * both back to -1.
     */
    private int experienceCarStatusNum = -1;
    /**
     * Bundled GPS records parsed once from the local file. The list is refilled only when it is
     * null or empty, and restartExperience empties it.
     */
    private List<JSONObject> mGpsList = null;
    /**
     * Bundled data-stream records. They are filled the same way as mGpsList, but read by
     * getMycarMonitorStatusData.
     */
    private List<JSONObject> mStatusList = null;
    /**
     * Evaluated when the instance is created. A later change of ApplicationConfig's experience
     * setting is not seen by an existing instance.
     */
    private boolean isExperience = ApplicationConfig.isEXPERIENCE();

    /**
     * @param context
     */
    public TrackInterface(Context context) {
        // BaseInterface receives the context first. The http client, searchAction, readLocalJson
        // and context used below come from that superclass, since this class declares none of
        // them.
        super(context);
        if (isTest) {
        }
        mContext = context;
    }

    /**
     * @param serial_no
     * @param callback
     * @Title: getMycarHistoryTrackData
     * @Description:获取车的行程轨迹信息
     */
    public void getMycarHistoryTrackData(final String serial_no, final HttpResponseEntityCallBack<TrackHistoryInfo> callback) {
        // Devices whose golo type is 5 skip both the bundled file and the network. They are
        // answered from Constant.trackHistoryInfo in the else branch below.
        if (VehicleLogic.getGoloType(serial_no) != 5) {

            // The experience branch runs before the method returns, with no URL lookup. It parses
            // the whole bundled file as one object on every call. Unlike the GPS and status
            // methods it advances no counter, so every call yields the same track.
            if (isExperience) {//体验模式
                final String jsonString = readLocalJson("GOMapRealTimeTrajectoryHistoryTest.json");
                TrackHistoryInfoResp jsonMsg = new TrackHistoryInfoResp();
                try {
                    JSONObject json = new JSONObject(jsonString);
                    // The code is set to 0 before decoding because no server reply exists to
                    // supply one, so the callback below reports a success code.
                    jsonMsg.setCode(0);
                    GoloLog.v(tag, "getMycarTrackGpsData experience:" + experienceCarGpsNum + ":" + json.toString());
                    jsonMsg.decode(json);
                    TrackHistoryInfo statusInfo = jsonMsg.getTrackHistoryInfos();
                    callback.onResponse(4, 0, jsonMsg.getCode(), jsonMsg.getMsg(), statusInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed bundled file reports state 5 with second argument 1 and a null
                    // track.
                    callback.onResponse(5, 1, 0, null, null);
                }
            } else {
                // The network path: searchAction hands the base URL for the mileage-record key to
                // searchActionSuccess, or calls searchActionFaile. That failure, like an HTTP
                // failure, reports state 3 with reply code -1.
                searchAction(InterfaceConfig.GET_MILEAGE_RECORD_WGS, new SearchCallBack() {
                    @Override
                    public void searchActionSuccess(String baseurl) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        // Only the serial number is sent, under the key sn. Mode 0 of
                        // getRequestUrl is used for the GET requests in this class.
                        params.put("sn", serial_no);

                        final String reqUrl = HttpParamsUtils.getRequestUrl(
                                0, baseurl, params);
                        GoloLog.v(tag, "getMycarHistoryTrackData:" + reqUrl);
                        if (context != null) {
                            GoloLog.v(tag, "getMycarHistoryTrackData222:" + reqUrl);
                        }

                        // The request is sent with ApplicationConfig.context, not with the context
                        // given to the constructor.
                        http.send(ApplicationConfig.context, HttpRequest.HttpMethod.GET, reqUrl,
                                new RequestCallBack<String>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        GoloLog.v(tag, "TrackHistoryInfoResp:" + responseInfo.result.toString());
                                        TrackHistoryInfoResp jsonMsg = new TrackHistoryInfoResp();
                                        try {
                                            GoloLog.v(tag, "getMycarMonitorStatusData SUCCESS　json String:" + responseInfo.result);
                                            // If parsing throws here, the catch still reads
                                            // jsonMsg's code and message, so they carry whatever
                                            // was set before the failure.
                                            jsonMsg.decode(new JSONObject(responseInfo.result));
                                            TrackHistoryInfo statusInfo = jsonMsg.getTrackHistoryInfos();
                                            callback.onResponse(4, 0, jsonMsg.getCode(), jsonMsg.getMsg(), statusInfo);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            callback.onResponse(5, 0, jsonMsg.getCode(), jsonMsg.getMsg(), null);
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                        // Transport failure: state 3, reply code -1 and no track.
                                        callback.onResponse(3, 0, -1, null, null);
                                    }
                                });

                    }

                    @Override
                    public void searchActionFaile() {
                        callback.onResponse(3, 0, -1, null, null);
                    }
                });
            }
        } else {
            // The cache is used only when it exists and belongs to the serial number currently
            // selected in ApplicationConfig. Otherwise state 5 is reported with a null track.
            if (Constant.trackHistoryInfo != null && ApplicationConfig.currentSN != null && ApplicationConfig.currentSN.equals(serial_no)) {
                GoloLog.v(tag, "history data size is : " + Constant.trackHistoryInfo.getLatlng().size());

                // An empty start timestamp is filled with the current time in whole seconds. For
                // example, 1234567 ms becomes "1234". The write goes into the shared cache, so
                // later calls keep that value.
                if (TextUtils.isEmpty(Constant.trackHistoryInfo.getStimestamp())) {
                    Constant.trackHistoryInfo.setStimestamp(System.currentTimeMillis() / 1000 + "");
                }
                // An empty cached track is seeded with one point taken from Constant.newGPS, so
                // the caller gets at least the latest position. The point goes into the shared
                // cache itself, so seeding stops once the list is non-empty.
                if (Constant.trackHistoryInfo.getLatlng().size() == 0 && Constant.newGPS != null) {
                    com.renvenix.golo3.map.logic.mode.LcLatlng lat = new com.renvenix.golo3.map.logic.mode.LcLatlng();
                    lat.setLatitude(Constant.newGPS.getLatitude());
                    lat.setLongitude(Constant.newGPS.getLongitude());
                    Constant.trackHistoryInfo.getLatlng().add(lat);
                    GoloLog.e(tag, "new history data size is : " + Constant.trackHistoryInfo.getLatlng().size());
                }
                // The caller receives a clone instead of Constant.trackHistoryInfo, so the object
                // handed out is distinct from the cache. How deep the copy goes is decided by
                // TrackHistoryInfo.clone.
                TrackHistoryInfo trackData = (TrackHistoryInfo) Constant.trackHistoryInfo.clone();
                callback.onResponse(4, 0, 0, null, trackData);
            } else {
                callback.onResponse(5, 1, 0, null, null);
            }
        }

    }

    /**
     * @param serial_no
     * @param callback
     * @Title: getMycarShareHistoryTrackData
     * @Description:获取车的同遊轨迹信息
     */

    public void getMycarShareHistoryTrackData(final String serial_no, final String tripsn, final String stime, final HttpResponseEntityCallBack<TrackHistoryInfo> callback) {
        // Unlike getMycarHistoryTrackData, this method has no experience or type-5 branch, so
        // every call goes through the URL lookup and the server.
        searchAction(InterfaceConfig.GET_SHARE_MILEAGE_RECORD_WGS, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String baseurl) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("sn", serial_no);
                // The null check runs only after the URL lookup succeeds, inside
                // searchActionSuccess. A null stime therefore throws there rather than in the
                // caller, and the callback is not invoked on that path.
                if (stime == null)
                    throw new IllegalArgumentException("stime format error");
                params.put("s_time", String.valueOf(stime));
                // The request carries the serial number, the start time under s_time and the trip
                // serial under trip_sn.
                params.put("trip_sn", tripsn);

                String reqUrl = HttpParamsUtils.getRequestUrl(
                        0, baseurl, params);
                GoloLog.v(tag, "getMycarShareHistoryTrackData:" + reqUrl);
                http.send(ApplicationConfig.context, HttpRequest.HttpMethod.GET, reqUrl,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // The trip serial number is handed to the decoder's constructor
                                // before the reply is parsed.
                                TrackShareHistoryInfoResp jsonMsg = new TrackShareHistoryInfoResp(tripsn);
                                try {
                                    jsonMsg.decode(new JSONObject(responseInfo.result));


                                    // The decoded share track is delivered with the reply's own
                                    // code and message.
                                    TrackHistoryInfo shareTrackHistoryInfoList = jsonMsg.getTrackShareHistoryInfos();

                                    callback.onResponse(4, 0, jsonMsg.getCode(), jsonMsg.getMsg(), shareTrackHistoryInfoList);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callback.onResponse(5, 1, 0, null, null);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // HTTP and URL-lookup failures here report state 3 with second
                                // argument 1 and code 0.
                                callback.onResponse(3, 1, 0, null, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callback.onResponse(3, 1, 0, null, null);
            }
        });

    }

    /**
     * @param serial_no
     * @param callback
     * @Title: getAvageOilConsumptionData
     * @Description:获取车的平均油耗信息
     */
    public void getAvageOilConsumptionData(final String serial_no, final HttpResponseEntityCallBack<String> callback) {

            // The result is a plain string. It is the avg_oil value when the reply code is 0, or
            // "" when the data object lacks that key. The same value is stored in avgoil for later
            // status requests.
            searchAction(InterfaceConfig.GET_CAR_AVERAGE_OIL_INFO, new SearchCallBack() {
                @Override
                public void searchActionSuccess(String baseurl) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("sn", serial_no);

                    final String reqUrl = HttpParamsUtils.getRequestUrl(
                            0, baseurl, params);
                    GoloLog.v(tag, "getAvageOilConsumptionData:" + reqUrl);
                    if (context != null) {
                        GoloLog.v(tag, "getAvageOilConsumptionData222:" + reqUrl);
                    }

                    // Sent as a GET with the serial number as its only parameter, like the history
                    // request.
                    http.send(ApplicationConfig.context, HttpRequest.HttpMethod.GET, reqUrl,
                            new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    JSONMsg jsonMsg = new JSONMsg();
                                    try {
                                        jsonMsg.decode(new JSONObject(responseInfo.result));
                                        // Only reply code 0 touches avgoil. A non-zero code
                                        // reports state 3 with null and leaves the previous value
                                        // in place.
                                        if (jsonMsg.getCode() == 0) {
                                            JSONObject json = jsonMsg.getJsonObject();
                                            if (json != null && json.has("avg_oil")) {
                                                // getString returns numeric JSON values as text. For
                                                // example, a reply value of 8.5 becomes "8.5".
                                                avgoil = json.getString("avg_oil");
                                            } else {
                                                avgoil = "";
                                            }
                                            GoloLog.v(tag, "getAvageOilConsumptionData333:" + avgoil);
                                            callback.onResponse(4, 0, jsonMsg.getCode(), jsonMsg.getMsg(),
                                                    avgoil);
                                        } else {
                                            callback.onResponse(3, 0, jsonMsg.getCode(), jsonMsg.getMsg(), null);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A parse failure reports state 5 and leaves avgoil
                                        // unchanged.
                                        callback.onResponse(5, 0, jsonMsg.getCode(), jsonMsg.getMsg(), null);
                                    }

                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    callback.onResponse(3, 0, -1, null, null);
                                }
                            });

                }

                @Override
                public void searchActionFaile() {
                    callback.onResponse(3, 0, -1, null, null);
                }
            });
    }

    /**
     * restartExperience 清除体验功能数据
     */
    public void restartExperience() {
        // Setting both counters back to -1 and emptying both lists makes the next experience call
        // reparse the bundled files and serve their first records again.
        experienceCarGpsNum = -1;
        experienceCarStatusNum = -1;
        if (mGpsList != null) {
            mGpsList.clear();
        }
        if (mStatusList != null) {
            mStatusList.clear();
        }
    }

    /**
     * @param serial_no
     * @param callback
     * @Title: getMycarTrackGpsData
     * @Description:获取车的实时轨迹信息
     */
    public void getMycarTrackGpsData(final String serial_no, final HttpResponseEntityCallBack<TrackRealTimeGpsInfo> callback) {
        // As in the history method, golo type 5 is answered from Constant, here
        // Constant.trackRealTimeGpsInfo in the else branch.
        if (VehicleLogic.getGoloType(serial_no) != 5) {
            if (isExperience) {//体验模式

                // The bundled GPS file is read on every experience call, but it is parsed only
                // when mGpsList needs filling.
                String jsonString = readLocalJson("GOMapRealTimeTrajectoryCurrentPositionTest.json");
                TrackRealTimeGpsInfoResp jsonMsg = new TrackRealTimeGpsInfoResp();
                try {
                    // The file is parsed into mGpsList only when the list is null or empty, so
                    // later calls reuse the same JSONObject instances until restartExperience
                    // clears them.
                    if (mGpsList == null || mGpsList.isEmpty()) {
                        JSONArray jsonarr = new JSONArray(jsonString);
                        mGpsList = new ArrayList<JSONObject>();
                        for (int i = 0; i < jsonarr.length(); i++) {
                            JSONObject mobject = jsonarr.getJSONObject(i);
                            mGpsList.add(mobject);
                        }
                    }
                    // 到达最后一条后停留在最后一条
                    if (experienceCarGpsNum < mGpsList.size() - 1) {
                        experienceCarGpsNum++;
                    }
                    jsonMsg.setCode(0);
                    JSONObject json = mGpsList.get(experienceCarGpsNum);
                    GoloLog.v(tag, "getMycarTrackGpsData experience:" + experienceCarGpsNum + ":" + json.toString());
                    // The selected record is decoded as though it were a whole server reply, with
                    // the code already forced to 0.
                    jsonMsg.decode(json);
                    TrackRealTimeGpsInfo realTimeGpsInfo = jsonMsg.getTrackRealTimeGpsInfos();
                    callback.onResponse(4, 0, jsonMsg.getCode(), jsonMsg.getMsg(), realTimeGpsInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onResponse(5, 1, 0, null, null);
                }
            } else {
                // The network path resolves the latest-record endpoint. Failures report state 3
                // with second argument 1 and code 0.
                searchAction(InterfaceConfig.GET_MONITOR_NEW_RECORD_WGS, new SearchCallBack() {
                    @Override
                    public void searchActionSuccess(String baseurl) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        // This endpoint takes the key serial_no, whereas the history and oil
                        // endpoints take sn.
                        params.put("serial_no", serial_no);

                        final String reqUrl = HttpParamsUtils.getRequestUrl(
                                0, baseurl, params);
                        GoloLog.v(tag, "getMycarTrackGpsData SUCCESS000:" + reqUrl);
                        http.send(ApplicationConfig.context, HttpRequest.HttpMethod.GET, reqUrl,
                                new RequestCallBack<String>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        TrackRealTimeGpsInfoResp jsonMsg = new TrackRealTimeGpsInfoResp();
                                        try {
                                            GoloLog.v(tag, "getMycarMonitorStatusData SUCCESS　json String:" + responseInfo.result);
                                            // The reply object is decoded in one step and the
                                            // real-time position is read from the decoder
                                            // afterwards.
                                            jsonMsg.decode(new JSONObject(responseInfo.result));
                                            TrackRealTimeGpsInfo realTimeGpsInfo = jsonMsg.getTrackRealTimeGpsInfos();
                                            callback.onResponse(4, 0, jsonMsg.getCode(), jsonMsg.getMsg(), realTimeGpsInfo);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            callback.onResponse(5, 1, 0, null, null);
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                        callback.onResponse(3, 1, 0, null, null);
                                    }
                                });

                    }

                    @Override
                    public void searchActionFaile() {
                        callback.onResponse(3, 1, 0, null, null);


                    }
                });
            }
        } else {
            // As with the history cache, the cached position is used only for the serial number
            // currently selected. Its status is set to "1" on the shared object before a clone is
            // passed, with 1 as the second callback argument.
            if (Constant.trackRealTimeGpsInfo != null && ApplicationConfig.currentSN != null && ApplicationConfig.currentSN.equals(serial_no)) {
                Constant.trackRealTimeGpsInfo.setStatus("1");
                TrackRealTimeGpsInfo trackRealTimeGpsInfo = (TrackRealTimeGpsInfo) Constant.trackRealTimeGpsInfo.clone();
                callback.onResponse(4, 1, 0, null, trackRealTimeGpsInfo);
            } else {
                // Without a matching cache this path reports state 3 with null, while the history
                // method reports 5.
                callback.onResponse(3, 1, 0, null, null);
            }
        }

    }

    /**
     * @param serial_no
     * @param isFirstRead
     * @param callback
     * @Title: getMycarMonitorStatusData
     * @Description:获取车的实时流数据信息
     */
    public void getMycarMonitorStatusData(final String serial_no, final boolean isFirstRead, final CarMonitorDeal carDeal, final HttpResponseEntityCallBack<TrackStatusInfo> callback) {
        // There is no golo-type check in this method. Experience mode and the network are its only
        // two paths.
        if (isExperience) {//体验模式
            String jsonString = readLocalJson("GOMapRealTimeTrajectoryDFDataTest.json");
            // The decoder is built with isFirstRead, carDeal and the current avgoil, so the oil
            // value fetched earlier flows into the decoded status.
            TrackStatusInfoResp jsonMsg = new TrackStatusInfoResp(isFirstRead, carDeal, avgoil);
            try {
                // The bundled array is parsed on every call, even when mStatusList is already
                // filled, because its length bounds the counter.
                JSONArray jsonarr = new JSONArray(jsonString);
                // 到达最后一条后停留在最后一条
                if (experienceCarStatusNum < jsonarr.length() - 1) {
                    experienceCarStatusNum++;
                }
                if (mStatusList == null || mStatusList.isEmpty()) {
                    mStatusList = new ArrayList<JSONObject>();
                    for (int i = 0; i < jsonarr.length(); i++) {
                        // optJSONObject yields null for an entry that is not an object, so such an
                        // entry is stored as null rather than stopping the load.
                        JSONObject mobject = jsonarr.optJSONObject(i);
                        mStatusList.add(mobject);
                    }
                }
                GoloLog.v(tag, "getMycarMonitorStatusData experise:" + jsonarr.length() + ":" + mStatusList.size());
                jsonMsg.setCode(0);
                JSONObject json = mStatusList.get(experienceCarStatusNum);
                GoloLog.v(tag, "getMycarMonitorStatusData experise1111:" + json.toString());
                jsonMsg.decode(json);
                TrackStatusInfo statusInfo = jsonMsg.getTrackStatusInfo();
                callback.onResponse(4, 0, jsonMsg.getCode(), jsonMsg.getMsg(), statusInfo);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onResponse(5, 1, 0, null, null);
            }
        } else {
            searchAction(InterfaceConfig.DATASTREAM_GETDFDATALISTT, new SearchCallBack() {
                @Override
                public void searchActionSuccess(String baseurl) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    // Only the serial number is sent, under serial_no.
                    params.put("serial_no", serial_no);

                    final String reqUrl = HttpParamsUtils.getRequestUrl(
                            0, baseurl, params);
                    GoloLog.v(tag, "getMycarMonitorStatusData SUCCESS000:" + reqUrl + ":" + avgoil);
                    http.send(ApplicationConfig.context, HttpRequest.HttpMethod.GET, reqUrl,
                            new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    GoloLog.v(tag, "getMycarMonitorStatusData SUCCESS1111:" + isFirstRead + ":" + avgoil);
                                    // avgoil is read when the reply arrives, not when the request
                                    // was sent, so an oil reply that lands in between is already
                                    // used.
                                    TrackStatusInfoResp jsonMsg = new TrackStatusInfoResp(isFirstRead, carDeal, avgoil);
                                    try {
                                        GoloLog.v(tag, "getMycarMonitorStatusData SUCCESS　json String:" + responseInfo.result);
                                        jsonMsg.decode(new JSONObject(responseInfo.result));
                                        TrackStatusInfo statusInfo = jsonMsg.getTrackStatusInfo();
                                        callback.onResponse(4, 0, jsonMsg.getCode(), jsonMsg.getMsg(), statusInfo);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        callback.onResponse(5, 1, 0, null, null);
                                    }
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    // Transport failure reports state 3 with second argument 1 and
                                    // a null status.
                                    callback.onResponse(3, 1, 0, null, null);
                                }
                            });

                }

                @Override
                public void searchActionFaile() {
                    callback.onResponse(3, 1, 0, null, null);
                }
            });
        }
    }

    /**
     * @param mylat    用户所在位置的纬度
     * @param mylon    用户所在位置的经度
     * @param gsns     附近用户sn号
     * @param guids    附近用户账号id  以，分隔
     * @param callback 同遊用户位置信息填充
     * @Title: getUserPosiData
     * @Description:获取同遊用户位置信息
     */
    public void getUserPosiData(final String mylat, final String mylon, final String gsns, final String guids, final HttpResponseEntityCallBack<ArrayList<TrackModeUserInfo>> callback) {
        // Asks for the positions of the users named by the comma-separated sn and user-id lists
        // around the given coordinate, and posts them.
        searchAction(InterfaceConfig.GET_TRACK_USER_POSITION, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String baseurl) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("lon", mylon);
                params.put("lat", mylat);
                // A null sns or uids value is sent as the placeholder "0,0". The decoder below
                // still receives the original, possibly null, strings.
                if (gsns != null)
                    params.put("sns", gsns);
                else
                    params.put("sns", "0,0");//cl_sn
                if (guids != null)
                    params.put("uids", guids);
                else
                    params.put("uids", "0,0");//账号id

                // Mode 1 of getRequestUrl is paired with a POST whose body comes from
                // getRequestParams on the same map. The POST requests in this class all follow
                // this pattern.
                final String reqUrl = HttpParamsUtils.getRequestUrl(
                        1, baseurl, params);

                http.send(ApplicationConfig.context, HttpRequest.HttpMethod.POST, reqUrl,
                        HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // The requested sns and uids strings are given to the decoder
                                // before parsing, and it produces the user list read below.
                                TrackModeUserInfoResp jsonMsg = new TrackModeUserInfoResp(gsns, guids);
                                try {
                                    jsonMsg.decode(new JSONObject(responseInfo.result));

                                    ArrayList<TrackModeUserInfo> statusInfo = jsonMsg.getTrackModeUserInfos();
                                    callback.onResponse(4, 0, jsonMsg.getCode(), jsonMsg.getMsg(), statusInfo);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callback.onResponse(5, 1, 0, null, null);
                                }

                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callback.onResponse(3, 1, 0, null, null);
                            }
                        });

            }

            @Override
            public void searchActionFaile() {
                callback.onResponse(3, 1, 0, null, null);
            }
        });

    }

    /**
     * @Description:获取同遊车友会用户位置信息
     * @param gsns    附近用户sn号
     * @param callback 同遊用户位置信息填充
     *
     */
    public void getCarGroupUserPosiData(final String gsns, final HttpResponseEntityCallBack<ArrayList<TrackModeUserInfo>> callback) {
        // Asks for the current positions of a comma-separated list of serial numbers. It builds
        // the user list here, from a reply object keyed by serial number, rather than through a
        // decoder class.
        searchAction(InterfaceConfig.GET_CARGROUP_GTRACK_USER_POSITION, new SearchCallBack() {
            // usersns lives on the anonymous callback so the later HTTP success handler can walk
            // the requested serial numbers. It stays null when gsns is null, which produces an
            // empty list.
            private String[] usersns = null;

            @Override
            public void searchActionSuccess(String baseurl) {
                HashMap<String, String> params = new HashMap<String, String>();
                // Splitting on commas keeps empty pieces between commas. For example, "A,,B" gives
                // A, "" and B, and the empty piece is skipped later.
                if (gsns != null)
                    usersns = gsns.split(",");
                if (gsns != null)
                    params.put("sns", gsns);//cl_sn
                else
                    params.put("sns", "0,0");//cl_sn

                // A null gsns is sent as "0,0", as in getUserPosiData.
                final String reqUrl = HttpParamsUtils.getRequestUrl(
                        1, baseurl, params);
                GoloLog.v(tag, "getCarGroupUserPosiData url00000:" + gsns);
                GoloLog.v(tag, "getCarGroupUserPosiData url:" + reqUrl + ":" + gsns);
                http.send(ApplicationConfig.context, HttpRequest.HttpMethod.POST, reqUrl,
                        HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String slat = null;
                                String slon = null;
                                ArrayList<TrackModeUserInfo> trackuserinfolist = new ArrayList<TrackModeUserInfo>();
                                GoloLog.v(tag, "getCarGroupUserPosiData url:" + responseInfo.result);
                                JSONMsg jsonMsg = new JSONMsg();
                                try {
                                    jsonMsg.decode(new JSONObject(responseInfo.result));
                                    if (jsonMsg.getCode() == 0) {
                                        JSONObject jobj = jsonMsg.getJsonObject();
                                        String musrsnString = null;
                                        // The loop walks the requested serial numbers, not the
                                        // reply's keys. The result follows request order and
                                        // ignores any reply key that was not asked for.
                                        for (int i = 0; usersns != null && i < usersns.length; i++) {
                                            GoloLog.v(tag, "getCarGroupUserPosiData1111:" + usersns.length);
                                            musrsnString = usersns[i];
                                            // A piece is skipped when it is the text "null",
                                            // empty, or absent from the reply object, so each user
                                            // in the list was both requested and answered.
                                            if (musrsnString != null && jobj != null && !musrsnString.equals("null") && !musrsnString.equals("") && jobj.has(musrsnString)) {
                                                // If the value under a requested serial number is
                                                // not a JSON object, getJSONObject throws
                                                // JSONException and the whole call reports state 5.
                                                JSONObject mobj = jobj.getJSONObject(musrsnString);
                                                TrackModeUserInfo mmaphisinfo = new TrackModeUserInfo();
                                                mmaphisinfo.setSn(musrsnString);
                                                if (mobj != null) {
                                                    // Both strings are cleared for each entry, so one
                                                    // user's coordinates never carry over to the next.
                                                    slat = null;
                                                    slon = null;
                                                    if (mobj.has("lat")) {
                                                        slat = mobj.getString("lat");
                                                        // getString coerces JSON null and booleans to the
                                                        // strings "null", "true" and "false". These and an
                                                        // empty string are treated as no coordinate so
                                                        // Double.valueOf never receives them.
                                                        if (slat == null || slat.equals("null") || slat.equals("") || slat.equals("true") || slat.equals("false")) {
                                                            slat = null;
                                                        }
                                                    }
                                                    if (mobj.has("lon")) {
                                                        slon = mobj.getString("lon");
                                                        if (slon == null || slon.equals("null") || slon.equals("") || slon.equals("true") || slon.equals("false")) {
                                                            slon = null;
                                                        }
                                                    }
                                                    mmaphisinfo.setSn(musrsnString);
                                                    // A point is set only when both coordinates survived
                                                    // the checks. For example,
                                                    // {"lat":"22.5","lon":"114.0"} gives LcLatlng(22.5,
                                                    // 114.0), while a missing or null lon leaves the
                                                    // user in the list with a null point.
                                                    if (slat != null && slon != null) {

                                                        LcLatlng mLatLng = new LcLatlng(Double.valueOf(slat), Double.valueOf(slon));
                                                        mmaphisinfo.setUserPoint(mLatLng);
                                                    } else {
                                                        mmaphisinfo.setUserPoint(null);
                                                    }
                                                }
                                                trackuserinfolist.add(mmaphisinfo);
                                            }

                                        }
                                        // State 4 is reported even when no requested serial number
                                        // matched, in which case the list is empty.
                                        callback.onResponse(4, 0, jsonMsg.getCode(), jsonMsg.getMsg(), trackuserinfolist);
                                    } else {
                                        // A non-zero reply code reports state 3 with null, not an
                                        // empty list.
                                        callback.onResponse(3, 1, jsonMsg.getCode(), jsonMsg.getMsg(), null);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callback.onResponse(5, 1, 0, null, null);
                                }

                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callback.onResponse(3, 1, 0, null, null);
                            }
                        });

            }

            @Override
            public void searchActionFaile() {
                callback.onResponse(3, 1, 0, null, null);
            }
        });

    }

    /**
     * @param state
     * @param time
     * @param mLocationResult
     * @param callback
     * @Title: setNoSerialSnPhoneLocationData
     * @Description:同遊发送手机端的位置信息
     */
    public void setNoSerialSnPhoneLocationData(final String state, final String time, final LocationResult mLocationResult, final HttpResponseCallBack callback) {
        // Posts the phone's own position for the current user, using HttpResponseCallBack, which
        // carries no result object.
        searchAction(InterfaceConfig.POST_PHONE_LOCATION_TRIP, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String baseurl) {
                HashMap<String, String> params = new HashMap<String, String>();
                // Every value is sent under a single-letter key. The user id comes from
                // ApplicationConfig; latitude, longitude, direction and speed become strings by
                // concatenation, and state and time are sent as given.
                params.put("u", ApplicationConfig.getUserId());
                params.put("s", state);
                params.put("a", "" + mLocationResult.getLclatlng().latitude);
                params.put("o", "" + mLocationResult.getLclatlng().longitude);
                params.put("d", "" + mLocationResult.getDirection());
                params.put("v", "" + mLocationResult.getSpeed());
                params.put("t", time);

                String reqUrl = HttpParamsUtils.getRequestUrl(
                        1, baseurl, params);
                GoloLog.v(tag, "setNoSerialSnPhoneLocationData SUCCESS000:" + reqUrl);
                http.send(ApplicationConfig.context, HttpRequest.HttpMethod.POST, reqUrl,
                        HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // These defaults stand for a parse failure: state 5, reply code -1
                                // and no message. They switch to state 4 and the reply's values
                                // only after decode returns.
                                int retCode = -1;
                                String msg = null;
                                int code = 5;
                                JSONMsg jsonMsg = new JSONMsg();
                                try {
                                    jsonMsg.decode(new JSONObject(responseInfo.result));

                                    retCode = jsonMsg.getCode();
                                    msg = jsonMsg.getMsg();
                                    code = 4;

                                } catch (JSONException e) {
                                    code = 5;
                                    e.printStackTrace();
                                } finally {
                                    // Because of finally, the callback fires exactly once per
                                    // reply, with either the parsed values or the defaults.
                                    callback.onResponse(code, 0, retCode, msg);
                                }

                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // An HTTP failure reports second argument 1 with code 0, while a
                                // URL-lookup failure just below reports 0 with -1.
                                callback.onResponse(3, 1, 0, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callback.onResponse(3, 0, -1, null);
            }
        });

    }

    /**
     * @param carGroupId
     * @param callback   获取
     * @Title: getCarGroupShareTrackData
     * @Description:获取开启云同游的用户信息
     */
    public void getCarGroupShareTrackData(final String carGroupId, final String isonline, final String isPostion, final HttpResponseEntityCallBack<List<CarGroupShareTrackUserInfo>> callback) {
        // Fetches the users of a car group who have cloud shared travel turned on, filtered by the
        // online flag and optionally by position.
        searchAction(InterfaceConfig.GET_CAR_GROUP_SHARE_TRACK_USERS, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String baseurl) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("group_id", carGroupId);
                params.put("is_online", isonline);
                // A position of "-1" leaves the position parameter out entirely. Any other value
                // is sent as given.
                if (!isPostion.equals("-1"))
                    params.put("position", String.valueOf(isPostion));

                String reqUrl = HttpParamsUtils.getRequestUrl(
                        1, baseurl, params);
                GoloLog.v(tag, "getCarGroupShareTrackData:" + reqUrl);
                http.send(ApplicationConfig.context, HttpRequest.HttpMethod.POST, reqUrl,
                        HttpParamsUtils.getRequestParams(params), new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                GoloLog.v(tag, "getCarGroupShareTrackData343434343434:" + responseInfo.result);
                                TrackShareCarGroupInfoResp jsonMsg = new TrackShareCarGroupInfoResp();
                                try {
                                    // Parsing is delegated to TrackShareCarGroupInfoResp, and its
                                    // list is delivered as is.
                                    jsonMsg.decode(new JSONObject(responseInfo.result));

                                    List<CarGroupShareTrackUserInfo> realTimeGpsInfo = jsonMsg.getTrackShareCarGroupInfos();

                                    callback.onResponse(4, 0, jsonMsg.getCode(), jsonMsg.getMsg(), realTimeGpsInfo);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callback.onResponse(5, 1, 0, null, null);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // Transport and lookup failures both report state 3 with reply
                                // code -1.
                                callback.onResponse(3, 0, -1, null, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callback.onResponse(3, 0, -1, null, null);
            }
        });
    }

    /**
     * @param carGroupIds
     * @param sn
     * @param shareType
     * @param tripId
     * @param start
     * @param callback
     * @Title: setCarGroupShareTrackData
     * @Description:控制同遊的开启或关闭
     */
    public void setCarGroupShareTrackData(final String carGroupIds, final String sn, final String shareType, final String tripId, final String start, final HttpResponseCallBack callback) {
        // Turns group sharing on or off for one serial number. Only the reply's code and message
        // reach the caller.
        searchAction(InterfaceConfig.SET_CAR_GROUP_SHARE_TRACK_USER_STATUS, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String baseurl) {
                HashMap<String, String> params = new HashMap<String, String>();
                // The group ids, share type, trip id under l_id, serial number and start value are
                // posted unchanged.
                params.put("group_id", carGroupIds);
                params.put("type", shareType);
                params.put("l_id", tripId);
                params.put("sn", sn);
                params.put("start", start);

                String reqUrl = HttpParamsUtils.getRequestUrl(
                        1, baseurl, params);
                GoloLog.v(tag, "setCarGroupShareTrackData SUCCESS000:" + reqUrl + ":" + carGroupIds + ":" + sn + ":" + shareType + ":" + tripId + ":" + start);
                http.send(ApplicationConfig.context, HttpRequest.HttpMethod.POST, reqUrl,
                        HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // This uses the same default-then-finally pattern as
                                // setNoSerialSnPhoneLocationData: state 5 and code -1 unless
                                // decode completes.
                                int retCode = -1;
                                String msg = null;
                                int code = 5;
                                JSONMsg jsonMsg = new JSONMsg();
                                try {
                                    jsonMsg.decode(new JSONObject(responseInfo.result));

                                    retCode = jsonMsg.getCode();
                                    msg = jsonMsg.getMsg();
                                    code = 4;

                                } catch (JSONException e) {
                                    code = 5;
                                    e.printStackTrace();
                                } finally {
                                    callback.onResponse(code, 0, retCode, msg);
                                }

                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callback.onResponse(3, 1, 0, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callback.onResponse(3, 0, -1, null);
            }
        });
    }

    /**
     * @param carGroupIds
     * @param sn
     * @param callback
     * @Title: getCarGroupUserIsShareCarData
     * @Description:获取车是否分享
     */
    public void getCarGroupUserIsShareCarData(final String carGroupIds, final String sn, final HttpResponseEntityCallBack<ArrayList<TrackGroupUserShareCarInfo>> callback) {
        // Asks, for one serial number, whether it is shared in each of several groups. The reply
        // object is keyed by group id, and each value is a share flag.
        searchAction(InterfaceConfig.GET_CAR_GROUP_USER_IS_SHARE_CAR_IN_GROUP, new SearchCallBack() {
            // Like usersns above, this field carries the split request from searchActionSuccess
            // into the HTTP success handler.
            private String[] groupIds = null;

            @Override
            public void searchActionSuccess(String baseurl) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("group_id", carGroupIds);
                params.put("sn", sn);
                // The ids are split before the request is sent and read only when the reply
                // arrives.
                if (carGroupIds != null)
                    groupIds = carGroupIds.split(",");
                String reqUrl = HttpParamsUtils.getRequestUrl(
                        1, baseurl, params);
                GoloLog.v(tag, "setCarGroupShareTrackData SUCCESS000:" + reqUrl + ":" + carGroupIds + ":" + sn);
                http.send(ApplicationConfig.context, HttpRequest.HttpMethod.POST, reqUrl,
                        HttpParamsUtils.getRequestParams(params), new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                ArrayList<TrackGroupUserShareCarInfo> trackuserinfolist = new ArrayList<TrackGroupUserShareCarInfo>();
                                GoloLog.v(tag, "getCarGroupUserPosiData url:" + responseInfo.result);
                                JSONMsg jsonMsg = new JSONMsg();
                                try {
                                    jsonMsg.decode(new JSONObject(responseInfo.result));
                                    if (jsonMsg.getCode() == 0) {
                                        JSONObject jobj = jsonMsg.getJsonObject();
                                        String musrsnString = null;

                                        // For carGroupIds "g1,g2" and a reply object {"g1":"1"},
                                        // the list holds one record: the requested sn, group g1
                                        // and share flag "1". g2 is dropped.
                                        for (int i = 0; i < groupIds.length; i++) {
                                            GoloLog.v(tag, "getCarGroupUserPosiData1111:" + groupIds.length);
                                            musrsnString = groupIds[i];
                                            if (musrsnString != null && !musrsnString.equals("null") && !musrsnString.equals("") && jobj.has(musrsnString)) {
                                                TrackGroupUserShareCarInfo mmaphisinfo = new TrackGroupUserShareCarInfo();
                                                mmaphisinfo.setSn(sn);
                                                mmaphisinfo.setGroupId(groupIds[i]);
                                                // getString turns a numeric flag into text, so a
                                                // reply value of 1 and of "1" both become "1".
                                                mmaphisinfo.setIsShare(jobj.getString(musrsnString));
                                                trackuserinfolist.add(mmaphisinfo);
                                            }
                                        }
                                        // State 4 is reported even when no requested id appears in
                                        // the reply, with an empty list.
                                        callback.onResponse(4, 0, jsonMsg.getCode(), jsonMsg.getMsg(), trackuserinfolist);
                                    } else {
                                        callback.onResponse(3, 1, jsonMsg.getCode(), jsonMsg.getMsg(), null);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callback.onResponse(5, 1, 0, null, null);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callback.onResponse(3, 1, 0, null, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callback.onResponse(3, 1, 0, null, null);
            }
        });


    }

    /**
     * @param carGroupId 获取活动的同游轨迹
     * @param callback
     * @Title: getCarGroupActivityData
     * @Description:获取车主的同游轨迹
     */
    public void getCarGroupActivityData(final String carGroupId, final HttpResponseEntityCallBack<ActivityShareTrackInfo> callback) {
        // Fetches a car group's activity and its participants, parsing the reply by hand into an
        // ActivityShareTrackInfo.
        GoloLog.v(tag, "setCarGroupActivityData:" + carGroupId);
        searchAction(InterfaceConfig.SET_CAR_GROUP_ACTIVITY_INFO, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String baseurl) {
                HashMap<String, String> params = new HashMap<String, String>();
                // The group id is the only parameter, sent with a GET under gid.
                params.put("gid", carGroupId);

                String reqUrl = HttpParamsUtils.getRequestUrl(
                        0, baseurl, params);
                GoloLog.v(tag, "getCarGroupActivityData SUCCESS000:" + reqUrl + ":gid:" + carGroupId);
                http.send(ApplicationConfig.context, HttpRequest.HttpMethod.GET, reqUrl,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                ActivityShareTrackInfo mActivityShareTrackUserInfo = new ActivityShareTrackInfo();
                                // The fresh object is cleared before use, so every reply starts
                                // from its empty state.
                                mActivityShareTrackUserInfo.clear();
                                JSONMsg jsonMsg = new JSONMsg();
                                try {
                                    jsonMsg.decode(new JSONObject(responseInfo.result));
                                    if (jsonMsg.getCode() == 0) {
                                        JSONObject jsonObject = jsonMsg.getJsonObject();

                                        // Without a flag key nothing is filled, and the
                                        // still-empty object is reported with state 4 further
                                        // down.
                                        if (jsonObject != null && jsonObject.has("flag")) {
                                            mActivityShareTrackUserInfo.setActStatus(jsonObject.getString("flag"));
                                            // Only flag "1" leads to parsing the event and user
                                            // sections. Any other flag is reported at once with
                                            // just the activity status set.
                                            if (jsonObject.getString("flag").equals("1")) {
                                                // Each event field is copied only if present, so an
                                                // event object missing some keys leaves those fields
                                                // at their cleared values.
                                                if (jsonObject.has("event")) {
                                                    JSONObject actobject = jsonObject.getJSONObject("event");
                                                    if (actobject.has("id")) {
                                                        mActivityShareTrackUserInfo.setActId(actobject.getString("id"));
                                                    }
                                                    if (actobject.has("subject")) {
                                                        mActivityShareTrackUserInfo.setActSubject(actobject.getString("subject"));
                                                    }
                                                    if (actobject.has("gid")) {
                                                        mActivityShareTrackUserInfo.setGroupId(actobject.getString("gid"));
                                                    }
                                                    if (actobject.has("group_name")) {
                                                        mActivityShareTrackUserInfo.setGroupName(actobject.getString("group_name"));
                                                    }
                                                    if (actobject.has("group_thumb")) {
                                                        mActivityShareTrackUserInfo.setGroupIconPath(actobject.getString("group_thumb"));
                                                    }
                                                }
                                                // The user array must exist and be non-empty. Each
                                                // entry becomes a user with chat type 1, and only
                                                // present keys are copied.
                                                if (jsonObject.has("user") && jsonObject.getJSONArray("user").length() > 0) {
                                                    JSONArray jsonArray = jsonObject.getJSONArray("user");
                                                    if (jsonArray != null && jsonArray.length() > 0) {
                                                        List<TrackModeUserInfo> mUsrInfoList = new ArrayList<TrackModeUserInfo>();
                                                        List<TrackModeUserInfo> mUsrTempInfoList = new ArrayList<TrackModeUserInfo>();
                                                        for (int i = 0; i < jsonArray.length(); i++) {
                                                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                                                            TrackModeUserInfo mShareUserInfo = new TrackModeUserInfo();
                                                            if (jsonObj != null) {
                                                                if (jsonObj.has("user_id")) {
                                                                    mShareUserInfo.setUserId(jsonObj.getString("user_id"));
                                                                }
                                                                if (jsonObj.has("car_no")) {
                                                                    mShareUserInfo.setSn(jsonObj.getString("car_no"));
                                                                }
                                                                if (jsonObj.has("nick_name")) {
                                                                    mShareUserInfo.setUsername(jsonObj.getString("nick_name"));
                                                                }
                                                                if (jsonObj.has("face_thumb")) {
                                                                    mShareUserInfo.setUserIconPath(jsonObj.getString("face_thumb"));
                                                                }
                                                                mShareUserInfo.setChatType(1);
                                                                // The entry whose user_id equals the current user is
                                                                // tagged track type 1 and kept first. All others are
                                                                // tagged 2 and appended after it; for example, users
                                                                // [u2, me, u3] give [me, u2, u3].
                                                                if (mShareUserInfo.getUserId().equals(ApplicationConfig.getUserId())) {
                                                                    mShareUserInfo.setTrackType(1);
                                                                    mUsrInfoList.add(mShareUserInfo);
                                                                } else {
                                                                    mShareUserInfo.setTrackType(2);
                                                                    mUsrTempInfoList.add(mShareUserInfo);
                                                                }

                                                            }
                                                        }
                                                        GoloLog.v(tag, "getCarGroupActivityData SUCCESS22222:" + mUsrTempInfoList.size());
                                                        // Joining the two lists here puts the current user
                                                        // ahead of everyone else while keeping the reply
                                                        // order among the others.
                                                        mUsrInfoList.addAll(mUsrTempInfoList);
                                                        mActivityShareTrackUserInfo.setShareTrackUserInfos(mUsrInfoList);
                                                    }
                                                }
                                            } else {
                                                callback.onResponse(4, 0, jsonMsg.getCode(), jsonMsg.getMsg(), mActivityShareTrackUserInfo);
                                                // Returning here stops the general success callback
                                                // below from firing a second time.
                                                return;
                                            }
                                        }
                                        callback.onResponse(4, 0, jsonMsg.getCode(), jsonMsg.getMsg(), mActivityShareTrackUserInfo);
                                    } else {
                                        callback.onResponse(3, 0, jsonMsg.getCode(), jsonMsg.getMsg(), null);
                                    }

                                } catch (JSONException e) {
                                    // A parse failure reports state 5 with whatever code and
                                    // message were decoded before the exception.
                                    callback.onResponse(5, 0, jsonMsg.getCode(), jsonMsg.getMsg(), null);
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callback.onResponse(3, 0, -1, null, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callback.onResponse(3, 0, -1, null, null);
            }
        });
    }

    /**
     * @param mypoint  当前位置
     * @param callback
     * @Title: getMycarNearbyDriversData
     * @Description:获取附近的车主和司机（在线最多20个，离线最多100个）
     */
    public void getMycarNearbyDriversData(LcLatlng mypoint, final String distance, final HttpResponseEntityCallBack<ArrayList<TrackModeUserInfo>> callback) {
        // Fetches owners and drivers near a point and keeps at most 20 online and 100 offline
        // entries, counting in reply order.
        searchAction(InterfaceConfig.REALTIME_GET_NEARBYCAR_DRIVER_HAS_OFFLINE_USER, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String baseUrl) {
                HashMap<String, String> params = new HashMap<String, String>();
                // mypoint is read only when the URL lookup returns, so its coordinates are taken
                // at that moment.
                params.put("lon", mypoint.longitude + "");
                params.put("lat", mypoint.latitude + "");
                // The distance is sent under dis only when non-empty.
                if (!StringUtils.isEmpty(distance)) {
                    params.put("dis", distance);
                }
                GoloLog.v(tag, "getMycarNearbyDriversData params:" + mypoint.toString() + "distance:" + distance);
                final String reqUrl = HttpParamsUtils.getRequestUrl(1, baseUrl, params);
                GoloLog.v(tag, "getMycarNearbyDriversData url:" + reqUrl);

                http.send(ApplicationConfig.context, HttpRequest.HttpMethod.POST, reqUrl,
                        HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // slat and slon are declared once and reset for each entry inside
                                // the loop.
                                String slat = null;
                                String slon = null;
                                int onLineNum = 0;
                                int offLineNum = 0;

                                ArrayList<TrackModeUserInfo> nearbyUserinfolist = new ArrayList<TrackModeUserInfo>();
                                GoloLog.v(tag, "getMycarNearbyDriversData result:" + responseInfo.result);
                                JSONMsg jsonMsg = new JSONMsg();
                                try {
                                    jsonMsg.decode(new JSONObject(responseInfo.result));
                                    if (jsonMsg.getCode() == 0) {
                                        // The reply's data is expected as an array; a missing or
                                        // empty array is reported with state 7 below.
                                        JSONArray jsonArray = jsonMsg.getJsonArray();
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                                TrackModeUserInfo userInfo = new TrackModeUserInfo();
                                                slat = null;
                                                slon = null;
                                                if (jsonObject != null) {
                                                    if (jsonObject.has("user_id")) {
                                                        userInfo.setUserId(jsonObject.getString("user_id"));
                                                    }
                                                    if (jsonObject.has("nick_name")) {
                                                        userInfo.setUsername(jsonObject.getString("nick_name"));
                                                    }
                                                    if (jsonObject.has("face_url")) {
                                                        userInfo.setUserIconPath(jsonObject.getString("face_url"));
                                                    }

                                                    if (jsonObject.has("sn")) {
                                                        userInfo.setSn(jsonObject.getString("sn"));
                                                    }

                                                    if (jsonObject.has("roles")) {
                                                        userInfo.setUserRoles(jsonObject.getString("roles"));
                                                    }

                                                    // Coordinates are kept as text and converted to a
                                                    // point only when both pass StringUtils.isEmpty.
                                                    if (jsonObject.has("lat")) {
                                                        slat = jsonObject.getString("lat");
                                                    }
                                                    if (jsonObject.has("lon")) {
                                                        slon = jsonObject.getString("lon");
                                                    }
                                                    if (jsonObject.has("car_status")) {
                                                        userInfo.setOnLineStatus(jsonObject.getString("car_status"));
                                                    }
                                                    if (jsonObject.has("speed")) {
                                                        userInfo.setCarSpeed(jsonObject.getString("speed"));
                                                    }
                                                    if (!StringUtils.isEmpty(slat) && !StringUtils.isEmpty(slon)) {
                                                        LcLatlng mLatLng = new LcLatlng(Double.valueOf(slat), Double.valueOf(slon));
                                                        userInfo.setUserPoint(mLatLng);
                                                    } else {
                                                        userInfo.setUserPoint(null);
                                                    }

                                                    // The current user's own entry is never added.
                                                    // Identity comes from UserInfoManager's singleton
                                                    // here, not from ApplicationConfig as in
                                                    // getCarGroupActivityData.
                                                    String usrId = userInfo.getUserId();
                                                    String mineUserId = Singlton.getInstance(UserInfoManager.class).getUserId();
                                                    if (!usrId.equals(mineUserId)) {
                                                        String status = userInfo.getOnLineStatus();
                                                        // Status "1" counts as online and "0" as offline;
                                                        // any other status is skipped and counted nowhere.
                                                        // Counters keep rising past their cap, so 25 online
                                                        // entries leave 20 in the list and onLineNum at 25.
                                                        if (status.equals("1")) {
                                                            if (onLineNum < 20) {
                                                                nearbyUserinfolist.add(userInfo);
                                                            }
                                                            onLineNum++;
                                                        } else if (status.equals("0")) {
                                                            if (offLineNum < 100) {
                                                                nearbyUserinfolist.add(userInfo);
                                                            }
                                                            offLineNum++;
                                                        }
                                                        // Once 20 online and 100 offline entries have been
                                                        // counted, no later entry can be added, so the loop
                                                        // stops early.
                                                        if (onLineNum >= 20 && offLineNum >= 100) {
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            // The state is 4 for a non-empty array, 7 when the
                                            // code was 0 but the array was missing or empty, 3 for
                                            // a non-zero code and 5 for a parse error.
                                            jsonMsg.setStateCode(4);
                                        } else {
                                            jsonMsg.setStateCode(7);
                                        }
                                    } else {
                                        jsonMsg.setStateCode(3);
                                    }
                                } catch (JSONException e) {
                                    jsonMsg.setStateCode(5);
                                    e.printStackTrace();
                                } finally {
                                    // finally reports once in every case, always with the list
                                    // object. The list may be empty or, after an exception
                                    // mid-loop, hold the entries added so far.
                                    callback.onResponse(jsonMsg.getStateCode(), 0, jsonMsg.getCode(), jsonMsg.getMsg(), nearbyUserinfolist);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // Unlike the finally branch, transport and lookup failures pass
                                // null instead of a list.
                                callback.onResponse(3, 0, -1, null, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callback.onResponse(3, 0, -1, null, null);
            }
        });
    }

}
