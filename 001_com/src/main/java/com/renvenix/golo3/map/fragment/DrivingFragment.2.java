/*
 * Shows a live driving map and dashboard for one device serial number, and shares the current trip
 * with a chat group. onCreate registers the device-state receiver. onCreateView hands a callback
 * to addSubContentView, and that callback runs initView once the layout is ready. initView wires
 * the portrait views, puts placeholder readings in place and reads the serial number through
 * RealTimeTrackLogic. Broadcasts for that serial number restart or refresh tracking. A
 * createTrackGroup event fills Users with the new session and sends a group track message, and
 * groupCallback then opens ShareTrackActivity for that session.
 */
package com.renvenix.golo3.map.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.map.logic.RealTimeTrackLogic;
import com.renvenix.golo3.business.map.logic.TrackAlarmNotifyLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.GoloCacheManager;
import com.renvenix.golo3.config.InterfaceDao;
import com.renvenix.golo3.diag.DiagnoseUtils;
import com.renvenix.golo3.interfaces.map.model.TrackStatusInfo;
import com.renvenix.golo3.map.activity.ShareTrackActivity;
import com.renvenix.golo3.map.logic.control.GoloMapBaseFragment;
import com.renvenix.golo3.tools.ContactEvent;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.Event;
import com.renvenix.golo3.tools.EventListener;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.ShareSdkManager;
import com.renvenix.golo3.view.BottomMenu;
import com.renvenix.golo3.view.OrientationView;
import com.renvenix.golo3.widget.HorizontalListView;
import com.renvenix.oversea.golo3.R;
import java.util.ArrayList;
import java.util.List;

import message.business.MessageParameters;
import message.business.UnReadMsg;
import message.task.SendTask;

/**
 * The fragment registers itself as the click listener for the bluetooth button in initView, so its
 * onClick handles that button.
 */
public class DrivingFragment extends GoloMapBaseFragment implements View.OnClickListener, BottomMenu.CallBackListener {

    // 测试版
    private static Boolean isTest = ApplicationConfig.isTest;
    /**
     * Log tag passed to GoloLog.v in onCreateView and initView.
     */
    private static String tag = "DrivingFragment";

    /**
     * Created in each onCreateView for the current user id, then passed both to addSubContentView
     * and to RealTimeTrackLogic.getInstance.
     */
    private SharePreferenceUtils SP;
    /**
     * Recipient session list, created in initView. The createTrackGroup handler clears it and adds
     * one session id, and the send callbacks read Users.get(0) as the roomId, so it must hold an
     * entry before a send completes.
     */
    private List<String> Users;
    private String alermLabel;
    private String remindLabel;
    private Context context;
    protected Resources resources;
    /**
     * Set in initView from the fragment arguments. The receiver ignores any broadcast whose
     * ApplicationConfig.currentSN differs from this value.
     */
    private String serialno;
    private ListView portUserHeadListView;
    private HorizontalListView trackUserHeadListView;
    private ShowMapMarker mShowMapMarker;
    private TrackAlarmNotifyLogic mTrackAlarmNotifyLogic;
    /**
     * Static, so every instance shares it, and each initView replaces it with a new InterfaceDao.
     */
    private static InterfaceDao interfaceDao;
    // 导航 附近 实时 按钮
    private ImageButton position, big, small, navigation, nearby, bluetooth;
    private TextView traffic; // 交通
    // 实时按钮布局
    private LinearLayout lymonitorlayout, lytraffic, lymonitorchange;
    private LinearLayout lymonheadshowlayout;
    private LinearLayout lymonitorpaneltop;
    private LinearLayout lymonleftshowlayout;
    private LinearLayout lymonmask;
    private RelativeLayout drivinglayout;
    private ImageView monitorchangeicon;
    private RelativeLayout rynotify;
    private TextView tvnotify;
    /**
     * Filled in initView from WindowUtils.getScreenWidthAndHeight(), where index 0 is the width
     * and index 1 is the height.
     */
    private int screenHeight;
    private int screenWidth;

    private TextView tvcarmonvoltage;
    private TextView tvcaroil;
    private LinearLayout tvcarrotatelayout;
    private TextView tvcarspeedunit;
    private TextView tvcartotalmileageunit;
    private TextView tvcartotateunit;
    private TextView tvidlespeedratio;
    private LinearLayout tvidlespeedratiolayout;
    private TextView tvmonaddtimehour;
    private TextView tvmonaddtimehourunit;
    private TextView tvmonaddtimemin;
    private TextView tvmonaddtimeminunit;
    private TextView tvmoncarspeedvalue;
    private TextView tvmonrotatespeedvalue;
    private TextView tvmonstartdate;
    private TextView tvmonstarttime;
    private TextView tvmontotalmileage;
    private TextView tvmonwatertempvalue;
    private LinearLayout tvremainoilayout;
    private TextView tvremainoilunit;
    private LinearLayout tvvoltagelayout;
    private LinearLayout tvwatertemplayout;
    private TextView tvwatertempunit;

    /**
     * Stays null until initView, which creates it only when it is still null, so a rebuilt view
     * reuses the same instance.
     */
    private RealTimeTrackLogic mRealTimeTrackLogic = null;

    /**
     * Cleared when the device reports ConnectionLost, before updateCarStatus(true) runs.
     */
    private TrackStatusInfo curTrackStatusData;

    /**
     * Trip id and start time sent with the group track message; both start as empty strings.
     */
    private String mCurrentTripId = "";
    private String curTripStartTime = "";

    // 手机指南针
    private OrientationView phoneCompass = null;
    // 第一次进入地图
    private boolean isOncreat = false;
    /**
     * Holds the DateUtil seconds value for curTripStartTime, made into a String by appending "".
     */
    private String tripStartTime = "";

    // 是否离线已经显示
    private boolean isOfflineHasShow = false;
    private LayoutInflater mInflater = null;
    /**
     * Inflated in initView with no parent and passed to mShowMapMarker.init as the car marker
     * view.
     */
    private View markerView = null;

    /**
     * Bound to the Looper of the thread that builds the fragment and registered with
     * GoloCacheManager in initView. It acts only on ContactEvents whose code is createTrackGroup.
     */
    private EventListener eventListener = new EventListener(Looper.myLooper()) {
        @Override
        public void onReceiveEvent(Event event) {
            if (event instanceof ContactEvent && ((ContactEvent) event).getCode() == ContactEvent.Code.createTrackGroup) {
                ContactEvent contactEvent = (ContactEvent) event;
                switch (contactEvent.getResult()) {
                case successfully:// 正常获取
                    hideLoadingDialog();
                    // Clearing first means the message goes only to the group session carried by
                    // this event, never to recipients from an earlier event.
                    Users.clear();
                    String sessionId = (String) contactEvent.getData();
                    Users.add(sessionId);
                    UserInfoManager userMgr = Singlton.getInstance(UserInfoManager.class);
                    // mynickname stays empty here, so the message text is the share_webo_realtime
                    // string on its own.
                    String mynickname = "";

                    // 群消息
                    try {
                        SendMessageTask sendMessageTask = new SendMessageTask();
                        // The start time must match the pattern yyyy-MM-dd HH:mm:ss. It is parsed
                        // inside the try, so a parse failure takes the same catch path as a send
                        // failure.
                        tripStartTime = DateUtil.getSecondByTimeStr(curTripStartTime,
                                "yyyy-MM-dd HH:mm:ss") + "";
                        // Both branches pass the group type, "1" and groupCallback, so the send
                        // result always arrives in groupCallback.
                        if (isTest) {
                            sendMessageTask.sendLanetrackMessage(
                                    Users,
                                    mynickname
                                            + getString(R.string.share_webo_realtime),
                                    serialno, mCurrentTripId, tripStartTime, MessageParameters.Type.group, "1", groupCallback);
                        } else {
                            sendMessageTask.sendLanetrackMessage(Users,
                                    mynickname + getString(R.string.share_webo_realtime),
                                    serialno, mCurrentTripId, tripStartTime, MessageParameters.Type.group, "1", groupCallback);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception in building or sending the message posts 203 to mHandler,
                        // and no callback runs.
                        mHandler.sendEmptyMessage(203);
                    }
                    break;
                // When group creation fails, the loading dialog is hidden and a failure toast is
                // shown. No message is sent.
                case failed:
                    hideLoadingDialog();
                    Toast.makeText(context, context.getResources().getString(R.string.toast_failed),
                            Toast.LENGTH_SHORT).show();
                    break;

                }
            }
        }

    };

    // 发送私聊消息
    private SendTask.Callback singleCallback = new SendTask.Callback() {
        @Override
        public void sendSuccessfully() {
            // Posts 202 to mHandler with the Users list as the message object, before any UI work.
            mHandler.sendMessage(mHandler.obtainMessage(202, Users));
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The toast is posted with runOnUiThread because the callback may run on
                    // another thread.
                    Toast.makeText(context, R.string.send_finish, Toast.LENGTH_SHORT).show();
                }
            });
            Intent sendIntent = new Intent(context, ShareTrackActivity.class);
            sendIntent.putExtra("shareTrackTypeID", 0);
            sendIntent.putExtra("jumpType", "0");
            sendIntent.putExtra("chattype", 0);
            // The first recipient becomes the chat room that ShareTrackActivity opens.
            sendIntent.putExtra("roomId", Users.get(0));
            startActivity(sendIntent);
        }

        @Override
        public void sendFailed() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.send_fail, Toast.LENGTH_SHORT).show();
                }
            });

        }
    };

    // 群消息
    private SendTask.Callback groupCallback = new SendTask.Callback() {
        @Override
        public void sendSuccessfully() {
            // The 202 message is posted before the detach check, so mHandler is told even when no
            // Activity is left.
            mHandler.sendMessage(mHandler.obtainMessage(202, Users));
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.send_finish, Toast.LENGTH_SHORT).show();
                }
            });
            Intent sendIntent = new Intent(context, ShareTrackActivity.class);
            // SINGLE_TOP reuses a ShareTrackActivity already on top instead of stacking a second
            // copy. NEW_TASK lets the start happen from this callback context.
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.putExtra("shareTrackTypeID", 0);
            sendIntent.putExtra("jumpType", "0");
            // chattype 1 marks a group chat; singleCallback sends 0.
            sendIntent.putExtra("chattype", 1);
            // roomId is the session id that the createTrackGroup event stored in Users.
            sendIntent.putExtra("roomId", Users.get(0));
            activity.startActivity(sendIntent);
        }

        @Override
        public void sendFailed() {
            // On failure only a toast is shown; Users and mHandler are left as they are.
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.send_fail, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    // 设备相关状态接收器
    private BroadcastReceiver bluetoothDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // equals is called on currentSN, so currentSN must be non-null whenever a broadcast
            // arrives.
            if (!ApplicationConfig.currentSN.equals(serialno)) {
                return;
            }
            String action = intent.getAction();
            if (action.equals("ConnectionLost")) {
                // Dropping the last status makes updateCarStatus(true) redraw the car as
                // disconnected, with no stale readings.
                curTrackStatusData = null;
                updateCarStatus(true);
            } else if (action.equals("TripChanged")) {
                // On a new trip the driving time is refreshed and tracking is stopped before it is
                // started again for the same serial number, so only one track session runs.
                refreshDrivingTime();
                if (mRealTimeTrackLogic != null) {
                    mRealTimeTrackLogic.stopTrack();
                    mRealTimeTrackLogic.startTrack(serialno, iniRouteOption(), mMapManager);
                }
            } else if (action.equals("GpsChanged")) {
                if (mRealTimeTrackLogic != null) {
                    // A GPS change triggers a single fetch of GPS track data, not a restart of
                    // tracking.
                    mRealTimeTrackLogic.getRealTimeGpsTrackDataOnce(serialno, false);
                }
            } else if (action.equals("DataConnect")) {
                refreshDrivingTime();
            } else if (action.equals(Intent.ACTION_TIME_TICK)) {
                // 表示每分钟广播一次
                refreshDrivingTime();
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
        initParams();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerDisconnectReceiver();// 注册设备相关状态广播接收器
        resources = getResources();
        isOncreat = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ShareSdkManager.getInstance().initSDK(context);
        mInflater = inflater;
        SP = new SharePreferenceUtils(context, Singlton.getInstance(UserInfoManager.class).getUserId());
        isOfflineHasShow = false;
        LoadBaseFragmentCallBack mfragCallback = new LoadBaseFragmentCallBack() {

            @Override
            public void onFinish(View contentView) {
                GoloLog.v(tag, "onCreateView");
                initView(contentView, false);// 竖屏
                setLocationEnable(true);
                initSetListener(false);
            }
        };
        // Only the realtime track layout is listed for state saving under the key
        // "DrivingFragment".
        int[] saveStateArrays = { R.layout.map_realtime_track_main };
        addSubContentView(mfragCallback, SP, "DrivingFragment", 0, saveStateArrays);
        // Returns the base class view, in which addSubContentView places the content.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 初始化界面,并且得到本地缓存和设备信息
     */
    private void initView(View view, boolean isLandScape) {
        Users = new ArrayList<String>();
        // Share message info is fetched only outside experience mode.
        if (!ApplicationConfig.isEXPERIENCE()) {
            getShareMessageInfo();
        }

        GoloCacheManager.addEventListener(eventListener);
        remindLabel = resources.getString(R.string.little_help_noti);
        alermLabel = resources.getString(R.string.little_help_alarm);
        Singlton.getInstance(UnReadMsg.class).addListener(unReadMsgCountListener, 147);
        interfaceDao = new InterfaceDao();
        // Caps the map zoom at level 18 for this screen.
        mMapManager.setMapZoomMaxValue(18);
        mShowMapMarker = ShowMapMarker.getInstance();
        markerView = mInflater.inflate(R.layout.map_car_posi_marker_layout, null);
        screenWidth = WindowUtils.getScreenWidthAndHeight()[0];
        // getScreenWidthAndHeight() is called once for each dimension, taking element 0 and
        // element 1 of its own array each time.
        screenHeight = WindowUtils.getScreenWidthAndHeight()[1];

        position = (ImageButton) view.findViewById(R.id.pos);
        big = (ImageButton) view.findViewById(R.id.big);
        small = (ImageButton) view.findViewById(R.id.small);
        navigation = (ImageButton) view.findViewById(R.id.navigate);
        nearby = (ImageButton) view.findViewById(R.id.nearby);
        phoneCompass = (OrientationView) view.findViewById(R.id.phone_compass);
        bluetooth = (ImageButton) view.findViewById(R.id.bluetooth);
        // 车辆状态
        tvmonstarttime = (TextView) view.findViewById(R.id.monstarttime); // 启动时间
        tvmonstartdate = (TextView) view.findViewById(R.id.monstartdate); // 启动日期
        tvmonaddtimehour = (TextView) view.findViewById(R.id.monaddtimehour); // 行驶时间
        tvmonaddtimemin = (TextView) view.findViewById(R.id.monaddtimemin);
        tvmonaddtimehourunit = (TextView) view.findViewById(R.id.monaddtimehourunit);
        tvmonaddtimeminunit = (TextView) view.findViewById(R.id.monaddtimeminunit);
        tvmontotalmileage = (TextView) view.findViewById(R.id.montotalmileage);

        tvwatertemplayout = (LinearLayout) view.findViewById(R.id.watertemplayout);
        tvcarrotatelayout = (LinearLayout) view.findViewById(R.id.carrotatelayout);
        tvvoltagelayout = (LinearLayout) view.findViewById(R.id.voltagelayout);
        tvremainoilayout = (LinearLayout) view.findViewById(R.id.remainoilayout);
        tvidlespeedratiolayout = (LinearLayout) view.findViewById(R.id.idlespeedratiolayout);
        tvmonwatertempvalue = (TextView) view.findViewById(R.id.watertemp_value); // 水温
        tvmonrotatespeedvalue = (TextView) view.findViewById(R.id.car_rotate_value); // 转速
        tvmoncarspeedvalue = (TextView) view.findViewById(R.id.car_speed_value); // 实时速度
        tvwatertempunit = (TextView) view.findViewById(R.id.watertemp_unit);
        tvcartotateunit = (TextView) view.findViewById(R.id.car_totate_unit);
        tvcarspeedunit = (TextView) view.findViewById(R.id.carspeed_unit);
        tvcartotalmileageunit = (TextView) view.findViewById(R.id.cartotalmileage_unit);
        tvcarmonvoltage = (TextView) view.findViewById(R.id.monvoltage);// 电压
        tvcaroil = (TextView) view.findViewById(R.id.oil);
        tvidlespeedratio = (TextView) view.findViewById(R.id.idlespeedratio);// 怠速比
        tvremainoilunit = (TextView) view.findViewById(R.id.mremainoilunit);

        rynotify = (RelativeLayout) view.findViewById(R.id.car_group_noti_area);
        tvnotify = (TextView) view.findViewById(R.id.car_group_noti_text);

        // 进入用户头像
        if (isLandScape) {
            portUserHeadListView = (ListView) view.findViewById(R.id.userHeadList);
            portUserHeadListView.setVisibility(View.VISIBLE);
        } else {
            lymonitorpaneltop = (LinearLayout) view.findViewById(R.id.monitor_panel_top);
            drivinglayout = (RelativeLayout) view.findViewById(R.id.driving_layout);
            trackUserHeadListView = (HorizontalListView) view.findViewById(R.id.userheadiconlist);
            trackUserHeadListView.setVisibility(View.VISIBLE);
        }

        // 根据横竖屏显示不同内容
        if (isLandScape) {
            tvwatertemplayout.setVisibility(View.VISIBLE);
            tvcarrotatelayout.setVisibility(View.VISIBLE);
            navigation.setVisibility(View.GONE);
            nearby.setVisibility(View.GONE);
            tvidlespeedratiolayout.setVisibility(View.GONE);
        } else {
            nearby.setVisibility(View.VISIBLE);
            traffic = (TextView) view.findViewById(R.id.traffic);
            lytraffic = (LinearLayout) view.findViewById(R.id.traffic_head);
            lymonitorchange = (LinearLayout) view.findViewById(R.id.monitor_change);
            monitorchangeicon = (ImageView)view.findViewById(R.id.monitor_change_icon);
            // The traffic toggle starts showing its closed-state drawable.
            traffic.setBackgroundResource(R.drawable.map_traffic_close);

            lymonitorchange.setVisibility(View.VISIBLE);
            lytraffic.setVisibility(View.VISIBLE);
            tvwatertemplayout.setVisibility(View.GONE);
            tvcarrotatelayout.setVisibility(View.GONE);
            tvidlespeedratiolayout.setVisibility(View.GONE);

            lymonleftshowlayout = (LinearLayout) view.findViewById(R.id.monleftshow);
            lymonheadshowlayout = (LinearLayout) view.findViewById(R.id.monheadshow);
        }
        lymonmask = (LinearLayout) view.findViewById(R.id.monmask);
        lymonitorlayout = (LinearLayout) view.findViewById(R.id.monitor_layout);
        // Voltage and remaining-oil rows are hidden in both orientations.
        tvvoltagelayout.setVisibility(View.GONE);
        tvremainoilayout.setVisibility(View.GONE);
        // The monitor panel is set up with the same orientation flag, after all the fields above
        // are assigned.
        initMonitorView(view, isLandScape);

        if (mRealTimeTrackLogic == null) {
            mRealTimeTrackLogic = RealTimeTrackLogic.getInstance(getActivity(), SP);
        }
        // 初始化数据
        Bundle bundle = this.getArguments();
        // RealTimeTrackLogic reads the device serial number from the fragment arguments bundle.
        serialno = mRealTimeTrackLogic.getSerialNo(bundle);
        mShowMapMarker.init(getActivity(), mMapManager, markerView, 0);
        mShowMapMarker.enableShowCarSpeed(true);
        mTrackAlarmNotifyLogic = new TrackAlarmNotifyLogic();
        // Alarm markers use the track_yongdu_icon drawable on the same map manager as the car
        // marker.
        mTrackAlarmNotifyLogic.init(context, mMapManager, R.drawable.track_yongdu_icon);
        GoloLog.v(tag, "setUserVisibleHint:" + serialno);
        // Units are set before the values, so each gauge shows its unit next to the placeholder.
        setDataUnitStandard(); // 设置单位标准
        tvmonstartdate.setText(getString(R.string.car_monitor_start_time_short));
        // Every reading shows "---" until real car status data arrives.
        tvmonstarttime.setText("---");
        tvmontotalmileage.setText("---");
        tvmonaddtimehour.setText("---");
        tvmonaddtimemin.setText("---");
        tvmonwatertempvalue.setText("---");
        tvmonrotatespeedvalue.setText("---");
        tvmoncarspeedvalue.setText("---");
        tvcarmonvoltage.setText("---");
        tvcaroil.setText("---");
        position.setVisibility(View.VISIBLE);
        traffic.setVisibility(View.VISIBLE);
        // 先隐藏,并开启监听状态
        phoneCompass.setVisibility(View.GONE);
        getCarCordShareType();
        setAdapterToHeadListView();
        phoneCompass.setOnCallBackRefreshStatus(new OrientationView.OnCallBackRefreshStatus() {

            @Override
            public void refreshStatus(String currentbackTo, String currentFaceTo) {

            }

            @Override
            public void isSupport(boolean isSupport) {
                // Checked for null before each visibility change, since the callback may arrive
                // after the view reference is gone.
                if (phoneCompass != null) {
                    if (isSupport) {
                        phoneCompass.setVisibility(View.VISIBLE);
                    } else {
                        phoneCompass.setVisibility(View.GONE);
                    }
                }

            }
        });
        // The bluetooth button is made visible only when getGoloType returns 5. Otherwise it keeps
        // the visibility set in the layout.
        if (DiagnoseUtils.getGoloType(serialno) == 5) {
            // 蓝牙可见
            bluetooth.setVisibility(View.VISIBLE);
        }
        // The click listener is attached whether or not the button is visible.
        bluetooth.setOnClickListener(this);
    }

}
