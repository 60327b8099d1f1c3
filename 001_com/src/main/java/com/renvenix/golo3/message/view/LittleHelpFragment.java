/*
 * Shows one category of helper-notification messages as a list and opens a related screen when an
 * entry is tapped. The fragment argument "type" (0 to 3) picks the category. initChat and
 * ChatHandler's load-more branch read that category from the little-help DAO eighteen rows at a
 * time. Each ChatMessage sits in data at the same index as the CarGroupShareEntity that
 * transMessageToCarGroup builds for carGroupShareEntities, and the adapter renders that second
 * list. Live messages arrive through messageDealHandler, are filtered by category and are put at
 * the top of both lists.
 */
package com.renvenix.golo3.message.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.activity.LoginActivity;
import com.renvenix.golo3.activity.WebViewBaseActivity;
import com.renvenix.golo3.activity.WebViewEntity;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.event.GoloHandler;
import com.renvenix.golo3.business.im.message.event.MessageDealHandlerCustom;
import com.renvenix.golo3.business.im.message.model.HistoryEntity;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.message.provider.MessageListenerProvider;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.im.message.widget.ChatListViewMessage;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.car.connector.activity.WiFiFlowManagerActivity;
import com.renvenix.golo3.car.maintenance.activity.PublishSerActivity;
import com.renvenix.golo3.car.vehicle.activity.ExpenseReportActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleConfigManagerActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleInspectionActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleRecordsActivity;
import com.renvenix.golo3.carplant.adapter.CarGroupShareWithStatisticsAdapter;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.diag.DiagnoseProcessManager;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.favorite.interfaces.MyFavoriteReportInterface;
import com.renvenix.golo3.interfaces.favorite.model.favorite.FavorParent;
import com.renvenix.golo3.interfaces.im.group.model.CarGroupShareEntity;
import com.renvenix.golo3.map.activity.CarMonitorActivity;
import com.renvenix.golo3.map.activity.RecordListActivity;
import com.renvenix.golo3.map.activity.RecordMapActivity;
import com.renvenix.golo3.map.activity.TrackActivity;
import com.renvenix.golo3.message.event.LittleHelp;
import com.renvenix.golo3.report.activity.MyReportAndReplyActivity;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.GoloIntentManager;
import com.renvenix.oversea.golo3.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.model.ChatRoom;
import message.task.SendTask;
import message.tools.DateTool;
import message.tools.LogUtilMsg;

import org.json.JSONException;

/**
 * Fragment that keeps two parallel lists: ChatMessage rows for menu actions and deletion, and
 * CarGroupShareEntity rows for the adapter. Every add, remove or clear must touch both lists at
 * the same index, or a tap or delete acts on the wrong row. The public int constants serve several
 * roles: item_id values, android.os.Message what codes and request codes. Some values repeat
 * across roles, such as 1000, which is VAL_START_DIAG_ONCLICK, TYPE_NORMAL_MSG and RECHARGE.
 */
public class LittleHelpFragment extends BaseFragment implements OnClickListener {
	/**
	 * Key name paired with the VAL_START_* codes below; none of them is read in this class.
	 */
	public static final String START_DIAG_ONCLICK = "start_diag_onclick";
	public static final int VAL_START_DIAG_ONCLICK = 1000; //车辆体检
	public static final int VAL_START_LOCAL_ONCLICK = 998; //车辆初诊
	public static final int VAL_START_ONEKEY_ONCLICK = 999; //一键体检

	public static final int TYPE_TO = 0;

	/**
	 * 今日花费
	 */
	public static final int TYPE_AMOUNT = 1;

	/**
	 * 本月花费
	 */
	public static final int TYPE_AMOUNT1 = 11;

	/**
	 * 车辆体检
	 */
	public static final int TYPE_CHECK = 2;

	/**
	 * 车辆违章
	 */
	public static final int TYPE_PECCANCY = 3;
	/**
	 * 最新通告
	 */
	public static final int TYPE_NOTICE = 4;
	/**
	 * 浮动窗口传来的消息
	 */
	public static final int TYPE_FROM = 10;

	/**
	 * Same value as VAL_START_DIAG_ONCLICK and RECHARGE, so a switch that mixes these constants
	 * cannot tell them apart.
	 */
	public static final int TYPE_NORMAL_MSG = 1000;

	/**
	 * 本月体检报告
	 */
	public static final int TYPE_REPORT = 1001;

	/**
	 * 车辆初诊
	 */
	public static final int TYPE_INSPECTION = 1002;

	/**
	 * 一键清码
	 */
	public static final int TYPE_ONE_KEY_CLEAR = 1003;

	/**
	 * 远程诊断
	 */
	public static final int TYPE_REMOTE_DIAG = 1004;

	/**
	 * Message chosen by the latest long press; copy, forward and the forward result all read its
	 * text, so it must be set before the menu dialog acts.
	 */
	private ChatMessage lastMessage;
	/**
	 * While true, onItemLongClick leaves the menu flags unchanged.
	 */
	public boolean DIAGING_STATE = false;
	private Context context;
	private ChatListViewMessage chatListView;
	private ChatHandler handler;
	/**
	 * Menu labels in display order. MyListeners picks an action by comparing the tapped label with
	 * the same string resources, so a label and its comparison must come from one resource.
	 */
	private List<String> items;
	private CarGroupShareWithStatisticsAdapter adapter;
	private ClipboardManager clip;
	private ShareOperateDialogs shareoperatedialog;

	private ImageView lr_chat;
	/**
	 * Room id of the helper conversation. Incoming messages are matched against it, and it is part
	 * of the background-image preference key.
	 */
	private static final String target = MessageParameters.LITTLE_HELP_MSG;
	private SharedPreferences bgShared = null;
	private ProgressDialog progressDialog;

	/**
	 * The ALARM_* values and the other item codes below are item_id values from message content,
	 * matched in dealLittleHelpEnterEvent. Ids 33, 34 and 107 are used there as bare numbers; 31, 32
	 * and 199 are MessageContent's ELECTRONIC_FENCE_IN, ELECTRONIC_FENCE_OUT and MY_SUBSCRIPTIONS.
	 */
	public static final int ALARM_FAULT = 1;
	/* 水温 */
	public static final int ALARM_TEMPERATURE = 2;
	/* 胎压 */
	public static final int ALARM_TIRE = 3;
	/* 电压 */
	public static final int ALARM_VOLTAGEE = 4;
	/* 耗油不足 */
	public static final int ALARM_OIL_NO_ENOUGH = 5;
	public static final int ALARM_WINDOW_CLOSED = 13;
	/* 车门敞开 */
	public static final int ALARM_DOOR_CLOSED = 11;
	/* 车门解闭 */
	public static final int ALARM_DOOR_LOCKED = 12;
	/* 后备箱开启 */
	public static final int ALARM_TRUNK_CLOSED = 14;
	/* 震动 */
	public static final int ALARM_SHOCK = 15;
	/* 拖动 */
	public static final int ALARM_START  =  16 ;
	/* 怠速 */
	public static final int ALARM_IDLING = 22;
	/* 疲劳驾驶 */
	public static final int ALARM_FATIGUE_DRIVING = 25;
	/* 灯光未关 */
	public static final int ALARM_LIGHTS_CLOSED = 26;
	/* 	车门未关（行驶中）	 */
	public static final int ALARM_DOOR_CLOSED_DRIVING=60;
	/* 	车门未锁（行驶中）	 */
	public static final int ALARM_DOOR_LOCKED_DRIVING=61;
	/* 	后备箱未关（行驶中）	 */
	public static final int ALARM_TRUNK_CLOSED_DRIVING=62;
	/* 	未系安全带	 */
	public static final int ALARM_SEAT_BELT=59;
	/* 	停车未锁	 */
	public static final int ALARM_PARKING_PN=58;
	/* 	行驶时空挡	 */
	public static final int ALARM_RUN_NEUTRAL=57;
	/* 	行驶时手刹未放	 */
	public static final int ALARM_RUN_MANUAL_BRAKE=56;
	/* 	晚间大灯未开	 */
	public static final int ALARM_NIGHT_LIGHTS_CLOSED=55;
	/* 	机油量不足	 */
	public static final int ALARM_OIL_LESS=54;
	/* 	发动机冷却液温度不足	 */
	public static final int ALARM_RUN_COLD=53;
	/* 	暖机时间过长	 */
	public static final int ALARM_WARMUP_LONG=52;
	/* 	进气歧管压力过高	 */
	public static final int ALARM_OIL_FEED_HARD=51;
	/* 	发动机转数过高	 */
	public static final int ALARM_ROTATE_SPEED=50;
	/* 	车辆保险到期	 */
	public static final int ALARM_INSURANCE_DUE=42;
	/* 	年检到期	 */
	public static final int ALARM_INSPECTION_DUE=43;
	/* 	长怠速告警	 */
	public static final int ALARM_LONG_IDLE=45;
	/*-----------------平台(自己平台触发告警）--------------------*/
	/* 	车辆年检	 */
	public static final int ALARM_VEHICLE_EXAMINATION=47;
	/* 	维护保养日期	 */
	public static final int MAINTENANCE_DATE=41;
	/*维护保养公里数*/
	public static final int MAINTENANCE_MILEAGE=44;

	/** 超速行驶*/
	public static final int ALARM_SPEEDING = 27;
	/**未达到最低车速*/
	public static final int ALARM_UN_SPEED = 21;
	/**驻车电压*/
	public static final int ALARM_PARKING_VOLTAGE = 105;
	/**加油*/
	public static final int REFUEL = 106;

	/**
	 * 暴力碰撞
	 */
	public static final int VIOLENT_COLLISION = 100;

	/**
	 * item_id values for diagnosis reports. Tapping one opens the report URL with a title chosen
	 * per value.
	 */
	public static final int AUTO_REPORT = 6;
	public static final int QUICK_REPORT = 7;
	public static final int OVERALL_REPORT = 8;
	// 充值成功
	public static final int RECHARGE = 1000;

	/**
	 * item_id values for reports opened straight in a web view, titled with the entity's alarm
	 * remark.
	 */
	public static final int REPORT_ONE = 10000;
	public static final int REPORT_TWO = 10001;
	public static final int REPORT_THREE = 10002;

	public static final int FAVORITE_COMPLETE = 10005;

	/**
	 * what code on mHandler; obj carries the boxed list position.
	 */
	public static final int ON_LIST_ITEM_CLICK = 10006;

	/**
	 * what code on ChatHandler after a page load: arg1 1 means no rows came back, and arg2 holds
	 * the count otherwise.
	 */
	public static final int LOAD_MORE_MESSAGE_END = 10007;

	/**
	 * what code on mHandler that opens the copy/forward/delete dialog for the position in obj.
	 */
	public static final int ON_LIST_ITEM_LONG_CLICK = 0x23;

	public static final int ON_MENU_ITEM_CLICK = 0x28;

	/**
	 * Menu codes with no reader in this class; the dialog matches labels instead.
	 */
	public static final int MENU_COPY = 0x24;
	public static final int MENU_FORWARD = 0x25;
	public static final int MENU_FAVORITE = 0x26;
	public static final int MENU_DEL = 0x27;

	/**
	 * Request code whose result onActivityResult handles by forwarding lastMessage's text.
	 */
	public static final int REQUEST_CODE_FORWARD = 0x29;

	public static final String TAG = "LittleHelperActivity";

	/**
	 * Messages newest first: refreshAdapter inserts at index 0, and paging appends older rows at
	 * the end.
	 */
	private ArrayList<ChatMessage> data = new ArrayList<ChatMessage>();

	private List<CarGroupShareEntity> carGroupShareEntities = new ArrayList<CarGroupShareEntity>();

	/**
	 * Category from the "type" argument: 0 alarms, 1 electronic fence, 2 trips (items 33/34), 3
	 * subscriptions, following the log tags and DAO calls below. It is set when loading and read
	 * by the live-message filter and the clear listener.
	 */
	private int little_help_type;

	private MyFavoriteReportInterface favoriteReportInterface;

	/**
	 * Registered on the LittleHelp singleton for event 1 in onCreateView and removed in onDestroy.
	 */
	private PropertyListener updateListListener = new PropertyListener() {
		@Override
		public void onMessageReceive(Object sender, int eventID, Object... args) {
			// args[0] must be a numeric String naming a category. Only the matching category
			// clears, so an event for type 2 leaves a type 0 page untouched.
			if (eventID == 1 && little_help_type == Integer.parseInt((String) args[0])) {
				// The event may come from any thread, so the lists and adapter are changed on the
				// UI thread.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						clearListView();
					}
				});
			}
		}
	};


	/**
	 * No-argument Handler, bound to the looper of the thread that builds the fragment. The list
	 * listeners post to it, which runs their work as a separate step.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case ON_LIST_ITEM_CLICK:
					// Routes through onItemClick, which only closes an open inline menu.
					onItemClick((Integer) msg.obj);
					break;
				case ON_LIST_ITEM_LONG_CLICK:
					showItemLongClick((Integer) msg.obj);
					break;
				case TYPE_FROM:
					// Shows the blocking loading dialog set up in showProgressDialog.
					showProgressDialog();
					break;
			}
		}
	};

	/**
	 * Created with the looper of the constructing thread, so callbacks such as onMessageAdd run on
	 * that thread. Registered in onCreateView and removed in onDestroy.
	 */
	private MessageDealHandlerCustom messageDealHandler = new MessageDealHandlerCustom(
			Looper.myLooper()) {
		@Override
		public void onMessageAdd(ChatMessage message, int message_direction) {
			if (message == null) { return; }
			// Only messages for the helper room that carry an item id pass. The id must be
			// numeric, since parseInt throws otherwise.
			if (message.getRoomId().equals(target) && message.getItemId() != null) {
				int item_id  = Integer.parseInt(message.getItemId());
				// Category filter before display. On a type 1 page, ELECTRONIC_FENCE_IN passes and
				// item 33 returns early. On a type 0 page, every id passes except 33, 34, the two
				// fence ids and MY_SUBSCRIPTIONS.
				switch (little_help_type) {
					case 0:
						LogUtilMsg.e("case LittleHelpActivity.TYPE_ALARM", "case LittleHelpActivity.TYPE_ALARM");
						if(item_id == 33 || item_id == 34 || item_id == MessageContent.ELECTRONIC_FENCE_IN || item_id == MessageContent.ELECTRONIC_FENCE_OUT || item_id  == MessageContent.MY_SUBSCRIPTIONS){
							LogUtilMsg.e("case LittleHelpActivity.TYPE_ALARM", "return");
							return;
						}
						break;
					case 1:
						LogUtilMsg.e("case LittleHelpActivity.TYPE_FENCE", "case LittleHelpActivity.TYPE_FENCE");
						if(item_id != MessageContent.ELECTRONIC_FENCE_IN && item_id != MessageContent.ELECTRONIC_FENCE_OUT){
							LogUtilMsg.e("case LittleHelpActivity.TYPE_FENCE", "return");
							return;
						}
						break;
					case 2:
						LogUtilMsg.e("case LittleHelpActivity.TYPE_TRIP", "case LittleHelpActivity.TYPE_TRIP");
						if(item_id != 33 && item_id != 34){
							LogUtilMsg.e("case LittleHelpActivity.TYPE_TRIP", "return");
							return;
						}
						break;
					case 3:
						LogUtilMsg.e("case LittleHelpActivity.MY_SUBSCRIPTIONS", "case LittleHelpActivity.MY_SUBSCRIPTIONS");
						if(item_id != MessageContent.MY_SUBSCRIPTIONS){
							LogUtilMsg.e("case LittleHelpActivity.MY_SUBSCRIPTIONS", "return");
							return;
						}
						break;
					default:
						break;
				}
				// Passed messages go to the top of both lists with a fresh timestamp.
				refreshAdapter(message);
			}
		}

		@Override
		public void onMessageUpdate(ChatMessage message) {
		}

		@Override
		public void onHistoryListRefresh(int isGetHistory) {
		}

		@Override
		public void onMessageHistoryUpdate(HistoryEntity he, int isShow) {
		}
	};

    public void addCollect(FavorParent favs, boolean isRes) {
    }

	/**
	 * Given to SendMessageTask.forwardMessage when forwarding to several contacts. Its callbacks
	 * post the result toast to the UI thread.
	 */
	private SendTask.Callback forwardCallback = new SendTask.Callback() {
		@Override
		public void sendSuccessfully() {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), R.string.share_transmit_suc,
							Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void sendFailed() {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), R.string.share_transmit_fail,
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Cached for initView, navigation and toasts; it holds the hosting activity.
		context = getActivity();
		View v = LayoutInflater.from(context).inflate(
				R.layout.activity_little_helper, container, false);
		// Paired with the removals in onDestroy, so live messages reach this page only between
		// these two calls.
		MessageListenerProvider.addMessageHandlers(messageDealHandler);
		Singlton.getInstance(LittleHelp.class).addListener(updateListListener,
				1);
		// Must run before the listeners below, because it sets chatListView, handler and items.
		initView(v);
		// The adapter is built over carGroupShareEntities. This class changes that list directly
		// and then calls notifyDataSetChanged.
		adapter = new CarGroupShareWithStatisticsAdapter(getActivity(), carGroupShareEntities);
		adapter.setType(4);
		adapter.setIsLittleHelp("isHellp");
		// Transparent selector, so tapped rows get no highlight.
		chatListView.setSelector(new ColorDrawable(0));
		chatListView
				.setOnItemLongClickListener(new OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						// In experience mode long presses do nothing. Returning true in both cases
						// consumes the press, so no click follows it.
						if (!ApplicationConfig.isEXPERIENCE()) {
							// The raw list position is passed on; showItemLongClick subtracts one
							// for the header row.
							mHandler.obtainMessage(
									ON_LIST_ITEM_LONG_CLICK, position).sendToTarget();
						}
						return true;
					}
				});

		chatListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表带有头部视图，位置减一
				dealLittleHelpEnterEvent(carGroupShareEntities.get(position - 1));
			}
		});
		// ChatHandler's CHAT_REQUEST_LOAD branch loads older pages for this list and ends with
		// updateComplete.
		chatListView.setHandler(handler);
		chatListView.setAdapter(adapter);
		LogUtilMsg.e("initChat444", DateTool.getInstance().formatLog(System.currentTimeMillis()));
		return v;
	}

	/**
	 * Reloads the first page each time the page becomes visible. initChat clears first, so repeat
	 * calls give no duplicates.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			initChat();
		}
	}

	/**
	 * Clears both parallel lists together so the indexes stay aligned.
	 */
	public void clearListView() {
		if (data != null) {
			data.clear();
			carGroupShareEntities.clear();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Moves the inline menu flag to the message at position, so at most one message shows it.
	 * dismissMenu clears the flag again.
	 */
	protected void onItemLongClick(int position) {
		if (!DIAGING_STATE) {
			if (lastMessage != null) {
				lastMessage.setShowMenu(false);
			}
			lastMessage = data.get(position);
			lastMessage.setShowMenu(true);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Positions count the header at 0, so position 1 maps to data index 0. MyListeners keeps the
	 * raw position and subtracts one again when deleting.
	 */
	protected void showItemLongClick(int position) {

		lastMessage = data.get(position - 1);
		shareoperatedialog = new ShareOperateDialogs(getActivity(), new MyListeners(position),
				items.toArray(new String[items.size()]), WindowUtils.getScreenWidthAndHeight()[0]);
		shareoperatedialog.show();
		adapter.notifyDataSetChanged();
	}

	/**
	 * The clipboard service is fetched once and reused.
	 */
	public ClipboardManager getClipboard() {
		if (clip == null) {
			clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		}
		return clip;
	}

	/**
	 * Handles a tap in the long-press dialog. msg_position is the raw list position, header
	 * included.
	 */
	class MyListeners implements OnItemClickListener {
		int msg_position;
		public MyListeners(int msg_position) {
			this.msg_position = msg_position;
		}

		@SuppressLint("NewApi")
		@Override
		public void onItemClick(
				AdapterView<?> parent,
				View view,
				int pos, long id) {
			// The action is chosen by comparing the tapped label text with the menu string
			// resources.
			if (parent.getItemAtPosition(pos).equals(
					getActivity().getString(R.string.copy_string))) {
				getClipboard().setText(lastMessage.getText());
			}
			else if (parent.getItemAtPosition(pos).equals(
					getActivity().getString(R.string.share_transmit))) {
				// Forwarding wraps the text in a message of type 1 in a single-type room for the
				// current user. The summary switch below treats type 1 as text.
				// RecentlyChatActivity receives it under "forward".
				ChatRoom room = new ChatRoom(ApplicationConfig.getUserId(), Singlton
					.getInstance(UserInfoManager.class).getNickname(),
					MessageParameters.Type.single);
				ChatMessage message = room
					.createMessage(
						1,
						Singlton.getInstance(
							UserInfoManager.class)
							.getUserId());
				message.setText(lastMessage.getText());
				Intent intentForward = new Intent(getActivity(),
					RecentlyChatActivity.class);
				intentForward.putExtra("forward", message);
				getActivity().startActivity(intentForward);
			}
			else{
				if (parent.getItemAtPosition(pos).equals(getActivity().getString(R.string.store_string))) {

				}else if(parent.getItemAtPosition(pos).equals(getActivity().getString(R.string.deleteF))){
					// Order matters: the database row is deleted first, then both lists drop the
					// same index, so the newest-message query below sees the deletion.
					DaoMaster.getInstance().getSession().getLittleHelpDao().delDB(data.get(msg_position - 1));
					data.remove(msg_position - 1);
					carGroupShareEntities.remove(msg_position - 1);
					// The room's history entry is rebuilt from the newest remaining message. When
					// none remain, the history entry for the helper room is deleted instead.
					ChatMessage last_message = DaoMaster.getInstance().getSession().getLittleHelpDao().getLastMessage();
					if(last_message!=null){
						HistoryEntity entity = new HistoryEntity(MessageParameters.LITTLE_HELP_MSG, MessageParameters.Type.single.name());
						entity.setUpdateTime(last_message.getTime());
						// The summary is the text for type 1 and a bracketed label for the other
						// listed types. An unlisted type leaves the summary text unset.
						switch (last_message.getType()) {
						case 1://文本
							entity.setText(last_message.getText());
							break;
						case 2://语音
							entity.setText("[" + GoloApplication.context.getString(R.string.share_void_read) + "]");
							break;
						case 3://图片
							entity.setText("[" + GoloApplication.context.getString(R.string.favor_picture) + "]");
							break;
						case 7://视频
							entity.setText("[" + GoloApplication.context.getString(R.string.chat_select_vedio) + "]");
							break;
						case 4://位置
							entity.setText("[" + GoloApplication.context.getString(R.string.position) + "]");
							break;
						case 5://名片
							entity.setText("[" + GoloApplication.context.getString(R.string.card) + "]");
							break;
						case 6://文件
							entity.setText("[" + GoloApplication.context.getString(R.string.file) + "]");
							break;
						case 8://通知
							// Notifications use the plain label, without the brackets the other
							// types get.
							entity.setText(GoloApplication.context.getString(R.string.notification));
							break;
						case 12://资讯
							entity.setText("[" + GoloApplication.context.getString(R.string.news) + "]");
							break;
						default:
							break;
						}
						DaoMaster.getInstance().getSession().getHistoryDao().saveHistory(entity);
					}else {
						DaoMaster.getInstance().getSession().getHistoryDao().deleteHistory(MessageParameters.LITTLE_HELP_MSG, MessageParameters.Type.single);
					}
				}
			}
			// Runs for every choice: the list refreshes and the dialog closes.
			adapter.notifyDataSetChanged();
			shareoperatedialog.dismiss();
		}

	}

	private void initView(View v) {
		lr_chat = (ImageView) v.findViewById(R.id.chat_bg);
		setChatBackgroud(lr_chat);
		// Built here and shown by showProgressDialog when mHandler receives TYPE_FROM.
		this.progressDialog = new ProgressDialog(getActivity());
		chatListView = (ChatListViewMessage) v.findViewById(R.id.listview);

		handler = new ChatHandler();
		// Menu order: copy, forward, delete.
		items = new ArrayList<String>();
		items.add(context.getString(R.string.copy_string));
		items.add(context.getString(R.string.share_transmit));
		items.add(context.getString(R.string.deleteF));

	}

	/**
	 * Loads the newest page for the current category into both lists, replacing their contents. It
	 * is a no-op when DaoMaster has no instance.
	 */
	protected void initChat() {
		if (DaoMaster.getInstance() != null) {
			ArrayList<ChatMessage> messages = null;
			// The fragment must be created with a "type" argument, or getArguments() returns null
			// here.
			little_help_type = getArguments().getInt("type");
			switch (little_help_type) {
                case 0:
                    // Page size 18. Start id 0 asks for the first page; ChatHandler later passes
                    // the id of the oldest loaded row.
                    messages = (ArrayList<ChatMessage>) DaoMaster.getInstance()
                            .getSession().getLittleHelpDao().getAlarmRemind(18, 0L);
                    break;
                case 1:
                    messages = (ArrayList<ChatMessage>) DaoMaster.getInstance()
                            .getSession().getLittleHelpDao().getElectronicfence(18, 0L);
                    break;
                case 2:
                    messages = (ArrayList<ChatMessage>) DaoMaster.getInstance()
                            .getSession().getLittleHelpDao().getTripReport(18, 0L);
                    break;
                case 3:
                    messages = (ArrayList<ChatMessage>) DaoMaster.getInstance()
                            .getSession().getLittleHelpDao()
                            .getMySubscriptions(18, 0L);
                    break;
                default:
                    break;
            }
			ArrayList<ChatMessage> data_temp = new ArrayList<ChatMessage>();
			// Entities are built from the clone at the same index as each added message, which
			// keeps the two lists aligned.
			ArrayList<ChatMessage> data_clone = (ArrayList<ChatMessage>) messages.clone();
			// Both lists are emptied before refilling, because this runs again each time the page
			// becomes visible.
			data.clear();
			carGroupShareEntities.clear();
			for (int i = 0; i < messages.size(); i++) {
				data.add(messages.get(i));
				carGroupShareEntities.add(transMessageToCarGroup(data_clone.get(i)));
			}

			// The adapter is null when this runs before onCreateView, for example from an early
			// setUserVisibleHint call.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

			LogUtilMsg.e("initChat333", DateTool.getInstance().formatLog(System.currentTimeMillis()));
		}
	}

	/**
	 * 有权限时跳转车辆轨迹，否则提示无权限
	 * @param carGroupShareEntity
	 */
	private void gotoDrive(CarGroupShareEntity carGroupShareEntity) {
		// Acts only when APP_ID is "122"; otherwise a tap on these alarms does nothing.
		if (ApplicationConfig.APP_ID.equals("122") ) {
			if (ApplicationConfig.isEXPERIENCE()) {
				// In experience mode the login screen opens instead of the track.
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else if (carGroupShareEntity.getLittleHelpJsonValue("item_id") != null
					&& carGroupShareEntity.getLittleHelpJsonValue("serial_no") != null
					&& MessageContent.carSnList.contains(carGroupShareEntity
					.getLittleHelpJsonValue("serial_no"))) {

				boolean hasPermission = false;
				VehicleLogic vehiclelogic = Singlton
						.getInstance(VehicleLogic.class);

				// Permission needs golo type 3 for the serial and a car that is the user's own or
				// shared with type 1 or 2. A type 3 car that fails all three checks gets the
				// no-permission toast.
				if (VehicleLogic.getGoloType(carGroupShareEntity.getLittleHelpJsonValue("serial_no")) == 3
						&& vehiclelogic != null) {
					CarCord carCord = vehiclelogic.queryCarBySerialNo
							(carGroupShareEntity.getLittleHelpJsonValue("serial_no"));
					if(vehiclelogic.isMyCar(carCord)||vehiclelogic.isCarSharedType(carCord,1)||vehiclelogic.isCarSharedType(carCord,2)){
						hasPermission = true;
					}
				}
				if(hasPermission){
					Intent track = new Intent();
					track.setClass(context, TrackActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("sn", carGroupShareEntity.getLittleHelpJsonValue("serial_no"));
					track.putExtras(bundle);
					// TrackActivity receives the serial under "sn".
					context.startActivity(track);
				}else{
					Toast.makeText(context,R.string.you_no_jurisdiction, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * @description 根据消息的item_id跳转对应页面
	 * @param carGroupShareEntity
	 */
	private void dealLittleHelpEnterEvent(CarGroupShareEntity carGroupShareEntity) {
		// Every tapped row must carry a numeric item_id in its content JSON, since parseInt throws
		// on null or non-numeric text. transMessageToCarGroup always writes one when the content
		// parses.
		int mItemId = Integer.parseInt(carGroupShareEntity.getLittleHelpJsonValue("item_id"));
        // Each case opens a login screen in experience mode, then checks the fields it needs. A
        // missing field leaves the tap with no effect.
        switch (mItemId) {//告警分可操作的和不可操作的两种类型（不可操作的不做跳转）
            case ALARM_FAULT:
                if (ApplicationConfig.isEXPERIENCE()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }

                // Fault alarms check carSnOwnList, not carSnList, so the serial must be in the
                // own-car list.
                if (ApplicationConfig.APP_ID.equals("122") && carGroupShareEntity.getLittleHelpJsonValue("item_id") != null && carGroupShareEntity.getLittleHelpJsonValue("serial_no") != null && MessageContent.carSnOwnList
                        .contains(carGroupShareEntity.getLittleHelpJsonValue("serial_no"))) {
                    context.startActivity(new Intent(context, VehicleInspectionActivity.class));
                }
                break;

            // In this group only items 33 and 34 navigate; the other ids stop after the experience
            // check.
            case ALARM_TEMPERATURE:
            case ALARM_VOLTAGEE:
            case 33:
            case 34:
            case ALARM_ROTATE_SPEED:
            case ALARM_PARKING_VOLTAGE:
            case 107:
                if (ApplicationConfig.isEXPERIENCE()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                // Item 33 opens the map for one trip. Its "mileage_id" comes from
                // message.getMileageID() in transMessageToCarGroup, and flag is the String "5".
                if (33 == mItemId) {
                    Intent intent = new Intent(context, RecordMapActivity.class);
                    intent.putExtra("flag", "5");
                    intent.putExtra("tripId",
                            carGroupShareEntity.getLittleHelpJsonValue("mileage_id"));
                    intent.putExtra("serialNo",
                            carGroupShareEntity.getLittleHelpJsonValue("serial_no"));
                    context.startActivity(intent);
                } else if (34 == mItemId) {
                    Intent intent = new Intent(context, RecordListActivity.class);
                    intent.putExtra("date",
                            carGroupShareEntity.getLittleHelpJsonValue("time"));
                    intent.putExtra("serialNo",
                            carGroupShareEntity.getLittleHelpJsonValue("serial_no"));
                    intent.putExtra("flag", 0);
                    context.startActivity(intent);
                }
                break;

            // These alarms, the fence events included, all go through the track-permission check
            // in gotoDrive.
            case ALARM_OIL_NO_ENOUGH:
            case ALARM_SHOCK:
            case ALARM_START:
            case ALARM_UN_SPEED:
            case ALARM_IDLING:
            case ALARM_FATIGUE_DRIVING:
            case ALARM_SPEEDING:
            case MessageContent.ELECTRONIC_FENCE_IN:
            case MessageContent.ELECTRONIC_FENCE_OUT:
            case ALARM_OIL_FEED_HARD:
            case ALARM_WARMUP_LONG:
            case ALARM_RUN_COLD:
            case ALARM_OIL_LESS:
                gotoDrive(carGroupShareEntity);
                break;

            case AUTO_REPORT:
            case QUICK_REPORT:
            case OVERALL_REPORT:
                if (ApplicationConfig.isEXPERIENCE()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                String report_url = carGroupShareEntity.getLittleHelpJsonValue("report_url");
                String post_id = carGroupShareEntity.getLittleHelpJsonValue("post_id");
                String serial_no = carGroupShareEntity.getLittleHelpJsonValue("serial_no");
                String car_id = null;
                // car_id is resolved only for a non-empty serial with a known car; otherwise it
                // stays null and is not set.
                if (!StringUtils.isEmpty(serial_no)) {
                    CarCord carCord = Singlton.getInstance(VehicleLogic.class).queryCarBySerialNo(
                            carGroupShareEntity.getLittleHelpJsonValue("serial_no"));
                    if (carCord != null) {
                        car_id = carCord.getMine_car_id();
                    }
                }
                // Without report_url nothing opens.
                if (report_url != null) {
                    Intent intent;
                    // A post_id that is non-empty and not "0" opens MyReportAndReplyActivity. A
                    // post_id of "0" or an empty one opens the plain web view with the same
                    // entity.
                    if (!StringUtils.isEmpty(post_id) && !post_id.equals("0")) {
                        intent = new Intent(getActivity(), MyReportAndReplyActivity.class);
                    } else {
                        intent = new Intent(getActivity(), WebViewBaseActivity.class);
                    }
                        WebViewEntity entity_auto = new WebViewEntity();
						// OVERALL_REPORT runs on into default, which only breaks, so its title is
						// kept.
						switch (mItemId) {
							case AUTO_REPORT:
								entity_auto.setTitle(context.getString(R.string.auto_diag_report));
								break;
							case QUICK_REPORT:
								entity_auto.setTitle(context
										.getString(R.string.quick_diag_report));
								break;
							case OVERALL_REPORT:
								entity_auto.setTitle(context
										.getString(R.string.overall_diag_report));
							default:
								break;
						}
                        entity_auto.setUrl(report_url);
                        entity_auto.setDelete(true);
                        entity_auto.setFavorite(true);
                        entity_auto.setShare(true);
                        // post_id is copied whenever it is present, even when it is empty or "0".
                        if (post_id != null) {
                            entity_auto.setPost_id(post_id);
                        }

                        if (!StringUtils.isEmpty(car_id)) {
                            entity_auto.setCar_id(car_id);
                        }
                        if (!StringUtils.isEmpty(serial_no)) {
                            entity_auto.setSerial_no(serial_no);
                        }                       // 设置为可以分享
                        entity_auto.setBeShared(true);
                        intent.putExtra(WebViewEntity.class.getName(), entity_auto);
                        context.startActivity(intent);
                }
                break;

            // Door, window, light and driving-state alarms open the car monitor for the serial,
            // which must be in carSnList.
            case ALARM_WINDOW_CLOSED:
            case ALARM_DOOR_CLOSED:
            case ALARM_DOOR_LOCKED:
            case ALARM_TRUNK_CLOSED:
            case ALARM_LIGHTS_CLOSED:
            case ALARM_NIGHT_LIGHTS_CLOSED:
            case ALARM_RUN_MANUAL_BRAKE:
            case ALARM_RUN_NEUTRAL :
            case ALARM_PARKING_PN :
            case ALARM_SEAT_BELT:
            case ALARM_DOOR_CLOSED_DRIVING:
            case ALARM_DOOR_LOCKED_DRIVING:
            case ALARM_TRUNK_CLOSED_DRIVING:
                if (ApplicationConfig.isEXPERIENCE()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                if (carGroupShareEntity.getLittleHelpJsonValue("item_id") != null
                        && carGroupShareEntity.getLittleHelpJsonValue("serial_no") != null
                        && MessageContent.carSnList.contains(carGroupShareEntity
                        .getLittleHelpJsonValue("serial_no"))) {
                    Intent intent = new Intent(context, CarMonitorActivity.class);
                    intent.putExtra("monitor_SerialNo", carGroupShareEntity
                            .getLittleHelpJsonValue("serial_no"));
                    context.startActivity(intent);
                }
                break;
            // Maintenance alarms open the service publishing screen without passing the serial.
            case MAINTENANCE_DATE:                //维护保养时间
            case MAINTENANCE_MILEAGE:             //维护保养公里数
                if (ApplicationConfig.isEXPERIENCE()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                if (carGroupShareEntity.getLittleHelpJsonValue("item_id") != null
                        && carGroupShareEntity.getLittleHelpJsonValue("serial_no") != null
                        && MessageContent.carSnList.contains(carGroupShareEntity
                        .getLittleHelpJsonValue("serial_no"))) {
                    context.startActivity(new Intent(context, PublishSerActivity.class));
                }

                break;
            // "point" 3 is passed to VehicleRecordsActivity for insurance; the inspection-due case
            // below passes 4.
            case ALARM_INSURANCE_DUE:       //车辆保险到期告警
                if (ApplicationConfig.isEXPERIENCE()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                if (carGroupShareEntity.getLittleHelpJsonValue("item_id") != null
                        && carGroupShareEntity.getLittleHelpJsonValue("serial_no") != null
                        && MessageContent.carSnList.contains(carGroupShareEntity
                        .getLittleHelpJsonValue("serial_no"))) {
                    Intent intent = new Intent(context, VehicleRecordsActivity.class);
                    intent.putExtra("point", 3);
                    startActivity(intent);
                }
                break;
            case ALARM_INSPECTION_DUE:      //年检到期告警
                if (ApplicationConfig.isEXPERIENCE()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                if (carGroupShareEntity.getLittleHelpJsonValue("item_id") != null
                        && carGroupShareEntity.getLittleHelpJsonValue("serial_no") != null
                        && MessageContent.carSnList.contains(carGroupShareEntity
                        .getLittleHelpJsonValue("serial_no"))) {
                    Intent intent = new Intent(context, VehicleRecordsActivity.class);
                    intent.putExtra("point", 4);
                    startActivity(intent);
                }
                break;
            // This case checks only that item_id and serial_no exist, not the car lists, and acts
            // only for APP_ID "122".
            case ALARM_VEHICLE_EXAMINATION:         //年检告警（便民服务-自己平台告警）
                if (ApplicationConfig.isEXPERIENCE()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                if (ApplicationConfig.APP_ID.equals("122") ) {
                    if (carGroupShareEntity.getLittleHelpJsonValue("item_id") != null
                            && carGroupShareEntity.getLittleHelpJsonValue("serial_no") != null) {
                        context.startActivity(new Intent(context, VehicleInspectionActivity.class));
                    }
                }
                break;
            case REFUEL:
				if (ApplicationConfig.isEXPERIENCE()) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
					return;
				}
				// Refuel needs the serial in carSnOwnList. When oil_percent is present the vehicle
				// configuration screen opens with the serial; otherwise the records screen opens
				// without extras.
				if (carGroupShareEntity.getLittleHelpJsonValue("item_id") != null
						&& carGroupShareEntity.getLittleHelpJsonValue("serial_no") != null
						&& MessageContent.carSnOwnList.contains(carGroupShareEntity
						.getLittleHelpJsonValue("serial_no"))) {
					if (carGroupShareEntity.getLittleHelpJsonValue("oil_percent") != null) {
						Intent intent = new Intent(getActivity(),
								VehicleConfigManagerActivity.class);
						intent.putExtra("serial_no",
								carGroupShareEntity.getLittleHelpJsonValue("serial_no"));
						getActivity().startActivity(intent);

					} else {
						Intent intent = new Intent(getActivity(),
								VehicleRecordsActivity.class);
						getActivity().startActivity(intent);
					}

				}
                break;
            case MessageContent.MY_SUBSCRIPTIONS:
                if (ApplicationConfig.isEXPERIENCE()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                // A report_id leads to the expense report for the current car, not for the
                // message's serial. A car whose belong is "1" gets the no-permission toast, and a
                // missing mine_car_id opens nothing.
                if (carGroupShareEntity.getLittleHelpJsonValue("report_id") != null) {
                    if (DiagnoseProcessManager.hasCar(getActivity())) {
                        CarCord currentCarCord = Singlton.getInstance(VehicleLogic.class)
                                .getCurrentCarCord();
                        if (currentCarCord != null) {
                            if (!CommonUtils.isEmpty(currentCarCord.getBelong())
                                    && "1".equals(currentCarCord.getBelong())) {
                                Toast.makeText(getActivity(),
                                        getString(R.string.you_no_jurisdiction), Toast.LENGTH_LONG)
                                        .show();
                                return;
                            }
                        }
                        String mine_car_id = currentCarCord != null
                                ? currentCarCord.getMine_car_id() : null;
                        if (!CommonUtils.isEmpty(mine_car_id)) {
                            Intent expense = new Intent(getActivity(),
                                    ExpenseReportActivity.class);
                            expense.putExtra("mine_car_id", mine_car_id);
                            startActivity(expense);
                        }
                    }

                } else if (carGroupShareEntity.getLittleHelpJsonValue("serial_no_flow") != null
                        && carGroupShareEntity.getLittleHelpJsonValue("serial_no_flow") != null) {
                    Intent life_pay = new Intent();
                    life_pay.setClass(context, WiFiFlowManagerActivity.class);
                    life_pay.putExtra("serialNo",
                            carGroupShareEntity.getLittleHelpJsonValue("serial_no_flow"));
                    context.startActivity(life_pay);
                }
                break;
            // 充值成功
            case RECHARGE:
                if (ApplicationConfig.isEXPERIENCE()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                // Recharge notices open the same flow screen, using serial_no instead of
                // serial_no_flow.
                if (carGroupShareEntity.getLittleHelpJsonValue("serial_no") != null) {
                    Intent life_pay = new Intent();
                    life_pay.setClass(context, WiFiFlowManagerActivity.class);
                    life_pay.putExtra("serialNo",
                            carGroupShareEntity.getLittleHelpJsonValue("serial_no"));
                    context.startActivity(life_pay);
                }
                break;
            case REPORT_ONE:
            case REPORT_TWO:
            case REPORT_THREE:
                if (ApplicationConfig.isEXPERIENCE()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                // Title comes from the entity's alarm remark and the URL from report_url.
                WebViewEntity entity = new WebViewEntity();
                entity.setUrl(carGroupShareEntity.getLittleHelpJsonValue("report_url"));
                entity.setTitle(carGroupShareEntity.getAlarmRemark());
                entity.setShare(true);
                entity.setFavorite(true);
                GoloIntentManager.startWebView(context, entity);
                // Static flag that MessageActivity can read after the report page is opened.
                MessageActivity.isJumpToSeeReport = true;
                break;

            default:
                break;
		}
	}

	private void initData() {

	}

	/**
	 * The image path is stored in the "chat_bg" preferences under the user id followed by the
	 * helper room id. With no stored path the image is cleared.
	 */
	private void setChatBackgroud(ImageView view) {
		bgShared = getActivity().getSharedPreferences("chat_bg",
				Context.MODE_PRIVATE);
		if (bgShared != null) {
			String path = bgShared.getString(
					ApplicationConfig.getUserId() + target, null);
			if (path != null) {
				try {
					
					// Integer division makes one sample step per 400 KB. A 1,000,000-byte file
					// gives 976 KB, then 2, so inSampleSize is 2. Files under 800 KB give 0 or 1,
					// which becomes 1. Math.round does nothing to the int result.
					int size = Math.round(new File(path).length() / 1024 / 400);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize =  size <=1?1:size;
					Bitmap map = BitmapFactory.decodeFile(path, options);
					if (map != null) {
						view.setImageBitmap(map);
					}
				} catch (OutOfMemoryError E) {
					E.printStackTrace();
					Toast.makeText(getActivity(), R.string.photo_too_larger,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				view.setImageBitmap(null);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only RESULT_OK results are handled, so a cancelled picker forwards nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_FORWARD:
				String id = intent.getStringExtra("ids");
				String name = intent.getStringExtra("names");

				// "ids" and "names" are comma-separated and aligned by index, and both extras must
				// be present. With "a,b" two ids are found and the batch path below runs.
				String[] ids = id.split(",");
				String[] names = name.split(",");

				String contactName = names[0];
				// For one contact the chat screen opens with the text prefilled under "send_text".
				if (ids.length == 1) {
					ChatRoom room = new ChatRoom(ids[0], contactName,
							MessageParameters.Type.single);
					Intent intentForward = new Intent(getActivity(), MessageActivity.class);
					intentForward.putExtra("send_text", lastMessage.getText());
					intentForward.putExtra("ChatRoom", room);
					startActivity(intentForward);
				} else if (ids.length > 1) {
					ChatRoom chatRoom = new ChatRoom(ids[0], contactName,
							MessageParameters.Type.single);
					// For several contacts, a text message (type 1) is built in a room for the
					// first id and name. The whole id string goes to forwardMessage, and
					// forwardCallback shows the result.
					ChatMessage textMsg = chatRoom
							.createMessage(
									1,
									Singlton.getInstance(UserInfoManager.class)
											.getUserId());
					textMsg.setText(lastMessage.getText());
					Singlton.getInstance(SendMessageTask.class)
							.forwardMessage(id, textMsg, forwardCallback, true);
				}

				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the map module's title_left_layout id is handled; it finishes the current activity.
		switch (v.getId()) {
		case com.renvenix.golo3.map.R.id.title_left_layout:
            GoloActivityManager.create().finishActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * A tap only closes an open inline menu; navigation is handled by the list's own click
	 * listener.
	 */
	protected void onItemClick(int position) {
		if (dismissMenu()) {
			return;
		}
	}

	/**
	 * 隐藏menu
	 * 
	 * @return 如果menu是打开状态，则返回true，否则返回false
	 */
	protected boolean dismissMenu() {

		// Only the long-pressed message can have its menu open. Closing it clears the flag and
		// redraws the list.
		if (lastMessage != null && lastMessage.getShowMenu()) {
			lastMessage.setShowMenu(false);

			adapter.notifyDataSetChanged();
			return true;
		}
		return false;
	}

	/**
	 * 刷新消息列表中的消息到消息列表中
	 * 
	 */
	public void refreshDataAdapter(ChatMessage helperInfo) {

		// Appends only to data. It does not add an entity or notify the adapter, so the caller
		// must keep both lists aligned.
		data.add(helperInfo);

	}

	/**
	 * 刷新消息适配器，新收到的消息添加到消息列表头部，并刷新。
	 */
	public void refreshAdapter(ChatMessage helperInfo) {

		// The message time is replaced with the device clock plus the server deviation. That stamp
		// becomes the entity's create_time.
		helperInfo.setTime(System.currentTimeMillis()+MessageParameters.server_time_deviation);
		// New messages go to index 0 of both lists, which keeps newest-first order and the index
		// alignment.
		data.add(0,helperInfo);
		carGroupShareEntities.add(0,transMessageToCarGroup(helperInfo));
		adapter.notifyDataSetChanged();
		if (data.size() > 0) {
			// Scrolls to the top so the new message is visible.
			chatListView.setSelection(0);
		}
	}

	/**
	 * @description 消息数据转换成群分享数据
	 * @param message
	 */
	public CarGroupShareEntity transMessageToCarGroup(ChatMessage message) {
		// Builds the adapter's content JSON. alarm_msg is always set, and the content fields are
		// copied only when present.
		com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
		// For items 33 and 34, the text is split at the first line break. First, every backslash
		// followed by n is turned into a real newline. "Done\\nBonus" gives alarm_msg "Done" and
		// hongbao_text "Bonus". Text with no break is kept whole.
		if(Integer.parseInt(message.getItemId()) == 33 || Integer.parseInt(message.getItemId()) == 34){
			String[] redpackage_text = message.getText().replaceAll("\\\\n","\n").split("\n");
			if(redpackage_text.length > 1){
				json.put("alarm_msg", redpackage_text[0]);
				json.put("hongbao_text",redpackage_text[1]);
			}else {
				json.put("alarm_msg", message.getText());
			}
		}else{
			json.put("alarm_msg", message.getText());
		}
		org.json.JSONObject msg_object = null;
		try {
			// A JSONException from here on skips the remaining puts, including item_id, serial_no
			// and time. Taps then fail on the missing item_id.
			msg_object = message.getContentJsonObject();
			// car_no comes from plate_num, with city as the fallback.
			if(msg_object.has("plate_num"))
			json.put("car_no", msg_object.getString("plate_num"));
			else if(msg_object.has("city"))
				json.put("car_no", msg_object.getString("city"));
			if (msg_object.has("item_remark")) json.put("remark", msg_object.getString("item_remark"));
			if (msg_object.has("nick_name")) json.put("nick_name", msg_object.getString("nick_name"));
			// amount is copied only when it is non-empty.
			if (msg_object.has("amount")&&!StringUtils.isEmpty(msg_object.getString("amount"))) json.put("amount", msg_object.getString("amount"));
			if (msg_object.has("s_time")) json.put("s_time", msg_object.getString("s_time"));
			if (msg_object.has("mileage_id")) json.put("mileage_id",message.getMileageID() );
			// An explicit hongbao_text in the content replaces the one split from the text.
			if (msg_object.has("hongbao_text")) json.put("hongbao_text", msg_object.getString("hongbao_text"));
			if (msg_object.has("hongbao_id")) json.put("hongbao_id", msg_object.getString("hongbao_id"));
			if (msg_object.has("mobile")) json.put("mobile", msg_object.getString("mobile"));
			if (msg_object.has("report_id")) json.put("report_id", msg_object.getString("report_id"));
			if (msg_object.has("serial_no_flow")) json.put("serial_no_flow", msg_object.getString("serial_no_flow"));
			if (msg_object.has("report_url")) json.put("report_url", msg_object.getString("report_url"));
			if (msg_object.has("post_id")) json.put("post_id", msg_object.getString("post_id"));
			if (msg_object.has("oil_percent")) json.put("oil_percent", msg_object.getString("oil_percent"));
			// The content's "time" is stored as start_time, because "time" is set below from
			// getCarNoTime() for item 34 navigation.
			if (msg_object.has("time")) json.put("start_time", msg_object.getString("time"));
			if (msg_object.has("address")) json.put("address", msg_object.getString("address"));
			if (msg_object.has("rectify_lat")) json.put("rectify_lat", msg_object.getString("rectify_lat"));
			if (msg_object.has("rectify_lon")) json.put("rectify_lon", msg_object.getString("rectify_lon"));
			if (msg_object.has("item_type")) json.put("item_type", msg_object.getString("item_type"));
			// These fields come from the message getters and overwrite any earlier puts, such as
			// mileage_id.
			json.put("item_id",message.getItemId());
			json.put("mileage_id",message.getMileageID());
			json.put("serial_no",message.getSerialNo());
			json.put("time",message.getCarNoTime());
			json.put("type",message.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CarGroupShareEntity cgse = new CarGroupShareEntity();
		// create_time is the message time, which refreshAdapter has just restamped for live
		// messages.
		cgse.setCreate_time(message.getTime());
		cgse.setContent(json.toString());
		return cgse;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registrations made in onCreateView, so no more events reach this fragment.
		MessageListenerProvider.removeMessageHandlers(messageDealHandler);
		Singlton.getInstance(LittleHelp.class).removeListener(
				updateListListener);
	}

	/**
	 * Handles paging for the list view. CHAT_REQUEST_LOAD loads the next older page and posts
	 * LOAD_MORE_MESSAGE_END back to this handler.
	 */
	public class ChatHandler extends GoloHandler {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOAD_MORE_MESSAGE_END:
				// arg1 1 means the page was empty, shown as a toast. Any other value means rows
				// were appended and the adapter refreshes.
				if (msg.arg1 == 1) {
					Toast.makeText(getActivity(), R.string.upload_hint,
							Toast.LENGTH_SHORT).show();
				}
				else {
					adapter.notifyDataSetChanged();
				}
				// Ends the list's loading state in both cases.
				chatListView.updateComplete();
				break;
			case CHAT_REQUEST_LOAD:
				// The cursor is the id of the last, oldest loaded row. An empty list uses 0, the
				// same start id initChat uses.
				long id = 0;
				if (data.size() != 0) {
					id = data.get(data.size() - 1).getId();
				}
				ArrayList<ChatMessage> messages = null;
				little_help_type = getArguments().getInt("type");
				switch (little_help_type) {
				case 0:
					messages = (ArrayList<ChatMessage>) DaoMaster.getInstance()
							.getSession().getLittleHelpDao()
							.getAlarmRemind(18, id);
					break;
				case 1:
					messages = (ArrayList<ChatMessage>) DaoMaster.getInstance()
							.getSession().getLittleHelpDao()
							.getElectronicfence(18, id);
					break;
				case 2:
					messages = (ArrayList<ChatMessage>) DaoMaster.getInstance()
							.getSession().getLittleHelpDao()
							.getTripReport(18, id);
					break;
                case 3:
                    messages = (ArrayList<ChatMessage>) DaoMaster.getInstance()
                            .getSession().getLittleHelpDao()
                            .getMySubscriptions(18, id);
                    break;
                default:
                    break;
				}
				// An empty page posts the end message with arg1 1 and appends nothing.
				if (messages.size() == 0) {
					handler.obtainMessage(LOAD_MORE_MESSAGE_END, 1, 0).sendToTarget();
					break;
				}
				ArrayList<ChatMessage> data_temp = new ArrayList<ChatMessage>();
				ArrayList<ChatMessage> data_clone = (ArrayList<ChatMessage>) messages.clone();
				// Older rows go to the end of both lists at matching indexes.
				for (int i = 0; i < messages.size(); i++) {
					data.add(messages.get(i));
					carGroupShareEntities.add(transMessageToCarGroup(data_clone.get(i)));
				}
				// arg1 0 triggers the refresh, and arg2 carries the number of rows added.
				handler.obtainMessage(LOAD_MORE_MESSAGE_END, 0, messages.size()).sendToTarget();
				break;
			default:
				break;
			}
			// The base handler runs after this class's own cases.
			super.handleMessage(msg);
		}
	}
	/**
	 * The custom loading layout is set after show() so it replaces the dialog's default content.
	 * Touches outside do not cancel the dialog.
	 */
	public void showProgressDialog() {
		progressDialog.show();
		progressDialog.setContentView(com.renvenix.golo3.map.R.layout.loading_layout);
		progressDialog.setCanceledOnTouchOutside(false);
	}

}
