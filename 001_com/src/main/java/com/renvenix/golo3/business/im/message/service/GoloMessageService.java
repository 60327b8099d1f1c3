/*
 * Runs as the app's long-lived message service. It extends GoloService, takes incoming chat
 * messages and custom ActivityIQ packets, and passes them on to unread counters, event managers,
 * notifications and full-screen alert dialogs. Little-helper messages can be read aloud: text is
 * added to the shared static queue little_help_voice_list, and each completion callback or the end
 * of a ringing call pops the next entry. For zh, zh_tw and en that entry goes to the iFlytek
 * synthesizer, and for other languages to the Speaker engine. Crash and reservation packets store
 * the packet and the other party's point, then mHandler starts reverse geocoding and a location
 * fix; the fix computes a distance and shows the matching dialog with a looping sound that a
 * one-second timer closes after 59 ticks. Chat history backup and restore run over HTTP, tracked
 * through transmission_type and handler, and exit() tears down the connection, caches and pools
 * after a login conflict.
 */
package com.renvenix.golo3.business.im.message.service;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.R;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.friends.logic.FriendsEventManager;
import com.renvenix.golo3.business.im.message.event.MessageDealHandlerCustom;
import com.renvenix.golo3.business.im.message.event.Notifications;
import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.message.model.HistoryEntity;
import com.renvenix.golo3.business.im.message.model.NewMemberEntity;
import com.renvenix.golo3.business.im.message.model.Speaker;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.message.provider.MessageListenerProvider;
import com.renvenix.golo3.business.im.message.task.ReceiveMessageTask;
import com.renvenix.golo3.business.im.message.task.WorkTask;
import com.renvenix.golo3.business.im.message.widget.AccidentCrashNotifyDialog;
import com.renvenix.golo3.business.im.message.widget.EmergencyNotifyDialog;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.push.CarFriendsRankPushMsg;
import com.renvenix.golo3.business.push.CarGroupEventPushMsg;
import com.renvenix.golo3.business.push.CarGroupUnReadMsg;
import com.renvenix.golo3.business.push.CarRankPushMsg;
import com.renvenix.golo3.business.push.CasePushMsg;
import com.renvenix.golo3.business.push.ConsultPushFromRoleMsg;
import com.renvenix.golo3.business.push.EmergencyPushMsg;
import com.renvenix.golo3.business.push.EventLogPushMsg;
import com.renvenix.golo3.business.push.ExpertDiagnosisPushMsg;
import com.renvenix.golo3.business.push.ForumPushMsg;
import com.renvenix.golo3.business.push.GoloMallEventPushMsg;
import com.renvenix.golo3.business.push.GroupNewDataLogic;
import com.renvenix.golo3.business.push.GroupRankPushMsg;
import com.renvenix.golo3.business.push.MaintenanceEventPushMsg;
import com.renvenix.golo3.business.push.OrderPushMsg;
import com.renvenix.golo3.business.push.ProblemReportPushMsg;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.GoloCacheManager;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.InterfaceDao;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.GroupDao;
import com.renvenix.golo3.http.HttpMsgCenter;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.connector.interfaces.SocketUDP;
import com.renvenix.golo3.interfaces.im.friends.model.RosterEntity;
import com.renvenix.golo3.interfaces.im.group.interfaces.GroupInterface;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupAddNoticeEntity;
import com.renvenix.golo3.interfaces.im.group.model.GroupFriendsEntity;
import com.renvenix.golo3.interfaces.im.message.interfaces.ChatInterface;
import com.renvenix.golo3.interfaces.map.interfaces.TrackInterface;
import com.renvenix.golo3.interfaces.map.model.TrackStatusInfo;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.manager.GoloMapListener;
import com.renvenix.golo3.map.manager.MapLocation;
import com.renvenix.golo3.map.manager.MapManager;
import com.renvenix.golo3.map.manager.MapTools;
import com.renvenix.golo3.message.Event;
import com.renvenix.golo3.message.EventListener;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.MessageEventCodeManager;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.SharedPreference;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.tools.WindowUtils;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.iflytek.cloud.speech.SpeechUser;
import com.iflytek.cloud.speech.SynthesizerListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import message.business.MessageParameters;
import message.business.UnReadMsg;
import message.event.XmppEvent;
import message.model.ChatMessage;
import message.model.ChatRoom;
import message.provider.FaceProvider;
import message.service.GoloService;
import message.task.ReceiveTask;
import message.task.SharePreferenceMsgUtils;
import message.tools.LogUtilMsg;
import message.tools.MessageThreadPoolManager;
import message.tools.MsgUtils;
import message.xmpp.XConnection;
import message.xmpp.iq.ActivityIQ;

import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service类，用于在app生命周期内收集消息
 * 
 */
public class GoloMessageService extends GoloService implements SynthesizerListener {
	/**
	 * Set in startReceiveMessage for little-helper messages whose item id is not 199, and for item
	 * 199 only when item_type is "yongdu". For items 33 and 34 it holds the shortened first line
	 * rather than the whole text.
	 */
	public static String mNewGetLittleHelpMessageText;

	/**
	 * Wall-clock milliseconds at which the text and serial number above were last recorded. It
	 * stays 0 until the first qualifying little-helper message arrives.
	 */
	public static long mNewGetLittleHelpMessageTime = 0L;

	/**
	 * Serial number of the message whose text and time are held in the two fields above. All three
	 * are written together.
	 */
	public static String mNewGetLittleHelpMessageSerialNo;

	/**
	 * Returned from onBind, so a bound client can call getService() and reach this running
	 * instance directly.
	 */
	private Binder serviceBinder = new DownLoadServiceBinder();
	/**
	 * Static and shared. It is created in onCreate, re-created lazily by synthetizeInSilence when
	 * null, and destroyed and set to null by exit().
	 */
	public static SpeechSynthesizer mSpeechSynthesizer;
	/**
	 * True after a ringing or outgoing-call event and false again on CALL_STATE_IDLE. While it is
	 * true, startSpeak only queues text and does not start speaking.
	 */
	private boolean isCalling = false;// 是否在打电话
	/**
	 * Item id of a little-helper message that answers a status report; receiving it fires event
	 * 131075.
	 */
	public static final int AUTO_REPORT = 6;
	/**
	 * Item id of a little-helper message that starts an alarm; receiving it triggers
	 * getCarStatusData.
	 */
	public static final int ALARM_START = 16;
	/**
	 * Written only by EngineReceiver from the broadcast extra "result". It falls back to 0 when
	 * the extra is absent.
	 */
	public static int isEngine = 0;// 是否有合成引擎
	public static String engineName = null;// 引擎的名称

	/**
	 * Reservation dialog, built lazily by showReservationNotifyDialog. It is set back to null on
	 * DIALOG_TIMEUP and whenever filling the dialog throws, so the next request builds it again.
	 */
	private EmergencyNotifyDialog eNotifyDialog;
	/**
	 * Crash dialog, built lazily by showAccidentCrashNotifyDialog and set to null on
	 * DIALOG_TIMEUP. While it exists, a new crash alert only re-shows it and does not refill its
	 * fields.
	 */
	private AccidentCrashNotifyDialog aNotifyDialog;
	/**
	 * Looping player for the alert sound. PlayMusic reuses it through reset(), and its completion
	 * listener releases it and sets it to null when second is 0.
	 */
	private MediaPlayer mPlayer;
	private VehicleLogic vehicleLogic;
	private boolean isJumpDrivingFragment = false;

	// 待播报的语音队列
	public static ArrayList<String> little_help_voice_list = new ArrayList<String>();

	/**
	 * Written by the transfer code. downloadChatHistory sets it to 1 and its parser to 3,
	 * uploadChatHistory sets it to 2, and every finish, failure or stopDownload puts it back to 0.
	 */
	public static int transmission_type;// 传输类型 0 表示 什么都不做 , 1表示下载，2表示 上传 ，3.合并数据库

	// 启动朗读引擎。
	public static Speaker speaker = new Speaker(ApplicationConfig.context);

	/**
	 * Message codes for mHandler. SHOW_CRASH_DIALOG carries the ActivityIQ in obj, and the other
	 * two carry no payload.
	 */
	private static final int SHOW_CRASH_DIALOG = 258;
	private static final int SHOW_RESERVATION_DIALOG = 259;
	private static final int SHOW_CONFLICT = 260;
	// 连线专家，服务提醒dialog关闭
	private static final int DIALOG_TIMEUP = 257;
	/**
	 * At most one countdown timer runs at a time. PlayMusic cancels the previous one before
	 * scheduling a new one, and DIALOG_TIMEUP cancels it.
	 */
	private Timer timer;
	/**
	 * Handle of the chat-history transfer in progress, shared by upload and download. When it is
	 * non-null a transfer is running; stopDownload cancels it and getTransMissionState reads it.
	 */
	private HttpHandler handler;

	/**
	 * UDP socket singleton. onCreate gives it the WifiManager and runs it on its own thread.
	 */
	private SocketUDP socketUDP;
	/**
	 * Language code, re-read from LanguageUtils before each speech decision, so a change of system
	 * language takes effect on the next queued entry.
	 */
	private String lan;

	/**
	 * Address from the last reverse geocode that arrived while no dialog was showing. A dialog
	 * copies it into its address field only when that dialog is first built.
	 */
	private String addr;// 对方位置的地址

	/**
	 * Set by a crash packet (activity type 23). Setting it clears diag_request_iq, so the location
	 * callback acts on whichever request came last.
	 */
	private ActivityIQ crash_iq;// 保存汽车事故数据

	/**
	 * Set by a diagnosis order with action 1. Setting it clears crash_iq, the counterpart of the
	 * field above.
	 */
	private ActivityIQ diag_request_iq;// 保存预约专家数据

	private MapLocation mMapLocation;

	/**
	 * Other party's point, used both for reverse geocoding and for distance. Crash packets build
	 * it from gps[1], gps[0], while reservation orders build it from gps[0], gps[1].
	 */
	LcLatlng otherLclatlng;// 对方的GPS

	/**
	 * Rotation loaded once in onCreate with a linear interpolator. It is started on a dialog's
	 * main button each time that dialog goes from hidden to shown.
	 */
	private Animation rotateAnimation;

	/**
	 * Preference helper keyed by the current user id, created lazily the first time a
	 * little-helper message needs to store or remove a GPS position.
	 */
	private SharePreferenceUtils SP;

	@Override
	public IBinder onBind(Intent intent) {
		// Every bind gets the same binder instance, which exposes this service through
		// getService().
		return serviceBinder;
	}

	@Override
	public void onCreate() {
		// Subscribes updateListListener to the eight event codes it handles in its switch. Several
		// of these codes are fired by PacketReceive in this class, so packets loop back into that
		// listener; onDestroy removes the subscription.
		Singlton.getInstance(MessageEventCodeManager.class).addListener(updateListListener,
				new int[] { 2451, 2452, 152, 146, 145, 144, 2456, 131073 });
		super.onCreate();
		// 注册电话监听事件
		IntentFilter intentFilter_phone = new IntentFilter();
		intentFilter_phone.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intentFilter_phone.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		// Both receivers are registered on the application context, and onDestroy unregisters them
		// from that same context.
		ApplicationConfig.context.registerReceiver(PhoneReceiver, intentFilter_phone);
		// 注册语音监听合成
		IntentFilter intentFileter_engine = new IntentFilter();
		intentFileter_engine.addAction("engine.voice.library");
		ApplicationConfig.context.registerReceiver(EngineReceiver, intentFileter_engine);
		// 获取系统语言，如果不是中文简体、中文繁体及英文就采用系统默认的语音合成
		lan = LanguageUtils.getLanguage();
		// For languages other than zh, zh_tw and en a fresh Speaker replaces the one made at class
		// load. For those three languages the static speaker is set to null and only the iFlytek
		// synthesizer is used, so every later Speaker call is guarded by a null check.
		if (!("zh".equals(lan) || "zh_tw".equals(lan) || "en".equals(lan))) {// 系统语言不是中文和英文包括中文繁体
			getSpeaker();
		} else {
			speaker = null;
		}
		mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(ApplicationConfig.context);
		// Logs in the iFlytek user with listener. When the login completes, listener.onCompleted
		// may speak one queued entry.
		SpeechUser.getUser().login(ApplicationConfig.context, null, null, "appid=YOUR_IFLYTEK_APP_ID", listener);
		Setting.showLogcat(false);
		rotateAnimation = AnimationUtils.loadAnimation(ApplicationConfig.context, R.anim.rotate_pic);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// The socket needs the WifiManager before its run loop starts on the new thread in the
		// next lines.
		socketUDP = Singlton.getInstance(SocketUDP.class);
		socketUDP.setSocketUDP(wifiManager);
		new Thread(socketUDP).start();
		vehicleLogic = Singlton.getInstance(VehicleLogic.class);
		// Listens for VehicleLogic event 4. vehicleLogicListener acts only on command 4 with
		// status 1, and only after event 131073 has set isJumpDrivingFragment.
		vehicleLogic.addEventListener(vehicleLogicListener, new int[] { 4 });
		// For app id 122, asks VehicleLogic for speech settings of every car whose serial maps to
		// type 3.
		updateSpeechList(vehicleLogic);

	}

	/**
	 * Callback for the login started in onCreate. Only onCompleted does any work.
	 */
	private SpeechListener listener = new SpeechListener() {

		@Override
		public void onData(byte[] data) {
		}

		@Override
		public void onCompleted(SpeechError error) {
			// Takes the same queue lock as startSpeak and the call-idle path, so reading and
			// removing the head entry cannot interleave with another add. In languages other than
			// zh, zh_tw and en the head entry is removed without being spoken here.
			synchronized (little_help_voice_list) {
			if (little_help_voice_list.size() != 0) {
				lan = LanguageUtils.getLanguage();
				if ("zh".equals(lan) || "zh_tw".equals(lan) || "en".equals(lan)) {// 系统语言是中文和英文包括中文繁体
					synthetizeInSilence(little_help_voice_list.get(0));
				}
				little_help_voice_list.remove(0);
			}
			}
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
		}

	};

	/**
	 * 初始化 语音合成 类
	 * */
	public void getSpeaker() {
		// Replaces the shared static Speaker with a new engine bound to the application context.
		speaker = new Speaker(ApplicationConfig.context);
	}

	// 用于添加队列语音并开始合成
	public void startSpeak(String text) {
		// Null and empty text is ignored. Otherwise the text is appended, and only when the chosen
		// engine is idle and no call is active is the head spoken and removed at once; any other
		// entry waits for onCompleted or the end of a call. Example: queue empty and engine idle,
		// add "A" → "A" is spoken and the queue is empty again. Engine busy, add "B" → the queue
		// is ["B"] until the next completion.
		if (text != null && !"".equals(text)) {
			synchronized (little_help_voice_list) {
			little_help_voice_list.add(text);
			lan = LanguageUtils.getLanguage();
			if ("zh".equals(lan) || "zh_tw".equals(lan) || "en".equals(lan)) {// 系统语言是中文和英文包括中文繁体
				// A null synthesizer counts as idle, because synthetizeInSilence creates it before
				// speaking.
				if ((mSpeechSynthesizer == null || !mSpeechSynthesizer.isSpeaking()) && !isCalling) {
					synthetizeInSilence(little_help_voice_list.get(0));
					little_help_voice_list.remove(0);
				}
			} else {
				// In the Speaker branch nothing is spoken while speaker is null, so added text
				// just stays queued.
				if (speaker != null && !speaker.isSpeaking() && !isCalling) {
					speaker.allow(true);
					speaker.speak(little_help_voice_list.get(0));
					little_help_voice_list.remove(0);
				}
			}
			}
		}
	}

	private void synthetizeInSilence(String content) {
		// The synthesizer can be null after exit(), so it is recreated here before parameters are
		// set.
		if (mSpeechSynthesizer == null) {
			mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(ApplicationConfig.context);
		}
		// All parameters are set on every call because the language, and with it the voice, can
		// change between entries.
		mSpeechSynthesizer.setParameter("params", "rdn=3");
		// 设置合成参数
		lan = LanguageUtils.getLanguage();
		// Only zh and zh_tw get the "xiaoyan" voice; en, and any other language reaching here,
		// gets "Mary".
		if ("zh".equals(lan) || "zh_tw".equals(lan)) {
			mSpeechSynthesizer.setParameter("voice_name", "xiaoyan");
		} else {
			mSpeechSynthesizer.setParameter("voice_name", "Mary");
		}
		mSpeechSynthesizer.setParameter("speed", "70");
		mSpeechSynthesizer.setParameter("volume", "50");
		// 合成音频保存路径
		mSpeechSynthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory()
				+ "/renvenix/" + ApplicationConfig.getUserId() + "/" + "iflytek.pcm");
		// The output path built just above includes the user id, so each user's synthesized audio
		// goes to its own folder under external storage.
		mSpeechSynthesizer.setParameter("pitch", "50");
		mSpeechSynthesizer.setParameter("stream_type", "2");
		// Passing this as the listener makes this class's onCompleted fire when speaking ends, and
		// that is what moves the queue on.
		mSpeechSynthesizer.startSpeaking(content, this);
	}

	@Override
	public void onDestroy() {
		// Undoes the listener and receiver registrations made in onCreate. The vehicle listener is
		// removed only if vehicleLogic was set.
		super.onDestroy();
		Singlton.getInstance(MessageEventCodeManager.class).removeListener(updateListListener);
		ApplicationConfig.context.unregisterReceiver(PhoneReceiver);
		ApplicationConfig.context.unregisterReceiver(EngineReceiver);
		if (vehicleLogic != null) {
			vehicleLogic.deleteEventListener(vehicleLogicListener);
		}
	}

	/**
	 * 处理成功收到消息回调
	 */
	@Override
	public void notifyMessageListener() {
		// After the base class handles it, every registered MessageDealHandlerCustom is told with
		// a null message and code 2.
		super.notifyMessageListener();
		ArrayList<MessageDealHandlerCustom> handlers = MessageListenerProvider.getMessageHandlers();

		for (MessageDealHandlerCustom custom : handlers) {
			custom.notifyMessageAdd(null, 2);
		}
	}

	@Override
	public void startReceiveMessage(ChatMessage msg, boolean isOffline) {
		// Offline messages are stored synchronously through receiveNoThread and are never spoken.
		// Online messages go through receive() and then, for the little-helper room only, through
		// the speech and GPS handling below.
		super.startReceiveMessage(msg, isOffline);
		LogUtilMsg.e("startReceiveMessage", "startReceiveMessage");
		ReceiveMessageTask task = new ReceiveMessageTask(msg);
		if (isOffline) {
			task.receiveNoThread();
		} else {
			task.receive();
			// Messages without an item_id key are stored but get no further handling.
			if (MessageParameters.LITTLE_HELP_MSG.equals(msg.getRoomId()) && msg.getContentJsonObject().has("item_id")) {
				if (msg.getContentJsonObject().has("showType")) {

					try {

						// showType "0" messages are never spoken. A "quxiao" item with a "bid"
						// removes the GPS point stored for that bid, then the method returns. If
						// reading any of these keys throws JSONException, the message falls
						// through to the speech path below.
						if (msg.getContentJsonObject().getString("showType").equals("0")) {

							String itemType = msg.getContentJsonObject().getString("item_type");

							if (itemType.equals("quxiao")) {

								if (SP == null) {
									SP = new SharePreferenceUtils(this, Singlton.getInstance(UserInfoManager.class)
											.getUserId());
								}

								if (msg.getContentJsonObject().has("bid")) {
									String bid = msg.getContentJsonObject().getString("bid");
									SP.removeYongduGpsPos(bid);
								}
							}
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// item_id用于区分来自哪里
				if (!msg.getContentJsonObject().has("sharetrack")) {
					boolean isSpeech = true;
					String text = msg.getText();
					// The item id is parsed as an int here and again below, so it is expected to
					// be numeric. For items 33 and 34 only the first line is kept.
					if (Integer.parseInt(msg.getItemId()) == 33 || Integer.parseInt(msg.getItemId()) == 34) {
						// The regex matches a literal backslash followed by n. Example: the text
						// Trip done\nDistance 5 km, with a literal backslash-n, becomes "Trip
						// done".
						String[] redpackage_text = msg.getText().replaceAll("\\\\n", "\n").split("\n");
						if (redpackage_text.length > 1) {
							text = redpackage_text[0];
						}
					}
					if (!StringUtils.isEmpty(msg.getItemId())) {
						int item_id = Integer.parseInt(msg.getItemId());
						if (item_id == ALARM_START) {// 启动报警
							getCarStatusData();
						}
						if (item_id == AUTO_REPORT) {// 上报状态的回馈
							Singlton.getInstance(MessageEventCodeManager.class).fireEvent(131075);
						}

						// Item 199 updates the recorded text, time and serial number only for
						// item_type "yongdu"; every other item id updates them unconditionally.
						if (item_id != 199) {
							mNewGetLittleHelpMessageTime = System.currentTimeMillis();
							mNewGetLittleHelpMessageText = text;
							mNewGetLittleHelpMessageSerialNo = msg.getSerialNo();
						} else {
							try {
								JSONObject msg_object = msg.getContentJsonObject();

								if (msg_object.has("item_type")) {
									String itemType = msg_object.getString("item_type");
									if (!StringUtils.isEmpty(itemType)) {
										if (SP == null) {
											SP = new SharePreferenceUtils(this, Singlton
													.getInstance(UserInfoManager.class).getUserId());
										}
										// "yongdu" stores the point for bid only when LcLatlng
										// parsed it without error. A missing lat or lon key leaves
										// an empty string, which goes into LcLatlng as is.
										if (itemType.equals("yongdu")) {
											mNewGetLittleHelpMessageTime = System.currentTimeMillis();
											mNewGetLittleHelpMessageText = text;
											mNewGetLittleHelpMessageSerialNo = msg.getSerialNo();

											String lat = "";
											String lon = "";
											if (msg.getContentJsonObject().has("lat")) {
												lat = msg.getContentJsonObject().getString("lat");
											}
											if (msg.getContentJsonObject().has("lon")) {
												lon = msg.getContentJsonObject().getString("lon");
											}
											LcLatlng mpos = new LcLatlng(lat, lon);

											if (msg_object.has("bid")) {
												String bid = msg_object.getString("bid");
												if (!mpos.isError) {
													SP.setYongduGpsPos(bid, lon, lat);
												}
											}
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// For app id 122 the speech decision can only move toward silence after
						// the per-serial toggle: an audio_report of "0" mutes, and so does a plate
						// matching one of the user's cars whose belong value is "1". Example: the
						// toggle says true and audio_report is "0" → the message is not spoken.
						if ("122".equals(ApplicationConfig.APP_ID)) {
							HashMap<String, HashMap<String, Boolean>> speechIsSelected = vehicleLogic
									.getSpeechIsSelected();
							HashMap<String, Boolean> map = speechIsSelected.get(msg.getSerialNo());
							if (map != null && !map.isEmpty() && map.containsKey(msg.getItemId())) {
								isSpeech = map.get(msg.getItemId());
							}
							String audio_report = msg.getAudio_report();
							if (!StringUtils.isEmpty(audio_report) && "0".equals(audio_report.trim())) {
								isSpeech = false;
							}

							String car_number = msg.getPlate_num();
							List<CarCord> cordList = vehicleLogic.getcarCordList();
							for (CarCord carCord : cordList) {
								if (carCord.getMine_car_plate_num().equals(car_number) && "1".equals(carCord.getBelong())) {
									isSpeech = false;
								}
							}
						}
					}

					// For app id 142 the choice comes entirely from the per-category voice
					// settings, overriding anything decided above. Items 31/32, 33/34, 199 and all
					// other ids each read their own setting.
					if ("142".equals(ApplicationConfig.APP_ID)) {
						switch (Integer.parseInt(msg.getItemId())) {
						case 31:
						case 32:
							isSpeech = SharePreferenceMsgUtils.getInstance().getVoiceFenceSetting();
							break;
						case 33:
						case 34:
							isSpeech = SharePreferenceMsgUtils.getInstance().getVoiceTripSetting();
							break;
						case 199:
							isSpeech = SharePreferenceMsgUtils.getInstance().getVoiceMySetting();
							break;
						default:
							isSpeech = SharePreferenceMsgUtils.getInstance().getVoiceAlarmSetting();
							break;
						}
					}

					// The text is reset to the full message here and shortened again below for
					// items 33 and 34, so the earlier shortening affects only the recorded static
					// text.
					if (isSpeech && new WorkTask().getIsNoti()) {
						text = msg.getText();

						LogUtilMsg.e("getVoiceSetting", "getVoiceSetting-" + new WorkTask().getIsNoti());
						// Starts this service through startService when it is not running, before
						// the text is handed to startSpeak.
						if (!MsgUtils.isServiceRunning(ApplicationConfig.context, MessageParameters.ServicePackageName)) {
							Intent serviceIntent = new Intent(ApplicationConfig.context, GoloMessageService.class);
							ApplicationConfig.context.startService(serviceIntent);
						}
						if (Integer.parseInt(msg.getItemId()) == 33 || Integer.parseInt(msg.getItemId()) == 34) {
							String[] redpackage_text = msg.getText().replaceAll("\\\\n", "\n").split("\n");
							if (redpackage_text.length > 1) {
								text = redpackage_text[0];
							}
						}
						startSpeak(text);
					}
				}
			}
		}
	}

	@Override
	public void restartService() {
		// startService on a service that is already running does not create a second instance; the
		// request goes to the existing one.
		super.restartService();
		Intent serviceIntent = new Intent(ApplicationConfig.context, GoloMessageService.class);
		ApplicationConfig.context.startService(serviceIntent);
	}

	/**
	 * 接收离线消息已经完成
	 */
	@Override
	public void onReceiveOfficeMsgEnd() {
		// Once offline messages are done, the group list for types "0,1,2,3" is fetched. Only
		// stateCode 4 with code 0 and a non-null result leads to the database write on a pool
		// thread, followed by the per-user UPDATE_GROUP_NOTICE flag and event 4391.
		super.onReceiveOfficeMsgEnd();
		LogUtilMsg.e("onReceiveOfficeMsgEnd", "onReceiveOfficeMsgEnd");
		GroupInterface friendsInterface = new GroupInterface(ApplicationConfig.context);
		friendsInterface.updateGroupList("0,1,2,3", new HttpResponseEntityCallBack<List<GroupEntity>>() {

			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, final List<GroupEntity> result) {
				if (4 == stateCode && code == 0) {
					if (result != null) {
						ThreadPoolManager.getInstance(GoloMessageService.class.getName()).startTaskThread(
								new Runnable() {
									@Override
									public void run() {
										// Both interrupt checks let a cancelled pool task skip the
										// database write and, separately, the flag and event, so
										// an interrupted run does not report an update it did not
										// finish.
										if (!Thread.currentThread().isInterrupted()) {
											GroupDao groupDao = DaoMaster.getInstance().getSession().getGroupDao();
											groupDao.updateGroupList(result);
											if (!Thread.currentThread().isInterrupted()) {// 没有被中断哦
												SharedPreference.getInstance().saveBoolean(
														ApplicationConfig.context,
														"UPDATE_GROUP_NOTICE"
																+ Singlton.getInstance(UserInfoManager.class)
																		.getUserId(), true);
												Singlton.getInstance(FriendsEventManager.class).fireEvent(4391);
											}
										}
									}
								});
					}
				}
			}
		});
	}

	/**
	 * 根据消息开始Noti
	 * 
	 * @param message1
	 */
	@Override
	public void startNoti(ChatMessage message1) {
		super.startNoti(message1);
		// A notification is raised only when WorkTask reports that notifications are on; otherwise
		// the base class handling is all that runs.
		if (new WorkTask().getIsNoti()) {
			WorkTask.startNoti(message1);
		}
	}

	/**
	 * 消息History或者unread改变
	 */
	@Override
	public void refreshMsgCount() {
		super.refreshMsgCount();
		// Event 153 refreshes unread counts, then history listeners are told to reload.
		Singlton.getInstance(UnReadMsg.class).fireEvent(153);
		WorkTask.notifyMessageGetHistoryListener();
	}

	@Override
	public String getUserId_2() {
		// Returns the user id held by UserInfoManager.
		return Singlton.getInstance(UserInfoManager.class).getUserId();
	}

	/**
	 * 自定义消息接受处理
	 */
	@Override
	public void PacketReceive(Packet packet) {
		// Only ActivityIQ packets are handled. The activity type is parsed with parseIntOrDefault,
		// so null or non-numeric types map to -1 and reach the default branch.
		super.PacketReceive(packet);
		if (packet instanceof ActivityIQ) {
			ActivityIQ iq = (ActivityIQ) packet;
			if (iq != null) {
				switch (parseIntOrDefault(iq.getActivityType(), -1)) {
				case 1:
				case 2: {// 群活动
					// Types 1 and 2 share one block: sub_type picks the counter owner, with "1"
					// for car-group events, "2" for maintenance and "3" for the mall, and type "1"
					// or "2" picks apply or reply. Other sub_type values change nothing.
					String event_id = iq.getEvent_id();
					String type = iq.getActivityType();
					String event_sub_type = iq.getSub_type();

					if (event_sub_type.equals("1")) {
						if (type.equals("1")) {// 报名

							Singlton.getInstance(CarGroupEventPushMsg.class).putMsgCount4EventApply(event_id);
						} else if (type.equals("2")) {// 回复
							Singlton.getInstance(CarGroupEventPushMsg.class).putMsgCount4EventReply(event_id);
						}
					} else if (event_sub_type.equals("2")) {

						if (type.equals("1")) {// 报名

							Singlton.getInstance(MaintenanceEventPushMsg.class).putMsgCount4EventApply(event_id);
						} else if (type.equals("2")) {// 回复
							Singlton.getInstance(MaintenanceEventPushMsg.class).putMsgCount4EventReply(event_id);
						}
					} else if (event_sub_type.equals("3")) {

						if (type.equals("1")) {// 报名

							Singlton.getInstance(GoloMallEventPushMsg.class).putMsgCount4EventApply(event_id);
						} else if (type.equals("2")) {// 回复
							Singlton.getInstance(GoloMallEventPushMsg.class).putMsgCount4EventReply(event_id);
						}
					}
					break;
				}

				case 3:
				case 4: {// 群通知
					// Ring values pick which per-group counter is bumped. Ring "24" updates both
					// the event-log counter and the group's event-log counter.
					String ring = iq.getRing();
					if (ring.equals("16") || ring.equals("17")) {// 加入群
						Singlton.getInstance(CarGroupUnReadMsg.class).putMsgCount4GidZoom(iq.getGid());
					} else if (ring.equals("18")) {// 行程
						Singlton.getInstance(CarGroupUnReadMsg.class).putMsgCount4GidTrip(iq.getGid());
					} else if (ring.equals("19")) {// 报告
						Singlton.getInstance(CarGroupUnReadMsg.class).putMsgCount4GidReport(iq.getGid());
					} else if (ring.equals("20")) {// 语音留言
						Singlton.getInstance(CarGroupUnReadMsg.class).putMsgCount4GidLeave(iq.getGid());
					} else if (ring.equals("21")) { // 群公告
						Singlton.getInstance(CarGroupUnReadMsg.class).putMsgCount4GidBulletin(iq.getGid());
					} else if (ring.equals("23")) { // 平台推送消息
						Singlton.getInstance(ProblemReportPushMsg.class).putMsgCount(iq.getMine_car_id(),
								iq.getSerial_no(), iq.getPost_id());
					} else if (ring.equals("24")) {// 推送新的进度
						Singlton.getInstance(EventLogPushMsg.class).putMsgCount4EventId(iq.getEvent_id(),
								iq.getPost_id());
						Singlton.getInstance(CarGroupUnReadMsg.class).putMsgCount4GidEventLogs(iq.getGid(),
								iq.getEvent_id());

					}
					break;
				}

				case 11:// 新群友通知
					// Cases 11, 12 and 13 re-fire the packet as events 146, 145 and 2452, which
					// come back into updateListListener where the network refresh happens.
					Singlton.getInstance(MessageEventCodeManager.class).fireEvent(146, iq);
					break;

				case 12:// 新群通知
					Singlton.getInstance(MessageEventCodeManager.class).fireEvent(145, iq);
					break;

				case 13:// 更新群组
					Singlton.getInstance(MessageEventCodeManager.class).fireEvent(2452, iq.getGid(), iq.getUid(),
							iq.getNickname());
					break;

				case 21:// 群提示
					LogUtilMsg.e("GOLO_MESSAGE_SERVICE_CAR_GROUP_NOTI", iq.getText() + "-" + iq.getGid() + "-"
							+ iq.getUid());
					// The text is compared with a single space, so a lone-space text neither fires
					// event 152 nor is saved. The saved value joins text and uid with "<&>".
					if (!" ".equals(iq.getText())) {
						Singlton.getInstance(MessageEventCodeManager.class).fireEvent(152, iq);
						SharePreferenceMsgUtils.getInstance().saveLastCarGroupNoti(iq.getGid(),
								iq.getText() + "<&>" + iq.getUid());
					}
					break;
				case 22:// 群成员变化 群成员上下限 更新
					Singlton.getInstance(MessageEventCodeManager.class).fireEvent(144);
					break;

				case 23: {// 车辆刮蹭或者事故 经纬度
					// A null gps becomes an empty array, and fewer than two parts is ignored. Even
					// for a crash this sends SHOW_RESERVATION_DIALOG: that message only geocodes
					// and locates, and the location callback picks the crash dialog because
					// crash_iq is set.
					String gps[] = iq.getGps() == null ? new String[0] : iq.getGps().split(",");
					if (gps.length > 1) {
						crash_iq = iq;
						diag_request_iq = null;
						otherLclatlng = new LcLatlng(gps[1], gps[0]);
						mHandler.sendEmptyMessage(SHOW_RESERVATION_DIALOG);
					}
					break;
				}

				case 31: {// 回复机修公告
					XmppEvent event31 = new XmppEvent(XmppEvent.Code.start_noti);
					// Only the ChatMessage reaches startNoti. Its type, 65542 here and in case 41
					// and 65543 in cases 33 and 42, is what the notification code sees.
					ChatMessage chatMessage31 = new ChatMessage();
					chatMessage31.setType(65542);
					event31.setMessage(chatMessage31);
					startNoti(chatMessage31);
					Singlton.getInstance(UnReadMsg.class).putSellerUnReadMsg(31);
					break;
				}
				case 32:// 关闭机修公告
					Singlton.getInstance(UnReadMsg.class).putSellerUnReadMsg(32);
					break;
				case 33: {// 回复诊疗公告
					XmppEvent event33 = new XmppEvent(XmppEvent.Code.start_noti);
					ChatMessage chatMessage33 = new ChatMessage();
					chatMessage33.setType(65543);
					event33.setMessage(chatMessage33);
					startNoti(chatMessage33);
					Singlton.getInstance(UnReadMsg.class).putSellerUnReadMsg(33);
					break;
				}

				case 34:// 关闭诊疗公告
					Singlton.getInstance(UnReadMsg.class).putSellerUnReadMsg(34);
					break;

				case 35:// 回复保养公告
					Singlton.getInstance(UnReadMsg.class).putSellerUnReadMsg(35);
					break;

				case 36:// 关闭保养公告
					Singlton.getInstance(UnReadMsg.class).putSellerUnReadMsg(36);
					break;

				case 38: // 取消汽车坏帐
					Singlton.getInstance(UnReadMsg.class).putSellerUnReadMsg(38);
					break;

				case 40:// 轮胎商回复公告
					Singlton.getInstance(UnReadMsg.class).putSellerUnReadMsg(40);
					break;
				case 41: {// 回复车品公告
					XmppEvent event41 = new XmppEvent(XmppEvent.Code.start_noti);
					ChatMessage chatMessage41 = new ChatMessage();
					chatMessage41.setType(65542);
					event41.setMessage(chatMessage41);
					startNoti(chatMessage41);
					Singlton.getInstance(UnReadMsg.class).putSellerUnReadMsg(41);
					break;
				}
				case 42: {// 回复加油公告 || 加油卡办理公告
					XmppEvent event42 = new XmppEvent(XmppEvent.Code.start_noti);
					ChatMessage chatMessage42 = new ChatMessage();
					chatMessage42.setType(65543);
					event42.setMessage(chatMessage42);
					startNoti(chatMessage42);
					Singlton.getInstance(UnReadMsg.class).putSellerUnReadMsg(42);
					break;
				}
				case 50: {// 订单状态
					// Every order packet records its sub_type, status and action. A diagnosis
					// order (sub_type 5) with action 1 additionally stores the request and its
					// point, read from the "gps" field of the subscribe JSON, and asks for the
					// reservation dialog.
					String sub_type = iq.getSub_type();// 子类型 1.税范，2.机修 3.轮胎 4.加油，5.诊疗
					String order_status = iq.getStatus();// 订单状态 0已报名，1.已接受，2.已接受（12小时内）3.已完成，4.已评价，5.交易结束，6.已取消
					String order_action = iq.getAction();

					OrderPushMsg orderPushMsg = Singlton.getInstance(OrderPushMsg.class);
					orderPushMsg.putTypeStatus(sub_type, order_status, order_action);

					if ((order_action != null && sub_type != null)) {
						switch (parseIntOrDefault(sub_type, -1)) {
						case 5:// 诊疗
							switch (parseIntOrDefault(order_action, -1)) {
							case 1:
								diag_request_iq = iq;
								crash_iq = null;
								try {
									// A subscribe string that is not valid JSON, or that lacks
									// "gps", is caught, and no dialog is requested.
									JSONObject help = new JSONObject(iq.getSubscribe());
									String[] gps_diag = help.getString("gps").split(",");

									if (gps_diag.length > 1) {
										otherLclatlng = new LcLatlng(gps_diag[0], gps_diag[1]);
										mHandler.sendEmptyMessage(SHOW_RESERVATION_DIALOG);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								break;
							default:
								break;
							}
						default:
							break;
						}
					}

					// A notification is raised for sub_type "2" with action "1" (type 65543) or
					// for any action "4" (type 65542). In every case the packet is then counted as
					// seller unread under 50.
					if (order_action != null && "2".equals(sub_type) && order_action.equals("1")) {// 机修派单通知，需要显示通知栏
						XmppEvent eventOrderSeller = new XmppEvent(XmppEvent.Code.start_noti);
						ChatMessage chatMessageOrderSeller = new ChatMessage();
						chatMessageOrderSeller.setType(65543);
						eventOrderSeller.setMessage(chatMessageOrderSeller);
						startNoti(chatMessageOrderSeller);
					} else if (order_action != null && order_action.equals("4")) {
						XmppEvent OrderMessage = new XmppEvent(XmppEvent.Code.start_noti);
						ChatMessage chatMessageOrder = new ChatMessage();
						chatMessageOrder.setType(65542);
						OrderMessage.setMessage(chatMessageOrder);
						startNoti(chatMessageOrder);
					}
					Singlton.getInstance(UnReadMsg.class).putSellerUnReadMsg(50, iq);
					break;
				}
				case 51: {// 紧急救援
					// App id 721 only records the emergency and counts it as unread. Other apps
					// also copy the action into an order status for order type "6": 2→"1", 4→"2",
					// 5→"3", 6→"4". Example: action "4" gives putTypeStatus("6", "2", "4"); any
					// other action posts no status.
					if (ApplicationConfig.APP_ID.equals("721")) {// 721 只显示消息
						iq.getStatus();
						String emergency_action = iq.getAction();
						String emergency_id = iq.getEmergency_id();
						String send_id = iq.getSend_id();

						Singlton.getInstance(UnReadMsg.class).putSellerUnReadMsg(51, iq);

						Singlton.getInstance(EmergencyPushMsg.class).putTypeStatus(emergency_id, emergency_action,
								send_id);
					} else {
						String order_action = iq.getAction();
						String emergency_id = iq.getEmergency_id();
						String send_id = iq.getSend_id();

						Singlton.getInstance(EmergencyPushMsg.class).putTypeStatus(emergency_id, order_action, send_id);

						if (!StringUtils.isEmpty(order_action)) {
							int actionType = Utils.parserString2Number(order_action, Integer.class);

							String status = null;
							switch (actionType) {
							case 2:
								status = "1";// 已接受
								break;

							case 4:
								status = "2";// 已完成
								break;

							case 5:
								status = "3";// 已评价
								break;

							case 6:

								status = "4";// 已取消
								break;

							default:
								break;
							}

							if (!StringUtils.isEmpty(status)) {
								Singlton.getInstance(OrderPushMsg.class).putTypeStatus("6", status, order_action);
							}

						}

					}

					break;
				}

				/*************** 论坛和案例更新 **********************/
				case 55:
					// Forum and case counters use the fixed keys "55" and "56" rather than a post
					// id from the packet.
					Singlton.getInstance(ForumPushMsg.class).putMsgCount4PostId("55");
					break;

				case 56:
					Singlton.getInstance(CasePushMsg.class).putMsgCount4PostId("56");
					break;

				/********** 点赞排行榜更新 ****************/
				case 57: {
					// Like-ranking counters are keyed as likeUserId|dbDate, and module_type "1",
					// "2" or "3" picks which of the three rankings is bumped.
					String module_type = iq.getModule_type();

					if (module_type.equals("1")) {// 车友圈
						Singlton.getInstance(CarFriendsRankPushMsg.class).putMsgCount4PostId(
								iq.getLike_user_id() + "|" + iq.getDb_date());
					} else if (module_type.equals("2")) {// 车辆
						Singlton.getInstance(CarRankPushMsg.class).putMsgCount4PostId(
								iq.getLike_user_id() + "|" + iq.getDb_date());
					} else if (module_type.equals("3")) {// 车队
						Singlton.getInstance(GroupRankPushMsg.class).putMsgCount4PostId(
								iq.getLike_user_id() + "|" + iq.getDb_date());
					}
					break;
				}
				/************* 专家诊断 ****************/
				case 58:
					// Expert diagnosis counts are keyed by the packet's sn.
					Singlton.getInstance(ExpertDiagnosisPushMsg.class).putMsgCount4PostId(iq.getSn());
					break;
				/************** 车辆信息变化 ***************/
				case 60:
					// A vehicle change reloads the car archive through VehicleLogic.
					Singlton.getInstance(VehicleLogic.class).queryCarArchive();
					break;
				// 咨询推送
				case 1241: {
					String ringConsul = iq.getRing();
					// Type 1241 is counted only when the ring is also "1241".
					if (ringConsul.equals("1241")) {
						Singlton.getInstance(ConsultPushFromRoleMsg.class).putMsgCountFromReplyRoleForPostId(
								iq.getPost_id(), iq.getReplyRole());
					}
					break;
				}
				default:
					break;
				}
			}
		}
	}

	private static int parseIntOrDefault(String value, int defaultValue) {
		// Integer.parseInt throws NumberFormatException for null as well as for non-numeric text,
		// so both give the default. Example: "12" → 12, while "x" or null → defaultValue, which is
		// -1 in every call here.
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * 预约提醒框
	 */
	@SuppressLint("NewApi")
	private void showReservationNotifyDialog(ActivityIQ iq) {

		// Fills the dialog from the subscribe JSON. Missing "name", "time", "amount", "car_name"
		// or "img" makes getString throw, and the catch below then sets eNotifyDialog to null so
		// the next call rebuilds it.
		LogUtilMsg.e("showReservationNotifyDialog", "showReservationNotifyDialog");
		try {
			final JSONObject help = new JSONObject(iq.getSubscribe());
			// The dialog is built once and reused. Address and the address click are set only
			// when it is first built. Name, time, price, distance, phone, comment, car, buttons and
			// head image are refreshed on every call.
			if (eNotifyDialog == null) {
				eNotifyDialog = new EmergencyNotifyDialog(ApplicationConfig.context, R.style.Dialog_Fullscreen, "diag");
				// The system alert window type lets the dialog appear from this service without an
				// Activity.
				eNotifyDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				eNotifyDialog.getTrack_signature().setVisibility(View.GONE);
				eNotifyDialog.getTrack_text().setVisibility(View.GONE);

				if (help.has("sex")) {
					eNotifyDialog.getRush_sex().setBackgroundResource(
							help.getString("sex").equals("0") ? R.drawable.friends_female : R.drawable.friends_male);
				} else {
					eNotifyDialog.getRush_sex().setBackgroundResource(R.drawable.friends_male);
				}

				if (addr != null) {
					eNotifyDialog.getRush_address().setText(addr);

				}

				eNotifyDialog.getRush_address().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!eNotifyDialog.getRush_address().getText()
								.equals(ApplicationConfig.context.getString(R.string.no_addr))) {
							// If gps is missing or does not parse, the coordinates stay 0. Both
							// values are divided by 100000 before opening the map, e.g. 2254321
							// becomes 22.54321.
							double latitude = 0;
							double longitude = 0;
							try {
								String[] gps_diag = help.getString("gps").split(",");
								latitude = Double.parseDouble(gps_diag[0]);
								longitude = Double.parseDouble(gps_diag[1]);
							} catch (NumberFormatException e2) {
								e2.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}

							Intent map = new Intent();
							map.setClassName(ApplicationConfig.packageName,
									ApplicationConfig.getLocationMain_class_name());
							LcLatlng lcLatlng = new LcLatlng(String.valueOf(latitude / 100000),
									String.valueOf(longitude / 100000));
							map.putExtra("point", lcLatlng);
							map.putExtra("type", "1");
							map.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							ApplicationConfig.context.startActivity(map);
						}
					}
				});
			}

			// The fields from here on are refreshed on every call, so a reused dialog shows the
			// latest request.
			eNotifyDialog.getRush_name().setText(help.getString("name"));
			eNotifyDialog.getDiagnosis_reservation_data().setText(
					getString(R.string.reservation_time) + help.getString("time"));
			eNotifyDialog.getRush_price().setText(UnitManager.getCurrencySymbol() + help.getString("amount"));
			eNotifyDialog.getRush_mileage().setText("(" + iq.getDistance() + ")");

			// Without a "phone" key the call view keeps whatever visibility and text it already
			// had.
			if (help.has("phone")) {

				eNotifyDialog.getDiagnosis_reservation_call().setVisibility(View.VISIBLE);
				eNotifyDialog.getDiagnosis_reservation_call().setText(help.getString("phone"));
				eNotifyDialog.getDiagnosis_reservation_call().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Utils.actionCall(ApplicationConfig.context, help.getString("phone"));
						} catch (Exception e) {
						}
					}
				});
			}
			eNotifyDialog.getRush_label().setText(R.string.in_door);
			if (help.has("comment")) {

				eNotifyDialog.getDiagnosis_reservation_text().setText(help.getString("comment"));
			}
			String car_series = "";
			if (help.has("car_series")) {
				car_series = "/" + help.getString("car_series");
			}
			eNotifyDialog.getRush_carbrand().setText(help.getString("car_name") + car_series);
			eNotifyDialog.getRush_btn_text().setText(R.string.accept_appointment);
			// Accept dismisses the dialog and posts DIALOG_TIMEUP, which stops the timer and sound
			// and sets both dialogs to null, then opens the diagnosis screen with order_id. Any
			// exception is swallowed.
			eNotifyDialog.getRush_btn().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						eNotifyDialog.dismiss();
						mHandler.obtainMessage(DIALOG_TIMEUP, 1, 0).sendToTarget();

						Intent intent_main = new Intent();
						intent_main.putExtra("diagnisos_id", help.getString("order_id"));
						intent_main.setClassName(ApplicationConfig.packageName,
								ApplicationConfig.getTechnician_diagnosis());
						intent_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ApplicationConfig.context.startActivity(intent_main);
					} catch (Exception e) {
					}
				}
			});

			FinalBitmap fb = new FinalBitmap(ApplicationConfig.context);
			fb.display(eNotifyDialog.getRush_head(), help.getString("img"));
			eNotifyDialog.getRush_cancel().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					eNotifyDialog.dismiss();
					mHandler.obtainMessage(DIALOG_TIMEUP, 1, 0).sendToTarget();
				}
			});
			// show() and the button rotation start only when the dialog is hidden, but the sound
			// and the 59-second countdown restart on every call.
			if (!eNotifyDialog.isShowing()) {
				eNotifyDialog.show();
				eNotifyDialog.getRush_btn().startAnimation(rotateAnimation);
			}
			PlayMusic("dialogsound.mp3");
		} catch (JSONException e) {
			// Setting the dialog to null on failure makes the next request build a new dialog
			// instead of reusing a half-filled one.
			eNotifyDialog = null;
			e.printStackTrace();
		} catch (Exception e) {
			eNotifyDialog = null;
			e.printStackTrace();
		}
	}

	private void initLocation() {
		// A single MapLocation is reused. The listener is set again before each request, and the
		// callback stops location after the first successful fix.
		if (mMapLocation == null) {
			mMapLocation = new MapLocation();
		}

		mMapLocation.setRequestLocationListener(mapLocationListener);
		mMapLocation.requestLocation(ApplicationConfig.context);
	}

	GoloMapListener.OnGoloMapLocationListener mapLocationListener = new GoloMapListener.OnGoloMapLocationListener() {

		@Override
		public void onLocationResult(int statusCode, LocationResult result) {
			switch (statusCode) {

			// Only status 0 is acted on; other status codes do nothing.
			case 0:

				// Both stored requests are checked on every successful fix. Only the one that
				// arrived last is still set, and otherLclatlng holds its point.
				if (crash_iq != null && crash_iq.getGps() != null) {
					Double distance = 0.00;
					distance = MapTools.getDistance(result.getLclatlng(), otherLclatlng);

					// Above 1000 the distance is divided by 1000, formatted to one decimal and
					// converted as a mileage; otherwise the raw value is converted as a length.
					// Example: 2345 → "2.3"; 850 → "850.0".
					if (distance > 1000) {

						DecimalFormat df = new DecimalFormat("0.0");

						crash_iq.setDistance(UnitManager.getInstance().mileVolumeConversionRe(df.format(distance / 1000),
								true));

					} else {

						crash_iq.setDistance(UnitManager.getInstance().lengthVolumeConversionRe("" + distance, true));
					}
					// The crash dialog is shown through mHandler with the packet in obj, once its
					// distance has been set.
					mHandler.obtainMessage(SHOW_CRASH_DIALOG, crash_iq).sendToTarget();
				}

				try {
					if (diag_request_iq != null) {

						JSONObject help = new JSONObject(diag_request_iq.getSubscribe());

						// A subscribe JSON without "gps" throws, and the catch skips the dialog;
						// locationStop below still runs because it sits outside this try.
						if (help.getString("gps") != null) {
							Double distance = 0.00;
							distance = MapTools.getDistance(result.getLclatlng(), otherLclatlng);

							if (distance > 1000) {

								DecimalFormat df = new DecimalFormat("0.0");

								diag_request_iq.setDistance(UnitManager.getInstance().mileVolumeConversionRe(
										df.format(distance / 1000), true));

							} else {

								diag_request_iq.setDistance(UnitManager.getInstance().lengthVolumeConversionRe(
										"" + distance, true));
							}

							showReservationNotifyDialog(diag_request_iq);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				mMapLocation.locationStop();
				break;
			}

		}
	};
	/**
	 * Seconds counted by the PlayMusic timer. It is reset only by DIALOG_TIMEUP, and the player's
	 * completion listener reads it to decide between replaying and releasing.
	 */
	private int second = 0;
	/**
	 * Built with the no-argument constructor, so it uses the looper of the thread that constructs
	 * the service. Timer and network callbacks post here so that dialog work runs on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Tears down both alerts together: the timer is cancelled, both dialogs are dismissed
			// and set to null so the next alert is rebuilt, the counter returns to 0 and the sound
			// stops.
			case DIALOG_TIMEUP:// 关闭dialog
				if (timer != null) {
					timer.cancel();
				}
				if (aNotifyDialog != null) {
					aNotifyDialog.dismiss();
					aNotifyDialog = null;
				}
				if (eNotifyDialog != null) {
					eNotifyDialog.dismiss();
					eNotifyDialog = null;
				}
				second = 0;
				if (mPlayer != null) {
					mPlayer.stop();
				}
				break;

			case SHOW_CRASH_DIALOG:
				showAccidentCrashNotifyDialog((ActivityIQ) msg.obj);
				break;

			case SHOW_RESERVATION_DIALOG:

				// 获取对方位置的地址
				MapManager mapManager_diag = new MapManager(ApplicationConfig.context);

				// Reverse geocoding and the location fix run in parallel. The address arrives as
				// MapManager event 21 in updateListListener and may come before the dialog exists,
				// which is why addr caches it.
				mapManager_diag.addListener(updateListListener, 21);
				mapManager_diag.reverseGeoCode(otherLclatlng);
				// 开始定位
				initLocation();
				break;

			case SHOW_CONFLICT:
				// Only when the app is not in the foreground does it exit, flash the light and
				// post the conflict notification; in the foreground nothing happens here.
				if (!Notifications.getInstance().isFrontStage()) {
					exit();
					Notifications.getInstance().showLight();
					Notifications.getInstance().showConflictNotify();
				}
				break;
			}

		}
	};

	private PropertyListener updateListListener = new PropertyListener() {
		@Override
		public void onMessageReceive(Object sender, int eventID, Object... args) {
			if (sender instanceof MessageEventCodeManager) {
				switch (eventID) {
				case 144:// 群成员变化，请求加群通知
					// Sound and vibration are throttled to one per 2000 ms using the static
					// timestamps in MessageParameters. Example: events at 0, 1500 and 2100 ms →
					// sounds at 0 and 2100, because the last time is updated only when a sound
					// plays.
					MessageParameters.rec_msg_current_time = System.currentTimeMillis();
					if (MessageParameters.rec_msg_current_time - MessageParameters.rec_msg_last_time >= 2 * 1000) {
						Notifications.getInstance().SoundAndVibrate(R.raw.notificationsound);
						MessageParameters.rec_msg_last_time = MessageParameters.rec_msg_current_time;
					}

					if (DaoMaster.getInstance() != null) {
						// Asks only for notices newer than the newest create time already stored,
						// and saves them when the response is successful and non-empty.
						new GroupInterface(ApplicationConfig.context).getGroupNotices(DaoMaster.getInstance()
								.getSession().getGroupAddNoticeDao().getMaxCreateTime(), 0L,
								new HttpResponseEntityCallBack<List<CarGroupAddNoticeEntity>>() {

									@Override
									public void onResponse(int stateCode, int cmdCode, int code, String msg,
											List<CarGroupAddNoticeEntity> result) {
										if (4 == stateCode && code == 0 && result != null && result.size() > 0) {
											GoloLog.i("GroupNotice", "请求加群通知数量：" + result.size());
											DaoMaster.getInstance().getSession().getGroupAddNoticeDao()
													.saveGroupAddNotices(result);
										}
									}
								});
					}
					break;
				case 145:// 新群通知
				case 146:// 新群友通知
					// args[0] is the ActivityIQ that PacketReceive forwarded for types 11 and 12.
					ActivityIQ iq_group = (ActivityIQ) args[0];

					if (iq_group != null) {
						MessageParameters.rec_msg_current_time = System.currentTimeMillis();
						if (MessageParameters.rec_msg_current_time - MessageParameters.rec_msg_last_time >= 2 * 1000) {
							Notifications.getInstance().SoundAndVibrate(R.raw.notificationsound);
							MessageParameters.rec_msg_last_time = MessageParameters.rec_msg_current_time;
						}

						if (DaoMaster.getInstance() != null) {
							GroupFriendsEntity entity = DaoMaster.getInstance().getSession().getGroupFriendsDao()
									.getMaxStampData();
							// Group friends are fetched from the newest stored create_time, or
							// from "0" when none are stored.
							new GroupInterface(ApplicationConfig.context).getGroupFriends(null, null, null,
									entity == null ? "0" : String.valueOf(entity.getCreate_time()),
									new HttpResponseEntityCallBack<List<GroupFriendsEntity>>() {

										@Override
										public void onResponse(int stateCode, int cmdCode, int code, String msg,
												List<GroupFriendsEntity> result) {
											if (4 == stateCode && code == 0) {
												if (result != null && result.size() > 0) {
													LogUtilMsg.e("getGroupFriends----------", "请求新群友数量：" + result.size());
													DaoMaster.getInstance().getSession().getGroupFriendsDao()
															.saveGroupFriendsList(result);

													HistoryEntity entity = DaoMaster.getInstance().getSession()
															.getHistoryDao()
															.queryHistory(MessageParameters.NEW_GROUP, MessageParameters.Type.single);
													if (entity == null) {
														entity = new HistoryEntity(MessageParameters.NEW_GROUP, MessageParameters.Type.single
																.name());
													}
													// Only the first result sets the history text. For
													// is_valid "3" with an empty packet text, the part
													// of its content before the first comma is joined
													// with the cancel-join string; otherwise the whole
													// content is used.
													if (result.get(0).getIs_valid().equals("3")
															&& StringUtils.isEmpty(iq_group.getText())) {
														String[] content = result.get(0).getContent().split(",");
														entity.setText(content[0]
																+ ","
																+ ApplicationConfig.context
																		.getString(R.string.cancel_join_cargroup));
													}

													else {
														entity.setText(result.get(0).getContent());
													}
													entity.ssb = FaceProvider.toSpannableString(
															ApplicationConfig.context, entity.getText(),
															WindowUtils.dip2px(10));
													DaoMaster.getInstance().getSession().getHistoryDao()
															.saveHistory(entity);

													// Only event 146 raises the NEW_GROUP unread count
													// by one and notifies history and unread listeners;
													// for 145 the history row is saved without a count.
													if (eventID == 146) {
														Singlton.getInstance(UnReadMsg.class).putMsgCount(
																MessageParameters.NEW_GROUP,
																Singlton.getInstance(UnReadMsg.class)
																		.getCurTypeUnReadMsgCount4key(153,
																				MessageParameters.NEW_GROUP) + 1);
														WorkTask.notifyMessageHistoryListener(entity);
														Singlton.getInstance(UnReadMsg.class).fireEvent(153);
													}
												}
											}
										}
									});
						}

					}
					break;
				case 2452:// 更新群成员群名称等操作
					// The group's detail is cached in MessageContent.groupList on stateCode 4 with
					// a non-null result, whatever the code value.
					String gid = (String) args[0];
					GroupInterface friendsInterface = new GroupInterface(ApplicationConfig.context);
					friendsInterface.getGroupDetail(gid, new HttpResponseEntityCallBack<GroupEntity>() {

						@Override
						public void onResponse(int stateCode, int cmdCode, int code, String msg, GroupEntity result) {
							if (stateCode == 4) {
								if (result != null) {
									MessageContent.groupList.put(gid, result);
								}
							}
						}
					});
					break;

				case 2451:
					Notifications.getInstance().cancelNoti();
					// The conflict screen opens only when GoloService.isLoginApp is false and the
					// app is not in experience mode; the notification is cancelled in every case.
					if (!GoloService.isLoginApp && !ApplicationConfig.isEXPERIENCE()) {
						Intent intent_main = new Intent();
						intent_main.setClassName(ApplicationConfig.packageName,
								ApplicationConfig.getConflict_class_name());
						intent_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ApplicationConfig.context.startActivity(intent_main);
					}
					break;

				case 152:// 群提示
					ActivityIQ iq1 = (ActivityIQ) args[0];
					LogUtilMsg.e("CAR_GROUP_NOTI", iq1.getGid() + "-" + iq1.getText() + "-"
							+ System.currentTimeMillis());
					// Records the current time as the group's latest alert so group views can mark
					// new data.
					Singlton.getInstance(GroupNewDataLogic.class).putNewDataState4Alert(iq1.getGid(),
							System.currentTimeMillis());
					break;
				case 2456:// 播放语音

					// args[0] must be the text; it goes through the same queue and call rules as
					// little-helper messages.
					String text = (String) args[0];
					startSpeak(text);
					break;

				case 131073:// 跳转到驾驶车况
					// The flag makes vehicleLogicListener fetch the car status again once
					// VehicleLogic reports event 4, in addition to the request made now.
					isJumpDrivingFragment = true;
					getCarStatusData();
					break;
				}
			} else if (sender instanceof MapManager) {
				switch (eventID) {
				case 21:// 逆地理编码结果
					// Each dialog that is showing gets the address directly; otherwise the address
					// is cached in addr for the next dialog that is built.
					if (args != null && args.length > 0) {
						LocationResult locationResult = (LocationResult) args[0];

						if (aNotifyDialog != null && aNotifyDialog.isShowing()) {

							LogUtilMsg.e("REVERSE_GEOCODE_RESULT", locationResult.getAddress() + "-");
							aNotifyDialog.getRush_address().setText(locationResult.getAddress());
						} else {
							addr = locationResult.getAddress();
						}
						if (eNotifyDialog != null && eNotifyDialog.isShowing()) {

							LogUtilMsg.e("REVERSE_GEOCODE_RESULT", locationResult.getAddress() + "-");
							eNotifyDialog.getRush_address().setText(locationResult.getAddress());
						} else {
							addr = locationResult.getAddress();
						}

					}
					break;
				}
			}

		}
	};

	// 监听语音合成引擎状态
	private BroadcastReceiver EngineReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Values other than 0 are only stored; this class reads isEngine nowhere else.
			if (intent.getAction().equals("engine.voice.library")) {
				isEngine = intent.getIntExtra("result", 0);// 0表示 可用的语音合成 ,1。语音合成需要更新。,2.系统语言不匹配。 3.系统语言没有。
			}
		}
	};

	/**
	 * 监听是否在打电话
	 * 
	 **/
	private BroadcastReceiver PhoneReceiver = new BroadcastReceiver() {
		// The listener is registered through tm.listen on each phone-state broadcast. On idle it
		// clears isCalling and speaks one queued entry if the engine is free; on ringing it sets
		// isCalling. Off-hook changes nothing.
		PhoneStateListener listener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int callState, String incomingNumber) {
				super.onCallStateChanged(callState, incomingNumber);
				switch (callState) {
				case TelephonyManager.CALL_STATE_IDLE:// 手机没响铃也没通话
					isCalling = false;
					try {
						synchronized (little_help_voice_list) {
						lan = LanguageUtils.getLanguage();
						if (!("zh".equals(lan) || "zh_tw".equals(lan) || "en".equals(lan))) {// 系统语言不是中文和英文包括中文繁体
							if (speaker != null && !speaker.isSpeaking() && !isCalling
									&& little_help_voice_list.size() > 0) {
								speaker.allow(true);
								speaker.speak(little_help_voice_list.get(0));
								little_help_voice_list.remove(0);
							}
						} else {
							if ((mSpeechSynthesizer == null || !mSpeechSynthesizer.isSpeaking()) && !isCalling
									&& little_help_voice_list.size() > 0) {
								synthetizeInSilence(little_help_voice_list.get(0));
								little_help_voice_list.remove(0);
							}
						}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case TelephonyManager.CALL_STATE_RINGING:// 电话响铃
					isCalling = true;
					break;
				}
			}
		};

		@Override
		public void onReceive(Context context, Intent intent) {

			// An outgoing call sets isCalling directly; other broadcasts go through the
			// PhoneStateListener instead.
			if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {// 呼出
				isCalling = true;
			} else {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE); // 注册监听
			}
		}
	};

	@Override
	public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
	}

	@Override
	public void onCompleted(SpeechError error) {
		// Fires when the iFlytek engine finishes a text started with this as listener. It speaks
		// the next head with the engine chosen by the current language and removes it, so the
		// queue drains one entry per completion.
		synchronized (little_help_voice_list) {
		if (little_help_voice_list.size() != 0) {
			lan = LanguageUtils.getLanguage();
			if ("zh".equals(lan) || "zh_tw".equals(lan) || "en".equals(lan)) {// 系统语言是中文和英文包括中文繁体
				synthetizeInSilence(little_help_voice_list.get(0));
			} else {
				if (speaker != null) {
					speaker.allow(true);
					speaker.speak(little_help_voice_list.get(0));
				}
			}
			little_help_voice_list.remove(0);
		}
		}
	}

	@Override
	public void onSpeakBegin() {
	}

	@Override
	public void onSpeakPaused() {
	}

	@Override
	public void onSpeakProgress(int percent, int beginPos, int endPos) {
	}

	@Override
	public void onSpeakResumed() {
	}

	/**
	 * 显示事故刮蹭
	 */
	public void showAccidentCrashNotifyDialog(final ActivityIQ activityIQ) {

		// The dialog's content is set only when it is first built; a later crash alert while it
		// still exists just re-shows it and restarts the sound. The name falls back to the uid
		// when no roster or member entry is found.
		String sound_name = "dialogsound.mp3";
		String name = activityIQ.getUid();
		String head = null;
		if (aNotifyDialog == null) {
			aNotifyDialog = new AccidentCrashNotifyDialog(ApplicationConfig.context, R.style.Dialog_Fullscreen);
			aNotifyDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			aNotifyDialog.getRush_tips().setText(activityIQ.getText());

			if (addr != null) {
				aNotifyDialog.getRush_address().setText(addr);
			}

			aNotifyDialog.getRush_address().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!aNotifyDialog.getRush_address().getText()
							.equals(ApplicationConfig.context.getString(R.string.no_addr))) {
						double latitude = 0;
						double longitude = 0;
						// gps is not null here, because the crash dialog is only requested for
						// packets whose gps split into at least two parts.
						String[] gps_diag = activityIQ.getGps().split(",");
						try {
							latitude = Double.parseDouble(gps_diag[0]);
							longitude = Double.parseDouble(gps_diag[1]);
						} catch (NumberFormatException e2) {
							e2.printStackTrace();
						}

						Intent map = new Intent();
						map.setClassName(ApplicationConfig.packageName,
								ApplicationConfig.getLocationMain_class_name());
						// As in the reservation dialog, both values are divided by 100000, e.g.
						// 11312345 becomes 113.12345.
						LcLatlng lcLatlng = new LcLatlng(String.valueOf(latitude / 100000),
								String.valueOf(longitude / 100000));
						map.putExtra("point", lcLatlng);
						map.putExtra("type", "1");
						map.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ApplicationConfig.context.startActivity(map);
					}
				}

			});

			// A packet without a gid is treated as coming from a single contact and looks up the
			// roster; with a gid, the group member is queried instead.
			if (activityIQ.getGid() == null) {
				RosterEntity re = MessageContent.getRoster(activityIQ.getUid());
				if (re != null) {
					name = re.getNick_name();
					head = re.getFace_url();
					if (re.getSex() != null) {
						aNotifyDialog.getRush_sex().setBackgroundResource(
								"0".equals(re.getSex()) ? R.drawable.friends_female : R.drawable.friends_male);
					}
				}
			} else {
				ChatInterface chatInterface = new ChatInterface(ApplicationConfig.context);
				NewMemberEntity nme = chatInterface.queryMemberWithDelete(activityIQ.getGid(), activityIQ.getUid());
				if (nme != null) {
					name = nme.getName();
					head = nme.getFace();
					if (nme.getSex() != null) {
						aNotifyDialog.getRush_sex().setBackgroundResource(
								"0".equals(nme.getSex()) ? R.drawable.friends_female : R.drawable.friends_male);
					}
				}
			}
			aNotifyDialog.getRush_name().setText(name);

			// Without a face URL, single chats get the square default head and group chats get the
			// group background.
			if (head == null) {
				if (activityIQ.getGid() == null) {
					aNotifyDialog.getRush_head().setBackgroundResource(R.drawable.square_default_head);
				} else {
					aNotifyDialog.getRush_head().setBackgroundResource(R.drawable.group_face_bg);
				}
			} else {
				FinalBitmap fb = new FinalBitmap(ApplicationConfig.context);
				fb.display(aNotifyDialog.getRush_head(), head);
			}

			if (activityIQ.getDistance() != null) {
				aNotifyDialog.getRush_mileage().setText("(" + activityIQ.getDistance() + ")");
			}

			if (activityIQ.getCar() != null) {
				aNotifyDialog.getRush_carbrand().setText(activityIQ.getCar());
			}

			aNotifyDialog.getRush_cancel().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					aNotifyDialog.dismiss();
					mHandler.obtainMessage(DIALOG_TIMEUP, 1, 0).sendToTarget();
				}
			});

			MessageParameters.Type type;

			// The chat room opened by the main button is the uid for single chats or the gid for
			// group chats, with the matching type.
			if (activityIQ.getGid() == null) {
				type = MessageParameters.Type.single;
			} else {
				type = MessageParameters.Type.group;
			}
			String s;
			if (activityIQ.getGid() == null) {
				s = activityIQ.getUid();
			} else {
				s = activityIQ.getGid();
			}

			final ChatRoom room = new ChatRoom(s, name, type);
			aNotifyDialog.getRush_btn().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					aNotifyDialog.dismiss();
					mHandler.obtainMessage(DIALOG_TIMEUP, 1, 0).sendToTarget();
					Intent intent_main = new Intent();
					intent_main.putExtra("ChatRoom", room);
					intent_main.setClassName(ApplicationConfig.packageName,
							ApplicationConfig.getMessageMain_class_name());

					if (activityIQ.getGid() == null) {
						RosterEntity re = MessageContent.getRoster(activityIQ.getUid());
						if (re != null) {
							intent_main.putExtra("Roles", re.getRoster_roles());
							intent_main.putExtra("Conversation", "Conversation");
						}
					} else {

						GroupEntity nme = MessageContent.getGroup(activityIQ.getGid());
						// Groups of type 2 open with the car-group role; every other group, or a
						// group not found in MessageContent, opens with the plain group role.
						if (nme != null && nme.getType() == 2) {
							intent_main.putExtra("Roles", MessageContent.ROSTER_CAR_GROUP);
						} else {
							intent_main.putExtra("Roles", MessageContent.ROSTER_GROUP);
						}
					}
					intent_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ApplicationConfig.context.startActivity(intent_main);
				}
			});
		}

		// show() and the animation run only when the dialog is hidden; PlayMusic runs on every
		// call.
		if (!aNotifyDialog.isShowing()) {
			aNotifyDialog.show();
			aNotifyDialog.getRush_btn().startAnimation(rotateAnimation);
		}
		PlayMusic(sound_name);
	}

	public void PlayMusic(String sound_name) {
		// The task ticks every second after a one-second delay. From the 59th tick on it posts
		// DIALOG_TIMEUP, which cancels the timer. second is not reset here, so an alert repeated
		// before the close continues the count it started.
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {

				second++;
				if (second >= 59) {
					mHandler.obtainMessage(DIALOG_TIMEUP, 1, 0).sendToTarget();
				}
			}
		};
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(timerTask, 1000, 1000);
		try {
			if (mPlayer == null) {
				mPlayer = new MediaPlayer();
			}
			// reset() returns a reused player to its idle state so setDataSource can be called
			// again.
			mPlayer.reset();
			mPlayer.setLooping(true);
			AssetManager assetManager = ApplicationConfig.context.getAssets();

			// The sound must be an uncompressed asset for openFd to work. Any failure is caught
			// and printed, while the countdown timer keeps running.
			AssetFileDescriptor fileDescriptor = assetManager.openFd(sound_name);// 获取音频文件
			mPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
					fileDescriptor.getLength());
			fileDescriptor.close();

			mPlayer.prepare();
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (second > 0) {
						mPlayer.start();
					} else {
						mPlayer.release();
						mPlayer = null;
					}
				}
			});
			mPlayer.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 下载聊天记录
	 */
	public void downloadChatHistory(final String file_path, String url) {
		// Downloads to file_path with resume on and rename off. Progress is fired as event 2457,
		// success fires event 1 with the path and then parses on a pool thread, and failure resets
		// the state and fires event 2.
		handler = HttpMsgCenter.builder(ApplicationConfig.context).getHttpUtils()
				.download(url, file_path, true, false, new RequestCallBack<File>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Progress is a whole percent. Example: current 512 of total 2048 → 25.
				int progress = (int) (((float) current / total) * 100);
				LogUtilMsg.e("downloadChatHistory_onLoading", current + "-" + total + "-----" + progress);
				Singlton.getInstance(MessageEventCodeManager.class).fireEvent(2457, String.valueOf(progress));
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				LogUtilMsg.e("downloadChatHistory_onSuccess", responseInfo.toString());
				// 用于关闭dialog
				Singlton.getInstance(MessageEventCodeManager.class).fireEvent(1, file_path);
				LogUtilMsg.e("download_path", file_path + "-");
				ThreadPoolManager.getInstance(GoloMessageService.class.getName()).startTaskThread(new Runnable() {

					@Override
					public void run() {
						try {
							transmission_type = 3;
							BufferedReader in = new BufferedReader(new FileReader(file_path));
							String line;
							String str = "";
							// Lines are joined without separators, so the file must hold one JSON
							// array whose text does not depend on line breaks.
							while ((line = in.readLine()) != null) {
								str += line;
								LogUtilMsg.e("download_str", str + "-");
							}
							in.close();
							JSONArray jsonArray = new JSONArray(str);
							ChatMessage message;
							// Entries are handled from last to first.
							for (int i = jsonArray.length() - 1; i >= 0; i--) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								try {

									// Entries with key "a" are history rows: that room's messages
									// are cleared first, then a history row is saved from keys "a"
									// to "e". Other entries are messages keyed "0" to "10".
									if (jsonObject.has("a")) { // 更新历史记录
										DaoMaster.getInstance().getSession().getMessageDao()
												.clearMessageByRoom(jsonObject.getString("a"), jsonObject.getString("b"));
										HistoryEntity he = new HistoryEntity();
										he.setChatRoom(jsonObject.getString("a"));
										he.setChatType(jsonObject.getString("b"));
										he.setText(jsonObject.getString("c"));
										he.setUpdateTime(Long.parseLong(jsonObject.getString("d")));
										if (jsonObject.has("e")) {
											he.setDraft(jsonObject.getString("e"));
										}
										DaoMaster.getInstance().getSession().getHistoryDao().saveHistory(he);
									} else {
										message = new ChatMessage();
										// The room id is the other party: "2" when "0" is the
										// current user, otherwise "0".
										if (jsonObject.getString("0").equals(ApplicationConfig.getUserId())) {
											message.setRoomId(jsonObject.getString("2"));
										} else {
											message.setRoomId(jsonObject.getString("0"));
										}
										message.setRoomType(jsonObject.getString("1"));
										message.setSpeakerId(jsonObject.getString("2"));
										if (jsonObject.has("3")) {
											message.setStatus(jsonObject.getString("3"));
										} else {
											message.setStatus(ChatMessage.STATUS.done.name());// 默认成功
										}
										if (jsonObject.has("4")) {
											message.setFlag(jsonObject.getString("4"));
										} else {
											message.setFlag(ChatMessage.FLAG.read.name());// 默认已读
										}
										message.setTime(Long.parseLong(jsonObject.getString("5")));
										message.setContent(jsonObject.getString("6"));
										if (jsonObject.has("7")) {
											message.setExpansion(jsonObject.getString("7"));
										}
										if (jsonObject.has("8") && !StringUtils.isEmpty(jsonObject.getString("8"))) {
											message.setSubType(Integer.parseInt(jsonObject.getString("8")));
										}
										if (jsonObject.has("9")) {
											message.setMessageId(jsonObject.getString("9"));
										}
										// Little-helper messages go to their own table. Their item
										// id comes from "10" or, when that key is absent, from
										// item_id inside the content JSON.
										if (MessageParameters.LITTLE_HELP_MSG.equals(jsonObject.getString("0"))
												|| MessageParameters.LITTLE_HELP_MSG.equals(jsonObject.getString("2"))) {
											if (jsonObject.has("10")) {
												message.setItemId(jsonObject.getString("10"));
											} else {
												message.setItemId(new JSONObject(jsonObject.getString("6"))
														.getString("item_id"));
											}
											DaoMaster.getInstance().getSession().getLittleHelpDao().insert(message);
										} else {
											LogUtilMsg.e("insert", jsonObject.getString("0"));
											DaoMaster.getInstance().getSession().getMessageDao().insert(message);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// After the import the file is deleted, event 3 is fired, the transfer
							// state is cleared and history listeners are told to reload.
							File file = new File(file_path);
							if (file.isFile() && file.exists()) {
								file.delete();
							}
							Singlton.getInstance(MessageEventCodeManager.class).fireEvent(3);
							transmission_type = 0;
							handler = null;
							WorkTask.notifyMessageGetHistoryListener();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							transmission_type = 0;
							handler = null;
							Singlton.getInstance(MessageEventCodeManager.class).fireEvent(2);
						} catch (IOException e) {
							e.printStackTrace();
							transmission_type = 0;
							handler = null;
							Singlton.getInstance(MessageEventCodeManager.class).fireEvent(2);
						} catch (JSONException e) {
							e.printStackTrace();
							transmission_type = 0;
							handler = null;
							Singlton.getInstance(MessageEventCodeManager.class).fireEvent(2);
						}
					}
				});
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				handler = null;
				transmission_type = 0;
				LogUtilMsg.e("downloadChatHistory_onFailure", error.getMessage() + "-" + error.getExceptionCode());
				// 用于更新进度框及toast
				Singlton.getInstance(MessageEventCodeManager.class).fireEvent(2);
			}
		});
		// transmission_type is set to 1 after the download call returns.
		transmission_type = 1;
	}

	public void uploadChatHistory(ArrayList<String> userIds) {
		// The history is exported to a file first. It is deleted after a successful upload or when
		// the upload address cannot be had.
		final String file_path = DaoMaster.getInstance().getSession().getMessageDao().ouputChatHistory(userIds);
		// The upload address comes from the config lookup. The file is sent as the multipart
		// "file" part of a POST; success fires event 1, and failure fires event 2.
		new InterfaceDao().requetConfigUrl(InterfaceConfig.MSG_BACKUP_UPLOAD, new SearchCallBack() {

			@Override
			public void searchActionSuccess(String url) {
				RequestParams params = new RequestParams();
				params.addBodyParameter("file", new File(file_path));
				String reqUrl = HttpParamsUtils.getRequestUrl(1, url, null);
				LogUtilMsg.e("reqUrl", reqUrl);
				handler = HttpMsgCenter.builder(ApplicationConfig.context).getHttpUtils().send(
						ApplicationConfig.context, HttpRequest.HttpMethod.POST, reqUrl, params,
						new RequestCallBack<File>() {

							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onLoading(long total, long current, boolean isUploading) {
								LogUtilMsg.e("uploadChatHistory_onLoading", current + "-" + total);
								// Same percent calculation as the download. Example: 300 of 1200 →
								// 25.
								int progress = (int) (((float) current / total) * 100);
								Singlton.getInstance(MessageEventCodeManager.class).fireEvent(2457,
										String.valueOf(progress));
								super.onLoading(total, current, isUploading);
							}

							@Override
							public void onSuccess(ResponseInfo<File> responseInfo) {
								LogUtilMsg.e("uploadChatHistory_onSuccess", responseInfo.toString());

								// 用于关闭dialog
								Singlton.getInstance(MessageEventCodeManager.class).fireEvent(1);
								transmission_type = 0;
								handler = null;
								File file = new File(file_path);
								if (file.isFile() && file.exists()) {
									file.delete();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								error.printStackTrace();
								handler = null;
								transmission_type = 0;
								LogUtilMsg.e("uploadChatHistory_onFailure", error.getMessage() + "-"
										+ error.getExceptionCode());

								// 用于更新进度框及toast
								Singlton.getInstance(MessageEventCodeManager.class).fireEvent(2);
							}
						});
				// transmission_type is set to 2 after send() returns the handle.
				transmission_type = 2;
			}

			@Override
			public void searchActionFaile() {
				File file = new File(file_path);
				if (file.isFile() && file.exists()) {
					file.delete();
				}
				Singlton.getInstance(MessageEventCodeManager.class).fireEvent(2);
			}
		});
	}

	public void stopDownload() {
		// Upload and download share handler, so this cancels either one. Nothing changes when no
		// transfer is running.
		if (handler != null) {
			handler.cancel();
			handler = null;
			transmission_type = 0;
		}
	}

	public HttpHandler.State getTransMissionState() {
		// Returns null when no transfer is running.
		if (handler != null) {
			return handler.getState();
		} else {
			return null;
		}
	}

	/**
	 * 根据序列号前缀判断设备类型
	 */
	public static int getGoloType(String serial_no) {
		// Returns -1 for an empty serial. Otherwise the serial is parsed as a long, so it must be
		// all digits, and the prefixes are checked in order. Example: 966290000530 lies within
		// 501–560 and gives 3, 966290000600 gives 2, and a serial matching no prefix gives 3.
		int goloType = -1;
		if (!CommonUtils.isEmpty(serial_no)) {
			long sn = Long.parseLong(serial_no);
			if (serial_no.startsWith("96689")) {
				goloType = 4;
			} else if (serial_no.startsWith("96749")) {
				goloType = 1;
			} else if (serial_no.startsWith("97129") || serial_no.startsWith("97299")
					|| serial_no.startsWith("97319")) {
				goloType = 5;
			} else if (serial_no.startsWith("96629") && (sn < 966290000501L || sn > 966290000560L)) {
				goloType = 2;
			} else {
				goloType = 3;
			}
		}
		return goloType;
	}

	public void updateSpeechList(final VehicleLogic vehicleLogic) {
		// Only app id 122 queries speech settings, and only for cars with a serial that maps to
		// type 3, using the current language.
		if ("122".equals(ApplicationConfig.APP_ID)) {
			List<CarCord> carCordList = vehicleLogic.getcarCordList();
			for (CarCord carCord : carCordList) {
				if (!StringUtils.isEmpty(carCord.getSerial_no())
						&& getGoloType(carCord.getSerial_no()) == 3) {
					vehicleLogic.queryGoloSpeechInfo(carCord.getMine_car_id(), carCord.getSerial_no(),
							LanguageUtils.getLanguage());
				}
			}
		}
	}

	/**
	 * 获取车的状态
	 */
	public void getCarStatusData() {
		// Asks for the status of the current car only when vehicleLogic is set, the car list is
		// non-empty and a current car exists.
		if (vehicleLogic != null) {
			List<CarCord> carList = vehicleLogic.getcarCordList();
			if (carList != null && carList.size() > 0) {
				CarCord carCord = vehicleLogic.getCurrentCarCord();
				if (carCord != null) {
					getCarStatus(carCord);
				}
			}
		}
	}

	/**
	 * 请求网络数据，获取车辆实时状态
	 * 
	 * @param carCord
	 *            当前车辆信息
	 */
	public void getCarStatus(CarCord carCord) {
		String serial_no;

		if (carCord != null) {

			// Test builds use the configured test serial instead of the car's own.
			if (ApplicationConfig.isTest) {
				serial_no = ApplicationConfig.testSeriano;
			} else {
				serial_no = carCord.getSerial_no();
			}

			// The type comes from VehicleLogic.getGoloType, not from this class's getGoloType.
			int goloType = VehicleLogic.getGoloType(serial_no);

			if (goloType == 3 && !StringUtils.isEmpty(serial_no)) {
				TrackInterface trackInterface = new TrackInterface(this);
				trackInterface.getMycarMonitorStatusData(serial_no, true, null,
						new HttpResponseEntityCallBack<TrackStatusInfo>() {
							@Override
							public void onResponse(int stateCode, int cmdCode, int code, String msg,
									TrackStatusInfo trackStatusInfo) {

								if (stateCode == 4 && trackStatusInfo != null) {

									String carRpm = trackStatusInfo.getMonenginespeed();

									// Event 131074 fires only for type 3 when the reported engine
									// speed parses as a float greater than 0.
									if (!StringUtils.isEmpty(carRpm) && Float.valueOf(carRpm) > 0) {

										GoloLog.v("golomessageservice", "golomessageservice getCarStatus");

										Singlton.getInstance(MessageEventCodeManager.class).fireEvent(131074);
									}
								}
							}
						});
			}
		}
	}

	private EventListener vehicleLogicListener = new EventListener() {
		@Override
		public void onEvent(Event<?> event) {

			// Acts only on command 4 with status 1 and only while isJumpDrivingFragment is set.
			// The flag is cleared after the first such event, whether or not a car was found.
			if (event.getCmdCode() == 4 && event.getStatusCode() == 1) {

				if (isJumpDrivingFragment) {
					List<CarCord> carCords = (List<CarCord>) event.getResult();

					if (carCords != null && carCords.size() > 0) {
						if (vehicleLogic == null) {
							vehicleLogic = Singlton.getInstance(VehicleLogic.class);
						}

						if (vehicleLogic.getCurrentCarCord() != null) {
							CarCord carCord = vehicleLogic.getCurrentCarCord();
							getCarStatus(carCord);
						}
					}
					isJumpDrivingFragment = false;
				}
			}
		}
	};

	@Override
	public void conflict() {
		super.conflict();
		// The conflict is handled 2000 ms later through SHOW_CONFLICT.
		mHandler.sendEmptyMessageDelayed(SHOW_CONFLICT, 2000);
	}

	public class DownLoadServiceBinder extends Binder {
		/**
		 * Gives a bound client direct access to this running service instance.
		 */
		public GoloMessageService getService() {
			return GoloMessageService.this;
		}
	}

	public void exit() {
		// Caches and the login flag are cleared first. Then the dialog is dismissed, the
		// synthesizer destroyed, notification id 0 cancelled and all event listeners dropped.
		ApplicationConfig.isloginUser = false;
		MessageContent.rosterList.clear();
		MessageContent.groupList.clear();
		MessageContent.msg_data.clear();
		MessageContent.public_data.clear();
		Singlton.getInstance(VehicleLogic.class).setIsPullCarData(false);

		if (eNotifyDialog != null) {
			eNotifyDialog.dismiss();
		}

		if (mSpeechSynthesizer != null) {
			mSpeechSynthesizer.destroy();
			mSpeechSynthesizer = null;
		}

		NotificationManager nm = (NotificationManager) ApplicationConfig.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(0);

		GoloCacheManager.getEventListeners().clear();

		// The disconnect runs on a pool thread only when the network is reachable; unregistering,
		// cancelling the connection alarms and releasing the connection happen right away on the
		// calling thread.
		if (Utils.isNetworkAccessiable(ApplicationConfig.context)) {
			ThreadPoolManager.getInstance(GoloMessageService.class.getName()).startTaskThread(new Runnable() {
				@Override
				public void run() {
					XConnection.getInstance().disConnect();
				}
			});
		}
		XConnection.getInstance().UnregisterReceiver();

		if (XConnection.alarmManager != null) {
			XConnection.alarmManager.cancel(XConnection.pIntent);
			XConnection.alarmManager.cancel(XConnection.pIntTimeout);
		}

		XConnection.release();

		isLogin = false;
		MessageParameters.isNoticeOfflineRecEnd = false;
		isDEALINGMSG = false;
		ReceiveTask.isShowUnReadMsg = false;
		createCount = 0;
		HttpMsgCenter.release();
		ThreadPoolManager.release();
		MessageThreadPoolManager.release();

		// Pools and the HTTP centre are released before the database, and the database is released
		// only when a user id is set.
		if (!CommonUtils.isEmpty(ApplicationConfig.getUserId())) {
			DaoMaster.release();
		}
		SharePreferenceMsgUtils.release();
	}
}
