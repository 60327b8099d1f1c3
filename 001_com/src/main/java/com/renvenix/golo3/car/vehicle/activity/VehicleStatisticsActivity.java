/*
 * Shows a vehicle's fault statistics and data-stream pages in a swipeable pager and lets the user
 * share what is on screen. onCreate reads the mode and car from the launching Intent, or from the
 * current car and user when no "message_type" extra is given, and builds one or two pages to
 * match. A month pop-up under the title changes the period code postTime and passes it on to a
 * registered PosTimeCallBack. The share menu builds title and text from the page on screen and
 * sends them to chat, a car group, Facebook, Twitter or phone contacts. The group and contact
 * targets finish later in onActivityResult.
 */
package com.renvenix.golo3.car.vehicle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.twitter.Twitter;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.task.SendMessageTask;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.car.vehicle.adapter.StatisticsAdapter;
import com.renvenix.golo3.car.vehicle.fragment.VehicleDataStreamFragment;
import com.renvenix.golo3.car.vehicle.fragment.VehicleFaultFragment;
import com.renvenix.golo3.cargroup.activity.MyCarGroupActivity;
import com.renvenix.golo3.control.CustomOnPageChangeListener;
import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.friends.activity.MobileSelectActivity;
import com.renvenix.golo3.interfaces.im.friends.model.MobileEntity;
import com.renvenix.golo3.message.view.RecentlyChatActivity;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.utils.FaultSelectMonthWindow;
import com.renvenix.golo3.utils.GoloIntentManager;
import com.renvenix.golo3.utils.ShareSdkManager;
import com.renvenix.golo3.view.BottomMenu;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatMessage;
import message.task.SendTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故障统计
 * @类名 VehicleStatisticsActivity
 */
public class VehicleStatisticsActivity extends SlidingAroundableActivity implements CustomOnPageChangeListener,BottomMenu.CallBackListener,FaultSelectMonthWindow.ItemCallBack{
	/** 页标题 **/
	private String[] titles = null;
	/**
	 * Supplies the pages; the fragment casts below rely on its page order following titles.
	 */
	private StatisticsAdapter mAdapter;
	private BottomMenu mBottomMenu;
	/**
	 * Rebuilt on every showShareMenu call; each entry holds an "id", a "text" and an "img_id".
	 */
	private ArrayList<HashMap<String, Object>> itemList;
	// 选择群
	public static final int REQ_SELECT_GROUP = 18;
	/** 分享内容 **/
	String messageText = null;
	/**
	 * Period code from "1" to "5", matching the order of data; it indexes data at startup and
	 * picks the share wording.
	 */
	private String postTime = "1";
	private String score = "";
	/**
	 * Page mode: 0 shows faults and data stream, 1 shows faults only, and any other value shows
	 * the data stream only.
	 */
	private int type = 0;
	private String serial_no = null;
	private String car_id = null;
	private String nick_name = null;
	//Message格式
	private JSONObject jsonObject;

	/**
	 * Month picker anchored to the title; it reports the chosen row back through carItemClick.
	 */
	FaultSelectMonthWindow popupWindow;
	/**
	 * Period labels in code order, so code "n" is data[n-1].
	 */
	String[] data ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built before initView, which reads data to label the title.
		data = new String[]{context.getString(R.string.fault_one_month),context.getString(R.string.fault_three_month),
				context.getString(R.string.fault_six_month),context.getString(R.string.fault_one_years),context.getString(R.string.fault_all_data)};
		initView();
		// Created after initView because it needs carTitleName to be set up.
		popupWindow = new FaultSelectMonthWindow(context, carTitleName, carTitleName, data);
		popupWindow.setCallBack(this);
	}

	private void initView() {
		// When opened from a shared message, the extras fix the mode, car and owner's name;
		// otherwise the current car and user are used with type 0.
		if (getIntent().hasExtra("message_type")) {
			type = getIntent().getIntExtra("message_type", 0);
			serial_no = getIntent().getStringExtra("serial_no");
			car_id = getIntent().getStringExtra("car_id");
			nick_name = getIntent().getStringExtra("nick_name");
			if (getIntent().hasExtra("post_time")) {
				postTime = getIntent().getStringExtra("post_time");
			}
		} else {
			// Without a current car there is nothing to show, so the screen closes before any page
			// is built.
			if (Singlton.getInstance(VehicleLogic.class).getCurrentCarCord() == null) {
				finish();
				return;
			}
			serial_no = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord().getSerial_no();
			car_id = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord().getMine_car_id();
			nick_name = Singlton.getInstance(UserInfoManager.class).getNickname();
		}
		if ( type == 0){
			titles = new String[] { getString(R.string.obd_diag_fault),getString(R.string.obd_diag_data_stream) };
			mAdapter = new StatisticsAdapter(getSupportFragmentManager(), titles,type,serial_no,postTime,car_id);
			initSlidableFragment("", mAdapter,new int[] { com.renvenix.golo3.map.R.drawable.titlebar_share_icon });
		}else if( type == 1){
			titles = new String[] { getString(R.string.obd_diag_fault)};
			mAdapter = new StatisticsAdapter(getSupportFragmentManager(), titles,type,serial_no,postTime,car_id);
			initSlidableFragment("", mAdapter,new int[] { com.renvenix.golo3.map.R.drawable.titlebar_share_icon });
		}else {
			titles = new String[] { getString(R.string.obd_diag_data_stream)};
			mAdapter = new StatisticsAdapter(getSupportFragmentManager(), titles, type, serial_no, car_id);
			initSlidableFragment(R.string.obd_diag_data_stream, mAdapter, new int[]{com.renvenix.golo3.map.R.drawable.titlebar_share_icon});
		}

		if (type != 0) {
			// Single-page modes have nothing to switch between, so the tabs are hidden.
			setTabVisible(false);
		}
		setOnPageChangeListener(this);
		setCurrentPoint(0);
		getPagerView().setOffscreenPageLimit(0);

		// Type 2 has no fault page, so the month selector is hidden.
		if (type == 2) {
			layout_car.setVisibility(View.GONE);
		}else {
			layout_car.setVisibility(View.VISIBLE);
		}

		// Example: post_time "3" gives data[2], the six-month label. Codes outside "1" to "5"
		// would fall outside data.
		carTitleName.setText(data[Integer.valueOf(postTime)-1]);//根据传来的postTime给carTitleName赋值
		carTitleName.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.pull_down), null);
		carTitleName.setOnClickListener(this);
		carTitleName.setClickable(true);
	}

	@Override
	protected void rightClick(int index) {
		super.rightClick(index);
		// The title bar has one right icon, the share icon, so any right click opens the share
		// menu.
		showShareMenu();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// Only the title view is handled here; it opens the month picker.
			case com.renvenix.golo3.map.R.id.title_car:
				popupWindow.showPop();
				break;
		}
	}

	@Override
	public void onPageSelected(int index) {
		setCurrentPoint(index);
		// In type 0, page 0 is faults and needs the month selector, while page 1 is the data
		// stream and shows its own title instead.
		if (index == 0) {
			layout_car.setVisibility(View.VISIBLE);
			titleName.setText("");
		}else {
			layout_car.setVisibility(View.GONE);
			titleName.setText(R.string.obd_diag_data_stream);
		}
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	//更多按钮菜單,下弹框  分享到golo好友，go聊群，…… 
	private void showShareMenu()
	{
		String [] menuString = null;
		int [] menuDrawables = null;
		// 分享到时需要先初始化ShareSDK
		ShareSdkManager.getInstance().initSDK(context);
		// A new menu and item list are made on each open, so no entries carry over from an earlier
		// open.
		mBottomMenu = new BottomMenu(VehicleStatisticsActivity.this);
		// 创建菜单项集合
		itemList = new ArrayList<HashMap<String, Object>>();

		menuString = new String[] { resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_golo_friend),
				resources.getString(R.string.find_group_golo_text),
				resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_facebook),
				resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_twitter),
				resources.getString(com.renvenix.golo3.map.R.string.bottom_menu_sub_phonecontracts)};

		menuDrawables = new int[] { com.renvenix.golo3.map.R.drawable.bottom_menu_sub_golo_friend_b,
				com.renvenix.golo3.map.R.drawable.bottom_menu_sub_golo_group,
				com.renvenix.golo3.map.R.drawable.bottom_menu_sub_facebook_b,
				com.renvenix.golo3.map.R.drawable.bottom_menu_sub_twitter_b,
				com.renvenix.golo3.map.R.drawable.bottom_menu_sub_contracts_friend_b};

		// Ids are a fixed base plus the item's position, so onClick(int) must switch on the same
		// values in the same order as menuString.
		for (int i = 0; i < menuString.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", 2130706432 + i);
			map.put("text", menuString[i]);
			map.put("img_id", menuDrawables[i]);
			itemList.add(map);
		}
		mBottomMenu.setCallBackListener(this);
		RelativeLayout title_layout = (RelativeLayout) findViewById(com.renvenix.golo3.map.R.id.title_layout);
		// Anchors the menu to the title bar; the value 3 is passed through unchanged.
		mBottomMenu.showShareMenu(itemList, title_layout, 3);
	}

	/** 分享 **/
	@Override
	public void onClick(int id) {
		//如果故障数据为空，则不可分享，故障和数据流都为空，都不可以分享
		if (type != 2 && (type != 0 || getCurrentPoint() != 1)) {
			// Fault page case, meaning type 1 or type 0 on page 0. Sharing stops silently when the
			// fault fragment has no data. Example: type 1 with an empty fault list returns before
			// the menu is dismissed.
			if (getCurrentPoint() == 0 && !((VehicleFaultFragment) mAdapter.instantiateItem(null, 0)).hasData()){
				return;
			}
		}else {
			// Data-stream case, meaning type 2 on page 0 or type 0 on page 1. The page index
			// chosen depends on which mode placed the data stream where.
			if (!(type == 2 ?((VehicleDataStreamFragment) mAdapter
					.instantiateItem(null, 0)).hasData():((VehicleDataStreamFragment) mAdapter
					.instantiateItem(null, 1)).hasData())) {
				return;
			}
		}
		// Reached only when the shown page has data; otherwise the menu stays open.
		mBottomMenu.dismissShareMenu();
		String title;
		String text;
		if (type != 2 && getCurrentPoint() == 0) {
			// Period and score come from the fragment, not the field, because the fragment's own
			// period may differ from the one given at startup.
			score = ((VehicleFaultFragment) mAdapter.instantiateItem(null, 0)).getAverageScore();
			postTime = ((VehicleFaultFragment) mAdapter.instantiateItem(null, 0)).getPostTime();
			title = getString(R.string.share_fault_statistics_title);
			if ("1".equals(postTime)) {
				text = String.format(getString(R.string.share_fault_statistics_text),getString(R.string.fault_recently)+getString(R.string.fault_recently_one_month),score);
			}else if ("2".equals(postTime)) {
				text = String.format(getString(R.string.share_fault_statistics_text),getString(R.string.fault_recently)+getString(R.string.fault_recently_three_month),score);
			}else if ("3".equals(postTime)) {
				text = String.format(getString(R.string.share_fault_statistics_text),getString(R.string.fault_recently)+getString(R.string.fault_recently_six_month),score);
			}else if ("4".equals(postTime)) {
				text = String.format(getString(R.string.share_fault_statistics_text),getString(R.string.fault_recently)+getString(R.string.fault_recently_one_years),score);
			}else if ("5".equals(postTime)) {
				text = String.format(getString(R.string.share_fault_statistics_text),getString(R.string.fault_recently_all_data),score);
			}else {
				text = String.format(getString(R.string.share_fault_statistics_text),getString(R.string.fault_recently)+getString(R.string.fault_recently_one_month),score);
			}
		}else {
			title = getString(R.string.share_abnormal_data_flow_title);
			text = String.format( getString(R.string.share_abnormal_data_flow_text),nick_name);
		}
		// Stored for the contacts target, whose result arrives later in onActivityResult.
		contactTitle = title;
		contactText = text;
		// Screenshot of the content frame, used only by the Facebook target; Twitter gets an image
		// URL string resource instead.
		String imagePath = ShareSdkManager.getInstance().captureScreenPicPath(frameLayout);
		switch (id) {
			case 2130706432: // go好友
				// Chat sharing passes a prepared message to the recent-chat screen for forwarding.
				ChatMessage message = initShareMessage();
				Intent intent = new Intent(context, RecentlyChatActivity.class);
				intent.putExtra("forward", message);
				startActivity(intent);
				break;
			case 2130706433: // Go群	
				Intent intentGroup = new Intent(context, MyCarGroupActivity.class);
				intentGroup.putExtra("flag", 19);
				// The group list returns the chosen ids in "shareIds", handled in
				// onActivityResult.
				startActivityForResult(intentGroup, REQ_SELECT_GROUP);
				break;
			case 2130706434: // facebook
				Facebook.ShareParams sp = new Facebook.ShareParams();
				sp.setTitle(title);
				sp.setText(text);
				sp.setImagePath(imagePath);
				ShareSdkManager.getInstance().shareToPlatform(context, Facebook.NAME, sp);
				break;
			case 2130706435: // twitter
				Twitter.ShareParams tsp = new Twitter.ShareParams();
				tsp.setTitle(title);
				tsp.setText(text);
				tsp.setImageUrl(getString(R.string.friends_share_pic_url));
				ShareSdkManager.getInstance().shareToPlatform(context, Twitter.NAME, tsp);
				break;
			case 2130706436: // 手机通讯录
				showActivityForResult(this, MobileSelectActivity.class, SELECT_PHONE_REQUESTCODE);
				break;
			default :
				break;
		}
	}

	private final int SELECT_PHONE_REQUESTCODE = 200;//手机通信录选择好友
	/**
	 * Filled by onClick(int) before the contacts screen opens; empty until a share has been
	 * started.
	 */
	private String contactTitle = "";
	private String contactText = "";
	/**
	 * Sets the fields messageText and jsonObject and returns a message built from them.
	 * onActivityResult reads both fields afterwards. It returns null if building the JSON throws.
	 */
	private ChatMessage initShareMessage() {
		ChatMessage message = null;
		if (type == 0 ) {
			if (getCurrentPoint() == 0) {
				score = ((VehicleFaultFragment) mAdapter.instantiateItem(null, 0)).getAverageScore();
				postTime = ((VehicleFaultFragment) mAdapter.instantiateItem(null, 0)).getPostTime();
				if ("1".equals(postTime)) {
					messageText = String.format(getString(R.string.share_fault_statistics_text),getString(R.string.fault_recently)+getString(R.string.fault_recently_one_month),score);
				}else if ("2".equals(postTime)) {
					messageText = String.format(getString(R.string.share_fault_statistics_text),getString(R.string.fault_recently)+getString(R.string.fault_recently_three_month),score);
				}else if ("3".equals(postTime)) {
					messageText = String.format(getString(R.string.share_fault_statistics_text),getString(R.string.fault_recently)+getString(R.string.fault_recently_six_month),score);
				}else if ("4".equals(postTime)) {
					messageText = String.format(getString(R.string.share_fault_statistics_text),getString(R.string.fault_recently)+getString(R.string.fault_recently_one_years),score);
				}else if ("5".equals(postTime)) {
					messageText = String.format(getString(R.string.share_fault_statistics_text),getString(R.string.fault_recently_all_data),score);
				}
			}else {
				messageText = String.format(getString(R.string.share_abnormal_data_flow_text),nick_name);
			}

		}else if (type == 1) {
			score = ((VehicleFaultFragment) mAdapter.instantiateItem(null, 0)).getAverageScore();
			postTime = ((VehicleFaultFragment) mAdapter.instantiateItem(null, 0)).getPostTime();
			if ("1".equals(postTime)) {
				messageText = String.format(getString(R.string.share_fault_statistics_text),getString(R.string.fault_recently)+getString(R.string.fault_recently_one_month),score);
			}else if ("2".equals(postTime)) {
				messageText = String.format(getString(R.string.share_fault_statistics_text),getString(R.string.fault_recently)+getString(R.string.fault_recently_three_month),score);
			}else if ("3".equals(postTime)) {
				messageText = String.format(getString(R.string.share_fault_statistics_text),getString(R.string.fault_recently)+getString(R.string.fault_recently_six_month),score);
			}else if ("4".equals(postTime)) {
				messageText = String.format(getString(R.string.share_fault_statistics_text),getString(R.string.fault_recently)+getString(R.string.fault_recently_one_years),score);
			}else if ("5".equals(postTime)) {
				messageText = String.format(getString(R.string.share_fault_statistics_text),getString(R.string.fault_recently_all_data),score);
			}
		}else {
			messageText = String.format(getString(R.string.share_abnormal_data_flow_text),nick_name);
		}
		try {
			jsonObject = new JSONObject();
			// Marks which page was shared: in type 0, page 0 gives 1 and page 1 gives 2; other
			// modes write their own type. This matches the "message_type" values that initView
			// reads.
			if (type == 0 ) {
				if (getCurrentPoint() == 0) {
					jsonObject.put("type", 1);
				}else {
					jsonObject.put("type", 2);
				}
			}else {
				jsonObject.put("type", type);
			}
			jsonObject.put("serial_no", serial_no);
			jsonObject.put("car_id", car_id);
			jsonObject.put("nick_name", nick_name);
			// The period travels under "expand" only for fault shares, where it becomes the
			// receiver's "post_time".
			if (type != 2) {
				if (getCurrentPoint() == 0) {
					JSONObject jsonObject2 = new JSONObject();
					jsonObject2.put("post_time", postTime);
					jsonObject.put("expand", jsonObject2);
				}
			}
			message = new ChatMessage(messageText, jsonObject, "failure_statistics");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return message;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the group-picker result depends on RESULT_OK; the contacts branch below checks only
		// for returned data.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQ_SELECT_GROUP:
					@SuppressWarnings("unchecked")
					List<String> groupIds = (List<String>) data.getSerializableExtra("shareIds");
					if (groupIds != null && groupIds.size() > 0) {
						SendMessageTask sendTask = new SendMessageTask();
						try {

							// Called for its side effect of refreshing messageText and jsonObject,
							// which the next line sends. Without it the send would use stale or
							// null fields.
							initShareMessage();

							// Sends to every chosen group; the toast is shown from callback on
							// success.
							sendTask.sendCustomTextMessage(groupIds, messageText,MessageParameters.Type.group, jsonObject, "failure_statistics", callback);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				default :
					break;
			}
		}
		// Sends the stored share title and text to the picked contacts, prefixed with the current
		// user's nickname.
		if (requestCode == SELECT_PHONE_REQUESTCODE && data != null) {
			@SuppressWarnings("unchecked")
			List<MobileEntity> inviteList = (List<MobileEntity>) data.getSerializableExtra("FRIENDS_MOBILE_INVITE_RESULT");
			String mess = String.format(getString(R.string.share_message),
					Singlton.getInstance(UserInfoManager.class).getNickname(), contactTitle);
			GoloIntentManager.startPhoneMessege(this, inviteList, mess + contactText);
		}
	}

	/**
	 * Success is shown on the UI thread because the send may report from another thread; failure
	 * shows nothing.
	 */
	SendTask.Callback callback = new SendTask.Callback() {
		@Override
		public void sendSuccessfully() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, R.string.share_send_suc, Toast.LENGTH_SHORT).show();
				}
			});
		}
		@Override
		public void sendFailed() {
		}
	};

	/**
	 * Set by whichever component needs period changes; carItemClick calls it without a null check.
	 */
	public PosTimeCallBack callBack;
	public interface PosTimeCallBack {
		void carItemClick(int postime);
	}

	public void setPosTimeCallBack(PosTimeCallBack callBack) {
		this.callBack = callBack;
	}
	@Override
	public void carItemClick(int postime) {
		// The picker reports a zero-based row, and adding 1 gives the period code. Example: row 2
		// gives "3", the six-month period, which is then passed on as the number 3.
		postTime = String.valueOf(postime+1);
		callBack.carItemClick(Integer.valueOf(postTime));
	}
}
