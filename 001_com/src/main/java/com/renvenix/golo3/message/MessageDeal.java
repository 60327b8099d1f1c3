/*
 * Turns incoming chat traffic into user-facing alerts and handles session teardown. Lane-track
 * shares, type 10 diagnosis requests, help broadcasts and track invitations become full-screen
 * system-alert dialogs, received voice clips are auto-played, sounds and notifications are raised,
 * and exit() logs the session out. Messages arrive through messageDealHandler, updateListListener,
 * eventListener and PhoneReceiver, all registered by the private constructor of the singleton.
 * Dialog messages wait in messageQueue, whose head is the one on screen; mHandler's DIALOG_TIMEUP
 * message does most of the dequeuing, dismissing and showing of the next head. PlayMusic gives
 * each dialog a one-second Timer that closes it at 59 ticks. Voice clips pass through voice_list
 * and voice_list_wait into one shared MediaPlayer.
 */
package com.renvenix.golo3.message;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.activity.LoginActivity;
import com.renvenix.golo3.activity.MessageMainFragment;
import com.renvenix.golo3.activity.WebViewBaseActivity;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.event.MessageDealHandlerCustom;
import com.renvenix.golo3.business.im.message.event.Notifications;
import com.renvenix.golo3.business.im.message.model.HistoryEntity;
import com.renvenix.golo3.business.im.message.model.NewMemberEntity;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.message.provider.MessageListenerProvider;
import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.im.message.task.WorkTask;
import com.renvenix.golo3.business.im.message.widget.EmergencyNotifyDialog;
import com.renvenix.golo3.business.im.message.widget.LaneTrackNotifyDialog;
import com.renvenix.golo3.business.im.message.widget.NotifyDialog;
import com.renvenix.golo3.business.im.mine.logic.CommonInfoManager;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.map.logic.EmergencyLogic;
import com.renvenix.golo3.business.push.EmergencyPushMsg;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.GoloCacheManager;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.InterfaceDao;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.RosterDao;
import com.renvenix.golo3.diag.DiagnoseUtils;
import com.renvenix.golo3.diag.SuggestedDialog;
import com.renvenix.golo3.http.HttpMsgCenter;
import com.renvenix.golo3.interfaces.car.connector.interfaces.SocketUDP;
import com.renvenix.golo3.interfaces.im.friends.model.RosterEntity;
import com.renvenix.golo3.interfaces.map.interfaces.EmergencyInterface;
import com.renvenix.golo3.interfaces.map.model.ReceiverEmergency;
import com.renvenix.golo3.map.activity.CarGroupShareTrackActivity;
import com.renvenix.golo3.map.activity.LocationSearchActivity;
import com.renvenix.golo3.map.activity.ShareTrackActivity;
import com.renvenix.golo3.map.fragment.CarGroupTrackFragment;
import com.renvenix.golo3.map.logic.mode.LcLatlng;
import com.renvenix.golo3.map.logic.mode.LocationResult;
import com.renvenix.golo3.map.manager.GoloMapListener;
import com.renvenix.golo3.map.manager.MapLocation;
import com.renvenix.golo3.message.logic.MessageChatLogic;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.message.view.RealIntercomActivity;
import com.renvenix.golo3.message.view.RedPackageShowActivity;
import com.renvenix.golo3.message.view.RushingToBoardActivity;
import com.renvenix.golo3.receiver.TimerZoneReceiver;
import com.renvenix.golo3.receiver.WIFIConnectionReceiver;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.FileTool;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.SharedPreference;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.renvenix.golo3.tools.UserFaceUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.EmergencyAcceptDialog;
import com.renvenix.oversea.golo3.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import message.business.MessageParameters;
import message.business.MessageParameters.Type;
import message.business.UnReadMsg;
import message.event.CarModeChangeListener;
import message.event.XmppEvent;
import message.event.lineTrackListener;
import message.model.ChatMessage;
import message.model.ChatRoom;
import message.model.LaneTrackInfo;
import message.service.GoloService;
import message.task.ReceiveTask;
import message.task.SendTask;
import message.task.SharePreferenceMsgUtils;
import message.tools.LogUtilMsg;
import message.tools.MessageThreadPoolManager;
import message.tools.MsgUtils;
import message.xmpp.XConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常状态处理
 *
 */
public class MessageDeal {

	/**
	 * Lazily created singleton. release(), which exit() calls, clears it, so the next
	 * getInstance() builds a fresh object that registers every listener and the receiver again.
	 */
	private static MessageDeal instance;
	private static final String tag = "NPS";
	/**
	 * Clips received while nobody is recording. autoVoice plays the head at once unless the player
	 * is busy, and playListener drains the rest. The list is static, so it outlives a released
	 * instance until stopVoice or destroySpeech clears it.
	 */
	private static ArrayList<ChatMessage> voice_list = new ArrayList<ChatMessage>();
	/**
	 * Clips that arrived while a recording was in progress. playListener and startWaitVoice play
	 * these before anything in voice_list.
	 */
	private static ArrayList<ChatMessage> voice_list_wait = new ArrayList<ChatMessage>();
	/**
	 * One player shared by auto-played voice, dialog alert sounds and the wait list, so each
	 * reset() cuts off whatever it was playing. It is released and nulled once both voice queues
	 * run dry.
	 */
	private MediaPlayer mPlayer;
	private NotifyDialog notifyDialog;
	/**
	 * Set by showLaneTrackNotifyDialog when the sender of a single-chat request is missing from
	 * the roster. The REFRESH_REMOTE_DIAG_DIALOG broadcast then retries the name lookup.
	 */
	public static Boolean isRefresh = false;
	private LaneTrackNotifyDialog lNotifyDialog; // 对话框
	private EmergencyAcceptDialog eAcceptDialog; // 对话框
	private EmergencyNotifyDialog eNotifyDialog;
	/**
	 * Countdown started by PlayMusic for the dialog on screen. It is cancelled on every
	 * DIALOG_TIMEUP and in exit().
	 */
	private Timer timer;
	private MapLocation mapLocation;
	private TelephonyManager manager;
	/**
	 * The invitetrack message whose reply was just sent. callback.sendSuccessfully reads it to
	 * open the track screen for that room.
	 */
	private ChatMessage inviteMessage;

	/**
	 * Filled by getphoner through reflection. It stays null until that succeeds.
	 */
	public static ITelephony iTelephony;
	/**
	 * True while voice is being auto-played for a chat message. Cleared by stopVoice, and by
	 * playListener when it finds both queues empty.
	 */
	private boolean isAutoVoiceNoti = false; // 自动播放语音的标识符
	/**
	 * Set while the phone rings or an outgoing call starts, and cleared when the call state
	 * returns to idle. startNoti stays silent while it is true.
	 */
	private boolean isCalling = false;
	/**
	 * Room whose type 2 messages are auto-played while MsgUtils.isAutoVoice accepts autoVoiceList.
	 * removeVoiceRoomId resets it to the empty string.
	 */
	private String autoVoiceRoomId = "";
	private EmergencyInterface emergencyInterface;

	public HttpUtils http = new HttpUtils();

	private static long rec_msg_current_time = 0;
	private static long rec_msg_last_time = 0;

	/**
	 * Seconds elapsed on the current dialog's timer. It is incremented on the Timer thread and
	 * reset to 0 by DIALOG_TIMEUP on the handler thread. PlayMusic's completion listener reads it
	 * to choose between restarting and releasing the player.
	 */
	private int second = 0;

	private String message_2;

	/**
	 * Message behind the latest lane-track or diagnosis dialog. Kept so the refresh broadcast can
	 * look its sender up again.
	 */
	private ChatMessage remoteMsg;

	/**
	 * Adds an activity class name to autoVoiceList, the list handed to MsgUtils.isAutoVoice before
	 * a type 2 message from autoVoiceRoomId is auto-played.
	 */
	public void addVoiceList(String className) {
		autoVoiceList.add(className);
	}

	public void removeVoiceList(String className) {
		autoVoiceList.remove(className);
	}

	/**
	 * Pair with removeVoiceRoomId, so that messages from this room stop being auto-played once
	 * that is no longer wanted.
	 */
	public void setVoiceRoomId(String voiceRoomId) {
		autoVoiceRoomId = voiceRoomId;
	}

	public void removeVoiceRoomId() {
		autoVoiceRoomId = "";
	}

	// 向UI传的各个标志
	private static final int DIALOG_TIMEUP = 257;
	private static final int DOWNLOAD_VOICE = 258;
	private static final int DIALOG_TIMEUP_RESET_REMOTE = 259;

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that first calls
	 * getInstance. Timer and HTTP callbacks post here, so the Timer thread never touches dialogs
	 * or messageQueue directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// The timer sends this just before DIALOG_TIMEUP at tick 59. Messages are handled in
			// order, so the head of messageQueue is still the expired request at this point. If
			// that head is type 10, its stored request state for this user and room is reset and a
			// refuse message with the remote_diagnose_refuse text is sent to the room.
			case DIALOG_TIMEUP_RESET_REMOTE:
				if (messageQueue.size() > 0
						&& messageQueue.get(0).getType() == 10) {
					SharePreferenceMsgUtils
							.getInstance()
							.putRemoterequestString(
									ApplicationConfig.getUserId()
											+ messageQueue.get(0).getRoomId(),
									"");// 拒绝远程
					SendMessageTask sendMessageTask = new SendMessageTask();
					try {
						sendMessageTask.sendDiagMessage(messageQueue.get(0)
								.getRoomId(), "refuse", GoloApplication.context
								.getResources().getString(
										R.string.remote_diagnose_refuse));
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			// arg1 picks the queue change: 1 drops the head (the dialog just closed or expired), 2
			// empties the queue, and 0 leaves the queue as it is so the current head is shown
			// again. Example: with queue [A(help), B(lanetrack)], arg1 1 removes A, closes both
			// dialogs and shows B in the lane-track dialog.
			case DIALOG_TIMEUP:
				if (msg.arg1 == 1) {
					if (messageQueue.size() > 0)
						messageQueue.remove(0);
				} else if (msg.arg1 == 2) {
					// 客户主动拒绝和消失的时候
					messageQueue.clear();
				}

				LogUtilMsg.e("DIALOG_TIMEUP", messageQueue.size() + "-");
				// Stops the countdown of the dialog being closed; the next dialog's PlayMusic call
				// starts a new Timer.
				if (timer != null)
					timer.cancel();

				// Both dialog fields are nulled so the show methods build fresh dialogs, with new
				// text and click handlers, for the next head. A non-null field is what keeps new
				// messages from popping up straight away.
				if (lNotifyDialog != null) {
					LogUtilMsg.e("DIALOG_TIMEUP", "lNotifyDialog == null");
					lNotifyDialog.dismiss();
					lNotifyDialog = null;
				}

				if (eNotifyDialog != null) {
					LogUtilMsg.e("DIALOG_TIMEUP", "eNotifyDialog == null");
					eNotifyDialog.dismiss();
					eNotifyDialog = null;
				}
				// 不管什么情况置为零
				second = 0;
				// second was reset just above, so PlayMusic's completion listener releases the
				// player instead of restarting it. Stopping here silences the alert of the closed
				// dialog.
				if (mPlayer != null) {
					mPlayer.stop();
				}

				// The next head's content picks its dialog. Type 10 or lanetrack content gets the
				// lane-track dialog, and help or invitetrack content gets the emergency dialog.
				// Any other head stays queued with no dialog. When the queue is empty, clips held
				// back during recording get their turn.
				if (messageQueue.size() > 0) {
					if (messageQueue.get(0).getType() == 10
							|| messageQueue.get(0).getContentJsonObject()
							.has("lanetrack")) {
						showLaneTrackNotifyDialog(messageQueue.get(0), 0);
					} else if (messageQueue.get(0).getContentJsonObject().has("help")
							|| messageQueue.get(0).getContentJsonObject().has("invitetrack")) {
						showEmergencyNotifyDialog(messageQueue.get(0));
					}
				} else {
					startWaitVoice();
				}
				break;

			case DOWNLOAD_VOICE:
				// Sent for help messages that carry a voice clip. The clip must be on disk before
				// the dialog opens, because showEmergencyNotifyDialog plays it from
				// message.getPath().
				final ChatMessage message = (ChatMessage) msg.obj;
				File voice;

				try {
					// Each download gets a new file named by a random UUID under the room, so
					// repeated help messages never share a file.
					voice = FileTool.getInstance().createVoiceFile(
							UUID.randomUUID().toString(), message.getRoomId());

					try {
						LogUtilMsg
								.e("TYPE_VOICE",
										message.getContentJsonObject()
										.getJSONObject("help")
										.getJSONObject("extends")
										.getJSONArray("voice").getJSONObject(0)
										.getString("url"));
						// Only the first entry of help.extends.voice is downloaded. The message is
						// queued only on success; on failure it is just logged and dropped, so no
						// dialog appears for it.
						HttpMsgCenter
								.builder(ApplicationConfig.context)
								.getHttpUtils()
								.download(
										message.getContentJsonObject()
										.getJSONObject("help")
										.getJSONObject("extends")
										.getJSONArray("voice")
										.getJSONObject(0)
										.getString("url"),
										voice.getAbsolutePath(), true, false,
										new RequestCallBack<File>() {

											@Override
											public void onSuccess(
													ResponseInfo<File> responseInfo) {
												message.setPath(voice
														.getAbsolutePath());
												// Queued only after the path is set, so the dialog
												// never plays a help message whose clip is missing.
												messageQueue.add(message);
												if (lNotifyDialog == null
														&& eNotifyDialog == null) {
													LogUtilMsg
													.e("eNotifyDialog == null",
													"eNotifyDialog == null");
													showEmergencyNotifyDialog(message);
												}
												LogUtilMsg.e("onSuccess",
														"onSuccess");
											}

											@Override
											public void onFailure(
													HttpException error,
													String msg) {
												LogUtilMsg.e("onFailure",
														"onFailure");
											}
										});
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				break;
			}

		}
	};
	/**
	 * Pending dialog messages. Index 0 is the one on screen. New messages are appended, except
	 * type 10 requests, which may jump to the front.
	 */
	private List<ChatMessage> messageQueue;
	/**
	 * Activity class names passed to MsgUtils.isAutoVoice; seeded in the constructor and cleared
	 * by destroySpeech.
	 */
	private List<String> autoVoiceList;

	/**
	 * Field initializers, including rotateAnimation further down, run before this body, so the
	 * animation already exists here. That initializer needs GoloApplication.context set before the
	 * first getInstance(). The body registers the chat-message handler, the property listener for
	 * event codes 151 and 131074, the cache event listener, and one receiver for four broadcast
	 * actions.
	 */
	private MessageDeal() {
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		MessageListenerProvider.addMessageHandlers(messageDealHandler);
		Singlton.getInstance(MessageEventCodeManager.class).addListener(
				updateListListener, new int[] { 151, 131074 });
		messageQueue = new ArrayList<ChatMessage>();

		IntentFilter intentFilter_phone = new IntentFilter();
		intentFilter_phone
				.addAction("remote_refuse_stop_dismiss_dialog");
		autoVoiceList = new ArrayList<String>();
		autoVoiceList
				.add("com.renvenix.golo3.message.view.RealIntercomActivity");

		GoloCacheManager.addEventListener(eventListener);
		intentFilter_phone.addAction("android.intent.action.PHONE_STATE");
		intentFilter_phone.addAction("android.intent.action.NEW_OUTGOING_CALL"); // 去电广播
		intentFilter_phone
				.addAction("android.intent.action.REFRESH_REMOTE_DIAG_DIALOG");
		// destroySpeech unregisters this receiver and catches the IllegalArgumentException raised
		// when it is already gone.
		ApplicationConfig.context.registerReceiver(PhoneReceiver,
				intentFilter_phone);
	}

	/**
	 * Synchronized so two threads cannot both build an instance and register listeners twice.
	 */
	public static synchronized MessageDeal getInstance() {
		if (instance == null) {
			instance = new MessageDeal();
		}
		return instance;
	}

	/**
	 * Only drops the reference. Listeners and the receiver stay registered unless clearlisteners
	 * or destroySpeech ran first, as exit() arranges.
	 */
	public static void release() {
		synchronized (MessageDeal.class) {
			instance = null;
		}
	}

	/**
	 * 清除对象里的各种监听。
	 */
	public void clearlisteners() {
		// Undoes the constructor's registrations except the broadcast receiver, which only
		// destroySpeech unregisters.
		MessageListenerProvider.removeMessageHandlers(messageDealHandler);
		Singlton.getInstance(MessageEventCodeManager.class).removeListener(
				updateListListener);
		GoloCacheManager.removeEventListener(eventListener);
	}

	/**
	 * 是否正在播放语音
	 */
	public boolean isPlaying() {
		// False when no player exists, which is also the state after playListener has released it.
		if (mPlayer != null) {
			return mPlayer.isPlaying();
		} else {
			return false;
		}
	}

	/**
	 * 停止播放语音
	 */
	public void stopVoice() {
		// The queues are emptied before stopping so nothing is waiting to be picked up. stop()
		// does not fire the completion listener, so the player is kept for reuse rather than
		// released.
		voice_list_wait.clear();
		voice_list.clear();
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.stop();
		}
		isAutoVoiceNoti = false;
	}

	/**
	 * Plays only the head of voice_list_wait; playListener plays the rest as each clip ends. It is
	 * called once the dialog queue empties, because dialog sounds share mPlayer. The head is
	 * removed even if preparing it threw, so a bad file is skipped rather than retried.
	 */
	public void startWaitVoice() {
		if (voice_list_wait.size() > 0) {
			try {
				if (mPlayer == null) {
					mPlayer = new MediaPlayer();
				}
				mPlayer.reset();
				mPlayer.setDataSource(voice_list_wait.get(0).getPath());
				mPlayer.setOnCompletionListener(playListener);
				mPlayer.prepare();
				mPlayer.start();
				// Marks the clip as played and saves it. Line-track listeners are then told audio
				// started, and for group rooms car-mode listeners learn which member is speaking.
				voice_list_wait.get(0).setHasPlayed(true);
				DaoMaster.getInstance().getSession().getMessageDao()
				.updateDB(voice_list_wait.get(0));
				notifyLineTrackListener(true);
				if (voice_list_wait.get(0).getRoomType()
						.equals(Type.group.name())) {
					notifyCarModeListener(true, voice_list_wait.get(0)
							.getSpeakerId());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			voice_list_wait.remove(0);
		}
	}

	/**
	 * 自动播放语音
	 *
	 */
	private void autoVoice(ChatMessage auto_message) {
		// While any recording flag is set, the clip goes to voice_list_wait so it does not play
		// over the recording.
		if (!ShareTrackActivity.isRecording && !RealIntercomActivity.isRecording
				&& !MessageChatLogic.isRecording) {
			// 当没有人说话的时候才播放
			voice_list.add(auto_message);
			try {
				if (mPlayer == null) {
					mPlayer = new MediaPlayer();
				}
				// If a clip is already playing, the new one stays in voice_list and playListener
				// plays it when the current one ends. Example: clips A then B arrive. A starts and
				// is removed, B waits, and A's completion starts B.
				if (mPlayer.isPlaying()) {
					// 如果正在播放则直接返回
					return;
				}
				mPlayer.reset();
				mPlayer.setDataSource(voice_list.get(0).getPath());
				mPlayer.setOnCompletionListener(playListener);
				mPlayer.prepare();
				mPlayer.start();
				voice_list.get(0).setHasPlayed(true);
				DaoMaster.getInstance().getSession().getMessageDao()
				.updateDB(voice_list.get(0));
				notifyLineTrackListener(true);
				if (auto_message.getRoomType().equals(Type.group.name())) {
					notifyCarModeListener(true,
							voice_list.get(0).getSpeakerId());
				}

			} catch (IOException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			// The head is removed whether playback started or threw, so a failed clip is not
			// played again.
			voice_list.remove(0);
		} else {
			voice_list_wait.add(auto_message);
		}

	}

	// 录音播放完成监听
	private MediaPlayer.OnCompletionListener playListener = new MediaPlayer.OnCompletionListener() {

		// Chains playback. Wait-list clips go first, then voice_list. When both are empty,
		// listeners are told speech stopped (speaker id null), and the player is released and
		// nulled so the next clip creates a new one.
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			
			if (voice_list_wait.size() != 0) {
				// 先播放 等播放的语音
				try {
					mPlayer.reset();
					mPlayer.setDataSource(voice_list_wait.get(0).getPath());
					mPlayer.setOnCompletionListener(playListener);
					mPlayer.prepare();
					mPlayer.start();
					voice_list_wait.get(0).setHasPlayed(true);
					DaoMaster.getInstance().getSession().getMessageDao()
					.updateDB(voice_list_wait.get(0));
					notifyLineTrackListener(true);
					if (voice_list_wait.get(0).getRoomType()
							.equals(Type.group.name())) {
						notifyCarModeListener(true, voice_list_wait.get(0)
								.getSpeakerId());
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				voice_list_wait.remove(0);

			} else if (voice_list.size() != 0) {
				// 正常自动播放语音
				try {
					mPlayer.reset();
					mPlayer.setDataSource(voice_list.get(0).getPath());
					mPlayer.setOnCompletionListener(playListener);
					mPlayer.prepare();
					mPlayer.start();
					voice_list.get(0).setHasPlayed(true);
					DaoMaster.getInstance().getSession().getMessageDao()
					.updateDB(voice_list.get(0));
					notifyLineTrackListener(true);
					if (voice_list.get(0).getRoomType()
							.equals(Type.group.name())) {
						notifyCarModeListener(true,
								voice_list.get(0).getSpeakerId());
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
				voice_list.remove(0);
			} else {
				notifyLineTrackListener(false);
				notifyCarModeListener(false, null);
				mediaPlayer.release();
				mPlayer = null;
				isAutoVoiceNoti = false;
			}
		}
	};

	/**
	 * Forwards to every car-mode listener from MessageListenerProvider: true with the speaker id
	 * when a group clip starts, false with null when playback ends.
	 */
	public void notifyCarModeListener(boolean flag, String speakerId) {
		ArrayList<CarModeChangeListener> listeners = MessageListenerProvider
				.getCarModeListener();
		for (CarModeChangeListener listener : listeners) {
			listener.onMemberSpeakering(flag, speakerId);
		}
	}

	/**
	 * Tells every line-track listener whether a clip is playing, so each can start or stop its
	 * animation.
	 */
	public void notifyLineTrackListener(boolean flag) {
		ArrayList<lineTrackListener> listeners = MessageListenerProvider
				.getLineTrackListener();
		for (lineTrackListener listener : listeners) {
			listener.onAnimationChange(flag);
		}
	}

	// 区别车况和普通消息
	public MessageDealHandlerCustom messageDealHandler = new MessageDealHandlerCustom(
			Looper.myLooper()) {

		// Only messages whose direction is not 1 are handled. The type decides whether to queue a
		// dialog, auto-play voice, store lane-share members or raise a diagnosis request. A dialog
		// opens at once only when neither lNotifyDialog nor eNotifyDialog exists. Otherwise the
		// message waits in messageQueue until DIALOG_TIMEUP reaches it.
		@Override
		public void onMessageAdd(ChatMessage message, int message_direction) {
			if (message == null) {
				return;
			}
			if (message_direction != 1) {
				LogUtilMsg.e("DealMessage", message.getContentJsonObject()
						.toString() + "-");
				switch (message.getType()) {
				case 1:
					// A lane-track share is queued only when its share status is "1", no diagnosis
					// is running and the user's sharePoint setting is "1".
					if (message.getContentJsonObject().has("lanetrack")
							&& "1".equals(message.getLanetrackShareStatus())
							&& !MessageParameters.isDiaging) {
						if (Singlton.getInstance(CommonInfoManager.class)
								.getsharePoint().equals("1")) {
							messageQueue.add(message);
							if (lNotifyDialog == null && eNotifyDialog == null) {
								showLaneTrackNotifyDialog(message, 0);
							}
						}
					}
					// 小助手的xmpp消息
					if (MessageParameters.LITTLE_HELP_MSG.equals(message
							.getRoomId())) {
						// For LITTLE_HELP_MSG, sharetrack content leaves the whole type 1 case,
						// which also skips the invitetrack check below. Item ids 25 and 45 show a
						// plain notify dialog that is not queued.
						if (message.getContentJsonObject().has("sharetrack"))
							break;
						switch (Integer.parseInt(message.getItemId())) {
						case 25:
							showNotifyDialog(message);
							break;

						case 45:
							showNotifyDialog(message);
							break;

						default:
							break;
						}
					}

					if (message.getContentJsonObject().has("invitetrack")) {
						messageQueue.add(message);
						if (lNotifyDialog == null && eNotifyDialog == null) {
							showEmergencyNotifyDialog(message);
						}
					}

					if (message.getContentJsonObject().has("help")) {
					}
					break;
				case 2:
					if (GoloService.isLogin) {
						// 前台
						if (MsgUtils.isTrackModeFrontStage(GoloApplication.context)) {
							if (message.getRoomId().equals(ShareTrackActivity.mroomid)
									|| message.getRoomId().equals(
											CarGroupShareTrackActivity.carGroupId)) {
								// The four checks below are independent, so a message that meets
								// two of them is handed to autoVoice twice.
								isAutoVoiceNoti = true;
								autoVoice(message);
							}

						}
						if (CarGroupTrackFragment.isVisable) {
							if (message.getRoomId()
									.equals(CarGroupTrackFragment.carGroupId)) {
								isAutoVoiceNoti = true;
								autoVoice(message);
							}
						}
						if (MsgUtils.isAutoVoice(autoVoiceList,
								GoloApplication.context)) {
							// 根据autoVoiceRoomId来判断是否处于该对讲界面
							// 可用于对方进来直接听语音
							if (message.getRoomId().equals(autoVoiceRoomId)) {
								isAutoVoiceNoti = true;
								autoVoice(message);
							}
						}
						if (DiagnoseUtils.isRemoteTalk) {
							isAutoVoiceNoti = true;
							autoVoice(message);
						}
					}
					break;
				case 8:
					switch (message.getSubType()) {
					case 2:
						try {
							// laneshareinfo is a JSON array string. Each entry's member and
							// sharestatus are saved per room with the message time, and the room
							// type selects single or group storage.
							if (message.getContentJsonObject().has("laneshareinfo")) {
								Type type;
								if (message.getRoomType().equals(
										Type.single.name())) {
									type = Type.single;
								} else {
									type = Type.group;
								}
								String groupid = message.getRoomId();
								String array = message.getLaneShareInfo();
								JSONArray textArray = new JSONArray(array);
								for (int i = 0; i < textArray.length(); i++) {
									SharePreferenceMsgUtils.getInstance()
									.saveinviteLaneTrackUser(
											textArray.getJSONObject(i),
											groupid);
									SharePreferenceMsgUtils
									.getInstance()
									.saveLaneTrackUsersIDbyRoomId(
											groupid,
											textArray
											.getJSONObject(i)
											.getString(
													"member"),
											textArray
											.getJSONObject(i)
											.getString(
													"sharestatus"),
											message.getTime(),
											type);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
					}
					break;

				case 10:
					// Type 10 requests whose text contains askfor or equals invite; they are
					// ignored while a diagnosis is already running.
					if (message.getContentText().contains("askfor")
							|| message.getContentText().equals("invite")) {
						if (MessageParameters.isDiaging)
							break;
						if (messageQueue.size() > 0) {
							// If another type 10 request is at the head, the new one waits behind
							// it. Otherwise it jumps to the front, and if a dialog is open,
							// DIALOG_TIMEUP with arg1 0 closes that dialog without dequeuing and
							// shows this request. Example: help message H is at the head and on
							// screen when request R arrives. The queue becomes [R, H] and R's
							// dialog replaces H's.
							if (messageQueue.get(0).getType() == 10) { // 针对两个人同时远程的情况
								messageQueue.add(message);
								if (lNotifyDialog == null
										&& eNotifyDialog == null) {
									showLaneTrackNotifyDialog(message, 0);
								}
							} else {
								messageQueue.add(0, message);
								if (lNotifyDialog == null
										&& eNotifyDialog == null) {
									showLaneTrackNotifyDialog(message, 0);
								} else {
									mHandler.obtainMessage(DIALOG_TIMEUP, 0, 0)
									.sendToTarget();
								}
							}
						} else {
							// Empty queue: the stored request state for this user and room is
							// reset only when the dialog actually opens.
							messageQueue.add(0, message);
							if (lNotifyDialog == null && eNotifyDialog == null) {
								showLaneTrackNotifyDialog(message, 0);
								// 当一个新的远恒对话框弹出来的时候才把新的状态置为异常
								SharePreferenceMsgUtils.getInstance()
								.putRemoterequestString(
										ApplicationConfig.getUserId()
												+ message.getRoomId(), "");
							}
						}
					}

					break;
				default:
					break;
				}
			}
		}

		@Override
		public void onMessageUpdate(ChatMessage message) {

		}

		@Override
		public void onMessageHistoryUpdate(HistoryEntity he, int isShow) {

		}

		@Override
		public void onHistoryListRefresh(int isGetHistory) {

		}

	};

	/**
	 * Number placed in the text of showNotification.
	 */
	private String inNumber = null;

	private BroadcastReceiver PhoneReceiver = new BroadcastReceiver() {

		PhoneStateListener listener = new PhoneStateListener() {

			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				super.onCallStateChanged(state, incomingNumber);
				switch (state) {

				// Only ringing and idle change isCalling. The off-hook state leaves it unchanged,
				// so an answered incoming call keeps it true until the call goes idle.
				case TelephonyManager.CALL_STATE_RINGING:
					isCalling = true;
					break;

				case TelephonyManager.CALL_STATE_IDLE:
					isCalling = false;
					break;
				}
			}
		};

		@Override
		public void onReceive(Context context, Intent intent) {

			System.out.println("action" + intent.getAction());

			// Closes the lane-track or diagnosis dialog and empties the whole queue (arg1 2), but
			// only while that dialog is on screen.
			if (intent
					.getAction()
					.equals("remote_refuse_stop_dismiss_dialog")) {
				if (lNotifyDialog != null && lNotifyDialog.isShowing()) {
					mHandler.obtainMessage(DIALOG_TIMEUP, 2, 0).sendToTarget();
				}

			}

			// An outgoing call sets isCalling directly. Every other action, including the custom
			// ones, registers the call-state listener for LISTEN_CALL_STATE.
			if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
				isCalling = true;
			} else {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
			}

			// Acts only after isRefresh was set because the sender was not in the roster. For
			// single rooms, the name label is updated once the roster entry is found.
			if (intent.getAction()
					.equals("android.intent.action.REFRESH_REMOTE_DIAG_DIALOG")) {
				if (isRefresh && lNotifyDialog != null
						&& lNotifyDialog.isShowing()) {
					if (remoteMsg.getRoomType()
							.equals(Type.single.name())) {
						RosterEntity re = MessageContent.getRoster(remoteMsg
								.getRoomId());
						if (re != null) {
							lNotifyDialog.getName().setText(
									re.getNick_name());
						}
					}
				}
			}

		}
	};

	/**
	 * Reacts to XMPP connection events. start_noti lights the LED, may ring, and refreshes unread
	 * counts. conflict and pwd_error log out through exit() and open RushingToBoardActivity when
	 * the app is in front. service_stop restarts GoloMessageService.
	 */
	private com.renvenix.golo3.tools.EventListener eventListener = new com.renvenix.golo3.tools.EventListener(
			Looper.myLooper()) {

		@Override
		public void onReceiveEvent(com.renvenix.golo3.tools.Event event) {
			if (event instanceof XmppEvent) {
				GoloLog.v("MessageDeal",
						"MessageDeal555:" + ((XmppEvent) event).getCode());
				switch (((XmppEvent) event).getCode()) {
				case start_noti:
					Notifications.getInstance().showLight();
					ChatMessage message = ((XmppEvent) event).getMessage();
					// WorkTask.getIsNoti decides whether to alert; event 153 and the history
					// refresh fire either way.
					if (new WorkTask().getIsNoti()) {
						startNoti(message);
					}

					Singlton.getInstance(UnReadMsg.class).fireEvent(153);
					WorkTask.notifyMessageHistoryListener();
					break;
				case conflict:
					LogUtilMsg.e("conflict", "conflict");
					try {
						// exit() runs first and releases this singleton. The activity is then
						// started from the application context with NEW_TASK, since no activity
						// context is held.
						exit();
						if (Notifications.getInstance().isFrontStage()) {
							Intent intent = new Intent(GoloApplication.context,
									RushingToBoardActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							GoloApplication.context.startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case service_stop:
					try {
						Intent Intent = new Intent(GoloApplication.context,
								GoloMessageService.class);
						GoloApplication.context.startService(Intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case pwd_error:
					LogUtilMsg.e("pwd_error", "pwd_error");
					exit();
					if (Notifications.getInstance().isFrontStage()) {
						Intent intent_pwd = new Intent(
								GoloApplication.context,
								RushingToBoardActivity.class);
						intent_pwd.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						GoloApplication.context.startActivity(intent_pwd);
					}

					break;

				default:
					break;
				}
			}
		}
	};

	/**
	 * Stays silent during a call. In the background a system notification is posted. In the
	 * foreground only sound and vibration play: tracknoti for lanetrack or type 10 askfor content,
	 * notificationsound otherwise, with newmail for LITTLE_HELP_MSG overriding both.
	 */
	private void startNoti(ChatMessage cm) {
		if (isCalling) {
			// 当处于电话状态的时候不提示
			return;
		}
		if (!Notifications.getInstance().isFrontStage()) {
			Notifications.getInstance().showNotify(cm);
		} else {
			int resId;
			if (cm.getContentJsonObject() != null) {
				if (cm.getContentJsonObject().has("lanetrack")
						|| (cm.getType() == 10 && cm.getContent().contains(
								"askfor"))) {
					resId = R.raw.tracknoti;
				} else {
					resId = R.raw.notificationsound;
				}
			} else {
				resId = R.raw.notificationsound;
			}
			CommonInfoManager commonInfoManager = new CommonInfoManager();
			if (commonInfoManager != null) {
				if (MessageParameters.LITTLE_HELP_MSG.equals(cm.getRoomId())) {
					resId = R.raw.newmail;
				}
				LogUtilMsg.e("SoundAndVibrate", "SoundAndVibrate");
				Notifications.getInstance().SoundAndVibrate(resId);
			}
		}
	}

	/**
	 * divideMessage splits text longer than one SMS into parts that are sent one by one. With null
	 * sent and delivery intents, no result comes back.
	 */
	public void sendSMS(String phonenumber, String msg) {
		SmsManager manager = SmsManager.getDefault();
		ArrayList<String> texts = manager.divideMessage(msg);
		for (String text : texts) {
			manager.sendTextMessage(phonenumber, null, text, null, null);
		}
	}

	/**
	 * Posts notification id 0 with a blue light; exit() cancels the same id.
	 */
	private void showNotification() {
		NotificationManager notificationManager = (NotificationManager) GoloApplication.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.golo_launch,
				"golo", System.currentTimeMillis());
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.ledARGB = Color.BLUE;
		String contentTitle = GoloApplication.context
				.getString(R.string.golo_remind_call);
		String contentText = inNumber
				+ GoloApplication.context
				.getString(R.string.golo_remind_call_unmber);
		notification.setLatestEventInfo(GoloApplication.context, contentTitle,
				contentText, null);
		notificationManager.notify(0, notification);
	}

	/**
	 * Calls TelephonyManager's non-public getITelephony through reflection and stores the result
	 * in the static iTelephony. Any failure is only printed, and iTelephony keeps its previous
	 * value.
	 */
	public void getphoner() {
		manager = (TelephonyManager) GoloApplication.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		Class<TelephonyManager> c = TelephonyManager.class;
		Method getITelephonyMethod;
		try {
			getITelephonyMethod = c.getDeclaredMethod("getITelephony",
					(Class[]) null);
			getITelephonyMethod.setAccessible(true);
			iTelephony = (ITelephony) getITelephonyMethod.invoke(manager,
					(Object[]) null);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Destroys the speech synthesizer and unregisters the receiver and handlers. It then empties
	 * every voice and dialog queue and closes open dialogs. Because messageQueue is already empty,
	 * the DIALOG_TIMEUP posts below remove nothing and fall through to startWaitVoice, which finds
	 * nothing to play.
	 */
	public void destroySpeech() {
		if (GoloMessageService.mSpeechSynthesizer != null)
			GoloMessageService.mSpeechSynthesizer.destroy();
		GoloMessageService.mSpeechSynthesizer = null;
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, so calling this twice only prints the trace.
			GoloApplication.context.unregisterReceiver(PhoneReceiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		MessageListenerProvider.removeMessageHandlers(messageDealHandler);
		Singlton.getInstance(MessageEventCodeManager.class).removeListener(
				updateListListener);
		voice_list.clear();
		voice_list_wait.clear();
		autoVoiceList.clear();
		// Cleared while holding the list's own monitor, so code synchronized on it never sees a
		// half-cleared list.
		synchronized (GoloMessageService.little_help_voice_list) { GoloMessageService.little_help_voice_list.clear(); }
		messageQueue.clear();

		if (lNotifyDialog != null && lNotifyDialog.isShowing()) {
			lNotifyDialog.dismiss();
			mHandler.obtainMessage(DIALOG_TIMEUP, 1, 0).sendToTarget();
		}

		if (eNotifyDialog != null && eNotifyDialog.isShowing()) {
			eNotifyDialog.dismiss();
			mHandler.obtainMessage(DIALOG_TIMEUP, 1, 0).sendToTarget();
		}

		if (eAcceptDialog != null && eAcceptDialog.isShowing()) {
			eAcceptDialog.dismiss();
		}
	}

	/**
	 * Builds the dialog once and keeps it, setting the text only then, so a later call while the
	 * instance is still held shows the first text. A dialog already showing is left alone. OK
	 * wipes the token and all singletons, sends the goloLogin broadcast for APP_ID 1423, 1424 or
	 * 141, and opens LoginActivity with clearAll.
	 */
	public void showNotifyDialog(String msg) {
		if (notifyDialog == null) {
			notifyDialog = new NotifyDialog(GoloApplication.context);
			// 这句话就是设置dialog为系统dialog
			notifyDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			notifyDialog.getMessage().setText(msg);
			notifyDialog.getOkButton().setOnClickListener(
					new OnClickListener() {
						public void onClick(View view) {

							Singlton.getInstance(UserInfoManager.class)
							.cleanToken();
							Singlton.removeAll();
							if (ApplicationConfig.APP_ID.equals("1423")
									|| ApplicationConfig.APP_ID
											.equals("1424")||"141".equals(ApplicationConfig.APP_ID)) {
								GoloApplication.context
								.sendBroadcast(new Intent(
										"android.intent.action.goloLogin"));
							}
							notifyDialog.dismiss();
							Intent intent_login = new Intent(
									GoloApplication.context,
									LoginActivity.class);
							intent_login.putExtra("clearAll", true); // 如果token过期，先清除数据
							intent_login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							GoloApplication.context.startActivity(intent_login);
						}
					});
		} else {
			if (notifyDialog.isShowing()) {
				return;
			}
		}
		notifyDialog.show();
	}

	/**
	 * The field is nulled only when the dialog was showing, so the next showNotifyDialog(String)
	 * builds one with new text.
	 */
	public void dismissNotifyDialog() {
		if (notifyDialog != null && notifyDialog.isShowing()) {
			notifyDialog.dismiss();
			notifyDialog = null;
		}
	}

	/**
	 * Logs out in memory. It clears contact and message caches, stops vehicle data and the
	 * diagnostic socket, and closes dialogs, timer, player and speech. It then cancels
	 * notification 0, drops every cache event listener and disconnects XMPP. Last, it releases
	 * thread pools, this singleton, the database (only when a user id is set) and message
	 * preferences, so the next session starts again from getInstance().
	 */
	public void exit() {
		ApplicationConfig.isloginUser = false;
		MessageContent.rosterList.clear();
		MessageContent.groupList.clear();
		MessageContent.msg_data.clear();
		MessageContent.public_data.clear();
		// 车况打破重连
		Singlton.getInstance(VehicleLogic.class).setIsPullCarData(false);

		//断开诊断
		Singlton.getInstance(SocketUDP.class).destory();
		//关闭红包页面
		GoloActivityManager.create().finishActivity(RedPackageShowActivity.class);
		if (eAcceptDialog != null) {
			eAcceptDialog.dismiss();
		}
		if (lNotifyDialog != null) {
			lNotifyDialog.dismiss();
		}
		if (eNotifyDialog != null) {
			eNotifyDialog.dismiss();
		}
		if (timer != null) {
			timer.cancel();
		}
		if (mPlayer != null) {
			mPlayer.stop();
		}
		destroySpeech();
		NotificationManager notificationManager = (NotificationManager) GoloApplication.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(0);
		GoloCacheManager.getEventListeners().clear();

		// The network disconnect runs on a pool thread, off the calling thread, and is skipped
		// when there is no network.
		if (Utils.isNetworkAccessiable(GoloApplication.context)) {
			ThreadPoolManager.getInstance(MessageDeal.class.getName())
			.startTaskThread(new Runnable() {

				@Override
				public void run() {
					XConnection.getInstance().disConnect();
				}
			});
		}
		XConnection.getInstance().UnregisterReceiver();
		// Both pending alarm intents are cancelled before XConnection.release(), so neither fires
		// after logout.
		if (XConnection.alarmManager != null) {
			XConnection.alarmManager.cancel(XConnection.pIntent);
			XConnection.alarmManager.cancel(XConnection.pIntTimeout);
		}
		XConnection.release();

		GoloService.isLogin = false;
		MessageParameters.isNoticeOfflineRecEnd = false;
		GoloService.isDEALINGMSG = false;
		ReceiveTask.isShowUnReadMsg = false;

		TimerZoneReceiver.unRegister();
		WIFIConnectionReceiver.unRegister();

		GoloService.createCount = 0;
		HttpMsgCenter.release();
		ThreadPoolManager.release();
		MessageThreadPoolManager.release();
		// After this, getInstance() returns a new object; the current one still runs to the end of
		// this method.
		MessageDeal.release();

		GoloApplication.getFinalBitmap().clearMemoryCache();

		MessageMainFragment.isCreate = false;

		if (!CommonUtils.isEmpty(ApplicationConfig.getUserId())) {
			DaoMaster.release();
		}
		SharePreferenceMsgUtils.release();
	}

	/**
	 * Builds a new dialog on each call and replaces the eAcceptDialog reference. Send opens a
	 * single chat with the sender, with Roles taken from roster_roles: 2 gives public, 3 gives
	 * VMT, anything else stranger. Call dials help.mobile only when it is present.
	 */
	public void showEmergencyAcceptDialog(final ChatMessage msg,
			final RosterEntity re) {
		eAcceptDialog = new EmergencyAcceptDialog(GoloApplication.context);
		eAcceptDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		GoloApplication.getFinalBitmap().display(
				eAcceptDialog.getAccept_head(), re.getFace_path());
		if (re.getNick_name() != null) {
			eAcceptDialog.getAccept_name().setText(re.getNick_name());
		}
		eAcceptDialog.getAccept_send().setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						eAcceptDialog.dismiss();
						Intent intent = new Intent(GoloApplication.context,
								MessageActivity.class);
						String name = re.getNick_name();
						if ("2".equals(re.getRoster_roles())) {
							intent.putExtra("Roles",
									MessageContent.ROSTER_PUBLIC);
						} else if ("3".equals(re.getRoster_roles())) {
							intent.putExtra("Roles",
									MessageContent.ROSTER_VMT);
						} else {
							intent.putExtra("Roles",
									MessageContent.ROSTER_STRANGER);
						}
						ChatRoom room = new ChatRoom(re.getUser_id(), name,
								Type.single);
						intent.putExtra("ChatRoom", room);
						intent.putExtra("Conversation",
								"Conversation");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						GoloApplication.context.startActivity(intent);
					}
				});
		eAcceptDialog.getAccept_call().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						eAcceptDialog.dismiss();
						try {
							if (msg.getContentJsonObject().getJSONObject("help")
									.has("mobile")) {
								Intent intent = new Intent(Intent.ACTION_CALL, Uri
										.parse("tel:"
												+ msg.getContentJsonObject()
												.getJSONObject("help")
												.getString("mobile")));
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								GoloApplication.context.startActivity(intent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

		// Displayed after face_path, so a non-null face_url replaces that image.
		if (re.getFace_url() != null) {
			GoloApplication.getFinalBitmap().display(
					eAcceptDialog.getAccept_head(), re.getFace_url());
		}
		eAcceptDialog.show();
	}

	/**
	 * 道路分享对话框
	 */
	public void showLaneTrackNotifyDialog(final ChatMessage msg,
			int play_type) {
		// remoteMsg is updated on every call, even when the existing dialog is reused and its
		// labels stay unchanged.
		remoteMsg = msg;
		String sound_name = "dialogsound.mp3";
		String tips = "";
		// Tip text comes from lanetrack content first, then type 10, and otherwise help.text. A
		// missing help.text leaves the tip empty.
		if (msg.getContentJsonObject().has("lanetrack")) {
			tips = GoloApplication.context.getString(R.string.shared_a_lanetrack);
		} else if (msg.getType() == 10) {
			tips = GoloApplication.context
					.getString(R.string.initiate_a_diag);
		} else {
			try {
				tips = msg.getContentJsonObject().getJSONObject("help")
						.getString("text");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The room id is the fallback name. Single rooms look the sender up in the roster; group
		// rooms look up the speaker's member record.
		String name = msg.getRoomId();
		String head = null;
		if (msg.getRoomType().equals(
				Type.single.name())) {
			RosterEntity re = MessageContent.getRoster(msg.getRoomId());
			if (re != null) {
				name = re.getNick_name();
				head = re.getFace_url();
				isRefresh = false;
			} else {
				// 说明联系人被关系删掉了
				isRefresh = true;
			}
		} else {
			NewMemberEntity nme = DaoMaster.getInstance().getSession()
					.getGroupDao()
					.queryNewMember(msg.getRoomId(), msg.getSpeakerId());
			if (nme != null) {
				name = nme.getName();
				head = nme.getFace();
			}
		}

		// Text, name, head and click handlers are set only when the dialog is created, so a reused
		// dialog keeps its first message's content. DIALOG_TIMEUP nulls the field to force a
		// rebuild for the next head.
		if (lNotifyDialog == null) {

			lNotifyDialog = new LaneTrackNotifyDialog(GoloApplication.context,
					R.style.Dialog_Fullscreen);
			lNotifyDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			lNotifyDialog.getMessage().setText(tips);
			lNotifyDialog.getName().setText(name);

			if (head == null) {
				if (msg.getRoomType().equals(
						Type.single.name())) {
					lNotifyDialog.getHead().setBackgroundResource(
							com.renvenix.golo3.map.R.drawable.square_default_head);
				} else {
					lNotifyDialog.getHead().setBackgroundResource(
							R.drawable.group_face_bg);
				}
			} else {
				GoloApplication.getFinalBitmap().display(
						lNotifyDialog.getHead(), head);
			}

			// Cancel dismisses and drops the head. For requests without lanetrack content, it also
			// resets the stored request state and sends refuse to the room.
			lNotifyDialog.getCancelButton().setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							lNotifyDialog.dismiss();
							mHandler.obtainMessage(DIALOG_TIMEUP, 1, 0)
							.sendToTarget();

							if (!msg.getContentJsonObject().has("lanetrack")) {
								SendMessageTask sendMessageTask = new SendMessageTask();
								try {
									SharePreferenceMsgUtils
									.getInstance()
									.putRemoterequestString(
											ApplicationConfig
											.getUserId()
											+ msg.getRoomId(),
											"");// 拒绝远程
									sendMessageTask
									.sendDiagMessage(
											msg.getRoomId(),
											"refuse",
											GoloApplication.context
											.getResources()
											.getString(
													R.string.remote_diagnose_refuse));
								} catch (Resources.NotFoundException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

					});
			lNotifyDialog.getOkButton().setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View view) {
							lNotifyDialog.dismiss();
							if (msg.getContentJsonObject().has("lanetrack")) {

								LaneTrackInfo lti = SharePreferenceMsgUtils
										.getInstance()
										.selectSharetrackWithRoomID(
												msg.getRoomId(),
												ApplicationConfig.getUserId());
								Intent intent = new Intent(
										GoloApplication.context,
										ShareTrackActivity.class);
								// users holds comma-separated entries whose part before the first
								// dash is a user id. target_id becomes the id of a member other
								// than the current user, the last one when there are several.
								// Example: own id 100 with "100-1,200-0,300-1" gives 300. "100-1"
								// alone leaves "none", so no target_id extra is added.
								String target_id = "none";
								String users = SharePreferenceMsgUtils
										.getInstance().getLaneTrackUsers(
												msg.getRoomId());
								if (!"".equals(users)) {
									String[] user_list = users.split(",");
									if (user_list.length == 1) {
										if (!user_list[0].split("-")[0]
												.equals(ApplicationConfig
														.getUserId())) {
											target_id = user_list[0].split("-")[0];
										}
									} else if (user_list.length > 1) {
										for (int i = 0; i < user_list.length; i++) {
											if (!user_list[i].split("-")[0]
													.equals(ApplicationConfig
															.getUserId())) {
												target_id = user_list[i]
														.split("-")[0];
												GoloLog.v("getTrackCallBackListener", "iniSetCurSelectedUser5653232323:" + target_id);
											}
										}
									}
								}
								// Without a stored share record, the screen opens with sharestatus
								// 0.
								if (lti != null) {
									intent.putExtra("sharestatus",
											lti.getShareStatus());
								} else {
									intent.putExtra("sharestatus", "0");
								}
								intent.putExtra("roomId", msg.getRoomId());
								if (msg.getRoomType().equals(
										Type.single.name())) {
									intent.putExtra("chattype", 0);
								} else {
									intent.putExtra("chattype", 1);
								}
								if (!target_id.equals("none")) {
									intent.putExtra("target_id", target_id);
									LogUtilMsg.e("MessageDeal_target_id",
											target_id);
								}
								intent.putExtra("jumpType", "3");
								intent.putExtra("shareTrackTypeID", 0);
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
										| Intent.FLAG_ACTIVITY_NEW_TASK);
								GoloApplication.context.startActivity(intent);
								// Only the head is dropped here, after the activity starts. The
								// diagnosis branch below clears the whole queue instead.
								mHandler.obtainMessage(DIALOG_TIMEUP, 1, 0)
								.sendToTarget();
							} else {
								// 同意远程
								mHandler.obtainMessage(DIALOG_TIMEUP, 2, 0)
								.sendToTarget();
								// 关闭上一个界面
								if (WebViewBaseActivity.webViewBaseActivity != null) {
									// 当监听到信时关闭他的状态
									if (MessageActivity.isJumpToSeeReport) {
										GoloActivityManager
										.create()
										.finishActivity(
												WebViewBaseActivity.webViewBaseActivity);
									}
								}
								// The open chat is closed without sending a second reply and is
								// then reopened below with start_remote.
								if (MessageActivity.activity != null) {
									MessageActivity.activity.isNeedToRefuse = false; // 保证只发一条消息
									GoloActivityManager.create().finishActivity(
											MessageActivity.activity);
								}
								Intent intent = new Intent(
										GoloApplication.context,
										MessageActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// The chat title is read back from the dialog's name label, which
								// is the room id when the sender was not found.
								ChatRoom chatRoom = new ChatRoom(
										msg.getRoomId(),
										lNotifyDialog.getName().getText()
										.toString(), Type.single);
								intent.putExtra("ChatRoom",
										chatRoom);
								intent.putExtra("Conversation",
										"Conversation");
								// With no roster entry, Roles falls back to stranger for APP_ID
								// 1423, 1424 or 141, and to public for any other app id.
								if (ApplicationConfig.APP_ID.equals("1423")
										|| ApplicationConfig.APP_ID
												.equals("1424")||"141".equals(ApplicationConfig.APP_ID)) {
									RosterEntity re = DaoMaster.getInstance()
											.getSession()
											.getRosterDao()
											.queryRoster(
													msg.getRoomId(),
													RosterDao.Type.single);
									if (re != null) {
										intent.putExtra("Roles",
												re.getRoster_roles());
									} else {
										intent.putExtra("Roles",
												MessageContent.ROSTER_STRANGER);
									}
								} else {
									RosterEntity re = DaoMaster.getInstance()
											.getSession()
											.getRosterDao()
											.queryRoster(
													msg.getRoomId(),
													RosterDao.Type.single);
									if (re != null) {
										intent.putExtra("Roles",
												re.getRoster_roles());
									} else {
										intent.putExtra("Roles",
												MessageContent.ROSTER_PUBLIC);
									}
								}
								intent.putExtra("start_remote", true);
								GoloApplication.context.startActivity(intent);
							}

						}
					});

		}

		// The OK button spins with rotateAnimation while the dialog is up. PlayMusic then starts
		// the countdown and the alert sound.
		if (!lNotifyDialog.isShowing()) {
			lNotifyDialog.show();
			lNotifyDialog.getOkButton().startAnimation(rotateAnimation);
		}
		PlayMusic(sound_name, play_type, msg);
	}

	/**
	 * Fills the emergency dialog from an invitetrack or help message, shows it, and starts its
	 * sound and countdown. A JSONException anywhere drops the dialog reference so the next call
	 * builds a new one. The message stays at the head of the queue.
	 */
	@SuppressLint("NewApi")
	private void showEmergencyNotifyDialog(final ChatMessage msg) {
		LogUtilMsg.e("showEmergencyNotifyDialog", "showEmergencyNotifyDialog");

		try {
			// Content is set only when the dialog is created. On reuse, emergency_type and
			// emergency_id keep the values of the message that built it.
			if (eNotifyDialog == null) {
				eNotifyDialog = new EmergencyNotifyDialog(
						GoloApplication.context, R.style.Dialog_Fullscreen);
				eNotifyDialog.getWindow().setType(
						WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

				eNotifyDialog.getRush_time().setText(
						DateUtil.formatTime(msg.getTime()));

				if (msg.getContentJsonObject().has("invitetrack")) {
					// emergency_type 0 turns off grab polling, because PlayMusic's timer checks
					// only help dialogs (type 1).
					emergency_type = 0;
					RosterEntity re = DaoMaster.getInstance().getSession()
							.getRosterDao()
							.queryRoster(msg.getRoomId(), RosterDao.Type.single);
					if (re != null) {
						eNotifyDialog.getTrack_signature().setText(
								re.getSignature());
						eNotifyDialog.getTrack_text().setText(msg.getText());
						eNotifyDialog.getRush_name().setText(re.getNick_name());
						eNotifyDialog.getRush_sex().setBackgroundResource(
								"0".equals(re.getSex()) ? R.drawable.friends_female
										: R.drawable.friends_male);
						GoloApplication.getFinalBitmap().display(
								eNotifyDialog.getRush_head(), re.getFace_url());
					}
					eNotifyDialog.getRush_info_area().setVisibility(View.GONE);
					eNotifyDialog.getRush_btn_text().setText(
							GoloApplication.context
									.getString(R.string.receive_diagnose));
					// Accepting dequeues the invitation and replies with a lane-track message
					// built from invitetrack's sn, id and starttime. callback opens the track
					// screen once that message is sent. The text starts with the user's nickname,
					// or with the mine_main string when no nickname is set.
					eNotifyDialog.getRush_btn().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									eNotifyDialog.dismiss();
									mHandler.obtainMessage(DIALOG_TIMEUP, 1, 0)
											.sendToTarget();
									String nick_name = Singlton.getInstance(
											UserInfoManager.class)
											.getNickname();
									String text;
									if (!StringUtils.isEmpty(nick_name)) {
										text = nick_name
												+ GoloApplication.context
														.getString(R.string.somebody_shared_track);
									} else {
										text = GoloApplication.context
												.getString(R.string.mine_main)
												+ GoloApplication.context
														.getString(R.string.somebody_shared_track);
									}
									List<String> userIds = new ArrayList<String>();
									userIds.add(msg.getSpeakerId());
									SendMessageTask sendMessageTask = new SendMessageTask();
									try {
										inviteMessage = msg;
										sendMessageTask.sendLanetrackMessage(
												userIds,
												text,
												msg.getContentJsonObject()
														.getJSONObject(
																"invitetrack")
														.getString("sn"),
												msg.getContentJsonObject()
														.getJSONObject(
																"invitetrack")
														.getString("id"),
												msg.getContentJsonObject()
														.getJSONObject(
																"invitetrack")
														.getString("starttime"),
												Type.single, "1",
												callback);
									} catch (JSONException e) {
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
				} else {
					// 是否被掐单 和被关闭
					emergency_type = 1;
					final JSONObject help = msg.getContentJsonObject()
							.getJSONObject("help");
					// emergency_id is shared with PlayMusic's polling and with the withdrawal
					// notices handled by updateListListener.
					emergency_id = help.getString("id");
					// An emergency that has already been grabbed is not shown; its dialog object is
					// dropped and DIALOG_TIMEUP takes it off the queue, so the next one can show.
					if (Singlton.getInstance(EmergencyPushMsg.class)
							.hasGrabEmergency(emergency_id)) {
						eNotifyDialog = null;
						mHandler.obtainMessage(DIALOG_TIMEUP, 1, 0).sendToTarget();
						return; // 说明已经抢单
					}
					eNotifyDialog.getTrack_signature().setVisibility(View.GONE);
					eNotifyDialog.getTrack_text().setVisibility(View.GONE);
					if (help.has("sex")) {
						eNotifyDialog.getRush_sex().setBackgroundResource(
								help.getString("sex").equals("0") ? R.drawable.friends_female
										: R.drawable.friends_male);
					} else {
						eNotifyDialog.getRush_sex().setBackgroundResource(
								R.drawable.friends_male);
					}
					eNotifyDialog.getRush_name()
							.setText(help.getString("name"));

					try {
						// The price prefix comes from the stored monetary_unit and is replaced by
						// the message's own currency when it has one. If the symbol lookup throws,
						// the bare amount is shown.
						String textmoney = SharePreferenceUtils.getInstance()
								.getString(GoloApplication.context,
										"monetary_unit");
						eNotifyDialog
								.getRush_price()
								.setText(
										UnitUtils.getCurrencySymbol(textmoney)
												+ help.getString("money"));
						if (help.has("currency")
								&& !StringUtils.isEmpty(help
										.getString("currency"))) {
							eNotifyDialog.getRush_price().setText(
									String.format("%s%s","" +UnitUtils.getCurrencySymbol(help
													.getString("currency")),
											help.getString("money")));
						}
					} catch (Exception e) {
						e.printStackTrace();
						eNotifyDialog.getRush_price().setText(
								help.getString("money"));
					}

					// Distance and address are each hidden when they are empty strings, and both
					// are hidden when addr is absent. A present addr makes the address label open
					// the map.
					if (help.has("addr")) {
						if ("".equals(help.getString("distance"))) {
							eNotifyDialog.getRush_mileage().setVisibility(
									View.GONE);
						} else {
							eNotifyDialog
							.getRush_mileage()
							.setText(
									"("
											+ UnitUtils.mileVolumeConversion(
													help.getString("distance"),
													true) + ")");
						}
						if ("".equals(help.getString("addr"))) {
							eNotifyDialog.getRush_address().setVisibility(
									View.GONE);
						} else {
							eNotifyDialog
							.getRush_address()
							.setText(help.getString("addr"));
							eNotifyDialog.getRush_address().setOnClickListener(
							new OnClickListener() { // 跳地图

								@Override
								public void onClick(View v) {
									// Coordinates that fail to parse stay 0. The parsed values are
									// divided by 100000 before going into LcLatlng; for example,
									// lat 2254321 becomes 22.54321.
									double latitude = 0;
									double longitude = 0;
									try {
										latitude = Double.parseDouble(help
												.getJSONObject("position")
												.getString("lat"));
										longitude = Double.parseDouble(help
												.getJSONObject("position")
												.getString("lon"));
									} catch (NumberFormatException e) {
										e.printStackTrace();
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Intent map = new Intent(
											GoloApplication.context,
											LocationSearchActivity.class);
									LcLatlng lcLatlng = new LcLatlng(
											String.valueOf(latitude / 100000),
											String.valueOf(longitude / 100000));
									map.putExtra(
											"point",
											lcLatlng);
									map.putExtra(
											"type",
											"1");
									map.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									GoloApplication.context.startActivity(map);
								}

							});

						}
					} else {
						eNotifyDialog.getRush_address().setVisibility(
								View.GONE);
						eNotifyDialog.getRush_mileage().setVisibility(
								View.GONE);
					}

					// The label shows the name cached in SharedPreference under the first
					// configuration id, or that entry's own name when nothing is cached.
					if (help.getJSONObject("extends").has("configuration")
							&& help.getJSONObject("extends")
									.getJSONArray("configuration").length() > 0
							&& help.getJSONObject("extends")
									.getJSONArray("configuration")
									.getJSONObject(0).has("id")) {
						String configuration_lable_name = Singlton
								.getInstance(SharedPreference.class).getString(
										GoloApplication.context,
										EmergencyInterface.class.getName(),
										help.getJSONObject("extends")
												.getJSONArray("configuration")
												.getJSONObject(0)
												.getString("id"), "");

						if (StringUtils.isEmpty(configuration_lable_name)) {
							eNotifyDialog.getRush_label().setText(
									help.getJSONObject("extends")
											.getJSONArray("configuration")
											.getJSONObject(0).getString("name"));
						} else {
							eNotifyDialog.getRush_label().setText(
									configuration_lable_name);
						}
					}
					// Brand and series are joined with a slash, so brand A with series B shows
					// A/B, and an empty series shows the brand alone.
					String car_series = "";
					if (help.getJSONObject("car_info").getString("car_series") != null
							&& !"".equals(help.getJSONObject("car_info")
									.getString("car_series"))) {
						car_series = "/"
								+ help.getJSONObject("car_info").getString(
										"car_series");
					}
					eNotifyDialog.getRush_carbrand().setText(
							help.getJSONObject("car_info").getString(
									"car_brand")
									+ car_series);

					// Grabbing dequeues the dialog, resets the unread count and fires event 8 with
					// grab_order. It then requests a location. Once a result arrives, the order is
					// sent with that position and the outcome is toasted. A null result requests
					// the location again.
					eNotifyDialog.getRush_btn().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {

									eNotifyDialog.dismiss();
									mHandler.obtainMessage(DIALOG_TIMEUP, 1, 0).sendToTarget();
									SharePreferenceMsgUtils sp = SharePreferenceMsgUtils
											.getInstance();
									sp.setEmyUnReadMeg(0);

									Singlton.getInstance(
											EmergencyLogic.class).fireEvent(
											8, new Object[] { "grab_order" });

									if (mapLocation == null) {
										mapLocation = new MapLocation();
									}
									mapLocation
											.requestLocation(
													GoloApplication.context,
													0);
									mapLocation
											.setRequestLocationListener(new GoloMapListener.OnGoloMapLocationListener() {

												@Override
												public void onLocationResult(
														int statusCode,
														LocationResult result) {
													if (result != null) {
														LcLatlng lcLatLng = result
																.getLclatlng();
														mapLocation
																.locationFinish();
														emergencyInterface = new EmergencyInterface(
																ApplicationConfig.context);
														JSONObject json = new JSONObject();
														try {
															json.put(
																	"lon",
																	lcLatLng.getLongitude());
															json.put(
																	"lat",
																	lcLatLng.getLatitude());
															String emy_id = help
																	.getString("id");

															emergencyInterface
																	.grabOrder(
																			emy_id,
																			msg.getRoomId(),
																			json.toString(),
																			new HttpResponseEntityCallBack<ReceiverEmergency>() {

																				@Override
																				public void onResponse(
																						int stateCode,
																						int cmdCode,
																						int code,
																						String msg,
																						ReceiverEmergency result) {
																					// State 4 with a result shows sorry_to_has_grabed
																					// when its status is 2 and grab_success otherwise.
																					// State 4 with a null result shows nothing, and any
																					// other state shows the failure toast.
																					switch (stateCode) {
																					case 4:
																						if (result != null) {
																							if (result
																									.getStatus() == 2) {
																								Toast.makeText(
																										GoloApplication.context,
																										R.string.sorry_to_has_grabed,
																										Toast.LENGTH_SHORT)
																										.show();
																							} else {
																								Toast.makeText(
																										GoloApplication.context,
																										R.string.grab_success,
																										Toast.LENGTH_SHORT)
																										.show();
																							}
																						}
																						break;
																					default:
																						Toast.makeText(
																								GoloApplication.context,
																								R.string.emergency_grab_order_fail,
																								Toast.LENGTH_SHORT)
																								.show();
																						break;
																					}
																				}
																			});
														} catch (JSONException e) {
															e.printStackTrace();
														}
													} else {
														mapLocation
																.requestLocation(
																		GoloApplication.context,
																		0);
													}
												}
											});

								}
							});
					// The head image URL is built from the sender's user_id and from face_param's
					// set_face_time and reg_zone.
					GoloApplication
							.getFinalBitmap()
							.display(
									eNotifyDialog.getRush_head(),
									UserFaceUtils.getFaceHDUrl(
											help.getString("user_id"),
											help.getJSONObject("face_param")
													.getString("set_face_time"),
											help.getJSONObject("face_param")
													.getString("reg_zone")));
				}

			}

			// Only help dialogs depend on whether their emergency was grabbed; invitetrack
			// dialogs ignore the last emergency_id.
			if (emergency_type == 0
					|| !Singlton.getInstance(EmergencyPushMsg.class).hasGrabEmergency(
					emergency_id)) {
				// Cancel resets the unread count, fires event 8 with cancle, dismisses the dialog
				// and drops the head.
				eNotifyDialog.getRush_cancel().setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// 清空改状态
								SharePreferenceMsgUtils sp = SharePreferenceMsgUtils
										.getInstance();
								sp.setEmyUnReadMeg(0);
								if (Singlton.getInstance(EmergencyLogic.class) != null) {
									Singlton.getInstance(EmergencyLogic.class)
											.fireEvent(8,
													new Object[] { "cancle" });
								}
								eNotifyDialog.dismiss();
								mHandler.obtainMessage(DIALOG_TIMEUP, 1, 0)
										.sendToTarget();
							}

						});
				if (!eNotifyDialog.isShowing()) {
					eNotifyDialog.show();
					eNotifyDialog.getRush_btn().startAnimation(rotateAnimation);
					LogUtilMsg.e("showEmergencyNotifyDialog", "show");
				}

				// invitetrack plays the built-in asset in a loop, and a help message with voice
				// loops the downloaded clip from getPath(). A help message without voice plays
				// nothing, but play_type 2 still starts the countdown.
				if (msg.getContentJsonObject().has("invitetrack")) {
					PlayMusic("dialogsound.mp3", 0, msg);
				} else {
					if (msg.getContentJsonObject().getJSONObject("help")
							.getJSONObject("extends").has("voice")) {
						// 有语音的时候 播放语音
						LogUtilMsg.e("msg.getPath()", msg.getPath());
						PlayMusic(msg.getPath(), 1, msg);
					} else {
						PlayMusic("", 2, msg);
					}
				}
			}

		} catch (JSONException e) {
			// Nulled so a half-filled dialog is not reused; the message is not dequeued here.
			eNotifyDialog = null;
			e.printStackTrace();

		}

	}

	/**
	 * Loaded from GoloApplication.context when the instance is created. The constructor gives it a
	 * linear interpolator, and it is started on the confirm buttons of both dialogs.
	 */
	private Animation rotateAnimation = AnimationUtils.loadAnimation(
			GoloApplication.context, R.anim.rotate_pic);


	/**
	 * 播放语音 参数说明 play_type 0=直接播放内置语音 , 1= 播放语音文件 2 =不播放
	 */

	public void PlayMusic(String sound_name, int play_type, final ChatMessage text) {

		// Runs on the Timer thread once a second after a one-second delay. For help dialogs
		// (emergency_type 1), every fifth tick asks the server whether the emergency was grabbed,
		// and a result of "2" closes the dialog. At tick 59 it posts the remote reset and then
		// DIALOG_TIMEUP, which cancels this timer. Example: ticks 5, 10 and so on up to 55 poll;
		// tick 59 times out.
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				second++;
				if (second % 5 == 0) {
					if (emergency_type == 1) {
						// 救援消息 监测是否被掐单

						String emy_id;
						try {
							emy_id = text.getContentJsonObject()
									.getJSONObject("help").getString("id");
							new EmergencyInterface(GoloApplication.context)
									.findResultByEmergencyId(emy_id,
											new HttpResponseEntityCallBack<String>() {
										@Override
										public void onResponse(int stateCode,
												int cmdCode, int code,
												String msg, String result) {
											if ("2".equals(result)) {
												mHandler.obtainMessage(
														DIALOG_TIMEUP, 1, 0)
														.sendToTarget();
											}
										}

									});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}

				if (second >= 59) {
					mHandler.obtainMessage(DIALOG_TIMEUP_RESET_REMOTE, 1, 0)
							.sendToTarget();
					mHandler.obtainMessage(DIALOG_TIMEUP, 1, 0)
							.sendToTarget();
				}
			}
		};

		// A new Timer is created on every call and stored in timer, which DIALOG_TIMEUP and exit()
		// cancel.
		timer = new Timer();
		timer.schedule(timerTask, 1000, 1000);

		try {
			// play_type 2 skips the player entirely, leaving only the countdown.
			if (play_type != 2) {
				if (mPlayer == null) {
					mPlayer = new MediaPlayer();
				}
				mPlayer.reset();
				// Looping keeps the alert sounding until DIALOG_TIMEUP stops the player.
				mPlayer.setLooping(true);

				if (play_type == 0) {
					AssetManager assetManager = GoloApplication.context
							.getAssets();
					AssetFileDescriptor fileDescriptor;
					// play_type 0 opens sound_name from the app's assets. The descriptor is closed
					// in finally, once setDataSource has returned.
					fileDescriptor = assetManager.openFd(sound_name);
					try {
						mPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
								fileDescriptor.getStartOffset(),
								fileDescriptor.getLength());
					} finally {
						fileDescriptor.close();
					}
				} else if (play_type == 1) {
					// play_type 1 treats sound_name as a file path.
					mPlayer.setDataSource(sound_name);
				}
				mPlayer.prepare();
				// If playback ends while the countdown is running (second above 0), it restarts.
				// Otherwise the player is released and nulled, so the next user creates a new one.
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {

						// 倒计时未结束就会循环播放
						if (second > 0) {
							mPlayer.start();
						} else {
							mPlayer.release();
							mPlayer = null;
						}
					}

				});
				mPlayer.start();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Result of the invitetrack reply sent from the emergency dialog. On success,
	 * ShareTrackActivity opens for inviteMessage's room as a single chat with sharestatus 1; on
	 * failure a toast is shown.
	 */
	private SendTask.Callback callback = new SendTask.Callback() {

		@Override
		public void sendSuccessfully() {
			Intent intent = new Intent(GoloApplication.context,
					ShareTrackActivity.class);
			intent.putExtra("roomId", inviteMessage.getRoomId());
			intent.putExtra("sharestatus", "1");
			intent.putExtra("chattype", 0);
			intent.putExtra("jumpType", "3");
			intent.putExtra("shareTrackTypeID", 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GoloApplication.context.startActivity(intent);

		}

		@Override
		public void sendFailed() {
			Toast.makeText(GoloApplication.context, R.string.send_fail,
					Toast.LENGTH_SHORT).show();

		}
	};

	/**
	 * Id of the help emergency whose dialog was last built. It is compared with withdrawal notices
	 * and checked by the grab poll.
	 */
	public String emergency_id = "";
	/**
	 * 0 for invitetrack dialogs and 1 for help dialogs. It decides whether the timer polls for a
	 * grab and whether withdrawal notices apply.
	 */
	private int emergency_type = 0;

	/**
	 * Listens to MessageEventCodeManager. Event 4 opens the reward page, 151 handles help
	 * messages, and 131074 jumps to the main screen.
	 */
	private PropertyListener updateListListener = new PropertyListener() {

		@Override
		public void onMessageReceive(Object sender, int eventID, Object... args) {
			if (sender instanceof MessageEventCodeManager) {
				switch (eventID) {
				case 4:
					try {
						// args[0] must be the reward JSON text. With no argument an empty string
						// is parsed, which throws JSONException, and the error is only printed.
						// data_type, hongbao_id, hongbao and rank are all required.
						JSONObject reward = new JSONObject(
								args != null && args.length > 0 ? String.valueOf(args[0]) : "");
						final String data_type = reward.getString("data_type");
						final String hongbao_id = reward.getString("hongbao_id");
						final String hongbao = reward.getString("hongbao");
						final String rank = reward.getString("rank");
						new InterfaceDao().requetConfigUrl(
								InterfaceConfig.GET_RED_PACKAGE_ADDRESS,
								new SearchCallBack() {

									@Override
									public void searchActionSuccess(String url) {
										LogUtilMsg.e("searchActionSuccess",
												"searchActionSuccess");
										if (url != null) {
											String hongbao_text = null;
											// data_type picks the title template, filled with the
											// current time and the rank. Type 7 builds its title
											// by concatenation, without the rank. Any other value
											// leaves the title null, which becomes an empty title
											// below.
											switch (Integer.parseInt(data_type)) {
											case 1:
												hongbao_text = String.format(
														ApplicationConfig.context.getString(R.string.red_reward_mileage),
														DateUtil.getTimeByTimeStampMillis(System.currentTimeMillis()),
														rank);
												break;
											case 2:
												hongbao_text = String.format(
														ApplicationConfig.context.getString(R.string.red_reward_duration),
														DateUtil.getTimeByTimeStampMillis(System.currentTimeMillis()),
														rank);
												break;
											case 3:
												hongbao_text = String.format(
														ApplicationConfig.context.getString(R.string.red_reward_average_speed),
														DateUtil.getTimeByTimeStampMillis(System.currentTimeMillis()),
														rank);
												break;
											case 4:
												hongbao_text = String.format(
														ApplicationConfig.context.getString(R.string.red_reward_hongbao),
														DateUtil.getTimeByTimeStampMillis(System.currentTimeMillis()),
														rank);
												break;
											case 6:
												hongbao_text = String.format(
														ApplicationConfig.context.getString(R.string.red_reward_activity),
														DateUtil.getTimeByTimeStampMillis(System.currentTimeMillis()),
														rank);
												break;
											case 7:
												hongbao_text = ApplicationConfig.context.getString(R.string.red_package_tips_top)
														+ DateUtil.getTimeByTimeStampMillis(System.currentTimeMillis())
														+ ApplicationConfig.context.getString(R.string.red_reward_quality);
												break;
											case 11:
												hongbao_text = String.format(
														ApplicationConfig.context.getString(R.string.red_reward_displacement),
														DateUtil.getTimeByTimeStampMillis(System.currentTimeMillis()),
														rank);
												break;
											default:
												break;
											}
											Intent intent = new Intent();
											intent.setClassName(
													ApplicationConfig.context,
													ApplicationConfig.getRedPackageMain_class_name());
											try {
												// title and amount are appended with &, so url must
												// already carry a query string. Example: url ending
												// in ?a=1, title X and amount 5 gives
												// ?a=1&title=X&amount=5, with X URL-encoded.
												intent.putExtra("web_url",
														url + "&title="
																+ URLEncoder.encode(hongbao_text != null ? hongbao_text : "", "UTF-8")
																+ "&amount=" + hongbao);
											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
											}
											intent.putExtra("amount", hongbao);
											intent.putExtra("text", hongbao_text);
											intent.putExtra("hongbao_id", hongbao_id);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											ApplicationConfig.context.startActivity(intent);
										}
									}

									@Override
									public void searchActionFaile() {
										LogUtilMsg.e("searchActionFaile",
												"searchActionFaile");
									}
								});
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 151:
					if (Singlton.getInstance(UserInfoManager.class)
							.checkIsLogin()) {
						// Only messages with help content are handled, and only while a user is
						// logged in.
						ChatMessage message = (ChatMessage) args[0];
						if (message.getContentJsonObject().has("help")) {
							try {
								final JSONObject help = message
										.getContentJsonObject()
										.getJSONObject("help");

								// sub_type 0 is a new help request. It raises the has_emy event
								// and bumps the unread counter. Then it either downloads the voice
								// clip before queuing or queues the message straight away.
								if (help.getString("sub_type").equals("0")) {

									Singlton.getInstance(EmergencyLogic.class)
											.fireEvent(8,
													new Object[] { "has_emy" });
									// 设置未读消息
									SharePreferenceMsgUtils sp = SharePreferenceMsgUtils
											.getInstance();
									sp.setEmyUnReadMeg(sp
											.getEmyUnReadMessage() + 1);

									if (help.getJSONObject("extends").has(
											"voice")) {
										// 需要下载
										mHandler.obtainMessage(DOWNLOAD_VOICE,
												message).sendToTarget();
									} else {
										messageQueue.add(message);
										if (lNotifyDialog == null
												&& eNotifyDialog == null) {
											showEmergencyNotifyDialog(message);
										}
									}

								} else if (help.getString("sub_type").equals("1")) {
									Long time = PreferenceManager
											.getDefaultSharedPreferences(
													ApplicationConfig.context)
											.getLong(
													message.getContentJsonObject()
															.getJSONObject(
																	"help")
															.getString("id"),
													0);
									if (System.currentTimeMillis() - time < 2 * 60 * 1000) {
									}
								} else if (help.getString("sub_type").equals("2")) {
									// 抢单成功
									if (help.has("mobile")
											&& !StringUtils.isEmpty(help
													.getString("mobile")))
										grabOrderSuccess(help
												.getString("mobile"));
								} else {
									// sub_type 2 with a non-empty mobile opens the grab-success
									// dialog. Any other sub_type is a withdrawal carrying
									// emergency_id. If the help dialog for that emergency is
									// showing, it is closed and dequeued. Otherwise the first
									// queued help with that id is removed, so its dialog never
									// appears.
									if (eNotifyDialog != null
											&& eNotifyDialog.isShowing()) {
										if (emergency_type == 1
												&& emergency_id
														.equals(help.getString("emergency_id"))) {
											eNotifyDialog.dismiss();
											mHandler.obtainMessage(
													DIALOG_TIMEUP, 1, 0)
													.sendToTarget();
										}
									} else {
										// 清除掐单信息
										for (int i = 0; i < messageQueue.size(); i++) {
											if (messageQueue
													.get(i)
													.getContentJsonObject()
													.getJSONObject("help")
													.getString("id")
													.equals(help.getString("emergency_id"))) {
												messageQueue.remove(i);
												break;
											}
										}
									}

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}
					break;
				case 131074:
					jumpToDrivingFragment();
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Offers to call the given number: submit dials it through Utils.actionCall, and cancel or
	 * close do nothing. Title and buttons are set after show().
	 */
	private void grabOrderSuccess(final String numbers) {
		SuggestedDialog dialog = new SuggestedDialog(GoloApplication.context,
				0, new SuggestedDialog.DialogListener() {
					@Override
					public void onSumit(int id) {
						Utils.actionCall(GoloApplication.context,
								numbers);
					}

					@Override
					public void onCancel() {

					}

					@Override
					public void onClose() {

					}
				});
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
		dialog.setTitle(R.string.emergency_grab_order_success);
		dialog.setCancelButton(R.string.maintenance_contact_delay);
		dialog.setSubmitButton(R.string.maintenance_contact_inmit, 1);
	}

	/**
	 * Acts only when logged in and the app is in the foreground. If the main activity is on top,
	 * event 148 tells it to switch. Otherwise every other activity is finished and the main one is
	 * started with type 1, CLEAR_TOP and NEW_TASK.
	 */
	public void jumpToDrivingFragment() {
		if (GoloService.isLoginApp) {
			if (GoloActivityManager.create().isAppInForeground(ApplicationConfig.context)) {
				if (GoloActivityManager.create().isTopActivity(
						ApplicationConfig.context.getApplicationContext(),
						ApplicationConfig.getMain_class_name())) {
					Singlton.getInstance(UnReadMsg.class).fireEvent(148);
				} else {
					// 跳到首页
					try {
						Class mainClass = Class.forName(ApplicationConfig
								.getMain_class_name());
						GoloActivityManager.create().finishOthersActivity(
								mainClass);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}

					Intent intent_main = new Intent();
					intent_main.putExtra("type", 1); // 消息返回的时候 显示别的页面
					intent_main.setClassName(ApplicationConfig.packageName,
							ApplicationConfig.getMain_class_name());
					intent_main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					ApplicationConfig.context.startActivity(intent_main);
				}

			}
		}
	}

	/**
	 * Unlike showNotifyDialog(String), builds a new dialog on every call and keeps no reference,
	 * so several can stack. OK only dismisses it.
	 */
	public void showNotifyDialog(ChatMessage message) {
		final NotifyDialog nodialog = new NotifyDialog(GoloApplication.context);
		nodialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		nodialog.getMessage().setText(message.getText());
		nodialog.getOkButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				nodialog.dismiss();
			}
		});
		nodialog.show();
	}

}
