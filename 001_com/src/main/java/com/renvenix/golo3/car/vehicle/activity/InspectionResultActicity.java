/*
 * Shows the outcome of a vehicle inspection as a score gauge, a face picture with a tip, and a
 * list of tappable action rows. The data comes from one of two places. Usually it is the intent
 * extras filled in by the caller. When the intent carries a bundle with a "from" key, it is
 * instead a saved report fetched through ArchivesLogic and delivered back as event 1 in
 * onMessageReceive. When a fresh inspection found faults, a dialog offers red-packet money for
 * sharing: the available balance arrives as event 3, and submitting starts a location lookup that
 * leads to the share request. Both submit and cancel then query fault analysis, answered as event
 * 4, which either opens the fault analysis screen or goes straight to the email-subscription
 * check.
 */
package com.renvenix.golo3.car.vehicle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo.bluetooth.utils.BluetoothChatService;
import com.renvenix.golo3.activity.LoginActivity;
import com.renvenix.golo3.activity.WebViewBaseActivity;
import com.renvenix.golo3.activity.WebViewEntity;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.o2o.logic.OrderLogic;
import com.renvenix.golo3.car.maintenance.activity.PublishSerActivity;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.InterfaceDao;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.diag.DiagnoseProcessManager;
import com.renvenix.golo3.diag.InspectionResultDialog;
import com.renvenix.golo3.interfaces.car.archives.logic.ArchivesLogic;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.archives.model.ExaminationInfo;
import com.renvenix.golo3.interfaces.car.report.interfaces.ReportInterface;
import com.renvenix.golo3.interfaces.car.statistication.logic.StatisticLogic;
import com.renvenix.golo3.interfaces.car.statistication.model.DiagFaultAnalysBean;
import com.renvenix.golo3.interfaces.favorite.model.report.CarReport;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.manager.GoloMapListener;
import com.renvenix.golo3.map.manager.MapLocation;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.MessageTool;
import com.renvenix.golo3.report.activity.MyReportAndReplyActivity;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.ConnectorTool;
import com.renvenix.golo3.utils.SubscribeEmailManager;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.ProgressWheel;
import com.renvenix.oversea.golo3.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 体检报告
 */
public class InspectionResultActicity extends BaseActivity implements PropertyListener {

    /**
     * Score area; hidden when there is no report URL or in mode 2, while the action rows below
     * stay visible.
     */
    private LinearLayout llCarInspectionResultScore;

    /**
     * Circular score gauge; its progress is given in degrees out of 360, not in points.
     */
    private ProgressWheel scoreProgress = null;

    private LinearLayout listLayout; // 内容视图

    private ImageView lovelyPicture; // 体检分数显示图片

    private TextView lovelyTips; // 体检分数提示

    /**
     * Stays empty until filled from the extras or the saved report. Whether it is empty decides if
     * the report row opens a web page or the local report screen, and whether a repair request may
     * be published.
     */
    private String report_url = "";

    /**
     * Sent with the share request and the fault analysis query, stored on the report entity, and
     * handed to the subscription manager.
     */
    private String report_id = "";

    private String car_brand_id;

    private String examination_time = "";

    /**
     * Whole-number red-packet balance from event 3; an amount typed in the dialog must not exceed
     * it.
     */
    private int redAccount = 0;

    private int fault_count;

    private int fault_clear_success_count;

    private int fault_clear_fail_count;

    /**
     * Taken from the diag_mode extra and forced to 0 for a saved report. It drives the title,
     * which rows appear, the diag type and the report title.
     */
    private int mode;

    private int score = 0;

    private MapLocation mapLocation;

    /**
     * lat and lon are filled by the location callback right before the share request reads them.
     */
    private double lat;

    private double lon;

    private ArchivesLogic archiverLogic;

    /**
     * Only set in the extras branch. It feeds the local report and export screens and gates the
     * repair and export rows.
     */
    private CarReport carReport;

    ReportInterface reportInterface;

    private UserInfoManager userInfoManager;

    private SubscribeEmailManager emailManager;// 是否显示订阅邮件
    /**
     * Request code for the fault analysis screen; its return triggers the subscription check in
     * onActivityResult.
     */
    private static final int VEHICLE_FAULT = 8;// 显示车况分析
    private StatisticLogic statisticLogic;
    /**
     * Created only when a fresh inspection found faults; its text field holds the red-packet
     * amount to share.
     */
    private InspectionResultDialog suggestedDialog;
    private OrderLogic orderLogic;
    private TextView tvOneRed;
    private boolean needJump = false;
    private String hongbao;
    /**
     * Integer part of the money extra; a non-zero value shows the timed red packet.
     */
    private double money = 0;
    /**
     * A non-empty value makes the report row open MyReportAndReplyActivity instead of the plain
     * web view.
     */
    private String post_id;

    /**
     * Wires up the views, builds the diagnose manager used by the clear-code row and onResume,
     * then fills the screen through setupContent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.self_detection, R.layout.car_inspection_result, new int[0]);

        tvOneRed = ((TextView) findViewById(R.id.car_inspection_result_one_account));
        scoreProgress = ((ProgressWheel) findViewById(R.id.car_inspection_result_score_progress));

        llCarInspectionResultScore = (LinearLayout) findViewById(R.id.llCarInspectionResultScore);
        listLayout = (LinearLayout) findViewById(R.id.car_inspection_result_item_layout);
        lovelyPicture = ((ImageView) findViewById(R.id.result_score_lovely_picture));
        lovelyTips = ((TextView) findViewById(R.id.result_score_lovely_picture_tips));
        scoreProgress.setTextSize(25);

        scoreProgress.setBackgroundResource(R.drawable.progresswheel_bg_green);
        scoreProgress.setDrawInside(false);
        diagnoseProcessManager = DiagnoseProcessManager.builder(this);
        // Asks GoloActivityManager to finish the earlier inspection screens.
        GoloActivityManager.create().finishActivity(InspectionProcessActicity.class);
        GoloActivityManager.create().finishActivity(InspectAllChoiceActivity.class);

        statisticLogic = new StatisticLogic(this);
        // Registered before setupContent so that the fault analysis answer, event 4, reaches
        // onMessageReceive.
        statisticLogic.addListener(this, new int[] {
            4,
        });

        setupContent();
        CarCord carCord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
        // The stop-diagnose broadcast is sent only when the current car has a serial number and
        // ConnectorTool.serialNumberAnalysis returns 5 for it.
        if (null != carCord && !StringUtils.isEmpty(carCord.getSerial_no())
            && ConnectorTool.serialNumberAnalysis(carCord.getSerial_no()) == 5) {
            BluetoothChatService.isBlueToothOff = false;
            startBluetooth();
        }
    }

    /**
     * When the diagnose manager reports a pending restart, diagnosis is relaunched with the same
     * argument 2 that the clear-code row uses.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != diagnoseProcessManager && diagnoseProcessManager.isRestart()) {
            diagnoseProcessManager.startDiag(this, null, 2);
        }
    }

    /**
     * Stops location updates, releases the report interface and unregisters from every logic
     * object, so later events are not delivered to this finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mapLocation) {
            mapLocation.locationFinish();
            mapLocation = null;
        }
        if (null != reportInterface) {
            reportInterface.destroy();
        }
        if (null != orderLogic) {
            orderLogic.removeListener(this);
        }
        if (null != archiverLogic) {
            archiverLogic.onDestory();
        }
        if (null != statisticLogic) {
            statisticLogic.removeListener(this);
            statisticLogic.onDestroy();
        }
    }

    /**
     * Only the rows built by addDiagItemView are LinearLayouts carrying an Integer tag, which is
     * the string resource id of the row's option and serves as the switch key.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v instanceof LinearLayout) {
            int id = (Integer) v.getTag();
            switch (id) {
                case R.string.car_inspection_process_item_check_report:
                    if (!Utils.isEmpty(report_url)) {
                        Intent intent = null;
                        // Report viewer choice: with no post_id the plain web view opens,
                        // otherwise the report-and-reply screen opens with the same entity.
                        if (StringUtils.isEmpty(post_id)) {
                            intent = new Intent(this, WebViewBaseActivity.class);
                        } else {
                            intent = new Intent(this, MyReportAndReplyActivity.class);
                        }

                        WebViewEntity entity = new WebViewEntity();
                        entity.setTitle(getReportTitle());
                        entity.setUrl(report_url);
                        // The car comes from the diagnose manager first, then falls back to the
                        // currently selected vehicle. Without either, only the plate number is
                        // explicitly cleared.
                        CarCord carCord = diagnoseProcessManager.getCarCord();
                        if (carCord == null) {
                            VehicleLogic vehicleLogic = Singlton.getInstance(VehicleLogic.class);
                            if (vehicleLogic != null) {
                                carCord = vehicleLogic.getCurrentCarCord();
                            }
                        }

                        if (carCord != null) {
                            entity.setCar_plate_num(carCord.getMine_car_plate_num());
                            entity.setCar_id(carCord.getMine_car_id());
                            entity.setSerial_no(carCord.getSerial_no());
                        }else {
                            entity.setCar_plate_num(null);
                        }

                        // Mode maps to diag type: for example, mode 2 gives 3, mode 0 gives 7, and
                        // mode 3 or 5 keeps the default 1.
                        int diagType = 1;
                        if (mode == 2) {
                            diagType = 3;// 一键清码
                        } else if (mode == 0) {
                            diagType = 7;
                        }
                        entity.setDiag_type(diagType);

                        entity.setExamination_time(examination_time);
                        // The report opens as favoritable and shareable, and "consult" is set to
                        // true on the intent.
                        entity.setFavorite(true);
                        entity.setShare(true);
                        entity.setBeShared(true);
                        entity.setReport_id(report_id);
                        entity.setPost_id(post_id);
                        entity.setScore(score);
                        intent.putExtra(WebViewEntity.class.getName(), entity);
                        intent.putExtra("consult", true);
                        startActivity(intent);
                    } else {
                        if (carReport != null) {
                            Intent intent = new Intent(this, InspectionLocalReportActivity.class);
                            intent.putExtra("car_report", carReport);
                            startActivity(intent);
                        }
                    }
                    break;
                case R.string.car_inspection_process_item_clear_code:
                    if (null != diagnoseProcessManager) {
                        diagnoseProcessManager.startDiag(this, null, 2);
                    }
                    break;
                case R.string.car_inspection_process_item_expert_inspect:
                    startActivity(new Intent(this, VehicleInspectionActivity.class).putExtra("type", 2));
                    break;
                case R.string.car_inspection_process_item_need_fix:
                    // Publishing a repair request needs a logged-in user and a report URL. A user
                    // who is not logged in is sent to the login screen, and a missing URL only
                    // shows a toast.
                    if (Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
                        if (Utils.isEmpty(report_url)) {
                            Toast.makeText(this, R.string.report_id_is_null, Toast.LENGTH_LONG).show();
                            break;
                        }
                        Intent intent = new Intent(this, PublishSerActivity.class);
                        intent.setAction("com.renvenix.golo3.car.maintenance.activity.PublishSerActivity");
                        String title = getReportTitle();
                        intent.putExtra("report_name", title);
                        intent.putExtra("report_url", report_url);
                        showActivity(this, intent);
                    } else {
                        showActivity(context, LoginActivity.class);
                    }
                    break;
                // Export row: passes the CarReport and brand id to the technician list with the
                // name "export_answer".
                case R.string.diagnose_export:
                    Intent mineRecomTechListIntent = new Intent(this, MineRecomTechListActivity.class);
                    mineRecomTechListIntent.putExtra("report", carReport);
                    mineRecomTechListIntent.putExtra("brand_id", car_brand_id);
                    mineRecomTechListIntent.putExtra("name", "export_answer");
                    startActivity(mineRecomTechListIntent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills the screen either from a saved report, fetched asynchronously, or from the caller's
     * extras, handled synchronously, and starts whichever follow-up requests that case needs.
     */
    private void setupContent() {
        Intent intent = getIntent();
        // The saved-report path needs all three checks to pass: a bundle extra, non-null,
        // containing "from".
        if (intent.hasExtra("bundle") && intent.getBundleExtra("bundle") != null
            && intent.getBundleExtra("bundle").containsKey("from")) {
            this.report_id = intent.getBundleExtra("bundle").getString("report_id");
            this.post_id = intent.getBundleExtra("bundle").getString("post_id");

            if (archiverLogic == null) {
                archiverLogic = ArchivesLogic.getInstance(this);
            }
            // The saved report is answered as event 1; the progress dialog shown here is dismissed
            // in that handler.
            archiverLogic.addListener(this, 1);
            if (!isFinishing()) {
                GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
            }
            archiverLogic.getExaminationInfo(report_id, "");
        } else {
            // Missing numeric extras default to 0, so a missing score means a 0 score and the
            // exception rows.
            score = intent.getIntExtra("inpection_score", 0);
            mode = intent.getIntExtra("diag_mode", 0);
            fault_count = intent.getIntExtra("fault_count", 0);
            fault_clear_success_count = intent.getIntExtra("fault_clear_success_count", 0);
            fault_clear_fail_count = intent.getIntExtra("fault_clear_fail_count", 0);
            report_url = intent.getStringExtra("report_url");
            report_id = intent.getStringExtra("report_id");
            examination_time = intent.getStringExtra("examination_time");

            carReport = ((CarReport) intent.getSerializableExtra("carReport"));
            // Stamps the report with the id and URL so the local report and export screens receive
            // them.
            carReport.setId(report_id);
            carReport.setUrl(report_url);
            car_brand_id = intent.getStringExtra("car_brand_id");
            if (intent.hasExtra("money")) {
                // The money is truncated before storing: for example, 5.7 becomes 5.0, and 0.4
                // becomes 0 so no red packet is shown.
                money = (int) intent.getDoubleExtra("money", 0);
                tvOneRed.setVisibility(View.GONE);
            }
            int title = R.string.self_detection;
            if (mode == 2) {
                title = R.string.car_inspection_process_title2;
            }
            titleName.setText(title);

            // The gauge takes degrees: for example, a score of 85 gives 85 * 360 / 100 = 306 in
            // integer arithmetic.
            if (null == report_url || mode == 2) {
                llCarInspectionResultScore.setVisibility(View.GONE);
            } else {
                setProgressColor(score);
                scoreProgress.setText(score + "");
                scoreProgress.setUnitText("/100");
                scoreProgress.setProgress(score * 360 / 100);
            }

            // Only a score of exactly 100 uses the all-clear rows; every other score, including 0,
            // lists the exception rows.
            if (score != 100) {
                setDiagListViewByCarException();
            } else {
                setDiagListViewByCarOK();
            }
            if (money != 0) {
                showTimeRedPackage();
            }
            if (null == reportInterface) {
                reportInterface = new ReportInterface(this);
            }
            userInfoManager = new UserInfoManager();
            emailManager = new SubscribeEmailManager(this, report_id, reportInterface);
            // For mode 5 or 0 with a report URL, faults lead to the red-packet dialog plus a
            // balance request (event 3), while zero faults go straight to the subscription check.
            // Other modes do neither.
            if ((mode == 5 || mode == 0) && (fault_count > 0) && !StringUtils.isEmpty(report_url)) {
                orderLogic = new OrderLogic(this);
                orderLogic.addListener(this, new int[] {3});
                orderLogic.getMyRedPackSum();
                createDiag();
            } else if ((mode == 5 || mode == 0) &&
                    (fault_count == 0) && !StringUtils.isEmpty(report_url)) {
                emailManager.getSubscription(userInfoManager.getUserId());
            }
        }
    }

    /**
     * Picks the face picture and tip by score band: 100 and above, 90 to 99, 70 to 89, and below
     * 70. Only 100 and above uses the green background with the bar text color. For example, 75
     * gives lovely_picture_80, the seventy tip and the yellow background.
     */
    private void setProgressColor(int score) {
        if (score >= 100) {
            lovelyPicture.setImageResource(R.drawable.face_goose_008);

            lovelyTips.setText(getString(R.string.score_onehundred_tips));

            scoreProgress.setTextColor(getResources().getColor(R.color.car_inspection_process_bar));
            scoreProgress.setCircleColor(getResources().getColor(R.color.white));
            scoreProgress.setUnitTextColor(getResources().getColor(R.color.car_inspection_process_bar));
            scoreProgress.setBarColor(getResources().getColor(R.color.white));
            scoreProgress.setBackgroundResource(R.drawable.progresswheel_bg_green);
        } else {
            if (score >= 90) {
                lovelyPicture.setImageResource(R.drawable.face_goose_009);
                lovelyTips.setText(getString(R.string.score_ninety_tips));
            } else if (score >= 70 && score < 90) {
                lovelyPicture.setImageResource(R.drawable.lovely_picture_80);
                lovelyTips.setText(getString(R.string.score_seventy_tips));
            } else {
                lovelyPicture.setImageResource(R.drawable.face_goose_018);
                lovelyTips.setText(getString(R.string.score_sixty_tips));
            }

            scoreProgress.setTextColor(getResources().getColor(R.color.car_inspection_process_bg));
            scoreProgress.setCircleColor(getResources().getColor(R.color.white));
            scoreProgress.setUnitTextColor(getResources().getColor(R.color.car_inspection_process_bg));
            scoreProgress.setBarColor(getResources().getColor(R.color.white));
            scoreProgress.setBackgroundResource(R.drawable.progresswheel_bg_yellow);
        }
    }

    /**
     * Rebuilds the list with two rows, report and expert. In mode 2 the report text is formatted
     * with the cleared and failed counts, and the expert text switches to the after-clearing
     * suggestion.
     */
    private void setDiagListViewByCarOK() {
        listLayout.removeAllViews();

        String check_report = getString(R.string.no_error_code_tip);
        String expert_suggestion = getString(R.string.car_inspection_process_item_expert);

        if (mode == 2) {
            check_report = getString(R.string.one_key_clear_code_tip);
            check_report = String.format(check_report, fault_clear_success_count, fault_clear_fail_count);
            expert_suggestion = getString(R.string.after_clear_code_expert_suggestion);
        }

        listLayout.addView(addDiagItemView(R.color.car_inspection_report_line,
            R.drawable.car_inspection_result_report_mark,
            R.string.car_inspection_process_item_check_report,
            check_report));

        listLayout.addView(addDiagItemView(R.color.car_inspection_expert_line, R.drawable.car_inspection_result_expert_mark,
            R.string.car_inspection_process_item_expert_inspect,
            expert_suggestion));
    }

    /**
     * Rebuilds the list in this order: report, clear-code (modes 5 and 0 only), expert, then
     * repair and export for advanced connectors, with export left out in mode 2.
     */
    private void setDiagListViewByCarException() {
        listLayout.removeAllViews();

        String check_report = getString(R.string.no_error_code_but_exception_tip);
        String expert_suggestion = getString(R.string.car_inspection_process_item_expert_suggestion);

        // A non-zero fault count replaces the generic text with the count; in mode 2 the clearing
        // summary then overrides both.
        if (fault_count != 0) {
            check_report = getString(R.string.have_error_code_tip, fault_count);
        }
        if (mode == 2) {
            check_report = getString(R.string.one_key_clear_code_tip, fault_clear_success_count, fault_clear_fail_count);
            expert_suggestion = getString(R.string.after_clear_code_expert_suggestion);
        }

        listLayout.addView(addDiagItemView(R.color.car_inspection_report_line,
            R.drawable.car_inspection_result_report_mark,
            R.string.car_inspection_process_item_check_report,
            check_report));

        if (mode == 5 || mode == 0) {
            listLayout.addView(addDiagItemView(R.color.car_inspection_clear_line,
                R.drawable.car_inspection_result_clear_mark,
                R.string.car_inspection_process_item_clear_code, getString(R.string.car_inspection_process_item_clear)));
        }
        listLayout.addView(addDiagItemView(R.color.car_inspection_expert_line, R.drawable.car_inspection_result_expert_mark,
            R.string.car_inspection_process_item_expert_inspect, expert_suggestion));
        // carReport is not set when the result is loaded from a saved report
        if (null != carReport && null != carReport.getSerial_no() && ConnectorTool.isAdvancedGoloType(carReport.getSerial_no())) {
            listLayout.addView(addDiagItemView(R.color.car_inspection_maintenance_line,
                R.drawable.car_inspection_result_maintenance_mark,
                R.string.car_inspection_process_item_need_fix,
                getString(R.string.car_inspection_process_item_fix_suggestion)));
            if (mode != 2) {
                listLayout.addView(addDiagItemView(
                    R.color.export_answer_line,
                    R.drawable.export_answer,
                    R.string.diagnose_export, getString(R.string.diagnose_export_content)));
            }

        }

    }

    /**
     * Builds one tappable row: a colored line, the option text with its mark drawn above it, and
     * the detail text. The option's string id doubles as the tag that onClick switches on.
     */
    private LinearLayout addDiagItemView(int colorId, int markId, int optionId, String detail) {

        // Inflated without a parent, so the caller's addView sets the row's layout parameters.
        LinearLayout resultItemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.car_inspection_process_result_item, null);
        View line = resultItemLayout.findViewById(R.id.car_inspection_process_result_item_line);
        line.setBackgroundColor(getResources().getColor(colorId));

        TextView optionTv = (TextView) resultItemLayout.findViewById(R.id.car_inspection_process_result_item_option);
        optionTv.setText(optionId);
        optionTv.setCompoundDrawablesWithIntrinsicBounds(0, markId, 0, 0);

        TextView detailTv = (TextView) resultItemLayout.findViewById(R.id.car_inspection_process_result_item_detail);
        detailTv.setText(detail);

        resultItemLayout.setTag(optionId);
        resultItemLayout.setOnClickListener(this);

        return resultItemLayout;
    }

    /**
     * Title by mode: 3 gives the local report, 2 the one-key clear report, 0 the fast inspection,
     * and any other mode, including 5, the full inspection title.
     */
    private String getReportTitle() {
        String title = getString(R.string.report_all_inspection);
        if (3 == mode)
            title = getString(R.string.local_diag_report);
        else if (2 == mode)
            title = getString(R.string.one_key_clear_diag_report);
        else if (mode == 0)
            title = getString(R.string.report_fast_inspection);

        return title;
    }

    /**
     * On a successful fix (code 0) the coordinates are stored and the share request is sent. The
     * lookup is stopped whether or not it succeeded, so a failed fix sends no share.
     */
    GoloMapListener.OnGoloMapLocationListener onGoloMapLocationListener = new GoloMapListener.OnGoloMapLocationListener() {

        @Override
        public void onLocationResult(int code, LocationResult result) {

            if (null != result && result.getCode() == 0) {
                lat = result.getLclatlng().getLatitude();
                lon = result.getLclatlng().getLongitude();
                diag2ShareReport();
            }
            if (mapLocation != null) {
                mapLocation.locationStop();
            }

        }
    };

    /**
     * 体检分享显示
     */
    private void diag2ShareReport() {
        // Builds the share form from the stored location, report and brand. The money is the
        // amount typed in the dialog, or "0" when the dialog is absent or its field is empty;
        // money_type is always "1".
        Map<String, String> map = new HashMap<String, String>();
        map.put("lon", String.valueOf(lon));
        map.put("lat", String.valueOf(lat));
        map.put("url", report_url);
        map.put("brand_id", car_brand_id);
        map.put("text", Singlton.getInstance(UserInfoManager.class).getNickname()
            + getResources().getString(R.string.diag_share_report_text));
        map.put("title_name", getResources().getString(R.string.report_self_inspection));
        map.put("report_id", String.valueOf(report_id));
        if (suggestedDialog != null && !StringUtils.isEmpty(suggestedDialog.getEditViewText().toString()))
            map.put("money", suggestedDialog.getEditViewText().toString());
        else
            map.put("money", "0");
        map.put("money_type", "1");

        if (null == reportInterface) {
            reportInterface = new ReportInterface(this);
        }
        // The result toast shows only while the activity is still alive.
        reportInterface.diag2ShareReport(map, new HttpResponseEntityCallBack<JSONObject>() {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject result) {
                if (!isFinishing()) {
                    if (code == 0) {
                        Toast.makeText(InspectionResultActicity.this, getResources().getString(R.string.share_send_suc), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(InspectionResultActicity.this, getResources().getString(R.string.share_failed_golo), Toast.LENGTH_SHORT)
                            .show();
                    }
                }
            }
        });
    }

    // 获取当前位置
    public void getLocation() {
        // Each call makes a new MapLocation and replaces the field, which onDestroy finishes.
        mapLocation = new MapLocation();
        mapLocation.setRequestLocationListener(onGoloMapLocationListener);
        mapLocation.requestLocation(this);
    }

    private void createDiag() {
        // Shown only from setupContent's fault branch; the balance from event 3 is written into
        // this instance.
        suggestedDialog = new InspectionResultDialog(this, dialogListener);
        suggestedDialog.show();

    }

    /**
     * Callbacks of the red-packet dialog; submit and cancel both end in the fault analysis query.
     */
    private InspectionResultDialog.InspectionResultDialogListener dialogListener = new InspectionResultDialog.InspectionResultDialogListener() {

        @Override
        public void onSumit(int id) {

            // Example: with a balance of 12, entering 12.5 shows the over-limit toast and leaves
            // the dialog open. An entry that parseDouble rejects throws and is caught here, which
            // also leaves the dialog open.
            try {
                if (!StringUtils.isEmpty(suggestedDialog.getEditViewText().toString())
                    && Double.parseDouble(suggestedDialog.getEditViewText().toString()) > redAccount) {
                    Toast.makeText(InspectionResultActicity.this, getString(R.string.hongbao_use_over_limit), Toast.LENGTH_SHORT).show();
                } else {
                    if (reportInterface == null) {
                        reportInterface = new ReportInterface(InspectionResultActicity.this);
                    }
                    // Location is requested first; the share itself goes out only when the
                    // location callback succeeds.
                    getLocation();
                    suggestedDialog.dismiss();
                    hadFaultAnalsys();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onCancel() {
            // Cancelling skips the share but still queries fault analysis.
            hadFaultAnalsys();
        }

        @Override
        public void onChoiceTechnicians() {

        }
    };

    /**
     * Clears needJump and asks for fault analysis of this report, answered as event 4 with the
     * progress dialog dismissed there. Without a serial number on the current car no request is
     * sent, so no event 4 and no subscription check follow from here.
     */
    private void hadFaultAnalsys() {
        needJump = false;
        CarCord carCord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
        if (null != carCord && !StringUtils.isEmpty(carCord.getSerial_no())) {
            // 发请求
            GoloProgressDialog.showProgressDialog(this, getString(R.string.loading));
            statisticLogic.getfaultAnalyseList(report_id, "0", "12");
        }
    }

    /**
     * Dispatches answers by event id. 1 is the saved report, 3 the red-packet balance, and 4 the
     * fault analysis list. Each checks for at least two arguments before reading a status string
     * and a payload.
     */
    @Override
    public void onMessageReceive(Object sender, int eventID, Object... args) {
        switch (eventID) {
            case 1:
                if (!isFinishing()) {
                    GoloProgressDialog.dismissProgressDialog(this);
                }
                if (args.length > 1) {
                    if (args[0].equals("suc")) {
                        if (args[1] != null) {
                            ExaminationInfo info = (ExaminationInfo) args[1];
                            tvOneRed.setVisibility(View.GONE);
                            // A saved report is shown as mode 0. Its score drives the gauge and
                            // the rows here, but the score field keeps its earlier value.
                            mode = 0;
                            fault_count = info.getFaultCount();
                            report_url = info.getUrl();
                            examination_time = info.getExamination_time();
                            titleName.setText(R.string.self_detection);
                            if (info.getUrl() == null) {
                                llCarInspectionResultScore.setVisibility(View.GONE);
                            } else {
                                setProgressColor(info.getScore());
                                scoreProgress.setText(String.valueOf((info.getScore())));
                                scoreProgress.setUnitText("/100");
                                scoreProgress.setProgress(info.getScore() * 360 / 100);
                            }
                            if (info.getScore() != 100) {
                                setDiagListViewByCarException();
                            } else {
                                setDiagListViewByCarOK();
                            }

                        }
                    } else if (args[0].equals("fail")) {

                    }
                }
                break;
            case 3:
                if (args.length > 1) {
                    // The balance string is parsed and truncated: for example, "12.7" becomes 12,
                    // which is shown in the dialog and used to set its buttons.
                    if (args[0].equals("succ")) {
                        if (suggestedDialog != null) {
                            redAccount = (int) Double.parseDouble(String.valueOf(args[1].toString()));

                            suggestedDialog.setAvailableRedAccount(String.valueOf(redAccount));
                            suggestedDialog.resetBtnVisible(redAccount);
                        } else {
                            suggestedDialog.setAvailableRedAccount("0");
                            suggestedDialog.resetBtnVisible(0);
                        }
                    } else if (args[0].equals("failed")) {
                        suggestedDialog.setAvailableRedAccount("0");
                        suggestedDialog.resetBtnVisible(0);
                    }
                }
                break;
            // A non-empty list opens the fault analysis screen, and the subscription check then
            // runs from onActivityResult. An empty list or a non-"suc" status runs the check at
            // once.
            case 4:
                GoloProgressDialog.dismissProgressDialog(this);
                if (args.length > 1) {
                    if (args[0].equals("suc")) {
                        if (args[1] != null) {
                            List<DiagFaultAnalysBean> reportItems = (List<DiagFaultAnalysBean>) args[1];
                            if (reportItems != null && reportItems.size() > 0) {
                                needJump = true;
                                Intent intent = new Intent(this, VehicleFaultAnalyseActivity.class);
                                intent.putExtra("report_id", report_id);
                                intent.putExtra("score", score);
                                intent.putExtra("report_url", report_url);
                                startActivityForResult(intent, VEHICLE_FAULT);
                            } else {
                                emailManager.getSubscription(userInfoManager.getUserId());
                            }
                        }
                    } else {
                        emailManager.getSubscription(userInfoManager.getUserId());
                    }
                }
                break;
        }
    }

    /**
     * Fetches the red-packet address from the config service, then opens the red-packet flow with
     * a timestamped title and the truncated amount. A failed lookup does nothing.
     */
    private void showTimeRedPackage() {
        new InterfaceDao().requetConfigUrl(InterfaceConfig.GET_RED_PACKAGE_ADDRESS, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String result) {
                if (result != null) {
                    // The current time, formatted as "MM-dd HH:mm", fills the placeholder of the
                    // red-packet tip.
                    String date = DateUtil.getTimeByTimeStampMillis(System.currentTimeMillis() / 1000, "MM-dd HH:mm");
                    try {
                        // Appends the URL-encoded title and the amount: for example, a money value
                        // of 5 appends "&amount=5.0" because the field is a double. If encoding
                        // throws, the URL is used as fetched.
                        result = result + "&title="
                            + URLEncoder.encode(
                                String.format(
                                    getString(R.string.inpection_result_red_packet_tips), date), "UTF-8") + "&amount="
                            + money;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Passes the plain title, the extended URL and the amount as text, together
                    // with a share text formatted with the money value and a share title.
                    MessageTool.StartRedPackage(
                        String.format(getString(R.string.inpection_result_red_packet_tips), date),
                        result,
                        "" + money, null, 1, null, null,
                        String.format(getResources().getString(R.string.red_result_red_packet_car_check), money),
                        getResources().getString(R.string.red_result_red_packet_sharetitle_check));

                }
            }

            @Override
            public void searchActionFaile() {

            }
        });
    }

    /**
     * Any return from the fault analysis screen, whatever its result code, leads to the
     * email-subscription check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VEHICLE_FAULT) {
            emailManager.getSubscription(userInfoManager.getUserId());
        }

    }

    /**
     * Built in onCreate. It relaunches clear-code diagnosis from the clear-code row and from
     * onResume, and supplies the car for the report entity.
     */
    DiagnoseProcessManager diagnoseProcessManager;

    /**
     * Sends the "InspectionProcessActicity.stopdiagnose" broadcast through the shared context;
     * onCreate clears BluetoothChatService.isBlueToothOff just before this call.
     */
    private void startBluetooth() {
        Intent quitIntent = new Intent("InspectionProcessActicity.stopdiagnose");
        context.sendBroadcast(quitIntent);
    }
}
