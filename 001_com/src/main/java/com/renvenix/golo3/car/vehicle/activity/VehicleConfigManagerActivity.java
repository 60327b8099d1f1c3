/*
 * Shows the selected vehicle's archive details and the state of its configuration file, lets the
 * user edit oil tank volume and current mileage, and starts the config-file download or update
 * flow. onCreate reads the optional intent extras and picks currCar, either by serial number or
 * from the cached current car. initUI then binds the views, and loadData fills them and decides
 * which config rows and buttons appear. The title-bar confirm (rightClick) sends volume and
 * mileage as two separate requests, and two flags keep the loading view up until both answers are
 * in. A broadcast receiver registered in onCreate calls onCallback when a config file download
 * finishes; onDestroy unregisters it and writes currCar back to the local archive if any server
 * update succeeded.
 */
package com.renvenix.golo3.car.vehicle.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.car.vehicle.callback.FileDownloadCallbackImpl;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.diag.ConfigFileDownloadFinishReceiver;
import com.renvenix.golo3.diag.DiagnoseUtils;
import com.renvenix.golo3.interfaces.car.archives.interfaces.CarArchivesInterface;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.config.interfaces.VehicleConfigInterface;
import com.renvenix.golo3.interfaces.car.config.model.ConfigedINIFileInfoResult;
import com.renvenix.golo3.interfaces.im.message.interfaces.ChatInterface;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.utils.VehicleConfigTools;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.NameValuePairView;
import com.renvenix.golo3.view.NormalDialog;
import com.renvenix.golo3.vin.VINActivity;
import com.renvenix.oversea.golo3.R;

/**
 * [车辆配置版本管理]
 */
public class VehicleConfigManagerActivity extends BaseActivity implements View.OnClickListener,
		ConfigFileDownloadFinishReceiver.DownloadFinishCallback {
	/**
	 * Archive values written by loadData; a blank value hides its row rather than leaving this
	 * text empty.
	 */
	private TextView txtVehicleBrand, txtVehicleModel, txtVehicleVINCode, txtGearboxType, txtVehicleDisplacement,
			txtProducedYear, txtEngineType;
	/**
	 * Unit labels are set once in initUI from UnitUtils, so the edit fields show values in the
	 * user's chosen units.
	 */
	private TextView mileageUnit, oilUnit;
	private EditText editCurrentMileage, editOilTankVolume;
	/**
	 * Row containers that loadData hides when the matching field is null or empty;
	 * llVehicleVINCode is also the click target that opens the VIN screen.
	 */
	private LinearLayout llVehicleModel, llVehicleConfigVersionInfo, llVehicleVINCode, llGearboxType,
			llVehicleDisplacement, llProducedYear, llEngineType;
	/**
	 * Divider hidden together with llEngineType so that no stray line is left when the engine
	 * number is blank.
	 */
	private View engineTypeDiv;
	/**
	 * The current rows show the local config file's version and date; the new rows show the
	 * version passed in the intent and appear only when hasNewVersion is set.
	 */
	private NameValuePairView nvpvVehicleConfigCurrVersion, nvpvVehicleConfigCurrPublishedDate,
			nvpvVehicleConfigNewVersion, nvpvVehicleConfigNewPublishedDate;
	/**
	 * All three start GONE in initUI; loadData shows either the download button or the version
	 * block, never both.
	 */
	private Button btnDownloadVehicleConfig, btnVehicleConfigUpdatePromptly, btnChangeVehicleConfig;
	private TextView txtVehicleConfigChangeHint;
	/**
	 * Created in loadData only when currCar is non-null; checkHasConfiged, prepareDynamicConfig
	 * and onActivityResult all depend on it.
	 */
	private VehicleConfigInterface configManager;
	/**
	 * showExamDialog dismisses any dialog still showing before it builds a new one, so at most one
	 * is live.
	 */
	private NormalDialog examDialog;
	/** 是否有新版本 */
	private boolean hasNewVersion;
	/**
	 * Each flag is set when its request is sent and cleared in that request's callback; the
	 * loading view hides only once both are false.
	 */
	private boolean updateVolume;
	private boolean updateMileage;
	/**
	 * Taken from the "version" and "versionDate" extras; stays null if the intent lacks them.
	 */
	private String vehicleConfigNewVersion;
	private String vehicleConfigNewPublishedDate;
	/**
	 * Null when no archive is found; rightClick returns early and loadData skips all filling in
	 * that case.
	 */
	private CarCord currCar;
	private CarArchivesInterface carArchivesInterface; // 档案更新接口
	private ChatInterface chatInterface; // 加油量更新接口
	/**
	 * Static, so it outlives this instance; every click resets it to false and only the
	 * update-promptly button sets it to true.
	 */
	public static boolean isUpdateConfigFile;
	/**
	 * Set by any successful volume or mileage update; onDestroy persists currCar only when it is
	 * true.
	 */
	private boolean isChange;

	/** 车辆配置文件下载广播接收者 */
	private ConfigFileDownloadFinishReceiver downloadFinishReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.car_configuration, R.layout.activity_vehicle_config_manager,
				new int[] { com.renvenix.golo3.map.R.drawable.titlebar_sure_icon });
		// Each extra is optional; a missing one leaves the field at its default of false or null.
		Intent intent = this.getIntent();
		if (intent.hasExtra("hasNewVersion")) {
			hasNewVersion = intent.getBooleanExtra("hasNewVersion", false);
		}
		if (intent.hasExtra("version")) {
			vehicleConfigNewVersion = intent.getStringExtra("version");
		}
		if (intent.hasExtra("versionDate")) {
			vehicleConfigNewPublishedDate = intent.getStringExtra("versionDate");
		}
		// 车辆档案信息服务接口主要用于更新档案信息
		chatInterface = new ChatInterface(this);
		carArchivesInterface = new CarArchivesInterface(this);
		// 获取车辆档案信息
		VehicleLogic vehicleLogic = Singlton.getInstance(VehicleLogic.class);
		// If the singleton lookup yields null, a fresh VehicleLogic serves only this lookup.
		if (vehicleLogic == null)
			vehicleLogic = new VehicleLogic();
		// 当前诊断车辆
		if (intent.hasExtra("serial_no")) {
			// A serial_no extra takes priority over the cached current car.
			currCar = vehicleLogic.queryCarBySerialNo(intent.getStringExtra("serial_no"));
		} else {
			currCar = vehicleLogic.getCurrentCarCord(); // 从本地缓存中获取当前车辆档案信息
		}
		// initUI must run first because loadData writes into the views it binds.
		initUI();
		loadData();
		// 初始化车辆配置文件下载广播接收者
		downloadFinishReceiver = new ConfigFileDownloadFinishReceiver(this);
		// The isRegister flag stops a second registration, and onDestroy checks the same flag
		// before unregistering.
		if (!downloadFinishReceiver.isRegister()) {
			registerReceiver(downloadFinishReceiver,
					new IntentFilter("configfile_download_finish"));
			// 注册广播接收器
			downloadFinishReceiver.setRegister(true);
		}
	}

	@Override
	protected void onDestroy() {
		if (downloadFinishReceiver.isRegister()) {
			// 解除注册下载广播接收者
			downloadFinishReceiver.setRegister(false);
			unregisterReceiver(downloadFinishReceiver);
		}
		if (isChange) {// 刷新当前车辆信息
			// Writes to the local store the volume and mileage that the server callbacks copied
			// into currCar.
			Singlton.getInstance(VehicleLogic.class).updateCarCarArchiveSql(currCar);
		}
		// The dialog is a static field shared with the download callback, so it is dismissed and
		// nulled here to keep it from outliving the activity.
		if (FileDownloadCallbackImpl.dialog != null) {
			// 清除残留的提示框
			FileDownloadCallbackImpl.dialog.dismiss();
			FileDownloadCallbackImpl.dialog = null;
		}
		super.onDestroy();
	}

	private void initUI() {
		txtVehicleBrand = (TextView) findViewById(R.id.txtVehicleBrand);
		txtVehicleModel = (TextView) findViewById(R.id.txtVehicleModel);
		txtVehicleVINCode = (TextView) findViewById(R.id.txtVehicleVINCode);
		txtGearboxType = (TextView) findViewById(R.id.txtGearboxType);
		txtVehicleDisplacement = (TextView) findViewById(R.id.txtVehicleDisplacement);
		txtProducedYear = (TextView) findViewById(R.id.txtProducedYear);
		editOilTankVolume = (EditText) findViewById(R.id.editOilTankVolume);
		/** 里程单位 */
		mileageUnit = (TextView) findViewById(R.id.mileage_unit);
		mileageUnit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.mile));
		/** 燃油单位 */
		oilUnit = (TextView) findViewById(R.id.oil_unit);
		oilUnit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.oil));
		editOilTankVolume.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps at most two decimals: "12.345" has three digits after the dot at index 2
				// (6-1-2=3>2), so it is cut to subSequence(0,5), giving "12.34". Calling setText
				// fires this watcher again, but the shorter text no longer matches, so it does not
				// loop.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						editOilTankVolume.setText(s);
						editOilTankVolume.setSelection(s.length());
					}
				}
				// A bare "." becomes "0." with the cursor after the dot.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					editOilTankVolume.setText(s);
					editOilTankVolume.setSelection(2);
				}

				// A leading zero not followed by a dot is cut back to the zero alone: "05" becomes
				// "0", while "0.5" passes unchanged.
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						editOilTankVolume.setText(s.subSequence(0, 1));
						editOilTankVolume.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		editCurrentMileage = (EditText) findViewById(R.id.editCurrentMileage);
		editCurrentMileage.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Mileage keeps one decimal: "123.45" has two digits after the dot at index 3
				// (6-1-3=2>1), so it is cut to "123.4".
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 1) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 2);
						editCurrentMileage.setText(s);
						editCurrentMileage.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					editCurrentMileage.setText(s);
					editCurrentMileage.setSelection(2);
				}
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						editCurrentMileage.setText(s.subSequence(0, 1));
						editCurrentMileage.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		txtEngineType = (TextView) findViewById(R.id.txtEngineType);
		llVehicleModel = (LinearLayout) findViewById(R.id.llVehicleModel);
		llGearboxType = (LinearLayout) findViewById(R.id.llGearboxType);
		llVehicleDisplacement = (LinearLayout) findViewById(R.id.llVehicleDisplacement);
		llProducedYear = (LinearLayout) findViewById(R.id.llProducedYear);
		llVehicleVINCode = (LinearLayout) findViewById(R.id.llVehicleVINCode);
		llEngineType = (LinearLayout) findViewById(R.id.llEngineType);
		engineTypeDiv = (View) findViewById(R.id.engineTypeDiv);
		llVehicleConfigVersionInfo = (LinearLayout) findViewById(R.id.llVehicleConfigVersionInfo);
		nvpvVehicleConfigCurrVersion = (NameValuePairView) findViewById(R.id.nvpvVehicleConfigCurrVersion);
		nvpvVehicleConfigCurrPublishedDate = (NameValuePairView) findViewById(R.id.nvpvVehicleConfigCurrPublishedDate);
		nvpvVehicleConfigNewVersion = (NameValuePairView) findViewById(R.id.nvpvVehicleConfigNewVersion);
		nvpvVehicleConfigNewPublishedDate = (NameValuePairView) findViewById(R.id.nvpvVehicleConfigNewPublishedDate);
		btnDownloadVehicleConfig = (Button) findViewById(R.id.btnDownloadVehicleConfig);
		btnVehicleConfigUpdatePromptly = (Button) findViewById(R.id.btnVehicleConfigUpdatePromptly);
		btnChangeVehicleConfig = (Button) findViewById(R.id.btnChangeVehicleConfig);
		txtVehicleConfigChangeHint = (TextView) findViewById(R.id.txtVehicleConfigChangeHint);
		// 默认状态
		llVehicleConfigVersionInfo.setVisibility(View.GONE);
		nvpvVehicleConfigCurrVersion.setVisibility(View.GONE);
		nvpvVehicleConfigCurrPublishedDate.setVisibility(View.GONE);
		nvpvVehicleConfigNewVersion.setVisibility(View.GONE);
		nvpvVehicleConfigNewPublishedDate.setVisibility(View.GONE);
		btnDownloadVehicleConfig.setVisibility(View.GONE);
		btnVehicleConfigUpdatePromptly.setVisibility(View.GONE);
		btnChangeVehicleConfig.setVisibility(View.GONE);
		txtVehicleConfigChangeHint.setVisibility(View.GONE);
		btnDownloadVehicleConfig.setOnClickListener(this);
		btnVehicleConfigUpdatePromptly.setOnClickListener(this);
		btnChangeVehicleConfig.setOnClickListener(this);
		llVehicleVINCode.setOnClickListener(this);
		// The first three characters of the layout's hint text are colored yellow and the rest
		// gray; the text must be at least three characters long or setSpan throws.
		String connectorActivateRemind = txtVehicleConfigChangeHint.getText().toString();
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(connectorActivateRemind);
		ForegroundColorSpan yellowColorSpan = new ForegroundColorSpan(
				getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal));
		ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(Color.GRAY);
		stringBuilder.setSpan(yellowColorSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.setSpan(grayColorSpan, 3, connectorActivateRemind.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		txtVehicleConfigChangeHint.setText(stringBuilder);
	}

	@Override
	protected void rightClick(int index) {
		super.rightClick(index);
		if (currCar == null)
			return;
		// A non-empty volume must lie within 2 to 1000. Outside that range the field is cleared, a
		// toast is shown, and neither request is sent.
		if (!StringUtils.isEmpty(editOilTankVolume.getText().toString())
				&& (Float.parseFloat(editOilTankVolume.getText().toString().toString()) < 2
						|| Float.parseFloat(editOilTankVolume.getText().toString().toString()) > 1000)) {
			editOilTankVolume.setText("");
			Toast.makeText(this, R.string.car_oil_tank_volume_input_error, Toast.LENGTH_SHORT).show();
		} else {
			// The volume request is sent even when the field is empty, with the value first
			// converted to litres. Each request checks the network on its own, so both can show
			// the no-network toast.
			if (Utils.isNetworkAccessiable(this)) {
				setLoadViewVisibleOrGone(true);
				updateVolume = true;
				String volume = editOilTankVolume.getText().toString();
				if (StringUtils.isEmpty(volume))
					volume = "";
				// 储存的提交的数据，无论哪种显示方式都是需要以升为单位的数值
				volume = UnitUtils.galVolumeConversion(volume);
				chatInterface.InputOilVolume(volume, currCar.getMine_car_id(), null,
						new HttpResponseEntityCallBack<String>() {

							@Override
							public void onResponse(int stateCode, int cmdCode, int code, String msg,
									String content) {
								// Only stateCode 4 counts as success here. The stored value is
								// converted again from the field's current text, not taken from
								// the value that was sent.
								if (stateCode == 4) {
									currCar.setCar_oil_tank_volume(
											UnitUtils.galVolumeConversion(editOilTankVolume.getText().toString()));
									Singlton.getInstance(VehicleLogic.class).setCurrentCar(currCar);
									isChange = true;
									// 设置成功
									Toast.makeText(VehicleConfigManagerActivity.this, R.string.setting_success,
											Toast.LENGTH_SHORT).show();
								}
								// Clears only this request's flag, so the loader stays up while
								// the mileage request is still pending.
								updateVolume = false;
								if (!updateVolume && !updateMileage)
									setLoadViewVisibleOrGone(false);
							}

						});
			} else {
				// 网路不可用
				Toast.makeText(this, R.string.no_network_info, Toast.LENGTH_SHORT).show();
			}
			// Mileage is sent only when the field is non-empty, whatever the volume request does.
			// The request carries a fresh CarCord holding just the id and the mileage.
			if (!StringUtils.isEmpty(editCurrentMileage.getText().toString())) {
				if (Utils.isNetworkAccessiable(this)) {
					setLoadViewVisibleOrGone(true);
					updateMileage = true;
					final CarCord carCord = new CarCord();
					// 唯一标识
					carCord.setMine_car_id(currCar.getMine_car_id());
					String mileage = editCurrentMileage.getText().toString();
					// 储存的提交的数据，无论哪种显示方式都是需要以每公里为单位的数值
					mileage = UnitUtils.miVolumeConversion(mileage);
					// 车辆当前里程
					carCord.setCurrent_mileage(mileage);
					carArchivesInterface.updateCarArchive(carCord, new HttpResponseCallBack() {

						@Override
						public void onResponse(int stateCode, int cmdCode, int code, String msg) {
							// This callback needs both stateCode 4 and code 0 before it changes
							// currCar.
							if (stateCode == 4 && code == 0) {
								// 档案更新成功
								// 车辆当前里程
								currCar.setCurrent_mileage(
										UnitUtils.miVolumeConversion(editCurrentMileage.getText().toString()));
								Singlton.getInstance(VehicleLogic.class).setCurrentCar(currCar);
								isChange = true;
							}
							updateMileage = false;
							if (!updateVolume && !updateMileage)
								setLoadViewVisibleOrGone(false);
						}

					});
				} else {
					// 网路不可用
					Toast.makeText(this, R.string.no_network_info, Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	private void loadData() {
		if (currCar != null) {
			// Shows the sub type name as the brand, falling back to the series name when it is
			// null or empty.
			String car_sub_type_name = currCar.getCar_sub_type_name();
			if (car_sub_type_name != null && !car_sub_type_name.equals(""))
				txtVehicleBrand.setText(car_sub_type_name);
			else
				txtVehicleBrand.setText(currCar.getCar_series_name());
			if (currCar.getCar_type_id() != null && !currCar.getCar_type_id().equals(""))
				txtVehicleModel.setText(currCar.getCar_type_id());
			else
				llVehicleModel.setVisibility(View.GONE);
			if (currCar.getCar_brand_vin() != null && !currCar.getCar_brand_vin().trim().equals("")) {
				llVehicleVINCode.setVisibility(View.VISIBLE);
				txtVehicleVINCode.setText(currCar.getCar_brand_vin());
			} else {
				llVehicleVINCode.setVisibility(View.GONE);
			}
			String car_gearbox_type = currCar.getCar_gearbox_type();

			// "0" maps to manual and "1" to automatic; any other non-empty value is shown as is.
			if (car_gearbox_type != null && !car_gearbox_type.equals("")) {
				if (car_gearbox_type != null && car_gearbox_type.equals("0")) {
					txtGearboxType.setText(R.string.gear_box_manual);
				} else if (car_gearbox_type != null && car_gearbox_type.equals("1")) {
					txtGearboxType.setText(R.string.gear_box_automatic);
				} else {
					txtGearboxType.setText(currCar.getCar_gearbox_type());
				}
			} else
				llGearboxType.setVisibility(View.GONE);

			if (currCar.getCar_displacement() != null && !currCar.getCar_displacement().equals(""))
				txtVehicleDisplacement.setText(currCar.getCar_displacement());
			else
				llVehicleDisplacement.setVisibility(View.GONE);

			if (currCar.getCar_producing_year() != null && !currCar.getCar_producing_year().equals(""))
				txtProducedYear.setText(currCar.getCar_producing_year());
			else
				llProducedYear.setVisibility(View.GONE);
			if (currCar.getCar_engine_num() != null && !currCar.getCar_engine_num().trim().equals("")) {
				txtEngineType.setText(currCar.getCar_engine_num());
			} else {
				llEngineType.setVisibility(View.GONE);
				engineTypeDiv.setVisibility(View.GONE);
			}
			// A locally stored volume is shown converted to display units; otherwise it is fetched
			// from the server when the network is up.
			if (!StringUtils.isEmpty(currCar.getCar_oil_tank_volume())) {
				// 显示得根据美制英制显示对应的单位
				editOilTankVolume
						.setText(UnitUtils.oilVolumeConversion(currCar.getCar_oil_tank_volume(), false));
			} else if (Utils.isNetworkAccessiable(this)) {
				setLoadViewVisibleOrGone(true);
				// 如果没有油箱容积，就从服务器获取
				chatInterface.getOilVolume(null, currCar.getMine_car_id(), new HttpResponseEntityCallBack<String>() {

					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, String content) {
						if (stateCode == 4 && code == 0) {
							// An empty value or "0.00" is treated as no known volume, so the field
							// is left blank and the empty value is stored.
							if (StringUtils.isEmpty(content) || content.equals("0.00")) {
								content = "";
							}
							currCar.setCar_oil_tank_volume(content);
							Singlton.getInstance(VehicleLogic.class).setCurrentCar(currCar);
							editOilTankVolume.setText(
									StringUtils.isEmpty(content) ? "" : UnitUtils.oilVolumeConversion(content, false));
							isChange = true;
						}
						// The loader is hidden whatever the outcome, since this is the only
						// request loadData starts.
						setLoadViewVisibleOrGone(false);
					}
				});
			} else {
				// 网路不可用
				Toast.makeText(this, R.string.no_network_info, Toast.LENGTH_SHORT).show();
			}

			// Mileage is shown only when the archive has one; otherwise the field keeps whatever
			// it held before.
			if (!StringUtils.isEmpty(currCar.getCurrent_mileage())) {// 有里程才显示出来
				// 显示得根据美制英制显示对应的单位
				editCurrentMileage
						.setText(UnitUtils.mileVolumeConversion(currCar.getCurrent_mileage(), false));
			}
			// Rebuilt on each loadData call; the config buttons rely on it and so need a non-null
			// currCar.
			configManager = new VehicleConfigInterface(this, true);
			// 加载车辆配置文件版本信息
			if (DiagnoseUtils.queryVehicleConfigFile(currCar.getSerial_no()) == 0) {
				btnDownloadVehicleConfig.setVisibility(View.GONE);
				String locateConfigFileInfo = VehicleConfigTools.getLocateConfigFileInfo(currCar.getSerial_no());
				if (locateConfigFileInfo != null) {
					// 本地当前车辆配置文件版本信息
					String[] configVersionInfo = locateConfigFileInfo.split(",");
					// 有本地配置文件
					llVehicleConfigVersionInfo.setVisibility(View.VISIBLE);
					nvpvVehicleConfigCurrVersion.setVisibility(View.VISIBLE);
					nvpvVehicleConfigCurrPublishedDate.setVisibility(View.VISIBLE);
					nvpvVehicleConfigCurrVersion.setPairValue(String.format("V%s", configVersionInfo[0]));
					nvpvVehicleConfigCurrPublishedDate
							.setPairValue(DateUtil.transTimeForOversea(configVersionInfo[1]));
					if (hasNewVersion) {
						nvpvVehicleConfigNewVersion.setVisibility(View.VISIBLE);
						nvpvVehicleConfigNewPublishedDate.setVisibility(View.VISIBLE);
						nvpvVehicleConfigNewVersion.setPairValue(vehicleConfigNewVersion);
						nvpvVehicleConfigNewPublishedDate
								.setPairValue(DateUtil.transTimeForOversea(vehicleConfigNewPublishedDate));
						btnVehicleConfigUpdatePromptly.setVisibility(View.VISIBLE);
						btnChangeVehicleConfig.setBackgroundResource(com.renvenix.golo3.map.R.drawable.yellow_btn_bg);
					} else {
						nvpvVehicleConfigNewVersion.setVisibility(View.GONE);
						nvpvVehicleConfigNewPublishedDate.setVisibility(View.GONE);
						btnVehicleConfigUpdatePromptly.setVisibility(View.GONE);
						btnChangeVehicleConfig.setBackgroundResource(com.renvenix.golo3.map.R.drawable.green_btn_bg);
						// This toast appears on every loadData call without a new version,
						// including the reload triggered from the exam dialog.
						Toast.makeText(this, R.string.txt_is_newest_version_hint, Toast.LENGTH_LONG).show();
					}
					// 0代表未修改过车辆配置
					if (currCar.getIs_change() == 0) {
						btnChangeVehicleConfig.setVisibility(View.VISIBLE);
						txtVehicleConfigChangeHint.setVisibility(View.VISIBLE);
					}
				} else {
					// 无本地配置文件
					btnDownloadVehicleConfig.setVisibility(View.VISIBLE);
				}
			} else {
				// 无本地配置文件
				btnDownloadVehicleConfig.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Builds the prompt to run a vehicle inspection now or later; it is reached only through
	 * onCallback after a download finishes.
	 */
	private void showExamDialog() {
		if (examDialog != null && examDialog.isShowing())
			examDialog.dismiss();
		examDialog = new NormalDialog(context, null, context.getString(R.string.will_promptly_exam),
				context.getString(R.string.exam_soon), context.getString(R.string.exam_promptly));
		examDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consumes the first back-key event so that back does not close the dialog;
				// repeated events fall through.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					return true;
				}
				return false;
			}
		});
		examDialog.setClickItemListen(new NormalDialog.OnClickItemListen() {
			@Override
			public void rightClick() {
				// Opens VehicleInspectionActivity with startDiag set, then finishes this activity.
				VehicleConfigManagerActivity.this.examDialog.dismiss();
				// 启动车辆检测智能诊断
				Intent intent = new Intent(context, VehicleInspectionActivity.class);
				intent.putExtra("startDiag", true);
				context.startActivity(intent);
				GoloActivityManager.create().finishActivity(context);
			}

			@Override
			public void leftClick() {
				// Reloads the screen. Because onCallback has cleared hasNewVersion, the
				// new-version rows are hidden and the up-to-date toast is shown.
				VehicleConfigManagerActivity.this.examDialog.dismiss();
				loadData();
			}
		});
	}

	/**
	 * 检测是否已经完成配置
	 */
	private void checkHasConfiged() {
		// Fetches the configured INI text for this serial number and language, then decides
		// between downloading the finished config and starting dynamic configuration.
		configManager.getConfigedSuccessINIInfo(currCar.getSerial_no(), LanguageUtils.getLanguage(),
				new HttpResponseEntityCallBack<ConfigedINIFileInfoResult>() {

					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg,
							ConfigedINIFileInfoResult result) {
						if (stateCode == 4) {
							if (code == 0) {

								if (result.getData() != null) {

									String iniFileStr = result.getData();
									// Lines are split on "\n", and a line containing a key is
									// split on "=": "CAR_NAME=ABC" gives ["CAR_NAME","ABC"]. If a
									// key appears on more than one line, the last line wins.
									String[] configInfoArray = iniFileStr.split("\n");
									// These default to two null entries, so when a key is absent
									// the null checks below fail and the code falls back to
									// dynamic configuration.
									String[] searchIdStr = new String[2];
									String[] carNameStr = new String[2];
									for (String str : configInfoArray) {
										if (str.contains("SEARCH_ID")) {
											searchIdStr = str.split("=");
										} else if (str.contains("CAR_NAME")) {
											carNameStr = str.split("=");
										}
									}
									// The file counts as complete only if CAR_NAME matches the
									// car's auto code and SEARCH_ID is neither "0" nor "0x0000".
									if (code == 0 && carNameStr.length > 1 && searchIdStr.length > 1
											&& carNameStr[1] != null && searchIdStr[1] != null
											&& carNameStr[1].equals(currCar.getAuto_code())) {
										if (!searchIdStr[1].equals("0")) {
											if (!searchIdStr[1].equalsIgnoreCase("0x0000")) {
												// 车型配置已经完成
												VehicleConfigTools
														.saveConfigSuccessState(currCar.getSerial_no(), true);
												// 开始下载车辆配置文件
												VehicleConfigTools.downloadConfigSuccessFile(configManager,
														currCar.getSerial_no(), currCar.getAuto_code());
												// Returning here skips prepareDynamicConfig; every
												// other path, including failures, reaches it.
												return;
											}
										}
									}
								}
							} else {
								// 未知返回码code
								GoloLog.e(String.format("未知返回码code：%s;msg：%s！", code, msg));
								// The exception is only printed for its stack trace and is not
								// thrown.
								new Exception(String.format("未知返回码code：%s;msg：%s！", code, msg)).printStackTrace();
							}
						} else if (stateCode == 3) {
							// For stateCode 3 or 8 the progress dialog is dismissed before falling
							// through to dynamic configuration.
							GoloProgressDialog.dismissProgressDialog(VehicleConfigManagerActivity.this);
						} else if (stateCode == 8) {
							GoloProgressDialog.dismissProgressDialog(VehicleConfigManagerActivity.this);
						}
						// 未完成配置流程或这个人不是升级配置版本的人
						VehicleConfigTools.prepareDynamicConfig(configManager, currCar);
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Reset on every click, so only a tap on the update-promptly button leaves it true.
		isUpdateConfigFile = false;
		switch (v.getId()) {
		case R.id.llVehicleVINCode:
			Intent intent_vin = new Intent(this, VINActivity.class);
			// Passes the archive VIN to the VIN screen; this row is visible only when the VIN is
			// non-blank.
			intent_vin.putExtra("vin", currCar.getCar_brand_vin());
			startActivity(intent_vin);
			break;
		case R.id.btnDownloadVehicleConfig:
			// 开始同步更新最新配置（下载配置文件）
			GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
			checkHasConfiged();
			break;
		case R.id.btnVehicleConfigUpdatePromptly:
			// 开始立即更新
			GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
			isUpdateConfigFile = true;
			// Goes straight to dynamic configuration without the server check that the download
			// button runs.
			VehicleConfigTools.prepareDynamicConfig(configManager, currCar);
			break;
		case R.id.btnChangeVehicleConfig:
			// 车型变更（手动修改车辆配置基本信息）
			Intent intent = new Intent(this, VehicleConfigInfoModifyActivity.class);
			intent.putExtra("changeVehicleConfig", true);
			startActivity(intent);
			// This activity is finished once the modify screen is started.
			GoloActivityManager.create().finishActivity();
			break;
		default:
			// Any other view id is passed to BaseActivity.
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 with RESULT_OK continues the dynamic config flow, downloading the
		// file for this serial number and auto code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// 开始下载车辆配置文件
				GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
				VehicleConfigTools.followingDynamicConfigRespone(configManager, currCar.getSerial_no(),
						currCar.getAuto_code());
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Run by the receiver when a config file download finishes. Clearing hasNewVersion makes the
	 * next loadData show the version as current.
	 */
	@Override
	public void onCallback() {
		// 显示参加车辆检测提示框
		showExamDialog();
		hasNewVersion = false;
	}
}
