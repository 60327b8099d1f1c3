/*
 * Converts one coordinate between map coordinate systems through a web service. transLatlng picks
 * one of six endpoint fields by type code, sends the point's latitude and longitude as query
 * parameters in an asynchronous GET, and reports the parsed point, or null, through OnTransResult.
 * The endpoint fields are mutable static state shared by all callers. setApi rewrites all six, and
 * each request reads them when it is built, so setApi must run before the requests it should
 * affect.
 */
package com.renvenix.golo3.map.manager;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.http.HttpMsgCenter;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过在线接口进行坐标转换
 */
public class LcLatlonTransUtils {

    public static String    BAIDU_WGS_API        = "http://api.zdoz.net/bd2wgs.aspx";   // 百度转GPS坐标

    public static String    WGS_BAIDU_API        = "http://api.zdoz.net/transgpsbd.aspx"; // GPS转百度地图坐标
    public static String    WGS_TO_GCJ02_API     = "http://api.zdoz.net/transgps.aspx";   // GPS(WGS84)转火星坐标(GCJ-02)
    public static String    GOOGLE_TO_BAIDU_API  = "http://api.zdoz.net/gcj2bd.aspx";    // 火星转百度
    public static String    BAIDU_TO_GOOGLE_API  = "http://api.zdoz.net/bd2gcj.aspx";    //百度转火星
    public static String    GCJ02_WGS_API        = "http://api.zdoz.net/gcj2wgs.aspx";   //火星转为GPS坐标

    /** Points the conversions at the web service under that base (ApplicationConfig, from app.properties). */
    public static void setApi(String base) {
        // base is joined to each file name with no separator, so it must end with one: a base
        // ending in "/svc/" yields "/svc/bd2wgs.aspx".
        BAIDU_WGS_API = base + "bd2wgs.aspx";
        WGS_BAIDU_API = base + "transgpsbd.aspx";
        WGS_TO_GCJ02_API = base + "transgps.aspx";
        GOOGLE_TO_BAIDU_API = base + "gcj2bd.aspx";
        BAIDU_TO_GOOGLE_API = base + "bd2gcj.aspx";
        GCJ02_WGS_API = base + "gcj2wgs.aspx";
    }

    /**
     * 
     * @param type
     *            0 百度转Wgs84 1 Wgs84转百度 2 Wgs2GCJ02 3 GCJ02转百度 4 百度转GCJ02 5 GCJ02转Wgs84
     * @param position
     */
    public static void transLatlng(final int type, final int position, final LcLatlng lcLatlng,
            final OnTransResult transResult) {
        // A null point sends nothing and never calls transResult, so a caller waiting on a reply
        // for every position must skip nulls itself.
        if (lcLatlng != null) {
            Map<String, String> params = new HashMap<String, String>();
            // Coordinates are sent as Java's default double text, so 22.5 becomes "22.5".
            params.put("lat", "" + lcLatlng.getLatitude());
            params.put("lng", "" + lcLatlng.getLongitude());
            String reqUrl = "";
            switch (type) {
            // 百度转Wgs84
                case 0:
                    reqUrl = BAIDU_WGS_API + "?" + HttpParamsUtils.getParamsByMap(params);
                    break;
                // Wgs84转百度
                case 1:
                    reqUrl = WGS_BAIDU_API + "?" + HttpParamsUtils.getParamsByMap(params);
                    break;
                // Wgs2GCJ02
                case 2:
                    reqUrl = WGS_TO_GCJ02_API + "?" + HttpParamsUtils.getParamsByMap(params);
                    break;
                // GCJ02转百度
                case 3:
                    reqUrl = GOOGLE_TO_BAIDU_API + "?" + HttpParamsUtils.getParamsByMap(params);
                    break;
                // 百度转Gcj2
                case 4:
                    reqUrl = BAIDU_TO_GOOGLE_API + "?" + HttpParamsUtils.getParamsByMap(params);
                    break;
                //Gcj2转Wgs84
                case 5:
                    reqUrl = GCJ02_WGS_API + "?" + HttpParamsUtils.getParamsByMap(params);
                    break;
            }
            // The call returns at once; the result arrives later through the callback below.
            HttpMsgCenter
                    .builder(ApplicationConfig.context)
                    .getHttpUtils()
                    .send(ApplicationConfig.context, HttpRequest.HttpMethod.GET, reqUrl, new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            LcLatlng result;
                            try {
                                // A fresh point is built for the reply. The input point is left
                                // unchanged, and only its description is carried over.
                                result = new LcLatlng();
                                final JSONObject jsonObject = new JSONObject(responseInfo.result);
                                // Each coordinate is set only when its key exists and is
                                // non-empty, so a reply missing "Lng" yields a point whose
                                // longitude keeps LcLatlng's default.
                                if (jsonObject.has("Lat") && !StringUtils.isEmpty(jsonObject.getString("Lat"))) {
                                    result.setLatitude((Double.parseDouble(jsonObject.getString("Lat"))));
                                }
                                if (jsonObject.has("Lng") && !StringUtils.isEmpty(jsonObject.getString("Lng"))) {
                                    result.setLongitude((Double.parseDouble(jsonObject.getString("Lng"))));
                                }
                                result.setDescription(lcLatlng.getDescription());
                                // position is echoed back unchanged, so a caller converting
                                // several points can match each reply to its request, whatever
                                // order the replies arrive in.
                                transResult.OnResult(position, result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Unparseable JSON is reported as a null point for this position.
                                transResult.OnResult(position, null);
                            }
                            
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            GoloLog.v("transLatlng", "transLatlng9999999:" + error);
                            // A network failure is also reported as null, so a null point can mean
                            // either failure.
                            transResult.OnResult(position, null);

                        }
                    });
        }
    }

    public interface OnTransResult {

        void OnResult(int position, LcLatlng lcLatlng);
    }
}
