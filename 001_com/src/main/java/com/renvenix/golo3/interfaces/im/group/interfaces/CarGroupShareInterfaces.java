/*
 * Wraps the car group share endpoints. Each public method picks an InterfaceConfig action, either
 * from its type argument or as a fixed constant, and asks searchAction to resolve it into a URL.
 * It then POSTs the caller's params map and reports back through the supplied callback. The same
 * map feeds both HttpParamsUtils.getRequestUrl and getRequestParams, so it must carry everything
 * the endpoint expects in the URL and in the body. Replies are decoded into a JSONMsg, and the
 * callback gets a numeric state (3, 4, 5, 6 or 8 depending on method and path) plus the message
 * code, text and payload. The class adds no fields of its own; context and http come from
 * BaseInterface.
 */
package com.renvenix.golo3.interfaces.im.group.interfaces;

import android.content.Context;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车友圈 首页分享接口
 */

public class CarGroupShareInterfaces extends BaseInterface {
    public CarGroupShareInterfaces(Context context) {
        super(context);
    }

    /**
     * Loads share data for one content type, using the case comments as labels: 1 car photos, 3
     * car reports, 4 car alerts, 5 car biu, 6 message board. Any other type leaves action as
     * initialised, and it is still passed to searchAction.
     */
    public void getCarGroupShareData4Type(final int type, final Map<String, String> params,
        final HttpResponseEntityCallBack<JSONObject> callBack) {
        String action = "";
        switch (type) {
            // 车照片
            case 1: {
                action = InterfaceConfig.CAR_GROUP_PHOTO_GET;
                break;
            }
            // 车报告
            case 3: {
                // For reports, params decide the endpoint. {"type":"2"} selects
                // GROUP_REPORT_SEARCH_BY_TYPE, while {"type":"0"} or no type key selects
                // CAR_GROUP_REPORT_GET.
                if (params.containsKey("type") && !params.get("type").equals("0")) {
                    action = InterfaceConfig.GROUP_REPORT_SEARCH_BY_TYPE;
                } else {
                    action = InterfaceConfig.CAR_GROUP_REPORT_GET;
                }
                break;
            }
            // 车预警
            case 4: {
                action = InterfaceConfig.CAR_GROUP_ALARM_GET;
                break;
            }
            // 车biu
            case 5: {
                action = InterfaceConfig.CAR_GROUP_TRIP_GET;
                break;
            }
            // 留言消息
            case 6: {
                action = InterfaceConfig.GROUP_MESSAGE_BOARD_GET;
                break;
            }
        }

        // The action constant is resolved first; only the searchActionSuccess path sends the HTTP
        // request, and searchActionFaile answers the callback directly.
        searchAction(action, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                String requestUrl = HttpParamsUtils.getRequestUrl(1, url, params);
                // Uses the send overload that takes context, as getGroupSearch,
                // getGroupTripReport, getRemindStatistics and deleteCarGroupShareData also do.
                http.send(context, HttpRequest.HttpMethod.POST, requestUrl, HttpParamsUtils.getRequestParams(params),
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            JSONMsg msg = new JSONMsg();
                            // Starts at 3 and is raised to 4 only when the reply decodes and its
                            // code is 0, so a nonzero code and a JSON failure both report 3.
                            int stateCode = 3;
                            try {
                                msg.decode(new JSONObject(responseInfo.result));
                                if (msg.getCode() == 0) {
                                    stateCode = 4;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                // Sitting in finally, this runs exactly once per reply, including
                                // after a JSONException. The payload is msg.getJsonObject() even
                                // when the state is 3.
                                callBack.onResponse(stateCode, 0, msg.getCode(), msg.getMsg(), msg.getJsonObject());
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A transport failure reports state 3 with -1 in both the second and
                            // third arguments and no message or payload.
                            callBack.onResponse(3, -1, -1, null, null);
                        }
                    });
            }

            @Override
            public void searchActionFaile() {
                // A failed action lookup also reports 3 but passes 0 as the second argument,
                // unlike the -1 from onFailure above.
                callBack.onResponse(3, 0, -1, null, null);
            }
        });
    }

    /**
     * Monthly variant: only type 3 (reports) and type 5 (biu) map to an action.
     */
    public void getCarGroupShareData4Type2Month(final int type, final Map<String, String> params,
        final HttpResponseEntityCallBack<JSONObject> callBack) {
        String action = "";
        switch (type) {
            // 车报告
            case 3: {
                action = InterfaceConfig.CAR_GROUP_REPORT_BY_MONTH_GET;
                break;
            }
            // 车biu
            case 5: {
                action = InterfaceConfig.CAR_GROUP_TRIP_BY_MONTH_GET;
                break;
            }
        }

        searchAction(action, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                String requestUrl = HttpParamsUtils.getRequestUrl(1, url, params);
                // This send call omits context, as do the remind count, per-user and publish
                // methods.
                http.send(HttpRequest.HttpMethod.POST, requestUrl, HttpParamsUtils.getRequestParams(params),
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            JSONMsg msg = new JSONMsg();
                            int stateCode2 = 3;
                            // Stays null unless decoding succeeds, so the callback never receives
                            // a stale object after a parse error.
                            JSONObject jsonObject = null;
                            try {
                                msg.decode(new JSONObject(responseInfo.result));
                                jsonObject = msg.getJsonObject();
                                // Reaching here means only that the body parsed; the state becomes
                                // 4 whatever msg.getCode() holds, so callers must check the code
                                // argument themselves.
                                stateCode2 = 4;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // 6 marks a body that was not valid JSON; a transport failure in
                                // onFailure reports 3 instead.
                                stateCode2 = 6;
                            } finally {
                                callBack.onResponse(stateCode2, 0, msg.getCode(), msg.getMsg(), jsonObject);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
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
     * Fetches alert counts: type 0 queries one day and type 1 queries one month. Replies are
     * handled like the monthly method: 4 once decoded and 6 on a JSON error.
     */
    public void getCarGroupShareRemindCountInfo(final int type, final Map<String, String> params,
        final HttpResponseEntityCallBack<JSONObject> callBack) {
        String action = "";
        switch (type) {
            // 一天,次数查询
            case 0: {
                action = InterfaceConfig.CAR_GROUP_ALARM_OND_DAY_COUNT_GET;
                break;
            }
            // 一月,次数查询
            case 1: {
                action = InterfaceConfig.CAR_GROUP_ALARM_ONE_MONTH_COUNT_GET;
                break;
            }
        }

        searchAction(action, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                String requestUrl = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(HttpRequest.HttpMethod.POST, requestUrl, HttpParamsUtils.getRequestParams(params),
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            JSONMsg msg = new JSONMsg();
                            int stateCode2 = 3;
                            JSONObject jsonObject = null;
                            try {
                                // Parsing and payload extraction share one try, so a failure at
                                // either step skips the assignment of 4 and leaves state 6.
                                msg.decode(new JSONObject(responseInfo.result));
                                jsonObject = msg.getJsonObject();
                                stateCode2 = 4;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                stateCode2 = 6;
                            } finally {
                                callBack.onResponse(stateCode2, 0, msg.getCode(), msg.getMsg(), jsonObject);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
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
     * Per-user variant that hands the callback a JSONArray rather than a JSONObject. Type 3 reads
     * report data, and type 4 reuses the same alert action as the first method.
     */
    public void getCarGroupShareData4Type2User(final int type, final Map<String, String> params,
        final HttpResponseEntityCallBack<JSONArray> callBack) {
        String action = "";
        switch (type) {
            // 车报告
            case 3: {
                action = InterfaceConfig.CAR_GROUP_REPORT_BY_SER_GET;
                break;
            }
            // 车预警
            case 4: {
                action = InterfaceConfig.CAR_GROUP_ALARM_GET;
                break;
            }
        }

        searchAction(action, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                String requestUrl = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(HttpRequest.HttpMethod.POST, requestUrl, HttpParamsUtils.getRequestParams(params),
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            JSONMsg msg = new JSONMsg();
                            int stateCode2 = 3;
                            JSONArray jsonArray = null;
                            try {
                                msg.decode(new JSONObject(responseInfo.result));
                                // 预警数据在 alerts 字段中
                                if (type == 4) {
                                    // Type 4 takes the array from the object's alerts field. A
                                    // null object leaves jsonArray null while the state still
                                    // becomes 4, and a missing alerts key makes getJSONArray throw
                                    // JSONException, ending in state 6.
                                    JSONObject object = msg.getJsonObject();
                                    if (object != null)
                                        jsonArray = object.getJSONArray("alerts");
                                } else
                                    jsonArray = msg.getJsonArray();
                                stateCode2 = 4;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                stateCode2 = 6;
                            } finally {
                                // Any other type reads the top-level array through
                                // msg.getJsonArray(); the state rule is the same, 4 on success and
                                // 6 on a JSON error.
                                callBack.onResponse(stateCode2, 0, msg.getCode(), msg.getMsg(), jsonArray);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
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
     * Posts new shared content: type 1 creates a photo post and type 2 creates a car friend call.
     * The reply is handled like the monthly query.
     */
    public void publishSharedInfo(int type, final Map<String, String> params,
        final HttpResponseEntityCallBack<JSONObject> callBack) {
        String action = "";
        switch (type) {
            case 1: {// 照片
                action = InterfaceConfig.CAR_GROUP_PHOTO_CREATE;
                break;
            }
            case 2: {// 车友呼叫
                action = InterfaceConfig.CAR_GROUP_TRAFFIC_CREATE;
                break;
            }
        }

        searchAction(action, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                String requestUrl = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(HttpRequest.HttpMethod.POST, requestUrl, HttpParamsUtils.getRequestParams(params),
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            JSONMsg msg = new JSONMsg();
                            int stateCode2 = 3;
                            JSONObject jsonObject = null;
                            try {
                                msg.decode(new JSONObject(responseInfo.result));
                                jsonObject = msg.getJsonObject();
                                // Set to 4 whatever the server code is, so a rejected publish
                                // still reports 4; callers must check the code argument.
                                stateCode2 = 4;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                stateCode2 = 6;
                            } finally {
                                callBack.onResponse(stateCode2, 0, msg.getCode(), msg.getMsg(), jsonObject);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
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

    //小组搜索
    public void getGroupSearch(int type, final Map<String, String> params,
        final HttpResponseEntityCallBack<JSONObject> callBack) {
        // Group search: type 3 searches reports, type 4 uses the alert list action, and type 5
        // searches trips.
        String action = "";
        switch (type) {
            case 3: {// 报告
                action = InterfaceConfig.GROUP_REPORT_SEARCH;
                break;
            }
            case 4: {// 预警
                action = InterfaceConfig.CAR_GROUP_ALARM_GET;
                break;
            }
            case 5: {// 行程
                action = InterfaceConfig.GROUP_TRIP_SEARCH;
                break;
            }
        }
        searchAction(action, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                String requestUrl = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(context, HttpRequest.HttpMethod.POST, requestUrl, HttpParamsUtils.getRequestParams(params),
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            JSONMsg msg = new JSONMsg();
                            int stateCode2 = 3;
                            JSONObject jsonObject = null;
                            try {
                                msg.decode(new JSONObject(responseInfo.result));
                                jsonObject = msg.getJsonObject();
                                // Like the other query methods, 4 means only that the body parsed;
                                // the server code is passed separately.
                                stateCode2 = 4;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                stateCode2 = 6;
                            } finally {
                                callBack.onResponse(stateCode2, 0, msg.getCode(), msg.getMsg(), jsonObject);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // This method passes -1 as the second argument on both failure paths,
                            // where the monthly and per-user methods pass 0.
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
     * Fetches a group trip report and hands the callback the payload object serialised as a
     * String, rather than the object itself.
     */
    public void getGroupTripReport(final Map<String, String> params, final HttpResponseEntityCallBack<String> callBack) {
        searchAction(InterfaceConfig.GROUP_TRIP_REPORT, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                String requestUrl = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(context, HttpRequest.HttpMethod.POST, requestUrl, HttpParamsUtils.getRequestParams(params),
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            JSONMsg msg = new JSONMsg();
                            // Stays null unless the code is 0 and an object is present, so callers
                            // can rely on a non-null string meaning success.
                            String string = null;
                            try {
                                msg.decode(new JSONObject(responseInfo.result));
                                // Here the state lives on the JSONMsg itself. For example, code 0
                                // with an object gives 4 and a string, while code 0 without an
                                // object gives 6 and null.
                                if (msg.getCode() == 0 && msg.getJsonObject() != null) {
                                    msg.setStateCode(4);
                                    string = msg.getJsonObject().toString();
                                } else {
                                    msg.setStateCode(6);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // 5 flags a JSON parse failure; this differs from the query
                                // methods above, which use 6 for the same case.
                                msg.setStateCode(5);
                            } finally {
                                // The state is read back from msg, so each branch above must set
                                // it before finally runs.
                                callBack.onResponse(msg.getStateCode(), 0, msg.getCode(), msg.getMsg(), string);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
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

    /*
     * 获取提醒统计接口
     * **/
    public void getRemindStatistics(final Map<String, String> params, final HttpResponseEntityCallBack<JSONObject> callBack) {
        // Fetches remind statistics over the scope in params, using the same scheme as the first
        // method: 4 only on code 0, otherwise 3.
        searchAction(InterfaceConfig.GET_REMIND_REPORT_SCOPE, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                String requestUrl = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(context, HttpRequest.HttpMethod.POST, requestUrl, HttpParamsUtils.getRequestParams(params),
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            JSONMsg msg = new JSONMsg();
                            int stateCode = 3;
                            try {
                                msg.decode(new JSONObject(responseInfo.result));
                                // A JSONException leaves the state at 3, so a malformed body
                                // cannot be told apart from a nonzero server code.
                                if (msg.getCode() == 0) stateCode = 4;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                // The payload is msg.getJsonObject() even when the state is 3,
                                // just as in the first method.
                                callBack.onResponse(stateCode, 0, msg.getCode(), msg.getMsg(), msg.getJsonObject());
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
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
     * 删除
     *
     * @param params
     *            删除需要参数
     */
    public void deleteCarGroupShareData(final Map<String, String> params, final HttpResponseCallBack callBack) {
        // Deletes a shared post. The callback takes no payload, only the state, second value, code
        // and message.
        searchAction(InterfaceConfig.POST_DELETE, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                String requestUrl = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(context, HttpRequest.HttpMethod.POST, requestUrl, HttpParamsUtils.getRequestParams(params),
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            JSONMsg msg = new JSONMsg();
                            int stateCode = 3;
                            try {
                                // A reply that parses but carries a nonzero code leaves the state
                                // at the default of 3.
                                msg.decode(new JSONObject(responseInfo.result));
                                if (msg.getCode() == 0) {
                                    stateCode = 4;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // 5 separates an unparsable reply from a nonzero server code,
                                // which stays 3.
                                stateCode = 5;
                            } finally {
                                callBack.onResponse(stateCode, 0, msg.getCode(), msg.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A transport failure reports 3 with -1 in the second and third
                            // arguments and a null message.
                            callBack.onResponse(3, -1, -1, null);
                        }
                    });
            }

            @Override
            public void searchActionFaile() {
                // A failed action lookup reports 8 here; every other method in this class reports
                // 3 for the same case.
                callBack.onResponse(8, -1, -1, null);
            }
        });
    }

}
