/*
 * Shows a vehicle's live driving track on a map page, with trip time, mileage and engine readouts,
 * and lets the user share the current trip. On attach it resolves a time zone. When the map layout
 * loads, the views and listeners are built. doFunction then has RealTimeTrackLogic start tracking
 * the serial number taken from the fragment arguments. Its history, GPS and status callbacks fill
 * shared fields such as mStartMileageNum, mCurrentTripId and mCurRpmValue, which showTimeStatus
 * and showCarStatusInfo read. Tracking stops in onPause and when the page is hidden, and restarts
 * in onResume and when shown. Sharing runs from a bottom menu whose item ids drive onClick(int);
 * picker activities report back through onActivityResult, which sends a track message to one user,
 * a new group or selected car groups.
 */
package com.renvenix.golo3.map.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.twitter.Twitter;

import com.baidu.mobstat.StatService;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.car.vehicle.logic.TimeZoneLogic;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.map.logic.IRealTimeTrackCallBack;
import com.renvenix.golo3.business.map.logic.RealTimeTrackLogic;
import com.renvenix.golo3.business.map.logic.TrackConfig;
import com.renvenix.golo3.business.map.logic.TrackAlarmNotifyLogic;
import com.renvenix.golo3.business.map.logic.TrackLogic;
import com.renvenix.golo3.cargroup.activity.MyCarGroupActivity;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.GoloCacheManager;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.InterfaceDao;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.GroupDao;
import com.renvenix.golo3.friends.activity.MobileSelectActivity;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.im.friends.model.MobileEntity;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupShareEntity;
import com.renvenix.golo3.interfaces.im.message.interfaces.ChatInterface;
import com.renvenix.golo3.interfaces.map.model.TrackGroupUserShareCarInfo;
import com.renvenix.golo3.interfaces.map.model.TrackHistoryInfo;
import com.renvenix.golo3.interfaces.map.model.TrackRealTimeGpsInfo;
import com.renvenix.golo3.interfaces.map.model.TrackStatusInfo;
import com.renvenix.golo3.map.activity.ShareTrackActivity;
import com.renvenix.golo3.map.activity.adapter.RealTimeTrackUserAdapter;
import com.renvenix.golo3.map.logic.control.GoloMapBaseFragment;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.manager.RouteOption;
import com.renvenix.golo3.message.MessageEventCodeManager;
import com.renvenix.golo3.message.view.RecentlyChatActivity;
import com.renvenix.golo3.tools.ContactEvent;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.Event;
import com.renvenix.golo3.tools.EventListener;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.GoloIntentManager;
import com.renvenix.golo3.utils.ShareSdkManager;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.BottomMenu;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.OrientationView;
import com.renvenix.golo3.widget.HorizontalListView;
import com.renvenix.oversea.golo3.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import message.business.MessageParameters;
import message.business.UnReadMsg;
import message.model.ChatMessage;
import message.model.LaneTrackInfo;
import message.model.SharedTrackUserInfo;
import message.task.SendTask;
import message.task.SharePreferenceMsgUtils;
import message.tools.LogUtilMsg;
import message.tools.MsgUtils;

/**
 * 实时轨迹
 */
public class TrackFragment extends GoloMapBaseFragment implements View.OnClickListener,
        BottomMenu.CallBackListener {
    /**
     * Set from getActivity() in onAttach, so it is null before attach; toasts, dialogs, intents
     * and TimeZoneLogic all use it.
     */
    private Context context;
    protected Resources resources;
    /**
     * Values for msg.what posted to mHandler; the success and failure codes each produce a
     * two-second toast.
     */
    private static final int FORWARD_SUCCESS = 202;
    private static final int FORWARD_FAILED = 203;
    private static final int FORWARD_CAR_GROUP_FAILED = 205;
    /**
     * Static, but replaced with a new instance on every initView call; getShareTrackUrl uses it to
     * resolve the share base URL.
     */
    private static InterfaceDao interfaceDao;
    private static Boolean isShowLog = false;
    /**
     * Read once from ApplicationConfig when the class is loaded, not per fragment.
     */
    private static Boolean isTest = ApplicationConfig.isTest;
    private ImageButton position;// 定位
    private ImageButton big;// 放大
    private ImageButton small;// 缩小
    private TextView traffic;// 交通
    private LinearLayout lytraffic;
    private TextView tvidlespeedratio;
    private TextView tvmonstarttime;
    private TextView tvmonstartdate;
    private TextView tvmonaddtimehour;
    private TextView tvmonaddtimemin;
    private TextView tvmonaddtimehourunit;
    private TextView tvmonaddtimeminunit;
    private TextView tvmontotalmileage;
    private TextView tvmonwatertempvalue;
    private TextView tvmonrotatespeedvalue;
    private TextView tvmoncarspeedvalue;
    private TextView tvwatertempunit;
    private TextView tvcartotateunit;
    private TextView tvcarspeedunit;
    private TextView tvcartotalmileageunit;
    private TextView tvcarmonvoltage;
    private TextView tvcaroil;
    private TextView tvmonremainoilunit;
    private OrientationView phoneCompass = null;
    /**
     * Filled from WindowUtils in initView before setAdapterToHeadListView derives the avatar row
     * size from the width.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Device serial read from the fragment arguments through RealTimeTrackLogic.getSerialNo; when
     * it is null, doFunction only locates the phone and starts no vehicle track.
     */
    private String serialno;
    private RealTimeTrackLogic mRealTimeTrackLogic = null;
    private Boolean isRoutStart = false;
    /**
     * Trip id copied from RealTimeTrackLogic after each successful callback; "0" is treated as no
     * real trip, which hides the idle ratio and clears alarm markers.
     */
    private String mCurrentTripId = "";
    /**
     * Latest cumulative mileage from status data; on a trip change it becomes the new start
     * mileage.
     */
    private String mCurAddMileageNum = "";
    /**
     * Cumulative mileage at trip start; showCarStatusInfo shows the difference from the current
     * reading as trip distance, and an empty value means the next status reading sets it.
     */
    private String mStartMileageNum = "";
    /**
     * Start time from the latest callback; sharing converts it to seconds with the pattern
     * "yyyy-MM-dd HH:mm:ss".
     */
    private String curTripStartTime = "";
    private String isOnLine = "0";
    /**
     * Once any history or GPS result arrives this becomes true, and from then on phone location
     * results no longer move the map.
     */
    private boolean isRealTimeTrackHasShow = false;
    private String shareUrl = null;
    private BottomMenu mBottomMenu = null;
    private ArrayList<HashMap<String, Object>> itemList = null;
    // 是否刚执行过onCreate，用于区分是否来自activity返回
    private boolean isOncreat = false;
    /**
     * Recipient ids for the next track message; each share path clears and refills it, and the
     * send callbacks read its first entry as the room id.
     */
    private List<String> Users;
    private String tripStartTime = "";
    private String nickname = "";
    private SharePreferenceUtils SP;

    private String groupName;
    private boolean isShowCarMonitorBtn = false;
    // 判断是否来自activity返回
    private boolean isFromActResult = false;
    MessageParameters.Type chattype;
    SendTask.Callback callback;
    private HorizontalListView trackUserHeadListView;// 轨迹分享头像滚动列表
    private List<SharedTrackUserInfo> sharedTrackUserInfos;// 轨迹分享头像列表
    private RealTimeTrackUserAdapter userHeadAdapter;// 轨迹分享头像Adapter
    private LinearLayout lymonitorlayout;
    private LinearLayout lymonchangebtn;
    private LinearLayout lymonitorchange;
    private FinalBitmap finalBitmap;
    /**
     * True while a track has been started on the map; onPause, hiding, and the share URL callback
     * set it false after stopping the track.
     */
    private boolean isHasStartTrack = false;
    private boolean isHide = false;
    // 怠速时间比率
    private String mIdelTimeRatio = null;
    // 当前的转速值
    private float mCurRpmValue = 0;
    /**
     * Last car position from GPS data; its isError flag decides whether the GPS failure notice
     * fires.
     */
    private LcLatlng curCarPoint = null;
    /**
     * Gates event 2456 so the GPS failure notice fires once; it re-arms on a valid fix or whenever
     * tracking restarts.
     */
    private boolean isFirstSpeak = true;
    private LinearLayout monitor;

    private static String tag = "DrivingFragment";
    private TrackAlarmNotifyLogic mTrackAlarmNotifyLogic;
    /**
     * Daemon timer for the alarm banner; every new alarm cancels the previous timer before
     * scheduling a fresh one.
     */
    private Timer alarmTimer;
    private static final int NOTIFY_ALARM = 0x100000;//异常通知
    private RelativeLayout rynotify;
    private TextView tvnotify;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
        initTimeZone();
    }

    // 获取车辆的时区;
    private String timeZone;
    /**
     * 首先初始化时区;
     */
    private void initTimeZone() {
        CarCord currentCarcord = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
        if (currentCarcord == null) {
            timeZone = TimeZone.getDefault().getDisplayName(Locale.ENGLISH);
        } else {
            String mine_car_id = currentCarcord.getMine_car_id();
            timeZone = TimeZoneLogic.getInstance(context).getTimeZone(mine_car_id);
        }
    }
    private LinearLayout tvvoltagelayout;
    private LinearLayout tvremainoilayout;
    private LinearLayout tvwatertemplayout;
    private LinearLayout tvcarrotatelayout;
    private LinearLayout tvidlespeedratiolayout;

    /**
     * Created without an explicit looper, so it is bound to the looper of the thread that
     * constructs the fragment; posts from timer threads and send callbacks are handled there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case FORWARD_SUCCESS:
                    MsgUtils.showToast(context,
                            context.getString(R.string.share_send_suc), 2000);
                    break;
                case FORWARD_FAILED:
                    MsgUtils.showToast(context,
                            context.getString(R.string.share_failed_golo), 2000);
                    break;
                	
                case NOTIFY_ALARM:
                	GoloLog.v(tag, "alarmHandler");
                    // Cancelling the repeating timer on the first tick makes the banner hide
                    // exactly once per alarm, and isAdded keeps view changes off a detached
                    // fragment.
                    if(alarmTimer != null) {
                        alarmTimer.cancel();
                    }
            		if(isAdded()) {
            		    showAlarmNotify(false, null);
            		}
            	break;

                default:
                    break;
            }
        }
    };
    
    
    /**
     * Registered for event 147 in initView and removed in onDestroyView; it may be called off the
     * UI thread, so every list and adapter change runs through runOnUiThread.
     */
    private PropertyListener unReadMsgCountListener = new PropertyListener() {

        @Override
        public void onMessageReceive(final Object sender, final int eventID, final Object... args) {
            // 子线程
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sender instanceof UnReadMsg) {
                            switch (eventID) {
                                // 聊天列表刷新
                                case 147:
                                    // Updates happen only when the list already has at least one
                                    // entry; an empty list is left unchanged and the row stays as
                                    // it is.
                                    if (sharedTrackUserInfos != null && sharedTrackUserInfos.size() > 0) {
                                        int i = 0;
                                        // A single ChatMessage argument means a new message: the
                                        // matching room moves to the front with the message time,
                                        // or a new entry is inserted at the front.
                                        if (args.length == 1) {
                                            ChatMessage messageModel = (ChatMessage) args[0];
                                            String chatId = messageModel.getRoomId();
                                            int removeIndex = -1;
                                            for (i = 0; i < sharedTrackUserInfos.size(); i++) {
                                                if (chatId.equals(sharedTrackUserInfos.get(i)
                                                        .getUserId())) {
                                                    removeIndex = i;
                                                    break;
                                                }
                                            }
                                            if (removeIndex != -1) {
                                                SharedTrackUserInfo sharedTrackUserInfo = sharedTrackUserInfos.get(removeIndex);
                                                sharedTrackUserInfo.setTime(messageModel.getTime());
                                                // Adding at index 0 shifts the old entry one place
                                                // right, so it is removed at removeIndex + 1; for
                                                // [A, B, C] with C matched at 2, the add gives [C,
                                                // A, B, C] and the removal gives [C, A, B].
                                                sharedTrackUserInfos.add(0, sharedTrackUserInfo);
                                                sharedTrackUserInfos.remove(removeIndex + 1);
                                            } else {
                                                SharedTrackUserInfo sharedTrackUserInfo = new SharedTrackUserInfo();
                                                sharedTrackUserInfo.setUserId(chatId);
                                                sharedTrackUserInfo.setChatType(messageModel.getTrackType());
                                                sharedTrackUserInfo.setTime(messageModel.getTime());
                                                sharedTrackUserInfos.add(0, sharedTrackUserInfo);
                                            }
                                        }
                                        // 好友设置信息改变后方法开始
                                        // 例如：群聊时移除群成员
                                        if (args.length == 2) {
                                            // With two arguments, the second is the id to drop
                                            // from the avatar list, for example when a member
                                            // leaves a group.
                                            String deleteJid = args[1].toString();
                                            int deleteJidIndex = -1;
                                            for (i = 0; i < sharedTrackUserInfos.size(); i++) {
                                                if (sharedTrackUserInfos.get(i).getUserId()
                                                        .equals(deleteJid)) {
                                                    deleteJidIndex = i;
                                                    break;
                                                }
                                            }
                                            if (deleteJidIndex != -1) {
                                                sharedTrackUserInfos.remove(deleteJidIndex);
                                            }
                                        }
                                        trackUserHeadListView.setVisibility(View.VISIBLE);
                                        // 设置适配器刷新
                                        userHeadAdapter.notifyDataSetChanged();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
            }
        }
    };
    /**
     * Built with the looper of the constructing thread; it receives the result of createGroup as a
     * createTrackGroup ContactEvent. It is registered in initView and removed in onDestroy.
     */
    private EventListener eventListener = new EventListener(Looper.myLooper()) {
        @Override
        public void onReceiveEvent(Event event) {
            if (event instanceof ContactEvent) {
                ContactEvent objEvent = (ContactEvent) event;
                if (((ContactEvent) event).getCode() == ContactEvent.Code.createTrackGroup) {
                    switch (((ContactEvent) event).getResult()) {
                        case successfully:
                            GoloProgressDialog.dismissProgressDialog(context);
                            // On success, Users is replaced by the new group id alone, and the
                            // track message goes to that group through groupCallback, which then
                            // opens ShareTrackActivity with chattype 1.
                            Users.clear();
                            String id = (String) objEvent.getData();
                            Users.add(id);
                            if (Singlton.getInstance(UserInfoManager.class) != null 
                            		&& Singlton.getInstance(UserInfoManager.class).getNickname() != null) {
                                // Falls back to the share_me string when no user manager or
                                // nickname is available, so the message text always has a sender
                                // name.
                                nickname = Singlton.getInstance(UserInfoManager.class).getNickname();
                            } else {
                                nickname = getString(R.string.share_me);
                            }
                            try {
                                SendMessageTask sendMessageTask = new SendMessageTask();
                                // curTripStartTime is turned into seconds and stored as text; an
                                // exception here or during the send is caught below and shown as
                                // the failure toast.
                                tripStartTime = "" + DateUtil.getSecondByTimeStr(curTripStartTime, "yyyy-MM-dd HH:mm:ss");
                                if (isTest) {
                                    sendMessageTask.sendLanetrackMessage(Users, nickname + getString(R.string.somebody_shared_track), serialno, mCurrentTripId, tripStartTime, MessageParameters.Type.group, "1", groupCallback);
                                } else {
                                    sendMessageTask.sendLanetrackMessage(Users, nickname + getString(R.string.somebody_shared_track), serialno, mCurrentTripId, tripStartTime, MessageParameters.Type.group, "1", groupCallback);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                mHandler.sendEmptyMessage(FORWARD_FAILED);
                            }
                            break;
                        // 创建失败
                        case failed:
                            // On failure the dialog opened by createGroup is closed and a generic
                            // failure toast is shown; Users is left holding the picked ids.
                            GoloProgressDialog.dismissProgressDialog(context);
                            Toast.makeText(context,
                                    context.getResources().getString(R.string.toast_failed), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    /**
     * Used for one-to-one shares picked in onActivityResult. On success it posts FORWARD_SUCCESS
     * for the toast, shows send_finish, and opens ShareTrackActivity for Users.get(0) with
     * chattype 0.
     */
    private SendTask.Callback singleCallback = new SendTask.Callback() {
        @Override
        public void sendSuccessfully() {
            mHandler.sendMessage(mHandler
                    .obtainMessage(FORWARD_SUCCESS, Users));
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(context, R.string.send_finish,
                            Toast.LENGTH_SHORT).show();
                }
            });

            Intent intent = new Intent(context, ShareTrackActivity.class);
            intent.putExtra("shareTrackTypeID", 0);
            intent.putExtra("jumpType", "0");
            intent.putExtra("chattype", 0);
            intent.putExtra("roomId", Users.get(0));
            startActivity(intent);
        }

        @Override
        public void sendFailed() {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(context, R.string.send_fail,
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    };
    /**
     * The group counterpart of singleCallback: chattype 1 is passed to ShareTrackActivity. It
     * returns early when the fragment is detached, so no toast or activity start happens then.
     */
    private SendTask.Callback groupCallback = new SendTask.Callback() {
        @Override
        public void sendSuccessfully() {
            mHandler.sendMessage(mHandler
                    .obtainMessage(FORWARD_SUCCESS, Users));
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(context, R.string.send_finish,
                            Toast.LENGTH_SHORT).show();
                }
            });

            Intent intent = new Intent(context, ShareTrackActivity.class);
            intent.putExtra("shareTrackTypeID", 0);
            intent.putExtra("jumpType", "0");
            intent.putExtra("chattype", 1);
            intent.putExtra("roomId", Users.get(0));
            activity.startActivity(intent);
        }

        @Override
        public void sendFailed() {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(context, R.string.send_fail,
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    /**
     * Success does nothing here because the car-group path in onActivityResult opens
     * ShareTrackActivity and posts the success toast itself; only failure is reported.
     */
    private SendTask.Callback carGroupCallback = new SendTask.Callback() {
        @Override
        public void sendSuccessfully() {
        }

        @Override
        public void sendFailed() {
            mHandler.sendEmptyMessage(FORWARD_FAILED);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	resources = getResources();
    	// Marks a fresh creation; onPause clears it, so a later onResume counts as a return.
    	isOncreat = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        /**
         * 分享sdk初始化
         */
        ShareSdkManager.getInstance().initSDK(context);
        // Preferences are keyed by the current user id; RealTimeTrackLogic, the direction angle
        // and the mileage unit check all read them, and onDestroy drops the reference.
        SP = new SharePreferenceUtils(context, Singlton.getInstance(UserInfoManager.class).getUserId());
        // 地图加载
        addSubContentView(new GoloMapBaseFragment.LoadBaseFragmentCallBack() {
            @Override
            public void onFinish(View rootView) {
            	GoloLog.v(tag, "onCreateView");
            	initView(rootView);
                // 设置当前定位可用
                setLocationEnable(true);
                initSetListener();
            }
        }, 0, R.layout.map_realtime_track_main);
        
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    
    /**
     * Loads the shared-track list, registers the contact and unread listeners, binds every view,
     * sets default text, and creates the track and alarm logic objects that doFunction and the
     * listeners use later.
     */
    private void initView(View view) {
        Users = new ArrayList<String>();
        // Runs before setAdapterToHeadListView so the adapter is given the already sorted list.
        getShareMessageInfo();
        GoloCacheManager.addEventListener(eventListener);
        Singlton.getInstance(UnReadMsg.class).addListener(
                unReadMsgCountListener, 147);
        interfaceDao = new InterfaceDao();
        screenWidth = WindowUtils.getScreenWidthAndHeight()[0];
        screenHeight = WindowUtils.getScreenWidthAndHeight()[1];
        // 定位
        position = (ImageButton) view.findViewById(R.id.pos);
        // 放大
        big = (ImageButton) view.findViewById(R.id.big);
        // 缩小
        small = (ImageButton) view.findViewById(R.id.small);
        traffic = (TextView) view.findViewById(R.id.traffic);
        lytraffic = (LinearLayout) view.findViewById(R.id.traffic_head);
        // 电子罗盘
        phoneCompass = (OrientationView) view.findViewById(R.id.phone_compass);
        
        tvmonstarttime = (TextView) view.findViewById(R.id.monstarttime);
        tvmonstartdate = (TextView) view.findViewById(R.id.monstartdate);
        tvmonaddtimehour = (TextView) view.findViewById(R.id.monaddtimehour);
        tvmonaddtimemin = (TextView) view.findViewById(R.id.monaddtimemin);
        tvmonaddtimehourunit = (TextView) view.findViewById(R.id.monaddtimehourunit);
        tvmonaddtimeminunit = (TextView) view.findViewById(R.id.monaddtimeminunit);
        tvmontotalmileage = (TextView) view.findViewById(R.id.montotalmileage);
        
        tvwatertemplayout = (LinearLayout) view.findViewById(R.id.watertemplayout);
        tvcarrotatelayout = (LinearLayout) view.findViewById(R.id.carrotatelayout);
        tvvoltagelayout = (LinearLayout) view.findViewById(R.id.voltagelayout);
        tvremainoilayout = (LinearLayout) view.findViewById(R.id.remainoilayout);
        tvidlespeedratiolayout = (LinearLayout) view.findViewById(R.id.idlespeedratiolayout);
        
        tvmonwatertempvalue = (TextView) view.findViewById(R.id.watertemp_value);
        tvmonrotatespeedvalue = (TextView) view.findViewById(R.id.car_rotate_value);
        tvmoncarspeedvalue = (TextView) view.findViewById(R.id.car_speed_value);
        tvwatertempunit = (TextView) view.findViewById(R.id.watertemp_unit);
        tvcartotateunit = (TextView) view.findViewById(R.id.car_totate_unit);
        tvcarspeedunit = (TextView) view.findViewById(R.id.carspeed_unit);
        tvcartotalmileageunit = (TextView) view.findViewById(R.id.cartotalmileage_unit);
        
        tvcarmonvoltage = (TextView) view.findViewById(R.id.monvoltage);
        tvcaroil = (TextView) view.findViewById(R.id.oil);
        tvidlespeedratio = (TextView) view.findViewById(R.id.idlespeedratio);
        tvmonremainoilunit = (TextView) view.findViewById(R.id.monremainoilunit);
        
        lymonitorlayout = (LinearLayout) view.findViewById(R.id.monitor_layout);
        lymonchangebtn = (LinearLayout) view.findViewById(R.id.monitor_change_btn);
        lymonitorchange = (LinearLayout) view.findViewById(R.id.monitor_change);
        
        rynotify = (RelativeLayout) view.findViewById(R.id.car_group_noti_area);
        tvnotify = (TextView)view.findViewById(R.id.car_group_noti_text);
        
        trackUserHeadListView = (HorizontalListView) view.findViewById(R.id.userheadiconlist);
        lytraffic.setVisibility(View.VISIBLE);
        traffic.setVisibility(View.VISIBLE);
        traffic.setBackgroundResource(R.drawable.map_traffic_close);
        // Optional readouts stay hidden until data arrives; showTimeStatus and showCarStatusInfo
        // reveal each one only when its value is present and not -1.
        lymonitorlayout.setVisibility(View.GONE);
        lymonitorchange.setVisibility(View.GONE);
        lymonchangebtn.setVisibility(View.GONE);
        tvwatertemplayout.setVisibility(View.GONE);
        tvcarrotatelayout.setVisibility(View.GONE);
        tvvoltagelayout.setVisibility(View.GONE);
        tvremainoilayout.setVisibility(View.GONE);
        tvidlespeedratiolayout.setVisibility(View.GONE);

        // The logic object is kept if it already exists, so tracking state survives a reload of
        // the view.
        if (mRealTimeTrackLogic == null) {
            mRealTimeTrackLogic = new RealTimeTrackLogic(getActivity(), SP);
        }
        mTrackAlarmNotifyLogic = new TrackAlarmNotifyLogic();
        // The alarm logic draws its markers on the same map manager, using the given icon.
        mTrackAlarmNotifyLogic.init(context, mMapManager, R.drawable.track_yongdu_icon);

        Bundle bundle = getArguments();
        // The serial is read here as well as in doFunction, so the alarm checks in initSetListener
        // can compare incoming serial numbers against it before tracking starts.
        serialno = mRealTimeTrackLogic.getSerialNo(bundle);
        
        GoloLog.v(tag,"setUserVisibleHint:" + serialno);
        
        // 设置界面显示的数据单位
        setDataUnitStandard();
        // 给离开时间赋初始值
        tvmonstartdate.setText(getString(R.string.car_monitor_start_time_short));
        tvmonstarttime.setText("---");
        tvmontotalmileage.setText("0");

        tvmonaddtimehour.setText("---");
        tvmonaddtimemin.setText("---");
        tvmonwatertempvalue.setText("---");
        
        tvmonrotatespeedvalue.setText("0");
        tvmoncarspeedvalue.setText("0");
        tvcarmonvoltage.setText("---");
        tvcaroil.setText("---");
        position.setVisibility(View.VISIBLE);
        traffic.setVisibility(View.VISIBLE);
        setAdapterToHeadListView();

        phoneCompass.setOnCallBackRefreshStatus(new OrientationView.OnCallBackRefreshStatus() {
            @Override
            public void refreshStatus(String currentbackTo,
                                      String currentFaceTo) {
            }

            @Override
            public void isSupport(boolean isSupport) {
                if (phoneCompass != null) {
                    if (isSupport) {
                        phoneCompass.setVisibility(View.VISIBLE);
                    } else {
                        phoneCompass.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    	GoloLog.v(tag,"setUserVisibleHint:");
    }
    
    /**
     * Unit labels follow UnitUtils for temperature, speed, mileage and oil, while the engine speed
     * unit is a fixed string; it does nothing until the track logic exists.
     */
    private void setDataUnitStandard() {
        if (mRealTimeTrackLogic != null) {
        	
        	//转速固定单位
        	tvcartotateunit.setText(R.string.car_monitor_engine_rotate_unit);
        	//水温单位
            tvwatertempunit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.temperature));
            //车速单位
            tvcarspeedunit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.speed));
        	//累计里程单位
            tvcartotalmileageunit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.mile));
        	//剩余油量单位
            tvmonremainoilunit.setText(UnitUtils.getUnitStr(UnitManager.UnitEnum.oil));
        }
    }
    /**
     * Reads shared tracks from the history DAO and sorts them newest first. The comparator
     * compares instead of subtracting, returning 1 when rhs is newer; times 5 and 9 sort as 9, 5.
     */
    private void getShareMessageInfo() {
        // 按时间倒序排列分享轨迹记录
        sharedTrackUserInfos = DaoMaster.getInstance().getSession().getHistoryDao().getSharedTracks();
        Collections.sort(sharedTrackUserInfos, new Comparator<SharedTrackUserInfo>() {
            @Override
            public int compare(SharedTrackUserInfo lhs, SharedTrackUserInfo rhs) {
                return rhs.getTime() > lhs.getTime() ? 1 : (rhs.getTime() < lhs.getTime()) ? -1 : 0;
            }
        });
    }
    /**
     * 设置Adapter
     */
    private void setAdapterToHeadListView() {
        ViewGroup.LayoutParams igpara = trackUserHeadListView.getLayoutParams();
        // Integer division on the screen width; for a width of 1080 this gives 154 + 22 + 11 = 187
        // px of height, with padding of 11 px left, 22 px top, 11 px right and 11 px bottom.
        igpara.height = screenWidth / 7 + screenWidth / 49 + screenWidth / 98;
        igpara.width = ViewGroup.LayoutParams.MATCH_PARENT;
        trackUserHeadListView.setLayoutParams(igpara);
        trackUserHeadListView.setPadding(screenWidth / 98, screenWidth / 49, screenWidth / 98, screenWidth / 98);

        userHeadAdapter = new RealTimeTrackUserAdapter(getActivity(), false, screenWidth, screenHeight);
        userHeadAdapter.setSharedTrackUserInfos(sharedTrackUserInfos);
        trackUserHeadListView.setAdapter(userHeadAdapter);
        // The row is hidden when there are no shared tracks; the unread listener and
        // onHiddenChanged show it again.
        if (sharedTrackUserInfos == null || sharedTrackUserInfos.isEmpty()) {
            trackUserHeadListView.setVisibility(View.GONE);
        } else {
            trackUserHeadListView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 初始化监听器
     */
    private void initSetListener() {
        position.setOnClickListener(this);
        big.setOnClickListener(this);
        small.setOnClickListener(this);
        lytraffic.setOnClickListener(this);
        setOnLocationListener(new GoloMapBaseFragment.LocationResultCallback() {
            @Override
            public void onMapNotNorth(boolean isNorth) {
                if (isNorth) {
                    position.setBackgroundResource(R.drawable.map_north);
                } else {
                    position.setBackgroundResource(R.drawable.map_poin);
                }
            }

            @Override
            public void onLocationResult(boolean status, LocationResult mresutl) {
                if (status) {
                    // The phone position recenters the map only until a vehicle track has been
                    // shown; after that, location results just close the dialog and finish the
                    // request.
                    if (!isRealTimeTrackHasShow) {
                        mresutl.setIsMove(true);
                        showLocation(mresutl);
                    }
                    GoloLog.v(tag,"LocationResult:" + mresutl);
                    GoloProgressDialog.dismissProgressDialog(context);
                    // 将正在请求设置标志位false
                    finishRequestLocation();
                }
            }

            @Override
            public void onMapLoadResult() {
                GoloLog.v(tag,"onMapLoadResult:");
                GoloProgressDialog.showProgressDialog(context, context
                        .getString(com.renvenix.golo3.map.R.string.string_loading));
                doFunction();
                isHasStartTrack = true;

            }
        });
        trackUserHeadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the shared track for that room with jumpType "2". Share status comes from
                // the stored LaneTrackInfo for this room and the current user, defaulting to "0";
                // chattype is 0 for single chats and 1 otherwise.
                SharedTrackUserInfo sharedTrackUserInfo = (SharedTrackUserInfo) parent.getAdapter().getItem(position);
                if (sharedTrackUserInfo != null) {
                    String uid = sharedTrackUserInfo.getUserId();
                    if(uid != null) {
                        MessageContent.getGroup(uid);
                        Intent intent = new Intent(getActivity(), ShareTrackActivity.class);
                        intent.putExtra("jumpType", "2");
                        intent.putExtra("roomId", uid);
                        intent.putExtra("shareTrackTypeID", 0);
                        LaneTrackInfo lti = SharePreferenceMsgUtils.getInstance().selectSharetrackWithRoomID(uid, Singlton.getInstance(UserInfoManager.class).getUserId());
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
        
        // 异常消息通知
        if(mTrackAlarmNotifyLogic != null) {
        	// 恢复异常车辆通知
        	intshowAlarmNotify();
        	
        	mTrackAlarmNotifyLogic.startMessageListener(new TrackAlarmNotifyLogic.AlarmNotifyCallback() {
				@Override
				public void getMessageEntity(CarGroupShareEntity entity) {
					if(isAdded()) {
						String remindText = entity.getRemind();
						String yongduFlag = entity.getYongduFlag();//0异常取消  1普通消息
						String yongduInfo = entity.getYongduInfo();
						String messSerialNo = entity.getSerialNo();
						// Flag "1" with position info adds a marker and "0" removes one; an empty
						// flag changes no markers.
						if(!StringUtils.isEmpty(yongduFlag)) {
							if(yongduFlag.equals("1")) {
								if(!StringUtils.isEmpty(yongduInfo)) {
									mTrackAlarmNotifyLogic.addShowYongduMarker(yongduInfo);
								}
							} else if(yongduFlag.equals("0")) {
								mTrackAlarmNotifyLogic.removeYongduMarker(yongduInfo);
							}
						}
						
						// The banner appears only for a non-empty reminder whose serial matches
						// this car and whose flag is not "0"; an empty flag still counts as an
						// alarm.
						if(!StringUtils.isEmpty(remindText) && !StringUtils.isEmpty(messSerialNo)
								&& messSerialNo.equals(serialno)) {
							if(StringUtils.isEmpty(yongduFlag)
									|| !yongduFlag.equals("0")) {//异常通知
								showAlarmNotify(true, remindText);
							
								// 开启异常消息限时器
								TimerTask task = new TimerTask() {
									public void run() {
										Message message = new Message();
										message.what = NOTIFY_ALARM;
										mHandler.sendMessage(message);
									}
								};
								
								if(alarmTimer != null) {
									alarmTimer.cancel();
								}
								// A daemon timer: its first tick comes after 60,000 ms, and the
								// handler cancels it on that tick, so the banner stays about one
								// minute.
								alarmTimer = new java.util.Timer(true);
								alarmTimer.schedule(task, 60000, 60000);
							}
						}
					}
				}
            });
        }
        
    }

    public RouteOption iniRouteOption() {
        RouteOption mRouteOption = new RouteOption();
        // 设置车辆中心偏移量
        mRouteOption.setCarAnchor(0.5f, 0.6f);
        // 设置起点偏移量
        mRouteOption.setStartAnchor(0.5f, 0.6f);
        // 设置车辆离线、在线图标
        mRouteOption.setCarOffLineIcon(R.drawable.map_my_car_offline);
        mRouteOption.setCarOnLineIcon(R.drawable.map_my_car);
        // 网络数据流畅画线的颜色
        mRouteOption.setColor(Color.BLUE);
        // 设置网络数据是否需要偏移纠
        mRouteOption.setNeedcorrect(true);

        if(mRealTimeTrackLogic != null) {
        	if(!StringUtils.isEmpty(serialno) && SP != null) {
        		float angle = mRealTimeTrackLogic.getDirectionAngle(serialno, SP);
        		 mRouteOption.setRotateAngle(angle);
        	}
        }

        // 轨迹数据
        mRouteOption.setRouteData(null);
        // 设置在线状态
        mRouteOption.setOnlineState(null);
        // 设置开始图标 不设置就是默认图标
        mRouteOption.setStartIcon(R.drawable.map_record_start);
        mRouteOption.setWidth(8);
        return mRouteOption;
    }
    
    
    /**
     * Refreshes the serial from the arguments. With no serial it only locates the phone. Otherwise
     * it hands RealTimeTrackLogic the three data callbacks and then starts the track on the map,
     * re-arming the GPS notice.
     */
    private void doFunction() {
        if (mRealTimeTrackLogic == null) {
            mRealTimeTrackLogic = new RealTimeTrackLogic(getActivity(), SP);
        }
        Bundle bundle = getArguments();
            serialno = mRealTimeTrackLogic.getSerialNo(bundle);
        
        if (serialno == null) {

            requestLocation();
        } else {
        	mRealTimeTrackLogic.hasSerialSnDrive(new IRealTimeTrackCallBack.HasSerialSnTrackCallback() {
                @Override
                public void getHistoryTrack(int statusCode, String startTime, String endTime, TrackHistoryInfo result) {
                    GoloLog.v("getHistoryTrack:" + startTime + ":" + endTime);
                    switch (statusCode) {
                        case TrackConfig.GET_REALTIME_HISTORY_TRACK_DATA_SUCCESS: // 历史轨迹获取成功
                            GoloProgressDialog.dismissProgressDialog(context);
                            // 设置总计里程，需要减去初始里程数据
                            if(result.getMileagevalue() != null && !result.getMileagevalue().equals("-1")) {
                                mStartMileageNum = result.getMileagevalue();
                            } else {
                                mStartMileageNum = "";
                            }

                            curTripStartTime = startTime;
                            if(mRealTimeTrackLogic != null && mRealTimeTrackLogic.getCurrentTripId() != null) {
                                mCurrentTripId = mRealTimeTrackLogic.getCurrentTripId();
                            }
                            isRealTimeTrackHasShow = true;
                            GoloLog.v(tag,"doFunction0000:" + startTime + ":" + endTime);
                            if (!StringUtils.isEmpty(startTime) && !StringUtils.isEmpty(endTime)) {
            					GoloLog.v("doFunction1111:" + startTime + ":" + endTime);
                            }
                            showTimeStatus(startTime, endTime);
                            break;
                        case TrackConfig.GET_REALTIME_HISTORY_TRACK_DATA_FAIL: // 历史轨迹获取失败
                            GoloProgressDialog.dismissProgressDialog(context);
                            // When history fails, the page falls back to the phone's location, but
                            // only while attached.
                            if (isAdded()) {
                                requestLocation();
                            }
                            break;
                        default:
                            break;
                    }

                }

                @Override
                public void getRealTimeGpsData(int statusCode, int tripStatus, String startTime, String endTime, TrackRealTimeGpsInfo result) {
                	switch (statusCode) {
                    case TrackConfig.GET_REALTIME_GPS_DATA_SUCESS: // 实时GPS获取成功
                        GoloProgressDialog.dismissProgressDialog(context);
                        GoloLog.v(tag,"getRealTimeGpsData:" + startTime + ":" + endTime);
                        isRealTimeTrackHasShow = true;
                        curTripStartTime = startTime;
                        // A null result leaves position, online state, idle ratio and trip id as
                        // they were, while curTripStartTime is still updated above.
                        if (result != null) {
                        	curCarPoint = new LcLatlng(result.getGpslat(),result.getGpslon());
                            isOnLine = result.getStatus();
                            mIdelTimeRatio = result.getIdlerate();
                            showTimeStatus(startTime, endTime);

                            if(mRealTimeTrackLogic != null && mRealTimeTrackLogic.getCurrentTripId() != null) {
                                mCurrentTripId = mRealTimeTrackLogic.getCurrentTripId();
                            }
                            // 如果发生了行程变更，需要重置初始里程数
                            if(tripStatus == TrackConfig.GET_REALTIME_HAVE_TRIP_CHANGED) {
                            	GoloLog.v(tag,"GET_REALTIME_HAVE_TRIP_CHANGED:" + mStartMileageNum + ":" + mCurAddMileageNum);
                                mStartMileageNum = mCurAddMileageNum;
                            }
                        }
                        
                        // 行程id为0时，清除所有异常位置
                        if(SP != null && mCurrentTripId.equals("0")) {
                        	if(isAdded()) {
                        		mTrackAlarmNotifyLogic.removeAllYongduMarker();
                        		SP.removeAllYongduGpsPos();
                        	}
                        }
                        
                        // 发动机转动时，将异常车辆位置展示出来
                        if(mCurRpmValue > 0 && isAdded()) {
                        	// 切换实时轨迹时，不需要显示异常消息;
                        	if(!mCurrentTripId.equals("0")) {
                        		mTrackAlarmNotifyLogic.iniShowAllYongduMarker();
                        	}
                        	// 没有gps数据，则提示无法获取数据;
                        	if(tripStatus == TrackConfig.GET_REALTIME_GPS_RUNNING_NORMAL_LATLON_FAIL) {
                        		if(isFirstSpeak) {
                        			GoloLog.v(tag,"GET_REALTIME_GPS_RUNNING_NORMAL_LATLON_FAIL:");
			        				Singlton.getInstance(MessageEventCodeManager.class).fireEvent(2456, new Object[] {getString(R.string.map_driving_notify_get_gps_data_fail)});
			        				isFirstSpeak = false;
                        		}
                        	} else if(result == null || curCarPoint.isError) {
                        		if(isFirstSpeak) {
                					GoloLog.v(tag,"map_driving_notify_get_gps_data_fail00:" + curCarPoint);
		        					Singlton.getInstance(MessageEventCodeManager.class).fireEvent(2456, new Object[] {getString(R.string.map_driving_notify_get_gps_data_fail)});
		        					isFirstSpeak = false;
                        		}
	        				} else if(result != null && !curCarPoint.isError) {
		        				isFirstSpeak = true;
		        			}
                        }
                        break;
                    case TrackConfig.GET_REALTIME_GPS_DATA_FAIL: // 实时GPS获取失败
                        GoloProgressDialog.dismissProgressDialog(context);
                        break;
                    default:
                        break;
                }
                }

                @Override
                public void getRealTimeGFData(int statusCode, int tripStatus, String startTime, String endTime, TrackStatusInfo result) {
                    switch (statusCode) {
                    case TrackConfig.GET_REALTIME_GF_DATA_SUCESS: // 车况数据获取成功
                        GoloProgressDialog.dismissProgressDialog(context);
                        curTripStartTime = startTime;
                        showTimeStatus(startTime, endTime);
                        if(mRealTimeTrackLogic != null && mRealTimeTrackLogic.getCurrentTripId() != null){
                            mCurrentTripId = mRealTimeTrackLogic.getCurrentTripId();
                        }
                        // An empty engine speed counts as 0, which turns off the marker and notice
                        // logic in the GPS callback.
                        if(StringUtils.isEmpty(result.getMonenginespeed())) {
                        	mCurRpmValue = 0;
                        } else {
                        	mCurRpmValue = Float.valueOf(result.getMonenginespeed());
                        }
                        
                        mCurAddMileageNum = result.getMonaddmileage();
                        
                        // 初始里程为空时，以当前累计里程作为初始里程
                        if(StringUtils.isEmpty(mStartMileageNum) && !StringUtils.isEmpty(mCurAddMileageNum)) {
                        	mStartMileageNum = mCurAddMileageNum;
                        }
                        GoloLog.v(tag,"getRealTimeGFData:" + startTime + ":" + endTime + ":" + mCurrentTripId);
                        showCarStatusInfo(result);
                        break;
                    case TrackConfig.GET_REALTIME_GF_DATA_FAIL: // 车况数据获取失败
                    	GoloProgressDialog.dismissProgressDialog(context);
                    	mCurRpmValue = 0;
                    	break;
                    default:
                        break;
                }
                }
            });
            mRealTimeTrackLogic.startTrack(serialno, iniRouteOption(), mMapManager);
            // 开始轨迹时清除标志位，开启声音播报
            isFirstSpeak = true;
        }
    }

    /**
     * 显示时间状态
     */
    private void showTimeStatus(String mstarttime, String mendtime) {
    		if(isAdded()) {
    			if(!StringUtils.isEmpty(mstarttime) && !mstarttime.equals("0")) {
                    // Both views format the same timestamp in the car's time zone; the boolean
                    // picks which form each view gets.
                    tvmonstarttime.setText(DateUtil.getGMTTimeStamp(mstarttime, timeZone, true));
    				tvmonstartdate.setText(getString(R.string.car_monitor_start_time_short) + " " + DateUtil.getGMTTimeStamp(mstarttime, timeZone, false));
    	        } else {
    	        	tvmonstarttime.setText("---");
    	        	tvmonstartdate.setText(getString(R.string.car_monitor_start_time_short));
    	        }
    			// 行驶时间值
    			if(!StringUtils.isEmpty(mstarttime) && !mstarttime.equals("0") && !StringUtils.isEmpty(mendtime) && !mendtime.equals("0")) {
    				// Hours are taken from the text before the first "h" and minutes from the text
    				// between it and the final character; "3h25m" gives 3 and 25.
    				String intervalTime = DateUtil.getTimeStampInterval(mstarttime,mendtime);
    				if (!StringUtils.isEmpty(intervalTime.substring(0, intervalTime.indexOf("h")))) {
    					int mhour = Integer.valueOf(intervalTime.substring(0, intervalTime.indexOf("h")));
    					// From 24 hours up the two fields switch to days and hours; 26 hours shows
    					// 1 with the day unit and 2 with the hour unit.
    					if(mhour >= 24) {
    						tvmonaddtimehour.setText(mhour / 24 + "");
    						tvmonaddtimemin.setText((mhour % 24) + "");
    						tvmonaddtimehourunit.setText(R.string.day_unit);
    						tvmonaddtimeminunit.setText(R.string.hour_unit);
    					} else {
    						tvmonaddtimehour.setText(intervalTime.substring(0,intervalTime.indexOf("h")));
    						tvmonaddtimemin.setText(intervalTime.substring(intervalTime.indexOf("h") + 1,intervalTime.length() - 1));
    						tvmonaddtimehourunit.setText("h");
    						tvmonaddtimeminunit.setText("min");
    					}
    				}
    				Log.v("xlc", "结束时间++" + DateUtil.formatTimestring(mstarttime));
    			} else {
    				tvmonaddtimehour.setText("---");
    				tvmonaddtimemin.setText("---");
    			}
    			
    			//怠速率值
    			if(!StringUtils.isEmpty(mIdelTimeRatio) && !mstarttime.equals("0")) {
    				if(!StringUtils.isEmpty(mCurrentTripId) && !mCurrentTripId.equals("0")) {
    	                  String mIdelTimeRadio = mIdelTimeRatio;
    	                if (Double.parseDouble(mIdelTimeRadio) >= 10) {
    	                    tvidlespeedratio.setTextColor(getResources().getColor(R.color.red));
    	                } else {
    	                    tvidlespeedratio.setTextColor(getResources().getColor(R.color.drive_dark_green));
    	                }
    					GoloLog.v("showTimeStatus", "showTimeStatus123:" + mIdelTimeRatio);
    	                tvidlespeedratiolayout.setVisibility(View.VISIBLE);
    	                tvidlespeedratio.setText(mIdelTimeRadio);
    				} else {
    					tvidlespeedratio.setText("---");
    					tvidlespeedratiolayout.setVisibility(View.GONE);
    				}
    				Log.v("xlc", "开始时间++" + mIdelTimeRatio);
    			} else {
    				tvidlespeedratio.setText("---");
    				tvidlespeedratiolayout.setVisibility(View.GONE);
    			}
    		}
    }

    /**
     * 显示车辆状态
     */
    private void showCarStatusInfo(TrackStatusInfo carNewGps) {
        if (isAdded() && carNewGps != null) {
        	// The "#.#" pattern keeps at most one decimal, so 12.46 becomes "12.5"; the fixed
        	// locale gives a dot as the separator.
        	DecimalFormat format = (DecimalFormat) DecimalFormat
                    .getInstance(Locale.CHINA);
            format.applyPattern("#.#");

            if(mRealTimeTrackLogic != null) {
                mRealTimeTrackLogic.getCurrentTripId();
            }
        	//电池电压
        	if(!StringUtils.isEmpty(carNewGps.getMonvoltage()) && !carNewGps.getMonvoltage().equals("-1")) {
        		tvvoltagelayout.setVisibility(View.VISIBLE);
        		tvcarmonvoltage.setText("" + format.format(Math.abs(Float
                        .valueOf(carNewGps.getMonvoltage()))));
                // 当电池电压为-1的时候，使用app获取的电压值;
            } else if(!StringUtils.isEmpty(carNewGps.getAppmonvoltage()) && !carNewGps.getAppmonvoltage().equals("-1")) {
                tvvoltagelayout.setVisibility(View.VISIBLE);
                tvcarmonvoltage.setText("" + format.format(Math.abs(Float
                        .valueOf(carNewGps.getAppmonvoltage()))));
            } else {
        		tvcarmonvoltage.setText("---");
        		tvvoltagelayout.setVisibility(View.GONE);
        	}
            // 获取剩余油量
            if(!StringUtils.isEmpty(carNewGps.getMonremainoil()) && !carNewGps.getMonremainoil().equals("-1")) {
                tvremainoilayout.setVisibility(View.VISIBLE);
                tvmonremainoilunit.setVisibility(View.VISIBLE);
                if(!StringUtils.isEmpty(carNewGps.getMonremainoil()) && !carNewGps.getMonremainoil().equals("null")) {
                    tvcaroil.setText(UnitUtils.oilVolumeConversion("" + Math
                            .round(Float.valueOf(carNewGps.getMonremainoil()))));
                }
            } else if(!StringUtils.isEmpty(carNewGps.getMonoilpercent()) && !carNewGps.getMonoilpercent().equals("-1")){
                tvremainoilayout.setVisibility(View.VISIBLE);
                tvmonremainoilunit.setVisibility(View.GONE);
                tvcaroil.setText(carNewGps.getMonoilpercent() + getString(R.string.car_monitor_oil_percent_unit));
            } else {
                tvmonremainoilunit.setVisibility(View.GONE);
                tvcaroil.setText("---");
                tvremainoilayout.setVisibility(View.GONE);
            }
            
            Log.v("xlc", "getMonwatertemp22222:" + carNewGps.getMonwatertemp());
            if(!StringUtils.isEmpty(carNewGps.getMonwatertemp()) && !carNewGps.getMonwatertemp().equals("-1")) {
            	tvwatertemplayout.setVisibility(View.VISIBLE);
            	tvmonwatertempvalue.setText(UnitUtils.temperatureVolumeConversion(carNewGps.getMonwatertemp()));
            } else {
            	tvmonwatertempvalue.setText("---");
            	tvwatertemplayout.setVisibility(View.GONE);
            }
                // 设置数据单位是根据公/英制，所以必须是基本数据
        	if(!StringUtils.isEmpty(carNewGps.getMonaddmileage()) && !carNewGps.getMonaddmileage().equals("-1")
        			&& !StringUtils.isEmpty(mStartMileageNum) && !mStartMileageNum.equals("-1")) {
        		 if (SP.getUnitStandards(1) == 0) {
        	            if(!StringUtils.isEmpty(mStartMileageNum)) {
        	                tvmontotalmileage.setText(format.format(Math.abs(Float
        	                        .valueOf(carNewGps.getMonaddmileage()) - Float.valueOf(mStartMileageNum))));
        	                Log.v("xlc", carNewGps.getMonaddmileage() + "累计里程:" + mStartMileageNum);
        	            } else {
        	                tvmontotalmileage.setText("0");
        	            }
        	        } else {

        	            if(!StringUtils.isEmpty(mStartMileageNum)) {
        	                tvmontotalmileage.setText(format.format(((Math.abs(Float
        	                        .valueOf(carNewGps.getMonaddmileage()) - Float.valueOf(mStartMileageNum))) * 0.6213712)));
        	            } else {
        	                tvmontotalmileage.setText("0");
        	            }
        	        }
        	} else {
        		tvmontotalmileage.setText("0");
        	}
    	
        	// Speed is rounded before unit conversion, and a missing value shows 0 instead of
        	// "---".
        	if(!StringUtils.isEmpty(carNewGps.getMoncarspeed()) && !carNewGps.getMoncarspeed().equals("-1")) {
    			tvmoncarspeedvalue.setText(UnitUtils.speedVolumeConversion("" + Math.round(Float
                        .valueOf(carNewGps.getMoncarspeed()))));
        	} else {
        		tvmoncarspeedvalue.setText("0");
        	}
        	
    		// Engine speed is rounded to a whole number, and the row is hidden when the value is
    		// missing or "-1".
    		if(!StringUtils.isEmpty(carNewGps.getMonenginespeed()) && !carNewGps.getMonenginespeed().equals("-1")) {
			    tvcarrotatelayout.setVisibility(View.VISIBLE);
    			tvmonrotatespeedvalue.setText(Math.round(Float.valueOf(carNewGps.getMonenginespeed())) + "");
    		} else {
    			tvmonrotatespeedvalue.setText("0");
                tvcarrotatelayout.setVisibility(View.GONE);
    		}
    		
        }
    }
    
    
    /**
     * 是否有轨迹分享
     *
     * @return
     */

    public boolean isHasTrackToShare() {
        return mRealTimeTrackLogic != null && !StringUtils.isEmpty(mRealTimeTrackLogic.getCanShareCurrentTripId()) &&
                !StringUtils.isEmpty(serialno) && !StringUtils.isEmpty(curTripStartTime) &&
                !mRealTimeTrackLogic.getCanShareCurrentTripId().equals("0") &&
                !serialno.equals("0") && !curTripStartTime.equals("0");
    }

    /**
     * 获取分享轨迹的链接
     */

    public String getShareTrackUrl() {
        try {
            // The share parameter is the Base64 of "serial,tripId". The callback builds the final
            // URL from the base URL with that parameter and stops live tracking; the method
            // returns shareUrl as the field stands after the request call, or null on an
            // exception.
            final String base64 = Base64.encodeToString((serialno + "," + mRealTimeTrackLogic.getCurrentTripId()).getBytes(), Base64.DEFAULT);
            GoloLog.v(tag,"getMycarHistoryTrackData00:" + shareUrl + ":" + base64);
            interfaceDao.requetConfigUrl(InterfaceConfig.GET_SHARE_MONITOR,
                    new SearchCallBack() {

                        @Override
                        public void searchActionSuccess(String url) {
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("param", base64);
                            shareUrl = HttpParamsUtils.getRequestUrl(
                                    0, url, params);
                            if(mRealTimeTrackLogic != null){
                                mRealTimeTrackLogic.stopTrack();
                                isHasStartTrack = false;
                            }
                        }

                        @Override
                        public void searchActionFaile() {
                            shareUrl = null;
                        }
                    });
            return shareUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds five menu entries whose ids run from 2130706432 to 2130706436 in menu order;
     * onClick(int) switches on these ids.
     */
    private void showShareMenu(LinearLayout title_right_layout) {
        ShareSdkManager.getInstance().initSDK(context);
        // 底部菜单
        mBottomMenu = new BottomMenu(getActivity());

        itemList = new ArrayList<HashMap<String, Object>>();
        String[] menuString = {
                resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_golo_friend),
                resources.getString(R.string.find_group_golo_text),
                resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_facebook),
                resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_twitter),
                resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_phonecontracts)};
        int[] menuDrawables = {
                com.renvenix.golo3.map.R.drawable.bottom_menu_sub_golo_friend_b,
                com.renvenix.golo3.map.R.drawable.bottom_menu_sub_golo_group,
                com.renvenix.golo3.map.R.drawable.bottom_menu_sub_facebook_b,
                com.renvenix.golo3.map.R.drawable.bottom_menu_sub_twitter_b,
                com.renvenix.golo3.map.R.drawable.bottom_menu_sub_contracts_friend_b};
        for (int i = 0; i < menuString.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("id", 2130706432 + i);
            map.put("text", menuString[i]);
            map.put("img_id", menuDrawables[i]);
            itemList.add(map);
        }
        mBottomMenu.setCallBackListener(this);
        mBottomMenu.showShareMenu(itemList, title_right_layout, 3);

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
        // Tracking stops and image loading pauses whenever the page leaves the screen. Clearing
        // isOncreat makes the next onResume count as a return.
        super.onPause();
        StatService.onPageEnd(getActivity(), TrackFragment.class.getName());
        isOncreat = false;
        isFromActResult = false;
        GoloLog.v(tag, "onPause");
        if(mRealTimeTrackLogic != null) {
        	mRealTimeTrackLogic.stopTrack();
        	isHasStartTrack = false;
        }
        if(userHeadAdapter != null) {
        	userHeadAdapter.onFinalBitmapPause();
        	
        }
        // 离开实时轨迹界面后，取消节电模式;
        powerUnLock();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), TrackFragment.class.getName());
        
        // 恢复adapter的图片加载
        if (userHeadAdapter != null) {
            userHeadAdapter.onFinalBitmapResume();
        }
        
        // Any resume without a fresh onCreate counts as a return from another activity, which
        // onHiddenChanged uses to skip a second start.
        if(!isOncreat) {
   	    	isFromActResult = true;
   	    }
        // Cleared before doFunction starts tracking again.
        isHasStartTrack = false;
        GoloLog.v(tag, "onResume");
        // 设置路线数据// 设置路线在地图上
        doFunction();
        // 设置为节电模式
		powerLock();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // When shown, the compass, power lock, shared list, alarm banner and track are all
        // restored; when hidden, each is released in turn and tracking stops.
        if (!hidden) {
            isHide = true;
            GoloLog.v(tag, "onHiddenChanged:" + isFromActResult);
            if(phoneCompass != null) {
            	phoneCompass.registSensor();
            }
            powerLock();
            getShareMessageInfo();
            // 恢复异常车辆通知
            intshowAlarmNotify();
            if (!isOncreat) {
            	if(userHeadAdapter != null) {
                	userHeadAdapter.onFinalBitmapResume();
                	userHeadAdapter.setSharedTrackUserInfos(sharedTrackUserInfos);
            		userHeadAdapter.notifyDataSetChanged();
            		if(sharedTrackUserInfos == null || sharedTrackUserInfos.isEmpty()) {
            			trackUserHeadListView.setVisibility(View.GONE);
            		} else {
            			trackUserHeadListView.setVisibility(View.VISIBLE);
            		}
            	}
            }

            // 地图存在，且不是从activity返回后已开始轨迹的情况，才重新启动轨迹
            if ((mRealTimeTrackLogic != null && mMapManager != null)
            		&& !(isFromActResult && isHasStartTrack)) {
            	GoloProgressDialog.showProgressDialog(context, context.getString(com.renvenix.golo3.map.R.string.string_loading));
                Bundle bundle = getArguments();
                serialno = mRealTimeTrackLogic.getSerialNo(bundle);
                mRealTimeTrackLogic.startTrack(serialno, iniRouteOption(), mMapManager);
                isHasStartTrack = true;
                isFirstSpeak = true;
            }
            // Cleared so the next time the page is shown, the track restarts normally.
            isFromActResult = false;
        } else {
            // 解除节电模式;
        	powerUnLock();
            if(phoneCompass != null) {
            	phoneCompass.unRegistSensor();
            }
            if (userHeadAdapter != null) {
            	userHeadAdapter.onFinalBitmapPause();
            }
            GoloLog.v(tag, "onHiddenChanged1133");
            if (mRealTimeTrackLogic != null) {
            	mRealTimeTrackLogic.stopTrack();
            	isHasStartTrack = false;
            }
            GoloProgressDialog.dismissProgressDialog(context);
        }
        super.onHiddenChanged(hidden);
    }
    



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The alarm listener and unread listener are detached with the view, and a pending banner
        // timer is cancelled so no NOTIFY_ALARM arrives afterwards.
        if(mTrackAlarmNotifyLogic != null) {
            mTrackAlarmNotifyLogic.stopMessageListener();
        }
        Singlton.getInstance(UnReadMsg.class).removeListener(unReadMsgCountListener);
        if(alarmTimer != null) {
            alarmTimer.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Releases the compass sensor, image loading, contact event listener and power lock, and
        // drops the logic and preferences, so later callbacks find them null.
        GoloLog.v(tag,"onDestroy");
        if(phoneCompass != null){
            phoneCompass.unRegistSensor();
            phoneCompass = null;
        }
        if (null != userHeadAdapter) {
            userHeadAdapter.onFinalBitmapDestory();
        }
        phoneCompass = null;
        GoloCacheManager.removeEventListener(eventListener);
        // 解除节电模式;
        powerUnLock();
        mRealTimeTrackLogic = null;
        SP = null;
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
    

    @Override
    public void onClick(int id) {
        mBottomMenu.dismissShareMenu();
        String url = null;
        if(isHasTrackToShare()) {
        	if (id != 2130706432 &&
                    id != 2130706433) {
                url = getShareTrackUrl();
            }
            switch (id) {
                // 发送golo好友
                case 2130706432:
                    GoloLog.v(tag," BottomMenu.ITEM_VIEW_ID_00000000000");
                    Intent intent_re = new Intent(getActivity(), RecentlyChatActivity.class);
                    intent_re.putExtra("lanetrack", "lanetrack");
                    // The chosen chats come back in onActivityResult under REQUEST_CODE_FORWARD as
                    // comma-separated ids and names.
                    startActivityForResult(intent_re, REQUEST_CODE_FORWARD);
                    break;
                // 发送车群
                case 2130706433:
                    if (userHeadAdapter != null) {
                    	userHeadAdapter.onFinalBitmapPause();
                    }
                    Intent intent = new Intent(context, MyCarGroupActivity.class);
                    intent.putExtra("flag", 19);
                    // Image loading is paused while the group picker is open; the chosen group ids
                    // return under REQUEST_CODE_FROM_CAR_GROUP.
                    startActivityForResult(intent, REQUEST_CODE_FROM_CAR_GROUP);
                    break;
                // Facebook
                case 2130706434:
                    // Any exception from the share call is shown as the Facebook client being
                    // unavailable.
                    try {
                    	ShareSdkManager.shareUrlToFacebook(context,url);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, getString(R.string.facebook_client_inavailable), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Twitter
                case 2130706435:
                	Twitter.ShareParams tsp = new Twitter.ShareParams();
                	// The tweet text is the realtime-share string followed by the URL returned
                	// above.
                	tsp.setText(getString(R.string.share_webo_realtime) + url);
                	tsp.setImageUrl(getString(R.string.friends_share_pic_url));
                	ShareSdkManager.getInstance().shareToPlatform(context, 
                			Twitter.NAME, 
                			tsp);
                    break;
                // 手机通讯录
                case 2130706436:
                    Intent intentphone = new Intent(getActivity(), MobileSelectActivity.class);
                    intentphone.putExtra("lanetrack", "lanetrack");
                    // The contacts result is handled after the resultCode switch in
                    // onActivityResult, where the URL is fetched again for the message text.
                    startActivityForResult(intentphone, SELECT_PHONE_REQUESTCODE);
                    Toast.makeText(context, "手机通讯录", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_track_to_share), Toast.LENGTH_SHORT).show();
        }

    }

    private void showChartAndWeibo(boolean isShow, String shareUrl) {

    }


    /**
     * Stops tracking and pauses images, then reads the serial again with a null bundle, replacing
     * the one taken from the arguments.
     */
    public void onLeftBtnClick() {
        if (mRealTimeTrackLogic != null) {
        	mRealTimeTrackLogic.stopTrack();
        }
        if (userHeadAdapter != null) {
        	userHeadAdapter.onFinalBitmapPause();
        }
        GoloLog.v(tag,"onLeftBtnClick:" + serialno);
        serialno = mRealTimeTrackLogic.getSerialNo(null);
        GoloLog.v(tag,"onLeftBtnClick11111:" + serialno);
    }

    public void onRightBtnClick(LinearLayout title_right_layout, int index) {

    }
    @Override
    public void onClick(View v) {
        int ids = v.getId();

        switch (ids) {
            // 当前定位
            case R.id.pos:
            	GoloLog.v(tag,"pos:");
                setLocationEnable(true);
                requestLocation();
                break;
            // 放大
            case R.id.big:
            	GoloLog.v(tag,"big:");
                setOnZoomInClicked();
                break;
            // 缩小
            case R.id.small:
            	setOnZoomOutClicked();
                break;
            case R.id.traffic_head:
                // The icon reflects the state before the toggle: while traffic is on, the closed
                // icon is set, and then setOnTrafficClicked turns it off.
                if (isTrafficEnable()) {
                    traffic.setBackgroundResource(R.drawable.map_traffic_close);
                } else {
                    traffic.setBackgroundResource(R.drawable.map_traffic_open);
                }
                setOnTrafficClicked();
                break;
            default:
                break;
        }
    }
    /**
     * 拼接groupid 成String
     *
     * @param groupList
     * @return
     */
    public String getGroupIdsString(List<String> groupList) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < groupList.size(); i++) {
            String groupId = groupList.get(i);
            builder.append(groupId).append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GoloLog.v(tag,"onActivityResult");
        getActivity();
        // Only RESULT_OK (-1) results run the share paths; they also mark the page as returning
        // from an activity.
        if (resultCode == -1) {
            isFromActResult = true;
            switch (requestCode) {
                case REQUEST_CODE_FORWARD:
                    if(Users != null) {
                        Users.clear();
                    }
                    String ids_lane = data.getStringExtra("ids");
                    LogUtilMsg.e("ids_lane", ids_lane);
                    String name = data.getStringExtra("names");
                    groupName = name;
                    // Re-adding after a remove keeps each id once, at its last position; "a,b,a"
                    // yields [b, a].
                    final String[] id_lane = ids_lane.split(",");
                    for (int i = 0; i < id_lane.length; i++) {
                        if (Users.contains(id_lane[i])) {
                            Users.remove(id_lane[i]);
                        }
                        Users.add(id_lane[i]);
                    }
                    // Several recipients are first made into a group, and eventListener sends the
                    // message once the group exists. A single recipient is sent to directly, as
                    // single unless a sharetype other than "0" asks for group.
                    if (Users.size() > 1) {
                        // 创建群组
                        createGroup(ids_lane);
                    } else {
                        chattype = MessageParameters.Type.single;
                        callback = singleCallback;
                        if (data.hasExtra("sharetype")) {
                            String sharetype = data.getStringExtra("sharetype");
                            if ("0".equals(sharetype)) {
                                chattype = MessageParameters.Type.single;
                                callback = singleCallback;
                            } else {
                                chattype = MessageParameters.Type.group;
                                callback = groupCallback;
                            }
                        }
                        UserInfoManager userInfoManager = Singlton.getInstance(UserInfoManager.class);
                        if (userInfoManager != null) {
                            nickname = userInfoManager.getNickname();
                            if (StringUtils.isEmpty(nickname)) {
                                nickname = context.getString(R.string.share_me);
                            }
                        } else {

                            nickname = context.getString(R.string.share_me);
                        }

                        SendMessageTask sendMessageTask = new SendMessageTask();
                        // Nothing is sent while the trip start time is unknown, and the callback
                        // reports the outcome of a send.
                        if(!StringUtils.isEmpty(curTripStartTime)){
                            tripStartTime = ""+ DateUtil.getSecondByTimeStr(curTripStartTime,"yyyy-MM-dd HH:mm:ss");
                            try {
                                if (isTest) {
                                    sendMessageTask.sendLanetrackMessage(Users, nickname + getString(R.string.somebody_shared_track), serialno, mCurrentTripId, tripStartTime, chattype, "1", callback);
                                } else {
                                    sendMessageTask.sendLanetrackMessage(Users, nickname + getString(R.string.somebody_shared_track), serialno, mCurrentTripId, tripStartTime, chattype, "1", callback);
                                }
                                if (isShowLog) {
                                    GoloLog.v(tag, "REQUEST_CODE_FORWARD");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                mHandler.sendEmptyMessage(FORWARD_FAILED);
                            }
                        }
                    }

                    break;
                case REQUEST_CODE_FROM_CAR_GROUP:
                    // Asks which chosen groups already share this car's track. Only stateCode 4
                    // with a non-empty result goes on to send; other codes show the failure toast.
                    final List<String> groupIds = (List<String>) data.getSerializableExtra("shareIds");
                    if (groupIds != null && groupIds.size() > 0) {
                        if(Users != null) {
                            Users.clear();
                        }
                        if(!StringUtils.isEmpty(curTripStartTime)){
                            if (mRealTimeTrackLogic == null) {
                                mRealTimeTrackLogic = new RealTimeTrackLogic(getActivity(), SP);
                            }
                            tripStartTime = ""+ DateUtil.getSecondByTimeStr(curTripStartTime,"yyyy-MM-dd HH:mm:ss");
                            GoloLog.v(tag,"REQUEST_CODE_FORWARD8888:" + getGroupIdsString(groupIds) + ":" + mCurrentTripId + ":" + tripStartTime + ":" + serialno);
                            mRealTimeTrackLogic.getCurUserIsCarGroupShareTrack(getGroupIdsString(groupIds), serialno, new TrackLogic.onCarGroupUserIsShareTrackListener() {
                                @Override
                                public void getCarGroupShareTrackResult(int stateCode, int cmdCode, int code,
                                                                        String msg, ArrayList<TrackGroupUserShareCarInfo> result) {
                                    UserInfoManager userInfoManager = Singlton.getInstance(UserInfoManager.class);
                                    SendMessageTask sendMessageTask = new SendMessageTask();
                                    if (userInfoManager != null && userInfoManager.getNickname() != null) {
                                        nickname = userInfoManager.getNickname();
                                    } else {
                                        nickname = getString(R.string.share_me);
                                    }
                                    GoloLog.v(tag,"REQUEST_CODE_FORWARD99999:" + result);

                                    try {
                                        if (stateCode == 4) {
                                            List<String> groupList = new ArrayList<String>();
                                            List<String> groupCanShareList = new ArrayList<String>();
                                            if (result != null && result.size() > 0) {
                                                for (int i = 0; i < result.size(); i++) {
                                                    GoloLog.v(tag,"REQUEST_CODE_FORWARDlooooo:" + result.get(i).getIsShare());
                                                    // Groups with isShare "0" are collected by name for
                                                    // the warning toast, which uses the joined names for
                                                    // both format slots; the rest are shared to.
                                                    if (result.get(i).getIsShare().equals("0")) {
                                                        GroupDao groupDao = DaoMaster.getInstance().getSession().getGroupDao();
                                                        GroupEntity queryGroup = groupDao.queryGroup(result.get(i).getGroupId());
                                                        groupList.add(queryGroup.getGroup_name());
                                                    } else {
                                                        groupCanShareList.add(result.get(i).getGroupId());
                                                    }
                                                }

                                                GoloLog.v(tag,"REQUEST_CODE_FORWARDhhhh:" + groupList.size() + ":" + groupCanShareList.size());
                                                if (groupList.size() > 0) {
                                                    String canNotShareGroup = getGroupIdsString(groupList);
                                                    GoloLog.v(tag,"REQUEST_CODE_FORWARDjjjj:" + canNotShareGroup);
                                                    String showtext = String.format(getString(R.string.car_group_user_has_share_track), canNotShareGroup, canNotShareGroup);
                                                    Toast.makeText(context, showtext, Toast.LENGTH_SHORT).show();
                                                }

                                                // The message goes to every shareable group, while
                                                // ShareTrackActivity opens only for the first one.
                                                // The success toast is posted here only when no
                                                // group was rejected.
                                                if (groupCanShareList.size() > 0) {
                                                    Users.addAll(groupCanShareList);
                                                    tripStartTime = "" + DateUtil.getSecondByTimeStr(curTripStartTime, "yyyy-MM-dd HH:mm:ss");
                                                    GoloLog.v(tag,"REQUEST_CODE_FORWARDlllll:" + Users.toString());
                                                    sendMessageTask.sendLanetrackMessage(Users, nickname + getString(R.string.somebody_shared_track), serialno, mCurrentTripId, tripStartTime, MessageParameters.Type.group, "1", carGroupCallback);
                                                    Intent intent = new Intent(getActivity(), ShareTrackActivity.class);
                                                    intent.putExtra("jumpType", "0");
                                                    intent.putExtra("roomId", groupCanShareList.get(0));
                                                    intent.putExtra("shareTrackTypeID", 0);
                                                    intent.putExtra("sharestatus", "1");
                                                    intent.putExtra("chattype", 1);
                                                    startActivity(intent);
                                                    if (groupList.size() == 0) {
                                                        mHandler.sendMessage(mHandler.obtainMessage(FORWARD_SUCCESS, Users));
                                                    }
                                                }
                                            } else {
                                                Toast.makeText(context,
                                                        context.getResources().getString(R.string.toast_failed), Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            mHandler.sendEmptyMessage(FORWARD_FAILED);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        mHandler.sendEmptyMessage(FORWARD_FAILED);
                                    }
                                }
                            });
                        }
                    }
                    break;
                default:
                    break;

            }
        }
        // Handled whatever the result code is; the SMS text is the formatted share string followed
        // by the URL, and a null data intent sends nothing.
        if (requestCode == SELECT_PHONE_REQUESTCODE) {
            String url = getShareTrackUrl();
            if (data != null) {
                List<MobileEntity> inviteList = (List<MobileEntity>) data.getSerializableExtra("FRIENDS_MOBILE_INVITE_RESULT");
                GoloIntentManager.startPhoneMessege(getActivity(), inviteList, String.format(resources.getString(R.string.business_share_info), getString(R.string.car_track_share)) + url);
            }

        }
    }

    /**
     * Request codes used by onClick(int) for startActivityForResult and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_FORWARD = 201;
    public static final int REQUEST_CODE_FROM_CAR_GROUP = 204;
    public static final int SELECT_PHONE_REQUESTCODE = 200;//电话联系人分享
    /**
     * 创建群组 另开线程 防止主线程阻塞
     */
    protected void createGroup(final String ids) {
        GoloProgressDialog.showProgressDialog(context, context.getString(com.renvenix.golo3.map.R.string.string_loading));
        new Thread("createGroup") {
            @Override
            public void run() {
                ChatInterface chatInterface = new ChatInterface(context);
                // 创建群组
                chatInterface.createGroup(null, null, ids, groupName, ContactEvent.Code.createTrackGroup);
            }
        }.start();
    }
    /**
     * The null check on rynotify covers calls made before initView has bound the banner views.
     */
    private void showAlarmNotify(boolean isShow, String notifyText) {
        if(isShow) {
            if(rynotify != null) {
                rynotify.setVisibility(View.VISIBLE);
                tvnotify.setVisibility(View.VISIBLE);
                tvnotify.setText(notifyText);
            }
        } else {
            if(rynotify != null) {
                tvnotify.setText("");
                rynotify.setVisibility(View.GONE);
                tvnotify.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the message service's last alarm again only if it came in within the past 60,000 ms
     * and belongs to this car. The timer then fires at the remaining time: a message 20,000 ms old
     * hides after 40,000 ms. A difference of 0 or more than 60,000 shows nothing.
     */
    private void intshowAlarmNotify() {
        long mcurTime = System.currentTimeMillis();
        // 上次收到异常消息时间与现在的时间差
        long durTime = mcurTime - GoloMessageService.mNewGetLittleHelpMessageTime;
        //  1分钟= 60000 提示一次
        if(durTime <= 60000 && durTime > 0) {
            final String mNewMessageText = GoloMessageService.mNewGetLittleHelpMessageText;
            final String mNewMessageSerialNo = GoloMessageService.mNewGetLittleHelpMessageSerialNo;
            if(!StringUtils.isEmpty(mNewMessageText) && !StringUtils.isEmpty(mNewMessageSerialNo)
                    && mNewMessageSerialNo.equals(serialno)) {
                if(isAdded()) {
                    showAlarmNotify(true, mNewMessageText);
                    // 开启异常消息限时器
                    TimerTask task = new TimerTask() {
                        public void run() {
                            Message message = new Message();
                            message.what = NOTIFY_ALARM;
                            mHandler.sendMessage(message);
                        }
                    };

                    if(alarmTimer != null) {
                        alarmTimer.cancel();
                    }
                    alarmTimer = new java.util.Timer(true);
                    alarmTimer.schedule(task, 60000 - durTime, 60000 - durTime);
                }
            }
        }
    }



}
