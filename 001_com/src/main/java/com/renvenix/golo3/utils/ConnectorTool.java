/*
 * Static helpers for a connector device identified by its serial number. They classify the device
 * type from the serial's prefix and keep per-serial values in one preferences file: the downloaded
 * bin version, the Wi-Fi SSID and a DPU version pair. They also run the bin update flow. That flow
 * goes from a server version lookup to downloadConnectorBIN; after unzipping, it saves the version
 * and calls uploadDownloadBIN. uploadDownloadBIN registers a broadcast receiver and starts a
 * service in another package with the file path. uploadDownloadBINVersion reports a version to the
 * server and on success rewrites the second half of the stored DPU pair.
 */
package com.renvenix.golo3.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.renvenix.golo3.car.vehicle.callback.FileDownloadCallbackImpl;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.car.config.model.ConfigDetailVersionData;
import com.renvenix.golo3.interfaces.car.connector.interfaces.ConnectorManagerInterface;
import com.renvenix.golo3.message.BaseResult;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.receiver.UpgradeDownloadBINReceiver;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.FileTool;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.PreferenceHelper;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

public class ConnectorTool {

    private ConnectorTool() {  }

    /**
     * Every key in this file is built as "<prefix>_<serialNo>", so each serial keeps separate
     * values. For example, WIFI_SSID with serial 123 gives "wifi_ssid_123".
     */
    private static final String GOLO_CONNECTOR_PREFERENCES = "golo_connector_preferences";

    private static final String DOWNLOADED_VERSION = "downloaded_version" ;

    private static final String WIFI_SSID ="wifi_ssid";

    private static final String DPU_VERSION_INFO = "dpu_version_info";

    /**
     * Return values of serialNumberAnalysis. No constant uses 4, and GOLO_TYPE_NO is returned for
     * an empty serial.
     */
    public static final int GOLO1_ANDROID = 0 ;
    public static final int GOLO1_IOS = 1 ;
    public static final int GOLO2 = 2 ;
    public static final int GOLO3 = 3 ;
    public static final int GOLO_TYPE_1S = 5 ;

    public static final int GOLO_TYPE_NO = -1 ;


    /**
     * 下载最新的DownloadBIN版本信息
     * @param serialNo 当前机车序列号
     * @param newVersionNo 当前机车最新的版本号
     */
    public static void downloadConnectorDownloadBIN(final ConnectorManagerInterface connectorManager, final String serialNo, String newVersionNo){
        connectorManager.getDownloadBINDetailVersionId(serialNo, newVersionNo, LanguageUtils.getLanguage(), new HttpResponseEntityCallBack<ConfigDetailVersionData>() {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, ConfigDetailVersionData result) {
                // Only stateCode 4 continues to the download; any other state shows a load-failed
                // toast.
                if(stateCode == 4){
                    downloadConnectorBIN(connectorManager, serialNo, result);
                } else {
                    Toast.makeText(connectorManager.context, R.string.load_data_failed, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 下载并上传DownloadBin
     * @param serialNo
     * @param versionData
     */
    private static void downloadConnectorBIN(final ConnectorManagerInterface connectorManager, final String serialNo, final ConfigDetailVersionData versionData){
        // The progress dialog is closed before the file download begins.
        GoloProgressDialog.dismissProgressDialog(connectorManager.context);
        connectorManager.downloadConnectorBIN(versionData.getVersionDetailId(), serialNo, new FileDownloadCallbackImpl(connectorManager.context, null, null, serialNo), new FileTool.UnZipFileListener() {

            @Override
            public void onUnZipFileFinish(String zipFilePath, String configFilePath) {
                // The version is recorded once the archive is unpacked, before the upload to the
                // device starts.
                saveDownloadedVersion(serialNo, versionData.getVersionNo()) ;

                ConnectorTool.uploadDownloadBIN(connectorManager.context, serialNo, versionData.getVersionNo());

            }
        });

    }

    /**
     * 保存已经下载的最新的BIN的版本号信息
     * @param serialNo
     */
    public static void saveDownloadedVersion(String serialNo, String downloadedVersion) {
        PreferenceHelper.write(ApplicationConfig.context,GOLO_CONNECTOR_PREFERENCES,
                String.format("%s_%s", DOWNLOADED_VERSION, serialNo) ,
                downloadedVersion);
    }

    /**
     * 获取已经下载的最新的BIN的版本号信息
     * @param serialNo
     */
    public static String getDownloadedVersion(String serialNo) {
        // No default is given here, unlike getDpuVersionInfo.
        return PreferenceHelper.readString(ApplicationConfig.context, GOLO_CONNECTOR_PREFERENCES, String.format("%s_%s", DOWNLOADED_VERSION, serialNo));
    }

    /***
     * 保存Wifi的SSID信息
     * @param ssid
     */
    public static void saveWiFiSSID(String serialNo, String ssid) {
        PreferenceHelper.write(ApplicationConfig.context,
                GOLO_CONNECTOR_PREFERENCES, String.format("%s_%s", WIFI_SSID, serialNo),
                ssid);
    }

    /**
     * 获取wifi的SSID信息
     * @return
     */
    public static String getWiFiSSID(String serialNo) {
        return PreferenceHelper.readString(ApplicationConfig.context,
                GOLO_CONNECTOR_PREFERENCES, String.format("%s_%s", WIFI_SSID, serialNo));
    }


    /**
     * 保存dpu的版本信息
     * @param serialNo
     * @param dpuVersionInfo
     */
    public static void saveDpuVersionInfo(String serialNo, String dpuVersionInfo) {
        PreferenceHelper.write(ApplicationConfig.context, GOLO_CONNECTOR_PREFERENCES, String.format("%s_%s", DPU_VERSION_INFO, serialNo) ,
                dpuVersionInfo);
    }

    /**
     * 读取dpu版本信息
     * @param serialNo
     * @return translateVersionInfo,barcodeVersionInfo,
     */
    public static String getDpuVersionInfo(String serialNo) {
        // A missing entry defaults to "V,V", so splitting on commas always yields a first element
        // for uploadDownloadBINVersion.
        return PreferenceHelper.readString(ApplicationConfig.context, GOLO_CONNECTOR_PREFERENCES, String.format("%s_%s", DPU_VERSION_INFO, serialNo),"V,V");
    }


    public static boolean isGolo1sType(String serialNo) {
        // The literal 5 equals GOLO_TYPE_1S.
        if (serialNumberAnalysis(serialNo) == 5) {
            return  true ;
        } else {
            return false ;
        }
    }


    /***
     * 解析连接器的类型
     * @param serialNo 序列号
     * return Golo1 掌上型,Golo2:商用版,Golo3:行货版,Golo1s,-1:未知
     */
    public static int serialNumberAnalysis(String serialNo) {

        // Prefixes are tested in order and the first match wins; any other nonempty serial counts
        // as GOLO3. For example, "966290000530" starts with 96629 and lies within 501 to 560, so
        // it is GOLO3, while "966290000600" gives GOLO2.
        int goloType = GOLO_TYPE_NO;
        if (!CommonUtils.isEmpty(serialNo)) {
            // Parsing runs before any prefix test, so a nonempty serial with non-digits or more
            // than 19 digits throws NumberFormatException.
            long currSN = Long.parseLong(serialNo);
            if (serialNo.startsWith("96689")) {
                goloType = GOLO1_IOS;
            } else if (serialNo.startsWith("96749")) {
                goloType = GOLO1_ANDROID;
            } else if (serialNo.startsWith("97129") || serialNo.startsWith("97299") || serialNo.startsWith("97319") ) {
                goloType = GOLO_TYPE_1S;
            }else if (serialNo.startsWith("96629")) {
                if (currSN >= 966290000501L && currSN <= 966290000560L) {
                    // 966290000501 - 966290000560开头的序列号是行货版
                    goloType = GOLO3;
                } else {
                    goloType = GOLO2;
                }
            }else {
                goloType = GOLO3;
            }
        }
        return goloType;
    }
    /**
     * 是否支持旅程
     * @return
     */
    public static boolean isTravelSupported(String serialNumber){
        int goloType=serialNumberAnalysis(serialNumber);
        // True for type 1S and for GOLO3; all other types are false.
        return goloType==GOLO_TYPE_1S||goloType==GOLO3;
    }

    /**
     * 是否支持WIFI
     */
    public static boolean isWifiSupported(String serialNumber){
         return serialNumberAnalysis(serialNumber)==GOLO3;
    }



    /**
     * 是否为高级连接器
     * @param serial_num
     * @return
     */
    public static boolean isAdvancedGoloType(String serial_num) {
        // Unlike the other type checks, a null serial throws here instead of being classified.
        if (serial_num == null) {
            throw new IllegalArgumentException("serialNo is null.");
        }
        return serialNumberAnalysis(serial_num) == GOLO3;
    }


    /***
     * 上传Downloadbin文件到golo连接器
     * @param serialNo
     */
    public static void uploadDownloadBIN(Context context, String serialNo, String versionNo){
        // 注册广播接收
        IntentFilter filter = new IntentFilter();
        // Completion, error and progress actions that the receiver registered below handles.
        filter.addAction("com.golo3.action.DownloadBin_Upgrade_Complete");
        filter.addAction("com.golo3.action.DownloadBin_Upgrade_Error");
        filter.addAction("com.golo3.action.DownloadBin_Upgrade_Progress");
        // The static flag is set just before registration.
        UpgradeDownloadBINReceiver.isRegister = true;
        // A new receiver carrying this serial and version is registered on each call.
        context.registerReceiver(new UpgradeDownloadBINReceiver(serialNo, versionNo), filter);

        Intent intent1 = new Intent();
        ComponentName componetName = new ComponentName( "com.renvenix.minidiag",
                "com.mibevik.expedition.util.DiagnoseService");
        Bundle bundle = new Bundle();
        bundle.putString("SerialNokey", serialNo);
        // The device address is taken from one of two Bluetooth helper classes, chosen by whether
        // the serial is type 1S.
        bundle.putString("BluetoothDeviceAddress",
                ConnectorTool.serialNumberAnalysis(serialNo) == ConnectorTool.GOLO_TYPE_1S?
                        com.renvenix.golo.bluetooth.utils.BluetoothUtils.curAddress :
                        com.renvenix.golo3.car.bluetooth.utils.BluetoothUtils.curAddress);
        // Flag 1 asks the service for a download-bin upgrade. The file path points into the
        // download folder for this serial.
        bundle.putInt("DownloadBinUpgrade", 1);
        bundle.putString("downloadbin_path",
                String.format("%s/download_bin/DOWNLOAD.bin",
                        ConnectorManagerInterface.getDownloadPath(serialNo))); // 本地缓存文件的路径
        intent1.putExtras(bundle);
        intent1.setComponent(componetName);
        // The explicit component sends the bundle to that specific service.
        context.startService(intent1);
    }


    public static void uploadDownloadBINVersion(final ConnectorManagerInterface connectorManager, final String serial_no, final String versionNo) {
        connectorManager.updateDownloadBINVersion(serial_no, versionNo, new HttpResponseEntityCallBack<BaseResult>() {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg,BaseResult result) {
                // The stored pair is changed only when both the state and the result code report
                // success; other responses are only logged or ignored.
                if (stateCode == 4) {
                    if (code == 0) {
                        GoloLog.v("updateDownloadBINVersion", msg);
                        // Keeps the first part of the stored pair and replaces the second with
                        // versionNo. For example, stored "V1,V2" and versionNo "V3" give "V1,V3".
                        String translateVersionInfo = ConnectorTool.getDpuVersionInfo(serial_no).split(",")[0];
                        ConnectorTool.saveDpuVersionInfo(serial_no,String.format("%s,%s", translateVersionInfo, versionNo));
                    } else {
                        GoloLog.e("updateDownloadBINVersion", String.format("提交downloadBIN版本失败，%s,%s",  serial_no, versionNo));
                    }
                }
            }
        });
    }



}
