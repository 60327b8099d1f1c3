/*
 * Shows the message history screen: a list of conversations backed by the shared
 * MessageContent.msg_data list, topped by three fixed header rows for the assistant, news and the
 * current car's bound shop. MessageMainLogic does the loading and row work and reports results
 * back through mHandler using the UPDATE_* codes. mHandler then fills the header rows and stores
 * their entities in MessageContent.public_data. messageDealHandler is registered with
 * MessageListenerProvider in onCreateView, removed in onDestroy, and turns incoming message events
 * into list reloads. The car's public id, set in onCreate or selectCarClick, is passed to every
 * reload.
 */
package com.renvenix.golo3.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.event.MessageDealHandlerCustom;
import com.renvenix.golo3.business.im.message.model.HistoryEntity;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.message.provider.MessageListenerProvider;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.message.MessageDeal;
import com.renvenix.golo3.message.logic.MessageMainLogic;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.task.SharePreferenceMsgUtils;
import message.tools.LogUtilMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私信主界面
 * 
 */
@SuppressLint("NewApi")
public class MessageMainFragment extends Fragment implements View.OnClickListener {

	/**
	 * Reset to true on every onResume and passed to each updateList call. It is static, so all
	 * instances share it.
	 */
	public static boolean isRefresh = true;
	private Context context;
	private String public_id, public_name, public_url;
	/**
	 * Static, so it outlives the fragment. Only the first logged-in onResume in the process does
	 * updateList(true, ...); later ones pass false.
	 */
	public static boolean isCreate = false;

	public static final int UPDATE_ASSISTANT_END = 17;
	public static final int UPDATE_TEAM_END = 18;
	public static final int UPDATE_MESSAGES_END = 20;
	public static final int UPDATE_BIND_SHOP_END = 21;
	public static final int RECORD_TIME = 22;
	public static final int INVITE_REQUEST = 23;
	public static final int UPDATE_NEWS_END = 24;

	private RelativeLayout news, bindShop, assistant;
	private HistoryAdapter adapter;
	private ListView listView;
	private String band_shop_title;
	private HistoryEntity lastEntity;
	private MessageMainLogic logic;
	private RelativeLayout team;
	private TextView shopText, shopTime, shopNumber, headText, headTime,
			headNumber, newsText, newsTime, newsNumber;
	private RelativeLayout base_progress_layout;
	private ProgressBar progressbar_loading_offline;
	private ImageView item_head_image_assistant;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is kept across configuration changes, so onCreate does not run again then
		// and the public_id read below is kept.
		setRetainInstance(true);
		VehicleLogic vehicleLogic = com.renvenix.golo3.tools.Singlton.getInstance(VehicleLogic.class);
		CarCord carCord = vehicleLogic.getCurrentCarCord();
		if (carCord != null) {
			public_id = carCord.getPub_id();
			public_name = carCord.getPub_name();
			public_url = carCord.getPub_url();
		}

	}
	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_ASSISTANT_END:
				HistoryEntity he = (HistoryEntity) msg.obj;
				String alermLabel = context.getResources().getString(
						R.string.little_help_alarm);
				String remindLabel = context.getResources().getString(
						R.string.little_help_noti);
				if (he != null) {
					if (!StringUtils.isEmpty(he.getText())
							&& he.getText().contains(alermLabel)) {
						// For an alarm entry, the text and time are replaced by the "text" and
						// "time" fields of the last stored alarm JSON when one is stored. A JSON
						// error is printed and leaves the entity as it was.
						String last_littlehelp_alarm_msg = SharePreferenceMsgUtils
								.getInstance().getLittleLastAlarmMsg();
						if (!"".equals(last_littlehelp_alarm_msg)) {
							try {
								JSONObject object = new JSONObject(
										last_littlehelp_alarm_msg);
								he.setText(object.getString("text"));
								he.setUpdateTime(Long.parseLong(object
										.getString("time")));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// The icon is chosen from the possibly replaced text. The alarm label gives
					// red and the reminder label gives yellow; anything else, or a null entity,
					// gives the launcher icon. Alarm wins when both labels appear.
					if (!StringUtils.isEmpty(he.getText())
							&& he.getText().contains(alermLabel)) {
						item_head_image_assistant
								.setImageResource(R.drawable.golo_help_red);
					} else if (!StringUtils.isEmpty(he.getText())
							&& he.getText().contains(remindLabel)) {
						item_head_image_assistant
								.setImageResource(R.drawable.golo_help_yellow);
					} else {
						item_head_image_assistant
								.setImageResource(R.drawable.golo3_launcher);
					}
				} else {
					item_head_image_assistant
							.setImageResource(R.drawable.golo3_launcher);
				}
				// Stored even when he is null, so public_data always holds the latest result.
				MessageContent.public_data.put(
						MessageParameters.LITTLE_HELP_MSG, he);
				logic.update_assistant_end(
						headText,
						headNumber,
						headTime,
						he,
						MessageParameters.LITTLE_HELP_MSG);
				break;
			case UPDATE_MESSAGES_END:
				ArrayList<HistoryEntity> hhee = (ArrayList<HistoryEntity>) msg.obj;
				LogUtilMsg.e("load_message_end_UPDATE_MESSAGES_END",
						hhee.size() + "-");
				logic.update_message_end(
						(ArrayList<HistoryEntity>) msg.obj,
						base_progress_layout,
						adapter);
				break;
			case UPDATE_BIND_SHOP_END:
				HistoryEntity he_shop = (HistoryEntity) msg.obj;
				// The shop entity is keyed by the car's public id rather than a fixed parameter,
				// so switching cars writes under a different key.
				MessageContent.public_data.put(public_id, he_shop);
				logic.update_assistant_end(shopText, shopNumber, shopTime,
						he_shop, public_id);
				break;
			case UPDATE_NEWS_END:
				HistoryEntity he_news = (HistoryEntity) msg.obj;
				MessageContent.public_data.put(MessageParameters.GOLO_NEWS,
						he_news);
				logic.update_assistant_end(newsText, newsNumber, newsTime,
						he_news, MessageParameters.GOLO_NEWS);
				break;
			}
		}
	};

	/**
	 * 消息main界面处理
	 */
	private MessageDealHandlerCustom messageDealHandler = new MessageDealHandlerCustom(
			Looper.myLooper()) {

		@Override
		public void onMessageAdd(ChatMessage message, int message_direction) {
			if (message == null) {
				logic.updateList(true, public_id, isRefresh, mHandler);
			} else {
				// A null message, or one with sub type 3 or 4, triggers a full reload. Any other
				// message leaves the list as it is.
				if (message.getSubType() == 4
						|| message.getSubType() == 3) {
					logic.updateList(true, public_id, isRefresh, mHandler);
				}
			}
		}

		@Override
		public void onMessageUpdate(ChatMessage message) {
		}

		@Override
		public void onMessageHistoryUpdate(HistoryEntity he, int isShow) {
			logic.onMessageHistoryUpdate(he, public_id, mHandler, adapter);
		}

		@Override
		public void onHistoryListRefresh(int isGetHistory) {
			// A value of 1 asks logic for another load. Any other value means loading has
			// finished, so the spinner is hidden and the list is redrawn from msg_data.
			if (isGetHistory == 1) {
				logic.updateList(true, public_id, isRefresh, mHandler);
			} else {
				base_progress_layout.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				// The broadcast is sent only while MessageDeal.isRefresh is set.
				if (MessageDeal.isRefresh == true) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.REFRESH_REMOTE_DIAG_DIALOG");
					context.sendBroadcast(intent);
				}
			}
		}
	};

	/**
	 * 当Fragment与Activity发生关联时调用。
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	/**
	 * 当Fragment与Activity解除关联时调用
	 */
	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * 创建Fragment将为Fragment加载布局时调用。
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		logic = new MessageMainLogic();
		// 让Arrays.sort使用旧版归并排序
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

		View v = inflater.inflate(R.layout.aamsg_fragment_history, container, false);
		// Registered only after logic exists, because every callback calls into logic.
		MessageListenerProvider.addMessageHandlers(messageDealHandler);

		listView = (ListView) v.findViewById(R.id.history_list);

		View headView = LayoutInflater.from(context).inflate(
				R.layout.aamsg_list_head_history, null);

		base_progress_layout = (RelativeLayout) v
				.findViewById(com.renvenix.golo3.map.R.id.base_progress_layout);
		progressbar_loading_offline = (ProgressBar) v
				.findViewById(R.id.progressbar_loading_offline);
		assistant = (RelativeLayout) headView.findViewById(R.id.item_assistant);
		news = (RelativeLayout) headView.findViewById(R.id.item_news);
		bindShop = (RelativeLayout) headView
				.findViewById(R.id.item_band_public);
		assistant.setOnClickListener(this);
		item_head_image_assistant = (ImageView) headView
				.findViewById(R.id.item_head_image_assistant);
		news.setOnClickListener(this);
		bindShop.setOnClickListener(this);

		// head
		headText = (TextView) assistant.findViewById(R.id.item_text_assistant);
		headTime = (TextView) assistant.findViewById(R.id.item_time_assistant);
		headNumber = (TextView) assistant
				.findViewById(R.id.item_number_assistant);
		// bind shop
		shopText = (TextView) bindShop.findViewById(R.id.item_text);
		shopTime = (TextView) bindShop.findViewById(R.id.item_time);
		shopNumber = (TextView) bindShop.findViewById(R.id.item_number);
		// news
		newsText = (TextView) news.findViewById(R.id.item_text_news);
		newsTime = (TextView) news.findViewById(R.id.item_time_news);
		newsNumber = (TextView) news.findViewById(R.id.item_number_news);
		// Adding the header shifts list positions by one: position 0 is the header, and row n
		// shows msg_data entry n - 1.
		listView.addHeaderView(headView);

		adapter = new HistoryAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A long press on the header (position 0) is ignored; position 3 maps to msg_data
				// index 2. Returning true consumes the event, so no click follows.
				if (position -1 >= 0) {
					lastEntity = MessageContent.msg_data.get(position-1);
					logic.onItemLongClick(lastEntity,position,getActivity(),adapter);
				}
				return true;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Passes the raw position, header included, along with the header number views.
				logic.onItemClick(position,view,getActivity(),headNumber,null,newsNumber,adapter);
			}
		});

		// Shows the car stored in onCreate or by an earlier selectCarClick now that bindShop
		// exists, and starts the first reload.
		selectCarClick(public_id, public_name, public_url);
		return v;
	}

	/**
	 * Activity的onCreate()方法返回时调用
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 当启动或者从暂停状态回复时
	 */
	@Override
	public void onResume() {
		super.onResume();
		// With a login, the first resume in the process reloads with true and later ones with
		// false. Without a login nothing is loaded and isCreate stays false.
		isRefresh = true;
		if (com.renvenix.golo3.tools.Singlton.getInstance(UserInfoManager.class)
				.checkIsLogin()) {
			if (isCreate) {
				logic.updateList(false, public_id, isRefresh, mHandler);
			} else {
				logic.updateList(true, public_id, isRefresh, mHandler);
			}
			if (!isCreate) {
				isCreate = true;
			}
		}
	}

	/**
	 * 当系统调用onPause()方法时
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 当Fragment销毁时调用。
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		/** 取消本页面所有后台线程操作 **/
		ThreadPoolManager.getInstance(MessageMainFragment.class.getName())
				.cancelTaskThreads(MessageMainFragment.class.getName(), true);
		MessageListenerProvider.removeMessageHandlers(messageDealHandler);
	}

	/*********************** 内部类 ******************************************/
	class HistoryAdapter extends BaseAdapter {
		/**
		 * Nickname width handed to logic.getView for each row: 220, or 190 when the screen width
		 * from WindowUtils is 480 or less, so a 480-wide screen gets 190.
		 */
		private int nickname_width = 220;

		public HistoryAdapter() {
			if (WindowUtils.getScreenWidthAndHeight()[0] <= 480) {
				nickname_width = 190;
			}
		}

		@Override
		public int getCount() {
			// Reads the shared static list directly, so any change to msg_data must be followed by
			// notifyDataSetChanged on the UI thread before the list next lays out.
			return MessageContent.msg_data.size();
		}

		@Override
		public HistoryEntity getItem(int i) {
			return MessageContent.msg_data.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			// A recycled row already carries its ViewHolder in its tag, so the findViewById
			// lookups run only once per created row.
			if (view == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.aamsg_list_item_history, null);
				viewHolder.name = (TextView) view
						.findViewById(R.id.item_nick_name);
				viewHolder.head = (ImageView) view
						.findViewById(R.id.item_head_image);
				viewHolder.text = (TextView) view.findViewById(R.id.item_text);
				viewHolder.time = (TextView) view.findViewById(R.id.item_time);
				viewHolder.number = (TextView) view
						.findViewById(R.id.item_number);
				viewHolder.draft = (TextView) view.findViewById(R.id.draft);
				viewHolder.track = (ImageView) view
						.findViewById(R.id.share_track_logo);
				viewHolder.diag = (ImageView) view
						.findViewById(R.id.share_diag_logo);
				viewHolder.someone_noti_me = (TextView) view
						.findViewById(R.id.someone_noti_me);
				viewHolder.iv_chat_status = (ImageView) view
						.findViewById(R.id.iv_chat_status);
				viewHolder.item_public_name = (TextView) view
						.findViewById(R.id.item_public_name);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			HistoryEntity entity = getItem(i);
			logic.getView(viewHolder,entity,context,nickname_width);
			return view;
		}
	}

	/**
	 * Holds each row's subviews for reuse. The fields are public so MessageMainLogic.getView can
	 * fill them.
	 */
	public class ViewHolder {
		public TextView draft;
		public ImageView iv_chat_status;
		public TextView someone_noti_me;
		public TextView number;
		public TextView time;
		public TextView text;
		public TextView name;
		public ImageView head;
		public TextView item_public_name;
		public ImageView track;
		public ImageView diag;
	}

	/**
	 * 点击事件的监听方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_assistant:
			logic.onClickAssistant(getActivity(),headNumber,shopNumber,newsNumber,adapter);
			break;
		case R.id.item_news:
			// In experience mode the news row opens the login screen instead of the news.
			if (ApplicationConfig.isEXPERIENCE()) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}else{
				logic.onClickNews(getActivity(),headNumber,shopNumber,newsNumber,adapter);
			}
			break;
		case R.id.item_band_public:
			logic.onClickBindShop(getActivity(),headNumber,shopNumber,newsNumber,public_id,band_shop_title,adapter);
			break;

		default:
			break;
		}
	}

	/**
	 * 车信息点击事件，加载当前车的私信，以及显示当前车对应是否绑定服务站
	 * OnClick for Car Information, Load Message for current car, display bind
	 * of service station for current car
	 * 
	 * @param publicId
	 * @param publicName
	 * @param publicUrl
	 */
	public void selectCarClick(String publicId, String publicName, String publicUrl) {
		public_id = publicId;
		// Called before the view exists (added in a transaction not run yet): onCreateView shows
		// the car kept here.
		if (bindShop == null) {
			public_name = publicName;
			public_url = publicUrl;
			return;
		}
		if (!StringUtils.isEmpty(public_id)) {
			bindShop.setVisibility(View.VISIBLE);
			FinalBitmap utils = new FinalBitmap(ApplicationConfig.context);
			BitmapDisplayConfig headConfig = new BitmapDisplayConfig();
			headConfig.setLoadfailDrawable(ApplicationConfig.context
					.getResources().getDrawable(R.drawable.im_public_logo));
			headConfig.setLoadingDrawable(ApplicationConfig.context
					.getResources().getDrawable(R.drawable.im_public_logo));
			ImageView shopHead = (ImageView) bindShop
					.findViewById(R.id.item_head_image);
			TextView shopName = (TextView) bindShop
					.findViewById(R.id.item_nick_name);
			// An empty name leaves the previous title and text in place. band_shop_title is what
			// the shop row's click passes on.
			if (!StringUtils.isEmpty(publicName)) {
				band_shop_title = publicName;
				shopName.setText(publicName);
			}
			// The public logo serves as both the loading and the failure picture while the url
			// loads.
			utils.display(shopHead, publicUrl, headConfig);

		} else {
			// With no public id the shop row is hidden, but the list is still reloaded below.
			bindShop.setVisibility(View.GONE);
		}
		logic.updateList(true, public_id, isRefresh, mHandler);
	}
}
