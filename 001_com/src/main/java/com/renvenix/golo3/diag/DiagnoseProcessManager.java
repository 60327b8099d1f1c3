/*
 * Runs a pre-diagnosis checklist for a vehicle and then launches diagnosis, either in a separate
 * diagnosis package or in this app's own screens. startDiag first checks the car, the connector
 * serial number and whether the diagnosis package is installed and recent enough. It then opens a
 * checklist dialog whose rows updateDiagProcess fills in a fixed chain: config file, then
 * Bluetooth (skipped for goloType 3), then network, then connector. Some results arrive later
 * through onEvent, onSuccess, onConnectStatus and onMessageReceive. Shared boolean flags record
 * each passed row; the OK button and isReady read them. One process-wide instance comes from
 * builder and is torn down by release.
 */
package com.renvenix.golo3.diag;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo.bluetooth.utils.BluetoothChatService;
import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.o2o.logic.OrderLogic;
import com.renvenix.golo3.car.bluetooth.activity.DeviceListActivity;
import com.renvenix.golo3.car.bluetooth.utils.BluetoothAdapterUtils;
import com.renvenix.golo3.car.bluetooth.utils.BluetoothUtils;
import com.renvenix.golo3.car.connector.activity.ConnectorActivateActivity;
import com.renvenix.golo3.car.vehicle.activity.InspectionProcessActicity;
import com.renvenix.golo3.car.vehicle.activity.VehicleAddNewCarsActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.http.SignUtils;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.config.interfaces.VehicleConfigInterface;
import com.renvenix.golo3.interfaces.car.connector.callback.SettingsCallBack;
import com.renvenix.golo3.interfaces.car.connector.interfaces.GoloWifiSettings;
import com.renvenix.golo3.interfaces.car.connector.model.GoloWiFiBean;
import com.renvenix.golo3.message.Event;
import com.renvenix.golo3.message.EventListener;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.setting.activity.FunctionIntroductionActivity;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.NetConnectUtil;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.VehicleConfigTools;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

import java.util.HashMap;
import java.util.Map;

import message.business.MessageParameters;
import message.model.ChatRoom;

import org.json.JSONObject;

/**
 * Implements several listener interfaces so that one object receives every result the checklist
 * waits on: handler events, suggestion-dialog buttons, Wi-Fi connector queries, row clicks,
 * download callbacks and order-balance messages.
 */
public class DiagnoseProcessManager extends EventListener implements DialogInterface.OnCancelListener, SuggestedDialog.DialogListener, SettingsCallBack,
        View.OnClickListener, ConfigFileDownloadFinishReceiver.DownloadFinishCallback, DiagSoftDownloadManager.MinidiagCallback, PropertyListener {
    /**
     * Serves both as the argument of getGoloHongbaoType and as the key read back from the price
     * map in event 104, so the two uses must stay the same string.
     */
    public static final String REMOTE_TYPE = "8";// 远程类型
    // 红包检查状态：1 正在检查，2 检查通过，3 检查失败
    private static final int DIAG_SETUP_CHECK_HONGBAO_STATE_CHECKING = 1;
    private static final int DIAG_SETUP_CHECK_HONGBAO_STATE_OK = 2;
    private static final int DIAG_SETUP_CHECK_HONGBAO_STATE_FAILED = 3;
    /**
     * Despite its name, this value is a check_setup id for updateDiagProcess, alongside the four
     * setup ids below. It does not collide with them because they use 1 to 4.
     */
    private static final int DIALOG_SUBMIT_BIN_HONGBAO = 6;// 红包服务检查项

    /**
     * currentState: 1 正在检查内容，2 符合要求的三个前置条件或者五个前置条件，3 不符合三个前置条件或者五个前置条件
     */
    private static final int DIAG_SETUP_CHECK_STATE_START = 1;
    /**
     * States passed as the second argument of updateDiagProcess. Values 4 and 5 are handled only
     * by the config-file row, and the Bluetooth, network and connector rows ignore them.
     */
    private static final int DIAG_SETUP_CHECK_STATE_OK = 2;
    private static final int DIAG_SETUP_CHECK_STATE_FAIL = 3;
    private static final int DIAG_SETUP_CHECK_STATE_CONFIG_FILE_CONFIG = 4;
    private static final int DIAG_SETUP_CHECK_STATE_CONFIG_FILE_REDOWNLOAD = 5;
    /**
     * 诊断前准备项说明 1 配置文件检查的类型 2 蓝牙开关检查的类型 3 网络开关检查的类型 4 连接器检查的类型
     */
    private static final int DIAG_SETUP_CHECK_CONFIG_FILE = 1;
    /**
     * Setup ids passed as the first argument of updateDiagProcess. Each id selects one checklist
     * row and its flag.
     */
    private static final int DIAG_SETUP_CHECK_BLUETOOTH_SWITCH = 2;
    private static final int DIAG_SETUP_CHECK_NETWORK_SWITCH = 3;
    private static final int DIAG_SETUP_CHECK_GOLO_CONNECTED = 4;
    /**
     * 重新进入检测的弹出框提醒： 1 添加车型，2 激活连接器，3 生成配置文件，4 重新下载配置文件，5 WiFi设置
     */
    private static final int DIALOG_SUBMIT_BTN_ADD_CAR = 1;
    /**
     * These ids are passed to SuggestedDialog.setSubmitButton and come back through onSumit, so a
     * new button needs a matching case there.
     */
    private static final int DIALOG_SUBMIT_BTN_ACTIVE_GOLO = 2;
    private static final int DIALOG_SUBMIT_BTN_CONFIG_FILE_CONFIG = 3;
    private static final int DIALOG_SUBMIT_BTN_CONFIG_FILE_REDOWNLOAD = 4;
    private static final int DIALOG_SUBMIT_BTN_WIFI_SETTINGS = 5;
    /**
     * 红包服务状态
     */
    private static final int HONGBAO_TOTAL_SUCCESS = 0;
    private static final int HONGBAO_TOTAL_FAILED = 1;
    private static final int HONGBAO_REMOTE_COAST_SUCC = 2;
    private static final int HONGBAO_REMOTE_COAST_FAILED = 3;

    /**
     * The checklist AlertDialog built by showProcessDiagDialog. A previous one is dismissed and
     * replaced each time that method runs.
     */
    private Dialog dialog;
    /**
     * At most one instance-owned suggestion dialog (add car or activate connector) is kept here.
     * The old one is dismissed before a new one is created, so repeated startDiag calls do not
     * stack dialogs.
     */
    private SuggestedDialog diagDialog = null;
    /**
     * A null value means "use the current car". hasCar fills it from VehicleLogic, and onCallback
     * relies on this by passing null.
     */
    private CarCord carCord;
    /**
     * Mode read by startDiag, enterDiag and the launch methods: 0 skips the config-file row, 1
     * adds the remote-cost query and request, and 0, 2, 4 and 5 pick different targets in
     * enterDiag.
     */
    private int mode;
    private Context context;
    private DiagnoseProcessHandler diagnoseProcessHandler;
    /**
     * Set only when the connector row reaches OK and cleared when that row restarts.
     * onConnectStatus uses it so a late status of 1000 does not override an OK result.
     */
    private boolean enabledGolo;
    /**
     * 是否开启了远程，混合诊断的红包服务
     */
    private boolean enabledHongbao;
    /**
     * 是否有车型配置文件 是否开启了蓝牙 是否开启了网络 是否连接了连接器
     **/
    private boolean hasConfigFile, enabledNetwork, enabledBluetooth;
    /**
     * Filled only when startDiag finds a local config file, meaning the status is neither 1 nor 2.
     * Otherwise it keeps its previous value or null, and the launch methods then pass "null" or
     * "null/" as the path.
     */
    private String configFilePath = null;
    /**
     * Process-wide instance handed out by builder and cleared by release.
     */
    private static DiagnoseProcessManager instance;
    private String check_id;
    private OrderLogic orderLogic;
    /**
     * Becomes true once event 104 yields a parsable price. startDiag then stops requesting the
     * price again for mode 1.
     */
    private boolean coastHongbao = false;
    /**
     * 红包的相关组件
     */
    private TextView goloLableHongbao;
    private TextView goloHongbaoTips;
    private TextView goloValueHongbao;
    private RelativeLayout hongbaoLayout;
    /**
     * The balance reported in onMessageReceive. It is compared against remoteCost, which starts at
     * 2 and is replaced or reset to 0 by event 104.
     */
    private double redAccount = 0;
    // 远程费用
    private double remoteCost = 2;
    /**
     * The chat fields below are set together by setChatRoom and read only by enterDiag for mode 4.
     */
    public String roster;
    public String speakId;
    public String speakName;
    /**
     * Passed as the technician argument of submitRemoteRequest when the OK button is pressed in
     * mode 1. It stays empty unless setTech_id is called.
     */
    private String tech_id = "";

    /**
     * Performs the Wi-Fi connector query for goloType 3. cancelDiagnose destroys it and sets it to
     * null, and checkGoloState recreates it on demand.
     */
    private GoloWifiSettings wifiSettingTask;

    /**
     * 车型配置文件下载完成的接收器
     */
    private ConfigFileDownloadFinishReceiver downloadFinishReceiver;

    /**
     * Delegates with a null car, so the car is resolved later by hasCar.
     */
    public DiagnoseProcessManager(Context context) {
        this(context, null);
    }

    public DiagnoseProcessManager(Context context, CarCord carCord) {
        super();
        this.context = context;
        // Shares the singleton handler. The listener registration means events with codes 102,
        // 101, 103 and 104 reach onEvent, though only 102, 103 and 104 are handled there.
        diagnoseProcessHandler = Singlton.getInstance(DiagnoseProcessHandler.class);
        diagnoseProcessHandler.addEventListener(this, new int[] { 102, 101, 103, 104 });
        if (orderLogic == null) {
            orderLogic = new OrderLogic(context);
        }
        // Messages with key 3 from the order logic reach onMessageReceive, where the remote-cost
        // balance is checked.
        orderLogic.addListener(this, new int[] { 3 });

        // Passes this object as the SettingsCallBack, so query results return through onSuccess
        // and onConnectStatus. The value 10000 is handed on unchanged.
        wifiSettingTask = new GoloWifiSettings(this, 10000);
    }

    /**
     * Entry point of the checklist. Each failing precondition (no car, no serial, missing or old
     * package) shows a prompt or starts a download and ends the run there. Only when all pass does
     * the dialog open and the row chain begin.
     */
    public void startDiag(CarCord car, int mode) {
        // The cast means the context must be an Activity. A finishing activity is skipped so that
        // no dialog is attached to a closing window.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }

        this.carCord = car;
        this.mode = mode;
        // A new run clears the restart flag that row clicks and callback may have set.
        this.isRestart = false;
        GoloLog.d("golo", "setup 1  check has vehicle.");
        if (!hasCar()) {
            showAddCarDialog();
        } else {
            GoloLog.d("golo", "setup 2  check active connector.");
            if (CommonUtils.isEmpty(carCord.getSerial_no())) {
                showActivegoloDialog();
            } else {
                // goloType is derived from the serial and selects the Bluetooth or Wi-Fi (type 3)
                // path in every later step.
                goloType = DiagnoseUtils.getGoloType(carCord.getSerial_no());
                GoloLog.d("golo", "setup 3  check installed minidiag.");
                // The version stays 0 when the package is absent. Any positive required version
                // then also counts as outdated, but the install check below catches that case
                // first.
                int version = 0;
                try {
                    PackageManager manager = context.getPackageManager();
                    PackageInfo info = manager.getPackageInfo("com.renvenix.minidiag", 0);
                    version = info.versionCode;
                } catch (PackageManager.NameNotFoundException ex) {
                    ex.printStackTrace();
                }
                // A missing package starts a download with this object as callback, and no dialog
                // is shown. onCallback later reruns startDiag when mode is not 0.
                if (!CommonUtils.isInstall(context, "com.renvenix.minidiag")) {
                    DiagSoftDownloadManager manager = new DiagSoftDownloadManager(context, null, this);
                    manager.startDownload(ApplicationConfig.MINIDIAG_APP_ID, R.string.remote_diag_lack_package);
                } else if (ApplicationConfig.MINIDIAG_VERSION > version) {
                    DiagSoftDownloadManager manager = new DiagSoftDownloadManager(context, null, this);
                    manager.startDownload(ApplicationConfig.MINIDIAG_APP_ID, R.string.remote_minidiag_package);
                } else {
                    // The dialog must exist before any row update, because the setters only touch
                    // views fetched in showProcessDiagDialog and skip them while those views are
                    // null.
                    showProcessDiagDialog();
                    // 远程诊断
                    if (mode == 1) {
                        if (!coastHongbao) {
                            diagnoseProcessHandler.getGoloHongbaoType(REMOTE_TYPE);
                        }
                    }
                    // Mode 0 never checks the config file. It jumps straight to the OK state
                    // below, and setConfigINIView hides that row.
                    if (mode != 0) {
                        // 检查配置文件
                        updateDiagProcess(DIAG_SETUP_CHECK_CONFIG_FILE, DIAG_SETUP_CHECK_STATE_START);
                        GoloLog.d("golo", "setup 4  check Vehicle Config File exist.");
                        // Statuses 1 and 2 mean the file must be checked against the server. The
                        // early return leaves the config row "checking" until event 102 continues
                        // the chain.
                        int status = DiagnoseUtils.queryVehicleConfigFile(carCord.getSerial_no());
                        if (status == 1 || status == 2) {
                            // 异步查询是否有配置文件
                            if (carCord != null) {
                                diagnoseProcessHandler.getConfigedINIInfo(carCord.getSerial_no());
                            }
                            return;
                        } else {
                            // Any other status means a usable local file, whose path is later
                            // given to the diagnosis package.
                            configFilePath = DiagnoseUtils.queryVehicleConfigFilePath(carCord.getSerial_no());
                        }
                    }
                    GoloLog.d("golo", "setup 5 check golo type." + goloType);
                    // Marking the config row OK also sets hasConfigFile and triggers the Bluetooth
                    // or network and connector checks inside updateDiagProcess.
                    updateDiagProcess(DIAG_SETUP_CHECK_CONFIG_FILE, DIAG_SETUP_CHECK_STATE_OK);
                }
            }
        }
    }

    /**
     * Stores allDiagType before starting, because startMiniDiagForService adds it to the bundle
     * only for mode 5.
     */
    public void startDiag(Context context, CarCord carCord, int mode, int allDiagType) {
        mAllDiagType = allDiagType;
        startDiag(context, carCord, mode);

    }

    /**
     * Replaces the stored context. builder keeps the first context it was given, so callers pass
     * the current activity here.
     */
    public void startDiag(Context context, CarCord carCord, int mode) {
        this.context = context;
        startDiag(carCord, mode);
    }

    /**
     * Opens the diagnosis target for the current mode. It runs after the OK button shows
     * "continue", or after event 103 succeeds in mode 1.
     */
    private void enterDiag() {
        if (mode == 0) {

            Intent intent = new Intent(context, InspectionProcessActicity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("start_diag", true);
            bundle.putString("check_id", check_id);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if (mode == 2) {
            Intent intent = new Intent(context, InspectionProcessActicity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("start_diag", true);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if (mode == 5) {// 远车检测
            Intent intent = new Intent(context, InspectionProcessActicity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("start_diag", true);
            bundle.putString("check_id", check_id);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if (mode == 4) {
            // 远车诊断
            Intent intent = new Intent(GoloApplication.context, MessageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ChatRoom chatRoom = new ChatRoom(speakId, speakName, MessageParameters.Type.single);
            intent.putExtra("ChatRoom", chatRoom);
            intent.putExtra("Conversation", "Conversation");
            intent.putExtra("Roles", roster);
            intent.putExtra("start_remote", true);
            GoloApplication.context.startActivity(intent);
        } else {
            // Modes not listed above, including 1, only broadcast "BluetoothConnected" and leave
            // the next step to its receivers.
            context.sendBroadcast((new Intent("BluetoothConnected")));
        }
    }

    /**
     * Resolves the car once and caches it in carCord, so later steps of the same run use the same
     * car even if the current car changes.
     */
    private boolean hasCar() {
        if (carCord == null) {
            // 没有指定车辆时取当前车辆
            VehicleLogic logic = Singlton.getInstance(VehicleLogic.class);
            if (logic != null) {
                carCord = logic.getCurrentCarCord();
            }
        }
        return (carCord != null);
    }

    /**
     * Handles the asynchronous handler results. 102 continues the config-file row, 103 finishes a
     * mode-1 remote request, and 104 delivers the remote price.
     */
    @Override
    public void onEvent(Event<?> event) {
        int cmdCode = event.getCmdCode();
        int statusCode = event.getStatusCode();
        switch (cmdCode) {
        case 102:
            ConfigINIBean resulet = (ConfigINIBean) event.getResult();
            if (statusCode == 0) {
                // Example: a car name "EOBD2" or a search id of "0" or "0x0000" gives status 1
                // (generate config). Any other id gives status 2 (redownload). Both leave
                // hasConfigFile false, so the OK button reads "retry".
                if ("EOBD2".equals(resulet.getCar_name()) || "0x0000".equalsIgnoreCase(resulet.getSearch_id())
                        || "0".equalsIgnoreCase(resulet.getSearch_id())) {
                    configFileStatus = 1;
                    updateDiagProcess(DIAG_SETUP_CHECK_CONFIG_FILE, DIAG_SETUP_CHECK_STATE_CONFIG_FILE_CONFIG);
                } else {
                    configFileStatus = 2;
                    updateDiagProcess(DIAG_SETUP_CHECK_CONFIG_FILE, DIAG_SETUP_CHECK_STATE_CONFIG_FILE_REDOWNLOAD);
                }
            } else {
                // The result object is also read on failure, to log its error code. The row then
                // shows the server-check failure text and the chain continues.
                int errorCode = resulet.getCode();
                GoloLog.d("golo", "setup 3  check Vehicle Config INI fial. errorCode" + errorCode);
                updateDiagProcess(DIAG_SETUP_CHECK_CONFIG_FILE, DIAG_SETUP_CHECK_STATE_FAIL);
            }
            break;
        // Only after the remote request succeeds does diagnosis open and the Wi-Fi query stop. On
        // failure the toast asks the user to retry.
        case 103:
            if (statusCode == 0) {
                enterDiag();
                wifiSettingTask.stop();
            } else {
                Toast.makeText(context, "提交远程消费金额失败，请重试。", 0).show();
            }
            break;
        // Example: a map with "8" mapped to "3.5" sets remoteCost to 3.5 and coastHongbao to true.
        // A missing key keeps the old cost, while an unparsable value or a failed status resets
        // the cost to 0.
        case 104:
            if (statusCode == 0) {
                HashMap<String, String> maps = (HashMap<String, String>) event.getResult();
                if (maps != null && maps.containsKey(REMOTE_TYPE)) {
                    try {
                        if (!StringUtils.isEmpty(maps.get(REMOTE_TYPE))) {
                            remoteCost = Double.parseDouble(maps.get(REMOTE_TYPE));
                            coastHongbao = true;
                        }
                    } catch (Exception e) {
                        remoteCost = 0;
                        coastHongbao = false;
                    }
                }
            } else {
                remoteCost = 0;
                coastHongbao = false;
            }

            // The tip is rebuilt after every 104 event, including failures, so a failed query
            // shows a cost of 0.0. The tip view may be null if the dialog is not shown.
            String str = String.format(context.getResources().getString(R.string.diag_process_hongbao_tips), remoteCost + "");
            if (goloHongbaoTips != null) {
                goloHongbaoTips.setText(Utils.getColorSpannBuilder(context.getResources().getColor(R.color.car_zoom_two), str,
                        StringUtils.getPriceWithMoneySymbol(remoteCost + "")));
            }
            break;
        default:
            break;
        }
    }

    public void cancelDiag() {
    }

    /**
     * 弹出提示添加车型对话框
     */
    private void showAddCarDialog() {
        // Starts a fresh suggestion dialog. Its submit id 1 sends onSumit to the add-car screen,
        // and setCancelable(false) makes the user choose a button.
        if (diagDialog != null) {
            diagDialog.dismiss();
            diagDialog = null;
        }
        diagDialog = new SuggestedDialog(context, this);
        diagDialog.setOnCancelListener(this);// 设置取消事件
        diagDialog.setCancelable(false);
        diagDialog.show();
        diagDialog.setCancelButton(R.string.vehicle_later_add);
        diagDialog.setSubmitButton(R.string.vehicle_immediately_add, 1);
        diagDialog.setTitle(R.string.vehicle_user_no_car);
    }

    /**
     * 弹出提示激活连接器对话框
     */
    private void showActivegoloDialog() {
        // Same pattern as showAddCarDialog, with submit id 2 routing onSumit to the connector
        // activation screen.
        if (diagDialog != null) {
            diagDialog.dismiss();
            diagDialog = null;
        }
        diagDialog = new SuggestedDialog(context, this);
        diagDialog.setOnCancelListener(this);
        diagDialog.setCancelable(false);
        diagDialog.show();
        diagDialog.setCancelButton(R.string.connector_later_activation);
        diagDialog.setSubmitButton(R.string.connector_immediately_activation, 2);
        diagDialog.setTitle(R.string.connector_no_activation_messsag);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        GoloLog.d("golo", "do diagdialog onCancel");
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onCancel() {
    }

    /**
     * Dispatches suggestion-dialog submit buttons by the id given to setSubmitButton. Cases 3 and
     * 4 repeat the config-file actions of onClick, but without registering the download receiver.
     */
    @Override
    public void onSumit(int id) {
        switch (id) {
        case DIALOG_SUBMIT_BTN_ADD_CAR:
            context.startActivity(new Intent(context, VehicleAddNewCarsActivity.class));
            break;
        case DIALOG_SUBMIT_BTN_ACTIVE_GOLO:
            context.startActivity(new Intent(context, ConnectorActivateActivity.class));
            break;
        case DIALOG_SUBMIT_BTN_CONFIG_FILE_CONFIG:
            // 发出配置命名在广播。
            GoloProgressDialog.showProgressDialog(context, com.renvenix.golo3.map.R.string.string_sending);
            // Shows a sending progress dialog, then asks for the car's dynamic config to be
            // generated.
            VehicleConfigTools.prepareDynamicConfig(new VehicleConfigInterface(context), carCord);
            break;
        case DIALOG_SUBMIT_BTN_CONFIG_FILE_REDOWNLOAD:
            // 发出命令，重新下载配置文件质量包。
            GoloProgressDialog.showProgressDialog(context, com.renvenix.golo3.map.R.string.string_sending);
            VehicleConfigTools.downloadConfigSuccessFile(new VehicleConfigInterface(context), carCord.getSerial_no(), carCord.getAuto_code());
            break;
        case DIALOG_SUBMIT_BTN_WIFI_SETTINGS:
            // 连接连接器
            Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            context.startActivity(wifiSettingsIntent);
        default:
            break;
        }
    }

    /**
     * Answer to queryWiFiPassword. Only command 4 with error code 22 marks the connector row OK;
     * every other combination marks it failed.
     */
    @Override
    public void onSuccess(GoloWiFiBean result) {
        if (result.getCmdCode() == 4 && result.getErrorCode() == 22) {// 查询接口
            updateDiagProcess(DIAG_SETUP_CHECK_GOLO_CONNECTED, DIAG_SETUP_CHECK_STATE_OK);
        } else {
            updateDiagProcess(DIAG_SETUP_CHECK_GOLO_CONNECTED, DIAG_SETUP_CHECK_STATE_FAIL);
        }
    }

    /**
     * Status -1 always fails the connector row. Status 1000 fails it only while enabledGolo is
     * false, so it cannot undo an earlier OK.
     */
    @Override
    public void onConnectStatus(int status, String msg) {
        if (status == -1) {
            updateDiagProcess(DIAG_SETUP_CHECK_GOLO_CONNECTED, DIAG_SETUP_CHECK_STATE_FAIL);
        } else if (status == 1000 && !enabledGolo) {
            updateDiagProcess(DIAG_SETUP_CHECK_GOLO_CONNECTED, DIAG_SETUP_CHECK_STATE_FAIL);
        }
    }

    /**
     * 启动2.0诊断护照：MiniDiag
     */
    public void startMiniDiagForService(final int diagMode) {
        // Starts the diagnosis package's background service for the resolved car. Without a car it
        // only logs.
        if (hasCar()) {
            goloType = DiagnoseUtils.getGoloType(carCord.getSerial_no());
            // For goloType 5 the Bluetooth link is released first: the static flag is set, the
            // adapter is closed and a "ConnectionStop" broadcast is sent.
            if (goloType == 5) {
                BluetoothChatService.isBlueToothOff = true;
                BluetoothAdapterUtils.getInstance().closeBluetooth();
                context.sendBroadcast((new Intent("ConnectionStop")));
            }
            // The start is delayed by 3000 ms on a Handler bound to the calling thread's Looper,
            // so this method must run on a thread that has one, such as the UI thread.
            new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            ComponentName componetName = new ComponentName("com.renvenix.minidiag", "com.mibevik.expedition.util.DiagnoseService");
                            try {
                                Bundle b = new Bundle();
                                b.putString("SerialNokey", carCord.getSerial_no());
                                b.putString("BluetoothDeviceAddress", BluetoothUtils.curAddress);
                                b.putString("WhichUseType", "0");
                                // Types 1, 4 and 5 use connect type 100 with the Bluetooth
                                // address. All other types use 101.
                                if (goloType == 1 || goloType == 4 || goloType == 5) {
                                    b.putInt("diagConnectType", 100);
                                } else {
                                    b.putInt("diagConnectType", 101);
                                }
                                // The mode extra is added only for 0, 2 and 5. Other modes send no
                                // "mode" key, and only mode 5 carries allType.
                                if (mode == 0) {
                                    b.putInt("mode", 0);
                                } else if (mode == 2) {
                                    b.putInt("mode", 2);
                                } else if (mode == 5) {
                                    b.putInt("mode", 5);
                                    b.putInt("allType", mAllDiagType);
                                }
                                b.putInt("DownloadBinUpgrade", 0);
                                // Concatenating with "" turns a null OBD path into the string
                                // "null". Outside mode 0, file_path is configFilePath, which may
                                // be null.
                                if (mode == 0) {
                                    b.putString("obd_filepath", VehicleConfigTools.getOBDFilePath(carCord.getSerial_no()) + "");
                                    b.putString("file_path", VehicleConfigTools.getOBDFilePath(carCord.getSerial_no()) + "");
                                } else {
                                    b.putString("obd_filepath", VehicleConfigTools.getOBDFilePath(carCord.getSerial_no()) + "");
                                    b.putString("file_path", configFilePath);
                                }

                                GoloLog.e(DiagnoseProcessManager.class.getSimpleName(), "configFilePath" + configFilePath + "\nfile_path"
                                        + VehicleConfigTools.getOBDFilePath(carCord.getSerial_no()) + "");
                                b.putInt("unit", new SharePreferenceUtils(context, ApplicationConfig.getUserId()).getUnitStandards());
                                b.putInt("diagType", 100);
                                // A stored third-party IP has its first 12 characters removed
                                // before sending. A shorter value throws, and the outer catch then
                                // skips starting the service.
                                if (!CommonUtils.isEmpty(SharePreferenceUtils.getInstance().getThirdPartyWiFiIp())) {
                                    String tempIp = SharePreferenceUtils.getInstance().getThirdPartyWiFiIp();
                                    tempIp = tempIp.substring(12, tempIp.length());
                                    b.putString("ThirdPartyWiFiIp", tempIp);
                                } else {
                                    b.putString("ThirdPartyWiFiIp", "");
                                }
                                b.putString("userId", ApplicationConfig.getUserId());
                                intent.putExtras(b);
                                intent.setComponent(componetName);
                                context.startService(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 3000);
        } else {
            GoloLog.e(DiagnoseProcessManager.class.getSimpleName(), "carCord == null");
        }
    }

    /**
     * 启动1.0诊断护照：MiniDiag
     */
    public void startMinidiagForLocalDiag(int diagMode) {
        // Opens the diagnosis package's main activity for local diagnosis, with diagMode sent as
        // "obd".
        Intent intent = new Intent();
        ComponentName componetName = new ComponentName("com.renvenix.minidiag", "com.mibevik.expeditionphone.MainActivity");
        try {
            Bundle b = new Bundle();
            // The path always ends with "/". A null configFilePath therefore becomes "null/".
            b.putString("paths", configFilePath + "/");
            b.putString("CCKey", ApplicationConfig.getUserId());
            b.putString("SerialNokey", carCord.getSerial_no());
            b.putString("WhichUseType", "0");
            b.putString("Token", ApplicationConfig.getUserToken());
            // Bluetooth-type connectors (1, 4, 5) send the device address. All others send a WIFI
            // flag instead.
            if (goloType == 4 || goloType == 1 || goloType == 5) {
                b.putString("BluetoothDeviceAddress", BluetoothUtils.curAddress);
            } else {
                b.putBoolean("WIFI", true);
            }
            b.putInt("obd", diagMode);
            b.putBoolean("LocalDiag", true);
            b.putInt("unit", new SharePreferenceUtils(context, ApplicationConfig.getUserId()).getUnitStandards());
            if (!CommonUtils.isEmpty(SharePreferenceUtils.getInstance().getThirdPartyWiFiIp())) {
                b.putString("ThirdPartyWiFiIp", SharePreferenceUtils.getInstance().getThirdPartyWiFiIp());
            } else {
                b.putString("ThirdPartyWiFiIp", SharePreferenceUtils.getInstance().getThirdPartyWiFiIp());
            }
            b.putString("userId", ApplicationConfig.getUserId());
            intent.putExtras(b);
            intent.setComponent(componetName);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 远程诊断启动
     */
    public void startMinidiagForRemoteDiag(String ip, int port) {
        // Launches the same activity for remote diagnosis, adding the given ip and port and a
        // signed JSON identity block.
        Intent intent = new Intent();
        ComponentName componetName = new ComponentName("com.renvenix.minidiag", "com.mibevik.expeditionphone.MainActivity");
        try {
            Bundle b = new Bundle();
            // Example shape:
            // {"protocolVer":1,"data":{"identity":0,"deviceSN":serial,"userId":id,"appId":app,"sign":sig,"lan":lang,"ver":version}}.
            // JSONObject.put can throw JSONException, which the catch below swallows.
            JSONObject obj = new JSONObject();
            obj.put("protocolVer", 1);
            JSONObject data = new JSONObject();
            data.put("identity", 0);
            data.put("deviceSN", carCord.getSerial_no());
            data.put("userId", ApplicationConfig.getUserId());
            data.put("appId", ApplicationConfig.APP_ID);
            // The signature covers the same user, app, language and version values that are placed
            // in the JSON.
            String sign = getSign();
            data.put("sign", sign);
            data.put("lan", LanguageUtils.getLanguage());
            data.put("ver", getSoftVersion());
            obj.put("data", data);
            String jsonString = obj.toString();
            b.putString("paths", configFilePath + "/");
            b.putString("CCKey", ApplicationConfig.getUserId());
            b.putString("SerialNokey", carCord.getSerial_no());
            b.putString("WhichUseType", "0");
            b.putString("Token", ApplicationConfig.getUserToken());
            b.putString("ip", ip);
            b.putInt("port", port);
            b.putBoolean("demo", false);
            if (goloType == 4 || goloType == 1 || goloType == 5) {
                b.putString("BluetoothDeviceAddress", BluetoothUtils.curAddress);
            } else {
                b.putBoolean("WIFI", true);
            }
            b.putInt("unit", new SharePreferenceUtils(context, ApplicationConfig.getUserId()).getUnitStandards());
            b.putString("jsonString", jsonString);
            b.putBoolean("LocalDiag", false);
            if (!CommonUtils.isEmpty(SharePreferenceUtils.getInstance().getThirdPartyWiFiIp())) {
                b.putString("ThirdPartyWiFiIp", SharePreferenceUtils.getInstance().getThirdPartyWiFiIp());
            } else {
                b.putString("ThirdPartyWiFiIp", SharePreferenceUtils.getInstance().getThirdPartyWiFiIp());
            }
            intent.putExtras(b);
            intent.setComponent(componetName);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this app's versionName, or null if the package lookup fails.
     */
    public String getSoftVersion() {
        PackageManager manager = context.getPackageManager();
        String versionName = null;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 远程诊断的签名获取
     */

    public String getSign() {
        // Signs a fixed action name together with the user id, app id, language and version, using
        // the user token as key through SignUtils.
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "userinfo.get_base_info");
        map.put("user_id", ApplicationConfig.getUserId());
        map.put("app_id", ApplicationConfig.APP_ID);
        map.put("lan", LanguageUtils.getLanguage());
        map.put("ver", getSoftVersion());
        return SignUtils.getSign(ApplicationConfig.getUserToken(), map);
    }

    /**
     * 停止诊断
     */
    public void stopDiag() {
        // Stops the diagnosis package's service by its explicit component name, matching the one
        // started in startMiniDiagForService.
        Intent intentCancel = new Intent();
        // 停止服务intent
        ComponentName cn = new ComponentName("com.renvenix.minidiag", "com.mibevik.expedition.util.DiagnoseService");
        intentCancel.setComponent(cn);
        context.stopService(intentCancel);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 弹出检查项目
     */
    public void showProcessDiagDialog() {
        // Builds the checklist dialog and caches every row view in fields, so updateDiagProcess
        // can change them. The previous dialog is dismissed only while the activity is alive.
        if (dialog != null && context != null && !((Activity) context).isFinishing()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // 一定要在show之后进行其他的操作
        dialog.show();
        // AlertDialog installs its own layout when first shown. The custom layout is therefore set
        // after show, and the views are looked up from the window afterwards.
        window.setContentView(R.layout.diag_process_dialog);
        configFileLabelView = (TextView) window.findViewById(R.id.diag_process_config_file_check_label);
        configFileValueView = (TextView) window.findViewById(R.id.diag_process_config_file_check_value);
        bluetoothLayout = (RelativeLayout) window.findViewById(R.id.diag_process_bluetooth_check_layout);
        bluetoothLabelView = (TextView) window.findViewById(R.id.diag_process_bluetooth_check_label);
        bluetoothValueView = (TextView) window.findViewById(R.id.diag_process_bluetooth_check_value);
        networkLabelView = (TextView) window.findViewById(R.id.diag_process_network_check_label);
        networkValueView = (TextView) window.findViewById(R.id.diag_process_network_check_value);
        goloLabelView = (TextView) window.findViewById(R.id.diag_process_connect_golo_check_label);
        goloValueView = (TextView) window.findViewById(R.id.diag_process_connect_golo_check_value);
        goloLableHongbao = (TextView) window.findViewById(R.id.diag_process_hongbao_check_label);
        goloValueHongbao = (TextView) window.findViewById(R.id.diag_process_hongbao_check_value);
        hongbaoLayout = (RelativeLayout) window.findViewById(R.id.diag_hongbao_golo_check_layout);
        goloHongbaoTips = (TextView) window.findViewById(R.id.diag_process_hongbao_text_tips);
        okBtn = (Button) window.findViewById(R.id.diag_process_btn_ok);
        Button cancelBtn = (Button) window.findViewById(R.id.diag_process_btn_cancel);
        // The OK button stays disabled until a connector or balance result re-enables it in
        // updateDiagProcess. Posting runs this after the button is attached.
        okBtn.post(new Runnable() {
            @Override
            public void run() {
                okBtn.setClickable(false);
                okBtn.setFocusable(false);
            }
        });

        // These value views route to onClick, which opens settings or config actions. Each one is
        // clickable only while its row shows a failure.
        configFileValueView.setOnClickListener(this);
        bluetoothValueView.setOnClickListener(this);
        networkValueView.setOnClickListener(this);
        goloValueView.setOnClickListener(this);

        // 检查项目显示
        if (goloType == 3) {
            // goloType 3 connects over Wi-Fi, so its Bluetooth row is hidden and the Bluetooth
            // flag is never required.
            bluetoothLayout.setVisibility(View.GONE);
        }
        // The balance row and its tip start hidden. Nothing in this code shows them again, even
        // though their texts are still updated.
        hongbaoLayout.setVisibility(View.GONE);
        goloHongbaoTips.setVisibility(View.GONE);
        if (mode == 0) {
            configFileLabelView.setVisibility(View.GONE);
            configFileValueView.setVisibility(View.GONE);
        } else {
            configFileLabelView.setVisibility(View.VISIBLE);
            configFileValueView.setVisibility(View.VISIBLE);
        }

        // The button's text decides the action. "retry" reruns startDiag, mode 1 submits the paid
        // remote request and waits for event 103, and any other mode enters diagnosis directly.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRestart = false;
                dialog.cancel();
                okBtn.setOnClickListener(null);
                // Comparing against the localized "retry" string works because updateDiagProcess
                // sets the text from that same resource.
                if (context.getResources().getString(R.string.retry).equals(String.valueOf(okBtn.getText()))) {
                    startDiag(carCord, mode);
                } else if (mode == 1) {
                    diagnoseProcessHandler.submitRemoteRequest(ApplicationConfig.getUserId(), tech_id, carCord.getSerial_no());
                } else {
                    enterDiag();
                    if (wifiSettingTask != null) {
                        wifiSettingTask.stop();
                    }
                }
                unregisterDownloadReceiver();
            }
        });
        // Cancel only closes the dialog and stops listening for config downloads. The row flags
        // keep their values.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                isRestart = false;
                if (mode == 1) {
                }
                unregisterDownloadReceiver();
            }
        });
        // Returning false lets the dialog still handle the back key itself. The receiver is
        // released only on the first key-down, not on repeats.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (mode == 1) {
                    }
                    unregisterDownloadReceiver();
                }
                isRestart = false;
                return false;
            }
        });
        // The balance value opens the function introduction screen with type "12".
        goloValueHongbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FunctionIntroductionActivity.class);
                intent.putExtra("type", "12");
                context.startActivity(intent);
            }
        });
    }

    /**
     * 取消注册车型配置文件下载完成的接收器
     */
    private synchronized void unregisterDownloadReceiver() {
        // Unregisters only when the receiver's own flag says it is registered, because Android
        // throws IllegalArgumentException for a receiver that is not registered. The reference is
        // dropped either way.
        if (downloadFinishReceiver != null) {
            if (downloadFinishReceiver.isRegister()) {
                context.unregisterReceiver(downloadFinishReceiver);
                downloadFinishReceiver.setRegister(false);
                downloadFinishReceiver = null;
            }

            downloadFinishReceiver = null;
        }
    }

    /**
     * 总共有四个检测项目，第一个： 1 初始化状态 2 已检测成功 3 检测失败 第二个： 1 初始化状态 2 已检测成功 3 检测失败 第三个： 1
     * 初始化状态 2 检测 第四个： 1 初始化状态 2 检测成功
     */
    private void updateDiagProcess(int check_setup, int state) {
        // Updates one row and, for non-start states, moves on to the next check. A START state
        // only shows "checking" and breaks, so the chain continues only when a final state
        // arrives.
        switch (check_setup) {
        case DIAG_SETUP_CHECK_CONFIG_FILE:
            // hasConfigFile is cleared here, so the OK button cannot say "continue" while the
            // config result is pending.
            if (state == DIAG_SETUP_CHECK_STATE_START) {// 正在检查
                setConfigINIView(R.string.golo_checking, R.drawable.diag_process_transparent_b, View.VISIBLE, false);
                hasConfigFile = false;
                break;
            } else if (state == DIAG_SETUP_CHECK_STATE_OK) {// 配置文件正确
                if (configFileLabelView != null) {
                    configFileLabelView.setText(R.string.diag_process_config_file);
                }
                setConfigINIView(R.string.empty_string, R.drawable.diag_process_ok_b, View.INVISIBLE, false);
                hasConfigFile = true;
            } else if (state == DIAG_SETUP_CHECK_STATE_CONFIG_FILE_CONFIG) {// 配置文件不存在
                if (configFileLabelView != null) {
                    configFileLabelView.setText(R.string.vehicle_no_config);
                }
                setConfigINIView(R.string.immediately_configuration, R.drawable.diag_process_fail_b, View.VISIBLE, true);
            } else if (state == DIAG_SETUP_CHECK_STATE_CONFIG_FILE_REDOWNLOAD) {// 配置文件没有正确下载
                if (configFileLabelView != null) {
                    configFileLabelView.setText(R.string.vehicle_config_file_no_download);
                }
                setConfigINIView(R.string.immediately_download, R.drawable.diag_process_fail_b, View.VISIBLE, true);
            } else if (state == DIAG_SETUP_CHECK_STATE_FAIL) {// 服务器检查出错
                setConfigINIView(R.string.checked_config_file_fail, R.drawable.diag_process_fail_b, View.VISIBLE, true);
            }
            // After any final config state, even a failure, the remaining checks still run. This
            // lets the user see every problem at once. goloType 3 skips straight to the network
            // row.
            if (goloType == 3) {
                updateDiagProcess(DIAG_SETUP_CHECK_NETWORK_SWITCH, DIAG_SETUP_CHECK_STATE_START);
                boolean wifiOpen = NetConnectUtil.isConnected(context);
                if (!wifiOpen) {// 网络状态检测
                    updateDiagProcess(DIAG_SETUP_CHECK_NETWORK_SWITCH, DIAG_SETUP_CHECK_STATE_FAIL);
                } else {
                    updateDiagProcess(DIAG_SETUP_CHECK_NETWORK_SWITCH, DIAG_SETUP_CHECK_STATE_OK);
                }
            } else {
                updateDiagProcess(DIAG_SETUP_CHECK_BLUETOOTH_SWITCH, DIAG_SETUP_CHECK_STATE_START);
                // A disabled adapter is asked to turn on. The row passes only if that request is
                // accepted, and otherwise it offers the settings link.
                BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();// 获取蓝牙状态，如果开启则直接进入下一步，关闭则打开并进入下一步。
                boolean isEnabled = ba.isEnabled();
                if (!isEnabled) {
                    isEnabled = ba.enable();
                }
                if (isEnabled) {
                    updateDiagProcess(DIAG_SETUP_CHECK_BLUETOOTH_SWITCH, DIAG_SETUP_CHECK_STATE_OK);
                } else {
                    updateDiagProcess(DIAG_SETUP_CHECK_BLUETOOTH_SWITCH, DIAG_SETUP_CHECK_STATE_FAIL);
                }
            }
            break;
        case DIAG_SETUP_CHECK_BLUETOOTH_SWITCH:
            if (state == DIAG_SETUP_CHECK_STATE_START) {// 正在检查
                setBluetoothView(R.string.golo_checking, R.drawable.diag_process_transparent_b, View.VISIBLE, false);
                enabledBluetooth = false;
                break;
            } else if (state == DIAG_SETUP_CHECK_STATE_OK) {// 蓝牙已开启
                if (bluetoothLabelView != null) {
                    bluetoothLabelView.setText(R.string.diag_process_bluetooth_switch);
                }
                setBluetoothView(R.string.empty_string, R.drawable.diag_process_ok_b, View.INVISIBLE, false);
                enabledBluetooth = true;
            } else if (state == DIAG_SETUP_CHECK_STATE_FAIL) {// 蓝牙关闭
                if (bluetoothLabelView != null) {
                    bluetoothLabelView.setText(R.string.bluetooth_switch_off);
                }
                setBluetoothView(com.renvenix.golo3.map.R.string.immediately_open, R.drawable.diag_process_fail_b, View.VISIBLE, true);
            }
            // After Bluetooth, the network row is checked and then the connector row is started
            // through checkGoloState.
            updateDiagProcess(DIAG_SETUP_CHECK_NETWORK_SWITCH, DIAG_SETUP_CHECK_STATE_START);
            boolean wifiOpen = NetConnectUtil.isConnected(context);
            if (!wifiOpen) {// 网络状态检测
                updateDiagProcess(DIAG_SETUP_CHECK_NETWORK_SWITCH, DIAG_SETUP_CHECK_STATE_FAIL);
            } else {
                updateDiagProcess(DIAG_SETUP_CHECK_NETWORK_SWITCH, DIAG_SETUP_CHECK_STATE_OK);
            }
            checkGoloState();
            break;

        case DIAG_SETUP_CHECK_NETWORK_SWITCH:
            if (state == DIAG_SETUP_CHECK_STATE_START) {// 正在检查
                setNetworkView(R.string.golo_checking, R.drawable.diag_process_transparent_b, View.VISIBLE, false);
                enabledNetwork = false;
                break;
            } else if (state == DIAG_SETUP_CHECK_STATE_OK) {// 网络已连接
                if (networkLabelView != null) {
                    networkLabelView.setText(R.string.diag_process_network);
                }
                setNetworkView(R.string.empty_string, R.drawable.diag_process_ok_b, View.INVISIBLE, false);
                enabledNetwork = true;
            } else if (state == DIAG_SETUP_CHECK_STATE_FAIL) {// 设置网络关闭
                if (networkLabelView != null) {
                    networkLabelView.setText(R.string.network_switch_off);
                }
                setNetworkView(com.renvenix.golo3.map.R.string.immediately_open, R.drawable.diag_process_fail_b, View.VISIBLE, true);
            }
            // Reached for both the goloType 3 path and the Bluetooth path, so the connector check
            // always follows the network result.
            checkGoloState();
            break;
        case DIAG_SETUP_CHECK_GOLO_CONNECTED:
            if (state == DIAG_SETUP_CHECK_STATE_START) {// 正在检查
                setConnectedGoloView(R.string.golo_checking, R.drawable.diag_process_transparent_b, View.VISIBLE, false);
                enabledGolo = false;
                break;
            } else if (state == DIAG_SETUP_CHECK_STATE_OK) {// 连接器已连接
                if (goloLabelView != null) {
                    goloLabelView.setText(R.string.diag_process_connect_golo);
                }
                setConnectedGoloView(R.string.empty_string, R.drawable.diag_process_ok_b, View.INVISIBLE, false);
                enabledGolo = true;
            } else if (state == DIAG_SETUP_CHECK_STATE_FAIL) {// 连接器连接没有成功
                // 加载显示。
                if (goloLabelView != null) {
                    goloLabelView.setText(R.string.mobile_no_connect_golo_connector);
                }
                setConnectedGoloView(R.string.immediately_connect, R.drawable.diag_process_fail_b, View.VISIBLE, true);
            }
            // The connector row is the last in the chain, so its final state enables the OK
            // button.
            if (okBtn != null) {
                okBtn.post(new Runnable() {
                    @Override
                    public void run() {
                        okBtn.setClickable(true);
                        okBtn.setFocusable(true);
                    }
                });
                okBtn.setBackgroundResource(com.renvenix.golo3.map.R.drawable.green_btn_bg);
                int resid = R.string.retry;
                // Example: config OK, network OK, connector OK, but Bluetooth off on a non-3 type
                // leaves "retry". The same setup on goloType 3 gives "continue".
                if (hasConfigFile && enabledNetwork && enabledGolo) {
                    if (goloType == 3) {
                        resid = R.string.continuting;
                    } else if (enabledBluetooth) {
                        resid = R.string.continuting;
                    }
                }
                okBtn.setText(resid);
            }
            break;
        // The balance row uses its own state values 1 to 3. Its final state also enables the OK
        // button.
        case DIALOG_SUBMIT_BIN_HONGBAO:
            if (state == DIAG_SETUP_CHECK_HONGBAO_STATE_CHECKING) {// 正在检查
                setHongbaoGoloView(R.string.golo_checking, R.drawable.diag_process_transparent_b, View.VISIBLE, false);
                enabledHongbao = false;
            } else if (state == DIAG_SETUP_CHECK_HONGBAO_STATE_OK) {// 红包余额足够
                setHongbaoGoloView(R.string.empty_string, R.drawable.diag_process_ok_b, View.INVISIBLE, false);
                enabledHongbao = true;
            } else if (state == DIAG_SETUP_CHECK_HONGBAO_STATE_FAILED) {// 红包余额不足或查询失败
                setHongbaoGoloView(R.string.diag_process_hongbao_check_value_text, R.drawable.diag_process_fail_b, View.VISIBLE, true);
                enabledHongbao = false;
            }
            if (okBtn != null) {
                okBtn.post(new Runnable() {
                    @Override
                    public void run() {
                        okBtn.setClickable(true);
                        okBtn.setFocusable(true);
                    }
                });
                okBtn.setBackgroundResource(com.renvenix.golo3.map.R.drawable.green_btn_bg);
                int resid = R.string.retry;
                // Same rule as the connector row, but a passed balance check is required as well.
                if (hasConfigFile && enabledNetwork && enabledGolo && enabledHongbao) {
                    if (goloType == 3) {
                        resid = R.string.continuting;
                    } else if (enabledBluetooth) {
                        resid = R.string.continuting;
                    }
                }
                okBtn.setText(resid);
            }
            break;
        default:
            break;
        }
    }

    private void checkGoloState() {
        // Starts the connector row and then resolves it. goloType 3 asks the Wi-Fi query, which
        // answers later through onSuccess or onConnectStatus. Other types compare the current
        // Bluetooth device immediately.
        updateDiagProcess(DIAG_SETUP_CHECK_GOLO_CONNECTED, DIAG_SETUP_CHECK_STATE_START);
        if (goloType == 3) {
            // 根据车型获取连接器的序列号。
            String curentSerial = carCord.getOld_serial_no();
            // Without Wi-Fi the row fails at once, but the query below is still sent and may later
            // change the result.
            boolean wifiOpen = NetConnectUtil.isWifiConnected(context);
            if (wifiOpen) {
                if (CommonUtils.isEmpty(curentSerial)) {
                    curentSerial = carCord.getSerial_no();
                }
            } else {
                updateDiagProcess(DIAG_SETUP_CHECK_GOLO_CONNECTED, DIAG_SETUP_CHECK_STATE_FAIL);
            }
            // 通过接口获取连接后名称。
            if (CommonUtils.isEmpty(curentSerial)) {
                curentSerial = carCord.getSerial_no();
            }
            // The task can be null after cancelDiagnose, so it is rebuilt here, and its callback
            // is reattached if missing.
            if (wifiSettingTask == null) {
                wifiSettingTask = new GoloWifiSettings(this, 10000);
            }
            if (wifiSettingTask.getSettingsCallBack() == null) {
                wifiSettingTask.setCallBack(this);
            }
            wifiSettingTask.queryWiFiPassword(curentSerial);
        } else {
            // An empty current address means no Bluetooth device is selected, so the connector row
            // fails.
            if (!"".equals(BluetoothUtils.curAddress)) {

                // Example: serial "123" matches a device named "X-123-A". Any name that does not
                // contain the serial fails.
                if (BluetoothUtils.curAddressName.contains(carCord.getSerial_no())) {
                    updateDiagProcess(DIAG_SETUP_CHECK_GOLO_CONNECTED, DIAG_SETUP_CHECK_STATE_OK);
                } else {
                    updateDiagProcess(DIAG_SETUP_CHECK_GOLO_CONNECTED, DIAG_SETUP_CHECK_STATE_FAIL);
                }

            } else {
                updateDiagProcess(DIAG_SETUP_CHECK_GOLO_CONNECTED, DIAG_SETUP_CHECK_STATE_FAIL);
            }
        }

    }

    /**
     * 设置配置文件写状态显示
     * 
     * @param textId
     *            显示的文本类型
     * @param drawableId
     *            显示的图标类型
     * @param vis
     *            是否可见
     * @param clickable
     *            是否可点击
     */
    private void setConfigINIView(int textId, int drawableId, int vis, boolean clickable) {
        // In mode 0 the value view is always hidden, whatever the arguments. Otherwise it sets the
        // text, visibility and clickability, and puts the status icon at the label's left.
        if (configFileValueView != null) {
            if (mode == 0) {
                configFileValueView.setVisibility(View.GONE);
            } else {
                configFileValueView.setText(textId);
                configFileValueView.setVisibility(vis);
                configFileValueView.setClickable(clickable);
                configFileValueView.setFocusable(clickable);
                Drawable drawable = context.getResources().getDrawable(drawableId);
                configFileLabelView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }
    }

    /**
     * 设置蓝牙状态显示
     * 
     * @param textId
     *            显示的文本类型
     * @param drawableId
     *            显示的图标类型
     * @param vis
     *            是否可见
     * @param clickable
     *            是否可点击
     */
    private void setBluetoothView(int textId, int drawableId, int vis, boolean clickable) {
        // Same pattern for the Bluetooth row. The null check skips updates when no dialog views
        // exist yet.
        if (bluetoothValueView != null) {
            bluetoothValueView.setText(textId);
            bluetoothValueView.setVisibility(vis);
            bluetoothValueView.setClickable(clickable);
            bluetoothValueView.setFocusable(clickable);

            Drawable drawable = context.getResources().getDrawable(drawableId);
            bluetoothLabelView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * 设置网络状态显示
     * 
     * @param textId
     *            显示的文本类型
     * @param drawableId
     *            显示的图标类型
     * @param vis
     *            是否可见
     * @param clickable
     *            是否可点击
     */
    private void setNetworkView(int textId, int drawableId, int vis, boolean clickable) {
        if (networkValueView != null) {
            networkValueView.setText(textId);
            networkValueView.setVisibility(vis);
            networkValueView.setClickable(clickable);
            networkValueView.setFocusable(clickable);

            Drawable drawable = context.getResources().getDrawable(drawableId);
            networkLabelView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * 设置远程消费状态显示
     * 
     * @param textId
     *            显示的文本类型
     * @param drawableId
     *            显示的图标类型
     * @param vis
     *            是否可见
     * @param clickable
     *            是否可点击
     */
    private void setHongbaoGoloView(int textId, int drawableId, int vis, boolean clickable) {
        if (goloValueHongbao != null) {
            goloValueHongbao.setText(textId);
            goloValueHongbao.setVisibility(vis);
            goloValueHongbao.setClickable(clickable);
            goloValueHongbao.setFocusable(clickable);

            Drawable drawable = context.getResources().getDrawable(drawableId);
            goloLableHongbao.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * 设置连接器连接状态显示
     * 
     * @param textId
     *            显示的文本类型
     * @param drawableId
     *            显示的图标类型
     * @param vis
     *            是否可见
     * @param clickable
     *            是否可点击
     */
    private void setConnectedGoloView(int textId, int drawableId, int vis, boolean clickable) {
        if (goloValueView != null) {
            goloValueView.setText(textId);
            goloValueView.setVisibility(vis);
            goloValueView.setClickable(clickable);
            goloValueView.setFocusable(clickable);

            Drawable drawable = context.getResources().getDrawable(drawableId);
            goloLabelView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * isRestart is set first and remains true after the settings and connection rows are clicked.
     * Callers can read it through isRestart() to decide on rerunning the checks.
     */
    @Override
    public void onClick(View v) {
        isRestart = true;
        switch (v.getId()) {
        case R.id.diag_process_config_file_check_value:
            // The action depends on configFileStatus from event 102: 1 generates a config and 2
            // redownloads it. Other values only close the dialog.
            if (configFileStatus == 1) {
                // 发出配置文件命名在广播
                GoloProgressDialog.showProgressDialog(context, com.renvenix.golo3.map.R.string.string_sending);
                VehicleConfigTools.prepareDynamicConfig(new VehicleConfigInterface(context), carCord);
            } else if (configFileStatus == 2) {
                // 发出配置文件重新下载
                GoloProgressDialog.showProgressDialog(context, com.renvenix.golo3.map.R.string.string_sending);
                VehicleConfigTools.downloadConfigSuccessFile(new VehicleConfigInterface(context), carCord.getSerial_no(), carCord.getAuto_code());
            }
            // The dialog closes and the receiver is registered, so a finished download can restart
            // the flow. This click alone does not count as a restart.
            isRestart = false;
            dialog.dismiss();
            registerDownloadReceiver();
            break;
        case R.id.diag_process_bluetooth_check_value:
            // 蓝牙打开
            Intent mIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            context.startActivity(mIntent);
            break;
        case R.id.diag_process_network_check_value:
            // 网络设置
            Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            context.startActivity(wifiSettingsIntent);
            break;
        case R.id.diag_process_connect_golo_check_value:
            // goloType 3 connects through Wi-Fi settings. Other types open the Bluetooth device
            // list.
            if (goloType == 3) {
                Intent inte = new Intent(Settings.ACTION_WIFI_SETTINGS);
                context.startActivity(inte);
            } else {
                // 连接蓝牙
                context.startActivity(new Intent(context, DeviceListActivity.class));
            }
            break;
        default:
            break;
        }
    }

    /**
     * 注册车型配置文件下载完成的接收器
     */
    private synchronized void registerDownloadReceiver() {
        // Reuses one receiver and registers it only once for "configfile_download_finish". Its
        // flag is kept in step with unregisterDownloadReceiver.
        if (downloadFinishReceiver == null) {
            downloadFinishReceiver = new ConfigFileDownloadFinishReceiver(this);
        }

        if (!downloadFinishReceiver.isRegister()) {
            context.registerReceiver(downloadFinishReceiver, new IntentFilter("configfile_download_finish"));
            downloadFinishReceiver.setRegister(true);
        }
    }

    public CarCord getCarCord() {
        return carCord;
    }

    /**
     * Double-checked creation of the shared instance. The context from the first call is kept, and
     * later callers change it only through the startDiag overloads.
     */
    public static DiagnoseProcessManager builder(Context context) {
        GoloLog.d("golo", "builder DiagnoseProcessManager before: " + instance);

        if (instance == null) {
            synchronized (DiagnoseProcessManager.class) {
                if (instance == null) {
                    instance = new DiagnoseProcessManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Tears down the shared instance, so the next builder call creates a new manager with fresh
     * listener registrations.
     */
    public static void release() {
        synchronized (DiagnoseProcessManager.class) {
            if (instance != null) {
                instance.cancelDiagnose();
                instance = null;
            }
        }
    }

    /**
     * Removes every registration made in the constructor and by the dialog: handler listener,
     * order listener, Wi-Fi task, download receiver and the checklist dialog.
     */
    private void cancelDiagnose() {
        if (diagnoseProcessHandler != null) {
            instance.diagnoseProcessHandler.cancel();
            diagnoseProcessHandler.deleteEventListener(this);
            diagnoseProcessHandler = null;
        }

        if (orderLogic != null) {
            orderLogic.closeRequest();
            orderLogic.removeListener(this);
            orderLogic = null;
        }

        // The Wi-Fi task is destroyed and set to null. checkGoloState rebuilds it if this object
        // is used again.
        wifiSettingTask.destroy();
        wifiSettingTask = null;

        unregisterDownloadReceiver();

        if (dialog != null && context != null && !((Activity) context).isFinishing()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    public String getCheck_id() {
        return check_id;
    }

    public void setCheck_id(String check_id) {
        this.check_id = check_id;
    }

    public int getGoloType() {
        return goloType;
    }

    public void setChatRoom(String speakId, String speakName, String roster) {
        this.speakId = speakId;
        this.speakName = speakName;
        this.roster = roster;
    }

    /**
     * Applies the same rule as the OK button's "continue" text, without the balance check.
     */
    public boolean isReady() {
        boolean isOk = false;
        if (hasConfigFile && enabledNetwork && enabledGolo) {
            if (goloType == 3) {
                isOk = true;
            } else if (enabledBluetooth) {
                isOk = true;
            }
        }

        return isOk;
    }

    /**
     * Set by row clicks and callback, and cleared by a new startDiag and by the dialog's buttons
     * and back key.
     */
    private boolean isRestart = false;

    public boolean isRestart() {
        return isRestart;
    }

    public void setRestart(boolean isRestart) {
        this.isRestart = isRestart;
    }

    /**
     * Static dialogs shared by the static helpers. A new one is created only if none exists or the
     * old one is no longer showing.
     */
    private static SuggestedDialog carsuggestedDialog;
    private TextView configFileLabelView, networkLabelView, goloLabelView, bluetoothLabelView;
    private TextView configFileValueView, networkValueView, goloValueView, bluetoothValueView;
    private RelativeLayout bluetoothLayout;
    /**
     * Stays 0 until the first event 102. With 0, clicking the config row only closes the dialog
     * and registers the receiver.
     */
    private int configFileStatus;// 配置文件的状态值：1 需要生成配置，2 需要重新下载
    /**
     * Set from the car serial by startDiag or startMiniDiagForService. It is read by every
     * connector-dependent branch.
     */
    private int goloType;

    private static SuggestedDialog carRegisterAddCarDialog;

    /**
     * Static add-car prompt that needs no manager instance. While one prompt is still showing,
     * later calls do nothing.
     */
    public static void showAddCarDialog(final Context context) {
        if (carsuggestedDialog == null || !carsuggestedDialog.isShowing()) {
            carsuggestedDialog = new SuggestedDialog(context, new SuggestedDialog.DialogListener() {
                @Override
                public void onSumit(int id) {
                    context.startActivity(new Intent(context, VehicleAddNewCarsActivity.class));
                }

                @Override
                public void onClose() {
                }

                @Override
                public void onCancel() {
                }
            });
            carsuggestedDialog.show();
            carsuggestedDialog.setCancelButton(R.string.vehicle_later_add);
            carsuggestedDialog.setSubmitButton(R.string.vehicle_immediately_add, DIALOG_SUBMIT_BTN_ADD_CAR);
            carsuggestedDialog.setTitle(R.string.vehicle_user_no_car_two);
        }
    }

    /**
     * Same guard as showAddCarDialog, with the registration-specific cancel and title texts.
     */
    public static void showRegisterAddCarDialog(final Context context) {
        if (carRegisterAddCarDialog == null || !carRegisterAddCarDialog.isShowing()) {
            carRegisterAddCarDialog = new SuggestedDialog(context, new SuggestedDialog.DialogListener() {
                @Override
                public void onSumit(int id) {
                    context.startActivity(new Intent(context, VehicleAddNewCarsActivity.class));
                }

                @Override
                public void onClose() {
                }

                @Override
                public void onCancel() {
                }
            });
            carRegisterAddCarDialog.show();
            carRegisterAddCarDialog.setCancelButton(R.string.register_add_car_cancle);
            carRegisterAddCarDialog.setSubmitButton(R.string.vehicle_immediately_add, DIALOG_SUBMIT_BTN_ADD_CAR);
            carRegisterAddCarDialog.setTitle(R.string.register_add_car_dialog);
        }
    }

    /**
     * Shows a connector activation prompt on every call, without a guard. A titleTextId of 0 or
     * less falls back to the default title.
     */
    public static void showActivegoloDialog(final Context context, int titleTextId) {
        SuggestedDialog dialog = new SuggestedDialog(context, new SuggestedDialog.DialogListener() {
            @Override
            public void onSumit(int id) {
                context.startActivity(new Intent(context, ConnectorActivateActivity.class));
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
        dialog.setCancelButton(R.string.connector_later_activation);
        dialog.setSubmitButton(R.string.connector_immediately_activation, 0);
        dialog.setTitle(titleTextId > 0 ? titleTextId : R.string.connector_no_activation_messsag);
    }

    /**
     * Starts the package download when it is missing and returns false. Unlike startDiag, it does
     * not check the installed version.
     */
    public static boolean checkminidiagApk(Context context) {
        boolean ishas = true;
        if (!CommonUtils.isInstall(context, "com.renvenix.minidiag")) {
            DiagSoftDownloadManager manager = new DiagSoftDownloadManager(context, null);
            manager.startDownload(ApplicationConfig.MINIDIAG_APP_ID, R.string.remote_diag_lack_package);
            ishas = false;
        }
        return ishas;
    }

    /**
     * Returns true only when VehicleLogic has a current car. With no car it shows the add-car
     * prompt, and with no VehicleLogic it returns false silently.
     */
    public static boolean hasCar(Context context) {
        boolean isOk = false;
        VehicleLogic logic = Singlton.getInstance(VehicleLogic.class);
        if (logic != null) {
            CarCord carCord = logic.getCurrentCarCord();
            if (carCord == null) {
                showAddCarDialog(context);
            } else {
                isOk = true;
            }
        }
        return isOk;
    }

    /**
     * Checks in order car, connector serial, then package, and stops at the first gap with its own
     * prompt. True means all three are present.
     */
    public static boolean checkCarAndConnectorAndminidiag(Context context) {
        boolean isOk = false;
        VehicleLogic logic = Singlton.getInstance(VehicleLogic.class);
        CarCord carCord = logic.getCurrentCarCord();
        if (carCord == null) {
            showAddCarDialog(context);
        } else if (CommonUtils.isEmpty(carCord.getSerial_no())) {
            showActivegoloDialog(context, 0);
        } else {
            isOk = checkminidiagApk(context);
        }

        return isOk;
    }

    /**
     * Reruns the whole checklist for the current car with a null car, so hasCar reloads it. Mode 0
     * never reruns here.
     */
    @Override
    public void onCallback() {
        if(mode!=0){
            startDiag(null, mode);
        }       
    }

    /**
     * Closes the checklist dialog if it is showing. Exceptions from dismissing are swallowed.
     */
    public void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Only marks that a restart is due. It does not rerun the checks itself.
     */
    @Override
    public void callback() {
        isRestart = true;
    }

    /**
     * Cached OK button of the current checklist dialog. It is replaced each time the dialog is
     * rebuilt.
     */
    private Button okBtn;
    /**
     * Set only by the four-argument startDiag. It is forwarded as allType for mode 5.
     */
    private int mAllDiagType;

    /**
     * Handles order-logic key 3, which carries a status and a balance. The balance check runs only
     * while the checklist tip view exists.
     */
    @Override
    public void onMessageReceive(Object sender, int key, Object... msg) {
        switch (key) {
        case 3:
            if (msg.length > 1) {
                if (msg[0].equals("succ")) {
                    if (goloHongbaoTips != null) {
                        redAccount = Double.parseDouble(String.valueOf(msg[1].toString()));
                        // Example: remoteCost 2 and a balance of 5 pass. A balance of 1.5 fails,
                        // and equal values pass.
                        if (remoteCost <= redAccount) {
                            updateDiagProcess(DIALOG_SUBMIT_BIN_HONGBAO, DIAG_SETUP_CHECK_HONGBAO_STATE_OK);
                        } else {
                            updateDiagProcess(DIALOG_SUBMIT_BIN_HONGBAO, DIAG_SETUP_CHECK_HONGBAO_STATE_FAILED);
                        }
                    }
                } else if (msg[0].equals("failed")) {
                    updateDiagProcess(DIALOG_SUBMIT_BIN_HONGBAO, DIAG_SETUP_CHECK_HONGBAO_STATE_FAILED);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Supplies the technician id used by the mode-1 remote request.
     */
    public void setTech_id(String tech_id) {
        this.tech_id = tech_id;
    }

}
