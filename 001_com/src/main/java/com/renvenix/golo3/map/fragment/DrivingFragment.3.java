/*
 * Part of a map fragment that shows a car's live dashboard alongside the map. setMonitorShow
 * switches between three display modes by resizing the map and toggling layouts, and
 * showMonitorAnmiation sends each incoming TrackStatusInfo either straight to the refresh methods
 * or through mHandler, depending on where the data comes from. The show* helpers turn string state
 * codes into lamp icons and door markers. Other helpers work out how the current car is shared,
 * fill in the unit labels and load shared tracks newest first. setMonitorShow uses drivinglayout,
 * lymonitorlayout, lymonitorchange, monitorchangeicon, lymonleftshowlayout and
 * lymonheadshowlayout, so these must be bound before initMonitorView runs.
 */
package com.renvenix.golo3.map.fragment;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.map.logic.RealTimeTrackLogic;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.map.model.TrackStatusInfo;
import com.renvenix.golo3.map.logic.control.GoloMapBaseFragment;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.BottomMenu;
import com.renvenix.oversea.golo3.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import message.model.SharedTrackUserInfo;

public class DrivingFragment extends GoloMapBaseFragment implements View.OnClickListener, BottomMenu.CallBackListener {

	/**
	 * Log tag passed to GoloLog by setUserVisibleHint.
	 */
	private static String tag = "DrivingFragment";
	/**
	 * Display modes stored in monitorShowStatus. MAP shows the map at full height, HALF shows the
	 * dashboard with the map shrunk to dp_210, and ALL shows the dashboard and the bottom status
	 * layout.
	 */
	private static final int SHOW_MODE_MAP = 0;
	private static final int SHOW_MODE_HALF = 1;
	private static final int SHOW_MODE_ALL = 2;

	private LinearLayout lymonleftshowlayout,lymonheadshowlayout,
			lymonitorlayout,// 仪表盘显示
			lymonitorchange, // 仪表盘切换
			lymonchangebtn;// 仪表盘控制

	private RelativeLayout drivinglayout,monbottomlayout;
	private ImageView monitorchangeicon,tvmonturnleftsig,tvmonturnrightsig,tvmonfoglamp,
			tvmondipheadlight,tvmonhighbeam,tvmonsidelamp,ivenginetemppoint,
			ivenginemileagepoint,ivenginespeedpoint,ivcardoorback;
	private TextView tvenginetempvalue,tvenginemileagevalue,
			tvenginespeedvalue,tvcarspeedunit,tvcartotalmileageunit,tvwatertempunit,
			tvcartotateunit,tvmoncarvoltagevalue,tvmoncarvoltageunit,tvmonremainoilvalue,
			tvmonremainoilunit,tvmonremainoilname,tvmonremainmileagename,tvmondrivingmileageunit,
			tvmondrivingmileagevalue,tvmonaddmileageunit,tvmonaddmileagevalue,tvrightdoor1,
			tvrightdoor2,tvleftdoor1,tvleftdoor2,tvbackdoor,tvIdleSpeedRadio;

	protected Resources resources;
	private CarCord carcord;
	private RealTimeTrackLogic mRealTimeTrackLogic = null;

	/**
	 * Only read in HALF mode, where it picks the icon on the switch button: track_change_mon_btn
	 * when true, track_change_map_btn when false.
	 */
	private boolean isSupportShowCarMonitorBottomLayout = false;
	/**
	 * Set to true by setUserVisibleHint when the fragment becomes visible to the user.
	 */
	private boolean isHide = false;

    private int monitorShowStatus = SHOW_MODE_MAP;//0:地图  1：显示仪表盘  2：显示仪表盘图标与状态图标

	/**
	 * Set to true together by initMonitorData before animationReset is called.
	 */
	private boolean isTempAnimationFirstStart = false;
	private boolean isSpeedAnimationFirstStart = false;
	private boolean isRotateAnimationFirstStart = false;

	/**
	 * Stays true until the first non-null result is stored in firstResult while the data is not
	 * real-time.
	 */
	private boolean isFirstReadDFDataStream = true;
	private GridView gdmonitorother;
	/**
	 * Holds the first result of a non-real-time stream. initMonitorData replaces it with a new
	 * empty list.
	 */
	private List<TrackStatusInfo> firstResult;

	private LinearLayout lyPanelMiddleTable;
	private LinearLayout lyPanelIdleSpeedRadio;
	private View lyPanelLine;
	private LinearLayout lyAddMileage;
	private View lyAddMileageLine;
	/**
	 * Filled and sorted by getShareMessageInfo; it is left unchanged when DaoMaster has no
	 * instance.
	 */
	private List<SharedTrackUserInfo> sharedTrackUserInfos;


	//初始化实时车况监控UI
	private void initMonitorView(View view, boolean isLandScape){
		// Each view is looked up in the given root view; the isLandScape flag plays no part in the
		// lookups.
		monbottomlayout = (RelativeLayout) view.findViewById(R.id.monbottomlayout);
		ivenginetemppoint = (ImageView) view.findViewById(R.id.enginetemp_point);
		ivenginemileagepoint = (ImageView) view.findViewById(R.id.enginemileage_point);
		ivenginespeedpoint = (ImageView) view.findViewById(R.id.enginespeed_point);
		tvenginetempvalue = (TextView) view.findViewById(R.id.enginetemp_value);
		tvenginemileagevalue = (TextView) view.findViewById(R.id.enginemileage_value);
		tvenginespeedvalue = (TextView) view.findViewById(R.id.enginespeed_value);
		tvmoncarvoltagevalue = (TextView) view.findViewById(R.id.moncarvoltagevalue);
		tvmonremainoilvalue = (TextView) view.findViewById(R.id.monremainoilvalue);
		tvmonremainoilname = (TextView) view.findViewById(R.id.monremainoilname);
		tvmonremainoilunit = (TextView) view.findViewById(R.id.monremainoilunit);
		tvmoncarvoltageunit = (TextView) view.findViewById(R.id.moncarvoltageunit);
		tvmonremainmileagename = (TextView) view.findViewById(R.id.monremainmileagename);
		tvmondrivingmileageunit = (TextView) view.findViewById(R.id.mondrivingmileageunit);
		tvmonaddmileageunit = (TextView) view.findViewById(R.id.monaddmileageunit);
		tvmondrivingmileagevalue = (TextView) view.findViewById(R.id.mondrivingmileagevalue);
		tvmonaddmileagevalue = (TextView) view.findViewById(R.id.monaddmileagevalue);
		gdmonitorother = (GridView) view.findViewById(R.id.monitorother);
		tvrightdoor1 = (TextView) view.findViewById(R.id.tvmoncarrightdoor1);
		tvrightdoor2 = (TextView) view.findViewById(R.id.tvmoncarrightdoor2);
		tvleftdoor1 = (TextView) view.findViewById(R.id.tvmoncarleftdoor1);
		tvleftdoor2 = (TextView) view.findViewById(R.id.tvmoncarleftdoor2);
		tvbackdoor = (TextView) view.findViewById(R.id.tvmoncarbackdoor);
		ivcardoorback = (ImageView) view.findViewById(R.id.tvmoncardoorback);
		tvmonturnleftsig = (ImageView) view.findViewById(R.id.monturnleftsig);
		tvmonturnrightsig = (ImageView) view.findViewById(R.id.monturnrightsig);
		tvmonfoglamp = (ImageView) view.findViewById(R.id.monfoglamp);
		tvmondipheadlight = (ImageView) view.findViewById(R.id.mondipheadlight);
		tvmonhighbeam = (ImageView) view.findViewById(R.id.monhighbeam);
		tvmonsidelamp = (ImageView) view.findViewById(R.id.monsidelamp);
		lymonchangebtn = (LinearLayout) view.findViewById(R.id.monitor_change_btn);
		lyPanelLine = view.findViewById(R.id.layout_line);
		lyPanelIdleSpeedRadio = (LinearLayout) view.findViewById(R.id.layout_idle_speed_radio);
		lyPanelMiddleTable = (LinearLayout) view.findViewById(R.id.layout_middle_table);
		tvIdleSpeedRadio = (TextView) view.findViewById(R.id.tvPanelIdealSpeedRadioValue);
		lyAddMileageLine = (View)view.findViewById(R.id.layout_addMileage_line);
		lyAddMileage = (LinearLayout)view.findViewById(R.id.layout_addMileage);
		// Runs after the lookups because the MAP branch calls monbottomlayout.setVisibility, which
		// needs monbottomlayout to be bound first. initMonitorData then resets the animation flags
		// and the first-result buffer.
		setMonitorShow(SHOW_MODE_MAP);
		initMonitorData();
	}


	/**
	 * A flag that matches none of the three modes leaves every view and the map size unchanged.
	 */
	private void setMonitorShow(int showFlag) {
		switch (showFlag){
            case SHOW_MODE_MAP://地图
                // 显示地图
                FrameLayout.LayoutParams hparams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, drivinglayout.getHeight());
                setMapLayoutParams(hparams);
                // 隐藏仪表盘
                lymonitorlayout.setVisibility(View.GONE);
                monbottomlayout.setVisibility(View.GONE);
                lymonitorchange.setVisibility(View.VISIBLE);
                monitorchangeicon.setImageResource(R.drawable.track_change_panel_btn);
                lymonleftshowlayout.setVisibility(View.VISIBLE);
                lymonheadshowlayout.setVisibility(View.VISIBLE);
                break;
            case SHOW_MODE_HALF:
                lymonitorlayout.setVisibility(View.VISIBLE);
                monbottomlayout.setVisibility(View.GONE);
                lymonitorchange.setVisibility(View.VISIBLE);
                // In HALF mode the same button points either to the full dashboard or back to the
                // map, depending on whether the bottom layout is supported.
                if (isSupportShowCarMonitorBottomLayout){
                    monitorchangeicon.setImageResource(R.drawable.track_change_mon_btn);
                }else {
                    monitorchangeicon.setImageResource(R.drawable.track_change_map_btn);
                }
                lymonleftshowlayout.setVisibility(View.GONE);
                lymonheadshowlayout.setVisibility(View.GONE);
                // 控制地图大小
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, (int)resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_210));
                setMapLayoutParams(params);
                break;
            case SHOW_MODE_ALL:
                lymonitorlayout.setVisibility(View.VISIBLE);
                monbottomlayout.setVisibility(View.VISIBLE);
                // ALL mode hides the switch control itself and shows the bottom status layout
                // instead.
                lymonitorchange.setVisibility(View.GONE);
                lymonleftshowlayout.setVisibility(View.GONE);
                lymonheadshowlayout.setVisibility(View.GONE);
                FrameLayout.LayoutParams gparams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, drivinglayout.getHeight());
                setMapLayoutParams(gparams);
                break;
		}

	}

	/**
	 * Does nothing in map mode. For real-time data the dashboard is redrawn at once, and lamps,
	 * doors and other states are redrawn only in ALL mode. Other data is passed on as message
	 * 100001 with the result attached.
	 */
	private void showMonitorAnmiation(boolean isFirst, TrackStatusInfo result){
		if (monitorShowStatus != SHOW_MODE_MAP){
			if (mRealTimeTrackLogic.ifDFDataFromRealtime()){ // 实时
				if (result != null){
					refreshRealTimeCarDashBoard(result);
					if (monitorShowStatus == SHOW_MODE_ALL){
						refreshCarLampState(result);
						refreshCarDoorState(result);
						refreshCarOtherState(result);
					}
				}
			}else {
				// Example: if results R1 and then R2 arrive, R1 is stored as the only entry and
				// the flag becomes false, so R2 goes only to the handler.
				if (isFirstReadDFDataStream) {
					if(firstResult!=null&&firstResult.size()>0) {
						firstResult.clear();
					}
					// If result or firstResult is null, the flag stays true, so the next non-null
					// result becomes the first one instead.
					if (firstResult!=null&&result != null) {
						firstResult.add(result);
						isFirstReadDFDataStream = false;
					}
				}
				if (result != null){
					// A null result sends no message, so the handler never receives a null payload
					// from this path.
					mHandler.sendMessage(mHandler.obtainMessage(100001, result));
				}
			}
		}
	}

	/**
	 * Call this before a new data stream so the first animation and the first-result capture run
	 * again.
	 */
	private void initMonitorData() {
		isTempAnimationFirstStart = true;
		isSpeedAnimationFirstStart = true;
		isRotateAnimationFirstStart = true;
		isFirstReadDFDataStream = true;
		firstResult = new ArrayList<>();
		animationReset();
	}

	/**
	 * "1" shows the open icon and "0" the closed icon. Any other string, and null, show the
	 * not-supported icon; the five lamp helpers below use the same mapping.
	 */
	private void showCarTurnLeftSig(String isshow){
		if(isshow != null){
			if(isshow.equals("1")){
				tvmonturnleftsig.setImageResource(R.drawable.monitor_left_turn_signal_open);
			}else if(isshow.equals("0")){
				tvmonturnleftsig.setImageResource(R.drawable.monitor_left_turn_signal_close);
			}else{
				tvmonturnleftsig.setImageResource(R.drawable.monitor_left_turn_signal_nosup);
			}
		}else{
			tvmonturnleftsig.setImageResource(R.drawable.monitor_left_turn_signal_nosup);
		}
	}

	/**
	 * Right turn signal: "1" open, "0" closed, anything else or null not supported.
	 */
	private void showCarTurnRightSig(String isshow){
		if(isshow != null){
			if(isshow.equals("1")){
				tvmonturnrightsig.setImageResource(R.drawable.monitor_right_turn_signal_open);
			}else if(isshow.equals("0")){
				tvmonturnrightsig.setImageResource(R.drawable.monitor_right_turn_signal_close);
			}else{
				tvmonturnrightsig.setImageResource(R.drawable.monitor_right_turn_signal_nosup);
			}
		}else{
			tvmonturnrightsig.setImageResource(R.drawable.monitor_right_turn_signal_nosup);
		}
	}

	/**
	 * Fog lamp, using the same three-way mapping of "1", "0" and everything else.
	 */
	private void showCarFogLamp(String isshow){
		if(isshow != null){
			if(isshow.equals("1")){
				tvmonfoglamp.setImageResource(R.drawable.monitor_fog_lamp_open);
			}else if(isshow.equals("0")){
				tvmonfoglamp.setImageResource(R.drawable.monitor_fog_lamp_close);
			}else{
				tvmonfoglamp.setImageResource(R.drawable.monitor_fog_lamp_nosup);
			}
		}else{
			tvmonfoglamp.setImageResource(R.drawable.monitor_fog_lamp_nosup);
		}
	}

	/**
	 * Dipped headlight, using the same three-way mapping.
	 */
	private void showCarDipheadLight(String isshow){
		if(isshow != null){
			if(isshow.equals("1")){
				tvmondipheadlight.setImageResource(R.drawable.monitor_dipped_headlight_open);
			}else if(isshow.equals("0")){
				tvmondipheadlight.setImageResource(R.drawable.monitor_dipped_headlight_close);
			}else{
				tvmondipheadlight.setImageResource(R.drawable.monitor_dipped_headlight_nosup);
			}
		}else{
			tvmondipheadlight.setImageResource(R.drawable.monitor_dipped_headlight_nosup);
		}
	}

	/**
	 * High beam, using the same three-way mapping.
	 */
	private void showCarHightBeam(String isshow){
		if(isshow != null){
			if(isshow.equals("1")){
				tvmonhighbeam.setImageResource(R.drawable.monitor_high_beam_open);
			}else if(isshow.equals("0")){
				tvmonhighbeam.setImageResource(R.drawable.monitor_high_beam_close);
			}else{
				tvmonhighbeam.setImageResource(R.drawable.monitor_high_beam_nosup);
			}
		}else{
			tvmonhighbeam.setImageResource(R.drawable.monitor_high_beam_nosup);
		}
	}

	/**
	 * Side lamp, using the same three-way mapping.
	 */
	private void showCarSideLamp(String isshow){
		if(isshow != null){
			if(isshow.equals("1")){
				tvmonsidelamp.setImageResource(R.drawable.monitor_car_small_lamp_open);
			}else if(isshow.equals("0")){
				tvmonsidelamp.setImageResource(R.drawable.monitor_car_small_lamp_close);
			}else{
				tvmonsidelamp.setImageResource(R.drawable.monitor_car_small_lamp_nosup);
			}
		}else{
			tvmonsidelamp.setImageResource(R.drawable.monitor_car_small_lamp_nosup);
		}
	}
	//后备箱状态
	private void showCarbackdoor(String isshow){
		// Only "1" swaps in the open-boot background and shows the label. "0", unknown values and
		// null all restore the default background and hide the label. INVISIBLE keeps the label's
		// space in the layout.
		if(isshow != null){
			if(isshow.equals("1")){
				ivcardoorback.setBackgroundResource(R.drawable.monitor_status_car_backdoor_bg);
				tvbackdoor.setVisibility(View.VISIBLE);
			}else if(isshow.equals("0")){
				ivcardoorback.setBackgroundResource(R.drawable.monitor_status_cardoor_bg);
				tvbackdoor.setVisibility(View.INVISIBLE);
			}else{
				ivcardoorback.setBackgroundResource(R.drawable.monitor_status_cardoor_bg);
				tvbackdoor.setVisibility(View.INVISIBLE);
			}
		}else{
			ivcardoorback.setBackgroundResource(R.drawable.monitor_status_cardoor_bg);
			tvbackdoor.setVisibility(View.INVISIBLE);
		}
	}
	//右前门状态
	private void showCarRightFrontdoor(String isshow){
		// Only "1" shows the marker; every other value, including null, hides it while keeping its
		// space. The three door helpers below behave the same way.
		if(isshow != null){
			if(isshow.equals("1")){
				tvrightdoor1.setVisibility(View.VISIBLE);
			}else if(isshow.equals("0")){
				tvrightdoor1.setVisibility(View.INVISIBLE);
			}else{
				tvrightdoor1.setVisibility(View.INVISIBLE);
			}
		}else{
			tvrightdoor1.setVisibility(View.INVISIBLE);
		}
	}
	//右后门状态
	private void showCarRightBackdoor(String isshow){
		// Right rear marker, visible only for "1".
		if(isshow != null){
			if(isshow.equals("1")){
				tvrightdoor2.setVisibility(View.VISIBLE);
			}else if(isshow.equals("0")){
				tvrightdoor2.setVisibility(View.INVISIBLE);
			}else{
				tvrightdoor2.setVisibility(View.INVISIBLE);
			}
		}else{
			tvrightdoor2.setVisibility(View.INVISIBLE);
		}
	}
	//左前门状态
	private void showCarLeftFrontdoor(String isshow){
		// Left front marker, visible only for "1".
		if(isshow != null){
			if(isshow.equals("1")){
				tvleftdoor1.setVisibility(View.VISIBLE);
			}else if(isshow.equals("0")){
				tvleftdoor1.setVisibility(View.INVISIBLE);
			}else{
				tvleftdoor1.setVisibility(View.INVISIBLE);
			}
		}else{
			tvleftdoor1.setVisibility(View.INVISIBLE);
		}
	}
	//左后门状态
	private void showCarLeftBackdoor(String isshow){
		// Left rear marker, visible only for "1".
		if(isshow != null){
			if(isshow.equals("1")){
				tvleftdoor2.setVisibility(View.VISIBLE);
			}else if(isshow.equals("0")){
				tvleftdoor2.setVisibility(View.INVISIBLE);
			}else{
				tvleftdoor2.setVisibility(View.INVISIBLE);
			}
		}else{
			tvleftdoor2.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only the visible case acts: it turns location on and asks for a fix. Becoming hidden only
	 * logs the call.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		GoloLog.v(tag, "setUserVisibleHint:");

		if (isVisibleToUser) {
			isHide = true;
			// 注册定位监听
			setLocationEnable(true);
			requestLocation();
		}
	}

	/**
	 * Also stores the current car in carcord as a side effect. Returns -1 for the user's own car.
	 * For other cars it combines the checks for shared types 2 and 1: both give 1, type 2 only
	 * gives 2, type 1 only gives 3, and neither gives 4.
	 */
	private int getCarCordShareType(){
		carcord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
		boolean isMycar = Singlton.getInstance(VehicleLogic.class).isMyCar(carcord);
		int carSharedType = -1;

		if (!isMycar){
			boolean isSharedType2 = Singlton.getInstance(VehicleLogic.class).isCarSharedType(carcord,2);
			if (isSharedType2){
				boolean isSharedType1 = Singlton.getInstance(VehicleLogic.class).isCarSharedType(carcord,1);
				if (isSharedType1){
					carSharedType = 1;
				}else {
					carSharedType = 2;
				}
			}else {
				// On this branch type 2 is already known to be false, so only type 1 decides
				// between 3 and 4.
				boolean isSharedType1 = Singlton.getInstance(VehicleLogic.class).isCarSharedType(carcord,1);
				if (isSharedType1){
					carSharedType = 3;
				}else {
					carSharedType = 4;
				}
			}
		}
		return carSharedType;
	}

	// 设置仪表盘各数据的单位
	private void setDataUnitStandard(){
		// No label is changed while mRealTimeTrackLogic is null.
		if (mRealTimeTrackLogic == null) {
			return;
		}

		//弹出真实单位
		tvcartotateunit.setText(R.string.car_monitor_engine_rotate_unit);
		tvwatertempunit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.temperature));
		tvcarspeedunit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.speed));
		tvcartotalmileageunit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.mile));
		tvmonremainoilunit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.oil));
		tvmondrivingmileageunit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.mile));
		tvmonaddmileageunit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.mile));
	}

	/**
	 * Reads the shared tracks from the history DAO, then sorts the list in place by time with the
	 * newest first.
	 */
	private void getShareMessageInfo() {
		if (DaoMaster.getInstance()!=null){
			sharedTrackUserInfos = DaoMaster.getInstance()
					.getSession().getHistoryDao().getSharedTracks();
		}
		// If there is no list, nothing is sorted and the field stays null.
		if (sharedTrackUserInfos == null) {
			return;
		}
		// 按添加分享时间倒序
		Collections.sort(sharedTrackUserInfos, new Comparator<SharedTrackUserInfo>() {
			@Override
			public int compare(SharedTrackUserInfo lhs, SharedTrackUserInfo rhs) {
				// Returning 1 when rhs is later puts later entries first; for example, times 5, 9,
				// 7 become 9, 7, 5. Equal times return 0, and Collections.sort is stable, so those
				// entries keep their loaded order.
				if (rhs.getTime() > lhs.getTime()) {
					return 1;
				} else if (rhs.getTime() < lhs.getTime()) {
					return -1;
				}
				return 0;
			}
		});
	}

}
