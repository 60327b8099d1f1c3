/*
 * Shows and manages the diagnostic box bound to the current car: its serial number, activation
 * date, current and newest firmware version, its WiFi mode and its time zone. onResume runs
 * loadData, which reads the current car, queries the version info and time zone once, and draws
 * them. From there the user can replace or unregister the box, switch the box between a
 * third-party network and its default network, pick a time zone, or start a firmware upgrade. The
 * upgrade path downloads DOWNLOAD.bin on a worker thread, checks its MD5 and hands it to
 * ConnectorTool.uploadDownloadBIN. Progress reaches the UI only through Handler messages. WiFi and
 * time-zone results come back as VehicleLogic events 55 and 17 and as the settings callbacks
 * onSuccess and onConnectStatus.
 */
package com.renvenix.golo3.car.connector.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvenix.golo.bluetooth.utils.BluetoothChatService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.common.SetUrl;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo.tools.Tools;
import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.business.car.vehicle.logic.TimeZoneLogic;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.DownloadVersionActivity;
import com.renvenix.golo3.car.bluetooth.activity.DeviceListActivity;
import com.renvenix.golo3.car.bluetooth.utils.BluetoothAdapterUtils;
import com.renvenix.golo3.car.bluetooth.utils.BluetoothUtils;
import com.renvenix.golo3.diag.DiagnoseProcessManager;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.connector.callback.SettingsCallBack;
import com.renvenix.golo3.interfaces.car.connector.interfaces.ConnectorManagerInterface;
import com.renvenix.golo3.interfaces.car.connector.interfaces.GoloWifiSettings;
import com.renvenix.golo3.interfaces.car.connector.interfaces.SocketUDP;
import com.renvenix.golo3.interfaces.car.connector.interfaces.TimeZonGetInterface;
import com.renvenix.golo3.interfaces.car.connector.model.ConnectorVersion;
import com.renvenix.golo3.interfaces.car.connector.model.GoloWiFiBean;
import com.renvenix.golo3.interfaces.car.connector.model.TimeZoneInfo;
import com.renvenix.golo3.message.BaseResult;
import com.renvenix.golo3.message.Event;
import com.renvenix.golo3.message.EventListener;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.ConnectorTool;
import com.renvenix.golo3.utils.VehicleConfigTools;
import com.renvenix.golo3.view.ClearEditText;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.NameValuePairView;
import com.renvenix.golo3.view.NormalDialog;
import com.renvenix.oversea.golo3.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述 Connector管理界面
 */
public class ConnectorManagerActivity extends DownloadVersionActivity implements View.OnClickListener,
        HttpResponseEntityCallBack<BaseResult>, SettingsCallBack {
    /** Connector版本 */
    public final static String CONNECTOR_VERSION = "connector_version";
    /** 关闭进度框 */
    public final static int DIS_MISSDIAG = 1;
    /**
     * These, with DIS_MISSDIAG, are the msg.what codes that the download thread posts to the
     * handler built in downloadGoloM. They must stay distinct because handleMessage switches on
     * them.
     */
    public final static int START_DOWNLOAD = 2;
    public final static int DOWNLOAD_SUCC = 3;
    public final static int DOWNLOAD_FAIL = 4;
    public final static int DOWNLOAD_PROGRESS = 5;
    // 当前车辆信息
    private CarCord currCar;
    /**
     * The info rows are blanked in initUI and filled by loadData (serial number) and updateUI
     * (dates and versions).
     */
    private NameValuePairView nvpvConnectorSerialNo;
    private NameValuePairView nvpvConnectorActiviedDate;
    private NameValuePairView nvpvConnectorCurrVersion;
    private NameValuePairView nvpvConnectorCurrPublishedDate;
    private NameValuePairView nvpvConnectorNewVersion;
    private NameValuePairView nvpvConnectorNewPublishedDate;
    /**
     * Server version info, null until queryBaseInfo succeeds. Once it is set, later resumes redraw
     * from it instead of querying again, and updateConnectorPromptly reads the newest version
     * number from it.
     */
    private ConnectorVersion connectorVersion;
    private TextView txtIsNewestVersionHint;
    private Button btnConnectorUpdatePromptly;
    private Button btnReplaceConnector;
    private Button btnUnregisterConnector;
    /**
     * Recreated on every loadData that finds a current car.
     */
    private ConnectorManagerInterface connectorManager;
    // 弹出框
    private NormalDialog dialog;
    // WIFI
    private Button btn_link_wifi;
    /**
     * Switches the box back to its default network and clears the stored third-party network.
     */
    private Button btn_receive_wifi;
    /**
     * Created in onCreate and used by the link and switch buttons and by the network dialog. It is
     * destroyed and nulled in onDestroy.
     */
    private GoloWifiSettings wifiSettingTask;
    /**
     * Becomes true when the password query answers with command 0x04 and error 0x16. While it is
     * true, the link button opens the network dialog directly without querying again. Failure
     * callbacks reset it to false.
     */
    private boolean enabledGolo = false;
    /**
     * Network name and password dialog. It is kept in a field so that showOtherWiFiDialog can
     * refuse to open a second one.
     */
    private Dialog otherdialog;
    private TextView wifi_name;
    private TextView wifi_link;
    /**
     * Set when the user switches the box back to its default network. onSuccess reads it to decide
     * whether to show the third-party toast.
     */
    private boolean isDefaultWiFi = false;
    private LayoutInflater mInflater;
    /**
     * This and the following views are built by initDownDialog. The progress cases of the download
     * handler write into mProgressBar and progressText, so these views exist only after
     * START_DOWNLOAD has been handled.
     */
    private Dialog downloadDialog;
    private ProgressBar mProgressBar;
    private TextView progressText;
    private TextView tvDialogTitle, tvError;
    private Button btnDialogCancel;
    /**
     * Cancel flag shared with the download thread. downloadGoloM sets it to true, and the dialog's
     * cancel button sets it to false. The read loop stops when it is false, and the final failure
     * message is then skipped.
     */
    private Boolean downloadBL = true;
    private SocketUDP socketUDP;
    private TextView txtTimeZoneName;

    private RelativeLayout layout_time_zone;
    /**
     * Request code for TimeZoneSelectActivity, matched in onActivityResult.
     */
    public static final int SELECT_TIME_ZONE = 10;
    private TimeZonGetInterface timeZoneInterface;
    private String language;
    private String timeZone;
    /**
     * time_zone, area and timeZoneName hold a picked but unconfirmed time zone. onActivityResult
     * fills them, and the event-17 handler writes them to TimeZoneLogic and the label only when
     * the box confirms.
     */
    private String time_zone;
    private String area;
    private String timeZoneName;
    /**
     * True only for an advanced box serial. It decides whether the time-zone row is visible in
     * both branches of showTimeZone.
     */
    private boolean isShowTimeZone;
    private TimeZoneLogic timeZoneLogic;
    private VehicleLogic vehicleLogic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the title and content layout through the base class. The views looked up in initUI
        // come from this layout, so initUI must run after it.
        initView(R.string.car_golo_box, R.layout.activity_connector_manager);
        mInflater = inflater;
        // Built once per activity and released in onDestroy.
        wifiSettingTask = new GoloWifiSettings(this, 10000);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from activation, replacement or time-zone screens
        // re-reads the current car.
        loadData();
        // Paired with onPageEnd in onPause, so page statistics cover only the time the screen is
        // in the foreground.
        StatService.onPageStart(context, ConnectorManagerActivity.class.getName());
    }

    /**
     * @描述 初始化控件
     */
    private void initUI() {
        vehicleLogic = Singlton.getInstance(VehicleLogic.class);
        // Subscribes to event codes 55 (WiFi result) and 17 (time zone set), the only codes
        // onEvent handles. The listener is removed in onDestroy.
        vehicleLogic.addEventListener(vehicleLogicListener, new int[] {55, 17});
        nvpvConnectorSerialNo = (NameValuePairView) findViewById(R.id.nvpvConnectorSerialNo);
        nvpvConnectorActiviedDate = (NameValuePairView) findViewById(R.id.nvpvConnectorActiviedDate);
        nvpvConnectorCurrVersion = (NameValuePairView) findViewById(R.id.nvpvConnectorCurrVersion);
        nvpvConnectorCurrPublishedDate = (NameValuePairView) findViewById(R.id.nvpvConnectorCurrPublishedDate);
        nvpvConnectorNewVersion = (NameValuePairView) findViewById(R.id.nvpvConnectorNewVersion);
        nvpvConnectorNewPublishedDate = (NameValuePairView) findViewById(R.id.nvpvConnectorNewPublishedDate);
        // Rows start empty, so a failed or absent query leaves blank values rather than layout
        // placeholder text.
        nvpvConnectorActiviedDate.setPairValue("");
        nvpvConnectorCurrPublishedDate.setPairValue("");
        nvpvConnectorCurrVersion.setPairValue("");
        nvpvConnectorNewPublishedDate.setPairValue("");
        nvpvConnectorNewVersion.setPairValue("");
        nvpvConnectorSerialNo.setPairValue("");

        btnConnectorUpdatePromptly = (Button) findViewById(R.id.btnConnectorUpdatePromptly);
        btnReplaceConnector = (Button) findViewById(R.id.btnReplaceConnector);
        btnUnregisterConnector = (Button) findViewById(R.id.btnUnregisterConnector);

        txtIsNewestVersionHint = (TextView) findViewById(R.id.txtIsNewestVersionHint);
        btnConnectorUpdatePromptly.setOnClickListener(this);
        btnReplaceConnector.setOnClickListener(this);
        btnUnregisterConnector.setOnClickListener(this);

        // Update rows and button stay hidden until updateUI or onDownloadVersionQueried finds a
        // newer version.
        nvpvConnectorNewVersion.setVisibility(View.GONE);
        nvpvConnectorNewPublishedDate.setVisibility(View.GONE);
        btnConnectorUpdatePromptly.setVisibility(View.GONE);

        /* WIFI */
        btn_link_wifi = (Button) findViewById(R.id.btn_link_wifi);
        btn_link_wifi.setOnClickListener(this);
        wifi_link = (TextView) findViewById(R.id.wifi_link);
        btn_receive_wifi = (Button) findViewById(R.id.btn_receive_wifi);
        btn_receive_wifi.setOnClickListener(this);
        wifi_name = (TextView) findViewById(R.id.wifi_name);

        // 时区选择
        layout_time_zone = (RelativeLayout) findViewById(R.id.time_zone_select);
        layout_time_zone.setOnClickListener(this);
        txtTimeZoneName = (TextView) findViewById(R.id.tx_time_zone);
    }

    /** 刷新页面WiFi */
    private void updatawifi() {
        // A stored third-party IP means the box is on a user network. The stored name is shown,
        // plus the linked label only when the name is non-empty. With no IP, both labels are
        // cleared.
        if (!CommonUtils.isEmpty(SharePreferenceUtils.getInstance().getThirdPartyWiFiIp())) {
            wifi_name.setText(SharePreferenceUtils.getInstance().getThirdPartyWiFiName());
            if (!CommonUtils.isEmpty(SharePreferenceUtils.getInstance().getThirdPartyWiFiName())) {
                wifi_link.setText("已链接");
            }
        } else {
            wifi_name.setText("");
            wifi_link.setText("");
        }
    }

    /**
     * @描述 加载数据
     */
    private void loadData() {

        // Read on every resume because the current car can change on other screens.
        currCar = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
        // With no current car, only the replace button is hidden. Nothing is queried, and the
        // time-zone row keeps its layout default.
        if (currCar == null) {
            btnReplaceConnector.setVisibility(View.GONE);
        } else {
            nvpvConnectorSerialNo.setPairValue(currCar.getSerial_no());
            // The replace button is kept only for an advanced box serial or one whose
            // serialNumberAnalysis returns 5. This method never makes the button visible again
            // once it is hidden.
            if (!ConnectorTool.isAdvancedGoloType(currCar.getSerial_no())
                    && ConnectorTool.serialNumberAnalysis(currCar.getSerial_no()) != 5) {
                btnReplaceConnector.setVisibility(View.GONE);
            }

            connectorManager = new ConnectorManagerInterface(this);
            // Cached version info is reused. A fresh server query happens only while
            // connectorVersion is still null, so it happens at most once per successful load.
            if (connectorVersion != null) {
                updateUI();
            } else {
                queryBaseInfo();
            }
            // Created lazily once and reused by showTimeZone on later resumes.
            if (timeZoneInterface == null) {
                timeZoneInterface = new TimeZonGetInterface(this);
            }
            // 高级盒子才显示
            showTimeZone();
        }
    }

    /**
     * 查询时区
     */
    private void showTimeZone() {
        /* ***********************时区开始*************************** */
        isShowTimeZone = ConnectorTool.isAdvancedGoloType(currCar.getSerial_no());
        /* 获取语言 */
        language = LanguageUtils.getLanguage();
        // Language type decides the source: 0 reads the time zone stored for this car, and 1 asks
        // the server. Any other value leaves the time-zone row unchanged.
        timeZoneLogic = TimeZoneLogic.getInstance(ConnectorManagerActivity.this);
        switch (timeZoneLogic.getLanCodeType(language)) {
            // 从本地获取时区
            case 0:
                // 数据库获取时区
                timeZone = timeZoneLogic.getTimeZoneAndArea(currCar.getMine_car_id());
                // 是否高级版盒子
                if (isShowTimeZone) {
                    layout_time_zone.setVisibility(View.VISIBLE);
                    // With nothing stored for this car, the phone's own time zone is shown
                    // instead.
                    if (StringUtils.isEmpty(timeZone)) {
                        // 获取手机自带时区
                        txtTimeZoneName.setText(DateUtil.getPhoneTimeZone(false));
                    } else {
                        txtTimeZoneName.setText(timeZone);
                    }
                } else {
                    layout_time_zone.setVisibility(View.GONE);
                }
                break;
            // 从服务器获取时区
            case 1:
                // 获取时区
                timeZoneInterface.queryTimeZone(currCar.getMine_car_id(), language,
                        new HttpResponseEntityCallBack<TimeZoneInfo>() {
                            @Override
                            public void onResponse(int stateCode, int cmdCode, int errorCode, String errorMsg,
                                    TimeZoneInfo result) {
                                // The callback checks isShowTimeZone again, so a non-advanced box
                                // keeps the row hidden whatever the server returns.
                                if (isShowTimeZone) {
                                    layout_time_zone.setVisibility(View.VISIBLE);
                                    // A null result falls back to the phone's time zone, and
                                    // nothing is cached.
                                    if (result != null) {
                                        TimeZoneInfo timeZoneInfo = (TimeZoneInfo) result;
                                        // Joins the two parts with a comma. For example, zone "A"
                                        // and area "B" give "A,B", the same shape as timeZoneName
                                        // in onActivityResult.
                                        timeZone = String
                                                .format("%s%s%s", timeZoneInfo.getTime_zone(), ",", timeZoneInfo.getArea());
                                        txtTimeZoneName.setText(timeZone);
                                        // Stores the server answer and its language in
                                        // TimeZoneLogic, so the local branch can read them back.
                                        timeZoneLogic.updateTimeZone(currCar.getMine_car_id(), timeZoneInfo.getTime_zone(),
                                                timeZoneInfo.getArea());
                                        /* 更新语言 */
                                        timeZoneLogic.updateLanCode(language);
                                    } else {
                                        txtTimeZoneName.setText(DateUtil.getPhoneTimeZone(false));
                                    }
                                } else {
                                    layout_time_zone.setVisibility(View.GONE);
                                }

                            }
                        });
                break;
        }
    }

    /**
     * @描述 获取Connector版本号等基本信息
     */
    private void queryBaseInfo() {
        // Without network, the no-data view is shown and no request is sent, so connectorVersion
        // stays null and the next resume tries again.
        if (!Utils.isNetworkAccessiable(GoloApplication.context)) {
            showNodataView(null, R.string.chat_warning);
            return;
        }
        // Dismissed in the callback. Both answer branches dismiss it as long as the activity is
        // not finishing.
        GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
        connectorManager.queryConnectorBaseInfo(currCar.getSerial_no(),
                new HttpResponseEntityCallBack<ConnectorVersion>() {

                    @Override
                    public void onResponse(int stateCode, int cmdCode, int errorCode, String errorMsg,
                            ConnectorVersion result) {
                        // Skips all UI work if the answer arrives after the activity started
                        // finishing.
                        if (!isFinishing()) {
                            GoloProgressDialog.dismissProgressDialog(context);
                            // Only stateCode 4 with errorCode 0 stores the result and redraws.
                            // stateCode 4 with another error only closes the progress dialog, and
                            // any other stateCode shows a load-failed toast.
                            if (stateCode == 4) {
                                if (errorCode == 0) {
                                    connectorVersion = (ConnectorVersion) result;
                                    updateUI();
                                }
                            } else {
                                Toast.makeText(context, R.string.load_data_failed, Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                });
    }

    /**
     * @描述 更新UI数据
     */
    private void updateUI() {
        if (connectorVersion != null) {
            // Registration time is converted to a local date string for the activation row.
            nvpvConnectorActiviedDate.setPairValue(DateUtil.changeToLocalDataStr(connectorVersion.getRegTime(), false));
            String currVersion = connectorVersion.getCurrentVersionNo();
            // The current version shows the server's current version when present, else the old
            // version, always prefixed with "V".
            if (!CommonUtils.isEmpty(currVersion)) {
                nvpvConnectorCurrVersion.setPairValue(String.format("V%s", connectorVersion.getCurrentVersionNo()));
            } else {
                nvpvConnectorCurrVersion.setPairValue(String.format("V%s", connectorVersion.getOldVersionNo()));
            }
            nvpvConnectorCurrPublishedDate.setPairValue(DateUtil.changeToLocalDataStr(connectorVersion
                    .getOldUpdateTime(), false));
            nvpvConnectorNewVersion.setPairValue(String.format("V%s", connectorVersion.getNewVersionNo()));
            nvpvConnectorNewPublishedDate.setPairValue(DateUtil.changeToLocalDataStr(connectorVersion
                    .getNewUpdateTime(), false));

            nvpvConnectorSerialNo.setVisibility(View.VISIBLE);
            nvpvConnectorActiviedDate.setVisibility(View.VISIBLE);
            nvpvConnectorCurrVersion.setVisibility(View.VISIBLE);
            nvpvConnectorCurrPublishedDate.setVisibility(View.VISIBLE);
            // serialNumberAnalysis classifies the serial. Only types 0, 1 and 5 can be offered an
            // update.
            int goloType = ConnectorTool.serialNumberAnalysis(currCar.getSerial_no());
            // From here on, currVersion holds the effective current version used for the
            // comparison and the DPU record.
            if (CommonUtils.isEmpty(currVersion)) {
                currVersion = connectorVersion.getOldVersionNo();
            }
            // 比较返回值大于0表示newVersionNo大于currVersion，有新版本
            if ((goloType == 0 || goloType == 1 || goloType == 5)
                    && compareVersionNo(connectorVersion.getNewVersionNo(), currVersion) > 0) {
                // Shows the new version rows and the update button, and hides the "already newest"
                // hint.
                nvpvConnectorNewVersion.setVisibility(View.VISIBLE);
                nvpvConnectorNewPublishedDate.setVisibility(View.VISIBLE);
                btnConnectorUpdatePromptly.setVisibility(View.VISIBLE);

                txtIsNewestVersionHint.setVisibility(View.GONE);

                if (CommonUtils.isEmpty(currVersion)) {
                    currVersion = connectorVersion.getOldVersionNo();
                }

                // 保证连接Connector时DPU版本号比较的一致性
                String dpuVersionInfo = ConnectorTool.getDpuVersionInfo(currCar.getSerial_no());
                // The stored DPU info is two comma-separated fields. The first is kept, and the
                // second is rewritten when it differs from the effective current version. For
                // example, stored "X,1.0" with current "1.2" becomes "X,1.2".
                String[] array = dpuVersionInfo.split(",");
                if (!currVersion.equals(array[1])) {
                    // 保存 软件版本号和DPU反馈的版本号
                    ConnectorTool.saveDpuVersionInfo(currCar.getSerial_no(), String.format("%s,%s", array[0],
                            currVersion));
                }
            } else {
                // With no update offered, if the server still reports a new version and date, the
                // published date row shows the new date. The version row also switches to the new
                // version when no current version is known.
                if (!CommonUtils.isEmpty(connectorVersion.getNewVersionNo())
                        && !CommonUtils.isEmpty(connectorVersion.getNewUpdateTime())) {
                    if (CommonUtils.isEmpty(currVersion)) {
                        nvpvConnectorCurrVersion.setPairValue(String.format("V%s", connectorVersion
                                .getNewVersionNo()));
                    }
                    nvpvConnectorCurrPublishedDate.setPairValue(DateUtil.changeToLocalDataStr(connectorVersion
                            .getNewUpdateTime(), false));
                }
            }
        }
    }

    /**
     * @描述 按段比较版本号，数字段按数值比较
     */
    private static int compareVersionNo(String v1, String v2) {
        // Splits both strings on dots and compares segment by segment, returning the first nonzero
        // result. For example, "1.10" against "1.9" compares 1 with 1 and then 10 with 9, so it is
        // positive. "1.0" against "1" returns 0.
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A version with fewer segments is padded with "0". For example, "2" against "2.1"
            // compares 0 with 1 and is negative.
            String p1 = i < a.length ? a[i].trim() : "0";
            String p2 = i < b.length ? b[i].trim() : "0";
            int c;
            try {
                // Segments that are both numbers compare by value. If either does not parse as a
                // Long, the two compare as strings ignoring case.
                c = Long.valueOf(p1).compareTo(Long.valueOf(p2));
            } catch (NumberFormatException e) {
                c = p1.compareToIgnoreCase(p2);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * @描述 提示对话框
     */
    private void showDialog() {
        // Only one NormalDialog is kept. showDialog(String) and setUnregister close the same field
        // before creating their own.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Left button confirms and right cancels. Confirming opens activation in replace mode.
        dialog = new NormalDialog(this, null, getString(R.string.replace_connector_remind), getString(R.string.confirm),
                getString(R.string.gre_cancel));
        dialog.setClickItemListen(new NormalDialog.OnClickItemListen() {

            @Override
            public void rightClick() {
                dialog.dismiss();
            }

            @Override
            public void leftClick() {
                dialog.dismiss();
                // isReplace=true tells the activation screen that this is a box replacement.
                startActivity(new Intent(ConnectorManagerActivity.this, ConnectorActivateActivity.class).putExtra(
                        "isReplace", true));
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(context,ConnectorManagerActivity.class.getName());
    }

    @Override
    public void onClick(View v) {
        // Routes the time-zone row and all buttons. Unknown ids go to the base class so its own
        // views keep working.
        switch (v.getId()) {
            case R.id.time_zone_select:
                Intent intent = new Intent(this, TimeZoneSelectActivity.class);
                // The choice comes back in onActivityResult under SELECT_TIME_ZONE.
                startActivityForResult(intent, SELECT_TIME_ZONE);
                break;
            case R.id.btnConnectorUpdatePromptly:
                updateConnectorPromptly();
                break;
            case R.id.btnReplaceConnector:
                showDialog();
                break;

            case R.id.btnUnregisterConnector:
                setUnregister();
                break;

            // WiFi链接
            case R.id.btn_link_wifi:

                // If the box already allowed a third-party network, the input dialog opens at
                // once. Otherwise the password query runs first, and its answer arrives in
                // onSuccess or onConnectStatus, which close the progress dialog.
                if (enabledGolo) {
                    // 开放接口
                    showOtherWiFiDialog();
                } else {
                    // 查询wifi
                    GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
                    // The query runs on a pool thread keyed by this class name, off the UI thread.
                    // An interrupted task returns without querying.
                    ThreadPoolManager.getInstance(getClass().getName()).startTaskThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Thread.currentThread().isInterrupted()) {
                                return;
                            }
                            String serialno;
                            // The old serial number is preferred when the car has one. The same
                            // rule is used by the switch button and by the dialog's submit.
                            if (!CommonUtils.isEmpty(currCar.getOld_serial_no())) {
                                serialno = currCar.getOld_serial_no();
                            } else {
                                serialno = currCar.getSerial_no();
                            }
                            wifiSettingTask.queryWiFiPassword(serialno);
                        }
                    });
                }
                break;
            // 接口切换
            case R.id.btn_receive_wifi:

                // Mode "1" switches the box back to its default network. The serial choice follows
                // the same old-serial rule.
                if (!CommonUtils.isEmpty(currCar.getOld_serial_no())) {
                    wifiSettingTask.switchNetModel("1", null, currCar.getOld_serial_no(), null, null);
                } else {
                    wifiSettingTask.switchNetModel("1", null, currCar.getSerial_no(), null, null);
                }

                // The local record of the third-party network is cleared at once, without waiting
                // for the box to answer.
                isDefaultWiFi = true;
                wifi_name.setText("");
                wifi_link.setText("");
                SharePreferenceUtils.getInstance().setThirdPartyWiFiIp("");
                SharePreferenceUtils.getInstance().setThirdPartyWiFiName("");
                break;
            default:
                // Unknown ids are passed to the base class handler.
                super.onClick(v);
                break;
        }

    }

    /**
     * wifi查询回调
     */
    @Override
    public void onSuccess(GoloWiFiBean result) {

        // Closes the progress dialog opened by the link button, whatever the answer.
        GoloProgressDialog.dismissProgressDialog(this);
        // 查询WiFi密码
        if (result.getCmdCode() == 0x04 && result.getErrorCode() == 0x16) {
            // Records that the box accepted the query, so later link clicks skip it, and opens the
            // name and password dialog.
            enabledGolo = true;
            showOtherWiFiDialog();
        }
        // 切换wifi
        else if (result.getCmdCode() == 0x0C && result.getErrorCode() == 0x14) {

            if (!isDefaultWiFi) {
                isDefaultWiFi = false;
                Toast.makeText(context, "正在链接第三方WiFi", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any other answer prompts a reconnect, resets enabledGolo and clears the stored
            // network name.
            showDialog(getString(R.string.reconnect_wifi_hint));
            enabledGolo = false;
            SharePreferenceUtils.getInstance().setThirdPartyWiFiName("");

        }
    }

    /**
     * wifi设置回调
     */
    @Override
    public void onConnectStatus(int state, String msg) {

        // Status callback from the settings task. -1 always prompts a reconnect, while 1000
        // prompts only when the box has not yet accepted a third-party network.
        GoloProgressDialog.dismissProgressDialog(this);
        if (state == -1) {
            showDialog(getString(R.string.reconnect_wifi_hint));
            enabledGolo = false;
            SharePreferenceUtils.getInstance().setThirdPartyWiFiName("");
        } else if (state == 1000) {
            if (!enabledGolo) {
                enabledGolo = false;
                showDialog(getString(R.string.reconnect_wifi_hint));
                SharePreferenceUtils.getInstance().setThirdPartyWiFiName("");
            }
        }
    }

    /**
     *
     * @描述 提示对话框
     */
    private void showDialog(String content) {
        // Replaces any visible NormalDialog so only one is on screen.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Button order is the reverse of the replace dialog: left cancels, and right opens the
        // system WiFi settings.
        dialog = new NormalDialog(this, null, content, getString(R.string.gre_cancel),
                getString(R.string.immediately_connect));
        dialog.setClickItemListen(new NormalDialog.OnClickItemListen() {

            @Override
            public void rightClick() {
                dialog.dismiss();
                // Opens the platform WiFi settings so the phone can reconnect to the box network.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }

            @Override
            public void leftClick() {
                dialog.dismiss();
            }
        });

    }

    /**
     *
     * @描述 设置wifi对话框
     */
    private void showOtherWiFiDialog() {
        // A dialog already on screen is left as it is, and no second one is built.
        if (null != otherdialog && otherdialog.isShowing()) {
            return;
        }
        otherdialog = new Dialog(this);
        View winView = LayoutInflater.from(this).inflate(R.layout.input_other_wifi, null);
        // These inputs are local to the dialog and hide the activity's wifi_name field inside this
        // method.
        final ClearEditText wifi_name = (ClearEditText) winView.findViewById(R.id.wifi_name);
        final ClearEditText wifi_pwd = (ClearEditText) winView.findViewById(R.id.wifi_pwd);
        Button cancle = (Button) winView.findViewById(com.renvenix.golo3.map.R.id.cancle);
        Button subimt = (Button) winView.findViewById(com.renvenix.golo3.map.R.id.ok);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherdialog.dismiss();
            }
        });
        subimt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before validation, so an empty name shows the toast with the
                // dialog already gone.
                otherdialog.dismiss();
                String serialno = null;
                if (CommonUtils.isEmpty(wifi_name.getText().toString())) {
                    Toast.makeText(ConnectorManagerActivity.this, "请输入WiFi名称", Toast.LENGTH_SHORT).show();
                } else {
                    // The name is stored before the box answers. The event-55 handler and
                    // updatawifi later read it to label the link.
                    SharePreferenceUtils.getInstance().setThirdPartyWiFiName(wifi_name.getText().toString());

                    if (!CommonUtils.isEmpty(currCar.getOld_serial_no())) {
                        serialno = currCar.getOld_serial_no();
                    } else {
                        serialno = currCar.getSerial_no();
                    }

                    // Mode "0" with the second argument "0" sends the typed name and password to
                    // the box, under the same old-serial rule.
                    wifiSettingTask.switchNetModel("0", "0", serialno, wifi_name.getText().toString(), wifi_pwd.getText()
                            .toString());
                }
            }
        });

        otherdialog.setCanceledOnTouchOutside(true);
        otherdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        otherdialog.setContentView(winView);
        otherdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // 90% of the screen width in integer math, for example 1080 becomes 972.
        int width = WindowUtils.getScreenWidthAndHeight()[0] * 9 / 10;
        WindowManager.LayoutParams params = otherdialog.getWindow().getAttributes();
        params.width = width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        otherdialog.getWindow().setAttributes(params);

        otherdialog.show();
    }

    // ---------------------------------------------------------------------------------------------------------------
    // 网络请求回调
    // ---------------------------------------------------------------------------------------------------------------
    @Override
    public void onResponse(int stateCode, int commandCode, int eCode, String eMessage, BaseResult object) {

        // Result of the replace request. Only stateCode 4 with eCode 0 counts as success.
        GoloProgressDialog.dismissProgressDialog(this);
        if (stateCode == 4) {
            if (eCode == 0) {
                Toast.makeText(context, R.string.replace_connector_success, Toast.LENGTH_LONG).show();
                context.startActivity(new Intent(context, ConnectorActivateActivity.class));
                // The serial is read before it is nulled, because every cleanup step below is
                // keyed by it.
                String serialNo = currCar.getSerial_no();
                // Deletes this serial's download folder and clears its saved config path, success
                // flag, located config info and OBD path.
                Utils.deleteFolder(ConnectorManagerInterface.getDownloadPath(serialNo));
                VehicleConfigTools.saveConfigFilePath(serialNo, null);
                VehicleConfigTools.saveConfigSuccessState(serialNo, false);
                VehicleConfigTools.saveLocateConfigFileInfo(serialNo, null);
                VehicleConfigTools.saveOBDFilePath(serialNo, null);
                // The car archive is saved with no serial, so the old box is no longer tied to the
                // car. The screen then finishes with activation already started.
                currCar.setSerial_no(null);
                Singlton.getInstance(VehicleLogic.class).updateCarCarArchiveSql(currCar);
                GoloActivityManager.create().finishActivity(context);
            } else {
                Toast.makeText(context, R.string.replace_connector_failed, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, R.string.load_data_failed, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. A cancelled pick changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_TIME_ZONE:
                    // Extras from TimeZoneSelectActivity: the code, the name and the id.
                    time_zone = data.getStringExtra("time_zone_code");
                    area = data.getStringExtra("time_zone_name");
                    timeZoneName = String.format("%s%s%s", time_zone, ",", area);
                    // Only the time id is written to the car archive here. The label and the
                    // TimeZoneLogic cache change when event 17 with status 1 confirms the change.
                    currCar.setTime_id(data.getStringExtra("time_zone_id"));
                    Singlton.getInstance(VehicleLogic.class).updateCarArchive(currCar);
                    break;
                default:
                    break;
            }
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // 解除绑定
    // ---------------------------------------------------------------------------------------------------------------
    private void setUnregister() {
        // Same single-dialog rule as the other NormalDialogs.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new NormalDialog(this, null, getString(R.string.unregister_golobox_remind), getString(R.string.confirm),
                getString(R.string.gre_cancel));
        dialog.setClickItemListen(new NormalDialog.OnClickItemListen() {

            @Override
            public void rightClick() {
                dialog.dismiss();
            }

            @Override
            public void leftClick() {
                dialog.dismiss();
                // Shown while the archive is deleted. It is not dismissed in this method.
                GoloProgressDialog.showProgressDialog(context, getString(com.renvenix.golo3.map.R.string.string_sending));
                // Deletes the current car's archive with flag "1", then closes every instance of
                // this activity through the activity manager.
                Singlton.getInstance(VehicleLogic.class).deleteCarArchive(currCar.getMine_car_id(), "1") ;
                GoloActivityManager.create().finishActivity(ConnectorManagerActivity.class);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the settings task so no callback reaches this destroyed activity.
        if (wifiSettingTask != null) {
            wifiSettingTask.destroy();
            wifiSettingTask = null;
        }
        // VehicleLogic is a shared instance, so the listener must be removed, or it would keep
        // this activity and call into dead views.
        if(vehicleLogic != null){
        	vehicleLogic.deleteEventListener(vehicleLogicListener);
        }
        super.onDestroy();
    }

    /**
     * 旧版本检查是否有新版本升级回调接口方法
     * 
     * @param hasNewVersion
     */
    @Override
    protected void onDownloadVersionQueried(boolean hasNewVersion) {
        // Callback from DownloadVersionActivity. It toggles the same rows and hint as updateUI,
        // from a yes or no answer alone.
        if (hasNewVersion) {
            // 有新版本
            nvpvConnectorNewVersion.setVisibility(View.VISIBLE);
            nvpvConnectorNewPublishedDate.setVisibility(View.VISIBLE);
            btnConnectorUpdatePromptly.setVisibility(View.VISIBLE);

            txtIsNewestVersionHint.setVisibility(View.GONE);

        } else {
            // 没有新版本更新
            nvpvConnectorNewVersion.setVisibility(View.GONE);
            nvpvConnectorNewPublishedDate.setVisibility(View.GONE);
            btnConnectorUpdatePromptly.setVisibility(View.GONE);
            txtIsNewestVersionHint.setVisibility(View.VISIBLE);
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // 升级
    // ---------------------------------------------------------------------------------------------------------------
    private void updateConnectorPromptly() {
        // Stops before any Bluetooth or download work when checkminidiagApk returns false.
        boolean Version = DiagnoseProcessManager.checkminidiagApk(this);
        if (!Version) {
            return;
        }
        // 蓝牙未连接当前盒子时，打开设备列表
        if ("".equals(BluetoothUtils.curAddress) || !BluetoothUtils.curAddressName.contains(currCar.getSerial_no())) {
            // With no current Bluetooth address, or a device name that does not contain this
            // serial, the user is sent to pick the device instead.
            startActivity(new Intent(context, DeviceListActivity.class));
        } else {
            // If the downloaded version equals the server's newest and DOWNLOAD.bin still exists,
            // that file is uploaded again without downloading.
            String downloadedVersion = ConnectorTool.getDownloadedVersion(currCar.getSerial_no());// 已经下载过的版本
            String serverVersion = connectorVersion.getNewVersionNo();
            if (downloadedVersion != null && downloadedVersion.equals(serverVersion)) {// 版本没有改变
                // 检测有没有downloadBIN
                File file = new File(String.format("%s/download_bin/DOWNLOAD.bin",
                        ConnectorManagerInterface.getDownloadPath(currCar.getSerial_no())));

                if (file.exists()) {
                    GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
                    ConnectorTool.uploadDownloadBIN(this, currCar.getSerial_no(), downloadedVersion);
                    return;
                }

            }
            // Otherwise, for a new version or a missing file, the progress dialog opens, Bluetooth
            // is closed for type 5 boxes, and a fresh download starts.
            GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
            closeBluetooth();
            // The effective current version, or the old version when none is set, is sent as
            // clientVersionNo.
            String currentVersion = connectorVersion.getCurrentVersionNo();
            if (CommonUtils.isEmpty(currentVersion)) {
                currentVersion = connectorVersion.getOldVersionNo();
            }
            downloadGoloM(currCar.getSerial_no(), currentVersion);
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // 升级
    // ---------------------------------------------------------------------------------------------------------------
    private class DownloadFileTask extends AsyncTask<File, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            GoloProgressDialog.showProgressDialog(ConnectorManagerActivity.this,
                    com.renvenix.golo3.map.R.string.string_loading);
        }

        @Override
        protected Boolean doInBackground(File... params) {
            // Creates the parent folder if needed, and returns false when it can neither be found
            // nor created.
            File downloadFile = params[0];
            File downloadDirectory = downloadFile.getParentFile();
            if (!downloadDirectory.exists() && !downloadDirectory.mkdirs()) {
                return false;
            }
            return saveDownloadFile(downloadFile);
        }

        /**
         * Copies the bundled asset into the target file in 1 KB chunks. It returns true only when
         * the whole copy finishes without IOException, and both streams are closed in finally.
         */
        private boolean saveDownloadFile(File downloadFile) {
            boolean result = false;
            InputStream in = null;
            FileOutputStream out = null;
            byte[] buffers = new byte[1024];
            try {
                in = getAssets().open("DOWNLOAD_GOLO1S_V16.32.bin");
                out = new FileOutputStream(downloadFile);
                int length = 0;
                while ((length = in.read(buffers)) != -1) {
                    out.write(buffers, 0, length);
                }
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Uploads only when the copy succeeded.
            if (result) {
                uploadDownloadFile();
            }
        }
    }

    /**
     * Uses DOWNLOAD.bin if it already exists. Otherwise the bundled asset is first copied there by
     * DownloadFileTask, whose onPostExecute uploads it.
     */
    private void upgradeDownloadFile() {
        boolean Version = DiagnoseProcessManager.checkminidiagApk(this);
        if (!Version) {
            return;
        }
        File file = new File(String.format("%s/download_bin/DOWNLOAD.bin", ConnectorManagerInterface
                .getDownloadPath(currCar.getSerial_no())));
        if (file.exists()) {
            GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
            uploadDownloadFile();
        } else {
            new DownloadFileTask().execute(file);
        }
    }

    private void uploadDownloadFile() {
        // Closes the Bluetooth chat connection before uploading, with the version taken from
        // Common.downloadVersion.
        BluetoothChatService.closeBluetoothConnection();
        ConnectorTool.uploadDownloadBIN(this, currCar.getSerial_no(), Common.downloadVersion);
    }

    private void closeBluetooth() {
        // Applies only to boxes whose serial analyses to type 5. It marks Bluetooth as off, turns
        // the adapter off and broadcasts "ConnectionStop".
        if (ConnectorTool.serialNumberAnalysis(currCar.getSerial_no()) == 5) {
            BluetoothChatService.isBlueToothOff = true;
            BluetoothAdapterUtils.getInstance().closeBluetooth();
            context.sendBroadcast(new Intent("ConnectionStop"));
        }
    }

    /**
     * 下载BIN文件
     * 
     * @param serialNo
     * @param versionNO
     * @param handler
     * @return
     */
    private boolean downloadGoloMConnectorDownloadBIN(String serialNo, String versionNO, Handler handler) {

        // Synchronous download meant for a worker thread. Every UI change goes through the
        // handler, and the result is true only after the MD5 check passes.
        Message msg = new Message();
        URL url;
        try {
            GoloLog.i("【下载Download.bin】");
            // Home and abroad hosts alike: their base is the app's setting (connector_service_path).
            url = new URL(ApplicationConfig.CONNECTOR_SERVICE_PATH + "/mobile/softCenter/goloSoftUpgrade.action"
                    + "?serialNo=" + serialNo + "&clientVersionNo=" + versionNO);
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 10 s to connect and 3 minutes to read, since the body is a whole firmware file.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(3 * 60 * 1000);
            try {
                // 设置获取方式
                conn.setRequestMethod("GET");
            } catch (ProtocolException e) {
                e.printStackTrace();
            }
            // 设置公共参数
            conn.setRequestProperty("Connection", "Keep-Alive");
            // Fixed request headers. No body is written although output is enabled.
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("content-type", "application/octet-stream");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // -1 means the server gave no length, which fails the check below, because progress
            // and completion both divide or compare against totalLen.
            int totalLen = conn.getContentLength();
            // 开始下载
            msg.what = START_DOWNLOAD;
            // START_DOWNLOAD is sent before the response is checked, so the progress dialog
            // appears even when the server refuses. The final DOWNLOAD_FAIL then closes it.
            handler.sendMessage(msg);
            // Accepts only HTTP 200, header code "0", a known length, and a version of at least
            // 12.0. The "sign" header holds a 32-character MD5 followed by the version. For
            // example, 32 hex characters then "12.5" gives MD5 = those characters and version
            // 12.5, which passes.
            if (conn != null
                    && conn.getResponseCode() == 200
                    && conn.getHeaderField("code") != null
                    && conn.getHeaderField("code").equals("0")
                    && totalLen != -1
                    && Double.valueOf(conn.getHeaderField("sign").substring(32).trim()) >= 12.0) {

                GoloLog.i("【文件的总长度】：" + totalLen);
                GoloLog.i("【文件的MD5值】：" + conn.getHeaderField("sign").substring(0, 32).trim());
                GoloLog.i("【文件的版本】：" + conn.getHeaderField("sign").substring(32).trim());
                GoloLog.i("【文件的CODE值】：" + conn.getHeaderField("code"));

                String path = String.format("%s/download_bin/DOWNLOAD.bin", ConnectorManagerInterface
                        .getDownloadPath(serialNo));
                File file = new File(path);
                // Any earlier DOWNLOAD.bin is deleted before a new download.
                if (file.exists()) {
                    file.delete();
                }

                // The stored download record is reset before writing, so an interrupted download
                // never looks complete.
                SharedPreferences sp = context.getSharedPreferences("downloadInfo", Activity.MODE_PRIVATE);

                sp.edit().putBoolean("downloadBINFlag", false).commit();
                sp.edit().putInt("totalLen", 0).commit();
                sp.edit().putString("version", null).commit();
                sp.edit().putString("MD5", null).commit();

                /* 保存文件信息 */
                String MD5 = new String(conn.getHeaderField("sign").substring(0, 32).trim());
                // The version is stored with a "V" prefix, while the success message below sends
                // it without one.
                String version = new String("V" + conn.getHeaderField("sign").substring(32).trim());

                // 4 KB read buffer, reused later to read the file back for the MD5 check.
                byte[] buffers = new byte[1024 * 4];

                int i = 0;
                int len = 0;
                InputStream in = null;
                FileOutputStream out = null;
                try {
                try {

                    in = conn.getInputStream();
                    File fileDir = new File(String.format("%s/download_bin", ConnectorManagerInterface
                            .getDownloadPath(serialNo)));
                    File filePath = new File(path);

                    // Creates the download_bin folder and file if missing, then opens the file for
                    // overwrite.
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    if (!filePath.exists()) {
                        filePath.createNewFile();
                    }
                    out = new FileOutputStream(filePath, false);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // The loop runs while Common.flag and downloadBL both hold, and ends at end of
                // stream.
                while (Common.flag) {
                    if (!downloadBL) {
                        break;
                    }
                    len = 0;
                    if (in != null) {
                        len = in.read(buffers, 0, buffers.length);
                    }
                    // A read of 0 or -1, or no input stream at all, ends the loop.
                    if (len <= 0) {// 文件读取完成
                        break;
                    }
                    GoloLog.i("【下载：" + len + "  " + "总长度：" + i + "】");

                    Message message = Message.obtain();
                    message.what = DOWNLOAD_PROGRESS;

                    Bundle data = new Bundle();
                    // Progress uses the bytes written before this chunk. For example, with
                    // totalLen 10000 and two 4096-byte chunks already written, i is 8192 and the
                    // message says 81%.
                    data.putInt("progress", (i * 100) / totalLen);

                    message.setData(data);

                    handler.sendMessage(message);

                    // Bytes are counted only when they were actually written, so i matches the
                    // file size.
                    if (out != null) {
                        out.write(buffers, 0, len);
                        i += len;
                    }

                }
                // Verification runs only if at least totalLen bytes were written. A short or
                // cancelled download skips it and falls through to the failure handling.
                if (totalLen <= i) {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                    File file1 = new File(path);
                    // The whole file is read back in chunks, and the chunk list and total length
                    // are passed to Tools.getFileContentMD5Str.
                    FileInputStream fis = new FileInputStream(file1);
                    int lenBuf = 0;
                    List<byte[]> byteArrayList = new ArrayList<byte[]>();
                    if (fis != null) {
                        while ((len = fis.read(buffers)) != -1) {// -1文件读取完成

                            byte[] mmm = new byte[len];
                            System.arraycopy(buffers, 0, mmm, 0, mmm.length);
                            byteArrayList.add(mmm);
                            lenBuf += len;
                        }
                        fis.close();
                    }
                    // 下载成功后验证MD5
                    if (Tools.getFileContentMD5Str(byteArrayList, lenBuf).equals(MD5)) {
                        // On an MD5 match, the length, MD5, "V" version and true are recorded, and
                        // DOWNLOAD_SUCC carries the bare version string.
                        Tools.putdSharedPreferencesData(context, totalLen, MD5, version, true);
                        GoloLog.e("【Download.bin文件下载成功】");
                        Message messageSucc = new Message();
                        messageSucc.what = DOWNLOAD_SUCC;
                        Bundle datasucc = new Bundle();
                        datasucc.putString("VersionNo", conn.getHeaderField("sign").substring(32).trim());
                        messageSucc.setData(datasucc);
                        handler.sendMessage(messageSucc);
                        return true;
                    } else {
                        // On a mismatch, the record is cleared with 0, null, null, false, the file
                        // is deleted, and DOWNLOAD_FAIL is sent.
                        Tools.putdSharedPreferencesData(context, 0, null, null, false);
                        file1.delete();
                        GoloLog.e("【Download.bin文件下载失败】");
                        Message messageFail = new Message();
                        messageFail.what = DOWNLOAD_FAIL;
                        handler.sendMessage(messageFail);
                        return false;
                    }
                }
                } finally {
                    // Closes the streams again on every path, including after an exception, and
                    // then disconnects.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    conn.disconnect();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A cancelled download (downloadBL false) ends without a failure toast. Every other
        // non-success path reports DOWNLOAD_FAIL here.
        if (downloadBL) {
            handler.sendEmptyMessage(DOWNLOAD_FAIL);
        }
        return false;
    }

    // -----------------------------------------------------------------------------------------------------------
    // 下载BIN文件逻辑
    // -----------------------------------------------------------------------------------------------------------
    /**
     * @param serialNo
     * @描述 在后台线程下载对应序列号的DOWNLOAD.bin文件
     */
    private void downloadGoloM(final String serialNo, final String versionNO) {
        // Clears any earlier cancel before the new download starts.
        downloadBL = true;
        // Created on the calling thread, the UI thread when called from a click, so handleMessage
        // can touch views while the worker thread only posts messages.
        final Handler downloadBINHandler = new Handler() {
            int currentProgress = 0;

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case DIS_MISSDIAG:
                        GoloProgressDialog.dismissProgressDialog(context);
                        break;

                    case START_DOWNLOAD:

                        // Swaps the spinner for the progress dialog. The views that progress
                        // messages use exist only after this.
                        GoloProgressDialog.dismissProgressDialog(context);
                        initDownDialog(context);
                        break;

                    case DOWNLOAD_SUCC:
                        // 下载完成
                        String newSoftVersion = msg.getData().getString("VersionNo");

                        // Fills the bar to 100%, closes it, and shows a spinner during the upload.
                        mProgressBar.setProgress(100);
                        progressText.setText("100%");
                        if (downloadDialog != null && downloadDialog.isShowing()) {
                            downloadDialog.dismiss();
                        }
                        GoloProgressDialog.showProgressDialog(context, null);
                        // Saving the version lets updateConnectorPromptly reuse the file later if
                        // the server still offers the same version.
                        ConnectorTool.saveDownloadedVersion(serialNo, newSoftVersion);
                        ConnectorTool.uploadDownloadBIN(connectorManager.context, serialNo, newSoftVersion);

                        break;
                    case DOWNLOAD_FAIL:
                        // Closes both dialogs and shows the load-failed toast.
                        GoloProgressDialog.dismissProgressDialog(context);
                        if (downloadDialog != null && downloadDialog.isShowing()) {
                            downloadDialog.dismiss();
                        }
                        Toast.makeText(context, R.string.load_data_failed, Toast.LENGTH_LONG).show();
                        break;
                    case DOWNLOAD_PROGRESS:
                        // 处理进度
                        currentProgress = msg.getData().getInt("progress");
                        mProgressBar.setProgress(currentProgress);
                        progressText.setText(currentProgress + "%");
                        break;
                }
                super.handleMessage(msg);
            }

        };

        // The download runs on a new plain thread. Its only link to the UI is downloadBINHandler.
        Thread downloadBINThread = new Thread(new Runnable() {
            @Override
            public void run() {
                downloadGoloMConnectorDownloadBIN(serialNo, versionNO, downloadBINHandler);
            }
        });
        downloadBINThread.start();
    }

    private void initDownDialog(Context context1) {
        Context mContext = context1;
        // A dialog already on screen is kept. This guards against START_DOWNLOAD arriving twice.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            return;
        }
        downloadDialog = new Dialog(mContext);
        // Consumes the first Back press, and with outside touch also disabled, the cancel button
        // is the only way to close the dialog.
        downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = LayoutInflater.from(mContext).inflate(R.layout.daig_download_car_config_dialog_layout, null);

        tvDialogTitle = (TextView) v.findViewById(R.id.tv_dialog_title);
        mProgressBar = (ProgressBar) v.findViewById(R.id.pb_dialog_download_progress);
        tvError = (TextView) v.findViewById(R.id.tv_dialog_error);
        progressText = (TextView) v.findViewById(R.id.tv_dialog_download_progress);
        btnDialogCancel = (Button) v.findViewById(R.id.btn_dialog_cancel);

        tvDialogTitle.setText(R.string.download_connector_downloadBIN);
        tvError.setText(R.string.load_data_failed);

        btnDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing downloadBL makes the worker's loop stop on its next pass and suppresses
                // the failure toast. Any partly written DOWNLOAD.bin is then deleted.
                downloadBL = false;
                downloadDialog.dismiss();
                String path = String.format("%s/download_bin/DOWNLOAD.bin", ConnectorManagerInterface
                        .getDownloadPath(currCar.getSerial_no()));
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        });

        downloadDialog.setContentView(v);
        downloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Width is divided before multiplying, for example 1085 / 10 * 9 = 972, slightly narrower
        // than the WiFi dialog's 976.
        int width = WindowUtils.getScreenWidthAndHeight()[0];
        WindowManager.LayoutParams params = downloadDialog.getWindow().getAttributes();
        params.width = width / 10 * 9;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        downloadDialog.getWindow().setAttributes(params);

        progressText.setText("0%");
        mProgressBar.setProgress(0);
        // Shown only while the activity is not finishing, since a dialog needs a live window.
        if (!((Activity) mContext).isFinishing() && !downloadDialog.isShowing()) {
            downloadDialog.show();
        }

    }
    // ---------------------------------------------------------------------------------------------------------------------------------
    // 车辆事件监听（WiFi、时区）
    // ---------------------------------------------------------------------------------------------------------------------------------
    private EventListener vehicleLogicListener = new EventListener() {
        @Override
        public void onEvent(Event<?> event) {
            // Handles only codes 55 and 17, and only status 1 of each. Other statuses are ignored.
            int commandCode = event.getCmdCode();
            // WIFI接口返回
            if (commandCode == 55) {
                int statuesCode = event.getStatusCode();
                switch (statuesCode) {
                    case 1:
                        // The result is the box's IP on the third-party network. A non-empty IP
                        // shows the stored name, while an empty one clears both labels.
                        String ip = (String) event.getResult();
                        if (!CommonUtils.isEmpty(ip)) {
                            wifi_name.setText(SharePreferenceUtils.getInstance().getThirdPartyWiFiName());
                            if (!CommonUtils.isEmpty(SharePreferenceUtils.getInstance().getThirdPartyWiFiName())) {
                                wifi_link.setText("已链接");
                            }
                            // Sets the timeout of the shared UDP socket to 30000 once the box is
                            // reachable by IP.
                            Singlton.getInstance(SocketUDP.class).setwifiSoTimeout(30000);
                        } else {
                            wifi_name.setText("");
                            wifi_link.setText("");
                        }
                        break;
                }
            } else if (commandCode == 17) {
                int statuesCode = event.getStatusCode();
                switch (statuesCode) {
                    case 1:
                        // 设置成功，更新本地时区及语言信息
                        /* 更新时区 */
                        if (timeZoneLogic == null) {
                            // TimeZoneLogic can still be null here if showTimeZone never ran, so
                            // it is fetched on demand.
                            timeZoneLogic = TimeZoneLogic.getInstance(ConnectorManagerActivity.this);
                        }
                        // Writes the pending pick from onActivityResult and the current language
                        // into TimeZoneLogic, then shows the joined name.
                        timeZoneLogic.updateTimeZone(currCar.getMine_car_id(), time_zone, area);
                        /* 更新语言 */
                        timeZoneLogic.updateLanCode(language);
                        txtTimeZoneName.setText(timeZoneName);
                        break;
                    default:
                        break;
                }
            }
        }
    };

}
