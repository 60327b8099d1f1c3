/*
 * Shows the current car's last inspection score and starts either quick diagnosis or full-vehicle
 * inspection from one page of VehicleInspectionActivity. onCreate reads the arguments and the
 * current car and registers this page's callbacks with the host activity. onCreateView then builds
 * the views, checks login, fetches the last inspection and asks the server whether full inspection
 * is supported, and it registers two broadcast receivers that onDestroyView unregisters. For quick
 * diagnosis the local OBD config file is checked first; when it is absent a download starts, and
 * the download-finished broadcast re-enters checkOBDFileDownloaded through onCallback. A
 * report-upload broadcast only sets a flag, so the next onResume refetches the last inspection.
 */
package com.renvenix.golo3.car.vehicle.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renvenix.golo3.activity.LoginActivity;
import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.activity.WebViewBaseActivity;
import com.renvenix.golo3.activity.WebViewEntity;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.car.connector.activity.ConnectorActivateActivity;
import com.renvenix.golo3.car.vehicle.activity.InspectAllChoiceActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleInspectionActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleSuppleActivity;
import com.renvenix.golo3.diag.ConfigFileDownloadFinishReceiver;
import com.renvenix.golo3.diag.DiagnoseProcessManager;
import com.renvenix.golo3.interfaces.car.archives.interfaces.CarArchivesInterface;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.archives.model.ExaminationInfo;
import com.renvenix.golo3.interfaces.car.config.interfaces.VehicleConfigInterface;
import com.renvenix.golo3.interfaces.car.config.model.ConfigedINIFileInfoResult;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.receiver.UploadReportReceiver;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.utils.VehicleConfigTools;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.ProgressWheel;
import com.renvenix.oversea.golo3.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registers itself as the host activity's login and car-select callback and as the callback of
 * both receivers created in onCreate, so every asynchronous event comes back through the
 * overridden methods below.
 */
public class VehicleInsideDetectionFragment extends ViewPagerFragment
		implements View.OnClickListener, UploadReportReceiver.OnReceiverCallback, VehicleInspectionActivity.LoginCallBack,
		ConfigFileDownloadFinishReceiver.DownloadFinishCallback, VehicleInspectionActivity.CarCordSelectCallBack {
	/** 是否启动诊断 */
	private boolean startDiag;
	/** 是否处理下载完成广播 */
	private boolean receiverDownloadFileBroadcast = true;
	/** 车辆信息 */
	private CarCord currCar;
	/** 爱车档案管理类 */
	private CarArchivesInterface archivesManager;
	/**
	 * Listens for the report-uploaded broadcast; it is registered in onCreateView and unregistered
	 * in onDestroyView.
	 */
	private UploadReportReceiver uploadReportReceiver;
	/**
	 * Created lazily in checkOBDFileDownloaded and set back to null by the full-inspection button;
	 * onResume uses it only while it is non-null.
	 */
	private DiagnoseProcessManager diagnoseProcessManager;
	/**
	 * Listens for the config-download-finished broadcast, which leads to onCallback.
	 */
	private ConfigFileDownloadFinishReceiver downloadFinishReceiver;
	/**
	 * Assigned only after a successful fetch that matches the current car; the conclusion row
	 * passes it to the report web page.
	 */
	private WebViewEntity inspectionReportEntity;

	private LinearLayout llLastExamination;
	private LinearLayout llLastExamConclusion;
	private ProgressWheel pwInspectionLastScore;
	private TextView txtLastDate;
	private TextView txtLastExamConclusion;
	private Button btnDiagnoseFast;
	private Button btnDiagnoseAll;
	private Button btnFirstDetectionImmediately;
	private TextView mInspectTip;
	private ImageView imgErrTip;
	private TextView txtErrTip;
	private RelativeLayout rlErrTip;
	private ImageView lovelyPicture;

	/**
	 * Used for the full-inspection support query; checkOBDFileDownloaded builds a separate
	 * instance for its download.
	 */
	private VehicleConfigInterface vehicleConfigInterface;

	/** 是否刚检测完整车，用于刷新上次检测信息*/
	private boolean isInspectionJust;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the fragment to have been created with arguments. The flag is cleared in
		// onResume after it has started a diagnosis once.
		startDiag = getArguments().getBoolean("startDiag", false);
		// May be null when no car is selected; hasSN and the supplement listener reload it later.
		currCar = Singlton.getInstance(VehicleLogic.class)
				.getCurrentCarCord();
		archivesManager = new CarArchivesInterface(getActivity());
		vehicleConfigInterface = new VehicleConfigInterface(getActivity());
		uploadReportReceiver = new UploadReportReceiver(this);
		downloadFinishReceiver = new ConfigFileDownloadFinishReceiver(this);
		((VehicleInspectionActivity)getActivity()).setLoginCallBack(this);
		((VehicleInspectionActivity)getActivity()).setCarCordSelectCallBack(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = this.loadView(R.layout.fragment_vehicle_inside_detection,
				container, getActivity());
		// Must run before the next two calls, because both of them write to the views it looks up.
		initUI(view);
		checkLoginAndGetExamInfo();
		// The full-inspection button stays hidden from initUI until this query returns a non-zero
		// search id.
		isSupportAllInspection();
		IntentFilter filter = new IntentFilter(
				"com.renvenix.golo3.receiver.uploaded_report_success");
		// Registered once per created view; onDestroyView makes the matching unregister calls.
		getActivity().registerReceiver(uploadReportReceiver, filter);
		getActivity().registerReceiver(downloadFinishReceiver,
				new IntentFilter("configfile_download_finish"));
		return view;
	}
	
	/**
	 * When the user is logged out, the error tip's action text is set to the login label, and
	 * errorMessClick compares against that exact text to open LoginActivity.
	 */
	private void checkLoginAndGetExamInfo(){
		//如果没登陆先登录
		if(!Singlton.getInstance(UserInfoManager.class).checkIsLogin()){
			setLoadingProVisible(false,getString(R.string.login_hint_tv_String),getString(R.string.maintenance_immediately_login));
		}else{
			setLoadingProVisible(false);
			getLastExaminationInfo();
		}
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// Colours the first occurrence of the price text in the tip golo_yellow. It runs on every
		// resume because the tip text can be reset elsewhere.
		String str = mInspectTip.getText().toString();
		String sub = "￥1.00";
		if (str != null && str.contains(sub)) {
			SpannableStringBuilder stylestr = new SpannableStringBuilder(str);
			int start = str.indexOf(sub);
			stylestr.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.golo_yellow)), start, start + sub.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mInspectTip.setText(stylestr);
		}
		StatService.onPageStart(getActivity(), VehicleInsideDetectionFragment.class.getName());
		// This flag is true only between onResume and onPause, so onCallback ignores a download
		// that finishes while the page is paused.
		receiverDownloadFileBroadcast = true;
		//刚检测完时刷新上次检测信息
		if(isInspectionJust){
			checkLoginAndGetExamInfo();
		}
		if (diagnoseProcessManager != null) {
			// A manager exists only after an earlier quick diagnosis; startDiag is cleared so the
			// argument triggers a diagnosis only once.
			if (startDiag || diagnoseProcessManager.isRestart()) {
				diagnoseProcessManager.startDiag(getActivity(), null, 0);// 登录后启动诊断
				startDiag = false;
			} 
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), VehicleInsideDetectionFragment.class.getName());
		receiverDownloadFileBroadcast = false;
	}

	@Override
	public void onDestroyView() {
		// Must match the registration made in onCreateView.
		getActivity().unregisterReceiver(uploadReportReceiver);
		archivesManager.destroy();
		if (downloadFinishReceiver != null) {
			getActivity().unregisterReceiver(downloadFinishReceiver);
		}
		// Releases the shared manager, but the field still points at the old instance.
		DiagnoseProcessManager.release();
		super.onDestroyView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is ignored, so a return from login (request 1) and from the report page
		// (request 2) both refresh. Activity.RESULT_OK is -1.
		if (resultCode == 151 || resultCode == -1) {
			checkLoginAndGetExamInfo();
		}
	}

	@Override
	protected void errorMessClick(TextView tvw) {
		String txt = tvw.getText().toString();
		// Only the login prompt text opens login; any other error text does nothing.
		if (getString(R.string.maintenance_immediately_login).equals(txt)) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * 初始化UI
	 */
	private void initUI(View view) {
		llLastExamination = (LinearLayout) view
				.findViewById(R.id.llLastExamination);
		llLastExamConclusion = (LinearLayout) view
				.findViewById(R.id.llLastExamConclusion);
		pwInspectionLastScore = (ProgressWheel) view
				.findViewById(R.id.pwInspectionLastScore);
		txtLastDate = (TextView) view.findViewById(R.id.txtLastDate);
		txtLastExamConclusion = (TextView) view
				.findViewById(R.id.txtLastExamConclusion);
		btnDiagnoseFast = (Button) view.findViewById(R.id.btn_diagnose_fast);
		btnDiagnoseAll = (Button) view.findViewById(R.id.btn_diagnose_all);
		// Hidden by default; isSupportAllInspection reveals it.
		btnDiagnoseAll.setVisibility(View.GONE);
		lovelyPicture = (ImageView) view
				.findViewById(R.id.score_lovely_picture);
		imgErrTip = (ImageView) view.findViewById(R.id.imgErrTip);
		rlErrTip = (RelativeLayout) view.findViewById(R.id.rlErrTip);
		txtErrTip = (TextView) view.findViewById(R.id.txtErrTip);
		btnFirstDetectionImmediately = (Button) view
				.findViewById(R.id.btnFirstDetectionImmediately);
		mInspectTip = (TextView) view.findViewById(R.id.txtTip);
		// Default green styling; getLastExaminationInfo restyles the wheel once a score arrives.
		pwInspectionLastScore.setTextSize(27);
		pwInspectionLastScore.setTextBold();
		pwInspectionLastScore.setTextColor(getResources().getColor(R.color.car_zoom_two));
		pwInspectionLastScore.setCircleColor(getResources().getColor(R.color.white));
		pwInspectionLastScore.setUnitTextColor(getResources().getColor(R.color.red));
		pwInspectionLastScore.setBackgroundResource(R.drawable.progresswheel_bg_green);
		pwInspectionLastScore.setDrawInside(false);

		llLastExamConclusion.setOnClickListener(this);
		btnDiagnoseFast.setOnClickListener(this);
		btnDiagnoseAll.setOnClickListener(this);
		btnFirstDetectionImmediately.setOnClickListener(this);
	}

	/**
	 * 获取上次检测信息
	 */
	private void getLastExaminationInfo() {
		// 检查是否有车，没有车不走接口
		if (!hasSN()) {
			// 没有序列号，显示未检测
			showLastExamInfo(false, R.string.car_inspection_not_yet_tip);
			return;
		}
		// The response hides this indicator before its isAdded check, so the indicator is cleared
		// even after the fragment detaches.
		setLoadingProVisible(true,getString(com.renvenix.golo3.map.R.string.string_loading));
		archivesManager.getExaminationInfo(currCar.getSerial_no(), "",
				new HttpResponseEntityCallBack<ExaminationInfo>() {

					@Override
					public void onResponse(int stateCode, int cmdCode,
							int code, String msg, ExaminationInfo result) {
						setLoadingProVisible(false);
						//检测刷新状态
						isInspectionJust = false;
						// After detach, getResources and getString would fail, so the response is
						// dropped here.
						if (!isAdded()) {
							return;
						}
						// Success requires state 4, code 0 and a non-null body; anything else
						// shows the load-failed tip.
						if (stateCode == 4 && code == 0 && result != null) {
							String lastExamTime = result.getExamination_time();
							int score = result.getScore();
							// A record for another car of the user counts as "not inspected yet".
							// The current car's mine id must be non-null here.
							if (lastExamTime != null
									&& currCar.getMine_car_id().equals(
											result.getCar_mine_id())) {
								// The error tip text is still set, but showLastExamInfo(true)
								// hides it.
								showLastExamInfo(true,
										R.string.car_inspection_not_yet_tip);
								// 低于100分
								if (score < 100) {
									// 获取颜色
									pwInspectionLastScore.setTextColor(getResources()
											.getColor(R.color.car_inspection_process_bg));
									pwInspectionLastScore.setCircleColor(getResources().getColor(R.color.white));
									pwInspectionLastScore.setUnitTextColor(getResources()
											.getColor(R.color.car_inspection_process_bg));
									pwInspectionLastScore.setBarColor(getResources().getColor(R.color.white));
									pwInspectionLastScore.setBackgroundResource(R.drawable.progresswheel_bg_yellow);
									// 根据分数显示图片
									if (score >= 90) {
										lovelyPicture.setImageResource(R.drawable.face_goose_009);
									}else if (score >= 70 && score < 90) {
										lovelyPicture.setImageResource(R.drawable.lovely_picture_80);
									}else {
										lovelyPicture.setImageResource(R.drawable.face_goose_018);
									}
								} else {
									// 分数100分时候要显示绿色
									//获取颜色
									lovelyPicture.setImageResource(R.drawable.face_goose_008);
									pwInspectionLastScore.setTextColor(getResources().getColor(R.color.car_inspection_process_bar));
									pwInspectionLastScore.setCircleColor(getResources().getColor(R.color.white));
									pwInspectionLastScore.setUnitTextColor(getResources().getColor(R.color.car_inspection_process_bar));
									pwInspectionLastScore.setBarColor(getResources().getColor(R.color.white));
									pwInspectionLastScore.setBackgroundResource(R.drawable.progresswheel_bg_green);
								}
								pwInspectionLastScore.setText(String.valueOf(score));
								pwInspectionLastScore.setUnitText("/100");
								try {
									// Maps the score to degrees with integer arithmetic: 85 * 360
									// / 100 = 306. If this throws, the wheel falls back to yellow
									// styling at 0.
									pwInspectionLastScore.setProgress(score * 360 / 100);
								} catch (Exception e) {
									pwInspectionLastScore.setTextColor(getResources().getColor(R.color.car_inspection_process_bg));
									pwInspectionLastScore.setCircleColor(getResources().getColor(R.color.white));
									pwInspectionLastScore.setUnitTextColor(getResources().getColor(R.color.car_inspection_process_bg));
									pwInspectionLastScore.setBarColor(getResources().getColor(R.color.car_inspection_process_bg));
									pwInspectionLastScore.setProgress(0);
								}
								// Keeps only the part before the first space and appends midnight,
								// so the day count runs from the start of the inspection day.
								lastExamTime = String.format("%s 00:00:00",
										lastExamTime.split(" ")[0]);
								SimpleDateFormat dateFormat = new SimpleDateFormat(
										"yyyy-MM-dd hh:mm:ss");
								try {
									Date lastExamDate = dateFormat
											.parse(lastExamTime);
									Date nowDate = new Date();
									// Integer division truncates to whole days: 36 hours after
									// that midnight shows 1.
									long dates = (nowDate.getTime() - lastExamDate
											.getTime()) / (1000 * 60 * 60 * 24);
									txtLastDate.setText(String.valueOf(dates));
								} catch (ParseException e) {
									// On a parse failure the day count keeps its previous text.
									e.printStackTrace();
								}
								if (result.getConclusion() != null) {
									txtLastExamConclusion.setText(result
											.getConclusion());
								}
								// 显示上次检测
								inspectionReportEntity = new WebViewEntity();
								inspectionReportEntity.setReport_id(String
										.valueOf(result.getId()));
								inspectionReportEntity.setCar_plate_num(result
										.getCar_plate_num());
								inspectionReportEntity
										.setExamination_time(lastExamTime);
								inspectionReportEntity.setUrl(result.getUrl());
								inspectionReportEntity.setDiag_type(1);
								inspectionReportEntity
										.setTitle(getString(R.string.check_report_title));
								inspectionReportEntity.setDelete(true);
								inspectionReportEntity.setFavorite(true);
								inspectionReportEntity.setShare(true);
								inspectionReportEntity.setBeShared(true);
							} else {
								// 未检测
								showLastExamInfo(false,
										R.string.car_inspection_not_yet_tip);
							}
						} else {
							// 请求失败
							showLastExamInfo(false, R.string.load_data_failed);
						}
					}
				});
	}

	/**
	 * 显示上次检测信息
	 * 
	 * @param show
	 * @param errTipId
	 */
	private void showLastExamInfo(boolean show, int errTipId) {
		// Both branches hide the first-detection button; only the exam block and the error tip
		// swap.
		if (show) {
			llLastExamination.setVisibility(View.VISIBLE);
			imgErrTip.setVisibility(View.GONE);
			rlErrTip.setVisibility(View.GONE);
			btnFirstDetectionImmediately.setVisibility(View.GONE);
		} else {
			// INVISIBLE rather than GONE keeps the exam block's layout space.
			llLastExamination.setVisibility(View.INVISIBLE);
			imgErrTip.setVisibility(View.VISIBLE);
			rlErrTip.setVisibility(View.VISIBLE);
			btnFirstDetectionImmediately.setVisibility(View.GONE);
		}
		txtErrTip.setText(errTipId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llLastExamConclusion:
			// Opens the report only when the fetched record had a URL; the result returns through
			// onActivityResult with request 2.
			String lastExamReportUrl = inspectionReportEntity.getUrl();
			if (lastExamReportUrl != null) {
				Intent intent = new Intent(getActivity(),
                        WebViewBaseActivity.class);
				intent.putExtra(WebViewEntity.class.getName(),
						inspectionReportEntity);
				startActivityForResult(intent, 2);
			}
			break;
		case R.id.btn_diagnose_fast:
			// Set before the checks so that onCallback reacts to a config download started by this
			// button.
			clickFastBtn = true;
			if (DiagnoseProcessManager.hasCar(getActivity())) {
				// A car without a serial number is sent to connector activation instead.
				if (hasSN()) {
					checkOBDFileDownloaded();// 检测诊断文件
				} else {
					startActivity(new Intent(getActivity(),
							ConnectorActivateActivity.class));
				}
			}
			break;
		case R.id.btn_diagnose_all:
			// Dropping the manager stops onResume from restarting a diagnosis and makes the next
			// quick diagnosis build a fresh one.
			DiagnoseProcessManager.release();
			diagnoseProcessManager = null;
			//整车检测
			if (DiagnoseProcessManager.hasCar(getActivity())) {
				if (hasSN()) {
					// When both VIN and producing year are empty, the user must supplement the car
					// info first. The listener reloads currCar on success, and return skips the
					// inspection choice.
					if (CommonUtils.isEmpty(currCar.getCar_brand_vin())
							&& CommonUtils
									.isEmpty(currCar.getCar_producing_year())) {
						Intent intent = new Intent(getActivity(),
								VehicleSuppleActivity.class);
						intent.putExtra("remote", false);
						// The listener is static and is set before the activity starts so it is in
						// place when that activity reports success.
						VehicleSuppleActivity
								.setUpdateListener(new VehicleSuppleActivity.UpdateListener() {

									@Override
									public void onsuccess() {
										currCar = Singlton.getInstance(
												VehicleLogic.class)
												.getCurrentCarCord();
									}

									@Override
									public void onRemote() {
									}
								});
						intent.putExtra("car", currCar);
						startActivity(intent);
						return;
					}
					// 进入整车检测选择
					Intent intent = new Intent(getActivity(),
							InspectAllChoiceActivity.class);
					intent.putExtra("car", currCar);
					startActivity(intent);
				} else {
					startActivity(new Intent(getActivity(),
							ConnectorActivateActivity.class));
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 判断是否拥有加密狗序列<br>
	 * 在有登录情况下才有解密狗序列
	 * 
	 * @return
	 */
	private boolean hasSN() {
		// Always false when logged out. As a side effect it reloads currCar, so callers see the
		// latest car afterwards.
		boolean hasSN = false;
		if (Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
			currCar = Singlton.getInstance(VehicleLogic.class)
					.getCurrentCarCord();
			hasSN = currCar != null && !CommonUtils.isEmpty(currCar.getSerial_no());
		}
		return hasSN;
	}

	@Override
	public void onReceiverCallback() {
		//上传报告成功
		isInspectionJust = true;
	}

	@Override
	public void loginSuccessCallback() {
		//登录成功后取消loading并刷新上次检测信息
		setLoadingProVisible(false);
		getLastExaminationInfo();
	}

	/** 是否点击一键诊断按钮 */
	private boolean clickFastBtn = false;

	/** 检测诊断文件 */
	private boolean checkOBDFileDownloaded() {
		// Status 1 (no path) or 2 (file missing) starts an EOBD2 download and shows a dialog that
		// onCallback dismisses. Status 0 starts the diagnosis directly.
		int isFlag = queryVehicleConfigFile(currCar.getSerial_no());
		if (isFlag == 1 || isFlag == 2) {
			GoloProgressDialog.showProgressDialog(getActivity(), getString(com.renvenix.golo3.map.R.string.string_loading));
			VehicleConfigTools.downloadConfigFailedOrOBDFile(
					new VehicleConfigInterface(getActivity()), currCar.getSerial_no(),
					"EOBD2", currCar.getAuto_code());
		} else {
			if (diagnoseProcessManager == null) {
				diagnoseProcessManager = DiagnoseProcessManager
						.builder(getActivity());
			}
			// Clears any check id left by an earlier run before diagnosing.
			diagnoseProcessManager.setCheck_id(null);
			// 界面已附加时启动诊断
			if (isAdded()) {
				diagnoseProcessManager.startDiag(getActivity(), null, 0);
			}
		}
		// Both callers ignore this return value.
		return false;
	}

	/**
	 * 查询诊断配置文件的状态
	 */
	public static int queryVehicleConfigFile(String serial_no) {
		// Returns 1 when no path can be built for the serial, 0 when the file exists, and 2 when
		// the path is known but the file is absent.
		int fileStatus = 1;
		String path = VehicleConfigTools.getOBDFilePath(serial_no);
		if (!CommonUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				// 文件已存在
				fileStatus = 0;
			} else {
				// 文件不存在
				fileStatus = 2;
			}
		}
		return fileStatus;
	}

	@Override
	public void onCallback() {
		// Both flags must hold: the page is resumed and the quick button was pressed.
		if (receiverDownloadFileBroadcast && clickFastBtn) {
			GoloProgressDialog.dismissProgressDialog(getActivity());
			checkOBDFileDownloaded();
		}
	}

	/**
	 * 是否支持全车检测
	 */
	private void isSupportAllInspection() {
		// With no car no query is sent, so the full-inspection button stays hidden.
		if (currCar == null) {
			return;
		}
		vehicleConfigInterface.getConfigedSuccessINIInfo(
				currCar.getSerial_no(), LanguageUtils.getLanguage(),
				new HttpResponseEntityCallBack<ConfigedINIFileInfoResult>() {
					@Override
					public void onResponse(int stateCode, int cmdCode,
							int code, String msg,
							ConfigedINIFileInfoResult result) {
						// On failure the button keeps its current visibility.
						if (stateCode == 4 && code == 0) {
							String content = result.getData();
							boolean isSerchId = findSearchId(content);
							if (!isSerchId) {
								btnDiagnoseAll.setVisibility(View.GONE);
							} else {
								btnDiagnoseAll.setVisibility(View.VISIBLE);
							}
						}
					}
				});
	}

	/**
	 * 判断SEARCHID是否为0X00存在
	 * 
	 * @param str
	 * @return false 表示SEARCHID为0X00，不走全车流程
	 */
	public boolean findSearchId(String str) {
		// SEARCH_ID=0xFFF00B
		int index = str.indexOf("SEARCH_ID=");
		if (index != -1) {
			int indexEnd = str.indexOf("\n", index);
			if (indexEnd != -1 && indexEnd > index && indexEnd < str.length()) {
				String searchId = str.substring(index + 10, indexEnd);
				if (searchId.indexOf("0x") == 0 && searchId.length() >= 2) {
					searchId = searchId
							.substring(2, searchId.length());
				}
				// Logs the extracted id before parsing.
				GoloLog.e("searchId=" + searchId);
				try {
					if (StringUtils.isEmpty(searchId)) {
						return false;
					} else if (Integer.parseInt(searchId, 16) == 0) {
						return false;
					}
				} catch (Exception e) {
				}
			}
		}
		return true;
	}
	
	@Override
	public void onCarcordSelectCallBack(CarCord carCord) {
	}

}
