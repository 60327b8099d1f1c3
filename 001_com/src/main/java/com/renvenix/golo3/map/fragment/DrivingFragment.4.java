/*
 * Shows a driving map screen, lays out a row of shared-track user avatars and pops up timed
 * reminder banners. Location results from the base map fragment reach onLocationResult, which
 * draws them with showLocation. The first such result also starts a reverse lookup that stores the
 * country in ApplicationConfig. Banner text comes from a recent message held in static
 * GoloMessageService fields or from the TrackAlarmNotifyLogic listener. Either way a daemon Timer
 * later posts a message with what 1048576 to mHandler. The view fields must be bound before
 * initSetListener runs, because it calls methods on them without null checks.
 */
package com.renvenix.golo3.map.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.map.logic.RealTimeTrackLogic;
import com.renvenix.golo3.business.map.logic.TrackAlarmNotifyLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupShareEntity;
import com.renvenix.golo3.map.Business.location.LocationSearch;
import com.renvenix.golo3.map.activity.ShareTrackActivity;
import com.renvenix.golo3.map.activity.adapter.RealTimeTrackUserAdapter;
import com.renvenix.golo3.map.logic.control.GoloMapBaseFragment;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.manager.RouteOption;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.view.BottomMenu;
import com.renvenix.golo3.widget.HorizontalListView;
import com.renvenix.oversea.golo3.R;
import com.google.android.gms.maps.model.LatLng;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import message.business.MessageParameters;
import message.model.LaneTrackInfo;
import message.model.SharedTrackUserInfo;
import message.task.SharePreferenceMsgUtils;

public class DrivingFragment extends GoloMapBaseFragment implements View.OnClickListener, BottomMenu.CallBackListener {

    /**
     * Log tag passed to every GoloLog call in this class.
     */
    private static String tag = DrivingFragment.class.getSimpleName();
    /**
     * Avatar row used in portrait; setAdapterToHeadListView and the portrait item listener work on
     * it.
     */
    private HorizontalListView trackUserHeadListView;
    /**
     * Avatar column used in landscape, despite its name.
     */
    private ListView portUserHeadListView;
    private LinearLayout tvwatertemplayout, tvvoltagelayout, tvcarrotatelayout;
    private LinearLayout lytraffic, lymonitorchange;
    private LinearLayout lymonchangebtn;
    private ImageButton nearby, navigation;
    private ImageButton position, big, small;
    private RelativeLayout rynotify;
    private TextView tvnotify;
    /**
     * Screen sizes in pixels; setAdapterToHeadListView derives list sizes and padding from
     * screenWidth and passes both to the adapter.
     */
    private int screenHeight;
    private int screenWidth;
    private RealTimeTrackUserAdapter userHeadAdapter;
    /**
     * Users handed to the avatar adapter; when the list is null or empty, the avatar list is set
     * to GONE.
     */
    private List<SharedTrackUserInfo> sharedTrackUserInfos;
    private TrackAlarmNotifyLogic mTrackAlarmNotifyLogic;
    /**
     * Car serial number; a message or reminder is shown only when its serial number equals this
     * value.
     */
    private String serialno;
    /**
     * Current dismiss timer; the listener path cancels the previous one before replacing it.
     */
    private Timer alarmTimer;
    private RealTimeTrackLogic mRealTimeTrackLogic = null;
    /**
     * Congestion markers are added or removed only while this is above zero; it starts at 0.
     */
    private float mCurRpmValue = 0;
    /**
     * While false and a map manager exists, each location result is flagged to move the map.
     */
    private boolean isRealTimeTrackHasShow = false;
    /**
     * Created lazily on the first location result for the current user id; iniRouteOption needs it
     * to read the car's direction angle.
     */
    private SharePreferenceUtils SP;
    private Context context;
    /**
     * Last location result that was drawn.
     */
    private LocationResult mLocResult = null;
    /**
     * Set to true once the map has loaded and doFunction has run.
     */
    private boolean isHasStartTrack = false; //是否已经开启过轨迹或开启地图
    private boolean isHide = false;
    private int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; //屏幕方向
    /**
     * Toggled by onMapNotNorth, which also swaps the position button icon.
     */
    private boolean isMapNorth = true; //是否地图为北方向
    /**
     * Shows a message that arrived shortly before this runs, but only if it is less than one
     * minute old. A message whose age is zero or negative, or 60000 ms or more, is ignored.
     */
    private void intshowAlarmNotify() {
        long mcurTime = System.currentTimeMillis();
        long durTime = mcurTime - GoloMessageService.mNewGetLittleHelpMessageTime;
        if (durTime < (1 * 60 * 1000) && durTime > 0) {
            String mNewMessageText = GoloMessageService.mNewGetLittleHelpMessageText;
            String mNewMessageSerialNo = GoloMessageService.mNewGetLittleHelpMessageSerialNo;
            // Text and serial number must both be non-empty, the serial must match this car and
            // the fragment must still be attached.
            if (!StringUtils.isEmpty(mNewMessageText) && !StringUtils.isEmpty(mNewMessageSerialNo) && mNewMessageSerialNo.equals(serialno) && isAdded()) {
                showAlarmNotify(true, mNewMessageText);
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        // dismiss the notify text
                        message.what = 1048576;
                        mHandler.sendMessage(message);
                    }
                };
                // A daemon Timer, so its thread does not keep the process alive.
                this.alarmTimer = new Timer(true);
                // The first dismiss fires at the end of the one-minute window after the message
                // arrived. For example, a message 20000 ms old gives a delay of 60000 - 20000 =
                // 40000 ms, and the task runs once.
                this.alarmTimer.schedule(task, ((1 * 60 * 1000) - durTime));
            }
        }
    }
    /**
     * Does nothing unless screenOrientation is exactly portrait or landscape; in any other case no
     * adapter is created.
     */
    private void setAdapterToHeadListView(){
        if(screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            ViewGroup.LayoutParams igpara = trackUserHeadListView.getLayoutParams();
            // Row height is one seventh of the width plus the top and bottom padding, using
            // integer division. For a width of 980 this is 140 + 20 + 10 = 170 px, with padding of
            // 10, 20, 10 and 10.
            igpara.height = screenWidth / 7+screenWidth/49+screenWidth/98;
            igpara.width  = ViewGroup.LayoutParams.MATCH_PARENT;
            trackUserHeadListView.setLayoutParams(igpara);
            trackUserHeadListView.setPadding(screenWidth/98, screenWidth/49, screenWidth/98, screenWidth/98);
            // The boolean tells the adapter which layout to use: false here for portrait, true in
            // the landscape branch.
            userHeadAdapter = new RealTimeTrackUserAdapter(getActivity(), false, screenWidth, screenHeight);
            userHeadAdapter.setSharedTrackUserInfos(sharedTrackUserInfos);
            trackUserHeadListView.setAdapter(userHeadAdapter);
            if (this.sharedTrackUserInfos != null && !this.sharedTrackUserInfos.isEmpty()) {
                trackUserHeadListView.setVisibility(View.VISIBLE);
            } else {
                trackUserHeadListView.setVisibility(View.GONE);
            }
        }else if(screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            ViewGroup.LayoutParams ls = portUserHeadListView.getLayoutParams();
            ls.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The column is one sixth of the width left after a 1/36 margin. For a width of 1920:
            // 1920/36 = 53, then (1920 - 53)/6 = 311 px, with padding 1920/72 = 26 on each side.
            ls.width  = (screenWidth-screenWidth/36)/6;
            portUserHeadListView.setLayoutParams(ls);
            portUserHeadListView.setPadding(screenWidth/72, screenWidth/72, screenWidth/72, screenWidth/72);
            userHeadAdapter = new RealTimeTrackUserAdapter(getActivity(), true, screenWidth, screenHeight);
            userHeadAdapter.setSharedTrackUserInfos(sharedTrackUserInfos);
            portUserHeadListView.setAdapter(userHeadAdapter);
            if (this.sharedTrackUserInfos != null && !this.sharedTrackUserInfos.isEmpty()) {
                portUserHeadListView.setVisibility(View.VISIBLE);
            } else {
                portUserHeadListView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 初始化事件监听
     */
    private void initSetListener(boolean isLandScape) {
        position.setOnClickListener(this);
        big.setOnClickListener(this);
        small.setOnClickListener(this);

        lytraffic.setOnClickListener(this);
        lymonitorchange.setOnClickListener(this);

        navigation.setOnClickListener(this);
        nearby.setOnClickListener(this);
        lymonchangebtn.setOnClickListener(this);

        tvwatertemplayout.setOnClickListener(this);
        tvcarrotatelayout.setOnClickListener(this);
        tvvoltagelayout.setOnClickListener(this);

        setOnLocationListener(new LocationResultCallback() {

            @Override
            public void onMapNotNorth(boolean notNorth) {
                // Swaps the position button icon to the north badge while the map is rotated, and
                // back to the locate icon otherwise.
                if (notNorth) {
                    isMapNorth = false;
                    position.setBackgroundResource(R.drawable.map_north);
                } else {
                    isMapNorth = true;
                    position.setBackgroundResource(R.drawable.map_poin);
                }
            }

            @Override
            public void onLocationResult(boolean isShow, LocationResult mresult) {
                GoloLog.v(tag, "drving LocationResult000:" + mresult);
                // Results with isShow false or a null result are ignored entirely, so the loading
                // dialog stays up.
                if (isShow && mresult != null) {
                    // The map moves only while a map manager exists and the real-time track has
                    // not been shown; otherwise the location is drawn without moving the map.
                    mresult.setIsMove(false);
					if (mMapManager != null && !isRealTimeTrackHasShow) {
						mresult.setIsMove(true);
					}
					showLocation(mresult);
                    mLocResult = mresult;
                    GoloLog.v(tag, "LocationResult:" + mresult);
                    hideLoadingDialog();
                    // SP is built only once, and only when the fragment is attached and a context
                    // is available.
                    if (SP == null && isAdded() && context != null)
                        SP = new SharePreferenceUtils(context, Singlton.getInstance(UserInfoManager.class).getUserId());
                    finishRequestLocation();
                    // isLocated is a field of this callback object, so the reverse lookup runs
                    // once per listener. It is set right after the request, not when the answer
                    // comes back, so a lookup that never answers is not tried again.
                    if (!isLocated){
    					//loctionSearchAttribute
    					LatLng latng = new LatLng(mresult.getLclatlng().getLatitude(), mresult.getLclatlng().getLongitude());
    					LocationSearch.newInstance().requestLocation(context, latng, new LocationSearch.OnGetLocationResultListener() {
    						@Override
    						public void onGetLocationResult(
    								LocationResult result) {
    							ApplicationConfig.country = result.getCountry();
    						}
    					});
        				isLocated = true;
    				}
                }
            }

            // Defaults to false, so the first shown location starts the country lookup.
            boolean isLocated;
            @Override
            public void onMapLoadResult() {
                GoloLog.v(tag, "onMapLoadResult:");
                showLoadingDialog(); //显示loading
                isHide = true;
                doFunction();
                isHasStartTrack = true;
            }
        });
        if (!isLandScape) {
            // Tapping an avatar opens ShareTrackActivity with the user id as roomId and jumpType
            // "2".
            trackUserHeadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    SharedTrackUserInfo sharedTrackUserInfo = (SharedTrackUserInfo) parent.getAdapter().getItem(position);
                    if (sharedTrackUserInfo != null) {
                        String uid = sharedTrackUserInfo.getUserId();
                        if (uid != null) {
                            MessageContent.getGroup(uid);
                            Intent intent = new Intent(getActivity(),
                                    ShareTrackActivity.class);
                            intent.putExtra("jumpType", "2");

                            intent.putExtra("roomId", uid);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            // Looks up the saved share state for this room and the current user;
                            // if none is found, sharestatus is "0".
                            LaneTrackInfo lti = SharePreferenceMsgUtils.getInstance().selectSharetrackWithRoomID(uid, Singlton.getInstance(UserInfoManager.class).getUserId());
                            intent.putExtra("shareTrackTypeID",0);
                            if (lti != null) {
                                intent.putExtra("sharestatus", lti.getShareStatus());
                            } else {
                                intent.putExtra("sharestatus", "0");
                            }
                            // chattype is 0 for a single chat and 1 for any other chat type.
                            if (sharedTrackUserInfo.getChatType().equals(MessageParameters.Type.single.name())) {
                                intent.putExtra("chattype", 0);
                            } else {
                                intent.putExtra("chattype", 1);
                            }
                            startActivity(intent);
                        }
                    }
                }
            });
        }else{
            // Same launch as the portrait listener, but with no MessageContent.getGroup call.
            portUserHeadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    SharedTrackUserInfo sharedTrackUserInfo = (SharedTrackUserInfo) parent.getAdapter().getItem(position);
                    if (sharedTrackUserInfo != null) {
                        String uid = sharedTrackUserInfo.getUserId();
                        if (uid != null) {
                            Intent intent = new Intent(getActivity(),
                                    ShareTrackActivity.class);
                            intent.putExtra("jumpType", "2");

                            intent.putExtra("roomId", uid);
                            LaneTrackInfo lti = SharePreferenceMsgUtils.getInstance()
                                    .selectSharetrackWithRoomID(uid, Singlton.getInstance(UserInfoManager.class).getUserId());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("shareTrackTypeID",0);
                            if (lti != null) {
                                intent.putExtra("sharestatus", lti.getShareStatus());
                            } else {
                                intent.putExtra("sharestatus", "0");
                            }
                            if (sharedTrackUserInfo.getChatType().equals(MessageParameters.Type.single.name())) {
                                intent.putExtra("chattype", 0);
                            } else {
                                intent.putExtra("chattype", 1);
                            }
                            startActivity(intent);
                        }
                    }
                }
            });
        }

        // Reminders are wired up only when real-time track logic is present: first any pending
        // message is shown, then live messages are listened for.
        if (mRealTimeTrackLogic != null) {
            intshowAlarmNotify();
            if (mTrackAlarmNotifyLogic != null) {
                mTrackAlarmNotifyLogic.startMessageListener(new TrackAlarmNotifyLogic.AlarmNotifyCallback() {

                    @Override
                    public void getMessageEntity(CarGroupShareEntity entity) {
                        if (isAdded()) {
                            String remindText = entity.getRemind();
                            String yongduFlag = entity.getYongduFlag();
                            String yongduInfo = entity.getYongduInfo();
                            String messSerialNo = entity.getSerialNo();
                            // Congestion flag "1" adds a marker when info is present, and "0"
                            // removes it. Any other flag does nothing, and so does a stopped car.
                            if (!StringUtils.isEmpty(yongduFlag) && mCurRpmValue > 0) {
                                if (yongduFlag.equals("1")) {
                                    // 展示拥堵标记
                                    if (!StringUtils.isEmpty(yongduInfo))
                                        mTrackAlarmNotifyLogic.addShowYongduMarker(yongduInfo);
                                } else if (yongduFlag.equals("0")) {
                                    // 隐藏拥堵标记
                                    mTrackAlarmNotifyLogic.removeYongduMarker(yongduInfo);
                                }
                            }
                            // Banner text needs a matching serial number; when the congestion flag
                            // is "0", the message only removes a marker and no banner is shown.
                            if (!StringUtils.isEmpty(remindText) && !StringUtils.isEmpty(messSerialNo) && messSerialNo.equals(serialno) && isAdded()) {
                                if (StringUtils.isEmpty(yongduFlag) || !yongduFlag.equals("0")) {
                                    showAlarmNotify(true, remindText);
                                    TimerTask task = new TimerTask() {
                                        @Override
                                        public void run() {
                                            Message message = new Message();
                                            // dismiss the notify text
                                            message.what = 1048576;
                                            mHandler.sendMessage(message);
                                        }
                                    };
                                    // Cancelling first stops an earlier timer from cutting the new
                                    // reminder short; each new reminder gets a full 60000 ms.
                                    if (alarmTimer != null) alarmTimer.cancel();
                                    alarmTimer = new Timer(true);
                                    alarmTimer.schedule(task, (1 * 60 * 1000));
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The rynotify null check guards both views, so tvnotify is expected to be bound whenever
     * rynotify is.
     */
    private void showAlarmNotify(boolean isShow, String notifyText) {
        if (isShow) {
            if (rynotify != null) {
                rynotify.setVisibility(View.VISIBLE);
                tvnotify.setVisibility(View.VISIBLE);

                tvnotify.setText(notifyText);
            }
        } else {
            if (rynotify != null) {
                tvnotify.setText("");
                rynotify.setVisibility(View.GONE);
                tvnotify.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a new route style on each call; the car icon is rotated only when track logic, a
     * serial number and SP are all available, and otherwise keeps the RouteOption default.
     */
    public RouteOption iniRouteOption() {
        RouteOption mRouteOption = new RouteOption();
        // Anchors sit horizontally centred and 60% down the icon, so the icon's lower part marks
        // the point.
        mRouteOption.setCarAnchor(0.5f, 0.6f);
        mRouteOption.setStartAnchor(0.5f, 0.6f);
        mRouteOption.setCarOffLineIcon(R.drawable.map_my_car_offline);
        mRouteOption.setCarOnLineIcon(R.drawable.map_my_car);
        // ARGB colour int: opaque blue.
        mRouteOption.setColor(0xFF0000FF);
        mRouteOption.setNeedcorrect(true);
        float a = 0;
        if (mRealTimeTrackLogic != null && !StringUtils.isEmpty(serialno) && SP != null) {
            float angle = mRealTimeTrackLogic.getDirectionAngle(serialno, SP);
            a = angle;
            mRouteOption.setRotateAngle(a);
        }
        // Route points and online state start empty; the route data is filled in after this option
        // is returned.
        mRouteOption.setRouteData(null);
        mRouteOption.setOnlineState(null);
        mRouteOption.setStartIcon(R.drawable.map_record_start);
        mRouteOption.setWidth(8);
        mRouteOption.setIsStartSetMapZoom(false);
        return mRouteOption;

    }

}
