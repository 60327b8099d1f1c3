/*
 * Runs a vehicle check-up screen. On creation it requests a single location fix, obtains the
 * diagnose process manager and the current car record, registers receivers and starts a diagnosis
 * in the manager's mode. Progress and outcomes arrive as broadcasts to the inner receiver, which
 * updates the progress wheel and texts, stops the diagnosis on failure or completion, and passes
 * results to one of two upload methods. Each upload builds a CarReport, sends it, then opens the
 * result screen with counts, score and report link, saving the report JSON locally when the upload
 * fails. The fields isDiagnose, success, failed and fsize carry state between the receiver, the
 * upload callbacks and onDestroy.
 */
package com.renvenix.golo3.car.vehicle.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.bluetooth.utils.BluetoothUtils;
import com.renvenix.golo3.car.connector.activity.ConnectorManagerActivity;
import com.renvenix.golo3.car.localobd.activity.OBDMenuActivity;
import com.renvenix.golo3.car.vehicle.callback.DiagReportUtils;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.diag.DPUVersionReceiver;
import com.renvenix.golo3.diag.DiagnoseProcessManager;
import com.renvenix.golo3.diag.DiagnoseUtils;
import com.renvenix.golo3.diag.SuggestedDialog;
import com.renvenix.golo3.helper.service.DataStreamModel;
import com.renvenix.golo3.helper.service.FaultBean;
import com.renvenix.golo3.helper.service.FaultListBean;
import com.renvenix.golo3.helper.service.FaultModel;
import com.renvenix.golo3.helper.service.FaultSysBean;
import com.renvenix.golo3.helper.service.SptTroubleTest;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.report.interfaces.ReportInterface;
import com.renvenix.golo3.interfaces.car.report.model.UploadReportResult;
import com.renvenix.golo3.interfaces.favorite.model.report.CarReport;
import com.renvenix.golo3.map.Business.location.LocationSearch;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.manager.GoloMapListener;
import com.renvenix.golo3.map.manager.MapLocation;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.NormalDialog;
import com.renvenix.golo3.view.ProgressWheel;
import com.renvenix.golo3.view.ScanView;
import com.renvenix.oversea.golo3.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 体检过程的Activity
 */
public class InspectionProcessActicity extends BaseActivity {
    /**
     * Full class name, used as the tag for Log calls.
     */
    private static final String                      TAG              = InspectionProcessActicity.class.getName();
    private ProgressWheel                            processBar;
    private ImageView                                cancelView;
    private RelativeLayout                           scanLayout;
    private FrameLayout                              processFrameLayout;
    private LinearLayout                             processLayout;
    private TextView                                 processTip;
    private TextView                                 processText;
    private DiagnoseProcessManager                   diagnoseProcessManager = null;
    private MyBroadcastReceiver                      receiver;
    private CarCord                                  currCar;
    private ScanView                                 scanView;
    /**
     * success and failed count fault-clear outcomes and fsize counts faults; they are filled by
     * the receiver or by parsing results, and read by the upload callbacks when building the
     * result intent.
     */
    private int                                      success          = 0, failed = 0, fsize = 0;
    private PowerManager.WakeLock                    wakeLock;
    private DataStreamModel                          entry;
    private NormalDialog                             examDialog;
    /**
     * Registered in onCreate only when goloType is 1 or 4; onDestroy unregisters it under the same
     * test.
     */
    DPUVersionReceiver                               dpuVersionReceiver;
    /**
     * Mode passed to startMiniDiagForService; startDiag sets it only for modes 0, 2 and 5, so any
     * other mode reuses the previous value, which starts at 0.
     */
    int                                              diagMode         = 0;
    /**
     * Set true by startDiag and false by stopDiag; onDestroy stops the diagnosis only while it is
     * still true.
     */
    private boolean isDiagnose = true;// 表示是否进行体检
    private String                                   language;
    private CarReport                                reportBean;
    /**
     * Created on the first upload and destroyed in onDestroy.
     */
    private ReportInterface                          reportInterface  = null;

    /**
     * Boolean extra read in onNewIntent; when true, a new diagnosis is started on the existing
     * screen.
     */
    public static final String                       START_DIAG       = "start_diag";
    private MapLocation mapLocation;
    /**
     * Last location result, passed with the uploaded report; the reverse lookup fills its address
     * later, and it stays null if no location callback has arrived.
     */
    LocationResult mLocationResult;
    /**
     * Coordinates stay 0.0 until a location result with code 0 arrives; uploadReport sends them as
     * strings.
     */
    private double lon = 0.0;
    private double lat = 0.0;
    /**
     * Taken from the "check_id" extra; sent with each report except in mode 2, where a null check
     * id is used instead.
     */
    private String checkId;
    /**
     * Cleared at each startDiag and set from the URL in a successful upload response.
     */
    private String report_url;
    /**
     * Derived from the car serial number in onCreate; stays 0 when no car record is found.
     */
    private int goloType;

    /**
     * Order matters: initUI must run before setProcessBarProgress, which uses the progress wheel,
     * and the manager must exist before startDiag reads its mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the diagnosis runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle bundle = this.getIntent().getExtras();
        // Without extras checkId stays null and is sent as such.
        if(bundle != null){
            checkId = bundle.getString("check_id");
            Log.i(TAG, "checkId = " +checkId);
        }

        mapLocation = new MapLocation();
        // First location callback: on code 0 it stores the coordinates and starts a reverse
        // address lookup; in every case it stops location updates, so only one fix is used.
        mapLocation.setRequestLocationListener(new GoloMapListener.OnGoloMapLocationListener() {
            @Override
            public void onLocationResult(int code, LocationResult result) {
                mLocationResult = result;
                if (result != null && result.getCode() == 0) {
                    lat = result.getLclatlng().getLatitude();
                    lon = result.getLclatlng().getLongitude();
                    // The address lookup finishes later and writes into mLocationResult, so a
                    // report uploaded before it returns carries no address.
                    LocationSearch locationSearch = new LocationSearch();
                    locationSearch.requestLocation(getApplicationContext(), result.getLclatlng(), LanguageUtils.getLanguage(),
                            new LocationSearch.OnGetLocationResultListener() {
                                @Override
                                public void onGetLocationResult(LocationResult result) {
                                    if (result != null) {
                                        mLocationResult.setAddress(result.getAddress());
                                    }
                                }
                            });
                }
                // Stop after the first answer, whether or not it succeeded.
                if (mapLocation != null) {
                    mapLocation.locationStop();
                }
            }
        });

        mapLocation.requestLocation(InspectionProcessActicity.this);
        language = LanguageUtils.getLanguage();
        initUI();
        registerBroadcast();
        // Starts the wheel at 0% with the percent unit.
        setProcessBarProgress(0, false);
        diagnoseProcessManager = DiagnoseProcessManager.builder(InspectionProcessActicity.this);
        currCar = diagnoseProcessManager.getCarCord();
        // Falls back to VehicleLogic's current car when the manager has none; currCar can still be
        // null, in which case no DPU version receiver is registered.
        if (currCar == null) {
            VehicleLogic vehicleLogic = Singlton.getInstance(VehicleLogic.class);
            if (vehicleLogic != null) {
                currCar = vehicleLogic.getCurrentCarCord();
            }
        }
        if(currCar != null){

            goloType = DiagnoseUtils.getGoloType(currCar.getSerial_no());

            // The DPU version receiver is registered only for these two types; onDestroy mirrors
            // this test when unregistering.
            if (goloType == 1 || goloType == 4){
                dpuVersionReceiver = new DPUVersionReceiver(currCar.getSerial_no());
                registerReceiver(dpuVersionReceiver, new IntentFilter("com.golo3.action.DPU_Version"));
            }
        }

        // Diagnosis starts at once; a later START_DIAG intent or a retry from the exception dialog
        // calls startDiag again.
        startDiag();
    }


    /**
     * Inflates the check-up layout with its title, binds the views, sets the wheel's text size to
     * 25 and adds the scan animation to the frame layout.
     */
    private void initUI() {
        initView(R.string.self_detection, R.layout.car_insepction_process_layout, new int[0]);
        processLayout = (LinearLayout) findViewById(R.id.car_inspection_process_text_layout);
        processTip = (TextView) findViewById(R.id.car_inspection_process_tip);
        processText = (TextView) findViewById(R.id.car_inspection_process_text);
        cancelView = (ImageView) findViewById(R.id.car_inspection_process_cancel);
        cancelView.setOnClickListener(this);
        processBar = (ProgressWheel) findViewById(R.id.car_inspection_process_bar);
        processBar.setTextSize(25);
        scanLayout = (RelativeLayout) findViewById(R.id.car_inspection_process_in_car);
        processFrameLayout = (FrameLayout) findViewById(R.id.car_inspection_process_layout);
        initScanView(processFrameLayout);
    }

    /**
     * 初始化需要显示的图片
     * 
     * @param viewGroup
     */
    private void initScanView(ViewGroup viewGroup) {
        // Decodes four drawables and passes them in the order inner, line, outer, line back;
        // onDestroy recycles each one through the scan view getters.
        scanView = new ScanView(InspectionProcessActicity.this);
        Bitmap innerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scan_car_inner);
        Bitmap outerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scan_car_outer);
        Bitmap lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scan_rail);
        Bitmap lineBitmapBack = BitmapFactory.decodeResource(getResources(), R.drawable.scan_rail_back);
        scanView.setALLBitmap(innerBitmap, lineBitmap, outerBitmap, lineBitmapBack);
        viewGroup.addView(scanView);
    }

    /**
     * GONE swaps the tip to the car prompt; any other value resets the wheel to 0 and shows
     * mode-specific texts. The value is applied to the text block, the scan layout and the cancel
     * button together.
     */
    private void toggleContent(int visibility) {
        if (visibility == View.GONE) {
            processTip.setText(R.string.car_point);
        } else {
            setProcessBarProgress(0, false);
            // Mode 2 gets the clear-fault texts; every other mode gets the connecting and
            // inspection texts.
            if (diagnoseProcessManager.getMode() == 2/*一键清除故障码*/) {
                processTip.setText(R.string.one_key_clear_text_title);
                processText.setText(R.string.one_key_clear_content);
            } else {
                processTip.setText(R.string.connecting_your_golobox);
                processText.setText(R.string.inspection_content);
            }
        }
        processLayout.setVisibility(visibility);
        scanLayout.setVisibility(visibility);
        cancelView.setVisibility(visibility);
    }

    /**
     * Called when the activity is reused with a new intent; without a true START_DIAG extra
     * nothing happens.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean startDiag = intent.getBooleanExtra(InspectionProcessActicity.START_DIAG, false);
        if (startDiag) {
            startDiag();
        }
    }

    /**
     * When the manager reports a restart, it is restarted with a null argument and 2.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (diagnoseProcessManager != null) {
            if (diagnoseProcessManager.isRestart()) {
                diagnoseProcessManager.startDiag(this, null, 2);
            }
        }
    }

    /**
     * Releases in order: receivers, Bluetooth address, running diagnosis, report interface,
     * location, DPU receiver, manager, then the scan bitmaps.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The DPU_Version branch may already have unregistered this receiver; the resulting
        // exception is caught and only logged.
        try{
            unregisterReceiver(receiver);
        }catch (Exception e){
            GoloLog.v(InspectionProcessActicity.class.getSimpleName(),"receiver已被注销");
        }
        
        // Resets the stored Bluetooth address.
        BluetoothUtils.resetBTAddress();
        
        
        if (isDiagnose) {
            /**
             * 如果体检没有完成，却销毁了这个页面，那么就中断体检
             */
            stopDiag();
        }
        if (null != reportInterface) {
            reportInterface.destroy();
        }
        if (mapLocation != null) {
            mapLocation.locationFinish();
            mapLocation = null;
        }
        // Same condition used when the receiver was registered in onCreate.
        if (goloType == 1 || goloType == 4){
            unregisterReceiver(dpuVersionReceiver);
        }
        if(diagnoseProcessManager != null){
            diagnoseProcessManager.cancelDiag();
        }

        // The bitmaps come from initScanView; each is recycled only if the scan view still holds
        // it.
        if(scanView != null && scanView.getOuterBitmap() != null){
            scanView.getOuterBitmap().recycle();
        }
        if(scanView != null && scanView.getInnerBitmap() != null){
            scanView.getInnerBitmap().recycle();
        }
        if(scanView != null && scanView.getScanLine() != null){
            scanView.getScanLine().recycle();
        }
        if(scanView != null && scanView.getScanLineBack() != null){
            scanView.getScanLineBack().recycle();
        }
        System.gc();
    }

    /**
     * 开始体检
     */
    private void startDiag() {
        
        // Marks the diagnosis as running so onDestroy will stop it, and clears the report URL from
        // any earlier run.
        isDiagnose = true;
        report_url = "";
        // toggleContent already sets mode texts; content is then set again per mode before being
        // shown.
        int mode = diagnoseProcessManager.getMode();  
        String content = getString(R.string.inspection_content);
        toggleContent(View.VISIBLE);
        // Mode 0 and mode 5 use the self-detection title, with mode 5 also showing a toast; mode 2
        // uses the clear-fault title. Other modes keep the current title and diagMode.
        if (mode == 0) {
            content = getString(R.string.inspection_content);
            diagMode = 0;
            setTitle(getString(R.string.self_detection));
        } else if (mode == 2 /*一键清除故障码*/) {
            content = getString(R.string.one_key_clear_content);
            diagMode = 2;
            setTitle(getString(R.string.car_inspection_process_title2));
        } else if (mode == 5) {
            content = getString(R.string.inspection_content);
            Toast.makeText(InspectionProcessActicity.this, R.string.inspect_all_toast, Toast.LENGTH_SHORT).show();
            diagMode = 5;
            setTitle(getString(R.string.self_detection));
        }
        processText.setText(content);
        // Starts the service-side diagnosis with diagMode, which for an unmatched mode is whatever
        // the previous run set.
        diagnoseProcessManager.startMiniDiagForService(diagMode);
    }

    /**
     * 
     * @param isOBD
     *            是否是走OBD接口
     * @param fault_sys_list
     *            故障码数组
     * @param data_stream_list
     *            数据流集合
     * @param faultModels
     *            OBD上传的故障码
     * @param results
     *            快速体检结果
     */
    public void uploadReport(boolean isOBD, ArrayList<FaultSysBean> fault_sys_list, ArrayList<DataStreamModel> data_stream_list,
            ArrayList<FaultModel> faultModels, String results) {

        // Report type and title come from the mode: 5 gives "1", 0 gives "7", 3 gives "2" with the
        // local title, 2 gives "3" with the clear-fault title and no check id. For example, mode 3
        // sends type "2" titled local_diag_report.
        String reportType = "1";
        String title = getString(R.string.emergency_report);

        String tempCheckId = checkId;
        if (5 == diagnoseProcessManager.getMode())/*深度体检*/ {
            reportType = "1";
        } else if (diagnoseProcessManager.getMode() == 0) {
            reportType = "7";/*快速体检*/
        } else if (3 == diagnoseProcessManager.getMode()) {
            reportType = "2";/*本地体检*/
            title = getString(R.string.local_diag_report);
        } else if (2 == diagnoseProcessManager.getMode()) {
            reportType = "3";
            title = getString(R.string.one_key_clear_diag_report);
            tempCheckId = null;
        }

        // Both strings start empty; with no results string they are built from the lists,
        // otherwise they are read from the results JSON.
        String fault_codes = "";
        String data_flow = "";
        if (StringUtils.isEmpty(results)) {
            FaultListBean fault_list;

            // OBD results in type "2" are wrapped as one fault system named "---"; each FaultModel
            // becomes a FaultBean with its id, code, detail and two empty strings. faultModels
            // must be non-null on this path.
            if (isOBD && reportType.equals("2")) {
                List<FaultBean> faultBeans = new ArrayList<FaultBean>();
                for (FaultModel faultModel : faultModels) {
                    FaultBean faultBean = new FaultBean(faultModel.getId(), faultModel.getCode(), faultModel.getDetail(), "", "");
                    faultBeans.add(faultBean);
                }
                FaultSysBean faultSysBean = new FaultSysBean("---", faultBeans);
                ArrayList<FaultSysBean> faultSysBeans = new ArrayList<FaultSysBean>();
                faultSysBeans.add(faultSysBean);
                fault_list = new FaultListBean(faultSysBeans);
            } else {
                fault_list = new FaultListBean(fault_sys_list);
            }

            // Converts the data stream list and the fault list to the JSON strings stored in the
            // report.
            data_flow = DiagReportUtils.streamToJson(data_stream_list);
            fault_codes = DiagReportUtils.faultToJson(fault_list);
        } else {
            // Expects the keys diag_faults, diag_datas and fsize; a parse error is swallowed, so
            // values read before the failing key are kept and the rest stay as they were.
            try {
                JSONObject jsonResults = new JSONObject(results);
                fault_codes = jsonResults.get("diag_faults").toString();
                data_flow = jsonResults.getString("diag_datas").toString();
                fsize = jsonResults.getInt("fsize");
            } catch (Exception e) {
            }
        }

        
        GoloLog.d("golo", "gson json fault_codes:" + fault_codes, null);

        // Reused across uploads; destroyed in onDestroy.
        if (reportInterface == null) {
            reportInterface = new ReportInterface(InspectionProcessActicity.this);
        }
        Log.i(TAG, "carCord.getPub_id() = " + currCar.getPub_id());
        reportBean = new CarReport();
        reportBean.setUser_id(ApplicationConfig.getUserId());
        reportBean.setCar_id(currCar.getMine_car_id());
        // Theme is the plate number followed by the report title.
        reportBean.setTheme(currCar.getMine_car_plate_num() + title);
        String type_name;
        // Uses the series name when present, otherwise the sub type name.
        if (!Utils.isEmpty(currCar.getCar_series_name())) {
            type_name = currCar.getCar_series_name();
        } else {
            type_name = currCar.getCar_sub_type_name();
        }

        reportBean.setCars(type_name);
        reportBean.setModels(currCar.getCar_type_id());
        reportBean.setModel_year(currCar.getCar_producing_year());
        reportBean.setVin(currCar.getCar_brand_vin());
        reportBean.setTransmission(currCar.getCar_gearbox_type());
        reportBean.setDisplacement(currCar.getCar_displacement());
        reportBean.setFault_codes(fault_codes);
        reportBean.setData_flow(data_flow);
        // Local time string, final so the callback can use it as examination_time and as the key
        // for saving the report.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        final String diagDate = formatter.format(curDate);
        reportBean.setExamination_time(diagDate);
        reportBean.setSerial_no(currCar.getSerial_no());

        reportBean.setType(reportType);

        // Version code "4" for modes 5 and 0, "3" for every other mode.
        if (5 == diagnoseProcessManager.getMode() || diagnoseProcessManager.getMode() == 0) {
            reportBean.setVersionCode("4");
        } else {
            reportBean.setVersionCode("3");
        }
        reportBean.setLanguage(language);

        reportBean.setCheckId(tempCheckId);
        // 0.0 is sent when no location fix arrived.
        reportBean.setCar_lon(String.valueOf(lon));
        reportBean.setCar_lat(String.valueOf(lat));

        // This JSON is used only if the upload fails and the report is saved locally.
        final String carrpt = DiagReportUtils.carReportToJson(reportBean, title, fault_codes, data_flow, reportType, tempCheckId, currCar);
        Log.i(TAG, "carrpt = " + carrpt);

        // Uploads with the location result, which may be null, the possibly null check id and "1".
        reportInterface.uploadReport(reportBean, mLocationResult, tempCheckId,"1",new HttpResponseEntityCallBack<UploadReportResult>() {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, UploadReportResult result) {
                Log.i(TAG, "stateCode = " + stateCode + "| cmdCode=" + cmdCode + "| code=" + code + "| msg =" + msg + "| result=" + result);
                // Dismisses the progress dialog shown by the receiver's local paths; the result
                // screen is opened whether the upload succeeded or not.
                GoloProgressDialog.dismissProgressDialog(InspectionProcessActicity.this);

                Intent intent = new Intent(InspectionProcessActicity.this, InspectionResultActicity.class);
                // Counts are read from the fields at the moment the callback runs.
                intent.putExtra("diag_mode", diagnoseProcessManager.getMode());
                intent.putExtra("fault_count", fsize);
                intent.putExtra("fault_clear_success_count", success);
                intent.putExtra("fault_clear_fail_count", failed);
                intent.putExtra("examination_time", diagDate);
                // Uses the sub type id when present, otherwise the series id.
                if(!StringUtils.isEmpty(currCar.getCar_sub_type_id())){
                    intent.putExtra("car_brand_id", currCar.getCar_sub_type_id());
                }else{
                    intent.putExtra("car_brand_id", currCar.getCar_series_id());
                }

                // Success needs code 0 and a result; the score, URL and id are passed on, and
                // money is the parsed account when is_build is set, otherwise 0.00.
                if (code == 0 && null != result) {
                    report_url = result.getUrl();
                    intent.putExtra("inpection_score", result.getScore());
                    intent.putExtra("report_url", result.getUrl());
                    intent.putExtra("report_id", "" + result.getId());
                    try {
                        if (result.isIs_build()) {
                            intent.putExtra("money", Double.parseDouble(result.getAccount()));
                        } else {
                            intent.putExtra("money", 0.00);
                        }
                    } catch (Exception e) {
                        intent.putExtra("money", 1.00);
                    }
                    // Tells other components that a report was uploaded.
                    sendBroadcast(new Intent("com.renvenix.golo3.receiver.uploaded_report_success"));
                } else {
                    // On failure shows a toast and the failure tip, then stores the report JSON
                    // under the examination time.
                    Toast.makeText(InspectionProcessActicity.this, R.string.upload_report_fail, Toast.LENGTH_LONG).show();
                    processTip.setText(R.string.upload_report_fail);
                    DiagReportUtils.saveReport(diagDate, carrpt);
                }
                // The built report is attached in both outcomes.
                intent.putExtra("carReport", reportBean);
                startActivity(intent);
            }

        });
    }

    /**
     * 上传快速体检的故障码数据
     */
    public void uploadFastDiag(String result) {

        // Missing "faults" or "datas" keys become empty arrays, and fsize is the number of faults;
        // for example {"faults":[a,b]} gives fsize 2 and an empty data array.
        try {

            JSONObject json = new JSONObject(result);
            JSONArray faultJson = json.has("faults") ? json.getJSONArray("faults") : new JSONArray();
            JSONArray dataJson = json.has("datas") ? json.getJSONArray("datas") : new JSONArray();

            if (faultJson != null) {
                fsize = faultJson.length();
            } else {
                fsize = 0;
            }

            if (reportInterface == null) {
                reportInterface = new ReportInterface(InspectionProcessActicity.this);
            }
            // Type mapping here: mode 0 gives "1", 3 gives "2" with the local title, 2 gives "3"
            // with no check id; other modes keep "1" and the emergency title.
            String reportType = "1";
            String title = getString(R.string.emergency_report);
            String tempCheckId = checkId;
            if(diagnoseProcessManager.getMode() == 0 ){
                reportType = "1";

            }else if(3 == diagnoseProcessManager.getMode()){
                reportType = "2";/*本地体检*/
                title = getString(R.string.local_diag_report);
            }else if (2 == diagnoseProcessManager.getMode()) {
                reportType = "3";
                title = getString(R.string.one_key_clear_diag_report);
                tempCheckId = null;
            }

            if (reportInterface == null) {
                reportInterface = new ReportInterface(InspectionProcessActicity.this);
            }
            Log.i(TAG, "carCord.getPub_id() = " + currCar.getPub_id());
            reportBean = new CarReport();
            reportBean.setUser_id(ApplicationConfig.getUserId());
            reportBean.setCar_id(currCar.getMine_car_id());
            reportBean.setTheme(currCar.getMine_car_plate_num() + title);
            String type_name;
            if (!Utils.isEmpty(currCar.getCar_series_name())) {
                type_name = currCar.getCar_series_name();
            } else {
                type_name = currCar.getCar_sub_type_name();
            }

            reportBean.setCars(type_name);
            reportBean.setModels(currCar.getCar_type_id());
            reportBean.setModel_year(currCar.getCar_producing_year());
            reportBean.setVin(currCar.getCar_brand_vin());
            reportBean.setTransmission(currCar.getCar_gearbox_type());

            reportBean.setDisplacement(currCar.getCar_displacement());
            reportBean.setFault_codes(faultJson.toString());
            reportBean.setData_flow(dataJson.toString());

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());
            final String diagDate = formatter.format(curDate);
            reportBean.setExamination_time(diagDate);
            reportBean.setSerial_no(currCar.getSerial_no());

            reportBean.setType(reportType);
            // The version code is always "7" on this path.
            reportBean.setVersionCode("7");
            reportBean.setLanguage(language);

            reportBean.setCheckId(tempCheckId);

            // Kept for local saving if the upload fails.
            final String carrpt = DiagReportUtils.carReportToJson(reportBean, title, faultJson.toString(), dataJson.toString(), reportType, tempCheckId, currCar);
            Log.i(TAG, "carrpt = " + carrpt);

            // Sends only the serial number, the fault and data JSON, and "7"; reportBean is used
            // for the result intent and the saved JSON, not for this request.
            reportInterface.uploadFastDiagReport(currCar.getSerial_no(), faultJson.toString(), dataJson.toString(), "7", new HttpResponseEntityCallBack<UploadReportResult>() {
                @Override
                public void onResponse(int stateCode, int cmdCode, int code, String msg, UploadReportResult result) {
                    Log.i(TAG, "stateCode = " + stateCode + "| cmdCode=" + cmdCode + "| code=" + code + "| msg =" + msg + "| result=" + result);
                    GoloProgressDialog.dismissProgressDialog(InspectionProcessActicity.this);

                    Intent intent = new Intent(InspectionProcessActicity.this, InspectionResultActicity.class);
                    intent.putExtra("diag_mode", diagnoseProcessManager.getMode());
                    intent.putExtra("fault_count", fsize);
                    // The quick path has no clear results, so both clear counts are 0.
                    intent.putExtra("fault_clear_success_count", 0);
                    intent.putExtra("fault_clear_fail_count", 0);
                    intent.putExtra("examination_time", diagDate);
                    if(!StringUtils.isEmpty(currCar.getCar_sub_type_id())){
                        intent.putExtra("car_brand_id", currCar.getCar_sub_type_id());
                    }else{
                        intent.putExtra("car_brand_id", currCar.getCar_series_id());
                    }

                    if (code == 0 && null != result) {

                        report_url = result.getUrl();
                        intent.putExtra("inpection_score", result.getScore());
                        intent.putExtra("report_url", result.getUrl());
                        intent.putExtra("report_id", "" + result.getId());
                        try {
                            if (result.isIs_build()) {
                                intent.putExtra("money", Double.parseDouble(result.getAccount()));
                            } else {
                                intent.putExtra("money", 0.00);
                            }
                        } catch (Exception e) {
                            intent.putExtra("money", 1.00);
                        }
                        sendBroadcast(new Intent("com.renvenix.golo3.receiver.uploaded_report_success"));
                    } else {
                        Toast.makeText(InspectionProcessActicity.this, R.string.upload_report_fail, Toast.LENGTH_LONG).show();
                        processTip.setText(R.string.upload_report_fail);
                        DiagReportUtils.saveReport(diagDate, carrpt);
                    }
                    intent.putExtra("carReport", reportBean);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Below 100 the wheel uses the background colour and at 100 or more the bar colour; the unit
     * is "%" unless isResult is set. Progress maps to degrees: 50 gives 50*360/100 = 180, and 100
     * gives 360.
     */
    private void setProcessBarProgress(int progress, boolean isResult) {

        if (progress < 100) {
            processBar.setTextColor(getResources().getColor(R.color.car_inspection_process_bg));
            processBar.setCircleColor(getResources().getColor(R.color.white));
            processBar.setUnitTextColor(getResources().getColor(R.color.car_inspection_process_bg));
            processBar.setBarColor(getResources().getColor(R.color.car_inspection_process_bg));
        } else {
            processBar.setTextColor(getResources().getColor(R.color.car_inspection_process_bar));
            processBar.setCircleColor(getResources().getColor(R.color.white));
            processBar.setUnitTextColor(getResources().getColor(R.color.car_inspection_process_bar));
            processBar.setBarColor(getResources().getColor(R.color.car_inspection_process_bar));
        }
        if (isResult) {
            processBar.setText("" + progress);
            processBar.setUnitText("分");
        } else {
            processBar.setText("" + progress);
            processBar.setUnitText("%");
        }
        int temp = progress * 360 / 100;
        processBar.setProgress(temp);
    }

    /**
     * The cancel button is handed to GoloActivityManager.finishActivity(); other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.car_inspection_process_cancel:
                GoloActivityManager.create().finishActivity();
                break;

            default:
                break;
        }
    }

    /**
     * One receiver handles every action; actions with no matching branch in onReceive have no
     * effect. DPU_Version is also delivered to dpuVersionReceiver when that one is registered.
     */
    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.golo3.action.Diagnose_Progress");
        intentFilter.addAction("com.golo3.action.stop_diag");
        intentFilter.addAction("com.golo3.action.Diagnose_BT_Connect_Fail");
        intentFilter.addAction("com.golo3.action.Diagnose_Fail");
        intentFilter.addAction("com.golo3.action.DPU_Version");
        intentFilter.addAction("com.golo3.action.diag_go_in_system_error");
        intentFilter.addAction("com.golo3.action.bluetooth_disconnected");
        intentFilter.addAction("com.golo3.action.examination_complete");
        intentFilter.addAction("BluetoothConnected");
        intentFilter.addAction("BluetoothDeviceListActivityFinish");
        intentFilter.addAction("SAVE_BT_ADDRESS");

        intentFilter.addAction("StartObdDiagActivity");
        intentFilter.addAction("OBDlocalDiagOverMsg");
        intentFilter.addAction("StopFloatingWindowAndMiniDiag");
        intentFilter.addAction("com.golo3.action.diagnose_result");
        intentFilter.addAction("com.golo3.action.diagnose.completes");
        intentFilter.addAction("DPU_VERSION");
        receiver = new MyBroadcastReceiver();
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Dispatches on the action string; mode is read once per broadcast and is 0 when there is no
     * manager.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        int progress      = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int mode = 0;
            if (diagnoseProcessManager != null) {
                mode = diagnoseProcessManager.getMode();
            }
            GoloLog.d("golo", "action:" + action,null);
            // Progress defaults to 0 when the extra is missing; the tip changes only in modes 0
            // and 5.
            if (action.equals("com.golo3.action.Diagnose_Progress")) {

                progress = intent.getIntExtra("progress", 0);
                setProcessBarProgress(progress, false);
                if (mode == 0 || mode == 5) {
                    processTip.setText(R.string.checking_your_car);
                }
            } else if (action.equals("com.golo3.action.diagnose_result")) {
                // Sets the wheel to 100, uploads the fault and stream lists, then recounts the
                // faults.
                processTip.setText(R.string.uploading_your_report);
                setProcessBarProgress(100, false);
                
                ArrayList<FaultSysBean> fault_sys_list = intent.getParcelableArrayListExtra("fault_result");
                ArrayList<DataStreamModel> data_stream_list = intent.getParcelableArrayListExtra("data_stream_result");
                uploadReport(false, fault_sys_list, data_stream_list, null, null);

                // A fault whose clean status is "0" counts as a success and any other status as a
                // failure; for example, statuses 0, 0, 1 and 0 give fsize 4, success 3 and failed
                // 1. The counts are set after uploadReport is called, and the callback reads them
                // when it runs.
                if (fault_sys_list != null) {
                    success = 0;
                    failed = 0;
                    fsize = 0;
                    for (int i = 0; i < fault_sys_list.size(); i++) {
                        for (int j = 0; j < fault_sys_list.get(i).getFault_list().size(); j++) {
                            fsize++;
                            if (fault_sys_list.get(i).getFault_list().get(j).getClean_fault_status().equals("0")) {
                                success++;
                            } else {
                                failed++;
                            }
                        }
                    }
                }
                // The diagnosis is stopped after the upload is started.
                stopDiag();
            } else if (action.equals("com.golo3.action.stop_diag")) {
                String content;
                if (diagnoseProcessManager.getMode() == 2 /*一键清除故障码*/) {
                    content = getString(R.string.one_key_clear_diag_stop);
                } else {
                    content = getString(R.string.diag_stop);
                }
                processText.setText(content);
                stopDiag();
                showExceptionDialog(getString(R.string.vehicle_inspection_exception));
            } else if (action.equals("com.golo3.action.Diagnose_BT_Connect_Fail")) {
                String content;
                if (diagnoseProcessManager.getMode() == 2 /*一键清除故障码*/) {
                    content = getString(R.string.one_key_clear_diag_device_bt_connect_fail);
                } else {
                    content = getString(R.string.diag_device_bt_connect_fail);
                }
                processText.setText(content);
                stopDiag();
                showExceptionDialog(getString(R.string.vehicle_inspection_golo_exception));
            } else if (action.equals("com.golo3.action.Diagnose_Fail")) {

                // Code 1012 gets the Bluetooth-connect text and any other code gets the
                // diagnose-fail text; mode 3 leaves the text unchanged, and no dialog is shown.
                int error_code = intent.getIntExtra("error_code", 0);
                if(error_code == 1012){
                    String content;
                    if (diagnoseProcessManager.getMode() == 2 /*一键清除故障码*/) {
                        content = getString(R.string.one_key_clear_diag_device_bt_connect_fail);
                    } else {
                        content = getString(R.string.diag_device_bt_connect_fail);
                    }
                    if(diagnoseProcessManager.getMode() != 3){
                        processText.setText(content);
                    }
                }else{
                    String content;
                    if (diagnoseProcessManager.getMode() == 2 /*一键清除故障码*/) {
                        content = getString(R.string.one_key_clear_diag_diagnose_fail);
                    } else {
                        content = getString(R.string.diag_diagnose_fail);
                    }
                    if(diagnoseProcessManager.getMode() != 3){
                        processText.setText(content);
                    }
                }
                stopDiag();

            } else if (action.equals("com.golo3.action.diag_go_in_system_error")) {
                // Shows the system-entry error and stops the diagnosis.
                processText.setText(R.string.diag_go_in_system_error);
                stopDiag();
            } else if (action.equals("SAVE_BT_ADDRESS")) {
                // a saved Bluetooth address needs no handling here
            } else if(action.equals("StartObdDiagActivity")){
                startActivity(new Intent(InspectionProcessActicity.this,OBDMenuActivity.class));
            } else if(action.equals("OBDlocalDiagOverMsg")){
                // Nothing happens when the list is null or empty; otherwise a progress dialog is
                // shown and the list is uploaded as fault systems, with the report type taken from
                // the mode.
                ArrayList<FaultSysBean> faultList = intent.getParcelableArrayListExtra("faultList");
                ArrayList<FaultModel> faultList1 = new ArrayList<FaultModel>();
                String id;
                String code;
                String detail;
                FaultModel faultModel;
                if(faultList != null && faultList.size()>0){
                    for (int i = 0; i < faultList.get(0).getFault_list().size(); i++){
                        id = faultList.get(0).getFault_list().get(i).getId();
                        code = faultList.get(0).getFault_list().get(i).getCode();
                        detail = faultList.get(0).getFault_list().get(i).getFault_status() + " " + faultList.get(0).getFault_list().get(i).getFault_description().replace(" ", "");
                        faultModel = new FaultModel(id,code,detail,"","");
                        faultList1.add(faultModel);
                    }

                    GoloProgressDialog.showProgressDialog(InspectionProcessActicity.this, getString(com.renvenix.golo3.map.R.string.string_sending));
                    uploadReport(false, faultList, null, null,null);
                }
            }else if(action.equals("StopFloatingWindowAndMiniDiag")){
                // Handled only in mode 3: each SptTroubleTest becomes a FaultModel whose detail is
                // the state, a space, then the description with its spaces removed. For example,
                // "Current" with "No signal" gives "Current Nosignal". An empty list is still
                // uploaded, with isOBD true.
                if (diagnoseProcessManager.getMode() == 3) {
                    ArrayList<FaultModel> faultList = new ArrayList<FaultModel>();
                    if (intent.getExtras() != null) {
                        ArrayList<SptTroubleTest> troubleTestList = (ArrayList<SptTroubleTest>) intent.getExtras().getSerializable("SPT_TROUBLE_CODE");
                        if ( troubleTestList != null && troubleTestList.size() > 0) {
                            int size = troubleTestList.size();
                            String id;
                            String code;
                            String detail;
                            FaultModel faultModel;
                            for (int i = 0; i < size; i++) {
                                id = troubleTestList.get(i).getTroubleId();
                                code = troubleTestList.get(i).getTroubleCodeContent();
                                detail = troubleTestList.get(i).getTroubleStateContent() + " " + troubleTestList.get(i).getTroubleDescribeContent().replace(" ","");
                                faultModel = new FaultModel(id, code, detail, "", "");
                                faultList.add(faultModel);
                            }
                        }
                    }

                    GoloProgressDialog.showProgressDialog(InspectionProcessActicity.this, getString(com.renvenix.golo3.map.R.string.string_sending));
                    uploadReport(true, null, null, faultList, null);
                }
            }else if("BluetoothDeviceListActivityFinish".equals(action)){
                // Hands the finish to GoloActivityManager when the device list screen closes.
                GoloActivityManager.create().finishActivity();
            }else if("BluetoothConnected".equals(action)){
                // In mode 3 it announces the mini diagnosis init, then starts local diagnosis.
                if(diagnoseProcessManager.getMode() == 3){
                    sendBroadcast(new Intent("minidiagInit"));
                    diagnoseProcessManager.startMinidiagForLocalDiag(DiagnoseUtils.LOCAL_DIAG);
                }
            } else if ("com.golo3.action.diagnose.completes".equals(action)) {
                // Sets the wheel to 100, then routes the result string to one of the two upload
                // methods and stops the diagnosis.
                processTip.setText(R.string.uploading_your_report);
                setProcessBarProgress(100, false);

                Log.e("tester", "fastdiag upload report： ");
                // The engine's check-up sends diag_faults/diag_datas/fsize, the quick check faults/datas.
                if (intent.getStringExtra("result").contains("\"diag_faults\"")) {
                    uploadReport(false, null, null, null, intent.getStringExtra("result"));
                }else {
                    uploadFastDiag(intent.getStringExtra("result"));
                }

                stopDiag();
            } else if ("com.golo3.action.DPU_Version".equals(action)) {
                // An empty version or "0.00" shows the update dialog, stops the diagnosis and
                // unregisters this receiver, so no further broadcasts reach this screen.
                String dpuVersionInfo = intent.getStringExtra("dpu_version");
                if (TextUtils.isEmpty(dpuVersionInfo) || "0.00".equals(dpuVersionInfo)) {
                    showExamDialog();
                    stopDiag();
                    unregisterReceiver(receiver);
                }
            }
        }
    }

    /**
     * Clears the running flag, stops the scan animation and stops the manager's diagnosis; the
     * receiver's terminal branches and onDestroy call it.
     */
    private void stopDiag() {
        isDiagnose = false;
        scanView.cancelScan();
        diagnoseProcessManager.stopDiag();
    }

    /**
     * The retry button resets the wheel, restarts the scan animation and calls startDiag; cancel
     * and close do nothing. The dialog cannot be dismissed with back, and an empty title falls
     * back to the default exception title.
     */
    private void showExceptionDialog(String title) {

        SuggestedDialog dialog = new SuggestedDialog(context, new SuggestedDialog.DialogListener() {
            @Override
            public void onSumit(int value) {

                setProcessBarProgress(0, false);
                scanView.startScan();
                startDiag();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onClose() {
            }
        });

        dialog.setCancelable(false);
        dialog.show();
        dialog.setCancelButton(R.string.btn_cancel);
        dialog.setSubmitButton(R.string.once_again, 0);
        if (TextUtils.isEmpty(title)) {
            dialog.setTitle(R.string.vehicle_inspection_exception);
        } else {
            dialog.setTitle(title);
        }
    }

    /**
     * Dismisses any visible earlier dialog before building a new one. The back key is swallowed on
     * its first press and other keys pass through. The right button opens
     * ConnectorManagerActivity, and both buttons dismiss the dialog and then finish through
     * GoloActivityManager.
     */
    private void showExamDialog() {

        if (examDialog != null && examDialog.isShowing())
            examDialog.dismiss();

        examDialog = new NormalDialog(context, null, getString(R.string.golo_update), getString(R.string.exam_soon), getString(R.string.download_update));

        examDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        examDialog.setClickItemListen(new NormalDialog.OnClickItemListen() {
            @Override
            public void rightClick() {
                examDialog.dismiss();
                Intent intent = new Intent(context, ConnectorManagerActivity.class);
                context.startActivity(intent);
                GoloActivityManager.create().finishActivity(context);
            }

            @Override
            public void leftClick() {
                examDialog.dismiss();
                GoloActivityManager.create().finishActivity(context);
            }
        });
    }
}
