/*
 * Stores diagnosis reports as JSON strings in a SharedPreferences file named per user, and uploads
 * them to the server later. carReportToJson builds the JSON that saveReport stores.
 * uploadAllReport runs on a pool thread, reads every entry back through jsonToCarReport and posts
 * it. It deletes the entry when the server answers with code 0 or when the entry cannot be parsed.
 * Fault lists and data streams are turned into JSON strings, stored as fault_codes and data_flow,
 * and parsed back by the matching json-to methods. The user id from UserInfoManager is part of
 * both the file name and the key, so reports saved under one user id are not read under another.
 */
package com.renvenix.golo3.car.vehicle.callback;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.InterfaceDao;
import com.renvenix.golo3.helper.service.DataStreamModel;
import com.renvenix.golo3.helper.service.FaultBean;
import com.renvenix.golo3.helper.service.FaultListBean;
import com.renvenix.golo3.helper.service.FaultSysBean;
import com.renvenix.golo3.http.HttpMsgCenter;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.favorite.model.report.CarReport;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.PreferenceHelper;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.renvenix.golo3.tools.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 诊断报告工具类
 * 
 */
public class DiagReportUtils {

    /**本地诊断报告存储的key的前缀*/
    public static final String LOCAL_DIAG_REPPORT_KEY_PRE = "diag_report";
    /**本地诊断报告存储的文件名*/
    public static final String LOCAL_DIAG_REPPORT = "local_diag_report";

    /**
     * 保存诊断报告
     * 
     * @param reportTime
     *            诊断报告的名称
     * @param report
     *            报告的内容
     */
    public static void saveReport(String reportTime, String report) {
        // Colons in the time become underscores before the key is built. For example, time
        // "10:30:05" with user id "42" gives key "diag_report42_10_30_05" in file
        // "local_diag_report42".
        String key = reportTime.replace(":", "_");
        key = String.format("%s%s_%s", LOCAL_DIAG_REPPORT_KEY_PRE, Singlton.getInstance(UserInfoManager.class)
                .getUserId(), key);
        // readReport and deleteReport rebuild this same file name from the current user id, so
        // they only see reports saved while the same user id was active.
        String PREFERENCE_NAME = LOCAL_DIAG_REPPORT
                + Singlton.getInstance(UserInfoManager.class).getUserId();
        PreferenceHelper.write(GoloApplication.context, PREFERENCE_NAME, key,
                report);
    }

    /**
     * 读取诊断报告
     * 
     * @return 所有报告,key为报告名称,value为报告内容的JSON字符串
     */
    public static Map<String, ?> readReport() {
        // The returned map holds every entry in the user's file. Its keys are the full keys built
        // by saveReport, prefix and user id included, and its values are the stored report JSON
        // strings.
        String PREFERENCE_NAME = LOCAL_DIAG_REPPORT
                + Singlton.getInstance(UserInfoManager.class).getUserId();
        SharedPreferences sp = GoloApplication.context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getAll();

    }

    /**
     * 删除指定的诊断报告
     * 
     * @param reportTime
     *            报告名称
     */
    public static void deleteReport(String reportTime) {
        String PREFERENCE_NAME = LOCAL_DIAG_REPPORT
                + Singlton.getInstance(UserInfoManager.class).getUserId();
        SharedPreferences sp = GoloApplication.context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        // The argument must be the full stored key, as uploadAllReport passes it from readReport.
        // commit writes synchronously, so the entry is gone before the next read.
        sp.edit().remove(reportTime).commit();
    }

    /**
     * 尝试上传所有失败的诊断报告
     */
    public static void uploadAllReport() {// 在网络状态变化时调用此方法
        // The work runs on a pool thread because the upload below uses a blocking sendSync call,
        // and Android does not allow network I/O on the main thread.
        ThreadPoolManager.getInstance(DiagReportUtils.class.getName()).startTaskThread(new Runnable() {
            
            @Override
            public void run() {
                // Interruption is checked once before the loop, not between reports.
                if(!Thread.currentThread().isInterrupted()){
                    InterfaceDao dao = new InterfaceDao();
                    // Both upload addresses are looked up up front. The second one is used only
                    // for reports whose type is "7".
                    String url = dao.getInterfaceNoThread(InterfaceConfig.REPORT_UPLOAD);
                    String fastUrl = dao.getInterfaceNoThread("report.fast_vehicle_upload_report");
                    Map<String, ?> allReports = DiagReportUtils.readReport();
                    // Deletions during the loop go through the preference editor, not through this
                    // iterator.
                    Iterator<?> iterator = allReports.entrySet().iterator();
                    while(iterator.hasNext()){
                        Map.Entry<String, ?> next = (Map.Entry<String, ?>) iterator.next();
                        String reportName = next.getKey();
                        // The cast relies on every value being a String, which is what saveReport
                        // writes.
                        String reportString = (String) next.getValue();
                        CarReport jsonToCarReport = DiagReportUtils.jsonToCarReport(reportString);
                        // An entry that cannot be parsed, including one missing a required key,
                        // is removed instead of being retried.
                        if(jsonToCarReport == null){
                            DiagReportUtils.deleteReport(reportName);
                        }else{
                            // The request map is rebuilt from the parsed report. displacement,
                            // transmission, vin and check_id are sent only when non-empty, while
                            // fault_codes, data_flow and serial_no are sent as "" when empty.
                            final Map<String, String> map = new HashMap<String, String>();
                            map.put("car_id", jsonToCarReport.getCar_id());
                            map.put("theme", jsonToCarReport.getTheme());
                            map.put("cars", jsonToCarReport.getCars());
                            map.put("models", jsonToCarReport.getModels());
                            map.put("model_year", jsonToCarReport.getModel_year());
                            if(!Utils.isEmpty(jsonToCarReport.getDisplacement())){
                                map.put("displacement", jsonToCarReport.getDisplacement());
                            }
                            if(!Utils.isEmpty(jsonToCarReport.getTransmission())){
                                map.put("transmission", jsonToCarReport.getTransmission());
                            }
                            if(!Utils.isEmpty(jsonToCarReport.getVin())){
                                map.put("vin", jsonToCarReport.getVin());
                            }
                            map.put("fault_codes", CommonUtils.isEmpty(jsonToCarReport.getFault_codes()) ? "" : jsonToCarReport.getFault_codes());
                            map.put("data_flow", CommonUtils.isEmpty(jsonToCarReport.getData_flow()) ? "" : jsonToCarReport.getData_flow());
                            map.put("examination_time", jsonToCarReport.getExamination_time());
                            map.put("serial_no", CommonUtils.isEmpty(jsonToCarReport.getSerial_no())? "" : jsonToCarReport.getSerial_no());
                            map.put("versionCode", jsonToCarReport.getVersionCode());
                            map.put("type", jsonToCarReport.getType());
                            map.put("language", jsonToCarReport.getLanguage());
                            // The server field is check_id, while the stored JSON uses checkId.
                            if(!Utils.isEmpty(jsonToCarReport.getCheckId())){
                                map.put("check_id", jsonToCarReport.getCheckId());
                            }
                            String post_url = "";
                            // getType is non-null here because jsonToCarReport reads type with
                            // getString and returns null when it is missing.
                            if(jsonToCarReport.getType().equals("7")){
                                post_url = HttpParamsUtils.getRequestUrl(1, fastUrl, map);
                            }else{
                                post_url = HttpParamsUtils.getRequestUrl(1, url, map);
                            }
                            // The same map feeds both the request URL and the POST body
                            // parameters.
                            RequestParams params = HttpParamsUtils.getRequestParams(map);
                            try {
                                // This call blocks the pool thread until the response arrives.
                                // Reports are sent one at a time in map order.
                                ResponseStream responseStream = HttpMsgCenter.builder(GoloApplication.context)
                                        .getHttpUtils().sendSync(HttpRequest.HttpMethod.POST, post_url, params);
                                String readString = responseStream.readString();
                                JSONMsg jsonMsg = new JSONMsg();
                                jsonMsg.decode(new JSONObject(readString));
                                // Only code 0 removes the entry. Any other code, and the network
                                // or JSON errors caught below, leave it stored so the next network
                                // change retries it.
                                if (0 == jsonMsg.getCode()) {
                                    DiagReportUtils.deleteReport(reportName);
                                }
                            } catch (HttpException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * 故障码转换为JSON
     * 
     * @param bean
     * @return
     */
    public static String faultToJson(FaultListBean bean) {
        // Returns null for a null bean or a null system list. Otherwise it writes
        // {"syss":[{"sys":...,"faults":[{"clean_status","code","fault_description","id","status"}]}]},
        // the shape that jsonToFault reads back.
        if (bean == null) {
            return null;
        }
        List<FaultSysBean> faultSysBeans = bean.getFault_sys_list();
        if (faultSysBeans == null) {
            return null;
        }
        String result = null;
        try {
            JSONObject obj = new JSONObject();
            JSONArray syss = new JSONArray();
            for (int i = 0; i < bean.getFault_sys_list().size(); i++) {
                JSONObject sys = new JSONObject();
                sys.put("sys", bean.getFault_sys_list().get(i).getSys());
                JSONArray faults = new JSONArray();
                for (int j = 0; j < bean.getFault_sys_list().get(i)
                        .getFault_list().size(); j++) {
                    JSONObject fault = new JSONObject();
                    // clean_status comes from getClean_fault_status and status from
                    // getFault_status, which matches the argument order jsonToFault uses for
                    // FaultBean.
                    fault.put("clean_status", bean.getFault_sys_list().get(i)
                            .getFault_list().get(j).getClean_fault_status());
                    fault.put("code", bean.getFault_sys_list().get(i)
                            .getFault_list().get(j).getCode());
                    fault.put("fault_description", bean.getFault_sys_list()
                            .get(i).getFault_list().get(j)
                            .getFault_description());
                    fault.put("id", bean.getFault_sys_list().get(i)
                            .getFault_list().get(j).getId());
                    fault.put("status", bean.getFault_sys_list().get(i)
                            .getFault_list().get(j).getFault_status());
                    faults.put(fault);
                }
                sys.put("faults", faults);
                syss.put(sys);
            }
            obj.put("syss", syss);
            // result is assigned only after the whole object is built, so any exception, such as a
            // null fault list inside a system, makes the method return null.
            result = obj.toString();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * JSON转换为故障码
     * 
     * @param json
     * @return
     */
    public static FaultListBean jsonToFault(String json) {
        FaultListBean bean = null;
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Any missing key or wrong type anywhere throws into the catch, so the whole result is
            // null and never a partial list.
            JSONArray syss = new JSONObject(json).getJSONArray("syss");
            List<FaultSysBean> beans = new ArrayList<FaultSysBean>();
            for (int i = 0; i < syss.length(); i++) {
                JSONObject sys = syss.getJSONObject(i);
                String name = sys.getString("sys");
                JSONArray faults = sys.getJSONArray("faults");
                List<FaultBean> faultBeans = new ArrayList<FaultBean>();
                for (int j = 0; j < faults.length(); j++) {
                    JSONObject fault = sys.getJSONArray("faults")
                            .getJSONObject(j);
                    FaultBean faultBean = new FaultBean(fault.getString("id"),
                            fault.getString("code"),
                            fault.getString("fault_description"),
                            fault.getString("status"),
                            fault.getString("clean_status"));
                    faultBeans.add(faultBean);
                }
                FaultSysBean sysBean = new FaultSysBean(name, faultBeans);
                beans.add(sysBean);
            }
            bean = new FaultListBean(beans);
        } catch (Exception e) {

        }
        return bean;
    }

    /**
     * JSON转换为故障码
     * 
     * @param json
     * @return
     */
    public static FaultListBean jsonToFaultNew(String json) {
        FaultListBean bean = null;
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            // This format nests systems one level deeper: each syss item has a name and a content
            // array of {sys, faults} objects. All of them are flattened into one list. For
            // example, two items with two content entries each give four FaultSysBeans, and the
            // outer name is not kept.
            JSONArray syss = new JSONObject(json).getJSONArray("syss");
            List<FaultSysBean> beans = new ArrayList<FaultSysBean>();
            for (int i = 0; i < syss.length(); i++) {
                JSONObject sys = syss.getJSONObject(i);
                // 缺少 name 字段时按解析失败处理
                sys.getString("name");
                JSONArray sysArray = sys.getJSONArray("content");
                if (null != sysArray) {
                    for (int s = 0; s < sysArray.length(); s++) {
                        JSONObject SysObjectChild = (JSONObject) sysArray
                                .get(s);
                        String sysChild = SysObjectChild.getString("sys");
                        JSONArray faultsArray = SysObjectChild
                                .getJSONArray("faults");
                        List<FaultBean> faultBeans = new ArrayList<FaultBean>();
                        for (int j = 0; j < faultsArray.length(); j++) {
                            JSONObject fault = SysObjectChild.getJSONArray(
                                    "faults").getJSONObject(j);
                            FaultBean faultBean = new FaultBean(
                                    fault.getString("id"),
                                    fault.getString("code"),
                                    fault.getString("fault_description"),
                                    fault.getString("status"),
                                    fault.getString("clean_status"));
                            faultBeans.add(faultBean);
                        }
                        FaultSysBean sysBean = new FaultSysBean(sysChild,
                                faultBeans);
                        beans.add(sysBean);
                    }

                }

            }
            bean = new FaultListBean(beans);
        } catch (Exception e) {

        }
        return bean;
    }

    /**
     * 数据流转换为JSON
     * 
     * @param streamList
     * @return
     */
    public static String streamToJson(ArrayList<DataStreamModel> streamList) {
        // A null list gives null and an empty list gives "[]". Each element becomes
        // {"id","name","value"}, the shape that jsonToStream reads back.
        if (streamList == null) {
            return null;
        }

        String result = null;
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < streamList.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("id", streamList.get(i).getId());
                obj.put("name", streamList.get(i).getName());
                obj.put("value", streamList.get(i).getValue());
                jsonArray.put(obj);
            }
            result = jsonArray.toString();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * JSON转换为数据流
     * 
     * @param json
     * @return
     */
    public static ArrayList<DataStreamModel> jsonToStream(String json) {
        // The input must be a JSON array. If any element lacks id, name or value, the catch turns
        // the whole result into null rather than a partial list.
        ArrayList<DataStreamModel> streamList = null;
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {

            streamList = new ArrayList<DataStreamModel>();
            JSONArray streams_array = new JSONArray(json);
            if (streams_array == null) {
                return null;
            }

            for (int i = 0; i < streams_array.length(); i++) {
                DataStreamModel item = new DataStreamModel(streams_array
                        .getJSONObject(i).getString("id"), streams_array
                        .getJSONObject(i).getString("name"), streams_array
                        .getJSONObject(i).getString("value"));
                streamList.add(item);
            }
        } catch (Exception e) {
            streamList = null;
        }
        return streamList;
    }

    /**
     * 诊断报告对象转换为JSON
     * 
     * @param carReport
     * @return
     */
    public static String carReportToJson(CarReport carReport, String fileName,
            String strFaultList, String strDataStream, String diagSerialNum,
            String tempCheckId, CarCord currenetCar) {
        // Car details come from currenetCar, while versionCode and coordinates come from
        // carReport. If either is null, the exception is swallowed and the method returns null.
        String result = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put("user_id", ApplicationConfig.getUserId());
            obj.put("car_id", currenetCar.getMine_car_id());
            // The theme is the plate number with fileName appended directly. For example, plate
            // "A123" and fileName "report" give "A123report".
            obj.put("theme", currenetCar.getMine_car_plate_num() + fileName);
            String carType = null;
            // cars falls back to the sub-type name when the series name is empty.
            if (!Utils.isEmpty(currenetCar.getCar_series_name())) {
                carType = currenetCar.getCar_series_name();
            } else {
                carType = currenetCar.getCar_sub_type_name();
            }
            obj.put("cars", carType);// 车的型系名称
            obj.put("models", currenetCar.getCar_type_id());// 车型

            obj.put("model_year", currenetCar.getCar_producing_year());
            obj.put("vin", currenetCar.getCar_brand_vin());// VIN码
            obj.put("transmission", currenetCar.getCar_gearbox_type());
            obj.put("displacement", currenetCar.getCar_displacement());
            obj.put("fault_codes", strFaultList);
            obj.put("data_flow", strDataStream);
            // The time uses the device's default time zone and locale, in the same pattern every
            // time.
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            String str = formatter.format(curDate);
            obj.put("examination_time", str);
            obj.put("serial_no", currenetCar.getSerial_no());
            obj.put("type", diagSerialNum);
            obj.put("versionCode", carReport.getVersionCode());
            obj.put("language", LanguageUtils.getLanguage());
            obj.put("car_lon", carReport.getCar_lon());
            obj.put("car_lat", carReport.getCar_lat());
            // checkId is always written, as "" when empty, because jsonToCarReport reads it with
            // getString and would fail on a missing key.
            if (!StringUtils.isEmpty(tempCheckId)) {
                obj.put("checkId", tempCheckId);
            } else {
                obj.put("checkId", "");
            }
            result = obj.toString();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * JSON转换为CARREPORT
     * 
     * @param json
     * @return
     */
    public static CarReport jsonToCarReport(String json) {
        // An empty input gives null. getString needs every listed key present. JSONObject.put with
        // a null value drops the key, so a null field in carReportToJson, other than vin,
        // transmission or displacement (read with optString), makes this return null.
        // car_lon and car_lat are not read back.
        CarReport carReport = new CarReport();
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Malformed JSON also lands in the catch and gives null, which makes uploadAllReport
            // delete the entry.
            JSONObject obj = new JSONObject(json);
            carReport.setUser_id(obj.getString("user_id"));
            carReport.setCar_id(obj.getString("car_id"));
            carReport.setTheme(obj.getString("theme"));
            carReport.setCars(obj.getString("cars"));
            carReport.setModels(obj.getString("models"));
            carReport.setModel_year(obj.getString("model_year"));
            carReport.setVin(obj.optString("vin"));
            carReport.setTransmission(obj.optString("transmission"));
            carReport.setDisplacement(obj.optString("displacement"));
            carReport.setFault_codes(obj.getString("fault_codes"));
            carReport.setData_flow(obj.getString("data_flow"));
            carReport.setExamination_time(obj.getString("examination_time"));
            carReport.setSerial_no(obj.getString("serial_no"));
            carReport.setType(obj.getString("type"));
            carReport.setVersionCode(obj.getString("versionCode"));
            carReport.setLanguage(obj.getString("language"));
            carReport.setCheckId(obj.getString("checkId"));
        } catch (Exception e) {
            carReport = null;
        }
        return carReport;
    }
}
