/*
 * Follows one device's live track on a map and mirrors its car data in a dashboard with three
 * layouts. doFunction registers the track callbacks and then starts RealTimeTrackLogic. Those
 * callbacks write shared fields: the trip id, start mileage, trip times, online state and
 * curTrackStatusData. showTimeStatus, showCarStatusInfo and the needle and panel refresh methods
 * then read those fields. monitorShowStatus steps through closed, half and full on each tap of the
 * panel switch, and setMonitorShow resizes the map and panels to match. Device broadcasts, alarm
 * messages, unread-message events and the share flows to friends, groups, car groups, phone
 * contacts and external platforms feed the same state. The hide, pause, left-button and
 * orientation paths stop the track and start it again through startTrack.
 */
package com.renvenix.golo3.map.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.SpannableStringBuilder;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.renvenix.golo3.business.car.vehicle.logic.TimeZoneLogic;
import com.renvenix.golo3.business.map.logic.RealTimeTrackLogic;
import com.renvenix.golo3.business.map.logic.TrackAlarmNotifyLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceDao;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.map.model.MonitorGridInfo;
import com.renvenix.golo3.interfaces.map.model.TrackStatusInfo;
import com.renvenix.golo3.map.activity.adapter.MonitorItemAdapter;
import com.renvenix.golo3.map.activity.adapter.RealTimeTrackUserAdapter;
import com.renvenix.golo3.map.logic.control.GoloMapBaseFragment;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.view.BottomMenu;
import com.renvenix.golo3.view.OrientationView;
import com.renvenix.golo3.widget.HorizontalListView;
import com.renvenix.oversea.golo3.R;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import message.business.MessageParameters;
import message.business.UnReadMsg;
import message.model.ChatMessage;
import message.model.SharedTrackUserInfo;
import message.task.SendTask;
import message.tools.MsgUtils;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.Toast;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.GoloCacheManager;
import com.renvenix.golo3.diag.DiagnoseUtils;
import com.renvenix.golo3.map.activity.ShareTrackActivity;
import com.renvenix.golo3.tools.ContactEvent;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.Event;
import com.renvenix.golo3.tools.EventListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.ShareSdkManager;
import android.widget.FrameLayout;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.utils.UnitUtils;
import java.util.Collections;
import java.util.Comparator;
import android.widget.AdapterView;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupShareEntity;
import com.renvenix.golo3.map.Business.location.LocationSearch;
import com.renvenix.golo3.map.manager.RouteOption;
import com.google.android.gms.maps.model.LatLng;
import java.util.TimerTask;
import message.model.LaneTrackInfo;
import message.task.SharePreferenceMsgUtils;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import com.renvenix.golo3.business.map.logic.IRealTimeTrackCallBack;
import com.renvenix.golo3.interfaces.map.model.TrackHistoryInfo;
import com.renvenix.golo3.interfaces.map.model.TrackRealTimeGpsInfo;
import com.renvenix.golo3.message.MessageEventCodeManager;
import cn.sharesdk.twitter.Twitter;
import com.baidu.mobstat.StatService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo3.cargroup.activity.MyCarGroupActivity;
import com.renvenix.golo3.friends.activity.MobileSelectActivity;
import com.renvenix.golo3.message.view.RecentlyChatActivity;
import java.text.DecimalFormat;
import java.util.Locale;
import android.content.res.Configuration;
import com.renvenix.golo.bluetooth.utils.BluetoothChatService;
import com.renvenix.golo3.activity.LoginActivity;
import com.renvenix.golo3.map.activity.DrivingNavigationActivity;
import com.renvenix.golo3.map.activity.DrivingNearbyActivity;
import com.renvenix.golo3.map.activity.LifeFootPrintActivity;
import com.renvenix.golo3.map.activity.RecordAnalysisActivity;
import com.renvenix.golo3.map.activity.RecordListActivity;
import com.renvenix.golo3.map.logic.mode.MapUriDescriptionInfo;
import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.map.logic.TrackLogic;
import com.renvenix.golo3.business.map.logic.TrackConfig;
import com.renvenix.golo3.db.dao.GroupDao;
import com.renvenix.golo3.interfaces.im.friends.model.MobileEntity;
import com.renvenix.golo3.interfaces.map.model.TrackGroupUserShareCarInfo;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.utils.GoloIntentManager;
import message.tools.LogUtilMsg;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.content.IntentFilter;
import com.renvenix.golo3.business.map.logic.Constant;
import com.renvenix.golo3.interfaces.im.message.interfaces.ChatInterface;
import com.renvenix.golo3.view.GoloProgressDialog;

/**
 * Driving map screen with the car monitor panel.
 *
 * Map screen that tracks one device in real time, shows its car status panel and shares the
 * current trip to a chat group.
 *
 * 行车界面fragment
 *
 * 实时跟踪-汽车
 *
 * This fragment shows live driving data: three rotating needles for temperature, mileage and
 * speed, lamp and door states, and a grid of other vehicle states. It also resets all of these
 * when the OBD Bluetooth link drops.
 */
public class DrivingFragment extends GoloMapBaseFragment implements View.OnClickListener,BottomMenu.CallBackListener
{

	/**
	 * Marker helper fetched through ShowMapMarker.getInstance in initView and bound there to
	 * mMapManager and the inflated markerView, with car speed shown. onDestroy stops its position
	 * updates if they are still running and then destroys the marker.
	 */
	private ShowMapMarker mShowMapMarker;
	private ImageButton big;
	private ImageButton small;
	// 交通
	private TextView traffic;
	private LinearLayout lytraffic;
	private ImageButton nearby;
	private ImageButton navigation;
	// 导航 附近 实时 按钮
	private ImageButton position;
	private ImageButton bluetooth;
	/**
	 * Rebuilt as a new AnimationSet at the start of every refreshCarDashBoard call.
	 * startEngineTempAnimation adds the temperature rotation to it while isChangToRemoteMonitor is
	 * true. The needle itself is started directly on the ImageView.
	 */
	private AnimationSet aniset;
	private LinearLayout lyPanelIdleSpeedRadio;
	private LinearLayout lyPanelMiddleTable;
	private View lyPanelLine;

	private LinearLayout tvidlespeedratiolayout;
	private TextView tvidlespeedratio;
	private TextView tvIdleSpeedRadio;
	private LinearLayout tvwatertemplayout;
	private LinearLayout tvvoltagelayout;
	private LinearLayout tvremainoilayout;

	private LinearLayout lyAddMileage;
	private View lyAddMileageLine;
	// 实时按钮布局
	// 仪表盘显示
	private LinearLayout lymonitorlayout;
	private LinearLayout lymonleftshowlayout;
	private LinearLayout lymonheadshowlayout;
	private LinearLayout lymonitorpaneltop;
	// 仪表盘控制
	private LinearLayout lymonchangebtn;
	private ImageView ivenginetemppoint;
	private ImageView ivenginespeedpoint;
	private ImageView ivenginemileagepoint;
	private LinearLayout tvcarrotatelayout;
	private TextView tvenginemileagevalue;
	private TextView tvenginetempvalue;
	private TextView tvenginespeedvalue;
	private TextView tvbackdoor;
	private ImageView ivcardoorback;
	private TextView tvleftdoor1;
	private TextView tvleftdoor2;
	private TextView tvrightdoor1;
	private TextView tvrightdoor2;

	private ImageView tvmonhighbeam;
	private ImageView tvmondipheadlight;
	private ImageView tvmonsidelamp;
	private ImageView tvmonfoglamp;
	private ImageView tvmonturnleftsig;
	private ImageView tvmonturnrightsig;
	private TextView tvmoncarspeedvalue;
	private TextView tvmontotalmileage;
	private TextView tvcarmonvoltage;
	private TextView tvcarspeedunit;
	private TextView tvcartotalmileageunit;
	private TextView tvcartotateunit;

	private ListView portUserHeadListView;
	private HorizontalListView trackUserHeadListView;
	private TextView tvnotify;
	private TextView tvmonaddmileagevalue;
	private TextView tvmonaddmileageunit;
	private TextView tvmondrivingmileagevalue;
	private TextView tvmondrivingmileageunit;

	private TextView tvmoncarvoltagevalue;
	private TextView tvmoncarvoltageunit;
	private TextView tvcaroil;
	private TextView tvremainoilunit;



	private LinearLayout lymonmask;
	private RelativeLayout rynotify;
	private RelativeLayout drivinglayout;

	private TextView tvmonwatertempvalue;
	private TextView tvwatertempunit;
	private TextView tvmonrotatespeedvalue;

	private TextView tvmonremainoilname;
	/**车辆实时跟踪逻辑部分*/
	/** 实时轨迹逻辑层 */
	private RealTimeTrackLogic mRealTimeTrackLogic = null;

	private static InterfaceDao interfaceDao;

	private TextView tvmonremainoilvalue;
	private TextView tvmonremainmileagename;
	private TextView tvmonremainoilunit;
	// 仪表盘切换
	private LinearLayout lymonitorchange;

	/** 上下文对象 */
	private Context context;
	/**
	 * Filled by showTimeStatus from mCurrentAddTimeString, with the number parts sized at 16dip.
	 * showMonPanelOneData shows it in the oil slot when the remain-oil flag is "-1". It stays null
	 * until showTimeStatus has parsed both a start time and an end time.
	 */
	private SpannableStringBuilder mCurrentAddTimeStringBuilder;

	/**
	 * Display name handed to createGroup for a share with several recipients. onActivityResult
	 * sets it from the picker's "names" extra before createGroup runs, so the new discussion group
	 * is created with that name.
	 */
	private String groupName;
	// 共享轨迹用户
	private RealTimeTrackUserAdapter userHeadAdapter;
	/**
	 * Rooms that currently share a track with the user, newest first. getShareMessageInfo loads
	 * and sorts the list, and the unread listener moves or removes entries. The head-list adapter
	 * is handed this same list object, so edits made here appear once notifyDataSetChanged is
	 * called.
	 */
	private List<SharedTrackUserInfo> sharedTrackUserInfos;
	/**
	 * Recipient ids for the lane-track message being sent. Each share path clears and refills it,
	 * and the send calls receive it as their target list. singleCallback and groupCallback open
	 * the chat for its first entry, so it must still hold at least one id when they run.
	 */
	private List<String> Users;
	/**
	 * Message codes for mHandler: success and failure each show a two-second share toast. The
	 * FORWARD_SUCCESS messages also carry Users as obj, but the handler only shows the toast.
	 */
	private static final int FORWARD_SUCCESS = 202;
	private static final int FORWARD_FAILED = 203;
	private static final int FORWARD_CAR_GROUP_FAILED = 205;
	/**
	 * Request codes for the friend picker and the car group picker that doShareTrack starts.
	 * onActivityResult dispatches on them inside its RESULT_OK switch, while
	 * SELECT_PHONE_REQUESTCODE is checked separately after that switch.
	 */
	public static final int REQUEST_CODE_FORWARD = 0xC9;
	public static final int REQUEST_CODE_FROM_CAR_GROUP = 0xCC;
	private Boolean isRoutStart = false;
	/**当前行程ID*/
	/** 当前行程id */
	/**
	 * An empty string or "0" means there is no trip to analyse.
	 */
	// current trip number
	private String mCurrentTripId = "";
	/**当前行程里程数*/
	// current mileage
	private String mCurAddMileageNum = "";
	/**当前初始里程数*/
	// 当前行程的起始里程
	private String mStartMileageNum = "";
	/**当前开始时间*/
	private String curTripStartTime = "";
	/**当前结束时间*/
	private String curTripEndTime = "";
	private String mCurSpeedValue = "";
	/**当前发动机转速**/
	private float mCurRpmValue = 0;

	/**   当前车辆相关实时位置,速度等信息 */
	private TrackStatusInfo curTrackStatusData;
	/**
	 * Baseline list holding at most one TrackStatusInfo: the first non-real-time sample after
	 * initMonitorData, stored by showMonitorAnmiation. setRemainMileage compares later samples
	 * with it to work out oil use per distance. Clearing it, or setting isFirstReadDFDataStream
	 * back to true, starts a new baseline.
	 */
	private List<TrackStatusInfo> firstResult;
	/**车辆当前状态 0表示下线了，1表示在线了*/
	private String isOnLine = "0";
	/**车辆上一次的状态 0表示下线了，1表示在线了*/
	private String lastOnLineState = "0";

	// 测试版
	private static Boolean isTest = ApplicationConfig.isTest;
	/**车辆实时数据是否已经显示*/
	// 某次行程是否一开始就可以显示;
	private boolean isRealTimeTrackHasShow = false;
	private BottomMenu mBottomMenu = null;
	private CarCord carcord;
	private ArrayList<HashMap<String, Object>> itemList = null;
	/**
	 * Last needle angles, in degrees, for water temperature, car speed and engine speed. Every
	 * animation starts from the stored angle and then stores its target, so the next update sweeps
	 * on from where the needle stopped. animationReset puts all three back to 0.
	 */
	private float lastwatertempradian = 0;
	private float lastcarspeedradian = 0;
	private float lastrotatespeedradian = 0;
	// 手机指南针
	private OrientationView phoneCompass = null;
	// 第一次进入地图
	private boolean isOncreat = false;
	private String tripStartTime = "";

	/**是否支持车辆基本信息界面*/
	/**
	 * 当前车辆监控按钮显示
	 */
	private boolean isSupportShowCarMonitorBottomLayout = false;
	/**车辆当前位置**/
	private LcLatlng curCarPoint = null;
	/**
	 * Time zone that showTimeStatus uses to format trip times. initParams sets it from the current
	 * car's id through TimeZoneLogic, or to the default zone when there is no current car.
	 * initParams runs again whenever UnitUtils reports a driver change.
	 */
	private String timeZone = null;
	/**车辆当前方向*/
	private String curCarDirection = null;
	private LocationResult mLocResult = null;
	/**车辆当前获取的整个行程怠速占比*/
	private String mIdelRate = null;
	// 是否从选择联系人等界面返回
	private boolean isFromActResult = false;
	//是否已经开启过轨迹或开启地图
	private boolean isHasStartTrack = false;// 是否开始录制
	private boolean isHide = false;
	// 是否离线已经显示
	private boolean isOfflineHasShow = false;
	// 报警通知
	private TrackAlarmNotifyLogic mTrackAlarmNotifyLogic;
	private TimeZoneLogic mLogic;

	//屏幕方向
	private int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	private int screenWidth;
	private int screenHeight;
	private boolean isLandScreen = false;
	private boolean isScreenChangedOk = true;

	private String lastGetUrlUseTripId = "";
	/**
	 * Kept in step with onMapNotNorth. While the map is rotated away from north, the position
	 * button asks for the phone location again instead of moving the camera to the car.
	 */
	private boolean isMapNorth = true;
	protected Resources resources;
	private String remindLabel;
	private String alermLabel;
	private String[] offlinetRes;

	/** 当前数据显示流量的第一次播报*/
	// 是否是第一次播报
	private boolean isFirstSpeak = true;

	private LayoutInflater mInflater = null;
	private RelativeLayout monbottomlayout;
	private View markerView = null;

	/**
	 * animationReset cancels and clears this timer together with mileagetimer and speedtimer, so
	 * none of the three is left running after a reset.
	 */
	private Timer timer;

	/**
	 * Four parallel tables of ten entries, indexed by grid position: names, closed icons, open
	 * icons and unsupported icons. animationReset builds one MonitorGridInfo per index from all
	 * four tables. refreshCarOtherState fills the state at the same index through its switch. An
	 * entry added or moved here must therefore be added or moved in all four tables and in that
	 * switch.
	 */
	private int[] mmonotheritemname = {
			R.string.car_monitor_windscreen_wiper,
			R.string.car_monitor_air_condition,
			R.string.car_monitor_air_gears, R.string.car_monitor_car_lock,
			R.string.car_monitor_parking, R.string.car_monitor_hazard_lamp,
			R.string.car_monitor_brake_disc,
			R.string.car_monitor_trouble_light,
			R.string.car_monitor_seat_belt,
			R.string.car_monitor_accelerator };

	private int[] mmonotheritemcloseiconid = {
			R.drawable.monitor_windscreen_wiper_close,
			R.drawable.monitor_air_conditon_close,
			R.drawable.monitor_gears_close,
			R.drawable.monitor_car_locked_close,
			R.drawable.monitor_parking_close,
			R.drawable.monitor_hazard_lamp_close,
			R.drawable.monitor_brake_close,
			R.drawable.monitor_trouble_light_close,
			R.drawable.monitor_seat_belt_close,
			R.drawable.monitor_accelerator_close };

	private int[] mmonotheritemopeniconid = {
			R.drawable.monitor_windscreen_wiper_open,
			R.drawable.monitor_air_conditon_open,
			R.drawable.monitor_gears_close, R.drawable.monitor_car_locked_open,
			R.drawable.monitor_parking_open,
			R.drawable.monitor_hazard_lamp_open, R.drawable.monitor_brake_open,
			R.drawable.monitor_trouble_light_open,
			R.drawable.monitor_seat_belt_open,
			R.drawable.monitor_accelerator_open };

	private int[] mmonotheritemnosupporticonid = {
			R.drawable.monitor_windscreen_wiper_nosup,
			R.drawable.monitor_air_conditon_nosup,
			R.drawable.monitor_gears_nosup, R.drawable.monitor_car_locked_nosup,
			R.drawable.monitor_parking_nosup,
			R.drawable.monitor_hazard_lamp_nosup,
			R.drawable.monitor_brake_nosup,
			R.drawable.monitor_trouble_light_nosup,
			R.drawable.monitor_seat_belt_nosup,
			R.drawable.monitor_accelerator_nosup };

	/**
	 * Grid model behind gdmonitorother. animationReset fills it with ten items whose state is
	 * null. refreshCarOtherState then updates those items in place by index and notifies
	 * mitemadapter.
	 */
	private ArrayList<MonitorGridInfo> monitorother;

	private GridView gdmonitorother;
	private MonitorItemAdapter mitemadapter;

	/**
	 * The three dashboard codes are offsets from CAR_GET_MONITOR_DATA_SUCESS, giving 100008,
	 * 100009 and 100010. All four codes stay distinct from each other, from the forward codes 202
	 * to 205 and from NOTIFY_ALARM.
	 */
	private static final int CAR_GET_MONITOR_DATA_SUCESS = 100001;

	private static final int CAR_UPDATE_MONITOR_DASHBOARD_TEMP = CAR_GET_MONITOR_DATA_SUCESS + 0x7;
	private static final int CAR_UPDATE_MONITOR_DASHBOARD_MILEAGE = CAR_GET_MONITOR_DATA_SUCESS + 0x8;
	private static final int CAR_UPDATE_MONITOR_DASHBOARD_SPEED = CAR_GET_MONITOR_DATA_SUCESS + 0x9;

	/**
	 * Values of monitorShowStatus. They equal SHOW_MODE_MAP, SHOW_MODE_HALF and SHOW_MODE_ALL (0,
	 * 1 and 2). That is why monitorShowStatus is passed straight to setMonitorShow and compared
	 * with the SHOW_MODE constants in showMonitorAnmiation.
	 */
	private static final int SHOW_MONITOR_STATUS_CLOSE = 0;
	private static final int SHOW_MONITOR_STATUS_OPEN_HALF = 1;
	private static final int SHOW_MONITOR_STATUS_OPEN_ALL = 2;

	//0:地图  1：显示仪表盘  2：显示仪表盘图标与状态图标
	/**车辆当前信息显示状态*/
	/** 车辆监控显示的状态 ， 默认为0 不显示 ，1 窗口只显示实时数据栏，  2为车辆监控信息和实时数据均显示*/
	private int monitorShowStatus = SHOW_MONITOR_STATUS_CLOSE;

	private ImageView monitorchangeicon;

	private TextView tvmonstartdate;
	private TextView tvmonstarttime;
	private TextView tvmonaddtimehourunit;
	private TextView tvmonaddtimehour;
	private TextView tvmonaddtimeminunit;
	private TextView tvmonaddtimemin;

	/**
	 * isChangToRemoteMonitor starts true and gates every needle start and value label in the
	 * remote animations and in mHandler. When it is false those view updates are skipped, while
	 * refreshCarDashBoard still stores the new angles.
	 */
	private boolean isChangToRealtimeMonitor = false;
	private boolean isChangToRemoteMonitor = true;
	/**
	 * Average oil consumption string that setRemainMileage reads from RealTimeTrackLogic. While it
	 * is empty, every CAR_GET_MONITOR_DATA_SUCESS message asks the logic for it again.
	 * setRemainMileage uses it as the divisor when a sample carries no average of its own.
	 */
	private String getAverageOilValue = "";
	private boolean isConnectWifi = false;

	private int monitorNum = 0;

	/**
	 * Static switch for the verbose dashboard and remain-mileage logs. It starts false, so those
	 * logs are skipped.
	 */
	private static Boolean isShowLog = false;
	/**
	 * Set by initMonitorData. The first remote animation of each needle jumps straight to its
	 * target, with equal start and end angles, and clears its flag. Later animations sweep from
	 * the last stored angle.
	 */
	private boolean isTempAnimationFirstStart = false;
	private boolean isSpeedAnimationFirstStart = false;
	private boolean isRotateAnimationFirstStart = false;
	private Time mcurtime = new Time();
	private String mCurrentAddTimeString = "";
	// 当前里程
	// Current trip The last saved data
	private String mCurrentTripString = "";
	private String map_serial_no = "";
	/**
	 * Per-user preferences keyed by the logged-in user id. They are handed to RealTimeTrackLogic
	 * and iniRouteOption and cleared in onDestroy. onLocationResult rebuilds them when they are
	 * null while the fragment is attached.
	 */
	private SharePreferenceUtils SP;
	/**获取怠速时间占比*/
	private String mIdelTimeRadio = "";
	// is fisrt to get datastream data
	private boolean isFirstReadDFDataStream = true;

	/**
	 * Chosen in onActivityResult for a share with one recipient: a single chat with
	 * singleCallback, unless the picker returns a sharetype other than "0". That switches both to
	 * group and groupCallback.
	 */
	SendTask.Callback callback = null;

	MessageParameters.Type chattype;

	private boolean isFirstEnter = true;

	private String shareUrl = null;
	public static final int SELECT_PHONE_REQUESTCODE = 200;
	
	private static String tag = "DrivingFragment";
	
	private Timer mileagetimer;
	private Timer speedtimer;
	/**
	 * Daemon timer that posts NOTIFY_ALARM to hide the alarm notice. A new alarm cancels and
	 * replaces it, and the handler cancels it on its first run, so each notice is hidden once.
	 */
	private Timer alarmTimer;
	
	private PowerManager.WakeLock wakeLock;
	
	/**
	 * Handler code for hiding the alarm notice. 0x100000 is 1048576, well apart from the dashboard
	 * codes based on 100001.
	 */
	private static final int NOTIFY_ALARM = 0x100000;
	/**设备序列号*/
	// 设备sn
	private String serialno;
	
	/**
	 * Bound to the looper of the thread that constructs the fragment. Timer tasks, send callbacks
	 * and worker results post here, so toasts and view updates run on that thread rather than on
	 * their own.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// Non-real-time data path from showMonitorAnmiation. It asks for the average oil value
			// while that is still unknown, then redraws the needles and panel cells. Lamps, doors
			// and the grid are refreshed only in the full view.
			case CAR_GET_MONITOR_DATA_SUCESS:
				if (StringUtils.isEmpty(getAverageOilValue)) {
					mRealTimeTrackLogic.getCarMonitorAvageOilData();
				}
				if (isChangToRemoteMonitor) {
					TrackStatusInfo mymonitorinfo = (TrackStatusInfo) msg.obj;

					// A null sample sets the panel values to dashes and hides their units, so no
					// stale reading is left on screen.
					if (mymonitorinfo == null) {
						tvmoncarvoltageunit.setVisibility(View.GONE);
						tvmondrivingmileageunit.setVisibility(View.GONE);
						tvmonremainoilunit.setVisibility(View.GONE);
						tvmonaddmileageunit.setVisibility(View.GONE);

						tvmoncarvoltagevalue.setText("---");
						tvmonremainoilvalue.setText("---");
						tvmondrivingmileagevalue.setText("---");
						tvmonaddmileagevalue.setText("---");
					} else {

						// Only ParseException is caught here. After one, the lamp, door and grid
						// refresh below still runs in the full view.
						try {
							refreshCarDashBoard(mymonitorinfo);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						if (monitorShowStatus == SHOW_MONITOR_STATUS_OPEN_ALL) {
							refreshCarLampState(mymonitorinfo);

							refreshCarDoorState(mymonitorinfo);

							refreshCarOtherState(mymonitorinfo);
						}
					}
				}
				break;

			case CAR_UPDATE_MONITOR_DASHBOARD_TEMP:

				if (isChangToRemoteMonitor) {
					tvenginetempvalue.setText((String) msg.obj);
				}
				break;
			case CAR_UPDATE_MONITOR_DASHBOARD_MILEAGE:

				if (isChangToRemoteMonitor) {
					tvenginemileagevalue.setText((String) msg.obj);
				}
				break;
			case CAR_UPDATE_MONITOR_DASHBOARD_SPEED:
				if (isChangToRemoteMonitor) {
					tvenginespeedvalue.setText((String) msg.obj);
				}
				break;

			case FORWARD_SUCCESS:
				MsgUtils.showToast(context,
						context.getString(R.string.share_send_suc), 2000);
				break;
			case FORWARD_FAILED:
				MsgUtils.showToast(context,
						context.getString(R.string.share_failed_golo), 2000);
				break;
			// Cancelling the timer on its first run makes the hide a single event. The notice
			// views are touched only while the fragment is attached.
			case NOTIFY_ALARM:
				GoloLog.v(tag, "alarmHandler");
				if (alarmTimer != null) {
					alarmTimer.cancel();
					alarmTimer = null;
				}
				if (isAdded()) {
					showAlarmNotify(false, null);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Registered on UnReadMsg for event 147 in initView and removed in onDestroyView. It edits
	 * sharedTrackUserInfos on the UI thread so the head list keeps the most recent chat first.
	 */
	private PropertyListener unReadMsgCountListener = new PropertyListener() {

		@Override
		public void onMessageReceive(Object sender, int eventID, Object... args) {
			// Events can arrive after the fragment has lost its activity. runOnUiThread needs that
			// activity, so such events are dropped.
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (sender instanceof UnReadMsg) {
						switch (eventID) {
							// unread-message change: move or drop the chat in the shared track user list
							case 147:
								if (sharedTrackUserInfos != null && sharedTrackUserInfos.size() > 0) {
									// A single argument is a ChatMessage. Its room moves to the
									// front with the new time, or a new entry is created at the
									// front. Inserting at 0 shifts the old copy to removeIndex +
									// 1, which is why that index is removed. Example: a room at
									// index 3 is inserted at 0, its old copy moves to 4, and
									// remove(4) drops it.
									if (args.length == 1) {
										ChatMessage messageModel = (ChatMessage) args[0];
										String chatId = messageModel.getRoomId();
										int removeIndex = -1;
										for (int i = 0; i < sharedTrackUserInfos.size(); i++) {
											if (chatId.equals(sharedTrackUserInfos.get(i).getUserId())) {
												removeIndex = i;
												break;
											}
										}
										if (removeIndex != -1) {
											SharedTrackUserInfo sharedTrackUserInfo = sharedTrackUserInfos.get(removeIndex);
											sharedTrackUserInfo.setTime((messageModel.getTime()));
											sharedTrackUserInfos.add(0,sharedTrackUserInfo);
											sharedTrackUserInfos.remove(removeIndex + 1);
										}else{
											SharedTrackUserInfo sharedTrackUserInfo = new SharedTrackUserInfo();
											sharedTrackUserInfo.setUserId(chatId);
											sharedTrackUserInfo.setChatType(messageModel.getTrackType());
											sharedTrackUserInfo.setTime(messageModel.getTime());
											sharedTrackUserInfos.add(0,sharedTrackUserInfo);
										}
									}
									// Two arguments mean the chat was deleted. The second argument
									// is the room id, and its entry is removed if present.
									if (args.length == 2) {
										String deleteJid = args[1].toString();
										int deleteJidIndex = -1;
										for (int i = 0; i < sharedTrackUserInfos.size(); i++) {
											if (sharedTrackUserInfos.get(i).getUserId().equals(deleteJid)) {
												deleteJidIndex = i;
												break;
											}
										}
										if (deleteJidIndex != -1) {
											sharedTrackUserInfos.remove(deleteJidIndex);
										}
									}
									// The list is edited only when sharedTrackUserInfos already
									// has entries. A null or empty list is left unchanged and the
									// adapter is not notified.
									if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
										trackUserHeadListView.setVisibility(View.VISIBLE);
									} else if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
										portUserHeadListView.setVisibility(View.GONE);
									}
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

	};



    /**
     * Bound to the looper of the constructing thread and added to GoloCacheManager in initView. It
     * reacts only to the createTrackGroup result that createGroup starts.
     */
    private EventListener eventListener = new EventListener(Looper.myLooper()) {
        @Override
        public void onReceiveEvent(Event event) {
            if (event instanceof ContactEvent && ((ContactEvent) event).getCode() == ContactEvent.Code.createTrackGroup) {
                ContactEvent contactEvent = (ContactEvent) event;
                switch (contactEvent.getResult()) {
                case successfully:// 正常获取
                    hideLoadingDialog();
                    Users.clear();
                    // On success the new session id becomes the only recipient, and the live track
                    // is sent as a group message. groupCallback then opens ShareTrackActivity for
                    // that room.
                    String sessionId = (String) contactEvent.getData();
                    Users.add(sessionId);
                    UserInfoManager userMgr = Singlton.getInstance(UserInfoManager.class);
                    String mynickname = "";

                    // 群消息
                    try {
                        SendMessageTask sendMessageTask = new SendMessageTask();
                        // The live track's trip start, in seconds as the track answer gives it.
                        tripStartTime = curTripStartTime;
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
                        // A send that throws reports failure through the handler, so the toast
                        // runs on the handler's thread.
                        mHandler.sendEmptyMessage(FORWARD_FAILED);
                    }
                    break;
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
            // Posts FORWARD_SUCCESS for the share toast and shows a finished toast on the UI
            // thread. It then opens ShareTrackActivity on the first recipient as a single chat
            // (chattype 0). Users must still hold that recipient when the send completes.
            mHandler.sendMessage(mHandler.obtainMessage(FORWARD_SUCCESS, Users));
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.send_finish, Toast.LENGTH_SHORT).show();
                }
            });
            Intent sendIntent = new Intent(context, ShareTrackActivity.class);
            sendIntent.putExtra("shareTrackTypeID", 0);
            sendIntent.putExtra("jumpType", "0");
            sendIntent.putExtra("chattype", 0);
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
            // Same flow as singleCallback, for group rooms (chattype 1). It returns when the
            // fragment has no activity and starts ShareTrackActivity from the activity with
            // NEW_TASK and SINGLE_TOP.
            mHandler.sendMessage(mHandler.obtainMessage(FORWARD_SUCCESS, Users));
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
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.putExtra("shareTrackTypeID", 0);
            sendIntent.putExtra("jumpType", "0");
            sendIntent.putExtra("chattype", 1);
            sendIntent.putExtra("roomId", Users.get(0));
            activity.startActivity(sendIntent);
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
                    Toast.makeText(context, R.string.send_fail, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    /**
     * Success does nothing here, because the car group path in onActivityResult opens
     * ShareTrackActivity and posts FORWARD_SUCCESS itself. Only a failure reports back.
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


    // 设备相关状态接收器
    private BroadcastReceiver bluetoothDataReceiver = new BroadcastReceiver() {
        // Registered in onCreate for the actions listed in registerDisconnectReceiver and
        // unregistered in onDestroy. It keeps receiving while the fragment is hidden or paused.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts about any device other than this fragment's serialno are dropped, and
            // all of them while currentSN is null.
            if (ApplicationConfig.currentSN == null || !ApplicationConfig.currentSN.equals(serialno)) {
                return;
            }
            // Only broadcasts for the device named by ApplicationConfig.currentSN reach this
            // point, because the check above drops every other one.
            String action = intent.getAction();
            // ConnectionLost drops the cached status and resets the panel and needles but keeps
            // the trip time labels, because updateCarStatus(true) skips them.
            if (action.equals("ConnectionLost")) {
                curTrackStatusData = null;
                updateCarStatus(true);
            } else if (action.equals("TripChanged")) {
                refreshDrivingTime();
                if (mRealTimeTrackLogic != null) {
                    mRealTimeTrackLogic.stopTrack();
                    mRealTimeTrackLogic.startTrack(serialno, iniRouteOption(), mMapManager);
                }
            } else if (action.equals("GpsChanged")) {
                if (mRealTimeTrackLogic != null) {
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
        // context is taken here, before onCreate, because onCreate registers the broadcast
        // receiver through it and initParams needs it for the time zone lookup.
        context = getActivity();
        initParams();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per fragment instance in onCreate and removed in onDestroy, not on hide
        // or pause.
        registerDisconnectReceiver();// 注册设备相关状态广播接收器
        resources = getResources();
        isOncreat = true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with stopSDK in onDestroy.
        ShareSdkManager.getInstance().initSDK(context);
        mInflater = inflater;
        // The preferences are keyed by the logged-in user, so each user reads back their own saved
        // direction angle and congestion positions.
        SP = new SharePreferenceUtils(context, Singlton.getInstance(UserInfoManager.class).getUserId());
        isOfflineHasShow = false;
        // The base class adds the layout and calls back with its content view, and the views are
        // bound inside that callback. initView and initSetListener therefore run after
        // addSubContentView, and on this path always in portrait form.
        LoadBaseFragmentCallBack mfragCallback = new LoadBaseFragmentCallBack() {

            @Override
            public void onFinish(View contentView) {
                GoloLog.v(tag, "onCreateView");
                initView(contentView, false);// 竖屏
                setLocationEnable(true);
                initSetListener(false);
            }
        };
        int[] saveStateArrays = { R.layout.map_realtime_track_main };
        addSubContentView(mfragCallback, SP, "DrivingFragment", 0, saveStateArrays);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * 初始化界面,并且得到本地缓存和设备信息
     */
    private void initView(View view, boolean isLandScape) {
        // initView runs again on every orientation rebuild, so each rebuild starts with an empty
        // recipient list.
        Users = new ArrayList<String>();
        if (!ApplicationConfig.isEXPERIENCE()) {
            // Experience mode skips the share list, leaving sharedTrackUserInfos null and the head
            // list hidden.
            getShareMessageInfo();
        }

        // The orientation paths remove this listener before they call initView again, which keeps
        // a single registration.
        GoloCacheManager.addEventListener(eventListener);
        remindLabel = resources.getString(R.string.little_help_noti);
        alermLabel = resources.getString(R.string.little_help_alarm);
        Singlton.getInstance(UnReadMsg.class).addListener(unReadMsgCountListener, 147);
        interfaceDao = new InterfaceDao();
        // Caps the map zoom at 18 before any marker or track is drawn.
        mMapManager.setMapZoomMaxValue(18);
        mShowMapMarker = ShowMapMarker.getInstance();
        markerView = mInflater.inflate(R.layout.map_car_posi_marker_layout, null);
        // The screen width and height set the head-list size in setAdapterToHeadListView and are
        // passed to its adapter.
        screenWidth = WindowUtils.getScreenWidthAndHeight()[0];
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
            // Landscape uses a vertical ListView for shared-track heads. Portrait uses the
            // horizontal list and also binds the panel container and the driving layout whose
            // height setMonitorShow reads.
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
            // Landscape shows the temperature and engine-speed cells by default and hides
            // navigation, nearby and the idle ratio. Portrait hides those cells until data arrives
            // and binds the traffic and panel switch controls.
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
        // The voltage and oil cells start hidden. showCarStatusInfo shows them once a sample
        // carries the value.
        tvvoltagelayout.setVisibility(View.GONE);
        tvremainoilayout.setVisibility(View.GONE);
        // Called after the views for the chosen orientation are bound, because initMonitorView
        // immediately applies map mode and resets the gauges.
        initMonitorView(view, isLandScape);

        // Created once and kept across orientation rebuilds; onDestroy clears the reference.
        if (mRealTimeTrackLogic == null) {
            mRealTimeTrackLogic = RealTimeTrackLogic.getInstance(getActivity(), SP);
        }
        // 初始化数据
        Bundle bundle = this.getArguments();
        // The serial comes from the fragment arguments through the logic. Every broadcast check,
        // device-type check and track start below uses it.
        serialno = mRealTimeTrackLogic.getSerialNo(bundle);
        mShowMapMarker.init(getActivity(), mMapManager, markerView, 0);
        mShowMapMarker.enableShowCarSpeed(true);
        // Each initView makes a new alarm helper, which draws congestion markers with the given
        // icon on the current map.
        mTrackAlarmNotifyLogic = new TrackAlarmNotifyLogic();
        mTrackAlarmNotifyLogic.init(context, mMapManager, R.drawable.track_yongdu_icon);
        GoloLog.v(tag, "setUserVisibleHint:" + serialno);
        // The unit labels need mRealTimeTrackLogic, which is why this call comes after the logic
        // is created.
        setDataUnitStandard(); // 设置单位标准
        tvmonstartdate.setText(getString(R.string.car_monitor_start_time_short));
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
        // The compass starts hidden and becomes visible only when its sensor reports support.
        phoneCompass.setOnCallBackRefreshStatus(new OrientationView.OnCallBackRefreshStatus() {

            @Override
            public void refreshStatus(String currentbackTo, String currentFaceTo) {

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
        // Only devices of type 5 show the Bluetooth button. The same type also skips the loading
        // dialog and uses its own mileage values elsewhere in this class.
        if (DiagnoseUtils.getGoloType(serialno) == 5) {
            // 蓝牙可见
            bluetooth.setVisibility(View.VISIBLE);
        }
        bluetooth.setOnClickListener(this);
    }


	/**
	 * Layout modes for setMonitorShow. They match the SHOW_MONITOR_STATUS values one for one.
	 */
	private static final int SHOW_MODE_MAP = 0;

	private static final int SHOW_MODE_HALF = 1;

	private static final int SHOW_MODE_ALL = 2;



	//初始化实时车况监控UI
	private void initMonitorView(View view, boolean isLandScape){
		// Binds the dashboard views, then applies map mode and resets every needle, lamp, door and
		// grid item. Both steps read the views bound above, so they must stay after them.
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
		setMonitorShow(SHOW_MODE_MAP);
		initMonitorData();
	}



	/**
	 * Applies a layout mode. Map mode gives the map the current height of drivinglayout and hides
	 * both panels. Half mode shows the top panel and shrinks the map to dp_210. Full mode shows
	 * both panels at the full map height and hides the switch control. Any other value changes
	 * nothing.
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
                // In half mode the icon hints at the next tap: the full panel when the car
                // supports the bottom layout, otherwise back to the map.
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
	 * Does nothing in map mode. Real-time samples redraw the needles at once on the calling
	 * thread, and other samples go through mHandler. The first non-null non-real-time sample after
	 * initMonitorData is kept in firstResult as the baseline for setRemainMileage.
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
				// The baseline is taken once. isFirstReadDFDataStream clears only after a non-null
				// sample is stored, so a null sample leaves it waiting for the next one.
				if (isFirstReadDFDataStream) {
					if(firstResult!=null&&firstResult.size()>0) {
						firstResult.clear();
					}
					if (firstResult!=null&&result != null) {
						firstResult.add(result);
						isFirstReadDFDataStream = false;
					}
				}
				if (result != null){
					mHandler.sendMessage(mHandler.obtainMessage(CAR_GET_MONITOR_DATA_SUCESS, result));
				}
			}
		}
	}


	/**
	 * Resets the first-start flags and the baseline and clears the gauges. initMonitorView calls
	 * it on every view build, including orientation rebuilds.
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
	 * This and the five lamp methods below share one rule: "1" shows the open icon, "0" the closed
	 * icon, and null or any other value the unsupported icon. animationReset passes null, so after
	 * a reset every lamp shows as unsupported.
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
		// Only "1" shows the open-tailgate background and label; "0", null and unknown values all
		// show the closed car. The four door methods below use the same rule for their labels:
		// visible only for "1".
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


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		GoloLog.v(tag, "setUserVisibleHint:");

		// Becoming visible turns location back on and asks for a position. Becoming invisible
		// changes nothing here.
		if (isVisibleToUser) {
			isHide = true;
			// 注册定位监听
			setLocationEnable(true);
			requestLocation();
		}
	}


	/**
	 * Returns -1 for the user's own car. For a shared car it combines the two share checks: types
	 * 2 and 1 give 1, only 2 gives 2, only 1 gives 3, and neither gives 4. It also caches the
	 * current car in carcord. Callers allow the track list and footprint for -1, 1 and 2, sharing
	 * only for -1, and a restart from the left button for -1, 1 and 3.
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
		// Reads the unit labels from UnitUtils. showTimeStatus calls this again after a driver
		// change, so new units appear without rebuilding the view.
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
	 * Loads shared tracks from the history DAO and sorts them newest first. With no DaoMaster
	 * instance the previous list is kept. A null result leaves sharedTrackUserInfos null, and the
	 * head lists stay hidden.
	 */
	private void getShareMessageInfo() {
		if (DaoMaster.getInstance()!=null){
			sharedTrackUserInfos = DaoMaster.getInstance()
					.getSession().getHistoryDao().getSharedTracks();
		}
		if (sharedTrackUserInfos == null) {
			return;
		}
		// 按添加分享时间倒序
		Collections.sort(sharedTrackUserInfos, new Comparator<SharedTrackUserInfo>() {
			@Override
			public int compare(SharedTrackUserInfo lhs, SharedTrackUserInfo rhs) {
				// The comparator returns 1 when rhs is newer, which orders the list in descending
				// time: times 5 and 9 sort as 9, 5.
				if (rhs.getTime() > lhs.getTime()) {
					return 1;
				} else if (rhs.getTime() < lhs.getTime()) {
					return -1;
				}
				return 0;
			}
		});
	}


 //是否地图为北方向
    private void intshowAlarmNotify() {
        // Replays a little-helper message that GoloMessageService received less than a minute ago
        // for this device. The hide is scheduled for the rest of that minute: a message 20 s old
        // is shown now and hidden 40 s later. A timestamp in the future gives a negative duration
        // and is ignored.
        long mcurTime = System.currentTimeMillis();
        long durTime = mcurTime - GoloMessageService.mNewGetLittleHelpMessageTime;
        if (durTime < (1 * 60 * 1000) && durTime > 0) {
            String mNewMessageText = GoloMessageService.mNewGetLittleHelpMessageText;
            String mNewMessageSerialNo = GoloMessageService.mNewGetLittleHelpMessageSerialNo;
            if (!StringUtils.isEmpty(mNewMessageText) && !StringUtils.isEmpty(mNewMessageSerialNo) && mNewMessageSerialNo.equals(serialno) && isAdded()) {
                showAlarmNotify(true, mNewMessageText);
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        // dismiss the notify text
                        message.what = NOTIFY_ALARM;
                        mHandler.sendMessage(message);
                    }
                };
                if (this.alarmTimer != null) {
                    this.alarmTimer.cancel();
                }
                this.alarmTimer = new Timer(true);
                // The handler cancels this timer on its first run, so only the delay takes effect.
                this.alarmTimer.schedule(task, ((1 * 60 * 1000) - durTime), ((1 * 60 * 1000) - durTime));
            }
        }
    }

    /**
     * Sizes the head list from the screen width and attaches a new adapter over
     * sharedTrackUserInfos. The list is hidden when there are no shared tracks.
     */
    private void setAdapterToHeadListView(){
        if(screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            ViewGroup.LayoutParams igpara = trackUserHeadListView.getLayoutParams();
            // The height is w/7 + w/49 + w/98 in integer division. At w = 1080 that is 154 + 22 +
            // 11 = 187 px, with padding of 11, 22, 11 and 11.
            igpara.height = screenWidth / 7+screenWidth/49+screenWidth/98;
            igpara.width  = ViewGroup.LayoutParams.MATCH_PARENT;
            trackUserHeadListView.setLayoutParams(igpara);
            trackUserHeadListView.setPadding(screenWidth/98, screenWidth/49, screenWidth/98, screenWidth/98);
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
            // The landscape width is (w - w/36) / 6. At w = 1080 that is (1080 - 30) / 6 = 175 px,
            // with padding of 15 on every side.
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
        // Attaches click handlers, the location callback and the alarm listener. It runs after
        // initView on each build, so every view it touches must already be bound.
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
                // Swaps the position icon and records whether the map points north, which the
                // position button reads.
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
                // The camera follows the phone location only until a real-time track has been
                // shown. After that the live track keeps control of the map.
                if (isShow && mresult != null) {
                    mresult.setIsMove(false);
					if (mMapManager != null && !isRealTimeTrackHasShow) {
						mresult.setIsMove(true);
					}
					showLocation(mresult);
                    mLocResult = mresult;
                    GoloLog.v(tag, "LocationResult:" + mresult);
                    hideLoadingDialog();
                    if (SP == null && isAdded() && context != null)
                        SP = new SharePreferenceUtils(context, Singlton.getInstance(UserInfoManager.class).getUserId());
                    finishRequestLocation();
                    // Reverse geocoding runs once per callback instance and sets
                    // ApplicationConfig.country. An orientation rebuild registers a new instance,
                    // which runs it once more.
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

            boolean isLocated;
            @Override
            public void onMapLoadResult() {
                // The map is ready, so the whole tracking flow starts here through doFunction,
                // behind a loading dialog.
                GoloLog.v(tag, "onMapLoadResult:");
                showLoadingDialog(); //显示loading
                isHide = true;
                doFunction();
                isHasStartTrack = true;
            }
        });
        if (!isLandScape) {
            // Opens ShareTrackActivity for the tapped room with jumpType "2", the stored share
            // status (or "0" when none is stored), and chattype 0 for single chats or 1 otherwise.
            // Only this portrait handler calls MessageContent.getGroup first.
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
                            LaneTrackInfo lti = SharePreferenceMsgUtils.getInstance().selectSharetrackWithRoomID(uid, Singlton.getInstance(UserInfoManager.class).getUserId());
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
        }else{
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

        // Alarm replay and the live alarm listener are set up only once the tracking logic exists.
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
                            // Congestion markers change only while the engine speed is above 0.
                            // Flag "1" with info adds a marker, and flag "0" removes it.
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
                            // Remind text is shown only for this device and not when the flag is
                            // "0". It is hidden a minute later through NOTIFY_ALARM, which
                            // replaces any hide still pending.
                            if (!StringUtils.isEmpty(remindText) && !StringUtils.isEmpty(messSerialNo) && messSerialNo.equals(serialno) && isAdded()) {
                                if (StringUtils.isEmpty(yongduFlag) || !yongduFlag.equals("0")) {
                                    showAlarmNotify(true, remindText);
                                    TimerTask task = new TimerTask() {
                                        @Override
                                        public void run() {
                                            Message message = new Message();
                                            // dismiss the notify text
                                            message.what = NOTIFY_ALARM;
                                            mHandler.sendMessage(message);
                                        }
                                    };
                                    if (alarmTimer != null) {
                                        alarmTimer.cancel();
                                    }
                                    alarmTimer = new Timer(true);
                                    alarmTimer.schedule(task, (1 * 60 * 1000), (1 * 60 * 1000));
                                }
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Touches the notice views only when rynotify is bound. Showing sets the text; hiding clears
     * it and hides both views.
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
     * Builds the car route style for startTrack. Car and start anchors sit at the horizontal
     * centre, 60% down. The line is opaque blue (ARGB 0xFF0000FF) and 8 wide, with online and
     * offline car icons. No route data or online state is preset.
     */
    public RouteOption iniRouteOption() {
        RouteOption mRouteOption = new RouteOption();
        mRouteOption.setCarAnchor(0.5f, 0.6f);
        mRouteOption.setStartAnchor(0.5f, 0.6f);
        mRouteOption.setCarOffLineIcon(R.drawable.map_my_car_offline);
        mRouteOption.setCarOnLineIcon(R.drawable.map_my_car);
        mRouteOption.setColor(0xFF0000FF);
        mRouteOption.setNeedcorrect(true);
        float a = 0;
        // The saved direction angle is applied only when the logic, a non-empty serial and the
        // preferences are all present; otherwise no rotation angle is set.
        if (mRealTimeTrackLogic != null && !StringUtils.isEmpty(serialno) && SP != null) {
            float angle = mRealTimeTrackLogic.getDirectionAngle(serialno, SP);
            a = angle;
            mRouteOption.setRotateAngle(a);
        }
        mRouteOption.setRouteData(null);
        mRouteOption.setOnlineState(null);
        mRouteOption.setStartIcon(R.drawable.map_record_start);
        mRouteOption.setWidth(8);
        mRouteOption.setIsStartSetMapZoom(false);
        return mRouteOption;

    }




    /**
     * Registers the three track callbacks and then starts the track. Results arrive later through
     * those callbacks, which write the shared trip fields that the display methods read.
     */
    private void doFunction() {
        //此处初始化所有相关的功能对象
        if (mRealTimeTrackLogic == null) {
            mRealTimeTrackLogic = RealTimeTrackLogic.getInstance(getActivity(),SP);
        }

        Bundle bundle = getArguments();

        serialno = mRealTimeTrackLogic.getSerialNo(bundle);

        // Without a serial the phone location is requested, so the map has something to show.
        if(serialno==null){
        	setLocationEnable(true);
        	requestLocation();
        }
        // These callbacks run whenever the logic delivers results. They share mStartMileageNum,
        // mCurrentTripId, the trip times and isRealTimeTrackHasShow with the rest of the class.
        mRealTimeTrackLogic.hasSerialSnDrive(new IRealTimeTrackCallBack.HasSerialSnTrackCallback() {

            @Override
            public void getHistoryTrack(int statusCode,
                    String startTime, String endTime,
                    TrackHistoryInfo result) {
                GoloLog.v("getHistoryTrack:"+startTime+":"+endTime);
                switch (statusCode) {
                    case TrackConfig.GET_REALTIME_HISTORY_TRACK_DATA_SUCCESS :


                        hideLoadingDialog();
                        // A missing or "-1" start mileage is stored as empty, so the first live
                        // sample in getRealTimeGFData becomes the start.
                        if(result.getMileagevalue()!=null&&!result.getMileagevalue().equals("-1")){
                                mStartMileageNum=result.getMileagevalue();
                        }else{
                                mStartMileageNum="";
                        }


                        // From here on, location results stop moving the camera and a history
                        // failure only hides the loading dialog.
                        isRealTimeTrackHasShow=true;

                        curTripStartTime=startTime;
                        curTripEndTime=endTime;

                        if(mRealTimeTrackLogic!=null&&mRealTimeTrackLogic.getCurrentTripId()!=null){
                           mCurrentTripId=mRealTimeTrackLogic.getCurrentTripId();
                        }
                        GoloLog.v(tag, "doFunction0000:"+startTime+":"+endTime+":"+mStartMileageNum);
                        if(StringUtils.isEmpty(startTime)||StringUtils.isEmpty(endTime)){
                        }else{
                                GoloLog.v("doFunction1111:"+startTime+":"+endTime);
                        }

                        showTimeStatus(startTime,endTime);
                        break;
                    case TrackConfig.GET_REALTIME_HISTORY_TRACK_DATA_FAIL :
                        // A history failure before any track has been shown falls back to the
                        // phone location.
                        if (!isRealTimeTrackHasShow) {
                                setLocationEnable(true);
                                requestLocation();
                        }else{
                                hideLoadingDialog();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void getRealTimeGpsData(int statusCode, int tripStatus,
                    String startTime, String endTime,TrackRealTimeGpsInfo result) {
                switch (statusCode) {
                    case TrackConfig.GET_REALTIME_GPS_DATA_SUCESS:
                             // This trip status only asks for the fence to be redrawn and skips
                             // the rest of the update.
                             if(tripStatus==TrackConfig.GET_TRIP_CHANGED_NEED_REDRAW_EFENCE){
                                    if(mRealTimeTrackLogic!=null)
                                       mRealTimeTrackLogic.getEfence();
                             }else{
                                    hideLoadingDialog();
                                    curTripStartTime=startTime;
                                    curTripEndTime=endTime;

                                    // A null result keeps the previous point, online state,
                                    // direction and idle rate.
                                    if(result!=null){
                                       curCarPoint=new LcLatlng(result.getGpslat(), result.getGpslon());
                                       isOnLine=result.getStatus();
                                       curCarDirection=result.getDirection();

                                       mIdelRate=result.getIdlerate();
                                    }

                                    // Marks a change from offline to online by comparing with the
                                    // state stored after the last sample.
                                    if(!StringUtils.isEmpty(isOnLine)&&isOnLine.equals("1")
                                    		&&!lastOnLineState.equals(isOnLine)){
                                    	isScreenChangedOk=true;
                                    }


                                    // Trip id "0" means there is no trip, so every congestion
                                    // marker and every saved congestion position is removed.
                                    if (SP!=null && mCurrentTripId.equals("0")&&isAdded()) {
                                    	    mTrackAlarmNotifyLogic.removeAllYongduMarker();
                                            SP.removeAllYongduGpsPos();
                                    }
                                    // While the engine runs, the saved congestion markers are
                                    // shown again. A GPS failure is announced at most once through
                                    // event 2456, until a good position re-arms the announcement.
                                    if(mCurRpmValue>0&&isAdded()){

                                            if(!mCurrentTripId.equals("0")){
                                            	mTrackAlarmNotifyLogic.iniShowAllYongduMarker();
                                            }
                                            if(tripStatus==TrackConfig.GET_REALTIME_GPS_RUNNING_NORMAL_LATLON_FAIL){
                                                    if(isFirstSpeak){
                                                            GoloLog.v(tag, "GET_REALTIME_GPS_RUNNING_NORMAL_LATLON_FAIL:");
                                                            Singlton.getInstance(MessageEventCodeManager.class).fireEvent(2456,
                                                                    new Object[]{getString(R.string.map_driving_notify_get_gps_data_fail)});
                                                            isFirstSpeak=false;
                                                    }
                                            }else{
                                                    // A good position is a present result whose point is
                                                    // not flagged as an error. Anything else is
                                                    // announced, once per arming.
                                                    if(result!=null&&!curCarPoint.isError){
                                                    }else{
                                                            if(isFirstSpeak){
                                                            		GoloLog.v(tag, "map_driving_notify_get_gps_data_fail00:"+curCarPoint);
                                                                    Singlton.getInstance(MessageEventCodeManager.class).fireEvent(2456,
                                                                            new Object[]{getString(R.string.map_driving_notify_get_gps_data_fail)});
                                                                    isFirstSpeak=false;
                                                            }
                                                    }

                                                    if(result!=null&&!curCarPoint.isError){
                                                            isFirstSpeak=true;
                                                    }
                                            }


                                    }

                                    showTimeStatus(startTime,endTime);

                                   if(mRealTimeTrackLogic!=null&&mRealTimeTrackLogic.getCurrentTripId()!=null)
                                            mCurrentTripId=mRealTimeTrackLogic.getCurrentTripId();


                                    // On a new trip the last cumulative mileage becomes the new
                                    // start. If the last reading was 12345.6, showCarStatusInfo
                                    // then shows the current reading minus 12345.6 as trip
                                    // distance.
                                    if(tripStatus==TrackConfig.GET_REALTIME_HAVE_TRIP_CHANGED){
                                            GoloLog.v(tag, "GET_REALTIME_HAVE_TRIP_CHANGED:"+mStartMileageNum+":"+mCurAddMileageNum);
                                            mStartMileageNum=mCurAddMileageNum;
                                            isFirstSpeak=true;
                                    }
                                    // Stored after the comparison above, so the next call can spot
                                    // the offline-to-online change.
                                    lastOnLineState=isOnLine;
                            }
                            break;
                    case TrackConfig.GET_REALTIME_GPS_DATA_FAIL:
                            hideLoadingDialog();
                            break;
                    default:
                            break;
                }
            }

            @Override
            public void getRealTimeGFData(int statusCode,int tripstatus, String startTime,
                    String endTime, TrackStatusInfo result) {
                switch (statusCode) {
                    case TrackConfig.GET_REALTIME_GF_DATA_SUCESS:
                            // A live data sample removes the phone-location marker, leaving the
                            // car on the map.
                            updateBluetoothStatus();
                            if (mMapManager!=null) {
                                mMapManager.removeMylocation();
                            }
                            if (isRealTimeTrackHasShow) {
                                hideLoadingDialog();
                            }


                            curTripStartTime=startTime;
                            curTripEndTime=endTime;

                            if(mRealTimeTrackLogic!=null&&mRealTimeTrackLogic.getCurrentTripId()!=null){
                                mCurrentTripId=mRealTimeTrackLogic.getCurrentTripId();
                            }

                            // An engine speed above 0 is what this class treats as a running
                            // engine, both for congestion markers and for the mileage display.
                            if(StringUtils.isEmpty(result.getMonenginespeed())){
                                    mCurRpmValue=0;
                            }else{
                                    mCurRpmValue=Float.valueOf(result.getMonenginespeed());
                            }


                            mCurAddMileageNum=result.getMonaddmileage();

                            // The first known reading becomes the trip start only when none is
                            // stored. A start of "" and a reading of 12345.6 give a start of
                            // 12345.6 and a trip distance of 0.
                            if(StringUtils.isEmpty(mStartMileageNum)&&!StringUtils.isEmpty(mCurAddMileageNum)){
                                    mStartMileageNum=mCurAddMileageNum;
                            }
                            // Decides whether the panel switch can go from half to full view.
                            isSupportShowCarMonitorBottomLayout=result.isShowMonitorBottom();
                            
                            GoloLog.v(tag, "getRealTimeGFData:"+startTime+":"+endTime+":"+mCurrentTripId);
                            curTrackStatusData=result;
                            // Both branches refresh the time and status cells. Open panels also
                            // get the needles, and half mode applies its layout again so the
                            // switch icon follows isSupportShowCarMonitorBottomLayout.
                            if(monitorShowStatus==SHOW_MONITOR_STATUS_CLOSE){
                                   showTimeStatus(startTime, endTime);
                                   showCarStatusInfo(result);
                            }else{
                                   showTimeStatus(startTime, endTime);
                                   showCarStatusInfo(result);
                                   showMonitorAnmiation(false,curTrackStatusData);
                                   if(monitorShowStatus==SHOW_MONITOR_STATUS_OPEN_HALF){
                                          setMonitorShow(monitorShowStatus);
                                   }
                            }


                            break;
                    case TrackConfig.GET_REALTIME_GF_DATA_FAIL:
                            if (isRealTimeTrackHasShow) {
                                hideLoadingDialog();
                            }
                            mCurRpmValue=0;
                            break;
                    default:
                            break;
                }
            }
        });

        // Started only after the callbacks are registered, so no result is missed.
        mRealTimeTrackLogic.startTrack(serialno,iniRouteOption(),mMapManager);
        isScreenChangedOk=true;
        isFirstSpeak=true;
    }


     
    /**
     * 显示行程开始时间、累计时长和怠速占比
     */
    private void showTimeStatus(String mstarttime,String mendtime){
     	// Everything is skipped while the fragment is detached, since getString and the views need
     	// it.
     	if(isAdded()){
     		
	       long drivingAddTime=0;
	        // A driver change resets the units and the time zone before any time is formatted.
	        if (UnitUtils.isDriverChanged()) {
	                UnitUtils.setDriverChanged(false);
	                setDataUnitStandard();
	                initParams();
	        }
	        // An empty or "0" start time clears the start labels to dashes.
	        if(StringUtils.isEmpty(mstarttime)||mstarttime.equals("0")){
	                tvmonstarttime.setText("---");
	                tvmonstartdate.setText(getString(R.string.car_monitor_start_time_short));
	        }else{
	                tvmonstarttime.setText(DateUtil.getGMTTimeStamp(mstarttime, timeZone, true));
	                // Without a trip the date label uses the stopped-sharing text and the elapsed
	                // time counts as 0.
	                if (StringUtils.isEmpty(mCurrentTripId)||mCurrentTripId.equals("0")) {
	                        tvmonstartdate.setText(getString(R.string.stop_shared_track)+" "+DateUtil.getGMTTimeStamp(mstarttime, timeZone, false));
	                        drivingAddTime=0;
	                }else{
	                        tvmonstartdate.setText(getString(R.string.car_monitor_start_time_short)+" "+DateUtil.getGMTTimeStamp(mstarttime, timeZone, false));
	                }
	        }
	
	        if(StringUtils.isEmpty(mstarttime)||mstarttime.equals("0")||StringUtils.isEmpty(mendtime)||mendtime.equals("0")){
	                tvmonaddtimehour.setText("---");
	                tvmonaddtimemin.setText("---");
	        }else{
	                // The interval string is read as hours before "h" and minutes between "h" and
	                // the last character. "25h30m" gives 25 hours and 30 minutes.
	                String timeStamp = DateUtil.getTimeStampInterval(mstarttime,mendtime);
	
	                if(StringUtils.isEmpty(timeStamp.substring(0, timeStamp.indexOf("h")))){
	                }else{
	                        int mhour=Integer.valueOf(timeStamp.substring(0, timeStamp.indexOf("h")));
	                        int minute=Integer.valueOf(timeStamp.substring(timeStamp.indexOf("h")+1, timeStamp.length()-1));
	                        drivingAddTime=mhour*3600+minute*60;
	                        // 24 hours or more show as days and hours. For 25 h 30 min that is 1
	                        // day and 1 hour, with drivingAddTime of 91800 seconds; the minutes
	                        // are not shown.
	                        if(mhour>=24){
	                                tvmonaddtimehour.setText(""+(mhour/24));
	                                tvmonaddtimemin.setText(""+(mhour%24));
	                                tvmonaddtimehourunit.setText(R.string.day_unit);
	                                tvmonaddtimeminunit.setText(R.string.hour_unit);
	
		                            mCurrentAddTimeString=(mhour/24)+
		                            				getString(R.string.day_unit)+(mhour%24)+getString(R.string.hour_unit);
		
		                            // The span positions come from searching for "d" and "h" in
		                            // the text. The day branch therefore enlarges the numbers only
		                            // when the unit strings contain those letters.
		                            int endDay=mCurrentAddTimeString.indexOf("d");
		                            int endHour=mCurrentAddTimeString.indexOf("h");
		
		                            mCurrentAddTimeStringBuilder = new  SpannableStringBuilder(mCurrentAddTimeString);
		                            // 数字部分字体设为16dip
		
		                            if(endDay>=0){
		                                    mCurrentAddTimeStringBuilder.setSpan(new  AbsoluteSizeSpan(16,true), 0, endDay, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		                                    mCurrentAddTimeStringBuilder.setSpan(new  AbsoluteSizeSpan(16,true), endDay+1, endHour, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		                            }
		
	
	                        }else{
	                                tvmonaddtimehour.setText(""+mhour);
	                                tvmonaddtimemin.setText(""+minute);
	                                tvmonaddtimehourunit.setText("h");
	                                tvmonaddtimeminunit.setText("min");
	
		                            mCurrentAddTimeString=mhour+"h"+
		                            				minute+"min";
		
		                            // For "2h5min" the spans cover [0,1) and [2,3), which enlarges
		                            // "2" and "5".
		                            int endHour=mCurrentAddTimeString.indexOf("h");
		                            int endminu=mCurrentAddTimeString.indexOf("min");
		
		                            mCurrentAddTimeStringBuilder = new  SpannableStringBuilder(mCurrentAddTimeString);
		                            // 数字部分字体设为16dip
		
		                            if(endHour>=0){
	                                    mCurrentAddTimeStringBuilder.setSpan(new AbsoluteSizeSpan(16,true), 0, endHour, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	                                    mCurrentAddTimeStringBuilder.setSpan(new AbsoluteSizeSpan(16,true), endHour+1, endminu, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		                            }
	                        }
	                }
	        }
	
	        // The idle ratio is shown only with a trip and a non-zero elapsed time. A value of 10
	        // or more shows in red, a lower one in green.
	        if(!StringUtils.isEmpty(mIdelRate)){
	                if (StringUtils.isEmpty(mCurrentTripId)||mCurrentTripId.equals("0")||drivingAddTime==0) {
	                        mIdelTimeRadio="";
	                        tvidlespeedratio.setText("---");
	                        tvidlespeedratiolayout.setVisibility(View.GONE);
	                }else{
	                	
		                    mIdelTimeRadio=mIdelRate;
		                    if((Double.parseDouble(mIdelTimeRadio)>=10)){
		                            tvidlespeedratio.setTextColor(getResources().getColor(
		                                    R.color.red));
		                    }else{
		                            tvidlespeedratio.setTextColor(getResources().getColor(
		                                    R.color.drive_dark_green));
		                    }
		                    GoloLog.v("showTimeStatus", "showTimeStatus123:"+mIdelRate);
		                    tvidlespeedratiolayout.setVisibility(View.VISIBLE);
		                    tvidlespeedratio.setText(StringUtils.parsenDouble(Double.parseDouble(mIdelTimeRadio)));
	                }
	
	                Log.v("xlc", "开始时间++" + mIdelTimeRadio);
	        }else{
	                mIdelTimeRadio="";
	                tvidlespeedratio.setText("---");
	                tvidlespeedratiolayout.setVisibility(View.GONE);
	        }
     	}
    }


    
    /**
     * 描述：显示车载状态信息。
     * 
     * @param carNewGps
     */
    private void showCarStatusInfo(TrackStatusInfo carNewGps) {

        // A value that is empty or "-1" counts as missing. Its cell then shows dashes and is
        // hidden or kept depending on the orientation.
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
            // The device's own voltage wins; the app-measured voltage is the fallback.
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

            // Remaining oil as a volume shows the unit. The percent fallback hides the unit and
            // appends the percent string instead.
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
        // A missing water temperature hides the cell in portrait and keeps it in landscape.
        if (!StringUtils.isEmpty(carNewGps.getMonwatertemp()) && !carNewGps.getMonwatertemp().equals("-1")) {
            tvwatertemplayout.setVisibility(View.VISIBLE);
            tvmonwatertempvalue.setText(UnitUtils.temperatureVolumeConversion(carNewGps.getMonwatertemp()));
        } else {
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
            // Without a current or start mileage the trip distance is "0". setRemainMileage shows
            // mCurrentTripString in its fallback branches.
            mCurrentTripString = "0";
            tvmontotalmileage.setText("---");
        } else {
            // Trip distance is |current - start| converted to the chosen unit: 12380.4 - 12345.6
            // gives 34.8 before conversion. Type 5 devices use Common.KM / 100 instead while a
            // trip exists.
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
            // Speed goes through mileVolumeConversion like distance, so it follows the distance
            // unit.
            tvmoncarspeedvalue.setText(UnitUtils.mileVolumeConversion(Float.valueOf(
                    carNewGps.getMoncarspeed()) + ""));
        } else {
            tvmoncarspeedvalue.setText("---");
        }

        // 转速
        if (!StringUtils.isEmpty(carNewGps.getMonenginespeed()) && !carNewGps.getMonenginespeed().equals("-1")) {
            // A missing engine speed hides the cell only in portrait.
            tvcarrotatelayout.setVisibility(View.VISIBLE);
            tvmonrotatespeedvalue
                    .setText(StringUtils.parsenDouble(Float.valueOf(carNewGps.getMonenginespeed())
                            .floatValue()) + "");
        } else {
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
        // True only when the logic has a shareable trip id and the serial and trip start time are
        // present; none of the three may be empty or "0".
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
        // Builds five menu items with ids 2130706432 + i. onClick and doShareTrack dispatch on
        // these ids, so menuString, menuDrawables and their cases must keep the same order.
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
            map.put("id", 2130706432 + i);
            map.put("text", menuString[i]);
            map.put("img_id", menuDrawables[i]);
            itemList.add(map);
        }
        mBottomMenu.setCallBackListener(this);
        mBottomMenu.showShareMenu(itemList, title_right_layout, 3);
    }


    /**
     * Releases the compass sensor.
     */
    public void getUserExit() {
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
        // Pausing stops the track, removes congestion markers and releases the power lock.
        // onResume does not restart the track; onHiddenChanged and the orientation and left-button
        // paths do.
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
        if (mRealTimeTrackLogic != null) {
            mRealTimeTrackLogic.stopTrack();
            isHasStartTrack = false;
            mTrackAlarmNotifyLogic.removeAllYongduMarker();
        }
        if (userHeadAdapter != null) {
            userHeadAdapter.onFinalBitmapPause();
        }
        powerUnLock();
    }


    @Override
    public void onResume() {
        // isOncreat is true only between onCreate and the next onPause, so any later resume marks
        // a return from another screen.
        super.onResume();
        updateBluetoothStatus();
        StatService.onPageStart(getActivity(), DrivingFragment.class.getName());
        if (userHeadAdapter != null) {
            userHeadAdapter.onFinalBitmapResume();
        }
        if (!isOncreat) {
            isFromActResult = true;
        }
        // Clearing this lets onHiddenChanged restart the track even after an activity result.
        isHasStartTrack = false;
        getCarCordShareType();
        GoloLog.v(tag, "drivingFragment onResume");
        powerLock();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing reloads the share list, the alarm replay, the location and the track. Hiding
        // stops tracking and releases the lock, compass and images. The bottom-panel support flag
        // is cleared either way until the next sample sets it.
        isSupportShowCarMonitorBottomLayout = false;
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
            if(!ApplicationConfig.isEXPERIENCE()){
                getShareMessageInfo();
            }
            intshowAlarmNotify();
            isOfflineHasShow = false;
            // Offline map display that was paused on hide is resumed here.
            if (mRealTimeTrackLogic != null && mRealTimeTrackLogic.isOfflineMapOnPause()) {
                mRealTimeTrackLogic.resumeOfflineMapShow();
            }
            setLocationEnable(true);
            if (!isRealTimeTrackHasShow) {
                requestLocation();
            }
            // On a re-show the head list gets the reloaded list. The first show after onCreate
            // skips this, because setAdapterToHeadListView has just done it.
            if (!isOncreat && userHeadAdapter != null) {
                userHeadAdapter.onFinalBitmapResume();
                userHeadAdapter.setSharedTrackUserInfos(sharedTrackUserInfos);
                userHeadAdapter.notifyDataSetChanged();
                // screenOrientation holds ActivityInfo orientation values, portrait 1 and
                // landscape 0. That is why raw 1 and 0 are compared here and in showCarStatusInfo.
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
                // The track restarts unless it is already running after a return from a picker.
                if (!isFromActResult || !isHasStartTrack) {
                    showLoadingDialog();
                    // 获取serial_no
                    Bundle bundle = getArguments();
                    serialno= mRealTimeTrackLogic.getSerialNo(bundle);
                    mRealTimeTrackLogic.startTrack(
                            serialno, iniRouteOption(), mMapManager);
                    isHasStartTrack = true;
                    isFirstSpeak = true;
                }
            }
            isFromActResult = false;
        } else {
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

        // The base class is told last, after this fragment's own state is updated.
        super.onHiddenChanged(hidden);
    }


    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the addListener call in initView.
        Singlton.getInstance(UnReadMsg.class).removeListener(unReadMsgCountListener);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onDestroy() {
        GoloLog.v(tag, "onDestroy");
        // Tears down in this order: broadcast receiver, marker, alarm listener, compass, images,
        // cache listener, power lock and offline map. It then drops the logic and preferences and
        // stops the share SDK.
        unregisterDisconnectReceiver();
        if (mShowMapMarker != null) {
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
        mRealTimeTrackLogic = null;
        SP = null;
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
        // Friend and group shares send chat messages and need no URL. Every other item needs the
        // share URL from the logic, and a missing URL shows a toast.
        mBottomMenu.dismissShareMenu();
        if (isHasTrackToShare()) {
            String url = null;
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
        // Dispatches on the menu ids from showShareMenu. Friend and group open pickers whose
        // results onActivityResult handles, Facebook and Twitter share the URL, and phone contacts
        // stop the track and open the contact picker.
        switch (id) {
            // golo3好友
            case 2130706432:
                GoloLog.v(tag, " BottomMenu.ITEM_VIEW_ID_00000000000");
                Intent intent_re = new Intent(getActivity(), RecentlyChatActivity.class);
                intent_re.putExtra("lanetrack", "lanetrack");
                startActivityForResult(intent_re, REQUEST_CODE_FORWARD);
                break;
            // 群组
            case 2130706433:
                // Image loading in the head list pauses while the group picker is in front.
                if (userHeadAdapter != null) {
                    userHeadAdapter.onFinalBitmapPause();
                }
                GoloLog.v(tag, " BottomMenu.ITEM_VIEW_ID_111111111111");
                Intent intent = new Intent(context,MyCarGroupActivity.class);
                intent.putExtra("flag", 19);
                startActivityForResult(intent, REQUEST_CODE_FROM_CAR_GROUP);
                break;
            // Facebook好友
            case 2130706434:
                // A share that throws is reported as the client being unavailable.
                try {
                    ShareSdkManager.shareUrlToFacebook(context, url);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, resources.getString(R.string.facebook_client_inavailable), Toast.LENGTH_SHORT).show();
                }
                break;
            // Twitter 好友
            case 2130706435:
            	// The Twitter text is the realtime-share string followed by the URL, with a fixed
            	// picture taken from resources.
            	Twitter.ShareParams tsp = new Twitter.ShareParams();  
            	tsp.setText(getString(R.string.share_webo_realtime) + url);
            	tsp.setImageUrl(getString(R.string.friends_share_pic_url));
            	ShareSdkManager.getInstance().shareToPlatform(context, Twitter.NAME, tsp);
                break;
            // 手机好友
            case 2130706436:
                // Tracking stops before the contact picker opens; onActivityResult builds the SMS
                // text.
                if (mRealTimeTrackLogic != null) {
                    mRealTimeTrackLogic.stopTrack();
                    isHasStartTrack = false;
                }
                Intent intentphone = new Intent(getActivity(), MobileSelectActivity.class);
                intentphone.putExtra("lanetrack", "lanetrack");
                startActivityForResult(intentphone, SELECT_PHONE_REQUESTCODE);
            default:
                break;
        }
    }




    /**
     * Registers a share-state callback. Any state other than 2 stops the track and clears the
     * congestion markers.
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
        // Re-reads the current car and restarts tracking for it only when the share type is -1, 1
        // or 3; otherwise tracking stays stopped.
        if (DiagnoseUtils.getGoloType(serialno) == 5){
            bluetooth.setVisibility(View.VISIBLE);
        }else{
            bluetooth.setVisibility(View.GONE);
        }
        if (mRealTimeTrackLogic != null) {
            mRealTimeTrackLogic.stopTrack();
            mTrackAlarmNotifyLogic.removeAllYongduMarker();
        }
        if (userHeadAdapter != null) {
            userHeadAdapter.onFinalBitmapPause();
        }
        GoloLog.v(tag, "onLeftBtnClick:" + serialno);
        // Passes null instead of the fragment arguments when asking the logic for the serial.
        serialno = mRealTimeTrackLogic.getSerialNo(null);
        GoloLog.v(tag, "onLeftBtnClick11111:" + serialno);
        if (this.getCarCordShareType() == -1 || this.getCarCordShareType() == 1 || this.getCarCordShareType() == 3) {
            GoloLog.v(tag, "onLeftBtnClick22222:" + this.getCarCordShareType());
            if (!ApplicationConfig.isEXPERIENCE()) {
                this.getShareMessageInfo();
                this.setAdapterToHeadListView();
            }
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
        // Items 0 and 1 stop the track and open the track list or footprint when the share type
        // allows it or in experience mode. Item 2 opens the share menu only for the user's own car
        // with a shareable trip.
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
        // True only when the last GPS sample reported the online value "1".
        return !StringUtils.isEmpty(isOnLine) && isOnLine.equals("1");

    }


    /**
     * @description:获取车辆监控显示的状态 ， 默认为0 不显示 ，1 窗口只显示实时数据栏 ，2为车辆监控信息和实时数据均显示
     * return ： int;//获取车辆监控显示状态
     */
    public int getTrackMonitorShowStatus() {
        return monitorShowStatus;
    }



    /**
     * Rotation is applied only while the car is online and the panel is closed; otherwise only an
     * active landscape view is forced back to portrait. Each rebuild drops the compass, head
     * adapter and cache listener, swaps the layout and binds views and listeners again. It
     * restarts the track only when the orientation really changes and the call does not come from
     * a pause.
     */
    public void onMyOrientationListener(boolean isFromPause, int orientation) {
        GoloLog.v(tag, "DrivingFragment onMyOrientationListener00000:" + orientation);
        // isScreenChangedOk is cleared only for live rotations, not for calls that come from a
        // pause.
        if (!isFromPause) {
            isScreenChangedOk = false;
        }
        if (!StringUtils.isEmpty(isOnLine) && isOnLine.equals("1") && monitorShowStatus == SHOW_MONITOR_STATUS_CLOSE) {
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
            // Stored before the rebuild, so initView and setAdapterToHeadListView pick the list
            // for the new orientation.
            screenOrientation = orientation;
            // Closing the panel first means the rebuilt view starts in map mode.
            this.setMonitorShow(SHOW_MODE_MAP);
            monitorShowStatus = SHOW_MONITOR_STATUS_CLOSE;
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                GoloLog.v(tag, "DrivingFragment  onMyOrientationListener11111:" + orientation);
                if (this.getActivity() != null && this.context != null) {
                    // The mask covers the screen while the layout is swapped.
                    lymonmask.setVisibility(View.VISIBLE);
                    this.getActivity().setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    View rootview = this.replaceSubContentView(this.context,
                            R.layout.map_realtime_track_main_land);
                    this.initView(rootview, true);
                    this.initSetListener(true);

                    // A restart is needed only when coming from portrait, while isLandScreen is
                    // still false; a repeated landscape event keeps the running track.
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
                isLandScreen = true;
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                GoloLog.v(tag, "DrivingFragment  onMyOrientationListener22222:" + orientation + ":" + isFromPause);
                lymonmask.setVisibility(View.VISIBLE);
                if (this.getActivity() != null && this.context != null) {
                    this.getActivity().setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    View rootview = this.replaceSubContentView(this.context,
                            R.layout.map_realtime_track_main);
                    this.initView(rootview, false);
                    this.initSetListener(false);

                    if (!isFromPause) {
                        // Likewise, a restart happens only when actually leaving landscape.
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
            GoloLog.v(tag, "DrivingFragment  onMyOrientationListener88888:" + orientation);
            // Only a landscape view is rebuilt here; a portrait view with an open panel or an
            // offline car is left alone.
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
                    // Configuration.ORIENTATION_PORTRAIT is also 1, the same as the ActivityInfo
                    // portrait value compared elsewhere.
                    screenOrientation = Configuration.ORIENTATION_PORTRAIT;
                    this.getActivity().setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    GoloLog.v(tag, "DrivingFragment  onMyOrientationListener44444:" + orientation);
                    View rootview = this.replaceSubContentView(this.context,
                            R.layout.map_realtime_track_main);
                    this.initView(rootview, false);
                    this.initSetListener(false);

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
            // The analysis screen opens only with a trip. It receives the serial, the trip start
            // and end times and a type id for the tapped cell.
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
                // Each tap moves closed to half, half to full when the car supports the bottom
                // panel or else back to closed, and full to closed. With support the cycle is 0,
                // 1, 2, 0; without it, 0, 1, 0.
                switch (monitorShowStatus) {
                    case SHOW_MONITOR_STATUS_CLOSE:
                        monitorShowStatus = SHOW_MONITOR_STATUS_OPEN_HALF;
                        break;
                    case SHOW_MONITOR_STATUS_OPEN_HALF:
                        if (isSupportShowCarMonitorBottomLayout) {
                            monitorShowStatus = SHOW_MONITOR_STATUS_OPEN_ALL;
                        } else {
                            monitorShowStatus = SHOW_MONITOR_STATUS_CLOSE;
                        }
                        break;
                    case SHOW_MONITOR_STATUS_OPEN_ALL:
                        monitorShowStatus = SHOW_MONITOR_STATUS_CLOSE;
                        break;
                }
                // The needles are refreshed from the last sample before the layout changes, so the
                // panel opens with data.
                showMonitorAnmiation(true, curTrackStatusData);
                this.setMonitorShow(monitorShowStatus);
                break;
            case R.id.pos:
                showGpsDialog();
                GoloLog.v(tag, "pos:");
                // With no serial or a rotated map the button finds the phone location again.
                // Otherwise it moves to the car, falling back to the last phone location.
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
                // The icon is chosen from the state before the toggle, so it shows the state after
                // it.
                if (this.isTrafficEnable()) {
                    traffic.setBackgroundResource(R.drawable.map_traffic_close);
                } else {
                    traffic.setBackgroundResource(R.drawable.map_traffic_open);
                }
                this.setOnTrafficClicked();
                break;
            case R.id.nearby:
                GoloLog.v("getNearbyUsrInfoData", "getNearbyUsrInfoData");
                // Nearby needs a logged-in user, a serial and a known car point. Tracking stops
                // before the screen opens.
                if (!Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else if (!StringUtils.isEmpty(serialno)) {
                    if (mRealTimeTrackLogic != null) {
                        curCarPoint = mRealTimeTrackLogic.getCurCarPoint();
                    }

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
                    // Navigation goes from the phone (a BD09 point) to the car (a WGS point) in
                    // walking mode. The map type travels with the info, and tracking stops before
                    // the screen opens.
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
                    // The stored address and name are cleared and the off flag is reset before
                    // currentCarCordSN is broadcast with this serial.
                    BluetoothChatService.isBlueToothOff = false;
                    Intent in = new Intent();
                    in.setAction("currentCarCordSN");
                    in.putExtra("CarCordSN",serialno);
                    context.sendBroadcast(in);
                break;

        }
    }


    private void updateBluetoothStatus() {
        // Only type 5 devices get an on or off icon. On requires an open Bluetooth output stream
        // and currentSN equal to this serial.
        if (DiagnoseUtils.getGoloType(serialno) == 5 && bluetooth != null) {
            if (BluetoothChatService.outputStream != null && ApplicationConfig.currentSN != null && ApplicationConfig.currentSN.equals(serialno)) {
                bluetooth.setImageResource(R.drawable.driving_bluetooth_on);
            }else{
                bluetooth.setImageResource(R.drawable.driving_bluetooth_off);
            }
        }
    }


    /**
     * Only logs the new orientation; onMyOrientationListener does the layout swap.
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
     * Joins the list with commas: ["a", "b"] gives "a,b", and an empty list gives "".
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



	/**
	 * Turns each value into a needle angle and animates from the last angle. Negative values count
	 * as 0. Water temperature 90 gives 90 / 0.56 = 160.7 degrees, speed 100 gives 100 / 0.8365019
	 * = 119.5, and engine speed 3000 gives 3000 / 28 = 107.1. An unchanged angle starts no
	 * animation, and a null value leaves its needle as it was.
	 */
	private void refreshCarDashBoard(TrackStatusInfo trackStatusInfo)
			throws ParseException {

		String mwatertemperature = trackStatusInfo.getMonwatertemp();

		if (isShowLog) {
			Log.v("refreshCarDashBoard", "refreshCarDashBoard0000"
					+ mwatertemperature);
		}
		aniset = new AnimationSet(true);
		if (mwatertemperature != null) {// 水温
			float currentwatertemp = Float.parseFloat(mwatertemperature);

			// Negative readings are clamped to 0 before the angle is computed.
			if (currentwatertemp <= 0f) {
				currentwatertemp = 0f;
			}

			// The labels invert this scale. 140 / 250 equals 0.56, so the 250-degree clamp in
			// judgeAngleIsCorrect matches a reading of 140.
			float fwatertemperature = currentwatertemp / 0.56f;

			if (lastwatertempradian != fwatertemperature) {
				startEngineTempAnimation(lastwatertempradian,
						fwatertemperature);
			}
			lastwatertempradian = fwatertemperature;
		}

		String mcarspeed = trackStatusInfo.getMoncarspeed();

		if (mcarspeed != null) {// 车速

			float curcarspeed = Float.parseFloat(mcarspeed);

			if (curcarspeed <= 0f) {
				curcarspeed = 0f;
			}
			// 220 / 263 equals 0.8365019 to seven places, so the 263-degree clamp matches a speed
			// of 220.
			float fcarspeed = curcarspeed / 0.8365019f;

			if (lastcarspeedradian != fcarspeed) {
				startEngineMileageAnimation(lastcarspeedradian, fcarspeed);
			}
			lastcarspeedradian = fcarspeed;
		}

		String mrotatespeed = trackStatusInfo.getMonenginespeed();

		if (mrotatespeed != null) {// 转速

			float currentwaterspeed = Float.parseFloat(mrotatespeed);

			if (currentwaterspeed <= 0f) {
				currentwaterspeed = 0f;
			}

			// The 250-degree clamp for engine speed matches a reading of 7000.
			float frotatespeed = currentwaterspeed / 28f;

			if (lastrotatespeedradian != frotatespeed) {
				startEngineSpeedAnimation(lastrotatespeedradian, frotatespeed);
			}
			lastrotatespeedradian = frotatespeed;
		}

		// Voltage, oil, mileage and idle ratio cells are refreshed after the needles.
		showMonPanelOneData(trackStatusInfo);

	}


	/**
	 * Real-time counterpart of refreshCarDashBoard. Empty values become "0" so every needle is
	 * redrawn, with 300 ms animations and the raw reading rounded into the label.
	 */
	private void refreshRealTimeCarDashBoard(TrackStatusInfo trackStatusInfo) {
		String mwatertemperature = trackStatusInfo.getMonwatertemp();
		if (isShowLog) {
			Log.v("refreshCarDashBoard", "refreshCarDashBoard0000"
					+ mwatertemperature);
		}
		if (CommonUtils.isEmpty(mwatertemperature)) {
			mwatertemperature = "0";
		}
		startRealTimeEngineTempAnimation(mwatertemperature);
		String mcarspeed = trackStatusInfo.getMoncarspeed();
		if (CommonUtils.isEmpty(mcarspeed)) {
			mcarspeed = "0";
		}
		startRealTimeEngineMileageAnimation(mcarspeed);
		String mrotatespeed = trackStatusInfo.getMonenginespeed();
		if (CommonUtils.isEmpty(mrotatespeed)) {
			mrotatespeed = "0";
		}
		startRealTimeEngineSpeedAnimation(mrotatespeed);

		showMonPanelOneData(trackStatusInfo);

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		GoloLog.v(tag, "onActivityResult:" + resultCode + ":" + requestCode);
		getActivity();
		// Only RESULT_OK results are dispatched here. The phone-contact result below is handled
		// whatever the result code.
		if (resultCode == Activity.RESULT_OK)
		{
			// Marks the return, so onHiddenChanged does not restart a track that is still running.
			isFromActResult = true;
			switch (requestCode) {

			case REQUEST_CODE_FORWARD://单人转发
				if (Users != null) {
					Users.clear();
				}
				// The ids come as one comma-separated string. A repeated id is removed and added
				// again, so it ends at its last position: "a,b,a" gives [b, a].
				String ids_lane = data.getStringExtra("ids");
				LogUtilMsg.e("ids_lane", ids_lane);
				String name = data.getStringExtra("names");
				groupName = name;
				String[] id_lane = ids_lane.split(",");
				for (int i = 0; i < id_lane.length; i++) {
					if (Users.contains(id_lane[i])) {
						Users.remove(id_lane[i]);
					}
					Users.add(id_lane[i]);
				}
				// Two or more recipients first need a discussion group, which is created in the
				// background. eventListener sends the message once that succeeds.
				if (Users.size() > 1) {
					createGroup(ids_lane);

				} else {
					chattype = MessageParameters.Type.single;
					callback = singleCallback;
					// A sharetype of "0" keeps a single chat; any other value sends as a group
					// with groupCallback.
					if(data.hasExtra("sharetype")){
						String sharetype=data.getStringExtra("sharetype");
						if("0".equals(sharetype)){
							chattype = MessageParameters.Type.single;
							callback = singleCallback;
						}else{
							chattype = MessageParameters.Type.group;
							callback = groupCallback;
						}
					}

					// The nickname prefix is empty, so the message text is the realtime-share
					// string alone.
					String nickname = "";
					SendMessageTask sendMessageTask = new SendMessageTask();

					// Nothing is sent unless a trip start time is known (in seconds, as the live
					// track's answer gives it).
					if (!StringUtils.isEmpty(curTripStartTime)) {

						// Nothing is sent when the trip start time is unknown.
						tripStartTime = curTripStartTime;

						try {
							if (isTest) {
								sendMessageTask.sendLanetrackMessage(
										Users,
										nickname
												+ getString(R.string.share_webo_realtime),
										serialno, mCurrentTripId,
										tripStartTime, chattype, "1", callback);
							} else {
								sendMessageTask.sendLanetrackMessage(
										Users,
										nickname
												+ getString(R.string.share_webo_realtime),
										serialno, mCurrentTripId,
										tripStartTime, chattype, "1", callback);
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

			// 多人转发

			case REQUEST_CODE_FROM_CAR_GROUP:
				// Car group share: the selected group ids are checked first, and only groups that
				// can take the share get the message.
				List<String> groupIds = (List<String>) data
						.getSerializableExtra("shareIds");

				if (groupIds != null && groupIds.size() > 0) {

					if (Users != null) {
						Users.clear();
					}

					if (!StringUtils.isEmpty(curTripStartTime)) {
						// The logic is recreated here if it is null, because the share check goes
						// through it.
						if (mRealTimeTrackLogic == null) {
							mRealTimeTrackLogic = new RealTimeTrackLogic(
									getActivity(), SP);
						}

						tripStartTime = curTripStartTime;
						GoloLog.v(tag,
								"REQUEST_CODE_FORWARD8888:"
										+ getGroupIdsString(groupIds) + ":"
										+ mCurrentTripId + ":" + tripStartTime
										+ ":" + serialno);
						mRealTimeTrackLogic
								.getCurUserIsCarGroupShareTrack(
										getGroupIdsString(groupIds),
										serialno,
										new TrackLogic.onCarGroupUserIsShareTrackListener() {
											@Override
											public void getCarGroupShareTrackResult(
													int stateCode,
													int cmdCode, int code,
													String msg,
													ArrayList<TrackGroupUserShareCarInfo> result) {
												UserInfoManager instance = Singlton
														.getInstance(UserInfoManager.class);
												SendMessageTask sendMessageTask = new SendMessageTask();
												String cargroupnickname = "";

												try {
													// Only stateCode 4 counts as an answer. Any other
													// code, and any exception, reports failure.
													if (stateCode == 4) {

														List<String> groupList = new ArrayList<String>();
														List<String> groupCanShareList = new ArrayList<String>();

														if (result != null
																&& result
																		.size() > 0) {

															for (int i = 0; i < result
																	.size(); i++) {
																GoloLog.v(
																		tag,
																		"REQUEST_CODE_FORWARDlooooo:"
																				+ result.get(
																						i)
																						.getIsShare());
																// isShare "0" marks a group that cannot take this
																// share, and its name is looked up for the toast;
																// every other group id becomes a target. With group
																// A refused and B and C allowed, the toast names A
																// and the message goes to B and C.
																if (result
																		.get(i)
																		.getIsShare()
																		.equals("0")) {
																	GroupDao groupDao = DaoMaster
																			.getInstance()
																			.getSession()
																			.getGroupDao();
																	GroupEntity queryGroup = groupDao
																			.queryGroup(result
																					.get(i)
																					.getGroupId());
																	groupList.add(queryGroup
																			.getGroup_name());
																} else {
																	groupCanShareList
																			.add(result
																					.get(i)
																					.getGroupId());
																}
															}

															GoloLog.v(
																	tag,
																	"REQUEST_CODE_FORWARDhhhh:"
																			+ groupList
																					.size()
																			+ ":"
																			+ groupCanShareList
																					.size());

															// The toast format string receives the refused names
															// twice.
															if (groupList
																	.size() > 0) {

																String canNotShareGroup = getGroupIdsString(groupList);

																GoloLog.v(
																		tag,
																		"REQUEST_CODE_FORWARDjjjj:"
																				+ canNotShareGroup);
																String showtext = String
																		.format(getString(R.string.car_group_user_has_share_track),
																				canNotShareGroup,
																				canNotShareGroup);

																Toast.makeText(
																		context,
																		showtext,
																		0)
																		.show();
															}

															// ShareTrackActivity opens on the first target group
															// as a group chat with share status "1".
															if (groupCanShareList
																	.size() > 0) {

																Users.addAll(groupCanShareList);

																tripStartTime = curTripStartTime;

																GoloLog.v(
																		tag,
																		"REQUEST_CODE_FORWARDlllll:"
																				+ Users.toString());

																sendMessageTask
																		.sendLanetrackMessage(
																				Users,
																				cargroupnickname
																						+ getString(R.string.share_webo_realtime),
																				serialno,
																				mCurrentTripId,
																				tripStartTime,
																				MessageParameters.Type.group,
																				"1",
																				carGroupCallback);

																Intent intent = new Intent(
																		getActivity(),
																		ShareTrackActivity.class);
																intent.putExtra(
																		"jumpType",
																		"0");
																intent.putExtra(
																		"roomId",
																		groupCanShareList
																				.get(0));
																intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
																		| Intent.FLAG_ACTIVITY_SINGLE_TOP);
																intent.putExtra(
																		"shareTrackTypeID",
																		0);

																intent.putExtra(
																		"sharestatus",
																		"1");

																intent.putExtra(
																		"chattype",
																		1);
																startActivity(intent);

																// Success is reported only when no group refused;
																// otherwise the refusal toast stands alone.
																if (groupList
																		.size() == 0) {
																	mHandler.sendMessage(mHandler
																			.obtainMessage(
																					FORWARD_SUCCESS,
																					Users));
																}

																// The logic's own-car track is destroyed after
																// sending.
																if (mRealTimeTrackLogic != null) {
																	mRealTimeTrackLogic
																			.destoryMyCarTrack();
																}
															}

														} else {
															Toast.makeText(
																	context,
																	context.getResources()
																			.getString(
																					R.string.toast_failed),
																	0).show();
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

		// Runs for any result code. Without data nothing is sent; with data, the SMS text embeds
		// the share URL from the logic.
		if (requestCode == SELECT_PHONE_REQUESTCODE
				&& mRealTimeTrackLogic != null) {
			String url = mRealTimeTrackLogic.getShareTrackUrl();
			if (data != null) {
				List<MobileEntity> inviteList = (List<MobileEntity>) data
						.getSerializableExtra("FRIENDS_MOBILE_INVITE_RESULT");
				GoloIntentManager.startPhoneMessege(
						getActivity(),
						inviteList,
						getString(R.string.business_share_info,
								getString(R.string.car_track_share) + url));
			}

		}

	}


// serial number

	// Show/hide dashboard data commonly used method
	private void showMonPanelOneData(TrackStatusInfo datastream) {
		/*-----------Show/Hide battery voltage-----------------------*/
		if (datastream.getMonvoltage() != null && !datastream.getMonvoltage().equals("null") && !datastream.getMonvoltage().equals("")) {
			// Voltage uses the device value, then the app value, else dashes. The literal string
			// "null" counts as missing too.
			tvmoncarvoltagevalue.setText(StringUtils.parsenDouble(Float.valueOf(datastream.getMonvoltage()).floatValue()));
			tvmoncarvoltageunit.setVisibility(View.VISIBLE);
		}else if(datastream.getAppmonvoltage()!=null && !datastream.getAppmonvoltage().equals("null") && !datastream.getAppmonvoltage().equals("")){
			tvmoncarvoltagevalue.setText(StringUtils.parsenDouble(Float.valueOf("" + datastream.getAppmonvoltage()).floatValue()));
			tvmoncarvoltageunit.setVisibility(View.VISIBLE);
		}else {
			tvmoncarvoltagevalue.setText("---");
			tvmoncarvoltageunit.setVisibility(View.GONE);
		}
		/*----------show/hide remain of oil percent/quality------------------------*/
		if(datastream.getMonremainOilFlag() !=null){
			// Oil flag "0" shows a volume with its unit. Otherwise, a percent string that sorts
			// after "1" as text is shown as a percent: "5" and "10" pass, "0.5" and "1" do not.
			// Flag "-1" shows the elapsed trip time, and flag "1" shows the percent or dashes. A
			// null flag leaves the oil cell as it was.
			if (datastream.getMonremainOilFlag().equals("0")) {
				tvmonremainoilname.setText(R.string.remain_oil);
				tvmonremainoilunit.setVisibility(View.VISIBLE);
				if (!StringUtils.isEmpty(datastream.getMonremainoil())&& !datastream.getMonremainoil().equals("-1")) {
					tvmonremainoilvalue.setText(UnitUtils.oilVolumeConversion(datastream.getMonremainoil()));
				}else{
					tvmonremainoilvalue.setText("---");
				}
			}else if(!StringUtils.isEmpty(datastream.getMonoilpercent())
					&&(datastream.getMonoilpercent().compareTo("1" )>0)){
				tvmonremainoilname.setText(R.string.remain_oil);
				tvmonremainoilunit.setVisibility(View.GONE);
				tvmonremainoilvalue.setText(StringUtils.parsenDouble(Float.valueOf(datastream.getMonoilpercent()).floatValue())+getString(R.string.car_monitor_oil_percent_unit));
			}else if (datastream.getMonremainOilFlag().equals("-1")) {
				// Shows the elapsed-time text built by showTimeStatus, which is still null if no
				// start and end time have been parsed yet.
				tvmonremainoilname.setText(R.string.car_monitor_add_time_short);
				tvmonremainoilvalue.setText(mCurrentAddTimeStringBuilder);
				tvmonremainoilvalue.setPadding(0, 0, 0, -5);
				tvmonremainoilunit.setVisibility(View.GONE);
			} else if (datastream.getMonremainOilFlag().equals("1") ) {
				tvmonremainoilname.setText(R.string.remain_oil);
				tvmonremainoilunit.setVisibility(View.GONE);
				if (!StringUtils.isEmpty(datastream.getMonoilpercent())  && !datastream.getMonoilpercent().equals("-1")) {
					tvmonremainoilvalue.setText(StringUtils.parsenDouble(Float.valueOf(datastream.getMonoilpercent()).floatValue())+getString(R.string.car_monitor_oil_percent_unit));
				}else{
					tvmonremainoilvalue.setText("---");
				}
			}
		}	
		// Show/hide driving mile
		setRemainMileage(datastream);
		/*------Display add mileage-----------------------------------*/
		if ((datastream.getMonodometer() != null && !datastream.getMonodometer().equals("null"))||DiagnoseUtils.getGoloType(serialno)==5) {
			// Added mileage shows the odometer, or the cumulative mileage for type 5 devices.
			lyAddMileageLine.setVisibility(View.VISIBLE); 
			lyAddMileage.setVisibility(View.VISIBLE);
			tvmonaddmileageunit.setVisibility(View.VISIBLE);
			if(DiagnoseUtils.getGoloType(serialno)==5){
				tvmonaddmileagevalue.setText(UnitUtils.mileVolumeConversion(datastream.getMonaddmileage()));
			}else{
				tvmonaddmileagevalue.setText(UnitUtils.mileVolumeConversion(datastream.getMonodometer()));
			}
		} else {
			// Without an odometer the cell is hidden during a running trip and shows dashes
			// otherwise.
			if(!StringUtils.isEmpty(mCurrentTripId) && !mCurrentTripId.equals("0") && mCurRpmValue > 0){
				lyAddMileageLine.setVisibility(View.GONE);
				lyAddMileage.setVisibility(View.GONE);
			}else{
				lyAddMileageLine.setVisibility(View.VISIBLE);
				lyAddMileage.setVisibility(View.VISIBLE);
				tvmonaddmileageunit.setVisibility(View.GONE);
				tvmonaddmileagevalue.setText("---");
			}
		}
		//Display Idle ratio/IERI ratio
		if(!StringUtils.isEmpty(mIdelTimeRadio)){
			lyPanelLine.setVisibility(View.VISIBLE);
			lyPanelIdleSpeedRadio.setVisibility(View.VISIBLE);
			// The middle table takes half the weight while the idle ratio cell is shown, and the
			// full weight otherwise.
			lyPanelMiddleTable.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.5f));
			tvIdleSpeedRadio.setText(StringUtils.parsenDouble(Float.valueOf(mIdelTimeRadio).floatValue()));
		}else{
			lyPanelLine.setVisibility(View.GONE);
			lyPanelIdleSpeedRadio.setVisibility(View.GONE);
			tvIdleSpeedRadio.setText("---");
			lyPanelMiddleTable.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		}
	}


	/**
	 * Compute driving remain mileage
	 */
	private void setRemainMileage(TrackStatusInfo datastream) {
		// fetch average oil consumption
		if(mRealTimeTrackLogic!=null){
			// Remaining range is chosen in this order: the device's own value; remaining oil
			// divided by the sample's average; remaining oil divided by the stored average;
			// remaining oil divided by the use measured since the baseline; and finally the trip
			// distance.
			getAverageOilValue = mRealTimeTrackLogic.getAvageOilValue();
		}
		if(!StringUtils.isEmpty(datastream.getMonremaimileage()) && !datastream.getMonremaimileage().equals("-1")){
			tvmonremainmileagename.setText(R.string.driving_mileage);
			tvmondrivingmileageunit.setVisibility(View.VISIBLE);
			tvmondrivingmileagevalue.setText(UnitUtils.mileVolumeConversion(datastream.getMonremaimileage()));
		}else if((!StringUtils.isEmpty(datastream.getMonremainoil())) && !datastream.getMonremainoil().equals("-1")){
			// A zero or missing average in the sample falls through to the stored average instead.
			if(!StringUtils.isEmpty(datastream.getMonoilaverage()) && !datastream.getMonoilaverage().equals("-1")
					&& Float.parseFloat(datastream.getMonoilaverage()) != 0){
				float curaverageoil = Float.parseFloat(datastream.getMonoilaverage());
				float curremainoil = Float.parseFloat(datastream.getMonremainoil());
				tvmonremainmileagename.setText(R.string.driving_mileage);
				tvmondrivingmileageunit.setVisibility(View.VISIBLE);
				// Example: 40 remaining oil at an average of 8 gives round(40 / 8 * 100) = 500.
				// The number is passed through mileVolumeConversion like the other branches.
				tvmondrivingmileagevalue.setText(UnitUtils.mileVolumeConversion(""+Math.round(curremainoil/curaverageoil*100)));
				if(isShowLog){
					Log.v("setRemainMileage", "setRemainMileage000:"+Math.round((curremainoil/curaverageoil*100)));
				}
			}else{
				// The stored average from the logic uses the same per-100 scale as the sample's
				// average.
				if(!StringUtils.isEmpty(getAverageOilValue) && !getAverageOilValue.equals("-1")){
					float curaverageoil = Float.parseFloat(getAverageOilValue);
					float curremainoil = Float.parseFloat(datastream.getMonremainoil());
					tvmonremainmileagename.setText(R.string.driving_mileage);
					tvmondrivingmileageunit.setVisibility(View.VISIBLE);
					tvmondrivingmileagevalue.setText(UnitUtils.mileVolumeConversion(""+Math.round(curremainoil/curaverageoil*100)));
					if(isShowLog){
						Log.v("setRemainMileage", "setRemainMileage000:"+Math.round((curremainoil/curaverageoil*100)));
					}
				}else{
					// With a baseline, use per distance is (oil now - oil then) / (mileage now -
					// mileage then). 2 used over 25 gives 0.08, and 40 remaining then gives
					// round(40 / 0.08) = 500.
					if(!isFirstReadDFDataStream && (firstResult!=null && firstResult.size() > 0)){
						String mFirstAddMileageNum = firstResult.get(0).getMonaddmileage();// First time mile
						String mCurAddMileageNum = datastream.getMonaddmileage();// current mile
						String mFirstOilNum = firstResult.get(0).getMonuseoilsum();// first time oil consumption
						String mCurOilNum = datastream.getMonuseoilsum();// current oil consumption
						if(StringUtils.isEmpty(mFirstAddMileageNum) || mFirstAddMileageNum.equals("-1") ||
								StringUtils.isEmpty(mCurAddMileageNum) || mCurAddMileageNum.equals("-1") ||
								StringUtils.isEmpty(mFirstOilNum) || mFirstOilNum.equals("-1") ||
								StringUtils.isEmpty(mCurOilNum) || mCurOilNum.equals("-1")){
							// Any missing value in either sample shows the trip distance instead.
							isFirstReadDFDataStream = false;
							tvmonremainmileagename.setText(R.string.friends_car_trip_mile);
							tvmondrivingmileagevalue.setText(mCurrentTripString);
							tvmondrivingmileageunit.setVisibility(View.VISIBLE);
						}else{
							float curremainoil = Float.parseFloat(datastream.getMonremainoil());
							float firstAddMileageNum = Float.parseFloat(mFirstAddMileageNum);
							float curAddMileageNum = Float.parseFloat(mCurAddMileageNum);
							float firstOilNum = Float.parseFloat(mFirstOilNum);
							float curOilNum = Float.parseFloat(mCurOilNum);
							float mAverageUseOil = (curOilNum-firstOilNum)/(curAddMileageNum-firstAddMileageNum);// Average oil use for driving
							if(isShowLog){
								Log.v("setRemainMileage", "setRemainMileage1111:"+curremainoil+":"+firstAddMileageNum+":"+curAddMileageNum);
								Log.v("setRemainMileage", "setRemainMileage2222:"+firstOilNum+":"+curOilNum+":"+mAverageUseOil);
							}
							// No distance covered or no oil used yet shows the trip distance. A
							// negative rate leaves the cell unchanged.
							if(mAverageUseOil == 0 || curAddMileageNum == firstAddMileageNum){
								isFirstReadDFDataStream = false;
								tvmonremainmileagename.setText(R.string.friends_car_trip_mile);
								tvmondrivingmileagevalue.setText(mCurrentTripString);
								tvmondrivingmileageunit.setVisibility(View.VISIBLE);
							}else if(mAverageUseOil>0){
								tvmonremainmileagename.setText(R.string.driving_mileage);
								tvmondrivingmileageunit.setVisibility(View.VISIBLE);
								tvmondrivingmileagevalue.setText(UnitUtils.mileVolumeConversion(""+Math.round((curremainoil/mAverageUseOil))));
							}
						}
					}else{
						tvmonremainmileagename.setText(R.string.friends_car_trip_mile);
						tvmondrivingmileagevalue.setText(mCurrentTripString);
						tvmondrivingmileageunit.setVisibility(View.VISIBLE);
					}
				}
			}
		}else{
			// Without remaining oil the cell shows the trip distance from showCarStatusInfo.
			tvmonremainmileagename.setText(R.string.friends_car_trip_mile);
			tvmondrivingmileagevalue.setText(mCurrentTripString);
			tvmondrivingmileageunit.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * The method of rotating gauge water temperature
	 */
	private void startRealTimeEngineTempAnimation(String mwatertemperature) {
		// Same mapping as refreshCarDashBoard, with a 300 ms sweep: a reading of 90 gives 160.7
		// degrees. Both the stored and the new angle are clamped to 0..250 before the sweep, and
		// the label shows the rounded reading rather than the angle.
		float fwatertemperature;
		float watertemperature = Float.parseFloat(mwatertemperature);
		if (watertemperature <= 0) {
			watertemperature = 0;
		}
		fwatertemperature = watertemperature / 0.56f;
		if (ivenginetemppoint.getAnimation() != null) {
			ivenginetemppoint.clearAnimation();
		}
		lastwatertempradian = judgeAngleIsCorrect(0, lastwatertempradian);//water temperature
		fwatertemperature = judgeAngleIsCorrect(0, fwatertemperature);//water temperature

		RotateAnimation temprotateAnimation = new RotateAnimation(lastwatertempradian, fwatertemperature,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		temprotateAnimation.setDuration(300);
		temprotateAnimation.setFillEnabled(true);
		temprotateAnimation.setFillBefore(true);
		temprotateAnimation.setFillAfter(true);
		tvenginetempvalue.setText(""+Math.round(watertemperature));
		ivenginetemppoint.startAnimation(temprotateAnimation);
		lastwatertempradian = fwatertemperature;
	}


	/**
	 * The method of rotating vehicle speed
	 */
	private void startRealTimeEngineMileageAnimation(String mcarspeed) {
		// Speed uses the same steps, clamped to 0..263: a speed of 100 gives 119.5 degrees and the
		// label 100.
		float fcarspeed;
		float currentcarspeed = Float.parseFloat(mcarspeed);
		if (currentcarspeed <= 0) {
			currentcarspeed = 0;
		}
		fcarspeed = currentcarspeed / 0.8365019f;
		if (ivenginemileagepoint.getAnimation() != null) {
			ivenginemileagepoint.clearAnimation();
		}
		lastcarspeedradian = judgeAngleIsCorrect(1, lastcarspeedradian);//Vehicle speed
		fcarspeed = judgeAngleIsCorrect(1, fcarspeed);//Vehicle speed
		RotateAnimation mileagerotateAnimation = new RotateAnimation(lastcarspeedradian, fcarspeed, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		mileagerotateAnimation.setDuration(300);
		mileagerotateAnimation.setFillEnabled(true);
		mileagerotateAnimation.setFillBefore(true);
		mileagerotateAnimation.setFillAfter(true);
		tvenginemileagevalue.setText(""+Math.round(currentcarspeed));
		ivenginemileagepoint.startAnimation(mileagerotateAnimation);
		lastcarspeedradian = fcarspeed;
	}



	/**
	 * The method of rotating gauge rotate speed
	 */
	private void startRealTimeEngineSpeedAnimation(String mrotatespeed) {
		// Engine speed 3000 gives 107.1 degrees, clamped to 250; the label shows the rounded
		// reading.
		float frotatespeed;
		float currentEnginespeed = Float.parseFloat(mrotatespeed);
		if (currentEnginespeed <= 0) {
			currentEnginespeed = 0;
		}
		frotatespeed = currentEnginespeed / 28.0f;
		if (ivenginespeedpoint.getAnimation() != null) {
			ivenginespeedpoint.clearAnimation();
		}
		lastrotatespeedradian = judgeAngleIsCorrect(2, lastrotatespeedradian);//Vehicle engine speed
		frotatespeed = judgeAngleIsCorrect(2, frotatespeed);//Vehicle engine speed
		RotateAnimation speedrotateAnimation = new RotateAnimation(lastrotatespeedradian, frotatespeed,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		speedrotateAnimation.setDuration(300);
		speedrotateAnimation.setFillEnabled(true);
		speedrotateAnimation.setFillBefore(true);
		speedrotateAnimation.setFillAfter(true);
		tvenginespeedvalue.setText(""+Math.round(currentEnginespeed));
		ivenginespeedpoint.startAnimation(speedrotateAnimation);
		lastrotatespeedradian = frotatespeed;
	}



	/**
	 * For correcting gauge rotating angle
	 */
	private float judgeAngleIsCorrect(int flag,float mValue){
		// Clamps a needle angle. Flags 0 (temperature) and 2 (engine speed) clamp to 0..250, and
		// flag 1 (speed) to 0..263. Any other flag returns the value unchanged.
		float mtempValue = mValue;
		switch (flag) {
		case 0:// Water temperature
			if(mtempValue >= 250){
				mtempValue = 250;
			}else if(mtempValue<=0){
				mtempValue = 0;
			}
			break;
		case 1:// Vehicle speed
			if(mtempValue >= 263){
				mtempValue = 263;
			}else if(mtempValue<=0){
				mtempValue = 0;
			}
			break;
		case 2:// engine speed
			if(mtempValue >= 250){
				mtempValue = 250;
			}else if(mtempValue<=0){
				mtempValue = 0;
			}
			break;
		}
		return mtempValue;
	}



    /**
     * 水温动画
     * @param mbegin 起始角度
     * @param mend 目标角度
     */
    private void startEngineTempAnimation(float mbegin, float mend) {
        // Remote water-temperature sweep over 4.9 s. The first call after initMonitorData jumps to
        // the target; later calls sweep from begin to end.
        if (ivenginetemppoint.getAnimation() != null) {
            ivenginetemppoint.clearAnimation();
        }
        float begin = judgeAngleIsCorrect(0, mbegin);
        float end = judgeAngleIsCorrect(0, mend);

        if (isTempAnimationFirstStart) {
            final RotateAnimation temprotateAnimation = new RotateAnimation(end,
                    end, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            temprotateAnimation.setDuration(4900L);
            temprotateAnimation.setFillEnabled(true);
            temprotateAnimation.setFillBefore(true);
            // 设置动画执行完毕后是否停留在动画结束的位置，false：否 true：是
            temprotateAnimation.setFillAfter(true);

            // The label inverts the angle: 160.7 * 140 / 250 = 90, rounded by adding 0.5 before
            // the cast.
            float mfinishtemp = end * 140 / 250;//按照这个数值显示
            tvenginetempvalue.setText("" + (int) (mfinishtemp + 0.5));
            if (isChangToRemoteMonitor) {
                aniset.addAnimation(temprotateAnimation);
                ivenginetemppoint.startAnimation(temprotateAnimation);
            }
            isTempAnimationFirstStart = false;
        } else {
            final RotateAnimation temprotateAnimation = new RotateAnimation(
                    begin, end, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            temprotateAnimation.setDuration(4900L);
            temprotateAnimation.setFillEnabled(true);
            temprotateAnimation.setFillBefore(true);
            // 设置动画执行完毕后是否停留在动画结束的位置，false：否 true：是
            temprotateAnimation.setFillAfter(true);
            temprotateAnimation
                    .setAnimationListener(new Animation.AnimationListener() {
                        float mbegintemp, mcurrenttemp, mfinishtemp;

                        @Override
                        public void onAnimationStart(Animation animation) {
                            if (isChangToRemoteMonitor) {
                                // The label here uses the unclamped mend, so it reads back the
                                // reported value even when the needle stops at 250 degrees.
                                mbegintemp = mbegin * 140
                                        / 250;
                                mcurrenttemp = mbegintemp;
                                mfinishtemp = mend * 140 / 250;
                                tvenginetempvalue.setText("" + (int) (mfinishtemp + 0.5));
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (isChangToRemoteMonitor) {
                                Log.v("temprotateAnimation",
                                        "temprotateAnimation onAnimationEnd");
                                tvenginetempvalue.setText("" + (int) (mfinishtemp + 0.5));
                            }
                        }
                    });
            if (isChangToRemoteMonitor) {
                aniset.addAnimation(temprotateAnimation);
                ivenginetemppoint.startAnimation(temprotateAnimation);
            }
        }
    }


    /**
     * 当时OBD蓝牙断开时重置车辆状态
     *
     */
    public void animationReset() {
        // Clears timers and animations and zeroes the stored angles. It shows lamps as unsupported
        // and doors closed, rebuilds the ten grid items with no state and puts dashes in every
        // panel value. refreshCarOtherState relies on the ten items built here.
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
        if (ivenginetemppoint.getAnimation() != null) {
            ivenginetemppoint.clearAnimation();
        }
        if (ivenginemileagepoint.getAnimation() != null) {
            ivenginemileagepoint.clearAnimation();
        }
        if (ivenginespeedpoint.getAnimation() != null) {
            ivenginespeedpoint.clearAnimation();
        }
        lastwatertempradian = 0.0f;
        lastcarspeedradian = 0.0f;
        lastrotatespeedradian = 0.0f;
        // null gives the unsupported lamp icons, while "0" gives closed doors.
        showCarTurnLeftSig(null);
        showCarTurnRightSig(null);
        showCarFogLamp(null);
        showCarDipheadLight(null);
        showCarHightBeam(null);
        showCarSideLamp(null);
        showCarbackdoor("0");
        showCarRightFrontdoor("0");
        showCarRightBackdoor("0");
        showCarLeftFrontdoor("0");
        showCarLeftBackdoor("0");
        if (monitorother == null) {
            monitorother = new ArrayList<>();
        } else {
            if (monitorother.size() > 0) {
                monitorother.clear();
            }
        }
        for (int i = 0; i < mmonotheritemname.length; i++) {
            MonitorGridInfo mmoninfo = new MonitorGridInfo();
            mmoninfo.setInfoname(getString(mmonotheritemname[i]));
            mmoninfo.setInfocloseicon(mmonotheritemcloseiconid[i]);
            mmoninfo.setInfoopenicon(mmonotheritemopeniconid[i]);
            mmoninfo.setInfoInfoNoSupporticon(mmonotheritemnosupporticonid[i]);
            mmoninfo.setInfostate(null);
            monitorother.add(mmoninfo);
        }
        if (mitemadapter == null) {
            mitemadapter = new MonitorItemAdapter(getActivity());
        }
        // The adapter is created once and reused across resets; only its data is replaced.
        mitemadapter.setData(monitorother);
        gdmonitorother.setAdapter(mitemadapter);
        mitemadapter.notifyDataSetChanged();
        tvenginetempvalue.setText("---");
        tvenginemileagevalue.setText("---");
        tvenginespeedvalue.setText("---");
        tvmoncarvoltageunit.setVisibility(View.GONE);
        tvmondrivingmileageunit.setVisibility(View.GONE);
        tvmonremainoilunit.setVisibility(View.GONE);
        tvmonaddmileageunit.setVisibility(View.GONE);
        tvmontotalmileage.setText("---");
        tvmoncarvoltagevalue.setText("---");
        tvmonremainoilvalue.setText("---");
        tvmondrivingmileagevalue.setText("---");
        tvmonaddmileagevalue.setText("---");
    }


    /**
     * 车辆灯组信息
     */
    private void refreshCarLampState(TrackStatusInfo trackStatusInfo) {
        /*左转向灯*/
        showCarTurnLeftSig(trackStatusInfo.getMonturnleftlamp());
        /*右转向灯*/
        showCarTurnRightSig(trackStatusInfo.getMonturnrightlamp());
        /*前雾灯 */
        showCarFogLamp(trackStatusInfo.getMonfoglamp());
        /* 近光灯*/
        showCarDipheadLight(trackStatusInfo.getMondippedheadlamp());
        /* 远光灯*/
        showCarHightBeam(trackStatusInfo.getMonhighbeamlamp());
        /* 示宽灯 [侧灯]*/
        showCarSideLamp(trackStatusInfo.getMonsidelamp());
    }


    /**
     * 刷新车门舱盖状态信息
     *
     * @param trackStatusInfo
     */
    private void refreshCarDoorState(TrackStatusInfo trackStatusInfo) {
        /*右前门 */
        showCarRightFrontdoor(trackStatusInfo.getMonrightfrontdoor());
        /* 右后门 */
        showCarRightBackdoor(trackStatusInfo.getMonrightbackdoor());
        /*左前门 */
        showCarLeftFrontdoor(trackStatusInfo.getMonleftfrontdoor());
        /* 左后门 */
        showCarLeftBackdoor(trackStatusInfo.getMonleftbackdoor());
        /*车后盖/尾门 */
        showCarbackdoor(trackStatusInfo.getMonbackdoor());
    }


    /**
     * 刷新车辆其他状态信息
     *
     * @param trackStatusInfo
     */
    private void refreshCarOtherState(TrackStatusInfo trackStatusInfo) {
        // The indexes match the four tables at the top: 0 wiper, 1 air condition, 2 gears, 3 lock,
        // 4 parking, 5 hazard lamp, 6 brake, 7 trouble light, 8 seat belt, 9 accelerator.
        for (int i = 0; i < mmonotheritemname.length; i++) {
            switch (i) {
                case 0:
                    monitorother.get(i).setInfostate(trackStatusInfo.getMonwindscreenwiper());
                    break;
                case 1:
                    monitorother.get(i).setInfostate(trackStatusInfo.getMonaircondition());
                    break;
                case 2:
                    monitorother.get(i).setInfostate(trackStatusInfo.getMongears());
                    break;
                case 3:
                    monitorother.get(i).setInfostate(trackStatusInfo.getMoncarlock());
                    break;
                case 4:
                    monitorother.get(i).setInfostate(trackStatusInfo.getMonparking());
                    break;
                case 5:
                    monitorother.get(i).setInfostate(trackStatusInfo.getMonhazardlamp());
                    break;
                case 6:
                    monitorother.get(i).setInfostate(trackStatusInfo.getMonbrakelamp());
                    break;
                case 7:
                    // ECM, ABS and SRS share one grid item
                    if (trackStatusInfo.getMonecm() == null && trackStatusInfo.getMonabs() == null && trackStatusInfo.getMonsrs() == null) {
                        // All three values null means unsupported, any of them "1" means on, and
                        // anything else means off.
                        monitorother.get(i).setInfostate(null);
                    } else {
                        if (trackStatusInfo.getMonecm() != null && trackStatusInfo.getMonecm().equals("1")) {
                            monitorother.get(i).setInfostate("1");
                        } else if (trackStatusInfo.getMonabs() != null && trackStatusInfo.getMonabs().equals("1")) {
                            monitorother.get(i).setInfostate("1");
                        } else if (trackStatusInfo.getMonsrs() != null && trackStatusInfo.getMonsrs().equals("1")) {
                            monitorother.get(i).setInfostate("1");
                        } else {
                            monitorother.get(i).setInfostate("0");
                        }
                    }
                    break;
                case 8:
                    monitorother.get(i).setInfostate(trackStatusInfo.getMonseatbelt());
                    break;
                case 9:
                    monitorother.get(i).setInfostate(trackStatusInfo.getMonaccelerator());
                    break;
            }
        }
        mitemadapter.notifyDataSetChanged();
    }


    /**
     * 创建行程分享讨论组
     *
     * @param ids
     * @return void
     */
    protected void createGroup(final String ids) {
        // Group creation runs on a worker thread. The result arrives through eventListener as a
        // createTrackGroup event, which hides the loading dialog.
        showLoadingDialog();
        new Thread("createGroup") {
            @Override
            public void run() {
                ChatInterface chatInterface = new ChatInterface(context);
                chatInterface.createGroup(null, null, ids, groupName, ContactEvent.Code.createTrackGroup);
            }
        }.start();
    }


    /**
     * 初始化方法
     *
     * @return void
     */
    private void initParams() {
        // The time zone follows the current car, or the default zone when there is none;
        // showTimeStatus formats with it.
        VehicleLogic vehicleLogicUtils = Singlton
                .getInstance(VehicleLogic.class);
        CarCord carCord = vehicleLogicUtils.getCurrentCarCord();
        if (carCord != null) {
            mLogic = TimeZoneLogic.getInstance(context);
            timeZone = mLogic.getTimeZone(carCord.getMine_car_id());
        } else {
            timeZone = DateUtil.getDefaultTimeZone();
        }
    }


    private void updateCarStatus(boolean isDisconnnect) {
        if (context != null) {
            // A disconnect (true) keeps the start and elapsed time labels; any other call resets
            // them to dashes too. An empty TrackStatusInfo then clears every status cell.
            if (!isDisconnnect) {
                tvmonstartdate.setText(getString(R.string.car_monitor_start_time_short));
                tvmonstarttime.setText("---");
                tvmonaddtimehour.setText("---");
                tvmonaddtimemin.setText("---");
            }
            showCarStatusInfo(new TrackStatusInfo());
            animationReset();
            if (bluetooth != null) {
                bluetooth.setImageResource(R.drawable.driving_bluetooth_off);
            }
        }
    }


    private void registerDisconnectReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ConnectionLost");
        intentFilter.addAction("TripChanged");
        intentFilter.addAction("DataConnect");
        intentFilter.addAction("GpsChanged");
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        // All five actions go to bluetoothDataReceiver; the minute tick keeps the elapsed time
        // current.
        context.registerReceiver(bluetoothDataReceiver, intentFilter);
    }


    private void unregisterDisconnectReceiver() {
        context.unregisterReceiver(bluetoothDataReceiver);
    }


    private void refreshDrivingTime() {
        // The elapsed time runs from the stored history start to the current time in epoch
        // seconds. Nothing changes while no history is stored.
        if (Constant.trackHistoryInfo != null) {
            showTimeStatus(Constant.trackHistoryInfo.getStimestamp(),
                    (System.currentTimeMillis() / 1000) + "");
        }
    }


    private void showLoadingDialog() {
        // Type 5 devices get no loading dialog, and hideLoadingDialog skips them in the same way.
        if (DiagnoseUtils.getGoloType(serialno) != 5) {
            GoloProgressDialog.showProgressDialog(context, context.getString(com.renvenix.golo3.map.R.string.string_loading));
        }
    }


    private void hideLoadingDialog() {
        if (DiagnoseUtils.getGoloType(serialno) != 5) {
            GoloProgressDialog.dismissProgressDialog(context);
        }
    }


    /**
     * 车速动画
     *
     * @param mbegin
     * @param mend
     */
    private void startEngineSpeedAnimation(float mbegin, float mend) {
        // Engine-speed sweep over 4.9 s. The first call after initMonitorData jumps to the target
        // and sets the label to mend * 28, so 107.1 * 28 gives 3000.
        if (ivenginespeedpoint.getAnimation() != null) {
            ivenginespeedpoint.clearAnimation();
        }
        float begin = judgeAngleIsCorrect(2, mbegin);
        float end = judgeAngleIsCorrect(2, mend);
        if (isRotateAnimationFirstStart) {
            final RotateAnimation speedrotateAnimation = new RotateAnimation(end,
                    end, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            speedrotateAnimation.setDuration(4900L);
            speedrotateAnimation.setFillEnabled(true);
            speedrotateAnimation.setFillBefore(true);
            // 设置动画执行完毕后是否停留在动画结束的位置，false：否 true：是
            speedrotateAnimation.setFillAfter(true);

            float mfinishspeed = mend * 28;
            tvenginespeedvalue.setText("" + (int) (mfinishspeed + 0.5));
            if (isChangToRemoteMonitor) {
                ivenginespeedpoint.startAnimation(speedrotateAnimation);
            }
            isRotateAnimationFirstStart = false;
        } else {
            final RotateAnimation speedrotateAnimation = new RotateAnimation(
                    begin, end, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            speedrotateAnimation.setDuration(4900L);
            speedrotateAnimation.setFillEnabled(true);
            speedrotateAnimation.setFillBefore(true);
            // 设置动画执行完毕后是否停留在动画结束的位置，false：否 true：是
            speedrotateAnimation.setFillAfter(true);
            speedrotateAnimation
                    .setAnimationListener(new Animation.AnimationListener() {
                        float mbeginspeed, mcurrentspeed, mfinishspeed;

                        @Override
                        public void onAnimationStart(Animation animation) {
                            if (isChangToRemoteMonitor) {
                                // The label uses the unclamped mend, so an engine speed of 3000
                                // reads 3000 even when its angle was clamped.
                                mbeginspeed = mbegin * 28;
                                mcurrentspeed = mbeginspeed;
                                mfinishspeed = mend * 28;
                                tvenginespeedvalue.setText("" + (int) (mfinishspeed + 0.5));
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (isChangToRemoteMonitor) {
                                tvenginespeedvalue.setText("" + (int) (mfinishspeed + 0.5));
                            }
                        }
                    });
            if (isChangToRemoteMonitor) {
                ivenginespeedpoint.startAnimation(speedrotateAnimation);
            }
        }
    }


    /**
     * 里程动画
     *
     * @param mbegin
     * @param mend
     */
    private void startEngineMileageAnimation(float mbegin, float mend) {
        // Speed sweep over 4.9 s. The first call jumps to the target and labels it end * 220 /
        // 263, so 119.5 * 220 / 263 gives 100.
        if (ivenginemileagepoint.getAnimation() != null) {
            ivenginemileagepoint.clearAnimation();
        }
        float begin = judgeAngleIsCorrect(1, mbegin);
        float end = judgeAngleIsCorrect(1, mend);
        if (isSpeedAnimationFirstStart) {
            final RotateAnimation mileagerotateAnimation = new RotateAnimation(end,
                    end, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mileagerotateAnimation.setDuration(4900L);
            mileagerotateAnimation.setFillEnabled(true);
            mileagerotateAnimation.setFillBefore(true);
            // 设置动画执行完毕后是否停留在动画结束的位置，false：否 true：是
            mileagerotateAnimation.setFillAfter(true);

            float mfinishmileage = end * 220 / 263;
            tvenginemileagevalue.setText("" + (int) (mfinishmileage + 0.5));
            if (isChangToRemoteMonitor) {
                ivenginemileagepoint.startAnimation(mileagerotateAnimation);
            }
            isSpeedAnimationFirstStart = false;
        } else {
            final RotateAnimation mileagerotateAnimation = new RotateAnimation(
                    begin, end, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mileagerotateAnimation.setDuration(4900L);
            mileagerotateAnimation.setFillEnabled(true);
            mileagerotateAnimation.setFillBefore(true);
            // 设置动画执行完毕后是否停留在动画结束的位置，false：否 true：是
            mileagerotateAnimation.setFillAfter(true);
            mileagerotateAnimation
                    .setAnimationListener(new Animation.AnimationListener() {
                        float mcurrentmileage = 0, mbeginmileage,
                                mfinishmileage;

                        @Override
                        public void onAnimationStart(Animation animation) {
                            if (isChangToRemoteMonitor) {
                                // Later calls take the label from the unclamped mend rather than
                                // the clamped end.
                                mcurrentmileage = mbeginmileage = mbegin * 220 / 263;
                                mfinishmileage = mend * 220 / 263;
                                tvenginemileagevalue.setText("" + (int) (mfinishmileage + 0.5));
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (isChangToRemoteMonitor) {
                                tvenginemileagevalue.setText("" + (int) (mfinishmileage + 0.5));
                            }
                        }
                    });
            if (isChangToRemoteMonitor) {
                ivenginemileagepoint.startAnimation(mileagerotateAnimation);
            }
        }
    }

}
