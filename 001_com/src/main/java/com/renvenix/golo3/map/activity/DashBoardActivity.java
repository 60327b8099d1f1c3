/*
 * Shows a live vehicle dashboard: three gauges for water temperature, speed and engine speed, plus
 * text fields for voltage, remaining oil, remaining driving range and odometer. Two data sources
 * are switched by the centre buttons. In remote mode, TrackInterfaceManager status responses are
 * posted to mHandler, which calls refreshCarDashBoard. In realtime mode, CarMonitoringTask reports
 * through onConnectStatus and onSuccess, which call refreshRealTimeCarDashBoard. The flags
 * isChangToRemoteMonitor and isChangToRealtimeMonitor decide which source may touch the views,
 * while isFirstEnter marks a startup probe of the realtime source. A screen wake lock is held
 * while the activity is in the foreground.
 */
package com.renvenix.golo3.map.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.task.NetworkUtil;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.diag.SuggestedDialog;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.connector.callback.CarMonitorCallBack;
import com.renvenix.golo3.interfaces.car.connector.interfaces.CarMonitoringTask;
import com.renvenix.golo3.interfaces.map.interfaces.TrackInterfaceManager;
import com.renvenix.golo3.interfaces.map.model.CarMonitorDeal;
import com.renvenix.golo3.interfaces.map.model.TrackStatusInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.dashboard.DashBoardView;
import com.renvenix.oversea.golo3.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class DashBoardActivity extends BaseActivity implements View.OnClickListener, CarMonitorCallBack {
	private Bundle bundle;
	private String serialno;
	private TrackInterfaceManager mTrackManager;
	
	/**
	 * True while the realtime source is selected; onSuccess and onConnectStatus act only when this
	 * or isFirstEnter is set.
	 */
	private boolean isChangToRealtimeMonitor = false;
	/**
	 * Starts true, so remote mode is active at launch; every mHandler case checks it, so remote
	 * results that arrive after switching away are dropped.
	 */
	private boolean isChangToRemoteMonitor = true;
	/**
	 * Set when the user is sent to the system WiFi settings from the connect dialog; onResume
	 * consumes it once to retry the realtime query after returning.
	 */
	private boolean isConnectWifi = false;
	
	private PowerManager.WakeLock wakeLock;
	
	private Timer timer, mileagetimer, speedtimer;

	// instrument control
	private DashBoardView speedView, rotateView, tempView;

	/**
	 * Carries a TrackStatusInfo, possibly null, from the remote status callback.
	 */
	private final static int CAR_GET_MONITOR_DATA_SUCESS = 100001;

	/**
	 * Payload is a temperature string, converted by UnitUtils before it reaches tempView.
	 */
	private final static int CAR_UPDATE_MONITOR_DASHBOARD_TEMP = 100008;

	/**
	 * Payload string is converted with the speed conversion and drives speedView.
	 */
	private final static int CAR_UPDATE_MONITOR_DASHBOARD_MILEAGE = 100009;

	/**
	 * Payload string drives rotateView without any unit conversion.
	 */
	private final static int CAR_UPDATE_MONITOR_DASHBOARD_SPEED = 100010;

	private CarMonitoringTask monitoringTask;
	private CarMonitorDeal carMonitorDeal;
	private TextView tvmonaddmileagevalue, tvmondrivingmileagevalue, tvmonaddmileageunit, tvmondrivingmileageunit;
	private TextView tvmonremainoilunit, tvmonremainoilvalue, tvmoncarvoltagevalue, tvmoncarvoltageunit;
	
	/**
	 * Serial used for realtime WiFi queries; starts equal to serialno but is replaced by the car
	 * record's old serial number when one exists.
	 */
	private String map_serial_no = "";

	/**
	 * Counts remote status responses; only every second one is forwarded to the display, then the
	 * count returns to 0.
	 */
	private int mGetCarStatusNum = 0;
	
	/**
	 * Holds at most one remote snapshot taken at the start of a read; setRemainMileage uses it as
	 * the baseline for estimating consumption.
	 */
	private List<TrackStatusInfo> firstResult;
	/**
	 * True until that baseline is captured; middleBtnClick sets it back to true on every mode
	 * switch.
	 */
	private boolean isFirstReadDFDataStream = true;
	
	/**
	 * Empty means no server average is known; it is filled only when the average-consumption
	 * callback reports stateCode 4.
	 */
	private String getAverageOilValue = "";
	
	/**
	 * Counts realtime updates since the last reset; 0 means the next update is treated as the
	 * first one by updateCurrentCarMonitor.
	 */
	private int monitorNum = 0;
	
	/**
	 * True during the startup probe of the realtime source; cleared on the first cmdCode 4 result
	 * or a -1 connect status.
	 */
	private boolean isFirstEnter = true;
	

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case CAR_GET_MONITOR_DATA_SUCESS:
				// Every forwarded status result retries the average-consumption fetch while no
				// average is known, so the fallback in setRemainMileage can become available for
				// later results.
				if(StringUtils.isEmpty(getAverageOilValue)) {
					getCarMonitorAvageOilData();
				}
				if (isChangToRemoteMonitor) {
					TrackStatusInfo mymonitorinfo = (TrackStatusInfo) msg.obj;
					// A null result blanks the four text fields but leaves the gauges at their
					// last values.
					if (mymonitorinfo == null) {
						tvmoncarvoltageunit.setVisibility(View.GONE);
						tvmondrivingmileageunit.setVisibility(View.GONE);
						tvmonremainoilunit.setVisibility(View.GONE);
						tvmonaddmileageunit.setVisibility(View.GONE);
						
						tvmoncarvoltagevalue.setText("---");
						tvmonremainoilvalue.setText("---");
						tvmondrivingmileagevalue.setText("---");
						tvmonaddmileagevalue.setText("---");
						return;
					}
					try {
						refreshCarDashBoard(mymonitorinfo);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				break;

			case CAR_UPDATE_MONITOR_DASHBOARD_TEMP:
				if (isChangToRemoteMonitor) {
					tempView.setValue(Float.valueOf(UnitUtils.temperatureVolumeConversion((String) msg.obj)));
				}
				break;

			case CAR_UPDATE_MONITOR_DASHBOARD_MILEAGE:
				if (isChangToRemoteMonitor) {
					speedView.setValue(Float.valueOf(UnitUtils.speedVolumeConversion((String) msg.obj)));
				}
				break;

			case CAR_UPDATE_MONITOR_DASHBOARD_SPEED:
				if (isChangToRemoteMonitor) {
					rotateView.setValue(Float.valueOf((String) msg.obj));
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFirstReadDFDataStream = true;
		firstResult = new ArrayList<TrackStatusInfo>();
		mTrackManager = TrackInterfaceManager.getInstance(this);
		bundle = getIntent().getExtras();
		serialno = bundle.getString("monitor_SerialNo");
		map_serial_no = serialno;
		VehicleLogic vehicleLogic = Singlton.getInstance(VehicleLogic.class);
		if (vehicleLogic != null) {
			// With no serial in the intent, the current car record supplies it.
			if (CommonUtils.isEmpty(serialno)) {
				CarCord carCord = vehicleLogic.getCurrentCarCord();
				serialno = carCord.getSerial_no();
				map_serial_no = serialno;
			}
			// Looked up by serial so that an old serial number, when present, overrides
			// map_serial_no for realtime queries, while serialno stays in use for remote requests.
			CarCord carCord = vehicleLogic.queryCarBySerialNo(serialno);
			if (carCord != null) {
				if (!CommonUtils.isEmpty(carCord.getOld_serial_no())) {
					map_serial_no = carCord.getOld_serial_no();
				}
			}
		}
		// This runs after map_serial_no has been derived, so the test serial affects only the
		// remote requests.
		if (ApplicationConfig.isTest) {
			serialno = ApplicationConfig.testSeriano;
		}
		carMonitorDeal = new CarMonitorDeal();
		
		monitorNum = 0;
		
		powerLock();
		// initView must run before initData, because initData writes into the views that initView
		// looks up and then starts remote polling.
		initView();
		initData();
		monitoringTask = new CarMonitoringTask(this);
		// isFirstEnter is always true here, so a WiFi password query runs at startup to probe the
		// realtime source; its outcome arrives in onConnectStatus and onSuccess.
		if(isFirstEnter) {
			try {
				monitoringTask.queryWiFiPassword(map_serial_no);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	private void initView() {
		initView("", R.layout.map_dash_board);
		speedView = (DashBoardView) findViewById(R.id.dv_speed);
		rotateView = (DashBoardView) findViewById(R.id.dv_rotate);
		tempView = (DashBoardView) findViewById(R.id.dv_temp);
		tvmoncarvoltagevalue = (TextView) findViewById(R.id.moncarvoltagevalue);
		tvmonremainoilvalue = (TextView) findViewById(R.id.monremainoilvalue);
		tvmonremainoilunit = (TextView) findViewById(R.id.monremainoilunit);
		tvmoncarvoltageunit = (TextView) findViewById(R.id.moncarvoltageunit);
		tvmondrivingmileageunit = (TextView) findViewById(R.id.mondrivingmileageunit);
		tvmonaddmileageunit = (TextView) findViewById(R.id.monaddmileageunit);
		tvmondrivingmileagevalue = (TextView) findViewById(R.id.mondrivingmileagevalue);
		tvmonaddmileagevalue = (TextView) findViewById(R.id.monaddmileagevalue);
		// Index 0 of the centre buttons is the remote view and index 1 the realtime view, matching
		// how middleBtnClick handles the index.
		initCenterBtnStyle(R.drawable.shape_dashboard_left_normal, R.drawable.shape_dashboard_left_pressed,
				R.drawable.shape_dashboard_right_normal, R.drawable.shape_dashboard_right_pressed,
				R.string.car_monitor_status_romate_data, R.string.car_monitor_status_realtime_data,
				R.color.drive_gray, R.color.drive_dark_green);
		setTitleTextSize(13);
		setCentertBtnVisible(true);
		setTitleBackgroundColor(com.renvenix.golo3.map.R.color.gray_bg_helper);
	}

	private void initData() {
		// Selects the remote side to match the starting mode; onSuccess calls it with false when
		// the startup probe switches to realtime.
		centerBtnStyleChanged(true);
		// Unit labels are set before any values arrive; they stay hidden until a value is shown.
		setUnitStandard();
		tvmoncarvoltageunit.setVisibility(View.GONE);
		tvmondrivingmileageunit.setVisibility(View.GONE);
		tvmonremainoilunit.setVisibility(View.GONE);
		tvmonaddmileageunit.setVisibility(View.GONE);
		
		tvmoncarvoltagevalue.setText("---");
		tvmonremainoilvalue.setText("---");
		tvmondrivingmileagevalue.setText("---");
		tvmonaddmileagevalue.setText("---");
		getCarMonitorStatusData();
	}

	/**
	 * Each gauge value is parsed as a float, and zero or negative values are drawn as 0 (for
	 * example, "-5" becomes 0). A null field leaves that gauge unchanged. Voltage falls back from
	 * the reported value to the app-side value, and then to "---".
	 */
	private void refreshCarDashBoard(TrackStatusInfo trackStatusInfo) throws ParseException {
		String mwatertemperature = trackStatusInfo.getMonwatertemp();
		if (mwatertemperature != null) {
			float currentwatertemp = Float.parseFloat(mwatertemperature);
			if(currentwatertemp<=0) {
				currentwatertemp = 0;
			}
			tempView.setValue(currentwatertemp);
		}
		String mcarspeed = trackStatusInfo.getMoncarspeed();
		if (mcarspeed != null) {
			float currentcarspeed = Float.parseFloat(mcarspeed);
			if(currentcarspeed<=0) {
				currentcarspeed = 0;
			}
			speedView.setValue(currentcarspeed);
		}
		String mrotatespeed = trackStatusInfo.getMonenginespeed();
		if (mrotatespeed != null) {
			float currentwaterspeed = Float.parseFloat(mrotatespeed);
			if(currentwaterspeed<=0) {
				currentwaterspeed = 0;
			}
			rotateView.setValue(currentwaterspeed);
		}
		
		// Only the voltage fields are also checked against an empty string; the other fields are
		// checked for null and the literal "null" only.
		if (trackStatusInfo.getMonvoltage() != null && !trackStatusInfo.getMonvoltage().equals("null") && !trackStatusInfo.getMonvoltage().equals("")) {
			tvmoncarvoltagevalue.setText(trackStatusInfo.getMonvoltage());
			tvmoncarvoltageunit.setVisibility(View.VISIBLE);
		}else {
			if (trackStatusInfo.getAppmonvoltage() != null && !trackStatusInfo.getAppmonvoltage().equals("null") && !trackStatusInfo.getAppmonvoltage().equals("")) {
				tvmoncarvoltagevalue.setText("" + trackStatusInfo.getAppmonvoltage());
				tvmoncarvoltageunit.setVisibility(View.VISIBLE);
			} else {
				tvmoncarvoltagevalue.setText("---");
				tvmoncarvoltageunit.setVisibility(View.GONE);
			}
		}
		
		// Remaining oil prefers an absolute volume with its unit label; otherwise it shows a
		// percentage with the percent suffix and hides the volume unit.
		if (trackStatusInfo.getMonremainoil() != null && !trackStatusInfo.getMonremainoil().equals("null")) {
			tvmonremainoilunit.setVisibility(View.VISIBLE);
			tvmonremainoilvalue.setText(UnitUtils.oilVolumeConversion(trackStatusInfo.getMonremainoil()));
		} else {
			if (trackStatusInfo.getMonoilpercent() != null && !trackStatusInfo.getMonoilpercent().equals("null")) {
				tvmonremainoilunit.setVisibility(View.GONE);
				tvmonremainoilvalue.setText(trackStatusInfo.getMonoilpercent() + getString(R.string.car_monitor_oil_percent_unit));
			} else {
				tvmonremainoilunit.setVisibility(View.GONE);
				tvmonremainoilvalue.setText("---");
			}
		}
		
		setRemainMileage(trackStatusInfo);

		if (trackStatusInfo.getMonodometer() != null && !trackStatusInfo.getMonodometer().equals("null")) {
			tvmonaddmileageunit.setVisibility(View.VISIBLE);
			tvmonaddmileagevalue.setText(UnitUtils.mileVolumeConversion(trackStatusInfo.getMonodometer()));
		}else {
			tvmonaddmileageunit.setVisibility(View.GONE);
			tvmonaddmileagevalue.setText("---");
		}
	}

	/**
	 * Applies the same rules as refreshCarDashBoard to realtime data. onConnectStatus also calls
	 * it with a freshly constructed TrackStatusInfo to redraw the display after a failure.
	 */
	private void refreshRealTimeCarDashBoard(TrackStatusInfo trackStatusInfo) {
		String mwatertemperature = trackStatusInfo.getMonwatertemp();
		if (mwatertemperature != null) {
			float currentwatertemp = Float.parseFloat(mwatertemperature);
			if(currentwatertemp<=0) {
				currentwatertemp = 0;
			}
			tempView.setValue(currentwatertemp);
		}
		String mcarspeed = trackStatusInfo.getMoncarspeed();
		if (mcarspeed != null) {
			float currentcarspeed = Float.parseFloat(mcarspeed);
			if(currentcarspeed<=0) {
				currentcarspeed = 0;
			}
			speedView.setValue(currentcarspeed);
		}
		String mrotatespeed = trackStatusInfo.getMonenginespeed();
		if (mrotatespeed != null) {
			float currentwaterspeed = Float.parseFloat(mrotatespeed);
			if(currentwaterspeed<=0) {
				currentwaterspeed = 0;
			}
			rotateView.setValue(currentwaterspeed);
		}
		if (trackStatusInfo.getMonvoltage() != null && !trackStatusInfo.getMonvoltage().equals("null") && !trackStatusInfo.getMonvoltage().equals("")) {
			tvmoncarvoltagevalue.setText(trackStatusInfo.getMonvoltage());
			tvmoncarvoltageunit.setVisibility(View.VISIBLE);
		}else {
			if (trackStatusInfo.getAppmonvoltage() != null && !trackStatusInfo.getAppmonvoltage().equals("null") && !trackStatusInfo.getAppmonvoltage().equals("")) {
				tvmoncarvoltagevalue.setText("" + trackStatusInfo.getAppmonvoltage());
				tvmoncarvoltageunit.setVisibility(View.VISIBLE);
			} else {
				tvmoncarvoltagevalue.setText("---");
				tvmoncarvoltageunit.setVisibility(View.GONE);
			}
		}
			
		if (trackStatusInfo.getMonremainoil() != null && !trackStatusInfo.getMonremainoil().equals("null")) {
			tvmonremainoilunit.setVisibility(View.VISIBLE);
			tvmonremainoilvalue.setText(UnitUtils.oilVolumeConversion(trackStatusInfo.getMonremainoil()));
		} else {
			if (trackStatusInfo.getMonoilpercent() != null && !trackStatusInfo.getMonoilpercent().equals("null")) {
				tvmonremainoilunit.setVisibility(View.GONE);
				tvmonremainoilvalue.setText(trackStatusInfo.getMonoilpercent() + getString(R.string.car_monitor_oil_percent_unit));
			} else {
				tvmonremainoilunit.setVisibility(View.GONE);
				tvmonremainoilvalue.setText("---");
			}
		}

		setRemainMileage(trackStatusInfo);

		if (trackStatusInfo.getMonodometer() != null && !trackStatusInfo.getMonodometer().equals("null")) {
			tvmonaddmileageunit.setVisibility(View.VISIBLE);
			tvmonaddmileagevalue.setText(UnitUtils.mileVolumeConversion(trackStatusInfo.getMonodometer()));
		}else {
			tvmonaddmileageunit.setVisibility(View.GONE);
			tvmonaddmileagevalue.setText("---");
		}
	}

	/**
	 * Picks the first source available. First is the reported remaining mileage. Next is remaining
	 * oil divided by the record's per-100 average, times 100; for example, 30 / 7.5 * 100 = 400.
	 * Next is the same formula using the server average in getAverageOilValue, with remaining oil
	 * left unconverted. Last is consumption measured against the firstResult baseline. Failing all
	 * of these, the field shows "---".
	 */
	private void setRemainMileage(TrackStatusInfo trackStatusInfo) {
		if (trackStatusInfo.getMonremaimileage() != null && !trackStatusInfo.getMonremaimileage().equals("null")) {
			tvmondrivingmileageunit.setVisibility(View.VISIBLE);
			tvmondrivingmileagevalue.setText(UnitUtils.mileVolumeConversion(trackStatusInfo.getMonremaimileage()));
		} else if (trackStatusInfo.getMonremainoil() != null && !trackStatusInfo.getMonremainoil().equals("null")) {
			if (trackStatusInfo.getMonoilaverage() != null && !trackStatusInfo.getMonoilaverage().equals("null")) {
				// 剩余油量 / 百公里油耗 * 100
				float curaverageoil = Float.parseFloat(UnitUtils.consumeVolumeConversion(trackStatusInfo.getMonoilaverage()));
				float curremainoil = Float.parseFloat(UnitUtils.oilVolumeConversion(trackStatusInfo.getMonremainoil()));
				tvmondrivingmileageunit.setVisibility(View.VISIBLE);
				tvmondrivingmileagevalue.setText(UnitUtils.mileVolumeConversion("" + curremainoil / curaverageoil * 100));
				GoloLog.v("setRemainMileage", "setRemainMileage000:" + curremainoil / curaverageoil * 100);
			} else {
				if (!StringUtils.isEmpty(getAverageOilValue)) {
					float curaverageoil = Float.parseFloat(getAverageOilValue);
					float curremainoil = Float.parseFloat(trackStatusInfo.getMonremainoil());
					tvmondrivingmileageunit.setVisibility(View.VISIBLE);
					tvmondrivingmileagevalue.setText(UnitUtils.mileVolumeConversion("" + curremainoil / curaverageoil * 100));
					GoloLog.v("setRemainMileage", "setRemainMileage000:" + curremainoil / curaverageoil * 100);
				}else {
					// The baseline path applies only after a baseline has been captured; until
					// then the range shows "---".
					if (!isFirstReadDFDataStream) {
						if (firstResult != null&& firstResult.size() > 0) {// 根据里程和油耗求出油耗
							// 开始行程累计里程数
							String mFirstAddMileageNum = firstResult.get(0).getMonaddmileage();
							// 当前行程累计里程数
							String mCurAddMileageNum = trackStatusInfo.getMonaddmileage();
							// 行程开始油耗数
							String mFirstOilNum = firstResult.get(0).getMonuseoilsum();
							// 当前油耗
							String mCurOilNum = trackStatusInfo.getMonuseoilsum();
							if (!StringUtils.isEmpty(mFirstAddMileageNum)&& !StringUtils.isEmpty(mCurAddMileageNum)&& !StringUtils.isEmpty(mFirstOilNum)&& !StringUtils.isEmpty(mCurOilNum)) {
								float curremainoil = Float.parseFloat(trackStatusInfo.getMonremainoil());
								float firstAddMileageNum = Float.parseFloat(mFirstAddMileageNum);
								float curAddMileageNum = Float.parseFloat(mCurAddMileageNum);
								float firstOilNum = Float.parseFloat(mFirstOilNum);
								float curOilNum = Float.parseFloat(mCurOilNum);

								// Oil used per unit of distance since the baseline. For example, a
								// baseline of 100 mileage and 10 oil, with current values of 150
								// and 13, gives 3 / 50 = 0.06; with 30 remaining oil the range is
								// 30 / 0.06 = 500.
								float mAverageUseOil = (curOilNum - firstOilNum) / (curAddMileageNum - firstAddMileageNum);
								GoloLog.v("setRemainMileage", "setRemainMileage1111:" + curremainoil + ":" + firstAddMileageNum + ":" + curAddMileageNum);
								GoloLog.v("setRemainMileage", "setRemainMileage2222:" + firstOilNum + ":" + curOilNum + ":" + mAverageUseOil);

								// With no measurable consumption the range is blanked. A negative
								// rate matches neither branch, so the field keeps its previous
								// text.
								if (mAverageUseOil == 0) {
									isFirstReadDFDataStream = false;
									tvmondrivingmileageunit.setVisibility(View.GONE);
									tvmondrivingmileagevalue.setText("---");
								} else if (mAverageUseOil > 0) {
									tvmondrivingmileageunit.setVisibility(View.VISIBLE);
									tvmondrivingmileagevalue.setText(UnitUtils.mileVolumeConversion("" + curremainoil / mAverageUseOil));
								}
							} else {
								isFirstReadDFDataStream = false;
								tvmondrivingmileageunit.setVisibility(View.GONE);
								tvmondrivingmileagevalue.setText("---");
							}
						} else {
							tvmondrivingmileageunit.setVisibility(View.GONE);
							tvmondrivingmileagevalue.setText("---");
						}
					} else {
						tvmondrivingmileageunit.setVisibility(View.GONE);
						tvmondrivingmileagevalue.setText("---");
					}
				}

			}
		} else {
			tvmondrivingmileageunit.setVisibility(View.GONE);
			tvmondrivingmileagevalue.setText("---");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back releases the wake lock and destroys the realtime task before the default handling
		// runs; nulling the task makes later destroy calls skip it.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			powerUnLock();
			GoloLog.v("getCarMonitorStatusData", "onKeyDown");
			if (monitoringTask != null) {
				monitoringTask.destroy();
			}
			monitoringTask = null;
			break;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Recreates the manager if needed, because onDestroy nulls it. It also requests the average
	 * consumption alongside the status.
	 */
	private void getCarMonitorStatusData() {
		if(mTrackManager==null) {
			mTrackManager = TrackInterfaceManager.getInstance(this);
		}
		getCarMonitorAvageOilData();
		mTrackManager.getCarMonitorStatusData(serialno, 
		new HttpResponseEntityCallBack<TrackStatusInfo>(){

			@Override
			public void onResponse(int stateCode, int cmdCode,
					int code, String msg,
					TrackStatusInfo result) {
				GoloLog.v("getCarMonitorStatusData", "getCarMonitorStatusData78787");
				mGetCarStatusNum++;
				
				// Only every second response is forwarded: response 1 is ignored, response 2 is
				// sent and the counter returns to 0.
				if(mGetCarStatusNum>=2) {
					
					// The first forwarded non-null result after a reset becomes the single
					// baseline in firstResult.
					if(isFirstReadDFDataStream) {
						if (firstResult != null && firstResult.size()> 0) {
							firstResult.clear();
						}
						if (firstResult != null && result != null) {
							firstResult.add(result);
							isFirstReadDFDataStream = false;
						}
					}
					
					// Delivered through mHandler, so the views are updated on the handler's thread
					// rather than in the callback.
					mHandler.sendMessage(mHandler.obtainMessage(CAR_GET_MONITOR_DATA_SUCESS,result));
					mGetCarStatusNum = 0;
				}
			}
		});
	}
	
	private void getCarMonitorAvageOilData() {
		// Nothing is requested without a manager and a non-empty serial.
		if (mTrackManager != null&&!StringUtils.isEmpty(serialno)) {
		mTrackManager.getAvageOilConsumptionData(serialno,new HttpResponseEntityCallBack<String>(){
			        @Override
					public void onResponse(int stateCode, int cmdCode,int code, String msg, String result) {
			        	// stateCode 4 stores the result, while 3 and 5 clear it back to unknown;
			        	// any other code keeps the previous value.
			        	if (stateCode==4) {
                            getAverageOilValue = result;
                        }else if (stateCode==5||stateCode==3) {
                        	getAverageOilValue = "";
						}
			        	GoloLog.v("getCarMonitorAvageOilData", "getCarMonitorAvageOilData010101:"+getAverageOilValue);
			        }
		        });
		}
	}

	/**
	 * Cancels any timers, resets the three gauge animations and blanks every text field with its
	 * unit hidden. It is used on each mode switch and on destroy.
	 */
	public void animationReset() {

		TrackStatusInfo mymonitorinfo = new TrackStatusInfo();
		mymonitorinfo.resetMonitorInfo();

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (mileagetimer != null) {
			mileagetimer.cancel();
			mileagetimer = null;
		}
		if (speedtimer != null) {
			speedtimer.cancel();
			speedtimer = null;
		}
		speedView.resetAnimation();
		rotateView.resetAnimation();
		tempView.resetAnimation();
		
		tvmoncarvoltageunit.setVisibility(View.GONE);
		tvmondrivingmileageunit.setVisibility(View.GONE);
		tvmonremainoilunit.setVisibility(View.GONE);
		tvmonaddmileageunit.setVisibility(View.GONE);
		
		tvmoncarvoltagevalue.setText("---");
		tvmonremainoilvalue.setText("---");
		tvmondrivingmileagevalue.setText("---");
		tvmonaddmileagevalue.setText("---");
		
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// After returning from the WiFi settings in realtime mode, the query is retried once, and
		// only if WiFi is now connected.
		if (isChangToRealtimeMonitor) {
			if(isConnectWifi){
				if(NetworkUtil.getInstance(DashBoardActivity.this).getConnectWIFI()) {
					isConnectWifi = false;
					GoloProgressDialog.showProgressDialog(this, getResources().getString(R.string.connecting_golo_wifi));
					monitoringTask.queryWiFiPassword(map_serial_no);
				}
			}
		}
		// Re-acquires the lock that onPause released.
		powerLock();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void powerLock() {
		// Created lazily and kept bright, with ON_AFTER_RELEASE. The isHeld check stops the
		// repeated calls from onCreate and onResume from stacking acquisitions on the
		// reference-counted lock.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "eric");
		}
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	private void powerUnLock() {
		// Releasing and dropping the lock makes the next powerLock create a fresh one, and makes a
		// second call, such as onPause after back, do nothing.
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
		wakeLock = null;
	}

	@Override
	protected void onPause() {
		powerUnLock();
		super.onPause();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDestroy() {
		
		// Nulling the manager also makes the average fetch in a late handler message skip its
		// request.
		if(mTrackManager!=null) {
			mTrackManager.destoryThread();
			mTrackManager = null;
		}
		
		if (monitoringTask != null) {
			monitoringTask.destroy();
		}
		monitoringTask = null;
		
		// Clearing both flags makes mHandler and the realtime callbacks ignore anything that
		// arrives after this point.
		isChangToRemoteMonitor = false;
		isChangToRealtimeMonitor = false;
		
		if (firstResult != null&& firstResult.size() > 0) {
			firstResult.clear();
		}
		firstResult = null;
		animationReset();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}
	
	
	@Override
	protected void middleBtnClick(int index) {
		super.middleBtnClick(index);
		
		GoloLog.v("middleBtnClick", "middleBtnClick" + index);
		isFirstReadDFDataStream = true;
		monitorNum = 0;
		if (index == 0) {
			isChangToRealtimeMonitor = false;
			isChangToRemoteMonitor = true;
			monitoringTask.stop();
			animationReset();
			getCarMonitorStatusData();
		} else {
			if(mTrackManager!=null) {
				mTrackManager.destoryThread();
			}
			isChangToRealtimeMonitor = true;
			isChangToRemoteMonitor = false;
			animationReset();
			GoloProgressDialog.showProgressDialog(this, getResources().getString(R.string.connecting_golo_wifi));
			monitoringTask.queryWiFiPassword(map_serial_no);
		}
	}

	@Override
	public void onSuccess(TrackStatusInfo result) {
		GoloProgressDialog.dismissProgressDialog(this);
		if(isChangToRealtimeMonitor || isFirstEnter){
			if (result != null) {
				int cmdCode = result.getCmdCode();
				if(cmdCode == 2){
					TrackStatusInfo trackStatusInfo = null;
					if (result != null) {
						if(monitorNum > 0){
							trackStatusInfo = carMonitorDeal.updateCurrentCarMonitor(result,false);
						}else{
							trackStatusInfo = carMonitorDeal.updateCurrentCarMonitor(result,true);
						}
						refreshRealTimeCarDashBoard(trackStatusInfo);
						monitorNum ++;
					} 
				}else if(cmdCode == 4){
					if (result.getErrorCode() == 24) {
						if (!isFirstEnter) {
							Toast.makeText(this,getResources().getString(R.string.connector_not_support), Toast.LENGTH_SHORT).show();
						}
					}
					if(isFirstEnter){
						centerBtnStyleChanged(false);
						if(mTrackManager!=null) {
							mTrackManager.destoryThread();
						}
						isChangToRealtimeMonitor = true;
						isChangToRemoteMonitor = false;
						animationReset();
					}
					isFirstEnter = false;
				}
			}
		}
	}

	@Override
	public void onConnectStatus(int statusCode, String msg) {
		GoloProgressDialog.dismissProgressDialog(this);
		if(isChangToRealtimeMonitor || isFirstEnter){
			GoloLog.d("golo", "code : " + statusCode, null);
			if (statusCode == 0) {
				monitoringTask.startCarMonitoring();
			} else if (statusCode == 1000) {
				Toast.makeText(this, getResources().getString(R.string.get_carmonitor_data_failed),Toast.LENGTH_SHORT).show();
				if(monitorNum>0){
					TrackStatusInfo trackStatusInfo = new TrackStatusInfo();
					refreshRealTimeCarDashBoard(trackStatusInfo);
				}
				monitorNum = 0;
			} else if (statusCode == -1) {// 提示去连接骨龙
				if(monitorNum>0){
					TrackStatusInfo trackStatusInfo = new TrackStatusInfo();
					refreshRealTimeCarDashBoard(trackStatusInfo);
				}
				monitorNum = 0;
				if(!isFirstEnter){
					showConnectgoloDialog();
				}
				isFirstEnter = false;
			}
		}
	}
	
	private void showConnectgoloDialog(){
		// Submit opens the system WiFi settings and sets isConnectWifi, so onResume retries the
		// query when the user comes back.
		SuggestedDialog dialog = new SuggestedDialog(this, new SuggestedDialog.DialogListener() {
			@Override
			public void onSumit(int id) {
				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				startActivity(intent);
				isConnectWifi = true;
			}
			
			@Override
			public void onClose() {
				
			}
			
			@Override
			public void onCancel() {
				
			}
		});
		// The dialog cannot be dismissed by back; its texts are set after show.
		dialog.setCancelable(false);
		dialog.show();
		dialog.setCancelButton(DashBoardActivity.this.getResources().getString(R.string.gre_cancel));
		dialog.setSubmitButton(DashBoardActivity.this.getResources().getString(R.string.confirm), 0);
		dialog.setTitle(DashBoardActivity.this.getResources().getString(R.string.please_connect_golo_wifi));
	}

	@Override
	protected void leftClick() {
		super.leftClick();
		GoloLog.v("getCarMonitorStatusData", "leftClick");
		if (monitoringTask != null) {
			monitoringTask.destroy();
		}
		monitoringTask = null;
	}
	
	private void setUnitStandard() {
		// Labels come from the same UnitUtils used for the value conversions; the speed and
		// temperature units live in the gauges.
		tvmondrivingmileageunit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.mile));
		tvmonaddmileageunit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.mile));
		tvmonremainoilunit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.oil));
	}

}
