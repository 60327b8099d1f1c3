/*
 * Drives a real-time car tracking screen on a map, built on GoloMapBaseFragment and a
 * RealTimeTrackLogic that starts and stops the track for the serial number it supplies. The left
 * button re-reads that serial number and restarts tracking. The right menu and several click
 * handlers stop tracking and clear markers before they open other activities. Shared fields
 * (serialno, isHasStartTrack, monitorShowStatus, isLandScreen) carry state between these handlers.
 * The orientation handler releases the compass, the adapter and the cache listener, swaps the
 * portrait and landscape layouts, and restarts tracking only when the layout actually changed.
 */
package com.renvenix.golo3.map.fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.renvenix.golo.bluetooth.utils.BluetoothChatService;
import com.renvenix.golo3.activity.LoginActivity;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.map.logic.RealTimeTrackLogic;
import com.renvenix.golo3.business.map.logic.TrackAlarmNotifyLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.GoloCacheManager;
import com.renvenix.golo3.diag.DiagnoseUtils;
import com.renvenix.golo3.interfaces.map.model.TrackStatusInfo;
import com.renvenix.golo3.map.activity.DrivingNavigationActivity;
import com.renvenix.golo3.map.activity.DrivingNearbyActivity;
import com.renvenix.golo3.map.activity.LifeFootPrintActivity;
import com.renvenix.golo3.map.activity.RecordAnalysisActivity;
import com.renvenix.golo3.map.activity.RecordListActivity;
import com.renvenix.golo3.map.activity.adapter.RealTimeTrackUserAdapter;
import com.renvenix.golo3.map.logic.control.GoloMapBaseFragment;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.logic.mode.MapUriDescriptionInfo;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.utils.ShareSdkManager;
import com.renvenix.golo3.view.BottomMenu;
import com.renvenix.golo3.view.OrientationView;
import com.renvenix.oversea.golo3.R;
import java.util.List;

/**
 * 实时跟踪-汽车
 */
public class DrivingFragment extends GoloMapBaseFragment implements View.OnClickListener, BottomMenu.CallBackListener {

    /**
     * Log tag passed to every GoloLog call in this class.
     */
    private static String tag = "DrivingFragment";
    private Context context;
    /**
     * Refreshed in onLeftBtnClick from mRealTimeTrackLogic.getSerialNo(null), and passed as an
     * extra to the analysis, nearby and navigation screens and to the bluetooth broadcast.
     */
    private String serialno;
    private RealTimeTrackLogic mRealTimeTrackLogic = null;
    /**
     * The three analysis buttons in onClick act only when this is neither empty nor "0".
     */
    private String mCurrentTripId = "" ;
    private String curTripStartTime = "";
    private String curTripEndTime ="";
    /**
     * Only the exact value "1" counts as online, both in getCarOnlineState and in
     * onMyOrientationListener.
     */
    private String isOnLine = "0" ;
    /**
     * Unregistered and set to null on every orientation switch that rebuilds the layout.
     */
    private OrientationView phoneCompass = null ;
    private TrackAlarmNotifyLogic mTrackAlarmNotifyLogic ;
    private ImageButton bluetooth;

    /**
     * 当前车辆监控按钮显示
     */
    private boolean isSupportShowCarMonitorBottomLayout = false;
    /**
     * Re-read from mRealTimeTrackLogic before the pos, nearby and navigate actions use it; it
     * keeps its old value when the logic is null.
     */
    private LcLatlng curCarPoint = null ;
    private TextView traffic ;
    /**
     * Used as a fallback target for the pos button and as the start point for navigation.
     */
    private LocationResult mLocResult = null ;
    /**
     * Set true only after startTrack in onLeftBtnClick; every stopTrack call in this class sets it
     * back to false.
     */
    private boolean isHasStartTrack = false ;
    private int screenOrientation = Configuration.ORIENTATION_PORTRAIT  ;
    /**
     * Records which layout is showing, so an orientation event can tell whether the layout really
     * switched and tracking must restart.
     */
    private boolean isLandScreen = false  ;
    /**
     * Cleared by orientation events that do not come from a pause.
     */
    private boolean isScreenChangedOk = true ;
    /**
     * Shown while a layout swap is in progress and hidden once the views are rebuilt.
     */
    private LinearLayout lymonmask;
    private RealTimeTrackUserAdapter userHeadAdapter ;

    /**
     * When false, the pos button requests the phone location instead of centring on the car.
     */
    private boolean isMapNorth = true ;
    /**
     * Reset to true each time onLeftBtnClick starts a track.
     */
    private boolean isFirstSpeak = true ;
    /** 车辆监控显示的状态 ， 默认为0 不显示 ，1 窗口只显示实时数据栏，  2为车辆监控信息和实时数据均显示*/
    private int monitorShowStatus = 0 ;

    /**   当前车辆相关实时位置,速度等信息 */
    private TrackStatusInfo curTrackStatusData ;


    /**
     * Registers a share-state callback on the ShareSdkManager singleton. Any state other than 2
     * stops the current track, clears its markers and resets isHasStartTrack.
     */
    private void shareFailReturnDealWith() {
        ShareSdkManager.getInstance().setOnShareStateCallback(new ShareSdkManager.OnShareStateListener() {
            @Override
            public void getShareState(int shareState) {
                GoloLog.v(tag, " setOnShareStateCallback 00000000000:" + shareState);
                if (shareState != 2) {
                    if (mRealTimeTrackLogic != null) {
                        mRealTimeTrackLogic.stopTrack();
                        isHasStartTrack = false;
                        mTrackAlarmNotifyLogic.removeAllYongduMarker();
                    }
                }
            }
        });
    }

    private void showChartAndWeibo(boolean isShowChart, String url) {
    }


    /**
     * 重新获取当前车辆并开始实时跟踪
     */
    public void onLeftBtnClick() {
        // The bluetooth button is shown only when the golo type is 5. This check uses the serial
        // number held before the refresh below.
        if (DiagnoseUtils.getGoloType(serialno) == 5){
            bluetooth.setVisibility(View.VISIBLE);
        }else{
            bluetooth.setVisibility(View.GONE);
        }
        // Stops the running track and clears its markers before the serial number is re-read and a
        // new track is started.
        if (mRealTimeTrackLogic != null) {
            mRealTimeTrackLogic.stopTrack();
            mTrackAlarmNotifyLogic.removeAllYongduMarker();
        }
        if (userHeadAdapter != null) {
            userHeadAdapter.onFinalBitmapPause();
        }
        GoloLog.v(tag, "onLeftBtnClick:" + serialno);
        serialno = mRealTimeTrackLogic.getSerialNo(null);
        GoloLog.v(tag, "onLeftBtnClick11111:" + serialno);
        // Tracking restarts only for share types -1, 1 or 3. With share type 2, for example, the
        // track stopped above stays stopped and nothing is restarted.
        if (this.getCarCordShareType() == -1 || this.getCarCordShareType() == 1 || this.getCarCordShareType() == 3) {
            GoloLog.v(tag, "onLeftBtnClick22222:" + this.getCarCordShareType());
            // In experience mode, share info and the head list are skipped, but location and
            // tracking still start.
            if (!ApplicationConfig.isEXPERIENCE()) {
                this.getShareMessageInfo();
                this.setAdapterToHeadListView();
            }
            // Location is enabled and requested before startTrack, so the phone position can be
            // resolved while the track runs.
            this.setLocationEnable(true);
            this.requestLocation();
            mRealTimeTrackLogic.startTrack(serialno, iniRouteOption(), mMapManager);
            this.isHasStartTrack = true;
            isFirstSpeak = true;
        }
    }

    /**
     * 处理右侧菜单项：轨迹列表、足迹、分享。
     *
     * @param view     view
     * @param position position
     */
    public void onRightBtnClick(LinearLayout view, int position) {
        // Positions 0 and 1 stop tracking before they check permission, so a denied request still
        // leaves the track stopped. For example, share type 3 at position 0 stops the track and
        // then shows the no-jurisdiction toast.
        Intent intent;
        switch (position) {
            case 0:
                if (mRealTimeTrackLogic != null) {
                    mRealTimeTrackLogic.stopTrack();
                    isHasStartTrack = false;
                    mTrackAlarmNotifyLogic.removeAllYongduMarker();
                }
                if (userHeadAdapter != null) {
                    userHeadAdapter.onFinalBitmapPause();
                }
                // The record list opens for share types 1, 2 or -1, or in experience mode.
                if (getCarCordShareType() == 1 || getCarCordShareType() == 2 || getCarCordShareType() == -1 || ApplicationConfig.isEXPERIENCE()) {
                    intent = new Intent(getActivity(), RecordListActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.you_no_jurisdiction), Toast.LENGTH_SHORT).show();
                }
                break;

            case 1:
                if (mRealTimeTrackLogic != null) {
                    mRealTimeTrackLogic.stopTrack();
                    isHasStartTrack = false;
                    mTrackAlarmNotifyLogic.removeAllYongduMarker();
                }
                if (userHeadAdapter != null) {
                    userHeadAdapter.onFinalBitmapPause();
                }
                if (getCarCordShareType() == 1 || getCarCordShareType() == 2 || getCarCordShareType() == -1 || ApplicationConfig.isEXPERIENCE()) {
                    intent = new Intent(getActivity(), LifeFootPrintActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.you_no_jurisdiction), Toast.LENGTH_SHORT).show();
                }
                break;

            // Sharing needs share type -1 and an existing track, and this branch does not stop
            // tracking.
            case 2:
                if (getCarCordShareType() == -1) {
                    if (isHasTrackToShare()) {
                        this.showShareMenu(view);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.no_track_to_share), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.you_no_jurisdiction), Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 返回车辆是否在线
     *
     * @return boolean
     */
    public boolean getCarOnlineState() {
        // The emptiness check runs before equals. Null or empty values give false, and "0" gives
        // false as well.
        return !StringUtils.isEmpty(isOnLine) && isOnLine.equals("1");

    }

    /**
     * @description:获取车辆监控显示的状态 ， 默认为0 不显示 ，1 窗口只显示实时数据栏 ，2为车辆监控信息和实时数据均显示
     * return ： int;//获取车辆监控显示状态
     */
    public int getTrackMonitorShowStatus() {
        // Holds 0, 1 or 2, moved through the cycle in the monitor_change branch of onClick.
        return monitorShowStatus;
    }


    /**
     * Handles a requested orientation in two ways. When the car is online and the monitor is
     * hidden, it releases resources and switches to the requested layout. Otherwise it acts only
     * if the landscape layout is showing, and then forces portrait.
     */
    public void onMyOrientationListener(boolean isFromPause, int orientation) {
        GoloLog.v(tag, "DrivingFragment onMyOrientationListener00000:" + orientation);
        if (!isFromPause) {
            isScreenChangedOk = false;
        }
        // This branch resets the monitor to status 0 and releases the compass, the adapter and the
        // cache listener, because initView rebuilds the views afterwards.
        if (!StringUtils.isEmpty(isOnLine) && isOnLine.equals("1") && monitorShowStatus == 0) {
            if (phoneCompass != null) {
                phoneCompass.unRegistSensor();
                phoneCompass = null;
            }
            if (userHeadAdapter != null) {
                userHeadAdapter.onFinalBitmapDestory();
                userHeadAdapter = null;
            }
            GoloCacheManager.removeEventListener(eventListener);
            if (mRealTimeTrackLogic != null) {
                mRealTimeTrackLogic.pauseOfflineMapShow();
            }
            screenOrientation = orientation;
            this.setMonitorShow(0);
            monitorShowStatus = 0;
            // The landscape path swaps in the landscape layout and re-binds views and listeners
            // with the landscape flag. The mask covers the screen during the swap.
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                GoloLog.v(tag, "DrivingFragment  onMyOrientationListener11111:" + orientation);
                if (this.getActivity() != null && this.context != null) {
                    lymonmask.setVisibility(View.VISIBLE);
                    this.getActivity().setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    View rootview = this.replaceSubContentView(this.context,
                            R.layout.map_realtime_track_main_land);
                    this.initView(rootview, true);
                    this.initSetListener(true);

                    // Tracking restarts only when the event is not from a pause and the previous
                    // layout was portrait. Portrait to landscape stops the track and calls
                    // doFunction, while landscape to landscape leaves the track running.
                    if (!isFromPause) {
                        if (!isLandScreen) {
                            if (mRealTimeTrackLogic != null) {
                                mRealTimeTrackLogic.stopTrack();
                                isHasStartTrack = false;
                                mTrackAlarmNotifyLogic.removeAllYongduMarker();
                            }
                            doFunction();
                        }
                    }
                    lymonmask.setVisibility(View.GONE);
                    this.powerLock();
                }
                // Set even when the activity or context is null and the layout was not replaced.
                isLandScreen = true;
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                GoloLog.v(tag, "DrivingFragment  onMyOrientationListener22222:" + orientation + ":" + isFromPause);
                // The portrait path mirrors the landscape one. Here the mask is shown before the
                // null check, so it stays visible if the activity or context is null.
                lymonmask.setVisibility(View.VISIBLE);
                if (this.getActivity() != null && this.context != null) {
                    this.getActivity().setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    View rootview = this.replaceSubContentView(this.context,
                            R.layout.map_realtime_track_main);
                    this.initView(rootview, false);
                    this.initSetListener(false);

                    // Restarts only when leaving the landscape layout and the event is not from a
                    // pause.
                    if (!isFromPause) {
                        if (isLandScreen) {
                            if (mRealTimeTrackLogic != null) {
                                mRealTimeTrackLogic.stopTrack();
                                isHasStartTrack = false;
                                mTrackAlarmNotifyLogic.removeAllYongduMarker();
                            }
                            doFunction();
                        }
                    }
                    lymonmask.setVisibility(View.GONE);
                    this.powerLock();
                }
                isLandScreen = false;
            }
        } else {
            // Reached when the car is offline or the monitor is shown. Any requested orientation
            // is ignored, and the only action is forcing portrait when landscape is showing. An
            // offline car asked to go landscape while in portrait therefore sees no change.
            GoloLog.v(tag, "DrivingFragment  onMyOrientationListener88888:" + orientation);
            if (isLandScreen) {
                if (mRealTimeTrackLogic != null) {
                    mRealTimeTrackLogic.stopTrack();
                    isHasStartTrack = false;
                    mTrackAlarmNotifyLogic.removeAllYongduMarker();
                }
                if (phoneCompass != null) {
                    phoneCompass.unRegistSensor();
                    phoneCompass = null;
                }
                if (userHeadAdapter != null) {
                    userHeadAdapter.onFinalBitmapDestory();
                    userHeadAdapter = null;
                }
                GoloCacheManager.removeEventListener(eventListener);
                if (mRealTimeTrackLogic != null) {
                    mRealTimeTrackLogic.pauseOfflineMapShow();
                }
                if (this.getActivity() != null && this.context != null) {
                    // Stores the Configuration portrait constant, unlike the first branch, which
                    // stores the orientation argument.
                    screenOrientation = Configuration.ORIENTATION_PORTRAIT;
                    this.getActivity().setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    GoloLog.v(tag, "DrivingFragment  onMyOrientationListener44444:" + orientation);
                    View rootview = this.replaceSubContentView(this.context,
                            R.layout.map_realtime_track_main);
                    this.initView(rootview, false);
                    this.initSetListener(false);

                    // No isLandScreen check is needed here, because this branch runs only when
                    // leaving landscape.
                    if (!isFromPause) {
                        this.doFunction();
                    }
                    this.powerLock();
                }
                isLandScreen = false;
            }
        }
    }

    @SuppressWarnings("ResourceType")
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Each analysis button opens RecordAnalysisActivity for the current trip window with a
            // fixed typeId. Nothing happens while the trip id is empty or "0".
            case R.id.watertemplayout:
                if (!StringUtils.isEmpty(mCurrentTripId) && !mCurrentTripId.equals("0")) {
                    intent = new Intent(context, RecordAnalysisActivity.class);
                    intent.putExtra("serialNo", serialno);
                    intent.putExtra("sT", "" + curTripStartTime);
                    intent.putExtra("eT", "" + curTripEndTime);
                    intent.putExtra("typeId", "00000305");
                    startActivity(intent);
                }
                break;
            case R.id.carrotatelayout:
                if (!StringUtils.isEmpty(mCurrentTripId) && !mCurrentTripId.equals("0")) {
                    intent = new Intent(context, RecordAnalysisActivity.class);
                    intent.putExtra("serialNo", serialno);
                    intent.putExtra("sT", "" + curTripStartTime);
                    intent.putExtra("eT", "" + curTripEndTime);
                    intent.putExtra("typeId", "00000300");
                    startActivity(intent);
                }
                break;
            case R.id.voltagelayout:
                if (!StringUtils.isEmpty(mCurrentTripId) && !mCurrentTripId.equals("0")) {
                    intent = new Intent(context, RecordAnalysisActivity.class);
                    intent.putExtra("serialNo", serialno);
                    intent.putExtra("sT", "" + curTripStartTime);
                    intent.putExtra("eT", "" + curTripEndTime);
                    intent.putExtra("typeId", "000001F0");
                    startActivity(intent);
                }
                break;
            case R.id.monitor_change_btn:
            case R.id.monitor_change:
                // Cycles the monitor display. Without support for the bottom layout it goes 0 to 1
                // and back to 0. With support it goes 0 to 1 to 2 and back to 0.
                switch (monitorShowStatus) {
                    case 0:
                        monitorShowStatus = 1;
                        break;
                    case 1:
                        if (isSupportShowCarMonitorBottomLayout) {
                            monitorShowStatus = 2;
                        } else {
                            monitorShowStatus = 0;
                        }
                        break;
                    case 2:
                        monitorShowStatus = 0;
                        break;
                }
                // The animation runs with the latest track data before setMonitorShow applies the
                // new status.
                showMonitorAnmiation(true, curTrackStatusData);
                this.setMonitorShow(monitorShowStatus);
                break;
            case R.id.pos:
                showGpsDialog();
                GoloLog.v(tag, "pos:");
                // With no serial number, or with the map not north-up, the phone location is
                // requested. Otherwise the map centres on the car, then falls back to the last
                // phone location. If neither exists, or the track logic is null, the map does not
                // move.
                if (serialno == null || !isMapNorth) {
                    this.setLocationEnable(true);
                    this.requestLocation();
                } else {
                    if (mRealTimeTrackLogic != null) {
                        curCarPoint = mRealTimeTrackLogic.getCurCarPoint();
                        if (curCarPoint != null) {
                            mMapManager.moveToPoint(true, curCarPoint);
                        } else {
                            if (mLocResult != null && mLocResult.getLclatlng() != null) {
                                mMapManager.moveToPoint(true, mLocResult.getLclatlng());
                            }
                        }
                    }
                }
                break;
            case R.id.big:
                GoloLog.v(tag, "big:");
                this.setOnZoomInClicked();
                break;
            case R.id.small:
                this.setOnZoomOutClicked();
                break;
            case R.id.traffic_head:
                // The icon is chosen from the traffic state as it is before setOnTrafficClicked is
                // called.
                if (this.isTrafficEnable()) {
                    traffic.setBackgroundResource(R.drawable.map_traffic_close);
                } else {
                    traffic.setBackgroundResource(R.drawable.map_traffic_open);
                }
                this.setOnTrafficClicked();
                break;
            case R.id.nearby:
                GoloLog.v("getNearbyUsrInfoData", "getNearbyUsrInfoData");
                // Both nearby and navigate send a user who is not logged in to LoginActivity
                // instead.
                if (!Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else if (!StringUtils.isEmpty(serialno)) {
                    if (mRealTimeTrackLogic != null) {
                        curCarPoint = mRealTimeTrackLogic.getCurCarPoint();
                    }

                    // Tracking stops only when the nearby screen actually opens. The failure
                    // toasts leave the track running.
                    if (curCarPoint != null) {
                        if (mRealTimeTrackLogic != null) {
                            mRealTimeTrackLogic.stopTrack();
                            isHasStartTrack = false;
                            mTrackAlarmNotifyLogic.removeAllYongduMarker();
                        }
                        intent = new Intent(getActivity(), DrivingNearbyActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("carSerialno", serialno);
                        intent.putExtras(mBundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, getString(R.string.get_car_position_fail), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.get_position_fail), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.navigate:
                if (!Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Builds a walking route description from the phone location (tagged
                    // MAP_POINT_BD09) to the car position (tagged MAP_POINT_WGS). Either point
                    // stays null when its source is missing.
                    MapUriDescriptionInfo mapDesInfo = new MapUriDescriptionInfo();
                    GoloLog.v("jumpToMapDirection", "jumpToMapDirection click000:" + mLocResult);
                    if (mRealTimeTrackLogic != null) {
                        curCarPoint = mRealTimeTrackLogic.getCurCarPoint();
                    }

                    LcLatlng sPoint = null;
                    if (mLocResult != null) {
                        mapDesInfo.setCityName(mLocResult.getCityName());
                        sPoint = mLocResult.getLclatlng();
                        sPoint.setDescription(getString(R.string.my_phone_postion));
                        sPoint.setType(LcLatlng.MAP_POINT_BD09);
                        mapDesInfo.setsAddress(mLocResult.getAddress());
                    }
                    mapDesInfo.setsPoint(sPoint);

                    mapDesInfo.setLineType("0");
                    mapDesInfo.setMode("walking");

                    LcLatlng ePoint = curCarPoint;
                    if (ePoint != null) {
                        ePoint.setDescription(getString(R.string.my_car_postion));
                        ePoint.setType(LcLatlng.MAP_POINT_WGS);
                    }
                    mapDesInfo.setePoint(ePoint);
                    mapDesInfo.setSrc("golo");
                    mapDesInfo.setSerialNo(serialno);

                    // Tracking is stopped before navigation starts, and the current map type is
                    // passed so the navigation screen can use it.
                    if (mRealTimeTrackLogic != null) {
                        mRealTimeTrackLogic.stopTrack();
                        isHasStartTrack = false;
                        mTrackAlarmNotifyLogic.removeAllYongduMarker();
                    }
                    Intent navintent = new Intent(getActivity(), DrivingNavigationActivity.class);
                    Bundle mNavBundle = new Bundle();
                    mNavBundle.putSerializable("mapUriInfo", mapDesInfo);
                    mNavBundle.putInt("goloMapType", mMapManager.getMapType());
                    navintent.putExtras(mNavBundle);
                    startActivity(navintent);
                }
                break;
            case R.id.bluetooth:
                    //蓝牙状态恢复到默认设置
                    context.getSharedPreferences("bluetoothinfo", 0).edit()
                            .putString("curAddress", "").putString("curAddressName", "").commit();
                    // commit writes the cleared addresses synchronously, before the flag is reset
                    // and the serial number is broadcast under the action "currentCarCordSN".
                    BluetoothChatService.isBlueToothOff = false;
                    Intent in = new Intent();
                    in.setAction("currentCarCordSN");
                    in.putExtra("CarCordSN",serialno);
                    context.sendBroadcast(in);
                break;

        }
    }

    /**
     * Changes the bluetooth icon only for golo type 5 with a bound button. The icon shows on when
     * an output stream exists and ApplicationConfig.currentSN matches serialno, and off in every
     * other case.
     */
    private void updateBluetoothStatus() {
        if (DiagnoseUtils.getGoloType(serialno) == 5 && bluetooth != null) {
            if (BluetoothChatService.outputStream != null && ApplicationConfig.currentSN.equals(serialno)) {
                bluetooth.setImageResource(R.drawable.driving_bluetooth_on);
            }else{
                bluetooth.setImageResource(R.drawable.driving_bluetooth_off);
            }
        }
    }

    /**
     * Only logs the new orientation. Layout switching is handled in onMyOrientationListener.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String info = "portrait3333:"
                + (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? "屏幕设置为：横屏"
                : "屏幕设置为：竖屏");
        Log.i("info", info);
    }

    /**
     * Joins the list with commas and no trailing separator, so ["a","b","c"] gives "a,b,c" and an
     * empty list gives "". Null elements are appended as the text "null".
     */
    public String getGroupIdsString(List<String> groupList) {
        StringBuilder sb = new StringBuilder();
        String s;
        for (int i = 0; i < groupList.size(); i++) {
            s = groupList.get(i);
            sb.append(s).append(",");
        }
        //删除最后一个分割符
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

}
