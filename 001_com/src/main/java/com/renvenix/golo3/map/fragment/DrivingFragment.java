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

/**
 * Driving map screen with the car monitor panel.
 */
public class DrivingFragment extends GoloMapBaseFragment implements View.OnClickListener,BottomMenu.CallBackListener
{

	private ShowMapMarker mShowMapMarker;
	private ImageButton big;
	private ImageButton small;
	private TextView traffic;
	private LinearLayout lytraffic;
	private ImageButton nearby;
	private ImageButton navigation;
	private ImageButton position;
	private ImageButton bluetooth;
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
	private LinearLayout lymonitorlayout;
	private LinearLayout lymonleftshowlayout;
	private LinearLayout lymonheadshowlayout;
	private LinearLayout lymonitorpaneltop;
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
	private RealTimeTrackLogic mRealTimeTrackLogic = null;

	private static InterfaceDao interfaceDao;

	private TextView tvmonremainoilvalue;
	private TextView tvmonremainmileagename;
	private TextView tvmonremainoilunit;
	private LinearLayout lymonitorchange;

	private Context context;
	private SpannableStringBuilder mCurrentAddTimeStringBuilder;

	private String groupName;
	// 共享轨迹用户
	private RealTimeTrackUserAdapter userHeadAdapter;
	private List<SharedTrackUserInfo> sharedTrackUserInfos;
	private List<String> Users;
	private static final int FORWARD_SUCCESS = 202;
	private static final int FORWARD_FAILED = 203;
	private static final int FORWARD_CAR_GROUP_FAILED = 205;
	/**
	 * 0xC9 is 201 and 0xCC is 204, so these request codes sit between FORWARD_SUCCESS (202),
	 * FORWARD_FAILED (203) and FORWARD_CAR_GROUP_FAILED (205) without equalling any of them.
	 */
	public static final int REQUEST_CODE_FORWARD = 0xC9;
	public static final int REQUEST_CODE_FROM_CAR_GROUP = 0xCC;
	private Boolean isRoutStart = false;
	private String mCurrentTripId = "";
	private String mCurAddMileageNum = "";
	private String mStartMileageNum = "";
	private String curTripStartTime = "";
	private String curTripEndTime = "";
	private String mCurSpeedValue = "";
	private float mCurRpmValue = 0;

	private TrackStatusInfo curTrackStatusData;
	private List<TrackStatusInfo> firstResult;
	private String isOnLine = "0";
	private String lastOnLineState = "0";

	private static Boolean isTest = ApplicationConfig.isTest;
	private boolean isRealTimeTrackHasShow = false;
	private BottomMenu mBottomMenu = null;
	private CarCord carcord;
	private ArrayList<HashMap<String, Object>> itemList = null;
	private float lastwatertempradian = 0;
	private float lastcarspeedradian = 0;
	private float lastrotatespeedradian = 0;
	private OrientationView phoneCompass = null;
	private boolean isOncreat = false;
	private String tripStartTime = "";

	private boolean isSupportShowCarMonitorBottomLayout = false;
	private LcLatlng curCarPoint = null;
	private String timeZone = null;
	private String curCarDirection = null;
	private LocationResult mLocResult = null;
	private String mIdelRate = null;
	private boolean isFromActResult = false;
	private boolean isHasStartTrack = false;// 是否开始录制
	private boolean isHide = false;
	private boolean isOfflineHasShow = false;
	private TrackAlarmNotifyLogic mTrackAlarmNotifyLogic;
	private TimeZoneLogic mLogic;

	private int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	private int screenWidth;
	private int screenHeight;
	private boolean isLandScreen = false;
	private boolean isScreenChangedOk = true;

	private String lastGetUrlUseTripId = "";
	private boolean isMapNorth = true;
	protected Resources resources;
	private String remindLabel;
	private String alermLabel;
	private String[] offlinetRes;

	private boolean isFirstSpeak = true;

	private LayoutInflater mInflater = null;
	private RelativeLayout monbottomlayout;
	private View markerView = null;

	private Timer timer;

	/**
	 * These four arrays are parallel. Index i names one monitor item in each, so all four must
	 * keep the same length (ten) and the same order.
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

	private ArrayList<MonitorGridInfo> monitorother;

	private GridView gdmonitorother;
	private MonitorItemAdapter mitemadapter;

	private static final int CAR_GET_MONITOR_DATA_SUCESS = 100001;

	/**
	 * Derived codes: 100001 + 7 = 100008, + 8 = 100009 and + 9 = 100010. They stay clear of the
	 * forward codes (202, 203, 205) and of NOTIFY_ALARM.
	 */
	private static final int CAR_UPDATE_MONITOR_DASHBOARD_TEMP = CAR_GET_MONITOR_DATA_SUCESS + 0x7;
	private static final int CAR_UPDATE_MONITOR_DASHBOARD_MILEAGE = CAR_GET_MONITOR_DATA_SUCESS + 0x8;
	private static final int CAR_UPDATE_MONITOR_DASHBOARD_SPEED = CAR_GET_MONITOR_DATA_SUCESS + 0x9;

	/**
	 * Lamp, door and other states are refreshed only in SHOW_MONITOR_STATUS_OPEN_ALL. The other
	 * two states update the dashboard alone.
	 */
	private static final int SHOW_MONITOR_STATUS_CLOSE = 0;
	private static final int SHOW_MONITOR_STATUS_OPEN_HALF = 1;
	private static final int SHOW_MONITOR_STATUS_OPEN_ALL = 2;

	private int monitorShowStatus = SHOW_MONITOR_STATUS_CLOSE;

	private ImageView monitorchangeicon;

	private TextView tvmonstartdate;
	private TextView tvmonstarttime;
	private TextView tvmonaddtimehourunit;
	private TextView tvmonaddtimehour;
	private TextView tvmonaddtimeminunit;
	private TextView tvmonaddtimemin;

	private boolean isChangToRealtimeMonitor = false;
	private boolean isChangToRemoteMonitor = true;
	private String getAverageOilValue = "";
	private boolean isConnectWifi = false;

	private int monitorNum = 0;

	private static Boolean isShowLog = false;
	private boolean isTempAnimationFirstStart = false;
	private boolean isSpeedAnimationFirstStart = false;
	private boolean isRotateAnimationFirstStart = false;
	private Time mcurtime = new Time();
	private String mCurrentAddTimeString = "";
	private String mCurrentTripString = "";
	private String map_serial_no = "";
	private SharePreferenceUtils SP;
	private String mIdelTimeRadio = "";
	private boolean isFirstReadDFDataStream = true;

	SendTask.Callback callback = null;

	MessageParameters.Type chattype;

	private boolean isFirstEnter = true;

	private String shareUrl = null;
	public static final int SELECT_PHONE_REQUESTCODE = 200;
	
	private static String tag = "DrivingFragment";
	
	private Timer mileagetimer;
	private Timer speedtimer;
	private Timer alarmTimer;
	
	private PowerManager.WakeLock wakeLock;
	
	/**
	 * 0x100000 is 1048576, well above the dashboard codes near 100001.
	 */
	private static final int NOTIFY_ALARM = 0x100000;
	private String serialno;
	
	/**
	 * A no-argument Handler is bound to the looper of the thread that creates the fragment, so
	 * every case below runs on that thread and may touch views directly. Each case dispatches on
	 * msg.what, so the message codes declared in this class must stay distinct.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case CAR_GET_MONITOR_DATA_SUCESS:
				// The average-oil request is repeated on every monitor message until
				// getAverageOilValue becomes non-empty.
				if (StringUtils.isEmpty(getAverageOilValue)) {
					mRealTimeTrackLogic.getCarMonitorAvageOilData();
				}
				// While isChangToRemoteMonitor is false, every dashboard message is dropped and
				// the views keep their last values.
				if (isChangToRemoteMonitor) {
					TrackStatusInfo mymonitorinfo = (TrackStatusInfo) msg.obj;

					// A null status blanks the four readings to "---" and hides their units, so no
					// stale unit stays beside a placeholder.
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

						// If refreshCarDashBoard throws ParseException, the trace is only printed.
						// The lamp, door and other refreshes below still run.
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
			case NOTIFY_ALARM:
				GoloLog.v(tag, "alarmHandler");
				// The alarm timer is cancelled and cleared before the notification is touched, so
				// a later check for a null alarmTimer sees it as gone.
				if (alarmTimer != null) {
					alarmTimer.cancel();
					alarmTimer = null;
				}
				// The message can arrive after the fragment is detached. isAdded() keeps
				// showAlarmNotify from running without an activity.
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
	 * Keeps the shared-track user list in step with unread-message events from UnReadMsg.
	 */
	private PropertyListener unReadMsgCountListener = new PropertyListener() {

		@Override
		public void onMessageReceive(Object sender, int eventID, Object... args) {
			// Events that arrive after the activity is gone or finishing are dropped, before any
			// view is touched.
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			// The body changes the adapter's list and views, so it is posted to the UI thread. It
			// also re-reads the list state there, not at the time of the event.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (sender instanceof UnReadMsg) {
						switch (eventID) {
							// unread-message change: move or drop the chat in the shared track user list
							case 147:
								// A null or empty list ignores the event entirely, so a message
								// from a new chat is not added until the list holds at least one
								// user.
								if (sharedTrackUserInfos != null && sharedTrackUserInfos.size() > 0) {
									// One argument is a ChatMessage to move to the front. Two
									// arguments mean args[1] is the id of the entry to delete.
									if (args.length == 1) {
										ChatMessage messageModel = (ChatMessage) args[0];
										String chatId = messageModel.getRoomId();
										int removeIndex = -1;
										for (int i = 0; i < sharedTrackUserInfos.size(); i++) {
											// chatId is the receiver of equals, so a null room id
											// throws here. Only the first match is moved.
											if (chatId.equals(sharedTrackUserInfos.get(i).getUserId())) {
												removeIndex = i;
												break;
											}
										}
										// -1 means no entry has this room id, and a new entry is
										// created and put first.
										if (removeIndex != -1) {
											SharedTrackUserInfo sharedTrackUserInfo = sharedTrackUserInfos.get(removeIndex);
											sharedTrackUserInfo.setTime((messageModel.getTime()));
											// Inserting at 0 shifts every element right by one, so
											// the old copy is now at removeIndex + 1. Example: an
											// entry at index 3 is added at 0 and then removed from
											// index 4.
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
									if (args.length == 2) {
										String deleteJid = args[1].toString();
										int deleteJidIndex = -1;
										for (int i = 0; i < sharedTrackUserInfos.size(); i++) {
											// getUserId() is the receiver here, so an entry with a
											// null user id throws before the match is found.
											if (sharedTrackUserInfos.get(i).getUserId().equals(deleteJid)) {
												deleteJidIndex = i;
												break;
											}
										}
										if (deleteJidIndex != -1) {
											sharedTrackUserInfos.remove(deleteJidIndex);
										}
									}
									// Portrait shows the horizontal head list. Landscape hides the
									// vertical one.
									if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
										trackUserHeadListView.setVisibility(View.VISIBLE);
									} else if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
										portUserHeadListView.setVisibility(View.GONE);
									}
									// Every handled event ends with a refresh, even when nothing
									// in the list changed.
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

}
