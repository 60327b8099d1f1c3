/*
 * Runs the map's driving screen. It fills a vehicle monitor panel from a TrackStatusInfo: voltage,
 * fuel, coolant temperature, trip distance, speed and engine speed. It starts and stops the
 * real-time track through RealTimeTrackLogic as the fragment is shown, hidden, paused or
 * destroyed. The flags isOncreat, isFromActResult and isHasStartTrack are shared by onResume,
 * onPause, onHiddenChanged and doShareTrack, and together they decide whether showing the fragment
 * again restarts the track. A bottom share menu built by showShareMenu reports the chosen item id
 * to onClick, which checks isHasTrackToShare and then hands the id to doShareTrack.
 */
package com.renvenix.golo3.map.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.twitter.Twitter;

import com.baidu.mobstat.StatService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo3.business.map.logic.RealTimeTrackLogic;
import com.renvenix.golo3.business.map.logic.TrackAlarmNotifyLogic;
import com.renvenix.golo3.cargroup.activity.MyCarGroupActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.GoloCacheManager;
import com.renvenix.golo3.diag.DiagnoseUtils;
import com.renvenix.golo3.friends.activity.MobileSelectActivity;
import com.renvenix.golo3.interfaces.map.model.TrackStatusInfo;
import com.renvenix.golo3.map.activity.adapter.RealTimeTrackUserAdapter;
import com.renvenix.golo3.map.logic.control.GoloMapBaseFragment;
import com.renvenix.golo3.message.view.RecentlyChatActivity;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.utils.ShareSdkManager;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.BottomMenu;
import com.renvenix.golo3.view.OrientationView;
import com.renvenix.golo3.widget.HorizontalListView;
import com.renvenix.oversea.golo3.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import message.model.SharedTrackUserInfo;

/**
 * 行车界面fragment
 */
public class DrivingFragment extends GoloMapBaseFragment implements View.OnClickListener,
        BottomMenu.CallBackListener {

    private static String tag = "DrivingFragment";

    /** 实时轨迹逻辑层 */
    private RealTimeTrackLogic mRealTimeTrackLogic = null;

    /** 当前行程id */
    private String mCurrentTripId = "";
    // 当前行程的起始里程
    private String mStartMileageNum = "";

    private TrackAlarmNotifyLogic mTrackAlarmNotifyLogic;// 报警通知
    /**
     * Start time of the current trip; isHasTrackToShare needs it to be non-empty and not "0".
     */
    private String curTripStartTime = "";
    private boolean isRealTimeTrackHasShow = false;// 某次行程是否一开始就可以显示;
    /**
     * Marker display helper; onDestroy stops it if it is still running and then destroys it.
     */
    private ShowMapMarker mShowMapMarker;
    private BottomMenu mBottomMenu = null;
    /**
     * Rebuilt from scratch on every showShareMenu call; each entry holds the keys "id", "text" and
     * "img_id".
     */
    private ArrayList<HashMap<String, Object>> itemList = null;
    /**
     * Compass view whose sensor is registered when the fragment is shown, and unregistered on
     * pause, on hide, in getUserExit and in onDestroy.
     */
    private OrientationView phoneCompass = null;
    /**
     * Cleared in onPause; while it is false, onResume marks the next show as a return from another
     * activity and onHiddenChanged refreshes the user head list.
     */
    private boolean isOncreat = false;
    private List<SharedTrackUserInfo> sharedTrackUserInfos;
    /**
     * Reset to false on every visibility change, whether the fragment is shown or hidden.
     */
    private boolean isSupportShowCarMonitorBottomLayout = false;
    // 是否从选择联系人等界面返回
    private boolean isFromActResult = false;
    /**
     * True only between a startTrack call and the next stopTrack; onHiddenChanged reads it
     * together with isFromActResult to decide whether to start a new track.
     */
    private boolean isHasStartTrack = false;
    /**
     * Set true when the fragment becomes visible (hidden == false) and false when it is hidden.
     */
    private boolean isHide = false;
    /**
     * Reset to false every time the fragment is shown.
     */
    private boolean isOfflineHasShow = false;
    protected Resources resources;
    /** 上下文对象 */
    private Context context;
    private HorizontalListView trackUserHeadListView;
    private RealTimeTrackUserAdapter userHeadAdapter;
    private ListView portUserHeadListView;
    /**
     * 1 hides the coolant and engine-speed rows when they have no reading and uses the horizontal
     * head list; any other value uses the portrait head list.
     */
    private int screenOrientation = 1;
    /**
     * Set back to true in onPause.
     */
    private boolean isScreenChangedOk = true;
    private SharePreferenceUtils SP;
    /**
     * Reset to true each time a track is started in onHiddenChanged.
     */
    private boolean isFirstSpeak = true;// 是否是第一次播报
    /**
     * Trip distance text kept alongside the panel; it is set to "0" whenever no distance can be
     * computed.
     */
    private String mCurrentTripString = "";// 当前里程

    private TextView tvcarmonvoltage = null, tvmontotalmileage = null, tvmonwatertempvalue = null;
    private TextView tvmoncarspeedvalue = null, tvmonrotatespeedvalue = null, tvcaroil = null,
            tvremainoilunit = null;
    private LinearLayout tvvoltagelayout = null, tvcarrotatelayout = null,
            tvwatertemplayout = null, tvremainoilayout = null;

    // 设备sn
    private String serialno;
    
    /**
     * 描述：显示车载状态信息。
     * 
     * @param carNewGps
     */
    private void showCarStatusInfo(TrackStatusInfo carNewGps) {

        // Returns before touching any widget if the fragment is not attached; a null status also
        // leaves the panel unchanged.
        if (!isAdded()) {
            return;
        }

        if (carNewGps == null) {
            return;
        }

        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance(Locale.CHINA);
        decimalFormat.applyPattern("#.#");

        // 电压
        if (!StringUtils.isEmpty(carNewGps.getMonvoltage()) && !carNewGps.getMonvoltage().equals("-1")) {
            // Every gauge treats an empty string or "-1" as no reading. Voltage prefers
            // getMonvoltage and falls back to getAppmonvoltage, and the row is hidden when neither
            // holds a value. A reading that is not numeric makes Float.valueOf throw
            // NumberFormatException, which is not caught here.
            tvvoltagelayout.setVisibility(View.VISIBLE);
            tvcarmonvoltage.setText(StringUtils.parsenDouble(Float.valueOf(carNewGps
                    .getMonvoltage()).floatValue()));
        } else if (!StringUtils.isEmpty(carNewGps.getAppmonvoltage())
                && !carNewGps.getAppmonvoltage().equals("-1")) {
            tvvoltagelayout.setVisibility(View.VISIBLE);
            tvcarmonvoltage.setText(StringUtils.parsenDouble(Float.valueOf(carNewGps
                    .getAppmonvoltage()).floatValue()) + "");
        } else {
            tvcarmonvoltage.setText("---");

            tvvoltagelayout.setVisibility(View.GONE);
        }

        // 剩余油量
        if (!StringUtils.isEmpty(carNewGps.getMonremainoil()) && !carNewGps.getMonremainoil().equals("-1")) {

            // An absolute remaining-oil value is shown with its separate unit label. Only when
            // that is absent is the percentage used: the unit label is hidden and the percent
            // string is appended, so "45" is shown as parsenDouble(45.0) followed by
            // car_monitor_oil_percent_unit.
            tvremainoilayout.setVisibility(View.VISIBLE);
            tvremainoilunit.setVisibility(View.VISIBLE);
            tvcaroil.setText(StringUtils.parsenDouble(Float.valueOf(carNewGps
                    .getMonremainoil()).floatValue()) + "");
        } else if (!StringUtils.isEmpty(carNewGps.getMonoilpercent())
                && !carNewGps.getMonoilpercent().equals("-1")) {

            tvremainoilayout.setVisibility(View.VISIBLE);
            tvremainoilunit.setVisibility(View.GONE);
            // 对拿到的百分百直接拼接上了%
            tvcaroil.setText(StringUtils.parsenDouble(Float.valueOf(carNewGps
                    .getMonoilpercent()).floatValue())
                    + getString(R.string.car_monitor_oil_percent_unit));

        } else {

            tvremainoilunit.setVisibility(View.GONE);
            tvcaroil.setText("---");

            tvremainoilayout.setVisibility(View.GONE);
        }

        // 温度
        Log.v("xlc", "getMonwatertemp22222:" + carNewGps.getMonwatertemp());
        if (!StringUtils.isEmpty(carNewGps.getMonwatertemp()) && !carNewGps.getMonwatertemp().equals("-1")) {
            tvwatertemplayout.setVisibility(View.VISIBLE);
            // The raw coolant reading goes through UnitUtils.temperatureVolumeConversion before
            // display.
            tvmonwatertempvalue.setText(UnitUtils.temperatureVolumeConversion(carNewGps.getMonwatertemp()));
        } else {
            // With no reading, orientation 1 hides the row and orientation 0 keeps it visible
            // showing "---"; any other orientation value leaves the row's visibility as it was.
            tvmonwatertempvalue.setText("---");
            // 根据横竖屏决定是否显示
            	if (screenOrientation == 1)
            		tvwatertemplayout.setVisibility(View.GONE);
            	else if (screenOrientation == 0)
            		tvwatertemplayout.setVisibility(View.VISIBLE);
        }

        // 累计里程数
        if (carNewGps == null ||  StringUtils.isEmpty(carNewGps.getMonaddmileage())
                || carNewGps.getMonaddmileage().equals("-1")
                || StringUtils.isEmpty(mStartMileageNum) || mStartMileageNum.equals("-1")) {
            // Trip distance needs both the current total mileage and the trip's start mileage. If
            // either is empty or "-1", the text is "---" and mCurrentTripString becomes "0".
            mCurrentTripString = "0";
            tvmontotalmileage.setText("---");
        } else {
            // Every golo type except 5 shows the absolute difference between the current and the
            // start mileage. For example, "12530.5" and "12500" give 30.5, which is then passed
            // through mileVolumeConversion; Math.abs keeps the result positive even if the start
            // value is the larger one.
            if (DiagnoseUtils.getGoloType(serialno) != 5) {
                if (!StringUtils.isEmpty(mStartMileageNum)) {

                    tvmontotalmileage.setText(UnitUtils.mileVolumeConversion(Math.abs(Float
                            .valueOf(carNewGps.getMonaddmileage())
                            - Float.valueOf(mStartMileageNum))
                            + ""));
                    mCurrentTripString = UnitUtils.mileVolumeConversion(Math.abs(Float
                            .valueOf(carNewGps.getMonaddmileage())
                            - Float.valueOf(mStartMileageNum))
                            + "");
                    Log.v("xlc", carNewGps.getMonaddmileage() + "累计里程:" + mStartMileageNum);

                } else {
                    mCurrentTripString = "0";
                    tvmontotalmileage.setText("---");
                }
            } else {
                // Golo type 5 ignores the mileage difference and shows Common.KM divided by 100 (a
                // value of 2530 gives 25.3 before unit conversion), but only when a trip id is set
                // and is not "0".
                if (!StringUtils.isEmpty(mCurrentTripId) && !mCurrentTripId.equals("0")) {

                    mCurrentTripString = UnitUtils.mileVolumeConversion(Common.KM / (float)100 + "");
                    tvmontotalmileage.setText(mCurrentTripString);
                } else {
                    mCurrentTripString = "0";
                    tvmontotalmileage.setText("---");
                }
            }
        }

        // 车速
        if (!StringUtils.isEmpty(carNewGps.getMoncarspeed()) && !carNewGps.getMoncarspeed().equals("-1")) {
            // Speed goes through the same mileVolumeConversion as the distances.
            tvmoncarspeedvalue.setText(UnitUtils.mileVolumeConversion(Float.valueOf(
                    carNewGps.getMoncarspeed()) + ""));
        } else {
            tvmoncarspeedvalue.setText("---");
        }

        // 转速
        if (!StringUtils.isEmpty(carNewGps.getMonenginespeed()) && !carNewGps.getMonenginespeed().equals("-1")) {
            tvcarrotatelayout.setVisibility(View.VISIBLE);
            tvmonrotatespeedvalue
                    .setText(StringUtils.parsenDouble(Float.valueOf(carNewGps.getMonenginespeed())
                            .floatValue()) + "");
        } else {
            // With no engine-speed reading, orientation 1 hides the row and every other
            // orientation keeps it visible showing "---".
            tvmonrotatespeedvalue.setText("---");
            // 根据横竖屏决定是否显示
            	if (screenOrientation == 1)
            		tvcarrotatelayout.setVisibility(View.GONE);
            	else 
            		tvcarrotatelayout.setVisibility(View.VISIBLE);

        }
    }
	
    /**
     * 描述：是否有行程可分享
     * 
     * @return
     */
    public boolean isHasTrackToShare() {
        // Returns false if the track logic is null. Otherwise it needs the shareable trip id, the
        // serial number and the trip start time to be all non-empty and all different from "0".
        if (mRealTimeTrackLogic != null
                && !StringUtils.isEmpty(mRealTimeTrackLogic.getCanShareCurrentTripId())
                && !StringUtils.isEmpty(serialno) && !StringUtils.isEmpty(curTripStartTime)
                && !mRealTimeTrackLogic.getCanShareCurrentTripId().equals("0")
                && !serialno.equals("0") && !curTripStartTime.equals("0")) {
            return true;
        }
        return false;
    }

    /**
     * 描述：显示分享选择菜单
     * 
     * @param title_right_layout
     */
    private void showShareMenu(LinearLayout title_right_layout) {
        // A new BottomMenu is created each time. menuString and menuDrawables are parallel arrays,
        // so index i of one must describe the same item as index i of the other.
        mBottomMenu = new BottomMenu(getActivity());
        itemList = new ArrayList<HashMap<String, Object>>();
        String[] menuString = new String[] {
                resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_golo_friend),
                resources.getString(R.string.find_group_golo_text),
                resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_facebook),
                resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_twitter),
                resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_phonecontracts) };

        int[] menuDrawables = new int[] { com.renvenix.golo3.map.R.drawable.bottom_menu_sub_golo_friend_b,
                com.renvenix.golo3.map.R.drawable.bottom_menu_sub_golo_group,
                com.renvenix.golo3.map.R.drawable.bottom_menu_sub_facebook_b,
                com.renvenix.golo3.map.R.drawable.bottom_menu_sub_twitter_b,
                com.renvenix.golo3.map.R.drawable.bottom_menu_sub_contracts_friend_b };
        HashMap<String, Object> map;
        for (int i = 0; i < menuString.length; i++) {
            map = new HashMap<String, Object>();
            // Item ids are 2130706432 plus the index, running from 2130706432 for the golo friend
            // entry to 2130706436 for phone contacts. doShareTrack switches on these exact values,
            // so reordering the arrays changes which action each entry runs.
            map.put("id", 2130706432 + i);
            map.put("text", menuString[i]);
            map.put("img_id", menuDrawables[i]);
            itemList.add(map);
        }
        // Registering this fragment makes the menu call onClick(int) with the id of the tapped
        // entry.
        mBottomMenu.setCallBackListener(this);
        // The menu is anchored to the title layout that was passed in, and 3 is handed to
        // showShareMenu unchanged.
        mBottomMenu.showShareMenu(itemList, title_right_layout, 3);
    }

    public void getUserExit() {
        // Only the compass sensor is released here; tracking and the power lock are left as they
        // are.
        if (phoneCompass != null) {
            phoneCompass.unRegistSensor();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        GoloLog.v(tag, "onStop");

    }

    @Override
    public void onPause() {
        // isOncreat and isFromActResult are both cleared, so the next onResume treats the fragment
        // as coming back from elsewhere.
        isScreenChangedOk = true;
        super.onPause();
        StatService.onPageEnd(getActivity(), DrivingFragment.class.getName());
        isOncreat = false;
        isFromActResult = false;
        finishRequestLocation();
        if (phoneCompass != null) {
            phoneCompass.unRegistSensor();
        }
        GoloLog.v(tag, "onPause");
        // mTrackAlarmNotifyLogic is dereferenced without a null check, so it must be set whenever
        // mRealTimeTrackLogic is. Stopping the track also clears isHasStartTrack, which lets the
        // next show start a new track.
        if (mRealTimeTrackLogic != null) {
            mRealTimeTrackLogic.stopTrack();
            isHasStartTrack = false;
            mTrackAlarmNotifyLogic.removeAllYongduMarker();
        }
        if (userHeadAdapter != null) {
            userHeadAdapter.onFinalBitmapPause();
        }
        // Releases the lock that onResume and onHiddenChanged take with powerLock.
        powerUnLock();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateBluetoothStatus();
        StatService.onPageStart(getActivity(), DrivingFragment.class.getName());
        if (userHeadAdapter != null) {
            userHeadAdapter.onFinalBitmapResume();
        }
        // If the fragment was not freshly created, as after onPause, this resume is flagged as a
        // return from another screen; onHiddenChanged reads that flag.
        if (!isOncreat) {
            isFromActResult = true;
        }
        // Whether a track actually restarts is decided in onHiddenChanged, not in onResume.
        isHasStartTrack = false;
        getCarCordShareType();
        GoloLog.v(tag, "drivingFragment onResume");
        powerLock();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        isSupportShowCarMonitorBottomLayout = false;
        // The fragment is becoming visible: reopen sensors, the power lock, sharing info and alarm
        // notifications, and resume the offline map if it was paused.
        if (!hidden) {
            isHide = true;
            showLoadingDialog();
            updateBluetoothStatus();
            GoloLog.v(tag, "onHiddenChanged:" + isFromActResult);
            if (phoneCompass != null) {
                phoneCompass.registSensor();
            }
            powerLock();
            getCarCordShareType();
            // Shared-track message info is fetched only outside experience mode.
            if(!ApplicationConfig.isEXPERIENCE()){
                getShareMessageInfo();
            }
            intshowAlarmNotify();
            isOfflineHasShow = false;
            if (mRealTimeTrackLogic != null && mRealTimeTrackLogic.isOfflineMapOnPause()) {
                mRealTimeTrackLogic.resumeOfflineMapShow();
            }
            setLocationEnable(true);
            // A location request is made only when the real-time track has not already been shown.
            if (!isRealTimeTrackHasShow) {
                requestLocation();
            }
            // The cached shared user list is pushed back into the adapter. Orientation 1 uses the
            // horizontal list and any other value the portrait list; a null or empty list hides
            // the chosen view.
            if (!isOncreat && userHeadAdapter != null) {
                userHeadAdapter.onFinalBitmapResume();
                userHeadAdapter.setSharedTrackUserInfos(sharedTrackUserInfos);
                userHeadAdapter.notifyDataSetChanged();
                if (screenOrientation == 1) {
                    if (null != sharedTrackUserInfos && !sharedTrackUserInfos.isEmpty()) {
                        trackUserHeadListView.setVisibility(View.VISIBLE);
                    } else {
                        trackUserHeadListView.setVisibility(View.GONE);
                    }
                } else if (null != sharedTrackUserInfos && !sharedTrackUserInfos.isEmpty()) {
                    portUserHeadListView.setVisibility(View.VISIBLE);
                } else {
                    portUserHeadListView.setVisibility(View.GONE);
                }
            }
            if (mRealTimeTrackLogic != null && mMapManager != null) {// 如果是从添加好友返回的，避免轨迹重新开始
                // A new track starts unless this show is a return from another activity while a
                // track is still running; that avoids restarting the trip after, for example,
                // adding a friend.
                if (!isFromActResult || !isHasStartTrack) {
                    showLoadingDialog();
                    // 获取serial_no
                    Bundle bundle = getArguments();
                    // The serial number comes from the fragment arguments at each start. It is
                    // kept in serialno for the mileage branch in showCarStatusInfo and for the
                    // share check.
                    serialno= mRealTimeTrackLogic.getSerialNo(bundle);
                    mRealTimeTrackLogic.startTrack(
                            serialno, iniRouteOption(), mMapManager);
                    isHasStartTrack = true;
                    isFirstSpeak = true;
                }
            }
            // The return flag is consumed here, so the next show behaves as a normal one.
            isFromActResult = false;
        } else {
            // The fragment is being hidden: the steps mirror onPause, releasing the lock, compass,
            // bitmaps and track, then dismissing any loading dialog.
            isHide = false;
            powerUnLock();
            if (mRealTimeTrackLogic != null) {
                mRealTimeTrackLogic.pauseOfflineMapShow();// 暂停离线地图
            }
            if (phoneCompass != null) {
                phoneCompass.unRegistSensor();
            }
            if (userHeadAdapter != null) {
                userHeadAdapter.onFinalBitmapPause();
            }
            GoloLog.v(tag, "onHiddenChanged1133");
            if (mRealTimeTrackLogic != null) {
                mRealTimeTrackLogic.stopTrack();
                isHasStartTrack = false;
                mTrackAlarmNotifyLogic.removeAllYongduMarker();
            }
            hideLoadingDialog();
        }

        // The superclass is called only after all local state has been updated for the new
        // visibility.
        super.onHiddenChanged(hidden);
    }

    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        GoloLog.v(tag, "onDestroy");
        unregisterDisconnectReceiver();
        if (mShowMapMarker != null) {
            // The marker display is stopped only if it is still running, and is destroyed in every
            // case.
            if (!mShowMapMarker.isStopShowMarker()) {
                mShowMapMarker.stopShowMarkerPosi();
            }
            mShowMapMarker.destoryMarker();
        }
        if (mTrackAlarmNotifyLogic != null) {
            mTrackAlarmNotifyLogic.stopMessageListener();
        }
        if (phoneCompass != null) {
            phoneCompass.unRegistSensor();
            phoneCompass = null;
        }
        if (userHeadAdapter != null) {
            userHeadAdapter.onFinalBitmapDestory();
        }
        phoneCompass = null;
        GoloCacheManager.removeEventListener(eventListener);
        powerUnLock();
        if (mRealTimeTrackLogic != null) {
            mRealTimeTrackLogic.destoryOfflineMap();
        }
        // With the logic set to null, isHasTrackToShare returns false and every later null check
        // skips track work.
        mRealTimeTrackLogic = null;
        SP = null;
        // Stops the sharing SDK that the share actions use, passing the stored context.
        ShareSdkManager.getInstance().stopSDK(context);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * 分享菜单项点击回调。
     */
    @Override
    public void onClick(int id) {
        // The menu is closed before anything else, whether or not sharing goes ahead.
        mBottomMenu.dismissShareMenu();
        if (isHasTrackToShare()) {
            String url = null;
            // The first two ids open in-app screens and need no URL, so url stays null for them.
            // Every other id needs a share URL first; a missing logic or an empty URL shows the
            // get_url_fail toast instead of sharing.
            if (id != 2130706432
                    && id != 2130706433) {
                if (mRealTimeTrackLogic != null) {
                    url = mRealTimeTrackLogic.getShareTrackUrl();
                    if (!StringUtils.isEmpty(url)) {
                        doShareTrack(id, url);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.get_url_fail),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.get_url_fail),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                doShareTrack(id, url);
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_track_to_share), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 分享到某个平台
     * @param id
     * @param url
     */
    @SuppressWarnings("deprecation")
	private void doShareTrack(int id, String url) {
        switch (id) {
            // golo3好友
            case 2130706432:
                GoloLog.v(tag, " BottomMenu.ITEM_VIEW_ID_00000000000");
                Intent intent_re = new Intent(getActivity(), RecentlyChatActivity.class);
                intent_re.putExtra("lanetrack", "lanetrack");
                startActivityForResult(intent_re, 201);
                break;
            // 群组
            case 2130706433:
                // Bitmap loading in the head adapter is paused before leaving for the group
                // screen.
                if (userHeadAdapter != null) {
                    userHeadAdapter.onFinalBitmapPause();
                }
                GoloLog.v(tag, " BottomMenu.ITEM_VIEW_ID_111111111111");
                Intent intent = new Intent(context,MyCarGroupActivity.class);
                intent.putExtra("flag", 19);
                startActivityForResult(intent, 204);
                break;
            // Facebook好友
            case 2130706434:
                try {
                    // If the Facebook share throws, the exception is swallowed and a toast reports
                    // that the client is unavailable.
                    ShareSdkManager.shareUrlToFacebook(context, url);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, resources.getString(R.string.facebook_client_inavailable), Toast.LENGTH_SHORT).show();
                }
                break;
            // Twitter 好友
            case 2130706435:
            	Twitter.ShareParams tsp = new Twitter.ShareParams();  
            	// The tweet text is the share_webo_realtime string followed by the URL, and its
            	// image comes from a string resource.
            	tsp.setText(getString(R.string.share_webo_realtime) + url);
            	tsp.setImageUrl(getString(R.string.friends_share_pic_url));
            	ShareSdkManager.getInstance().shareToPlatform(context, Twitter.NAME, tsp);
                break;
            // 手机好友
            case 2130706436:
                // The track is stopped before the contact picker opens. Because isHasStartTrack
                // becomes false, onHiddenChanged starts a fresh track when the fragment is shown
                // again.
                if (mRealTimeTrackLogic != null) {
                    mRealTimeTrackLogic.stopTrack();
                    isHasStartTrack = false;
                }
                Intent intentphone = new Intent(getActivity(), MobileSelectActivity.class);
                intentphone.putExtra("lanetrack", "lanetrack");
                startActivityForResult(intentphone, 200);
            // Any id outside the five menu values does nothing.
            default:
                break;
        }
    }
}
