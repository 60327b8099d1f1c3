/*
 * Android screen that adds a new car maintenance record or edits an existing one. It collects
 * maintenance mileage, meter mileage, price, date, chosen items, a remark and up to three photos.
 * onCreate reads the intent extras and registers vehicleLogicListener on VehicleLogic for command
 * 8. It then builds the form with initUI, fills it with updateUI and, when editing, loads the
 * stored photo URLs. The title-bar confirm (rightClick) checks the fields in a fixed order and
 * either saves at once through MaintenanceInterface or first uploads local photos through
 * VehicleLogic. In that case the listener counts upload events (imgindex against imgcount) and
 * calls savemaintenane with the joined URLs once the last upload succeeds.
 */
package com.renvenix.golo3.car.vehicle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.archives.model.UploadCarImageEntity;
import com.renvenix.golo3.interfaces.car.maintenance.interfaces.MaintenanceInterface;
import com.renvenix.golo3.interfaces.car.maintenance.model.MaintenanceCycleChild;
import com.renvenix.golo3.interfaces.car.maintenance.model.MaintenanceRepairQueryInfo;
import com.renvenix.golo3.interfaces.car.maintenance.model.MaintenanceRepairQueryTwo;
import com.renvenix.golo3.message.Event;
import com.renvenix.golo3.message.EventListener;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.GoloIntentManager;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.TimePickerDialog;
import com.renvenix.golo3.view.selectimg.ImgThumbBean;
import com.renvenix.oversea.golo3.R;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 添加保养记录
 */
public class AddVehicleMaintenanceRecordActivity extends BaseActivity {
	private EditText edtMainMileage; // 保养里程数
	private EditText edtMeterMileage; // 仪表里程数
	private EditText edtPrice; // 保养价格
	private RelativeLayout layProject; // 保养项目
	private RelativeLayout layDate; // 保养日期
	private TextView mCurrentTime; // 显示保养日期
	private TextView project; // 保养项目显示
	private SimpleDateFormat dateFormat; // 计算日期的格式
	/**
	 * Millisecond time of the chosen date: now for a new record, previousTime when an existing
	 * record is passed in, and replaced whenever the date picker accepts a date.
	 */
	private long mRefuelTime; // 选择的保养时间
	private EditText car_remark; // 备注
	private String mine_car_id; // 车辆ID
	private MaintenanceInterface maintenanceInterface; // 保养相关接口
	/**
	 * Replaced by the list returned from MaintenanceProjectActivity (request code 1) and passed
	 * back to it when it is reopened; seletItem joins the ids of its entries.
	 */
	private List<MaintenanceCycleChild> selectItem = new ArrayList<MaintenanceCycleChild>();// 选择的保养的子项名称
	/**
	 * Index into modifyRepairQueryTwo.getSublist() of the entry being edited; stays 0 when the
	 * extra is absent.
	 */
	private int childPosition; // 保养子项的位置
	private String record_id; // 修改保养记录的 id
	/**
	 * True in edit mode; after a save it is reset to false on success, and on failure only outside
	 * the seller app.
	 */
	private boolean isUpdata; // 是否为修改保养记录
	private MaintenanceRepairQueryTwo modifyRepairQueryTwo; // 修改保养对象
	/**
	 * Parsed from the record's maintenance_date in onCreate; stays 0 if parsing fails.
	 */
	private long previousTime; // 之前的修改保养日期
	private ArrayList<String> maintenanceIds = new ArrayList<String>(); // 用于存放项目
																		// ID
	private String recordid;
	CarCord carCord;
	private String seller_user_id;
	/**
	 * itemids starts as the edited record's stored ids and is overwritten by the current selection
	 * when that is non-empty; meterMileaage is the converted meter mileage that gets sent, or null
	 * (see rightClick).
	 */
	private String itemids, meterMileaage; // 项目 ID、仪表里程
	/**
	 * In the seller app this value is shown in the meter field; an empty value or "-" leaves the
	 * field blank and editable.
	 */
	private String seller_total_mile;
	/**
	 * In the seller app, "1" makes the meter field editable for a new record.
	 */
	private String isEdiet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vehicleLogic = Singlton.getInstance(VehicleLogic.class);
		// Command 8 is the upload result that the listener handles after uploadCarImage; the
		// listener is removed again in onDestroy.
		vehicleLogic.addEventListener(vehicleLogicListener, new int[] { 8 });
		Intent intent = getIntent();
		// Every extra is optional; a missing one leaves the field at its default (null, false or
		// 0).
		if (intent.hasExtra("modifyRepairQueryTwo")) {
			modifyRepairQueryTwo = (MaintenanceRepairQueryTwo) intent.getSerializableExtra("modifyRepairQueryTwo");
		}
		if (intent.hasExtra("seller_user_id")) {
			seller_user_id = intent.getStringExtra("seller_user_id");
		}
		if (intent.hasExtra("seller_total_mile")) {
			seller_total_mile = intent.getStringExtra("seller_total_mile");
		}
		if (intent.hasExtra("isEdiet")) {
			isEdiet = intent.getStringExtra("isEdiet");
		}
		if (intent.hasExtra("mine_car_id")) {
			mine_car_id = intent.getStringExtra("mine_car_id");
		}
		if (intent.hasExtra("isUpdata")) {
			isUpdata = intent.getBooleanExtra("isUpdata", false);
		}
		String title = getString(R.string.add_maintenance_record);
		if (isUpdata) {
			title = getString(R.string.modify_maintenance_record);
		}
		if (getIntent().hasExtra("childPosition")) {
			childPosition = getIntent().getIntExtra("childPosition", 0);
		}
		// initUI reads carCord to prefill the meter mileage, so it must be fetched before initUI
		// runs.
		carCord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
		initView(title, R.layout.maintenance_record, new int[] { com.renvenix.golo3.map.R.drawable.titlebar_sure_icon });
		// dateFormat must exist before initUI, which formats today's date with it.
		dateFormat = new SimpleDateFormat(DateUtil.getInternationalDatePattern());
		maintenanceInterface = new MaintenanceInterface(this);
		if (modifyRepairQueryTwo != null) {
			// A stored date containing "-" is read as year-month-day and any other date as
			// month/day/year; if parsing fails, previousTime stays 0 and mRefuelTime becomes 0.
			SimpleDateFormat format = new SimpleDateFormat(modifyRepairQueryTwo.getMaintenance_date().contains("-") ? "yyyy-MM-dd" : "MM/dd/yyyy", Locale.getDefault());
			try {
				previousTime = format.parse(modifyRepairQueryTwo.getMaintenance_date()).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		mRefuelTime = modifyRepairQueryTwo == null ? System.currentTimeMillis() : previousTime;
		// initUI must run before updateUI, because updateUI writes into the views that initUI
		// looks up.
		initUI();
		updateUI();
		if (isUpdata && modifyRepairQueryTwo != null) {
			List<MaintenanceRepairQueryInfo> maintenanceRepairQueryInfos = modifyRepairQueryTwo.getSublist();
			// childPosition must be a valid index into the sublist, otherwise get throws.
			MaintenanceRepairQueryInfo repairQueryInfo = maintenanceRepairQueryInfos.get(childPosition);
			if (!CommonUtils.isEmpty(repairQueryInfo.getImg_urls())) {
				// img_urls is a comma-separated list; every entry is appended to paths, and
				// setSelectImage then keeps at most the first three.
				String[] picurl = repairQueryInfo.getImg_urls().split(",");
				if (paths == null) {
					paths = new ArrayList<String>();
				}
				for (int i = 0; i < picurl.length; i++) {
					paths.add(picurl[i]);
				}
				setSelectImage(paths);
			}
		}

	}

	private void initUI() {
		// This loader and config are used by setSelectImage to draw the thumbnails, with the same
		// placeholder shown while loading and on failure.
		aFinal = new FinalBitmap(this);
		config = new BitmapDisplayConfig();
		config.setLoadfailDrawable(resources.getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));
		config.setLoadingDrawable(resources.getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));
		mCurrentTime = (TextView) findViewById(R.id.date);
		// Today's date is shown by default; updateUI overwrites it in edit mode.
		mCurrentTime.setText(dateFormat.format(new Date()));
		edtMainMileage = (EditText) findViewById(R.id.edt_mileage);
		edtMeterMileage = (EditText) findViewById(R.id.edt_current);
		if (carCord != null && !TextUtils.isEmpty(carCord.getCurrent_mileage())) {
			// Prefills the meter field with the car's current mileage, converted to the display
			// unit.
			edtMeterMileage.setText(UnitUtils.mileVolumeConversionToInt(carCord.getCurrent_mileage(), false));
		}
		car_remark = (EditText) findViewById(R.id.car_remark);
		edtPrice = (EditText) findViewById(R.id.edt_price);
		// 保养项目
		layProject = (RelativeLayout) findViewById(R.id.layout_project);
		layProject.setOnClickListener(this);
		lay_pic = (LinearLayout) findViewById(R.id.lay_pic);
		// Passing null draws only the add-photo button.
		setSelectImage(null);
		// 日期
		layDate = (RelativeLayout) findViewById(R.id.layout_date);
		layDate.setOnClickListener(this);
		// 保养项目显示
		project = (TextView) findViewById(R.id.project);
		String textmoney = SharePreferenceUtils.getInstance().getString(context, "monetary_unit");
		edtPrice.setHint(UnitUtils.getCurrencySymbol(textmoney));
		// selectItem is still empty at this point during onCreate, so the item label normally
		// starts blank; otherwise it shows the first item name followed by "...".
		if (selectItem != null && selectItem.size() > 0) {
			project.setText(selectItem.get(0).getmChildName() + "...");
		} else {
			project.setText("");
		}
		// When the maintenance mileage loses focus and the meter field is empty, the value is
		// copied across, so the later check that maintenance mileage is at most meter mileage
		// passes by default.
		edtMainMileage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus && CommonUtils.isEmpty(edtMeterMileage.getText().toString())) {
					edtMeterMileage.setText(edtMainMileage.getText().toString());
				}
			}
		});
		// 里程输入最多 10 位
		edtMainMileage.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Input is cut back to 10 characters, for example "12345678901" becomes
				// "1234567890" and a toast appears. The setText call fires this watcher again, but
				// the length is then 10, so it does not repeat. A duration of 0 is
				// Toast.LENGTH_SHORT.
				if (edtMainMileage.getText().toString().trim().length() > 10) {
					Toast.makeText(AddVehicleMaintenanceRecordActivity.this, getResources().getString(R.string.toast_input_max_10_bit_number), 0).show();
					edtMainMileage.setText(edtMainMileage.getText().subSequence(0, 10));
				}
			}
		});
		edtMeterMileage.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (edtMeterMileage.getText().toString().trim().length() > 10) {
					Toast.makeText(AddVehicleMaintenanceRecordActivity.this, getResources().getString(R.string.toast_input_max_10_bit_number), 0).show();
					edtMeterMileage.setText(edtMeterMileage.getText().subSequence(0, 10));
				}
			}
		});
		
		// 里程单位
		((TextView) findViewById(R.id.km_1)).setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.mile));
		((TextView) findViewById(R.id.km_2)).setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.mile));
		// 价格单位
		((TextView) findViewById(R.id.rmb)).setHint(UnitUtils.getCurrencySymbol(textmoney));

		// Only in the seller app are the unit labels shown, with right padding (30dp for mileage,
		// 25dp for price) so the typed text does not run under them.
		if (ApplicationConfig.SELLER_APP_ID.equals(ApplicationConfig.APP_ID)) {
			findViewById(R.id.rmb).setVisibility(View.VISIBLE);
			findViewById(R.id.km_1).setVisibility(View.VISIBLE);
			findViewById(R.id.km_2).setVisibility(View.VISIBLE);
			int right = WindowUtils.dip2px(30);
			edtPrice.setPadding(0, 0, WindowUtils.dip2px(25), 0);
			edtMainMileage.setPadding(0, 0, right, 0);
			edtMeterMileage.setPadding(0, 0, right, 0);
		}

	}

	private LinearLayout lay_pic;
	/**
	 * Current photo list: entries starting with "http" are already on the server, and all others
	 * are local files that still need uploading.
	 */
	private List<String> paths;
	private FinalBitmap aFinal;
	private BitmapDisplayConfig config;
	/**
	 * Request code for the image picker result handled in onActivityResult.
	 */
	private static final int GET_PIC = 7;

	/** 刷新界面展示 */
	private void updateUI() {
		// Fills the form from the sublist entry at childPosition of the record being edited.
		if (isUpdata && modifyRepairQueryTwo != null) {
			List<MaintenanceRepairQueryInfo> maintenanceRepairQueryInfos = modifyRepairQueryTwo.getSublist();
			MaintenanceRepairQueryInfo repairQueryInfo = maintenanceRepairQueryInfos.get(childPosition);
			if (!CommonUtils.isEmpty(repairQueryInfo.getMileage())) {
				edtMainMileage.setText(UnitUtils.mileVolumeConversionToInt(repairQueryInfo.getMileage(), false));
			} else {
				edtMainMileage.setText("");
			}
			if (!CommonUtils.isEmpty(modifyRepairQueryTwo.getMaintenance_date())) {
				// Uses previousTime, which onCreate parsed from the same date string.
				mCurrentTime.setText(DateUtil.formatInternailYMD(previousTime, false));
			} else {
				mCurrentTime.setText(dateFormat.format(new Date()));
			}
			if (!CommonUtils.isEmpty(repairQueryInfo.getPrice())) {
				edtPrice.setText(repairQueryInfo.getPrice());
			} else {
				edtPrice.setText("");
			}
			if (!CommonUtils.isEmpty(repairQueryInfo.getCurrent_mileage())) {
				edtMeterMileage.setText(UnitUtils.mileVolumeConversionToInt(repairQueryInfo.getCurrent_mileage(), false));
			} else {
				edtMeterMileage.setText("");
			}
			if (!CommonUtils.isEmpty(repairQueryInfo.getRemark())) {
				car_remark.setText(repairQueryInfo.getRemark());
			} else {
				car_remark.setText("");
			}
			// Only the first name of the comma-separated items is shown, e.g. "Oil,Filter" is
			// shown as "Oil...".
			if (!CommonUtils.isEmpty(repairQueryInfo.getItems()) && repairQueryInfo.getItems().length() > 0) {
				String[] items = repairQueryInfo.getItems().split(",");
				project.setText(items[0] + "...");
			} else {
				project.setText("");
			}
			isUpdata = true;
			// record_id becomes recordid when rightClick saves in edit mode.
			record_id = repairQueryInfo.getId();
			// The stored item ids are kept so that a save without reopening the item picker still
			// sends them.
			if(!CommonUtils.isEmpty(repairQueryInfo.getItemids())){
				itemids = repairQueryInfo.getItemids();
			}
		}
		// In the seller app the meter field is editable only for a new record with isEdiet "1". An
		// empty or "-" seller_total_mile overrides this: the field is cleared and enabled.
		if (ApplicationConfig.SELLER_APP_ID.equals(ApplicationConfig.APP_ID)) {
			if ("1".equals(isEdiet) && !isUpdata) {
				edtMeterMileage.setEnabled(true);
			} else {
				edtMeterMileage.setEnabled(false);
			}
			if (StringUtils.isEmpty(seller_total_mile) || "-".equals(seller_total_mile)) {
				edtMeterMileage.setText("");
				edtMeterMileage.setEnabled(true);
			} else {
				edtMeterMileage.setText(seller_total_mile);
			}
		}

	}

	/* 选择的id,以,隔开 */
	public String seletItem() {
		// Joins the child ids with commas and drops the trailing comma; for ids 3 and 7 it returns
		// "3,7", and for an empty selection it returns "".
		StringBuffer buff = new StringBuffer();
		MaintenanceCycleChild entiy;
		if (null != selectItem && selectItem.size() > 0) {
			for (int n = 0; n < selectItem.size(); n++) {
				entiy = selectItem.get(n);
				buff.append(entiy.getmChildId()).append(",");
			}
		}
		return buff.length() == 0 ? "" : buff.deleteCharAt(buff.length() - 1).toString();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled: request 1 comes from the item picker and GET_PIC from the
		// image picker.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// If the extra is missing, the earlier selection is kept.
				if (data.hasExtra("SelectItem")) {
					selectItem = (ArrayList<MaintenanceCycleChild>) data.getSerializableExtra("SelectItem");
				}
				if (null != selectItem && selectItem.size() > 0) {
					project.setText(selectItem.get(0).getmChildName() + "...");
				} else {
					project.setText("");
				}
				break;
			case GET_PIC:
				if (resultCode == Activity.RESULT_OK) {

					// Fewer than 6 returned images are appended to the existing paths, and more
					// replace them; setSelectImage then keeps the first three. For example, 2
					// existing plus 2 picked gives 4, which is trimmed to 3.
					ArrayList<ImgThumbBean> picList = (ArrayList<ImgThumbBean>) data.getSerializableExtra("paths");
					if (paths != null) {
						if (picList != null && picList.size() < 6) {
							List<String> temp = new ArrayList<String>();
							for (int i = 0; i < picList.size(); i++) {
								temp.add(picList.get(i).getImg());
							}
							paths.addAll(temp);
						} else {
							List<String> temp = new ArrayList<String>();
							for (int i = 0; i < picList.size(); i++) {
								temp.add(picList.get(i).getImg());
							}
							paths = temp;
						}
						setSelectImage(paths);
					} else {
						List<String> temp = new ArrayList<String>();
						for (int i = 0; i < picList.size(); i++) {
							temp.add(picList.get(i).getImg());
						}
						paths = temp;
						setSelectImage(paths);
					}
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void rightClick(int index) {
		// The counters and the URL list are reset on every submit, so results from an earlier
		// attempt do not carry over.
		imgcount = 0;
		imgindex = 0;
		if (imageUrl != null && imageUrl.size() > 0) {
			imageUrl.clear();
		}
		String MainMileage = edtMainMileage.getText().toString();
		// A leading "." is stripped only for the emptiness check: "." alone shows the
		// greater-than-zero toast, while ".5" passes. Later steps still read the original field
		// text.
		if (!CommonUtils.isEmpty(MainMileage) && ".".equals(MainMileage.substring(0, 1))) {
			MainMileage = MainMileage.substring(1, MainMileage.length());
			if (CommonUtils.isEmpty(MainMileage) || MainMileage.length() <= 0) {
				Toast.makeText(this, getString(R.string.pl_greater_than_zero), Toast.LENGTH_LONG).show();
				return;
			}
		}
		// Checks run in this order: maintenance mileage, meter mileage, maintenance mileage not
		// above meter mileage, items chosen, price; each failure stops with its own toast.
		if (!CommonUtils.isEmpty(MainMileage)) {
			String MeterMileage = edtMeterMileage.getText().toString();
			if (!CommonUtils.isEmpty(MeterMileage) && ".".equals(MeterMileage.substring(0, 1))) {
				MeterMileage = MeterMileage.substring(1, MeterMileage.length());
				if (CommonUtils.isEmpty(MeterMileage) || MeterMileage.length() <= 0) {
					Toast.makeText(this, getString(R.string.meter_greater_than_zero), Toast.LENGTH_LONG).show();
					return;
				}
			}
			if (!CommonUtils.isEmpty(MeterMileage)) {
				// Compares the raw field texts as floats; for example, maintenance 5000 against
				// meter 4800 shows the maintanance_mileage_current toast.
				if (Float.valueOf(edtMainMileage.getText().toString()) <= Float.valueOf(edtMeterMileage.getText().toString())) {
					// The check uses the displayed item label, so an edited record with stored
					// items passes even when selectItem is empty.
					if (!CommonUtils.isEmpty(project.getText().toString()) ) {
						String price = edtPrice.getText().toString();
						if (!CommonUtils.isEmpty(price) && ".".equals(price.substring(0, 1))) {
							price = price.substring(1, price.length());
							if (CommonUtils.isEmpty(price) || price.length() <= 0) {
								Toast.makeText(this, getString(R.string.price_greater_than_zero), Toast.LENGTH_LONG).show();
								return;
							}
						}
						if (!CommonUtils.isEmpty(price)) {
							// The dialog is dismissed in the savemaintenane callback or, after a
							// failed last upload, by the listener.
							GoloProgressDialog.showProgressDialog(this, getString(com.renvenix.golo3.map.R.string.string_sending));
							if (isUpdata) {
								recordid = record_id;
							} else {
								recordid = null;
							}
							// A selection made in the picker takes precedence over the stored
							// itemids.
							if(!CommonUtils.isEmpty(seletItem())){
								itemids = seletItem();
							}
							meterMileaage = UnitUtils.miVolumeConversion(edtMeterMileage.getText().toString());
							// In the seller app, meter mileage is not sent when editing, unless
							// seller_total_mile is empty, in which case the typed value is sent.
							if (ApplicationConfig.SELLER_APP_ID.equals(ApplicationConfig.APP_ID)) {
								if (isUpdata) { // 修改保养记录 仪表里程数不具备修改权限
									meterMileaage = null;
								}
								if (StringUtils.isEmpty(seller_total_mile)) {
									meterMileaage = UnitUtils.miVolumeConversion(edtMeterMileage.getText().toString());
								}
							}
							// Counts the local (non-"http") paths into imgcount. For one remote
							// and two local paths, imgcount is 2.
							if (paths != null && paths.size() > 0){
								for (int i = 0; i < paths.size(); i++) {
									if( !"http".equals(paths.get(i).substring(0, 4)) ){
										imgcount ++;
									}
								}
								// When every photo is already remote, the paths are joined with
								// commas and the record is saved at once.
								if(imgcount == 0){
									String str = "";
									if (paths != null && paths.size() > 0){
										for (int i = 0; i < paths.size(); i++) {
											str +=  paths.get(i)+ ",";
										}
										if(str != null && str.length() > 0){
											str = str.substring(0, str.length()-1);
										}
									}
									savemaintenane(str);
								}else{
									// Remote URLs go straight into imageUrl so they end up
									// alongside the uploaded ones. Each local file is uploaded,
									// and its result arrives as command 8 in vehicleLogicListener.
									for (int i = 0; i < paths.size(); i++) {
										if( "http".equals(paths.get(i).substring(0, 4)) ){
											imageUrl.add(paths.get(i));
										}else {
											vehicleLogic.uploadCarImage(paths.get(i));
										}
									}
								}
							}else{
								// With no photos, the save sends a null image_url.
								savemaintenane(null);
							}
						} else {
							Toast.makeText(this, getString(R.string.pl_current_maintenance_price), Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(this, getString(R.string.maintenance_record_content), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(this, getString(R.string.maintanance_mileage_current), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, getString(R.string.input_current_mileage), Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, getString(R.string.input_maintain_mileage), Toast.LENGTH_LONG).show();
		}
	}

	private void savemaintenane(String image_url){
		// The mileages are converted with miVolumeConversion, the date is sent as the displayed
		// text in the international pattern, and image_url is a comma-separated URL list or null.
		maintenanceInterface.updateMaintenanceSubItemRecord(mine_car_id, UnitUtils.miVolumeConversion(edtMainMileage.getText().toString()), mCurrentTime.getText().toString(), edtPrice
				.getText().toString(), meterMileaage, itemids, "", recordid, image_url,
				car_remark.getText().toString(), new HttpResponseCallBack() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg) {
						GoloProgressDialog.dismissProgressDialog(AddVehicleMaintenanceRecordActivity.this);
						// Code 0 means success: the form is cleared, a toast matching the mode is
						// shown and the screen is closed.
						if (code == 0) {
							edtMainMileage.setText("");
							edtMeterMileage.setText("");
							project.setText("");
							edtPrice.setText("");
							if (selectItem != null && selectItem.size() > 0) {
								selectItem.clear();
							}
							if (isUpdata) {
								isUpdata = false;
								Toast.makeText(AddVehicleMaintenanceRecordActivity.this, getString(R.string.modify_success),
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(AddVehicleMaintenanceRecordActivity.this,
										getString(R.string.matain_entry_success), Toast.LENGTH_LONG).show();
							}
							GoloActivityManager.create().finishActivity(AddVehicleMaintenanceRecordActivity.this);
						} else {
							// In the seller app isUpdata stays true after a failure, so a retry
							// still sends recordid; elsewhere it becomes false, and the next
							// submit sends a null recordid.
							if (isUpdata) {
								if (!ApplicationConfig.SELLER_APP_ID.equals(ApplicationConfig.APP_ID)) {
									isUpdata = false;
								}
								Toast.makeText(AddVehicleMaintenanceRecordActivity.this,
										getString(R.string.modify_group_failed), Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(AddVehicleMaintenanceRecordActivity.this,
										getString(R.string.matain_entry_failure), Toast.LENGTH_LONG).show();
							}
						}
					}
				},seller_user_id);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_date:
			// The picker returns "yyyy-MM-dd" text. Midnight of today or any earlier date is
			// accepted; a later date, such as tomorrow, only shows the matain_more_than toast.
			new TimePickerDialog(1, this, new TimePickerDialog.OnConfrimListen() {

				@Override
				public void handlerTime(String time) {
					try {
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
						Date settime = simpleDateFormat.parse(time);
						Date currenttime = new Date();
						if (settime.getTime() <= currenttime.getTime()) {
							mCurrentTime.setText(dateFormat.format(settime));
							mRefuelTime = settime.getTime();
						} else {
							Toast.makeText(AddVehicleMaintenanceRecordActivity.this, getString(R.string.matain_more_than),
									Toast.LENGTH_LONG).show();
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}).show();
			break;
		case R.id.layout_project:
			// The current selection is passed in so the picker can show it; its result returns
			// through request code 1.
			Intent currentproject = new Intent(this, MaintenanceProjectActivity.class);
			currentproject.putExtra("mine_car_id", mine_car_id);
			currentproject.putExtra("SelectItem", (Serializable) selectItem);
			startActivityForResult(currentproject, 1);
			break;
		default:
			// Clicks on other views go to BaseActivity.
			super.onClick(v);
			break;
		}
	}

	private VehicleLogic vehicleLogic;

	/**
	 * Rebuilds the photo row from scratch. With 3 or more photos it keeps the first three and
	 * shows no add button; with fewer it shows the thumbnails plus an add button; with none it
	 * shows only the add button. paths is pointed at the list that is drawn.
	 */
	private void setSelectImage(List<String> list) {
		lay_pic.removeAllViews();
		if (list != null && list.size() > 0) {
			if (list.size() >= 3) {
				// subList is a view backed by list, so removing from it also removes the entry
				// from list.
				final List<String> subList = list.subList(0, 3);
				paths = subList;
				for (int i = 0; i < 3; i++) {
					RelativeLayout layout = new RelativeLayout(context);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					if (i != 0) {
						params.leftMargin = WindowUtils.dip2px(10);
					}
					RelativeLayout.LayoutParams picParams = new RelativeLayout.LayoutParams(WindowUtils.dip2px(40), WindowUtils.dip2px(40));
					ImageView pic = new ImageView(context);
					pic.setLayoutParams(picParams);
					pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// The ids i + 1 are non-zero, which lets ALIGN_RIGHT anchor the delete icon to
					// its image.
					pic.setId(i + 1);
					ImageView delete = new ImageView(context);
					RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					deleteParams.addRule(RelativeLayout.ALIGN_RIGHT, pic.getId());
					delete.setLayoutParams(deleteParams);
					delete.setImageResource(R.drawable.img_delete);
					delete.setTag(i);
					delete.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int index = (Integer) v.getTag();
							// Removes the entry at the tagged index and redraws; deleting one of
							// three photos falls into the branch that shows the add button again.
							subList.remove(index);
							paths = subList;
							lay_pic.removeAllViews();
							setSelectImage(subList);
						}
					});
					aFinal.display(pic, subList.get(i), config);
					layout.addView(pic);
					layout.addView(delete);
					layout.setLayoutParams(params);
					lay_pic.addView(layout);
				}
			}else{
				final List<String> subList = list;
				int count = list.size();
				
				paths = list;
				for (int i = 0; i < count; i++) {
					RelativeLayout layout = new RelativeLayout(context);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					if (i != 0) {
						params.leftMargin = WindowUtils.dip2px(10);
					}
					RelativeLayout.LayoutParams picParams = new RelativeLayout.LayoutParams(WindowUtils.dip2px(40), WindowUtils.dip2px(40));
					ImageView pic = new ImageView(context);
					pic.setLayoutParams(picParams);
					pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
					pic.setId(i + 1);
					ImageView delete = new ImageView(context);
					RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					deleteParams.addRule(RelativeLayout.ALIGN_RIGHT, pic.getId());
					delete.setLayoutParams(deleteParams);
					delete.setImageResource(R.drawable.img_delete);
					delete.setTag(i);
					delete.setOnClickListener(new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
							int index = (Integer) v.getTag();
							subList.remove(index);
							paths = subList;
							lay_pic.removeAllViews();
							setSelectImage(subList);
						}
					});
					aFinal.display(pic, subList.get(i), config);
					layout.addView(pic);
					layout.addView(delete);
					layout.setLayoutParams(params);
					lay_pic.addView(layout);
				}
				LinearLayout.LayoutParams addParams = new LinearLayout.LayoutParams(WindowUtils.dip2px(40), WindowUtils.dip2px(40));
				ImageView add = new ImageView(context);
				addParams.leftMargin = WindowUtils.dip2px(10);
				add.setLayoutParams(addParams);
				add.setScaleType(ImageView.ScaleType.CENTER_CROP);
				add.setImageResource(R.drawable.carmode_select_more);
				add.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						GoloIntentManager.startSelectImageView(AddVehicleMaintenanceRecordActivity.this, GET_PIC, 2,3);
					}
				});
				lay_pic.addView(add);
			}
		} else {
			RelativeLayout.LayoutParams addParams = new RelativeLayout.LayoutParams(WindowUtils.dip2px(40), WindowUtils.dip2px(40));
			ImageView add = new ImageView(context);
			add.setLayoutParams(addParams);
			add.setScaleType(ImageView.ScaleType.CENTER_CROP);
			add.setImageResource(R.drawable.carmode_select_more);
			add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GoloIntentManager.startSelectImageView(AddVehicleMaintenanceRecordActivity.this, GET_PIC, 2,3);
				}
			});
			lay_pic.addView(add);
		}
	}
	/**
	 * Collects the URLs to save: remote paths added in rightClick plus each successfully uploaded
	 * image URL, in the order its event arrives.
	 */
	private List<String> imageUrl = new ArrayList<String>();// 上传图片的url
	/**
	 * imgindex counts upload events received during this submit; imgcount is the number of local
	 * photos sent for upload.
	 */
	private int imgindex;
	private int imgcount;
	private EventListener vehicleLogicListener = new EventListener() {

		@Override
		public void onEvent(Event<?> event) {
			switch (event.getCmdCode()) {
			case 8:
				if (paths != null){
					// The dialog is dismissed here when the last expected event arrives with any
					// status other than success; after a success the savemaintenane callback
					// dismisses it instead.
					if(imgindex + 1 == imgcount && event.getStatusCode() != 1){
						GoloProgressDialog.dismissProgressDialog(AddVehicleMaintenanceRecordActivity.this);
					}
				}
				switch (event.getStatusCode()) {
				// Statuses 0, 2 and 3 are counted as failed uploads: the counter advances, a toast
				// appears on the last event and no save is made.
				case 0:
					imgindex++;
					if (paths != null){
						if(imgindex == imgcount){
							Toast.makeText(AddVehicleMaintenanceRecordActivity.this, R.string.event_save_fail, Toast.LENGTH_LONG).show();
						}
					}
					break;
				// Success adds the returned URL, and the last event joins imageUrl and saves. With
				// one remote and two local photos, the save runs after the second event; if an
				// earlier upload failed, the save uses whichever URLs were collected.
				case 1:
					
					imgindex++;
					UploadCarImageEntity entity = new UploadCarImageEntity();
					entity = (UploadCarImageEntity) event.getResult();
					if (entity != null && !CommonUtils.isEmpty(entity
									.getFull_image_url())) {
						imageUrl.add(entity.getFull_image_url());
					}
					String str = "";
					if (paths != null){
						if(imgindex == imgcount){
							if (imageUrl != null && imageUrl.size() > 0){
								for (int i = 0; i < imageUrl.size(); i++) {
									str +=  imageUrl.get(i)+ ",";
								}
								if(str != null && str.length() > 0){
									str = str.substring(0, str.length()-1);
								}
							}
							savemaintenane(str);
						}
					}
					break;
				case 2:
					imgindex++;
					if (paths != null){
						if(imgindex == imgcount){
							Toast.makeText(AddVehicleMaintenanceRecordActivity.this, R.string.event_save_fail, Toast.LENGTH_LONG).show();
						}
					}
					break;
				case 3:
					imgindex++;
					if (paths != null){
						if(imgindex == imgcount){
							Toast.makeText(AddVehicleMaintenanceRecordActivity.this, R.string.event_save_fail, Toast.LENGTH_LONG).show();
						}
					}
					break;
				default:
					break;
				}
				break;
			}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops upload events from reaching this activity after it is destroyed.
		vehicleLogic.deleteEventListener(vehicleLogicListener);
	}
}
