/*
 * Fetches trip, mileage, data-stream, ranking and group records from remote endpoints, parses the
 * JSON replies into model objects and passes them to a caller-supplied HttpResponseEntityCallBack.
 * Most network methods resolve an endpoint URL by key through the inherited searchAction, build a
 * parameter map and send it with the inherited http client. GET calls build the URL with mode 0 of
 * HttpParamsUtils.getRequestUrl, while POST calls use mode 1 and also send the map as body
 * parameters. The usual first onResponse argument is 4 after a parse, 5 on a JSONException, 3 on
 * HTTP failure and 8 when URL lookup fails. Some methods read bundled JSON when the experience
 * flag is set, and two chain into getRecordData.
 */
package com.renvenix.golo3.interfaces.map.interfaces;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.interfaces.map.model.RankInfo;
import com.renvenix.golo3.interfaces.map.model.RecordDriverList;
import com.renvenix.golo3.interfaces.map.model.RecordDriverListResp;
import com.renvenix.golo3.interfaces.map.model.RecordInfo;
import com.renvenix.golo3.interfaces.map.model.RecordInfoDayResp;
import com.renvenix.golo3.interfaces.map.model.RecordInfoMonthResp;
import com.renvenix.golo3.interfaces.map.model.RecordPlay;
import com.renvenix.golo3.interfaces.map.model.RecordPlayGps;
import com.renvenix.golo3.interfaces.map.model.RecordPlayList;
import com.renvenix.golo3.interfaces.map.model.RecordSingle;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.UnitManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import message.tools.LogUtilMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses searchAction, readLocalJson, the http client and context from BaseInterface. Every network
 * request goes through searchAction, so the endpoint URL and the request itself exist only inside
 * its success callback.
 */
public class RecordIntefaces extends BaseInterface {
    /**
     * Read once in the constructor from ApplicationConfig, so changing the global setting later
     * does not move an existing instance between bundled JSON and network requests. Only
     * getOneDayMileInfo, getSixMonthMildInfo, getSingleMonthInfo, getDriverScore and
     * getHistoryPosition consult it.
     */
    private boolean isExperience = false;

    public RecordIntefaces(Context context) {
        super(context);
        this.isExperience = ApplicationConfig.isEXPERIENCE();
    }

    /**
     * 关键字拉取里程信息，然后根据里程id拉取数据
     *
     * @param serialNo 设备编号
     * @param keywords 查询关键字
     * @param callBack 回调方法
     */
    public void getKeyMileInfo(final String serialNo, final String keywords,
                               final HttpResponseEntityCallBack<List<RecordInfo>> callBack) {

        // Two requests run in sequence. This one looks up trip ids by remark text, and on success
        // getRecordData fetches the records for those ids, so the caller's callback fires from
        // whichever step ends the chain.
        searchAction(InterfaceConfig.GET_KEYWORDS_MILE_DATA, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("remark", keywords);
                params.put("sn", serialNo);
                String rerUrl = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(context, HttpMethod.POST, rerUrl, HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                JSONMsg resp = new JSONMsg();
                                try {
                                    resp.decode(new JSONObject(responseInfo.result));
                                    // A non-zero code skips the second request and reports the
                                    // server's code and message with null data.
                                    if (resp.getCode() == 0) {
                                        StringBuilder builder = new StringBuilder();
                                        JSONArray array = resp.getJsonArray();
                                        // The data array holds plain id strings joined with
                                        // commas: ["a1","b2"] builds "a1,b2," and deleteCharAt
                                        // drops the trailing comma to give "a1,b2". The length
                                        // check keeps deleteCharAt from running on an empty
                                        // builder.
                                        if (array != null && array.length() > 0) {
                                            for (int i = 0; i < array.length(); i++) {
                                                String s = array.getString(i);
                                                builder.append(s).append(",");
                                            }
                                            builder.deleteCharAt(builder.length() - 1);
                                            // 获取里程id成功，根据里程id，拉取轨迹点数据
                                            getRecordData(builder.toString(), callBack);
                                        } else {
                                            // An absent or empty id array ends the chain here with
                                            // state 4, the server code and null data, instead of
                                            // calling getRecordData.
                                            callBack.onResponse(4, 1, resp.getCode(), resp.getMsg(),
                                                    null);
                                        }
                                    } else {
                                        callBack.onResponse(4, 1, resp.getCode(), resp.getMsg(), null);
                                    }
                                } catch (JSONException e) {
                                    // Any JSONException, from parsing the reply or from reading an
                                    // element, ends the chain with state 5 and no data.
                                    callBack.onResponse(5, 1, 0, null, null);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // On network failure the library's message is passed through as
                                // the msg argument, with code 0.
                                callBack.onResponse(3, 1, 0, msg, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                // 域名拉取失败
                callBack.onResponse(8, 1, 0, null, null);
            }

        });
    }

    /**
     * 获取指定日期的里程信息
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void getOneDayMileInfo(final String startTime, final String endTime, final String serialNo,
                                  final HttpResponseEntityCallBack<List<RecordInfo>> callBack) {
        // In experience mode the date range and device number are ignored and the bundled file is
        // decoded in place, so the callback runs before this method returns.
        if (isExperience) {
            JSONObject object;
            String json = readLocalJson("GOMapRecordListOneDayMileInfoTest.json");
            // This branch decodes the day file straight into records and skips the id-lookup step
            // the network path needs. The code is preset to 0 before decode.
            final RecordInfoDayResp jsonMsg = new RecordInfoDayResp();
            try {
                object = new JSONObject(json);
                jsonMsg.setCode(0);
                jsonMsg.decode(object);
                ArrayList<RecordInfo> recordInfos = jsonMsg.getRecordInfos();
                callBack.onResponse(4, 0, jsonMsg.getCode(), jsonMsg.getMsg(), recordInfos);
            } catch (JSONException e) {
                e.printStackTrace();
                callBack.onResponse(5, 0, 0, null, null);
            }
        } else {
            // The network path also runs in two steps. The mileage lookup returns objects whose
            // OTripRecordUID values are joined into an id list for getRecordData.
            searchAction(InterfaceConfig.GPS_INFO_GET_MILEAGE, new SearchCallBack() {

                @Override
                public void searchActionSuccess(String url) {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("start_time", startTime);
                    params.put("end_time", endTime);
                    params.put("serial_no", serialNo);
                    String rerUrl = HttpParamsUtils.getRequestUrl(0, url, params);

                    http.send(context, HttpMethod.GET, rerUrl, new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            JSONMsg resp = new JSONMsg();
                            try {
                                resp.decode(new JSONObject(responseInfo.result));

                                if (resp.getCode() == 0) {

                                    StringBuilder builder = new StringBuilder();
                                    JSONArray array = resp.getJsonArray();
                                    if (array != null && array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject oObject = array.getJSONObject(i);
                                            // getString throws a JSONException when an element
                                            // lacks OTripRecordUID, which aborts the whole lookup
                                            // with state 5 instead of skipping that element.
                                            String s = oObject.getString("OTripRecordUID");
                                            if (s != null) {
                                                builder.append(s).append(",");
                                            }
                                        }
                                        // Trims the trailing comma: ids u1 and u2 give "u1,u2,"
                                        // and then "u1,u2".
                                        builder.deleteCharAt(builder.length() - 1);
                                        // 获取里程id成功，根据里程id，拉取轨迹点数据
                                        getRecordData(builder.toString(), callBack);
                                    } else {
                                        // An empty result and a non-zero code both end here with
                                        // the server code and null data.
                                        callBack.onResponse(4, 1, resp.getCode(), resp.getMsg(), null);
                                    }
                                } else {
                                    callBack.onResponse(4, 1, resp.getCode(), resp.getMsg(), null);
                                }
                            } catch (JSONException e) {
                                callBack.onResponse(5, 1, 0, null, null);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            callBack.onResponse(3, 1, 0, msg, null);
                        }
                    });
                }

                @Override
                public void searchActionFaile() {
                    callBack.onResponse(8, 1, 0, null, null);
                }
            });
        }
    }

    /**
     * 拉取图表数据
     *
     * @param mileIds：里程id
     * @param callBack
     */
    public void getRecordData(final String mileIds, final HttpResponseEntityCallBack<List<RecordInfo>> callBack) {
        // Shared second step for the two mileage lookups, and also callable directly with a
        // comma-separated id string such as "u1,u2". The ids travel as the single mileage_ids
        // parameter of a POST.
        searchAction(InterfaceConfig.MILEAGE_DATA, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {

                Map<String, String> params = new HashMap<String, String>();
                params.put("mileage_ids", mileIds);
                String rerUrl = HttpParamsUtils.getRequestUrl(1, url, params);

                http.send(context, HttpMethod.POST, rerUrl, HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                JSONObject resp = null;
                                // RecordInfoDayResp does the decoding. Its code is preset to 0
                                // before decode, so a reply that leaves the code untouched is
                                // reported as 0.
                                final RecordInfoDayResp jsonMsg = new RecordInfoDayResp();
                                try {
                                    resp = new JSONObject(responseInfo.result);
                                    jsonMsg.setCode(0);
                                    jsonMsg.decode(resp);
                                    ArrayList<RecordInfo> recordInfos = jsonMsg.getRecordInfos();
                                    // The second argument is 0 for every outcome of this step,
                                    // whereas the id-lookup requests in getKeyMileInfo and
                                    // getOneDayMileInfo report 1, so the two stages can be told
                                    // apart by it.
                                    callBack.onResponse(4, 0, jsonMsg.getCode(), jsonMsg.getMsg(), recordInfos);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callBack.onResponse(5, 0, 0, null, null);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // An HTTP failure here reports code -1, while the lookup steps
                                // report 0 for the same case.
                                callBack.onResponse(3, 0, -1, msg, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, 0, null, null);
            }
        });
    }


    /**
     * 获取六个月里程日期，里程，耗油，总时间列表
     *
     * @param serialNo 设备sn号
     * @param callBack
     */
    public void getSixMonthMildInfo(final String serialNo, final HttpResponseEntityCallBack<List<RecordInfo>> callBack) {
        // The experience branch reads the six-month file and parses it exactly like the network
        // reply below. Both build the list by hand rather than through a response class.
        if (isExperience) {
            JSONMsg resp = new JSONMsg();
            JSONObject object;
            String json = readLocalJson("GOMapTripChatSixMonthTest.json");
            List<RecordInfo> record = null;
            try {
                resp.decode(new JSONObject(json));
                JSONArray jsonArray = resp.getJsonArray();
                // An empty or missing array leaves record null, so the callback gets state 4 with
                // null data rather than an empty list. The server code is passed through without
                // being checked.
                if (jsonArray != null && jsonArray.length() > 0) {
                    record = new ArrayList<RecordInfo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        RecordInfo data = new RecordInfo();
                        object = jsonArray.optJSONObject(i);
                        // Numeric fields default to 0 when absent or non-numeric. Date and
                        // trip_count are kept as strings.
                        data.setDate(object.optString("date"));
                        data.setTripCount(object.optString("trip_count"));
                        data.setMileResult(object.optDouble("mileage_count", 0d));
                        data.setOilResult(object.optDouble("oil_count", 0d));
                        data.setDrivetime(object.optDouble("time_total", 0d));
                        record.add(data);
                    }
                }
                callBack.onResponse(4, 0, resp.getCode(), resp.getMsg(), record);
            } catch (JSONException e) {
                callBack.onResponse(5, 0, 0, null, null);
                e.printStackTrace();
            }
        } else {
            // The network path sends only the sn parameter and parses the reply the same way as
            // the bundled file above.
            searchAction(InterfaceConfig.MAP_ROUTE_SIX, new SearchCallBack() {

                @Override
                public void searchActionSuccess(String url) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("sn", serialNo);
                    String rerUrl = HttpParamsUtils.getRequestUrl(0, url, params);

                    http.send(context, HttpMethod.GET, rerUrl, new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            JSONMsg resp = new JSONMsg();
                            JSONObject object;
                            try {
                                resp.decode(new JSONObject(responseInfo.result));
                                JSONArray jsonArray = resp.getJsonArray();
                                List<RecordInfo> record = null;
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    record = new ArrayList<RecordInfo>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        RecordInfo data = new RecordInfo();
                                        object = jsonArray.optJSONObject(i);
                                        data.setDate(object.optString("date"));
                                        data.setTripCount(object.optString("trip_count"));
                                        data.setMileResult(object.optDouble("mileage_count", 0d));
                                        data.setOilResult(object.optDouble("oil_count", 0d));
                                        data.setDrivetime(object.optDouble("time_total", 0d));
                                        record.add(data);
                                    }
                                }
                                callBack.onResponse(4, 0, resp.getCode(), resp.getMsg(), record);
                            } catch (JSONException e) {
                                callBack.onResponse(5, 0, 0, null, null);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            callBack.onResponse(3, 0, -1, msg, null);
                        }

                    });
                }

                @Override
                public void searchActionFaile() {
                    callBack.onResponse(8, 0, 0, null, null);
                }
            });

        }
    }

    /**
     * 获取单月份的里程列表
     *
     * @param serialNo 设备编号
     * @param time     里程时间
     * @param callBack
     */
    public void getSingleMonthInfo(final String serialNo, final String time,
                                   final HttpResponseEntityCallBack<List<RecordInfo>> callBack) {
        // Both branches hand the whole reply to RecordInfoMonthResp, so the layout of the month
        // list is defined there rather than here. The code and message come from its decode.
        if (isExperience) {
            String json = readLocalJson("GOMapRecordListSingleMonthInfoTest.json");
            RecordInfoMonthResp resp = new RecordInfoMonthResp();
            JSONObject object;

            try {
                object = new JSONObject(json);
                resp.decode(object);
                ArrayList<RecordInfo> recordInfos = resp.getRecordInfos();
                callBack.onResponse(4, 0, resp.getCode(), resp.getMsg(), recordInfos);
            } catch (JSONException e) {
                e.printStackTrace();
                callBack.onResponse(5, 0, 0, null, null);
            }
        } else {
            // Sends sn and month; the month string goes to the endpoint exactly as the caller
            // passed it.
            searchAction(InterfaceConfig.MAP_ROUTE_MONTH, new SearchCallBack() {
                @Override
                public void searchActionSuccess(String url) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("sn", serialNo);
                    params.put("month", time);
                    String rerUrl = HttpParamsUtils.getRequestUrl(0, url, params);

                    http.send(context, HttpMethod.GET, rerUrl, new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            RecordInfoMonthResp resp = new RecordInfoMonthResp();
                            JSONObject object;
                            try {
                                object = new JSONObject(responseInfo.result);
                                resp.decode(object);
                                ArrayList<RecordInfo> recordInfos = resp.getRecordInfos();
                                callBack.onResponse(4, 0, resp.getCode(), resp.getMsg(), recordInfos);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onResponse(5, 0, 0, null, null);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            callBack.onResponse(3, 0, -1, msg, null);
                        }
                    });
                }

                @Override
                public void searchActionFaile() {
                    callBack.onResponse(8, 0, 0, null, null);
                }
            });
        }
    }

    /**
     * 检索最新的数据流
     *
     * @param serialNo 设备编号
     * @param endTime  查询结束时间
     * @param typeId   指令id
     */
    public void getNewDataStream(final String serialNo, final String endTime, final String typeId,
                                 final HttpResponseEntityCallBack<List<RecordSingle>> callBack) {
        // Fetches the newest samples of one data stream, optionally bounded by an end time, and
        // attaches a finished flag to the result.
        searchAction(InterfaceConfig.GET_ROUTE_SINGLE_DF_NEW, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {

                Map<String, String> params = new HashMap<String, String>();
                params.put("serial_no", serialNo);
                // e_time is added only when endTime is non-empty, so an empty or null value leaves
                // the parameter out of the request entirely.
                if (!StringUtils.isEmpty(endTime)) {
                    params.put("e_time", endTime);
                }
                // These log calls run before the request and write the raw arguments, including
                // the device number.
                LogUtilMsg.e("getDataStream--------------endTime", endTime);
                LogUtilMsg.e("getDataStream--------------typeId", typeId);
                LogUtilMsg.e("getDataStream--------------serialNo", serialNo);

                params.put("data_id", typeId);
                String rerUrl = HttpParamsUtils.getRequestUrl(0, url, params);

                http.send(context, HttpMethod.GET, rerUrl, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONMsg resp = new JSONMsg();
                        JSONObject object;
                        try {
                            LogUtilMsg.e("getDataStream--------------", responseInfo.result);
                            resp.decode(new JSONObject(responseInfo.result));
                            // Unlike getDataStream, samples sit under an item array inside the
                            // data object. The list passed back on a parsed reply is never null:
                            // it is empty when there are no items and no finished key.
                            object = resp.getJsonObject();
                            ArrayList<RecordSingle> data = new ArrayList<RecordSingle>();
                            if (null != object) {
                                if (object.has("item")) {
                                    JSONArray jsonArray = object.optJSONArray("item");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        int length = jsonArray.length();
                                        for (int i = 0; i < length; i++) {
                                            RecordSingle single = new RecordSingle();
                                            JSONObject obj = jsonArray.optJSONObject(i);
                                            // t and v are read as ints and default to 0 when
                                            // missing.
                                            single.setTime(obj.optInt("t"));
                                            single.setValue(obj.optInt("v"));
                                            data.add(single);
                                        }
                                    }
                                }

                                // The finished flag rides on the first sample: finished 1 sets it
                                // true, and any other value sets it false. With no samples, a
                                // placeholder RecordSingle that carries only the flag is added,
                                // and its time and value keep their defaults.
                                if (object.has("finished")) {
                                    int finishflag = object.optInt("finished");
                                    if (data.size() > 0) {
                                        if (finishflag == 1) {
                                            data.get(0).setFinishFlag(true);
                                        } else {
                                            data.get(0).setFinishFlag(false);
                                        }
                                    } else {
                                        RecordSingle single = new RecordSingle();
                                        if (finishflag == 1) {
                                            single.setFinishFlag(true);
                                        } else {
                                            single.setFinishFlag(false);
                                        }
                                        data.add(single);
                                    }
                                }
                            }
                            // The second argument is the stream id read as hexadecimal: "0000030B"
                            // gives 779 and "00000300" gives 768.
                            callBack.onResponse(4, Integer.parseInt(typeId, 16), resp.getCode(),
                                    resp.getMsg(), data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onResponse(5, Integer.parseInt(typeId, 16), 0, null, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // HTTP and URL-lookup failures pass 0 as the second argument rather than
                        // the parsed stream id.
                        callBack.onResponse(3, 0, -1, msg, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, 0, null, null);
            }
        });
    }

    /**
     * 向后台请求数据
     *
     * @param serialNo 设备编号
     * @param startTime
     * @param endTime
     * @param typeId   指令ID
     * @param callBack
     */
    public void getDataStream(final String serialNo, final String startTime, final String endTime,
                              final String typeId, final HttpResponseEntityCallBack<List<RecordSingle>> callBack) {

        // Range version of the stream fetch. Samples come from the top-level data array rather
        // than an item object, and no finished flag is produced.
        searchAction(InterfaceConfig.GET_ROUTE_SINGLE_DF, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {

                Map<String, String> params = new HashMap<String, String>();
                params.put("serial_no", serialNo);
                // s_time is optional, but e_time is put into the map unconditionally, even when
                // the caller passes null or an empty value.
                if (!StringUtils.isEmpty(startTime)) {
                    params.put("s_time", startTime);
                }
                params.put("e_time", endTime);
                params.put("data_id", typeId);
                String rerUrl = HttpParamsUtils.getRequestUrl(0, url, params);

                http.send(context, HttpMethod.GET, rerUrl, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONMsg resp = new JSONMsg();
                        JSONObject object;
                        try {
                            resp.decode(new JSONObject(responseInfo.result));
                            JSONArray jsonArray = resp.getJsonArray();
                            // data stays null when the array is empty or missing, so callers get
                            // null rather than an empty list.
                            ArrayList<RecordSingle> data = null;
                            if (jsonArray != null && jsonArray.length() > 0) {
                                data = new ArrayList<RecordSingle>();
                                int lengnt = jsonArray.length();
                                for (int i = 0; i < lengnt; i++) {
                                    RecordSingle single = new RecordSingle();
                                    object = jsonArray.optJSONObject(i);
                                    single.setTime(object.optInt("t"));
                                    // Only the 0000030B stream is converted. In metric mode its
                                    // values pass through; otherwise each is multiplied by
                                    // 0.6213712 as a float and truncated, so 100 becomes 62 and 1
                                    // becomes 0.
                                    if (typeId.equals("0000030B")) {
                                        if (UnitManager.getInstance().isMetricUnitRe()) {
                                            single.setValue(object.optInt("v"));
                                        } else {
                                            single.setValue((int) (object.optInt("v") * (float) 0.6213712));
                                        }

                                    } else {
                                        single.setValue(object.optInt("v"));
                                    }
                                    data.add(single);
                                }
                            }
                            // The stream id is parsed as hexadecimal for the second argument, so
                            // "00000015" gives 21.
                            callBack.onResponse(4, Integer.parseInt(typeId, 16), resp.getCode(),
                                    resp.getMsg(), data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onResponse(5, Integer.parseInt(typeId, 16), 0, null, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onResponse(3, 0, -1, msg, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, 0, null, null);
            }
        });
    }

    /**
     * 本地加载数据流
     *
     * @param typeId   指令id
     * @param callBack
     */
    public void getDataStream(String typeId, final HttpResponseEntityCallBack<List<RecordSingle>> callBack) {
        // Reads samples from a bundled file chosen by stream id instead of the network, without
        // checking the experience flag. The callback runs before this method returns.
        String dataResult = "";
        // A switch on a String needs a non-null typeId; a null throws NullPointerException before
        // any file is read. Only the three listed ids select a file.
        switch (typeId) {
            // 怠速
            case "00000300":
                dataResult = readLocalJson("GOMapRecordIdleTest.json");
                break;
            // 急加速
            case "0000030B":
                dataResult = readLocalJson("GOMapRecordSmoothTest.json");
                break;
            // 急刹车
            case "00000015":
                dataResult = readLocalJson("GOMapRecordBreakTest.json");
                break;
            default:
                break;
        }
        JSONMsg resp = new JSONMsg();
        JSONObject object;
        try {
            resp.decode(new JSONObject(dataResult));
            // Parsing matches the network getDataStream, except that 0000030B values are not
            // scaled by the non-metric factor here.
            JSONArray jsonArray = resp.getJsonArray();
            ArrayList<RecordSingle> data = null;
            if (jsonArray != null && jsonArray.length() > 0) {
                data = new ArrayList<RecordSingle>();
                int lengnt = jsonArray.length();
                for (int i = 0; i < lengnt; i++) {
                    RecordSingle single = new RecordSingle();
                    object = jsonArray.optJSONObject(i);
                    single.setTime(object.optInt("t"));
                    single.setValue(object.optInt("v"));
                    data.add(single);
                }
            }
            callBack.onResponse(4, Integer.parseInt(typeId, 16), resp.getCode(), resp.getMsg(), data);
        } catch (JSONException e) {
            e.printStackTrace();
            callBack.onResponse(5, Integer.parseInt(typeId, 16), 0, null, null);
        }
    }

    /**
     * 检索驾驶评分
     *
     * @param serialNo 设备编号
     * @param startTime
     * @param endTime
     * @param callBack
     */
    public void getDriverScore(final String serialNo, final String startTime, final String endTime,
                               final HttpResponseEntityCallBack<RecordDriverList> callBack) {
        // Both branches decode through RecordDriverListResp and pass back a single
        // RecordDriverList rather than a list.
        if (isExperience) {
            RecordDriverListResp resp = new RecordDriverListResp();
            JSONObject object;
            String json = readLocalJson("GOMapRecordDriverScoreTest.json");
            try {
                object = new JSONObject(json);
                resp.decode(object);
                RecordDriverList driver = resp.getRecordDriverList();
                callBack.onResponse(4, 0, resp.getCode(), resp.getMsg(), driver);
            } catch (JSONException e) {
                e.printStackTrace();
                callBack.onResponse(5, 0, 0, null, null);
            }
        } else {
            searchAction(InterfaceConfig.GET_ROUTE_SINGLE_DRIVE, new SearchCallBack() {

                @Override
                public void searchActionSuccess(String url) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("serial_no", serialNo);
                    params.put("s_time", startTime);
                    params.put("e_time", endTime);
                    // score is always sent as the fixed string "1" alongside the time range.
                    params.put("score", "1");
                    String rerUrl = HttpParamsUtils.getRequestUrl(0, url, params);

                    http.send(context, HttpMethod.GET, rerUrl, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            RecordDriverListResp resp = new RecordDriverListResp();
                            JSONObject object;
                            try {
                                object = new JSONObject(responseInfo.result);
                                resp.decode(object);
                                RecordDriverList driver = resp.getRecordDriverList();
                                callBack.onResponse(4, 0, resp.getCode(), resp.getMsg(), driver);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onResponse(5, 0, 0, null, null);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            callBack.onResponse(3, 0, -1, msg, null);
                        }
                    });
                }

                @Override
                public void searchActionFaile() {
                    callBack.onResponse(8, 0, 0, null, null);
                }
            });
        }
    }

    /**
     * 30天百公里油耗
     * <p>
     * 百公里均值，三十天油耗
     *
     * @param callBack
     */
    public void getOilThirty(final HttpResponseEntityCallBack<HashMap<String, Object>> callBack) {
        // Reads the bundled average-oil file without checking the experience flag and without any
        // request. Parsing is identical to the network overload below.
        JSONMsg resp = new JSONMsg();
        JSONObject oilObject;

        try {
            resp.decode(new JSONObject(readLocalJson("GOMapRecordavgOilTest.json")));
            oilObject = resp.getJsonObject();
            HashMap<String, Object> data = null;
            if (oilObject != null) {
                data = new HashMap<String, Object>();
                // optDouble without a default yields NaN when a key is absent, so either average
                // in the map can be NaN.
                double navOil = oilObject.optDouble("whole_oil_avg");
                double perOil = oilObject.optDouble("oil_avg");
                data.put("whole_oil_avg", navOil);
                data.put("oil_avg", perOil);
                // The data entry is added only when lately_trips has elements, so callers must
                // allow for it being absent from the map.
                JSONArray array = oilObject.optJSONArray("lately_trips");
                if (array != null && array.length() > 0) {
                    ArrayList<Double> dataD = new ArrayList<Double>();
                    for (int i = 0; i < array.length(); i++) {
                        // 判断单位，是否为公制，是，直接传，否，换算后传
                        if (UnitManager.getInstance().isMetricUnitRe()) {
                            dataD.add(array.optDouble(i));
                        } else {
                            dataD.add(array.optDouble(i) * 0.3540061116218567);
                        }
                    }
                    data.put("data", dataD);
                }
            }
            // data is null when the reply has no data object, yet the state is still 4.
            callBack.onResponse(4, 0, resp.getCode(), resp.getMsg(), data);
        } catch (JSONException e) {
            e.printStackTrace();
            callBack.onResponse(5, 0, 0, null, null);
        }
    }

    /**
     * Network version: sends serial_no and s_time, parses the same fields as the bundled file and
     * applies the same scaling to lately_trips only.
     */
    public void getOilThirty(final String serialNo, final String startTime,
                             final HttpResponseEntityCallBack<HashMap<String, Object>> callBack) {
        searchAction(InterfaceConfig.GET_ROUTE_SINGLE_OIL, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("serial_no", serialNo);
                params.put("s_time", startTime);
                String rerUrl = HttpParamsUtils.getRequestUrl(0, url, params);

                http.send(context, HttpMethod.GET, rerUrl, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONMsg resp = new JSONMsg();
                        JSONObject oilObject;
                        try {
                            resp.decode(new JSONObject(responseInfo.result));
                            oilObject = resp.getJsonObject();
                            HashMap<String, Object> data = null;
                            if (oilObject != null) {
                                data = new HashMap<String, Object>();
                                double navOil = oilObject.optDouble("whole_oil_avg");
                                double perOil = oilObject.optDouble("oil_avg");
                                data.put("whole_oil_avg", navOil);
                                data.put("oil_avg", perOil);
                                JSONArray array = oilObject.optJSONArray("lately_trips");
                                if (array != null && array.length() > 0) {
                                    ArrayList<Double> dataD = new ArrayList<Double>();
                                    for (int i = 0; i < array.length(); i++) {
                                        // 判断单位，是否为公制，是，直接传，否，换算后传
                                        if (UnitManager.getInstance().isMetricUnitRe()) {
                                            dataD.add(array.optDouble(i));
                                        } else {
                                            dataD.add(array.optDouble(i) * 0.3540061116218567);
                                        }
                                    }
                                    data.put("data", dataD);
                                }
                            }
                            callBack.onResponse(4, 0, resp.getCode(), resp.getMsg(), data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onResponse(5, 0, 0, null, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onResponse(3, 0, -1, msg, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, 0, null, null);
            }
        });
    }

    /**
     * 获取里程段的坐标点接口
     */
    public void getHistoryPosition(final String serialNo, final String date, final String startTime,
                                   final String endTime, final HttpResponseEntityCallBack<List<RecordPlayGps>> callBack) {
        // Both branches read the Latitude and Longitude fields. Unlike getHistoryPlayInfo, points
        // whose coordinate is 0 are kept, because a missing coordinate defaults to 0 and nothing
        // is filtered.
        if (isExperience) {
            JSONMsg resp = new JSONMsg();
            JSONObject object;
            String json = readLocalJson("GOMapRecordMapHistoryPositionTest.json");
            try {
                resp.decode(new JSONObject(json));
                JSONArray jsonArray = resp.getJsonArray();
                List<RecordPlayGps> gpsList = null;
                if (jsonArray != null && jsonArray.length() > 0) {
                    gpsList = new ArrayList<RecordPlayGps>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getJSONObject throws for an element that is not an object, which aborts
                        // the whole list with state 5.
                        object = jsonArray.getJSONObject(i);
                        RecordPlayGps gps = new RecordPlayGps();
                        gps.setLat(object.optDouble("Latitude", 0d));
                        gps.setLon(object.optDouble("Longitude", 0d));
                        gps.setPoint();
                        gpsList.add(gps);
                    }
                }
                callBack.onResponse(4, 0, resp.getCode(), resp.getMsg(), gpsList);
            } catch (JSONException e) {
                e.printStackTrace();
                callBack.onResponse(5, 0, 0, null, null);
            }
        } else {
            searchAction(InterfaceConfig.GPS_INFO_GET_HISITORY_POSITION_RECORD, new SearchCallBack() {

                @Override
                public void searchActionSuccess(String url) {
                    Map<String, String> params = new HashMap<String, String>();
                    // The date and the start and end times are sent under queryDate, startTime and
                    // endTime, camel-case keys unlike the snake_case ones used elsewhere in this
                    // class.
                    params.put("queryDate", date);
                    params.put("startTime", startTime);
                    params.put("endTime", endTime);
                    params.put("serial_no", serialNo);
                    String rerUrl = HttpParamsUtils.getRequestUrl(0, url, params);

                    http.send(context, HttpMethod.GET, rerUrl, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            JSONMsg resp = new JSONMsg();
                            JSONObject object;
                            try {
                                resp.decode(new JSONObject(responseInfo.result));
                                JSONArray jsonArray = resp.getJsonArray();
                                List<RecordPlayGps> gpsList = null;
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    gpsList = new ArrayList<RecordPlayGps>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        object = jsonArray.getJSONObject(i);
                                        RecordPlayGps gps = new RecordPlayGps();
                                        gps.setLat(object.optDouble("Latitude", 0d));
                                        gps.setLon(object.optDouble("Longitude", 0d));
                                        gps.setPoint();
                                        gpsList.add(gps);
                                    }
                                }

                                callBack.onResponse(4, 0, resp.getCode(), resp.getMsg(), gpsList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onResponse(5, 0, 0, null, null);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            callBack.onResponse(3, 0, -1, msg, null);
                        }
                    });
                }

                @Override
                public void searchActionFaile() {
                    callBack.onResponse(8, 0, 0, null, null);
                }
            });
        }
    }

    /**
     * 获取轨迹回放数据
     *
     * @param serialNo 设备编号
     * @param tripId   轨迹id
     * @param callBack
     */
    public void getHistoryPlayInfo(final String serialNo, final String tripId,
                                   final HttpResponseEntityCallBack<RecordPlayList> callBack) {

        // Builds a replay bundle with up to three parts: GPS points, timed data readings and alarm
        // events. Each part is set on the RecordPlayList only when its source array is non-empty.
        searchAction(InterfaceConfig.GET_ROUTE_BLACK_PLAY, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {

                Map<String, String> params = new HashMap<String, String>();
                params.put("serial_no", serialNo);
                params.put("mileage_id", tripId);
                String rerUrl = HttpParamsUtils.getRequestUrl(0, url, params);

                http.send(context, HttpMethod.GET, rerUrl, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONMsg resp = new JSONMsg();
                        JSONObject object;
                        try {
                            resp.decode(new JSONObject(responseInfo.result));
                            object = resp.getJsonObject();
                            RecordPlayList routePlay = null;
                            // routePlay stays null when the reply has no data object. A parsed
                            // object whose arrays are all empty gives a RecordPlayList with none
                            // of its lists set.
                            if (object != null) {
                                routePlay = new RecordPlayList();
                                JSONArray gpsArray = object.optJSONArray("gps_list");
                                JSONArray dataArray = object.optJSONArray("data_list");
                                JSONArray alarmArray = object.optJSONArray("alarm_list");
                                if (gpsArray != null && gpsArray.length() != 0) {
                                    List<RecordPlayGps> listGps = new ArrayList<RecordPlayGps>();
                                    for (int i = 0; i < gpsArray.length(); i++) {
                                        JSONObject object2 = gpsArray.optJSONObject(i);
                                        RecordPlayGps gps = new RecordPlayGps();
                                        // Points where latitude or longitude is missing or exactly
                                        // 0 are skipped, so {lat: 22.5, lon: 0} is dropped and the
                                        // replay list can be shorter than gps_list.
                                        if (object2.optDouble("lat", 0d) == 0 || object2.optDouble("lon", 0d) == 0) {
                                            continue;
                                        }
                                        gps.setLat(object2.optDouble("lat", 0d));
                                        gps.setLon(object2.optDouble("lon", 0d));
                                        gps.setTime(object2.optString("time"));
                                        // direction uses optDouble without a default, so a missing
                                        // direction becomes NaN.
                                        gps.setDirection(object2.optDouble("direction"));
                                        gps.setPoint();
                                        listGps.add(gps);
                                    }
                                    routePlay.setRoutePlayGps(listGps);
                                }

                                if (dataArray != null && dataArray.length() != 0) {
                                    List<RecordPlay> listData = new ArrayList<RecordPlay>();
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        RecordPlay play = new RecordPlay();
                                        JSONObject object3 = dataArray.optJSONObject(i);
                                        // 获取温度信息
                                        if (object3.has("00000305")) {
                                            // An entry may carry readings under three stream ids,
                                            // read in the order 00000305, 0000030B, 00000300. Each
                                            // reading's time overwrites the play time, so the last
                                            // one present wins: 00000300 if it exists, else
                                            // 0000030B, else 00000305.
                                            JSONObject water = object3.optJSONObject("00000305");
                                            if (water.has("value")) {
                                                play.setWaterValue(water.optString("value"));
                                                GoloLog.v("getSingleData", "getHistoryPlayInfo000:" + water.optString("value"));
                                            }
                                            if (water.has("time")) {
                                                GoloLog.v("getSingleData", "getHistoryPlayInfo111:" + water.optString("time"));
                                                play.setTime(water.optString("time"));
                                            }
                                        }

                                        // 获取速度信息
                                        if (object3.has("0000030B")) {
                                            JSONObject speed = object3.optJSONObject("0000030B");
                                            if (speed.has("value")) {
                                                GoloLog.v("getSingleData", "getHistoryPlayInfo222:" + speed.optString("value"));
                                                play.setCarSpeedValue(speed.optString("value"));
                                            }
                                            if (speed.has("time")) {
                                                GoloLog.v("getSingleData", "getHistoryPlayInfo333:" + speed.optString("value"));
                                                play.setTime(speed.optString("time"));
                                            }
                                        }

                                        // 获取转速信息
                                        if (object3.has("00000300")) {
                                            JSONObject rotate = object3.optJSONObject("00000300");
                                            if (rotate.has("value")) {
                                                play.setRoateSpeedValue(rotate.optString("value"));
                                            }
                                            if (rotate.has("time")) {
                                                play.setTime(rotate.optString("time"));
                                            }
                                        }

                                        // 去掉车速为空的数据
                                        if (!StringUtils.isEmpty(play.getCarSpeedValue())) {
                                            // Entries without a car speed value are dropped even
                                            // when they carry water or rotation readings, so
                                            // listData can be empty although data_list was not.
                                            listData.add(play);
                                        }
                                    }
                                    routePlay.setRoutePlay(listData);
                                    // 轨迹事件处理
                                    if (alarmArray != null && alarmArray.length() != 0) {
                                        // Alarms are parsed only inside the data_list branch, so a
                                        // reply with alarms but an empty data_list yields no alarm
                                        // list.
                                        List<RecordPlay> ararList = new ArrayList<RecordPlay>();
                                        for (int i = 0; i < alarmArray.length(); i++) {
                                            JSONObject object3 = alarmArray.optJSONObject(i);
                                            RecordPlay play = new RecordPlay();
                                            // alarm_id and date are read with getString, so an
                                            // alarm missing either one aborts the whole parse with
                                            // state 5.
                                            play.setName(object3.getString("alarm_id"));
                                            // A date containing a hyphen is parsed with
                                            // DateUtil.getSecondByTimeStr and the pattern
                                            // yyyy-MM-dd HH:mm:ss, then stored as text. Any other
                                            // value is stored unchanged.
                                            if (object3.getString("date").contains("-")) {
                                                play.setTime(""
                                                        + DateUtil.getSecondByTimeStr(object3.getString("date"),
                                                        "yyyy-MM-dd HH:mm:ss"));
                                            } else {
                                                play.setTime(object3.getString("date"));
                                            }
                                            ararList.add(play);
                                        }
                                        routePlay.setAlarm(ararList);
                                    }
                                }
                            }
                            // Success reports 1 as the second argument, while the JSONException
                            // path reports 0 and code 1, the reverse of the pattern in most other
                            // methods.
                            callBack.onResponse(4, 1, resp.getCode(), resp.getMsg(), routePlay);
                        } catch (JSONException e) {
                            callBack.onResponse(5, 0, 1, null, null);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onResponse(3, 1, -1, msg, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {

                callBack.onResponse(8, 1, 0, null, null);
            }
        });
    }

    /**
     * 获取排行数据
     *
     * @param serialNo 设备编号
     * @param dateType 日期类型
     * @param queryType 查询类型
     * @param rankDate 查询时间
     * @param callBack 回调类
     */
    public void getRankData(final String serialNo, final String dateType, final String queryType,
                            final String rankDate, final HttpResponseEntityCallBack<List<RankInfo>> callBack) {
        // Fetches a ranking list: dateType goes as type, queryType as data_type and rankDate as
        // rank_date, together with the local time zone.
        searchAction(InterfaceConfig.GET_RANK_DATA, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {

                Map<String, String> params = new HashMap<String, String>();
                params.put("type", dateType);
                params.put("data_type", queryType);
                params.put("rank_date", rankDate);
                // Gives the raw UTC offset in whole hours through integer division, with a sign
                // added only for positive values. 28800000 ms gives "+8", -18000000 gives "-5", 0
                // gives "0", and 19800000 truncates to "+5". getRawOffset leaves daylight saving
                // out.
                int timeZone = TimeZone.getDefault().getRawOffset() / 3600 / 1000;
                params.put("tzone", (timeZone > 0 ? "+" + timeZone : "" + timeZone));

                // sn is sent only for a usable device number: null, empty and the literal text
                // "null" are rejected. It is never sent when queryType is "12". queryType must be
                // a decimal integer string because it is parsed for every callback except the
                // lookup failure.
                if (serialNo != null && !serialNo.equals("") && !serialNo.equals("null") && !queryType.equals("12")) {
                    params.put("sn", serialNo);
                }
                String rerUrl = HttpParamsUtils.getRequestUrl(0, url, params);
                http.send(context, HttpMethod.GET, rerUrl, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONMsg resp = new JSONMsg();
                        JSONArray jsonA;
                        try {
                            resp.decode(new JSONObject(responseInfo.result));
                            jsonA = resp.getJsonArray();
                            List<RankInfo> list = null;
                            // 排行数据
                            if (jsonA != null && jsonA.length() > 0) {
                                list = new ArrayList<RankInfo>();
                                for (int i = 0; i < jsonA.length(); i++) {
                                    JSONObject item = jsonA.getJSONObject(i);
                                    // getString on data, and below on rank, makes both fields
                                    // mandatory; a missing one aborts the list with state 5.
                                    String data = item.getString("data");
                                    // Entries whose data is empty, "0", "null" or "0.00" are left
                                    // out, so rank numbers in the list can have gaps: ranks 1, 2,
                                    // 3 where rank 2 has data "0" yield ranks 1 and 3.
                                    if (!TextUtils.isEmpty(data) && !data.equals("0") && !data.equals("null") && !data.equals("0.00")) {
                                        RankInfo rankInfo = new RankInfo();
                                        if (item.has("car_pic")) {
                                            rankInfo.setCar_pic(item.getString("car_pic"));
                                        }
                                        if (item.has("is_master")) {
                                            rankInfo.setIs_master(item.getString("is_master"));
                                        }
                                        rankInfo.setData(data);
                                        if (item.has("nick_name")) {
                                            rankInfo.setNick_name(item.getString("nick_name"));
                                        }
                                        rankInfo.setRank(item.getString("rank"));
                                        if (item.has("thumb")) {
                                            rankInfo.setThumb(item.getString("thumb"));
                                        }
                                        if (item.has("auto_code")) {
                                            rankInfo.setAuto_code(item.getString("auto_code"));
                                        }
                                        if (item.has("user_id")) {
                                            rankInfo.setUser_id(item.getString("user_id"));
                                        }
                                        if (item.has("roles")) {
                                            rankInfo.setRoles(item.getString("roles"));
                                        }

                                        if (item.has("hongbao_id")) {
                                            rankInfo.setHongbaoId(item.getString("hongbao_id"));
                                        }

                                        if (item.has("status")) {
                                            // status falls back to 0 when it is not an int.
                                            rankInfo.setStatus(item.optInt("status", 0));
                                        }
                                        // praise is skipped when absent or JSON null and otherwise
                                        // must be an int. sn below follows the same presence and
                                        // null check.
                                        if (item.has("praise") && !item.isNull("praise")) {
                                            rankInfo.setSupport_count(item.getInt("praise"));
                                        }

                                        if (item.has("is_praise") && !item.isNull("is_praise")) {
                                            // is_praise counts as false only for the exact string
                                            // "0"; any other value, such as "1" or "2", counts as
                                            // true.
                                            if (item.getString("is_praise").equals("0")) {
                                                rankInfo.setIsSupport(false);
                                            } else {
                                                rankInfo.setIsSupport(true);
                                            }
                                        }

                                        if (item.has("sn") && !item.isNull("sn")) {
                                            rankInfo.setSn(item.getString("sn"));
                                        }

                                        list.add(rankInfo);
                                    }

                                }
                            }
                            // The second argument is queryType parsed as a decimal, so "12" gives
                            // 12. This holds for success, parse errors and HTTP failure;
                            // URL-lookup failure reports 1 instead.
                            callBack.onResponse(4, Integer.parseInt(queryType), resp.getCode(),
                                    resp.getMsg(), list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onResponse(5, Integer.parseInt(queryType), 0, null, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onResponse(3, Integer.parseInt(queryType), 0, msg, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 1, 0, null, null);
            }
        });
    }

    /**
     * 删除里程
     *
     * @param tripId   里程id
     * @param serialNo 设备编号
     */
    public void hideOrDeleteTrip(final String serialNo, final String tripId, final String type,
                                        final HttpResponseEntityCallBack<String> callBack) {
        // The type string is sent as hide and also parsed as a decimal int for the second callback
        // argument on every path, including lookup failure, so it must be numeric, such as "1".
        searchAction(InterfaceConfig.MAP_DELETE_ROUTE, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mileage_id", tripId);
                params.put("serial_no", serialNo);
                params.put("hide", type);
                String rerUrl = HttpParamsUtils.getRequestUrl(0, url, params);

                http.send(context, HttpMethod.GET, rerUrl, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONMsg resp = new JSONMsg();
                        try {
                            resp.decode(new JSONObject(responseInfo.result));
                            // The data passed back is only the response code as text, so code 0
                            // gives "0". The message comes from the reply.
                            int data = resp.getCode();
                            callBack.onResponse(4, Integer.parseInt(type), resp.getCode(), resp.getMsg(), data + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onResponse(5, Integer.parseInt(type), 0, null, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onResponse(3, Integer.parseInt(type), 0, msg, null);
                    }
                });

            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, Integer.parseInt(type), 0, null, null);
            }
        });
    }

    /**
     * 获取里程排行数据
     *
     * @param groupId    车队gid
     * @param since_time 查询时间
     * @param type       类型
     * @param month      月份
     * @param page       页数
     * @param size       查询每页数量
     * @param callBack   回调
     */
    public void getGroupRank(final String groupId, final String since_time, final int type, final String month,
                             final int page, final int size, final HttpResponseEntityCallBack<List<RankInfo>> callBack) {

        // A non-null month switches to the monthly ranking endpoint and sends month instead of
        // since_time. With month null, since_time is sent as given.
        String key = InterfaceConfig.CAR_GROUP_TRIP_RANK;
        if (month != null) {
            key = InterfaceConfig.CAR_GROUP_TRIP_RANK_MONTH;
        }
        searchAction(key, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("gid", groupId);
                params.put("type", type + "");
                if (month != null) {
                    params.put("month", month);
                } else {
                    params.put("since_time", since_time);
                }

                params.put("page", page + "");
                params.put("size", size + "");

                String rerUrl = HttpParamsUtils.getRequestUrl(1, url, params);

                http.send(context, HttpMethod.POST, rerUrl, HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                JSONMsg resp = new JSONMsg();
                                List<RankInfo> list = null;
                                try {
                                    resp.decode(new JSONObject(responseInfo.result));
                                    // Items sit under an info array inside the data object rather
                                    // than at the top level.
                                    JSONObject object = resp.getJsonObject();
                                    if (object != null) {
                                        JSONArray array = object.optJSONArray("info");
                                        if (array != null && array.length() > 0) {
                                            list = new ArrayList<RankInfo>();
                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject item = array.getJSONObject(i);
                                                RankInfo info = new RankInfo();
                                                // page_count is read from the enclosing object and
                                                // copied into every RankInfo, so each item carries
                                                // the total page count.
                                                info.setPagerCount(object.optInt("page_count", 0));
                                                if (item.has("face_thumb")) {
                                                    info.setThumb(item.optString("face_thumb"));
                                                }
                                                if (item.has("nick_name")) {
                                                    info.setNick_name(item.optString("nick_name"));
                                                }
                                                info.setUser_id(item.optString("user_id"));
                                                info.setRank(item.optString("rank"));
                                                info.setData(item.optString("data"));
                                                // car_logo fills the same car picture field that
                                                // getRankData fills from car_pic.
                                                info.setCar_pic(item.optString("car_logo"));
                                                if (item.has("car_num")) {
                                                    info.setCarNum(item.optString("car_num", ""));
                                                }

                                                // car_series_name is read with getString, so any
                                                // item lacking it throws and discards the whole
                                                // list.
                                                info.setAuto_code(item.getString("car_series_name"));
                                                list.add(info);
                                            }
                                        }
                                    }
                                    callBack.onResponse(4, type, resp.getCode(), resp.getMsg(), list);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A JSONException here reports state 4, not 5, with whatever
                                    // code and message were decoded before the error, and null
                                    // data.
                                    callBack.onResponse(4, type, resp.getCode(), resp.getMsg(), null);
                                }

                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // The failure code comes from the exception's getExceptionCode,
                                // whereas most methods pass 0 or -1.
                                callBack.onResponse(3, type, error.getExceptionCode(), msg, null);
                            }
                        });

            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, type, 0, null, null);
            }
        });

    }

    /**
     * Stores a remark on a trip by POSTing m_id and remark, and passes the reply's raw data field
     * back as a string. A JSONException is reported as state 4 with null data, and an HTTP failure
     * code comes from the exception.
     */
    public void setTripRemark(final String tripId, final String remark, final HttpResponseEntityCallBack<String> callBack) {
        searchAction(InterfaceConfig.TRIP_REMARK_ADD, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("m_id", tripId);
                params.put("remark", remark);


                String rerUrl = HttpParamsUtils.getRequestUrl(1, url, params);

                http.send(context, HttpMethod.POST, rerUrl, HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                JSONMsg resp = new JSONMsg();
                                try {
                                    resp.decode(new JSONObject(responseInfo.result));
                                    String object = resp.getData();
                                    callBack.onResponse(4, 0, resp.getCode(), resp.getMsg(), object);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callBack.onResponse(4, 0, resp.getCode(), resp.getMsg(), null);
                                }

                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3, 0, error.getExceptionCode(), msg, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, 0, null, null);
            }
        });
    }

    /**
     * 分享至车队
     *
     * @param groupId  车队id
     * @param tripId   里程id
     * @param callBack 回调函数
     */
    public void shareMileGroup(final String groupId, final String tripId,
                               final HttpResponseEntityCallBack<String> callBack) {

        // Shares one trip to a group by POSTing gid and trip_id. As in hideOrDeleteTrip, the
        // result string is just the response code, such as "0".
        searchAction(InterfaceConfig.SHARE_TRIP_TO_GROUP, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("gid", groupId);
                params.put("trip_id", tripId);
                String rerUrl = HttpParamsUtils.getRequestUrl(1, url, params);

                http.send(context, HttpMethod.POST, rerUrl, HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                JSONMsg resp = new JSONMsg();
                                try {
                                    resp.decode(new JSONObject(responseInfo.result));
                                    int data = resp.getCode();
                                    callBack.onResponse(4, 0, resp.getCode(), resp.getMsg(), data + "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callBack.onResponse(5, 0, 0, null, null);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3, 0, error.getExceptionCode(), msg, null);
                            }
                        });

            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, 0, null, null);
            }
        });
    }

    /**
     * 上传用户位置
     *
     * @param lon 经度
     * @param lat 纬度
     */
    public void upDateLocation(final double lon, final double lat) {
        // Fire-and-forget: the reply is decoded but not used, and HTTP or URL-lookup failures are
        // ignored. There is no callback, so callers cannot learn the outcome.
        searchAction(InterfaceConfig.UPDATA_LOCATION, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                // Coordinates are sent as Java's default double-to-text form: 113.9 gives "113.9",
                // and values below 0.001 use exponent notation, so 0.0001 gives "1.0E-4".
                params.put("lon", lon + "");
                params.put("lat", lat + "");
                String rerUrl = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(context, HttpMethod.POST, rerUrl, HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                JSONMsg resp = new JSONMsg();
                                try {
                                    resp.decode(new JSONObject(responseInfo.result));
                                    resp.getCode();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {

                            }
                        });

            }

            @Override
            public void searchActionFaile() {

            }
        });
    }

    /**
     * 获取用户信息--通过设备sn
     *
     * @param serialNo 设备编号
     * @param callBack 回调
     */
    public void getUserInfo(final String serialNo, final HttpResponseEntityCallBack<UserInfo> callBack) {
        // Looks up a user by device number. A UserInfo is built only when the reply's code is 0
        // and it carries a data object; otherwise null is passed back with state 4.
        searchAction(InterfaceConfig.GET_USER_INFO_SERINO, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("sn", serialNo);
                String rerUrl = HttpParamsUtils.getRequestUrl(0, url, params);

                http.send(context, HttpMethod.GET, rerUrl, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONMsg resp = new JSONMsg();
                        JSONObject object;
                        try {
                            resp.decode(new JSONObject(responseInfo.result));
                            object = resp.getJsonObject();
                            UserInfo userInfo = null;
                            if (object != null && resp.getCode() == 0) {
                                userInfo = new UserInfo();
                                // user_id, nick_name and user_name are all read with getString, so
                                // a missing field turns the whole reply into state 5 with no data.
                                userInfo.setUser_id(object.getString("user_id"));
                                userInfo.setNick_name(object.getString("nick_name"));
                                userInfo.setUser_name(object.getString("user_name"));
                            }
                            callBack.onResponse(4, 0, resp.getCode(), resp.getMsg(), userInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onResponse(5, 0, 0, null, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onResponse(3, 0, 0, msg, null);
                    }
                });

            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, 0, null, null);
            }
        });

    }

    /**
     * 拉取里程报表体验数据
     *
     * @param type 类型，0：时间，1：里程，2：车速，3：范围，4：油耗，5：行为
     * @return JsonString
     */
    public String getTripReportExperience(int type) {
        // Returns the bundled report JSON for types 0 to 5 as a raw string rather than through a
        // callback. Type 6, which getTripReport accepts, has no bundled file here, and any type
        // outside 0 to 5 returns without reading a file.
        String tripReport = "";
        switch (type) {
            // 时间
            case 0:
                tripReport = readLocalJson("GOMapTripReportTimeTest.json");
                break;
            // 里程
            case 1:
                tripReport = readLocalJson("GOMapTripReportMileTest.json");
                break;
            // 速度
            case 2:
                tripReport = readLocalJson("GOMapTripReportSpeedTest.json");
                break;
            // 范围
            case 3:
                tripReport = readLocalJson("GOMapTripReportScopeTest.json");
                break;
            // 油耗
            case 4:
                tripReport = readLocalJson("GOMapTripReportOilTest.json");
                break;
            // 行为
            case 5:
                tripReport = readLocalJson("GOMapTripReportBehaviorTest.json");
                break;
        }
        return tripReport;
    }

    /**
     * 请求里程报表数据：时间，里程，车速，范围，油耗，行为，足迹
     *
     * @param type     类型，0：时间，1：里程，2：车速，3：范围，4：油耗，5：行为，6：足迹
     * @param serialNo 设备编号
     * @param date     查询时间
     */
    public void getTripReport(final int type, final String serialNo, final String date,
                              final HttpResponseEntityCallBack<String> callBack) {
        // type selects the endpoint key. Only types 0 to 6 are mapped, and any other value leaves
        // action null.
        String action = null;
        switch (type) {
            // 时间
            case 0:
                action = InterfaceConfig.GET_TRIP_REPORT_TIME;
                break;
            // 里程
            case 1:
                action = InterfaceConfig.GET_TRIP_REPORT_MILE;
                break;
            // 车速
            case 2:
                action = InterfaceConfig.GET_TRIP_REPORT_SPEED;
                break;
            // 范围
            case 3:
                action = InterfaceConfig.GET_TRIP_REPORT_SCOPE;
                break;
            // 油耗
            case 4:
                action = InterfaceConfig.GET_TRIP_REPORT_OIL;
                break;
            // 行为
            case 5:
                action = InterfaceConfig.GET_TRIP_REPORT_BEHAVIOR;
                break;
            // 足迹
            case 6:
                action = InterfaceConfig.GET_FOOTPRINT_STATISTICS;
                break;
        }
        searchAction(action, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("serial_no", serialNo);
                // Type 6 sends its date under time; all other types send it under date.
                if (type == 6) {
                    params.put("time", date);
                } else {
                    params.put("date", date);
                }
                String rerUrl = HttpParamsUtils.getRequestUrl(0, url, params);
                http.send(context, HttpMethod.GET, rerUrl, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONMsg jsonMsg = new JSONMsg();
                        String result = null;
                        try {
                            jsonMsg.decode(new JSONObject(responseInfo.result));
                            // The state is set on jsonMsg and reported once from finally. It is 4
                            // with the data object's JSON text when the code is 0 and the object
                            // exists, 3 for a non-zero code or a missing object, and 5 on a parse
                            // error. Callers get raw JSON and parse it themselves.
                            if (jsonMsg.getCode() == 0 && jsonMsg.getJsonObject() != null) {
                                jsonMsg.setStateCode(4);
                                result = jsonMsg.getJsonObject().toString();
                            } else {
                                jsonMsg.setStateCode(3);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            jsonMsg.setStateCode(5);
                        } finally {
                            callBack.onResponse(jsonMsg.getStateCode(), 0, jsonMsg.getCode(), jsonMsg.getMsg(), result);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Both HTTP failure and URL-lookup failure report state 3, with -1 as the
                        // second argument and code and no message; lookup failure does not use 8
                        // here.
                        callBack.onResponse(3, -1, -1, null, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(3, -1, -1, null, null);
            }
        });
    }

    /**
     * 车队图表
     *
     * @param gid      车队id
     * @param month    月份
     * @param callBack 回调
     */
    public void getGroupChart(final String gid, final String month,
                              final HttpResponseEntityCallBack<List<RecordInfo>> callBack) {
        // Fetches a group's chart for one month by POST and turns each day entry into a
        // RecordInfo.
        searchAction(InterfaceConfig.GROUP_TRIP_CHART, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("gid", gid);
                params.put("month", month);

                String rerUrl = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(context, HttpMethod.POST, rerUrl, HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                JSONMsg resp = new JSONMsg();

                                try {
                                    resp.decode(new JSONObject(responseInfo.result));
                                    JSONArray array = resp.getJsonArray();
                                    List<RecordInfo> infos = null;
                                    if (array != null && array.length() > 0) {

                                        infos = new ArrayList<RecordInfo>();
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object = array.optJSONObject(i);
                                            RecordInfo info = new RecordInfo();
                                            // day is mandatory through getString, while time, trip
                                            // and speed are optional and default to 0 when absent
                                            // or non-numeric.
                                            info.setDate(object.getString("day"));
                                            if (object.has("time")) {
                                                info.setDrivetime(object.optDouble("time", 0));
                                            }
                                            if (object.has("trip")) {
                                                info.setMileResult(object.optDouble("trip", 0));
                                            }
                                            if (object.has("speed")) {
                                                info.setAvgSpeed(object.optDouble("speed", 0));
                                            }
                                            infos.add(info);
                                        }
                                    }
                                    callBack.onResponse(4, 0, resp.getCode(), resp.getMsg(), infos);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callBack.onResponse(5, 0, 0, null, null);
                                }

                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3, 0, -1, msg, null);
                            }
                        });

            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, 0, null, null);
            }
        });

    }

    /**
     * 获取足迹城市分布数据
     *
     * @param serialNo 设备编号
     * @param time     查询时间
     * @param callBack 回调接口
     */
    public void getFootPrintCityOneYearInfo(final String serialNo, final String time,
                                            final HttpResponseEntityCallBack<List<RecordInfo>> callBack) {
        // Logs the query time and device number before the lookup starts.
        GoloLog.v("getFootPrintCityOneYearInfo", "getFootPrintCityOneYearInfo000:" + time + ":" + serialNo);
        searchAction(InterfaceConfig.MAP_FOOT_CITY_YEAR, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("serial_no", serialNo);
                params.put("time", time);
                String rerUrl = HttpParamsUtils.getRequestUrl(0, url, params);
                GoloLog.v("getFootPrintCityOneYearInfo", "getFootPrintCityOneYearInfo111:" + rerUrl);
                http.send(context, HttpMethod.GET, rerUrl, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONMsg resp = new JSONMsg();
                        JSONObject object;
                        try {
                            List<RecordInfo> infos = new ArrayList<RecordInfo>();
                            // A null response or body still reports state 4 with an empty list
                            // rather than null. A reply without a data object does the same, and
                            // its server code is replaced by 0 and its message by null.
                            if (responseInfo != null && responseInfo.result != null) {
                                resp.decode(new JSONObject(responseInfo.result));
                                object = resp.getJsonObject();
                                if (null != object) {
                                    // Scans twelve numbered keys. For i below 10 the key gets a
                                    // leading zero, so i=3 reads "03", while i=10 and 11 read "10"
                                    // and "11". Each entry's date is i without padding, such as
                                    // "3", and absent keys are skipped rather than filled with 0.
                                    for (int i = 0; i < 12; i++) {
                                        if (i < 10) {
                                            if (object.has("0" + i)) {
                                                RecordInfo info = new RecordInfo();
                                                info.setDate("" + i);
                                                info.setCityNum(object.optDouble("0" + i, 0));
                                                infos.add(info);
                                            }
                                        } else {
                                            if (object.has("" + i)) {
                                                RecordInfo info = new RecordInfo();
                                                info.setDate("" + i);
                                                info.setCityNum(object.optDouble("" + i, 0));
                                                infos.add(info);
                                            }
                                        }
                                    }
                                    callBack.onResponse(4, 0, resp.getCode(), resp.getMsg(), infos);
                                } else {
                                    callBack.onResponse(4, 0, 0, null, infos);
                                }
                            } else {
                                callBack.onResponse(4, 0, 0, null, infos);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onResponse(5, 0, 0, null, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onResponse(3, 0, -1, msg, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                GoloLog.v("getFootPrintCityOneYearInfo", "getFootPrintCityOneYearInfo333:");
                callBack.onResponse(8, 0, 0, null, null);
            }
        });
    }
}
