/*
 * Lets the user pick who to message from sliding pages: friends, car groups, an optional shop page
 * and multiplayer groups. The app id and the current car's public id decide the page labels and
 * which pages exist. Each page's list is read from the local database on a pooled background
 * thread the first time the page is shown. The result is posted to the main-thread handler, stored
 * in a field and drawn by that page's adapter. Confirming checked friends, or tapping a group or
 * shop, either opens MessageActivity or, when the intent carries a forward extra, returns ids and
 * names as the activity result and finishes. Choosing several friends first creates a group and
 * opens its chat once the contact event for that creation arrives.
 */
package com.renvenix.golo3.message.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.GoloCacheManager;
import com.renvenix.golo3.control.CustomOnPageChangeListener;
import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.im.friends.model.ContactEntity;
import com.renvenix.golo3.interfaces.im.message.interfaces.ChatInterface;
import com.renvenix.golo3.interfaces.o2o.shops.model.BaseShopEntity;
import com.renvenix.golo3.message.MessageEventCodeManager;
import com.renvenix.golo3.search.SearchCarGroupActivity;
import com.renvenix.golo3.search.SearchFriendsActivity;
import com.renvenix.golo3.tools.ContactEvent;
import com.renvenix.golo3.tools.ContactEvent.Code;
import com.renvenix.golo3.tools.Event;
import com.renvenix.golo3.tools.EventListener;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.ListIndex;
import com.renvenix.golo3.view.ListIndex.OnIndexChangeListener;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

import message.business.MessageParameters;
import message.business.MessageParameters.Type;
import message.model.ChatRoom;

public class ChooseTargetActivity extends SlidingAroundableActivity implements CustomOnPageChangeListener {

	/**
	 * Handler message codes, one per page list; each message carries the loaded list in obj, and
	 * the matching case in handler stores it.
	 */
	private static final int GET_FRIENDS_SUCCESS = 100;
	private static final int GET_CAR_GROUP_LIST_SUCCESS = 200;
	private static final int GET_SHOPS_SUCCESS = 300;
	private static final int GET_MULTIPLAYER_SUCCESS = 400;
	/**
	 * Request code for the friend search started in forward mode; onActivityResult matches on it
	 * to pass the search's picks back to this activity's caller.
	 */
	private static final int SEARCH_FRIEND_BACK = 500;

	private View titleView;
	private FinalBitmap utils;
	/**
	 * Load flags, one per page, set by the handler once that page's list has arrived so later
	 * visits skip the reload; nothing here sets them back to false.
	 */
	private boolean friends = false;
	private boolean group = false;
	private boolean shop = false;
	private boolean multiplayer = false;

	private TextView confirm;

	private KJListView group_listview;
	private KJListView shopListView;
	private KJListView friendsView;
	private KJListView multiplayer_listview;
	/**
	 * Backing lists read by the adapters; only the handler replaces them, and it runs on the main
	 * thread, so adapter reads and list swaps happen on the same thread.
	 */
	private List<ContactEntity> friendsList;
	private List<BaseShopEntity> shopList;
	private List<GroupEntity> groupList;
	private List<GroupEntity> multiplayerList;
	private BitmapDisplayConfig carConfig;
	private BitmapDisplayConfig headConfig;
	private WindowManager wm;
	protected DisplayMetrics display;
	private SelectFriendsAdapter adapter;
	private ShopSelectAdapter shopAdapter;
	private GroupAdapter multiplayerAdapter;

	private ImageView friends_search_button;
	private LinearLayout title_back_id;

	private ListIndex listIndex;

	/**
	 * Built in initView while groupList is still null, so this adapter only receives its list
	 * through setData from the handler.
	 */
	private MyGroupAdapter myGroupAdapter;
	/**
	 * Non-null when the intent has a forward extra; every selection path then hands ids and names
	 * back through setResult instead of opening a chat.
	 */
	private String forward_mode = null;
	private String groupName;
	/**
	 * Public id of the current car card, or null without one; together with app id 122 it decides
	 * whether the shop page exists and which shop it lists.
	 */
	private String public_id;
	/**
	 * Set only by a car group row tap; confirmSend on any page other than 0 does nothing while
	 * select_id is null.
	 */
	private String select_id;
	private String select_name;
	/**
	 * Non-null when the intent carries a no_search extra; then the search icon is left out and the
	 * single right-hand icon confirms.
	 */
	private String no_search = null;
	/**
	 * Comma-joined ids of the last confirmed selection, either built by confirmSend or copied from
	 * the friend search result.
	 */
	private String ids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// public_id is read before initView because initView uses it to decide whether the shop
		// page and its label are added.
		setOnPageChangeListener(this);
		VehicleLogic vehicleLogic = Singlton
				.getInstance(VehicleLogic.class);
		CarCord carCord = vehicleLogic.getCurrentCarCord();
		if (carCord != null) {
			public_id = carCord.getPub_id();
		}
		initView();
		// Runs after initView, so forward_mode is still null while the views are built; it is read
		// later by clicks, page changes and confirmSend.
		initData();
	}

	private void initView() {
		no_search = getIntent().getStringExtra("no_search");
		// Event 2453 makes updateListListener reload the multiplayer list; this listener and the
		// cache listener below are removed again in onDestroy so that events stop reaching the
		// activity once it is gone.
		Singlton.getInstance(MessageEventCodeManager.class).addListener(updateListListener, 2453);
		GoloCacheManager.addEventListener(eventListener);
		wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		display = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(display);
		utils = new FinalBitmap(this);
		headConfig = new BitmapDisplayConfig();
		headConfig.setLoadfailDrawable(context.getResources().getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));
		headConfig.setLoadingDrawable(context.getResources().getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));
		carConfig = new BitmapDisplayConfig();
		carConfig.setLoadingDrawable(context.getResources().getDrawable(R.drawable.friends_car_logo));
		// The flag is still false at this point, so the friend list always starts loading here.
		// Like every loader in this class, the task checks for interruption before and after the
		// query so that a task cancelled in onDestroy posts nothing.
		if (!friends) {
			ThreadPoolManager.getInstance(ChooseTargetActivity.class.getName()).startTaskThread(new Runnable() {
				@Override
				public void run() {
					if (Thread.currentThread().isInterrupted()) {
						return;
					}
					List<ContactEntity> friends = DaoMaster.getInstance().getSession().getContactDao().getContactList();
					if (Thread.currentThread().isInterrupted()) {
						return;
					}
					// Whichever friend load reaches the handler first sets friends to true, which
					// stops onPageSelected from starting another load.
					handler.obtainMessage(GET_FRIENDS_SUCCESS, friends).sendToTarget();
				}
			});
		}

		titleView = inflater.inflate(R.layout.friends_main_title, null);
		titleView.findViewById(R.id.friends_map).setVisibility(View.GONE);
		TextView title = (TextView) titleView
				.findViewById(com.renvenix.golo3.map.R.id.title_text);
		title.setText(getString(R.string.send_message));
		title_back_id = (LinearLayout) titleView
				.findViewById(com.renvenix.golo3.map.R.id.title_left_layout);
		title_back_id.setOnClickListener(ChooseTargetActivity.this);

		confirm = (TextView) titleView
				.findViewById(R.id.friends_add_friend);
		confirm.setText(getString(R.string.confirm));
		confirm.setOnClickListener(this);

		friends_search_button = (ImageView) titleView
				.findViewById(R.id.friends_search_button);
		friends_search_button.setOnClickListener(this);

		String[] radioTexts;

		// Labels must line up with the pages built below. The listed app ids get three labels, and
		// so does any other app id except 122 with a public id, which gets a fourth shop label at
		// index 2 that pushes the multiplayer label to index 3.
		if ("1424".equals(ApplicationConfig.APP_ID)
				|| "1423".equals(ApplicationConfig.APP_ID)
				|| "141".equals(ApplicationConfig.APP_ID)) {
			radioTexts = new String[3];
			radioTexts[0] = getString(R.string.find_nearby_friends);
			radioTexts[1] = getString(R.string.find_nearby_group);
			radioTexts[2] = getString(R.string.muti_chat);
		} else if (!"122".equals(ApplicationConfig.APP_ID)
				|| StringUtils.isEmpty(public_id)){
			radioTexts = new String[3];
			radioTexts[0] = getString(R.string.find_nearby_friends);
			radioTexts[1] = getString(R.string.find_nearby_group);
			radioTexts[2] = getString(R.string.muti_chat);
		} else {
			radioTexts = new String[4];
			radioTexts[0] = getString(R.string.find_nearby_friends);
			radioTexts[1] = getString(R.string.find_nearby_group);
			radioTexts[2] = getString(R.string.message_businesses);
			radioTexts[3] = getString(R.string.muti_chat);
		}

		View root = inflater.inflate(R.layout.friends_friends_layout, null);

		friendsView = (KJListView) root
				.findViewById(R.id.friends_kj_listview);
		// Pull to load and pull to refresh are off on every list here, so each list shows only
		// what the background loaders deliver.
		friendsView.setPullLoadEnable(false);
		friendsView.setPullRefreshEnable(false);
		adapter = new SelectFriendsAdapter();
		friendsView.setAdapter(adapter);
		listIndex = (ListIndex) root.findViewById(R.id.friends_index);
		listIndex.setIndexChangeListener(new OnIndexChangeListener() {

			@Override
			public void onIndexChange(String str) {
				// Finds the first friend whose sort key equals the touched index letter and
				// scrolls there. The position passed is the data index plus one, so a first match
				// at index 4 selects position 5. Nothing happens before the list has loaded or
				// when no key matches.
				if (friendsList != null) {
					for (int i = 0; i < friendsList.size(); i++) {
						if (str != null
								&& str.equals(friendsList.get(i).getSortKey())) {
							friendsView.setSelection(i + 1);
							break;
						}
					}
				}
			}
		});

		multiplayerAdapter = new GroupAdapter();
		multiplayer_listview = (KJListView) inflater
				.inflate(R.layout.aamsg_choose_target_listview, null);
		multiplayer_listview.setPullLoadEnable(false);
		multiplayer_listview.setPullRefreshEnable(false);
		multiplayer_listview.setAdapter(multiplayerAdapter);

		myGroupAdapter = new MyGroupAdapter(this, utils, groupList);
		group_listview = (KJListView) inflater
				.inflate(R.layout.aamsg_choose_target_listview, null);
		group_listview.setDividerHeight(0);
		group_listview.setPullLoadEnable(false);
		group_listview.setPullRefreshEnable(false);
		group_listview.setAdapter(myGroupAdapter);

		shopListView = (KJListView) inflater
				.inflate(R.layout.aamsg_choose_target_listview, null);
		shopListView.setDividerHeight(0);
		shopListView.setPullLoadEnable(false);
		shopListView.setPullRefreshEnable(false);
		shopAdapter = new ShopSelectAdapter();
		shopListView.setAdapter(shopAdapter);

		// Page order has to match radioTexts and the position switch in onPageSelected: friends,
		// car groups, shops only for app 122 with a public id, then multiplayer. App 122 with a
		// public id gives four pages with multiplayer at index 3; every other case gives three
		// with multiplayer at index 2.
		ArrayList<View> appAdapter = new ArrayList<View>();
		appAdapter.add(root);
		appAdapter.add(group_listview);
		if (!"141".equals(ApplicationConfig.APP_ID)
				&& !"1424".equals(ApplicationConfig.APP_ID)
				&& !"1423".equals(ApplicationConfig.APP_ID)) {
			if ("122".equals(ApplicationConfig.APP_ID)
					&& !StringUtils.isEmpty(public_id)) {
				appAdapter.add(shopListView);
			}
		}
		appAdapter.add(multiplayer_listview);
		// With no_search set, only the sure icon is shown, so rightClick receives index 0 for
		// confirm; otherwise index 0 is search and index 1 is sure.
		if (no_search != null) {
			initSlidableView(getString(R.string.send_message), radioTexts,
					appAdapter, new int[] { com.renvenix.golo3.map.R.drawable.titlebar_sure_icon });
		} else {
			initSlidableView(getString(R.string.send_message), radioTexts,
					appAdapter,
					new int[] { com.renvenix.golo3.map.R.drawable.titlebar_search_iocn,
							com.renvenix.golo3.map.R.drawable.titlebar_sure_icon });
		}
		// The activity opens on the friends page, which is also the page whose list initView
		// already started loading.
		setCurrentPoint(0);
	}

	private void initData() {
		// Only a present forward extra switches the screen into forward mode; without it
		// forward_mode stays null and selections open chats.
		if (this.getIntent().hasExtra("forward")) {
			forward_mode = this.getIntent().getStringExtra("forward");
		}
	}

	@Override
	protected void rightClick(int index) {
		// index is the position of the tapped right-hand icon, and its meaning depends on whether
		// no_search removed the search icon.
		switch (index) {
		case 0:
			if (no_search != null) {
				confirmSend();
			} else {
				// Page 1's menu holds only the search icon when not forwarding, so index 0 there
				// opens the car group search; pages 2 and 3 have no right-hand icons and reach no
				// case.
				switch (getCurrentPoint()) {
				case 0:
					Intent intent = new Intent(this,
							SearchFriendsActivity.class);
					intent.putExtra("SEARCH_TO_SEARCH_KEY",
							"SEARCH_CONTACT_KEY");
					// In forward mode the search is started for a result so the contacts it
					// returns can be passed on through onActivityResult; otherwise it simply
					// opens.
					if (forward_mode == null) {
						showActivity(this, intent);
					} else {
						intent.putExtra(
								"SEARCH_CONTACT_ID_BACK",
								"SEARCH_CONTACT_ID_BACK");
						startActivityForResult(intent, SEARCH_FRIEND_BACK);
					}
					break;
				case 1:
					Intent intent3 = new Intent(this,
							SearchCarGroupActivity.class);
					showActivity(this, intent3);
					break;
				}
			}
			break;
		case 1:
			confirmSend();
			break;
		}
	}

	private void confirmSend() {
		// Page 0 sends to the checked friends; the other pages act on the group last tapped on the
		// car group list, held in select_id and select_name.
		if (getCurrentPoint() == 0) {
			StringBuilder id = new StringBuilder();
			StringBuilder name = new StringBuilder();
			String roles = "0";
			// Collects every checked friend into comma-terminated id and name lists. A rename that
			// is not empty or a single space wins over the nickname. roles ends up as the last
			// checked friend's roles, and stays "0" when none is checked.
			if (friendsList != null && !friendsList.isEmpty()) {
				for (int i = 0; i < friendsList.size(); i++) {
					if (friendsList.get(i).getChecked()) {
						id.append(friendsList.get(i).getContactId()).append(",");
						if (friendsList.get(i).getRename() != null
								&& !"".equals(friendsList.get(i).getRename())
								&& !" ".equals(friendsList.get(i).getRename())) {
							name.append(friendsList.get(i).getRename())
									.append(",");
						} else {
							name.append(friendsList.get(i).getNick_name())
									.append(",");
						}
						roles = friendsList.get(i).getRoles();
					}
				}
			}

			if (id.length() > 0) {
				// Drops the trailing comma: checking friends 12 and 34 builds "12,34," and ids
				// becomes "12,34", which splits into n = 2.
				ids = id.substring(0, id.length() - 1);
				if (this.forward_mode == null) {
					int n = ids.split(",").length;
					// One id opens a single chat with that friend and its roles; two or more build
					// a group named from the joined names.
					if (n == 1) {
						Intent intent = new Intent(context,
								MessageActivity.class);
						ChatRoom chatRoom = new ChatRoom(ids.toString(), name
								.toString().substring(0, name.length() - 1),
								Type.single);
						intent.putExtra("ChatRoom", chatRoom);
						intent.putExtra("Roles", roles);

						context.startActivity(intent);
					} else if (n > 1) {
						// groupName must be set before createGroup, because the background task
						// reads this field when it runs rather than taking it as a parameter.
						groupName = name.toString().substring(0, name.length() - 1);
						createGroup(ids.toString());
					}
				} else {
					// In forward mode the joined ids and names are returned to the caller and the
					// screen finishes, without opening a chat or creating a group.
					if (ids.length() > 0) {
						Intent intent = new Intent();
						intent.putExtra("ids", ids);
						intent.putExtra("names", name.toString());
						setResult(RESULT_OK, intent);
						GoloActivityManager.create().finishActivity();
					}
				}
			}
		} else if (select_id == null) {
			// No group has been picked on this page yet, so there is no chat to open.
			return;
		} else if (getCurrentPoint() == 1) {
			// Page 1 opens the picked group with ROSTER_CAR_GROUP roles; the two branches below
			// open the same group chat but with ROSTER_GROUP roles.
			Intent intent = new Intent(context, MessageActivity.class);
			ChatRoom chatRoom = new ChatRoom(select_id, select_name,
					Type.group);
			intent.putExtra("ChatRoom", chatRoom);
			intent.putExtra("Roles", MessageContent.ROSTER_CAR_GROUP);
			intent.putExtra("Conversation", "Conversation");
			context.startActivity(intent);
		} else if (getCurrentPoint() == 2) {
			Intent intent = new Intent(context, MessageActivity.class);
			ChatRoom chatRoom = new ChatRoom(select_id, select_name,
					Type.group);
			intent.putExtra("ChatRoom", chatRoom);
			intent.putExtra("Conversation", "Conversation");
			intent.putExtra("Roles", MessageContent.ROSTER_GROUP);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, MessageActivity.class);
			ChatRoom chatRoom = new ChatRoom(select_id, select_name,
					Type.group);
			intent.putExtra("ChatRoom", chatRoom);
			intent.putExtra("Conversation", "Conversation");
			intent.putExtra("Roles", MessageContent.ROSTER_GROUP);
			context.startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful friend search started in forward mode is handled here; any other
		// result falls through to the superclass.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SEARCH_FRIEND_BACK:
				ids = data.getStringExtra("GROUP_CREATE_INVITE_IDS");
				// The search's picked ids and names become this activity's own result, and return
				// skips the super call because the screen is already finishing.
				if (ids.length() > 0) {
					Intent intent = new Intent();
					intent.putExtra("ids", ids);
					intent.putExtra("names",
							data.getStringExtra("GROUP_CREATE_INVITE_NAMES"));
					setResult(RESULT_OK, intent);
					GoloActivityManager.create().finishActivity();
					return;
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the image loader's memory cache and stops its pending work, then drops the
		// reference; utils is non-null only between initView and this point.
		if (utils != null) {
			utils.clearMemoryCache();
			utils.exitTasksEarly(true);
			utils = null;
		}
		// Cancels every task started under this class's pool name, which is what the interruption
		// checks in the loaders respond to.
		ThreadPoolManager.getInstance(ChooseTargetActivity.class.getName())
				.cancelTaskThreads(ChooseTargetActivity.class.getName(), true);
		GoloCacheManager.removeEventListener(eventListener);
		Singlton.getInstance(MessageEventCodeManager.class).removeListener(updateListListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// utils is created in initView and only cleared in onDestroy, so it is non-null whenever
		// resume and pause are called.
		utils.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		utils.onPause();
	}

	/**
	 * Answers event 2453, registered in initView, by reloading the multiplayer list in the
	 * background and posting it with GET_MULTIPLAYER_SUCCESS.
	 */
	private PropertyListener updateListListener = new PropertyListener() {

		@Override
		public void onMessageReceive(Object sender, int eventID, Object... params) {
			switch (eventID) {
			case 2453:
				ThreadPoolManager.getInstance(ChooseTargetActivity.class.getName()).startTaskThread(new Runnable() {

					@Override
					public void run() {
						if (Thread.currentThread().isInterrupted()) {
							return;
						}
						// Multiplayer lists come from group type 1, while the car group page uses
						// type 2.
						List<GroupEntity> multiplayerList = DaoMaster
								.getInstance().getSession().getGroupDao()
								.queryGroupType(1);
						if (Thread.currentThread().isInterrupted()) {
							return;
						}
						handler.obtainMessage(GET_MULTIPLAYER_SUCCESS,
								multiplayerList).sendToTarget();
					}
				});
				break;
			}
		}
	};

	/**
	 * Updates the right-hand icons for the new page and starts that page's first load when its
	 * flag is still false. Position 2 means shops or multiplayer depending on whether the shop
	 * page was added in initView.
	 */
	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			if (no_search == null) {
				// Page 0 keeps search and sure icons unless no_search is set, in which case only
				// sure is shown, matching the index handling in rightClick.
				resetTitleRightMenu(com.renvenix.golo3.map.R.drawable.titlebar_search_iocn,
						com.renvenix.golo3.map.R.drawable.titlebar_sure_icon);
			} else {
				resetTitleRightMenu(new int[] { com.renvenix.golo3.map.R.drawable.titlebar_sure_icon });
			}

			if (!friends) {
				ThreadPoolManager.getInstance(ChooseTargetActivity.class.getName()).startTaskThread(new Runnable() {
					@Override
					public void run() {
						if (Thread.currentThread().isInterrupted()) {
							return;
						}
						List<ContactEntity> friends = DaoMaster.getInstance()
								.getSession().getContactDao().getFriendsList();
						if (Thread.currentThread().isInterrupted()) {
							return;
						}
						handler.obtainMessage(GET_FRIENDS_SUCCESS, friends).sendToTarget();
					}

				});
			}
			break;
		case 1:
			// Car group rows act on tap, so this page only offers search and drops it entirely in
			// forward mode.
			if (forward_mode == null) {
				resetTitleRightMenu(new int[] {com.renvenix.golo3.map.R.drawable.titlebar_search_iocn });
			} else {
				resetTitleRightMenu();
			}
			
			if (!group) {
				ThreadPoolManager.getInstance(ChooseTargetActivity.class.getName()).startTaskThread(new Runnable() {
							@Override
							public void run() {
								if (Thread.currentThread().isInterrupted()) {
									return;
								}
								List<GroupEntity> groupList = DaoMaster
										.getInstance().getSession()
										.getGroupDao()
										.queryGroupType(2);
								
								if (Thread.currentThread().isInterrupted()) {
									return;
								}
								handler.obtainMessage(GET_CAR_GROUP_LIST_SUCCESS, groupList).sendToTarget();
							}
						});
			}
			break;
		case 2:
			// Same test as in initView: only app 122 with a public id has the shop page here;
			// otherwise position 2 is the multiplayer page.
			if ("122".equals(ApplicationConfig.APP_ID)
					&& !StringUtils.isEmpty(public_id)) {
				// Shop rows open a chat or return a result on tap, so this page hides the confirm
				// view and clears the right-hand icons.
				confirm.setVisibility(View.GONE);
				resetTitleRightMenu();
				if (!shop) {
					ThreadPoolManager.getInstance(ChooseTargetActivity.class.getName()).startTaskThread(new Runnable() {
								@Override
								public void run() {
									if (Thread.currentThread().isInterrupted()) {
										return;
									}
									// Lists all stored shops and posts a one-element list holding
									// the shop whose id equals public_id. If none matches, nothing
									// is posted and shop stays false, so the next visit searches
									// again.
									List<BaseShopEntity> shopList = DaoMaster
											.getInstance().getSession()
											.getShopsDao().queryBuilder()
											.list();
									for (BaseShopEntity shop : shopList) {
										if (shop.getShop_id().equals(
												public_id)) {
											if (Thread.currentThread().isInterrupted()) {
												return;
											}
											List<BaseShopEntity> list = new ArrayList<BaseShopEntity>();
											list.add(shop);
											handler.obtainMessage(GET_SHOPS_SUCCESS, list).sendToTarget();
											break;
										}
									}
								}
							});
				}
			} else {
				resetTitleRightMenu();
				if (!multiplayer) {
					ThreadPoolManager.getInstance(ChooseTargetActivity.class.getName()).startTaskThread(new Runnable() {
								@Override
								public void run() {
									if (Thread.currentThread().isInterrupted()) {
										return;
									}
									List<GroupEntity> multiplayerList = DaoMaster
											.getInstance().getSession()
											.getGroupDao()
											.queryGroupType(1);
									if (Thread.currentThread().isInterrupted()) {
										return;
									}
									handler.obtainMessage(GET_MULTIPLAYER_SUCCESS, multiplayerList).sendToTarget();
								}
							});
				}
			}
			break;
		case 3:
			// Position 3 exists only when the shop page was added, so it is always the multiplayer
			// page.
			resetTitleRightMenu();
			if (!multiplayer) {
				ThreadPoolManager.getInstance(ChooseTargetActivity.class.getName()).startTaskThread(new Runnable() {
					@Override
					public void run() {
						if (Thread.currentThread().isInterrupted()) {
							return;
						}
						List<GroupEntity> multiplayerList = DaoMaster
								.getInstance().getSession().getGroupDao()
								.queryGroupType(1);
						if (Thread.currentThread().isInterrupted()) {
							return;
						}
						handler.obtainMessage(GET_MULTIPLAYER_SUCCESS,
								multiplayerList).sendToTarget();
					}
				});
			}
			break;
		}

	}

	/**
	 * Created while the activity's fields are initialised, which happens on the main thread, so
	 * every list swap and adapter refresh below runs on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_FRIENDS_SUCCESS:
				friendsList = (List<ContactEntity>) msg.obj;
				adapter.notifyDataSetChanged();
				friends = true;
				break;
			case GET_CAR_GROUP_LIST_SUCCESS:
				group_listview.stopPullRefresh();
				// Removes car groups whose manage value is "11", stepping i back after each
				// removal so the shifted element is not skipped. For [A "11", B, C "11"]: A goes
				// at i = 0, B is kept, C goes at i = 1, leaving [B].
				groupList = (List<GroupEntity>) msg.obj;
				for (int i=0; i< groupList.size(); i++) {
					if(groupList.get(i).getManage() != null && groupList.get(i).getManage().equals("11")){
						groupList.remove(i);
						i--;
					}
				}
				myGroupAdapter.setData(groupList);
				myGroupAdapter.notifyDataSetChanged();
				group = true;
				break;
			case GET_SHOPS_SUCCESS:
				shopList = (List<BaseShopEntity>) msg.obj;
				if(shopList != null){
					// Removes the GOLO_GROUP and GOLO_NEWS entries, walking backwards so a removal
					// never shifts an element that has not been checked yet. A null list is left
					// as is, but the flag is still set.
					for (int i = shopList.size() - 1; i >= 0; i--) {
						if (shopList.get(i).getShop_id().equals(MessageParameters.GOLO_GROUP) 
								|| shopList.get(i).getShop_id().equals(MessageParameters.GOLO_NEWS)) {
							shopList.remove(i);
						}
					}
					shopAdapter.notifyDataSetChanged();
				}
				shop = true;
				break;
			case GET_MULTIPLAYER_SUCCESS:
				multiplayerList = (List<GroupEntity>) msg.obj;
				// 更新界面
				multiplayerAdapter.notifyDataSetChanged();
				multiplayer = true;
				break;
			}
		}
	};
	/**
	 * Bound to the looper of the thread that initialises the activity's fields, so event callbacks
	 * run there. It is registered with GoloCacheManager in initView and removed in onDestroy.
	 */
	private EventListener eventListener = new EventListener(Looper.myLooper()) {

		@Override
		public void onReceiveEvent(Event event) {
			if (event instanceof ContactEvent) {
				// Answers the creation started by createGroup; both outcomes dismiss the progress
				// dialog that createGroup showed.
				if (((ContactEvent) event).getCode() == Code.createGroup) {
					switch (((ContactEvent) event).getResult()) {
					case successfully:
						GoloProgressDialog.dismissProgressDialog(context);
						String groupid = (String) ((ContactEvent) event)
								.getData();
						Intent intent = new Intent(context,
								MessageActivity.class);
						// The chat title is the created group's name as returned by
						// MessageContent.getGroup for the new group id.
						ChatRoom chatRoom = new ChatRoom(groupid,
								MessageContent.getGroup(groupid)
										.getGroup_name(), Type.group);
						intent.putExtra("ChatRoom", chatRoom);
						context.startActivity(intent);
						break;
					case failed:
						GoloProgressDialog.dismissProgressDialog(context);
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.toast_failed), Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}

			// Renaming a group or inviting members reloads the multiplayer list so its names and
			// entries stay current.
			if (event instanceof ContactEvent) {
				switch (((ContactEvent) event).getCode()) {
				case modifyGroupName:
				case inviteMember:
					ThreadPoolManager.getInstance(ChooseTargetActivity.class.getName()).startTaskThread(
									new Runnable() {
										@Override
										public void run() {
		
											List<GroupEntity> multiplayerList = DaoMaster
													.getInstance().getSession()
													.getGroupDao()
													.queryGroupType(1);
											handler.obtainMessage(
													GET_MULTIPLAYER_SUCCESS,
													multiplayerList)
													.sendToTarget();
										}
									});
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * Renders the friend list with alphabetical section headers and a check box per row; checked
	 * state lives in each ContactEntity, which confirmSend reads.
	 */
	class SelectFriendsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return friendsList == null ? 0 : friendsList.size();
		}

		@Override
		public ContactEntity getItem(int position) {
			return friendsList == null ? null : friendsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.friends_select_friends_item, null);
				holder = new ViewHolder();
				holder.title = convertView.findViewById(R.id.item_title);
				holder.sortKey = (TextView) convertView
						.findViewById(R.id.sort_key);
				holder.head = (ImageView) convertView
						.findViewById(R.id.item_head_image);
				holder.techLogo = (ImageView) convertView
						.findViewById(R.id.iv_contact_status);
				holder.name = (TextView) convertView
						.findViewById(R.id.item_name);
				holder.sex = (ImageView) convertView
						.findViewById(R.id.item_sex);
				holder.car_logo = (TextView) convertView
						.findViewById(R.id.item_car);
				holder.sign = (TextView) convertView
						.findViewById(R.id.item_sign);
				holder.box = (CheckBox) convertView
						.findViewById(R.id.mobile_friends_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ContactEntity friends = getItem(position);
			// A header shows on the first row and wherever the sort key differs from the row
			// above. Keys A, A, B show headers on rows 0 and 2 only.
			if (position == 0) {
				holder.title.setVisibility(View.VISIBLE);
				holder.sortKey.setText(friends.getSortKey());
			} else if (friends.getSortKey().equals(
					getItem(position - 1).getSortKey())) {
				holder.title.setVisibility(View.GONE);
			} else {
				holder.title.setVisibility(View.VISIBLE);
				holder.sortKey.setText(friends.getSortKey());
			}

			// A non-empty rename is shown in place of the nickname.
			if (friends.getRename() != null && friends.getRename().length() > 0) {
				holder.name.setText(friends.getRename());
			} else {
				holder.name.setText(friends.getNick_name());
			}

			holder.sex.setVisibility(View.VISIBLE);
			// Sex "0" shows the female icon; any other value, including null, shows the male icon.
			if ("0".equals(friends.getSex())) {
				holder.sex.setImageResource(R.drawable.friends_female);
			} else {
				holder.sex.setImageResource(R.drawable.friends_male);
			}

			String str_sign = friends.getSignature();
			if (str_sign == null || str_sign.equals("")) {
				holder.sign.setVisibility(View.GONE);
			} else {
				holder.sign.setVisibility(View.VISIBLE);
				holder.sign.setText(friends.getSignature());
			}
			if (friends.getFace_url() != null) {
				utils.display(holder.head, friends.getFace_url(), headConfig);
			} else {
				holder.head.setImageResource(com.renvenix.golo3.map.R.drawable.square_default_head);
			}
			if (friends.getSeries_name() != null) {
				holder.car_logo.setVisibility(View.VISIBLE);
				holder.car_logo.setText(friends.getSeries_name());
			} else {
				holder.car_logo.setVisibility(View.GONE);
			}

			// Roles are parsed as an integer and tested bit by bit. Bit 0x10 wins and shows the
			// expert logo, for example role 17; otherwise bit 1 shows the tech sign, for example
			// role 1; role 0 hides the logo.
			int role = Integer.valueOf(friends.getRoles());
			if ((role & 0x10) == 16) {
				holder.techLogo.setVisibility(View.VISIBLE);
				holder.techLogo
						.setBackgroundResource(R.drawable.expert_artificer_logo);
			} else if ((role & 0x10) != 16 && (role & 1) == 1) {
				holder.techLogo.setVisibility(View.VISIBLE);
				holder.techLogo.setBackgroundResource(R.drawable.im_tech_sign);
			} else {
				holder.techLogo.setVisibility(View.GONE);
			}

			// 选择按钮点击事件处理
			holder.box.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Writes the box's new state into the entity, where confirmSend and later
					// rebinds read it.
					boolean isCheck = ((CheckBox) v).isChecked();
					friends.setChecked(isCheck);
				}
			});
			// Reused row views carry the previous row's box state, so each bind resets the box
			// from the entity.
			holder.box.setChecked(friends.getChecked());
			final ViewHolder viewHolder = holder;
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap anywhere on the row flips the entity's checked state;
					// notifyDataSetChanged then rebinds the rows, and each bind sets the box from
					// the entity's stored state.
					friends.setChecked(!friends.getChecked());
					viewHolder.box.setChecked(!friends.getChecked());
					adapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	/**
	 * Shared by the friend adapter and GroupAdapter; GroupAdapter fills only head, name and
	 * multiplayer_single_check.
	 */
	class ViewHolder {
		public TextView sortKey;
		public View title;
		public ImageView head;
		public ImageView techLogo;
		public TextView name;
		public ImageView sex;
		public TextView car_logo;
		public TextView sign;
		public CheckBox box;
		public RadioButton multiplayer_single_check;
	}

	/**
	 * Lists the single shop matching the current car's public id; a row tap opens a chat with it
	 * or returns it, without using check boxes.
	 */
	public class ShopSelectAdapter extends BaseAdapter {

		private int temp = -1;

		@Override
		public int getCount() {
			return shopList == null ? 0 : shopList.size();
		}

		@Override
		public BaseShopEntity getItem(int position) {
			return shopList == null ? null : shopList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShopHolder holder;
			if (convertView == null) {
				holder = new ShopHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.friends_shop_item, null);
				holder.head = (ImageView) convertView
						.findViewById(R.id.shop_head_image);
				holder.name = (TextView) convertView
						.findViewById(R.id.shop_name);
				holder.address = (TextView) convertView
						.findViewById(R.id.shop_address);
				holder.sign = (TextView) convertView
						.findViewById(R.id.shop_sign);
				holder.box = (CheckBox) convertView
						.findViewById(R.id.shop_check);
				holder.shortDiv = (TextView) convertView
						.findViewById(R.id.txt_divider_short);
				holder.longDiv = (TextView) convertView
						.findViewById(R.id.txt_divider_long);
				holder.shop_single_check = (RadioButton) convertView
						.findViewById(R.id.shop_single_check);
				convertView.setTag(holder);
			} else {
				holder = (ShopHolder) convertView.getTag();
			}
			final BaseShopEntity shop = getItem(position);
			// The last row shows the long divider and every other row the short one; with 3 shops,
			// only position 2 gets the long divider.
			if (position == getCount() - 1) {
				holder.shortDiv.setVisibility(View.GONE);
				holder.longDiv.setVisibility(View.VISIBLE);
			} else {
				holder.shortDiv.setVisibility(View.VISIBLE);
				holder.longDiv.setVisibility(View.GONE);
			}
			if (shop != null) {
				if (shop.getShop_thumb_url() != null) {
					utils.display(holder.head, shop.getShop_thumb_url(),
							headConfig);
				} else {
					holder.head
							.setImageResource(com.renvenix.golo3.map.R.drawable.square_default_head);
				}
				if (!StringUtils.isEmpty(shop.getShop_name())) {
					holder.name.setText(shop.getShop_name());
				} else {
					holder.name.setText("");
				}
				if (!StringUtils.isEmpty(shop.getShop_address())) {
					holder.address.setVisibility(View.VISIBLE);
					holder.address.setText(shop.getShop_address());
				} else {
					holder.address.setVisibility(View.GONE);
				}
				if (!StringUtils.isEmpty(shop.getShop_signature())) {
					holder.sign.setVisibility(View.VISIBLE);
					holder.sign.setText(shop.getShop_signature());
				} else {
					holder.sign.setVisibility(View.GONE);
				}
				// The check box is always hidden, since a shop is picked by tapping its row.
				holder.box.setVisibility(View.GONE);
			}

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Outside forward mode this opens a single chat with the shop using
					// ROSTER_PUBLIC roles; in forward mode the shop's id and name become the
					// result.
					if (forward_mode == null) {
						Intent intent = new Intent(context,
								MessageActivity.class);
						ChatRoom chatRoom = new ChatRoom(shop.getShop_id(),
								shop.getShop_name(), Type.single);
						intent.putExtra("ChatRoom", chatRoom);
						intent.putExtra("Conversation", "Conversation");
						intent.putExtra("Roles", MessageContent.ROSTER_PUBLIC);
						context.startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.putExtra("ids", shop.getShop_id());
						intent.putExtra("names", shop.getShop_name());
						setResult(RESULT_OK, intent);
						GoloActivityManager.create().finishActivity();
					}
				}
			});
			return convertView;
		}
	}

	class ShopHolder {
		public ImageView head;
		public TextView name;
		public TextView address;
		public TextView sign;
		public TextView shortDiv;
		public TextView longDiv;
		public CheckBox box;
		public RadioButton shop_single_check;
	}

	/**
	 * Renders car groups with their own default group head image; row taps record the group for
	 * confirmSend and then open or return it.
	 */
	class MyGroupAdapter extends BaseAdapter {

		private Context context;
		private FinalBitmap utils;
		private BitmapDisplayConfig headConfig;
		private List<GroupEntity> list;

		class ViewHolder {
			public ImageView head;
			public ImageView leader;
			public TextView name;
			public TextView sign;
			public TextView shortDiv;
			public TextView longDiv;
			public TextView classify;
			public TextView level;
			public TextView member_count;
			public RadioButton group_single_check;
		}

		/**
		 * Shares the activity's image loader, so onDestroy clearing that loader also covers this
		 * adapter's images.
		 */
		public MyGroupAdapter(Context context, FinalBitmap utils,
				List<GroupEntity> list) {
			this.context = context;
			this.list = list;
			this.utils = utils;
			this.headConfig = new BitmapDisplayConfig();
			headConfig.setLoadfailDrawable(context.getResources().getDrawable(
					R.drawable.group_default_head));
			headConfig.setLoadingDrawable(context.getResources().getDrawable(
					R.drawable.group_default_head));
		}

		/**
		 * Creates its own image loader and leaves list null, so rows appear only after setData.
		 */
		public MyGroupAdapter(Context context) {
			this.context = context;
			this.utils = new FinalBitmap(context);
			this.headConfig = new BitmapDisplayConfig();
			headConfig.setLoadfailDrawable(context.getResources().getDrawable(
					R.drawable.group_default_head));
			headConfig.setLoadingDrawable(context.getResources().getDrawable(
					R.drawable.group_default_head));
		}

		/**
		 * Only swaps the list reference; the caller must call notifyDataSetChanged afterwards, as
		 * the handler does.
		 */
		public void setData(List<GroupEntity> list) {
			this.list = list;
		}

		public FinalBitmap getFianl() {
			return utils;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public GroupEntity getItem(int position) {
			return list == null ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.my_group_item, null);
				holder.head = (ImageView) convertView
						.findViewById(R.id.group_head_image);
				holder.leader = (ImageView) convertView
						.findViewById(R.id.group_leader_image);
				holder.name = (TextView) convertView
						.findViewById(R.id.group_name);
				holder.level = (TextView) convertView.findViewById(R.id.tx_level);
				holder.sign = (TextView) convertView
						.findViewById(R.id.group_sign_text);
				holder.shortDiv = (TextView) convertView
						.findViewById(R.id.txt_divider_short);
				holder.longDiv = (TextView) convertView
						.findViewById(R.id.txt_divider_long);
				holder.classify = (TextView) convertView
						.findViewById(R.id.tx_classify);
				holder.member_count = (TextView) convertView
						.findViewById(R.id.tx_member_count);
				holder.group_single_check = (RadioButton) convertView
						.findViewById(R.id.group_single_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Classification and member count are hidden on every bind, so reused views never show
			// them.
			holder.classify.setVisibility(View.GONE);
			holder.member_count.setVisibility(View.GONE);
			final GroupEntity group = getItem(position);
			// Same divider rule as the shop list: only the last row gets the long divider.
			if (position == getCount() - 1) {
				holder.shortDiv.setVisibility(View.GONE);
				holder.longDiv.setVisibility(View.VISIBLE);
			} else {
				holder.shortDiv.setVisibility(View.VISIBLE);
				holder.longDiv.setVisibility(View.GONE);
			}
			if (group != null) {
				// A manage value of "1" shows the leader badge; null or any other value hides it.
				if ((group.getManage() != null && group.getManage().equals("1"))) {
					holder.leader.setVisibility(View.VISIBLE);
				} else {
					holder.leader.setVisibility(View.GONE);
				}
				if (group.getGroup_url() != null) {
					utils.display(holder.head, group.getGroup_url(), headConfig);
				} else {
					holder.head.setImageResource(R.drawable.group_default_head);
				}
				if (group.getGroup_name() != null) {
					holder.name.setText(group.getGroup_name());
				} else {
					holder.name.setText("");
				}
				
				if(!StringUtils.isEmpty(group.getLevel())){
					holder.level.setVisibility(View.VISIBLE);
					holder.level.setText(group.getLevel());
				}else{
					holder.level.setVisibility(View.GONE);
				}
				if (group.getDes() != null) {
					holder.sign.setVisibility(View.VISIBLE);
					holder.sign.setText(group.getDes());
				} else {
					holder.sign.setVisibility(View.GONE);
				}

				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The tapped group is the one the confirm button opens.
						select_id = group.getGroup_id();
						select_name = group.getGroup_name();
						// Outside forward mode this opens the car group chat with ROSTER_CAR_GROUP
						// roles; in forward mode it returns the id and name with chattype
						// "cargroup".
						if (forward_mode == null) {
							Intent intent = new Intent(context,
									MessageActivity.class);
							ChatRoom chatRoom = new ChatRoom(
									group.getGroup_id(), group.getGroup_name(),
									Type.group);
							intent.putExtra("ChatRoom", chatRoom);
							intent.putExtra("Roles",
									MessageContent.ROSTER_CAR_GROUP);
							intent.putExtra("Conversation", "Conversation");
							context.startActivity(intent);
						} else {
							Intent intent = new Intent();
							intent.putExtra("ids", group.getGroup_id());
							intent.putExtra("names", group.getGroup_name());
							intent.putExtra("chattype", "cargroup");
							setResult(RESULT_OK, intent);
							GoloActivityManager.create().finishActivity();
						}
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Renders multiplayer groups from multiplayerList; a row tap opens the group chat or, in
	 * forward mode, returns it with chattype "group".
	 */
	class GroupAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return multiplayerList == null ? 0 : multiplayerList.size();
		}

		@Override
		public GroupEntity getItem(int i) {
			// Returns null for an empty or missing list, and getView then skips binding that row.
			return multiplayerList == null || multiplayerList.size() <= 0 ? null
					: multiplayerList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			final GroupEntity group = getItem(i);
			if (view == null) {
				view = inflater.inflate(R.layout.aamsg_list_my_group_item,
						null);
				ViewHolder holder = new ViewHolder();
				holder.head = (ImageView) view
						.findViewById(R.id.contact_item_image);
				holder.name = (TextView) view
						.findViewById(R.id.contact_item_name);
				holder.multiplayer_single_check = (RadioButton) findViewById(R.id.multiplayer_single_check);
				view.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) view.getTag();
			if (group != null) {
				utils.display(holder.head, group.getGroup_url(), headConfig);
				// A name that is null or only whitespace falls back to the group id: a name of "
				// " with id 88 shows "88".
				if (group.getGroup_name() == null
						|| group.getGroup_name().trim().length() == 0) {
					holder.name.setText(group.getGroup_id());
				} else {
					holder.name.setText(group.getGroup_name());
				}

				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (forward_mode == null) {
							Intent intent = new Intent(context,
									MessageActivity.class);
							ChatRoom chatRoom = new ChatRoom(
									group.getGroup_id(), group.getGroup_name(),
									Type.group);
							intent.putExtra("ChatRoom", chatRoom);
							intent.putExtra("Roles", MessageContent.ROSTER_GROUP);
							intent.putExtra("Conversation", "Conversation");
							context.startActivity(intent);
						} else {
							Intent intent = new Intent();
							intent.putExtra("ids", group.getGroup_id());
							intent.putExtra("names", group.getGroup_name());
							intent.putExtra("chattype", "group");
							setResult(RESULT_OK, intent);
							GoloActivityManager.create().finishActivity();
						}
					}
				});
			}

			return view;
		}
	}

	/**
	 * Shows a progress dialog and creates the group on a background thread from the comma-joined
	 * ids and the groupName field. The outcome arrives later as a createGroup ContactEvent in
	 * eventListener, which closes the dialog and either opens the new chat or shows a toast.
	 */
	protected void createGroup(final String ids) {
		GoloProgressDialog.showProgressDialog(context,
				context.getString(R.string.please_wait));
		ThreadPoolManager.getInstance(ChooseTargetActivity.class.getName()).startTaskThread(
				new Runnable() {
					@Override
					public void run() {
						if (Thread.currentThread().isInterrupted()) {
							return;
						}
						ChatInterface chatInterface = new ChatInterface(context);
						chatInterface.createGroup(null, null, ids, groupName,
								ContactEvent.Code.createGroup);
					}
				});
	}
}
