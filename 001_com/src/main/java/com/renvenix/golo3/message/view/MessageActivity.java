package com.renvenix.golo3.message.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.renvenix.golo3.business.im.message.model.GroupEntity;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.push.CarGroupUnReadMsg;
import com.renvenix.golo3.business.push.GroupNewDataLogic;
import com.renvenix.golo3.car.bluetooth.utils.BluetoothUtils;
import com.renvenix.golo3.cargroup.activity.CarGroupSettingActivity;
import com.renvenix.golo3.cargroup.activity.CarGroupSharePublishActivity;
import com.renvenix.golo3.cargroup.fragment.CarGroupShareFragment;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.CustomOnPageChangeListener;
import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.ContactDao;
import com.renvenix.golo3.interfaces.im.mine.interfaces.FriendInformationInterface;
import com.renvenix.golo3.interfaces.im.mine.model.FriendInfo;
import com.renvenix.golo3.interfaces.o2o.shops.interfaces.ShopsInterface;
import com.renvenix.golo3.interfaces.o2o.shops.model.BaseShopEntity;
import com.renvenix.golo3.map.fragment.CarGroupTrackFragment;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.MessageEventCodeManager;
import com.renvenix.golo3.message.adapter.MessageFragmentAdapter;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;
import com.renvenix.oversea.golo3.R;

import message.business.MessageParameters;
import message.model.ChatRoom;
import message.tools.LogUtilMsg;

public class MessageActivity extends SlidingAroundableActivity implements
		CustomOnPageChangeListener, PropertyListener {

	public static MessageActivity activity = null;

	public static ChatRoom chatRoom;
	private ShopsInterface shopsInterface;

	public static boolean isStartRemote = false;// 是否是从远程诊断进入的
	public static int sellerChatType = 0;
	private String come_from, clientUnbind;
	private boolean isSetOffscreenPageLimit3;
	private String is_friend = "1";
	public static boolean isNeedToRefuse = true;

	public static boolean isJumpToSeeReport = false;
	public static boolean isChance = false;

	public PagerSlidingTabStrip tab;

	private GroupEntity mCarGroup;

	// 车群：分享页和轨迹页的Tab index随Tab数量不同而不同
	private int mSharingIndex;
	private int mTrackIndex;
	private boolean isShowInfo = false;
	private int unbind = 0;

	/**
	 * 好友的备注名或昵称
	 */
	private String TitleName = "";
	/**
	 * 行业属性
	 */
	private String attribute;
	public static final int REQCODE_CARGROUP_SHARE_PUBLISH = 10;

	public final static String SET_CURRENT_POINT = "point";

	private FriendInformationInterface fi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWindowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		try {
			initData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		tab = getTabView();
	}

	private MessageFragmentAdapter mAdapter = null;
	private String roles = MessageContent.ROSTER_FRIEND;

	public static WindowManager mWindowManager;

	private void initData() {
		activity = this;
		shopsInterface = new ShopsInterface(this);
		chatRoom = getIntent().getParcelableExtra("ChatRoom");
		sellerChatType = getIntent().getIntExtra("sellerChatType", 0);
		isShowInfo = getIntent().getBooleanExtra("show_info", false);

		if (getIntent().hasExtra("NO_ROLES")) {
			FriendInformationInterface fi = new FriendInformationInterface(this);
			fi.getFriendInfo(chatRoom.getId(),
					new HttpResponseEntityCallBack<FriendInfo>() {
						@Override
						public void onResponse(int stateCode, int cmdCode,
								int code, String msg, FriendInfo result) {
							if (result == null) {
								return;
							}
							if (result.getRole() != null) {
								roles = CRolesToRRoles(result.getRole());
							}
							if (!StringUtils.isEmpty(result.getMemoname())) {
								TitleName = result.getMemoname();
							} else {
								TitleName = result.getNick_name();
							}
							initView();

						}
					});
		} else {
			if (getIntent().hasExtra("Roles")) {
				roles = getIntent().getStringExtra("Roles");
				LogUtilMsg.e("MessageActivity", roles);
			} else {
				if (chatRoom.getType() != MessageParameters.Type.group) {
					// 如果角色是空
					roles = MessageContent.ROSTER_FRIEND;
				} else {
					roles = MessageContent.ROSTER_GROUP;
				}
			}

			if (getIntent().hasExtra("Conversation")) {
				come_from = getIntent().getStringExtra("Conversation");
			}
			if (come_from == null) {
				if (roles == null) {
					roles = MessageContent.ROSTER_FRIEND;
				} else if (chatRoom.getType() != MessageParameters.Type.group) {// 单聊
					roles = CRolesToRRoles(roles);
				}
			}

			initView();
			
			
			if (roles
					.equals(MessageContent.ROSTER_CAR_GROUP)) {
				carGroupUnReadMsg = Singlton
						.getInstance(CarGroupUnReadMsg.class);
				carGroupUnReadMsg.addListener(this, 1);
				newDataLogic = Singlton.getInstance(GroupNewDataLogic.class);
				newDataLogic.addListener(this, 1);
				newDataLogic.queryTrackNewData(chatRoom.getId(),
						new GroupNewDataLogic.onQueryTrackNewDataFinish() {
							@Override
							public void isFinish(boolean isShow) {
								if (isShow) {
									setMessageVisible(mTrackIndex, true);
								} else {
									setMessageVisible(mTrackIndex, false);
								}
							}
						});
				showTitleMsgCount();
			}

		}
	}

	private CarGroupUnReadMsg carGroupUnReadMsg;
	private GroupNewDataLogic newDataLogic;

	private void showTitleMsgCount() {
		String group_id = chatRoom == null ? null : chatRoom.getId();
		if (!TextUtils.isEmpty(group_id)) {
			int tripCount = carGroupUnReadMsg.getMsgCount4GidTrip(group_id);// 行程信息
			int reportCount = carGroupUnReadMsg.getMsgCount4GidReport(group_id);// 报告信息
			if (tripCount + reportCount > 0) {
				setMessageVisible(1, false);
				setMessageCount(1, tripCount + reportCount);
			} else {
				boolean tripFlag = newDataLogic.haveData4GidTrip(group_id);// 行程信息
				boolean reportFlag = newDataLogic.haveData4GidReport(group_id);// 报告信息
				boolean alertFlag = newDataLogic.haveData4GidAlert(group_id);// 异动信息
				if (tripFlag || reportFlag || alertFlag) {
					setMessageVisible(1, true);
				} else {
					setMessageVisible(1, false);
				}
			}
			int zoomCount = carGroupUnReadMsg.getMsgCount4GidZoom(group_id)
					+ carGroupUnReadMsg.getMsgCount4GidEventLogs(group_id);// 事件
			if (zoomCount > 0) {
				setMessageVisible(2, false);
				setMessageCount(2, zoomCount);
			} else {
				boolean zoomFlag = newDataLogic.haveData4GidZoom(group_id);
				if (zoomFlag) {
					setMessageVisible(2, true);
				} else {
					setMessageVisible(2, false);
				}
			}
			int leaveCount = carGroupUnReadMsg.getMsgCount4GidLeave(group_id);//留言
			if (leaveCount > 0) {
				setMessageVisible(4, false);
				setMessageCount(4, leaveCount);
			} else {
				boolean leaveFlag = newDataLogic.haveData4GidLeave(group_id);// 留言
				boolean eventFlag = newDataLogic.haveData4GidEvent(group_id);// 事件
				if (leaveFlag || eventFlag) {
					setMessageVisible(4, true);
				} else {
					setMessageVisible(4, false);
				}
			}
			
		}
	}

	/**
	 * 
	 * @param roles
	 *            传过来的角色参数
	 * @return 转换之后的角色
	 */
	private String CRolesToRRoles(String roles) {
		return (Integer.parseInt(roles) & 2) == 2 ? MessageContent.ROSTER_PUBLIC
				: (Integer.parseInt(roles) & 1) == 1 ? MessageContent.ROSTER_VMT
						: MessageContent.ROSTER_FRIEND;
	}

	private void initView() {
		// 如果服务器给传过来的角色是空。直接作普通好友处理
		if (roles == null) {
			roles = MessageContent.ROSTER_FRIEND;
		}
		if (chatRoom.getType() != null
				&& chatRoom.getType() == MessageParameters.Type.group) {// 群聊
			if (roles.equals(MessageContent.ROSTER_CAR_GROUP)) {
				// 车群
				if (Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
					mCarGroup = MessageContent.getGroup(chatRoom.getId());
					if (mCarGroup != null && mCarGroup.getType() != null
							&& mCarGroup.getType() == 2) {
						if (mCarGroup != null && mCarGroup.getManage() != null
								&& ("0".equals(mCarGroup.getManage())
										|| "1".equals(mCarGroup.getManage()) || "2"
											.equals(mCarGroup.getManage()))) {// 有管理权限
							if (mCarGroup.getCategory() == 7
									&& "0".equals(mCarGroup.getManage())) {// 不显示car_room页
								String[] TITLES = new String[] {
										getString(R.string.chat_message),
										getString(R.string.zoom),
										getString(R.string.track),
										getString(R.string.detail_in_cargroup)
								};
								mAdapter = new MessageFragmentAdapter(
										getSupportFragmentManager(), TITLES,
										chatRoom, roles);
								mAdapter.setCarGroup(mCarGroup);
								mSharingIndex = 1;
								mTrackIndex = 2;
							} else {

								String[] TITLES = new String[] {
										getString(R.string.chat_message),
										getString(R.string.car_room),
										getString(R.string.zoom),
										getString(R.string.track),
										getString(R.string.detail_in_cargroup)
								};
								mAdapter = new MessageFragmentAdapter(
										getSupportFragmentManager(), TITLES,
										chatRoom, roles);
								mAdapter.setCarGroup(mCarGroup);
								mSharingIndex = 2;
								mTrackIndex = 3;
							}
							initSlidableFragment(chatRoom.getName(), mAdapter,
									new int[] { com.renvenix.golo3.map.R.drawable.titlebar_set_icon });
							getTabView().setVisibility(View.VISIBLE);
						} else {// 只显示资料页面
							String[] TITLES = new String[] { getString(R.string.material) };
							mAdapter = new MessageFragmentAdapter(
									getSupportFragmentManager(), TITLES,
									chatRoom, MessageContent.ROSTER_SHOWGROUP);
							initSlidableFragment(chatRoom.getName(), mAdapter,
									new int[] {});
							getTabView().setVisibility(View.GONE);
						}
					} else {// 只显示资料页面
						String[] TITLES = new String[] { getString(R.string.material) };
						mAdapter = new MessageFragmentAdapter(
								getSupportFragmentManager(), TITLES, chatRoom,
								MessageContent.ROSTER_SHOWGROUP);
						initSlidableFragment(chatRoom.getName(), mAdapter,
								new int[] {});
						getTabView().setVisibility(View.GONE);
					}
				} else {// 只显示资料页面
					String[] TITLES = new String[] { getString(R.string.material) };
					mAdapter = new MessageFragmentAdapter(
							getSupportFragmentManager(), TITLES, chatRoom,
							MessageContent.ROSTER_SHOWGROUP);
					initSlidableFragment(chatRoom.getName(), mAdapter,
							new int[] {});
					getTabView().setVisibility(View.GONE);
				}
				setOnPageChangeListener(this);
				if (getIntent().getBooleanExtra("isMember", false)) {
					setCurrentPoint(4);
				}
			} else {
				// 普通群聊
				String[] TITLES = new String[] { getString(R.string.chat_message),
						getString(R.string.track),
						getString(R.string.material), };
				mAdapter = new MessageFragmentAdapter(getSupportFragmentManager(),
						TITLES, chatRoom, roles);
				initSlidableFragment(chatRoom.getName(), mAdapter,
						new int[] { com.renvenix.golo3.map.R.drawable.titlebar_set_icon });
				setOnPageChangeListener(this);
				if (getIntent().hasExtra("track")) {
					setCurrentPoint(1);
				}
			}
		} else if (roles.equals(MessageContent.ROSTER_PRO)) {
			String[] TITLES = new String[] { getString(R.string.chat_message),
					getString(R.string.material), getString(R.string.sys_card) };

			mAdapter = new MessageFragmentAdapter(getSupportFragmentManager(),
					TITLES, chatRoom, roles);
			initSlidableFragment(chatRoom.getName(), mAdapter,
					new int[] { com.renvenix.golo3.map.R.drawable.titlebar_set_icon });
			setOnPageChangeListener(this);
		} else if (roles.equals(MessageContent.ROSTER_VMT)
				|| roles.equals(MessageContent.ROSTER_FRIEND)
				|| roles.equals(MessageContent.ROSTER_STRANGER)) {

			TypedArray array = resources
					.obtainTypedArray(R.array.message_sliding_menu_modify);
			int menuSize = array.length();
			String[] TITLES = new String[menuSize];
			for (int i = 0; i < TITLES.length; i++) {
				TITLES[i] = getString(array.getResourceId(i, 0));
			}
			array.recycle();

			if (getIntent().getExtras().containsKey("start_remote")) {
				isStartRemote = getIntent().getBooleanExtra("start_remote",
						false);
			}

			mAdapter = new MessageFragmentAdapter(getSupportFragmentManager(),
					TITLES, chatRoom, roles);
			initSlidableFragment(chatRoom.getName(), mAdapter,
					new int[] { com.renvenix.golo3.map.R.drawable.titlebar_set_icon });
			setOnPageChangeListener(this);
			ContactDao contactDao = DaoMaster.getInstance().getSession()
					.getContactDao();
			String client = null;
			if (getIntent().hasExtra("isClient"))
				client = getIntent().getStringExtra("isClient");
			if (ApplicationConfig.SELLER_APP_ID.equals(ApplicationConfig.APP_ID)
					&& !StringUtils.isEmpty(client)) {
				setCurrentPoint(1);
			} else if (StringUtils.isEmpty(client)
					&& contactDao.queryContact(chatRoom.getId()) == null) {
				is_friend = "0";
				resetTitleRightMenu();
				setCurrentPoint(1);
			} else if (isShowInfo) {
				setCurrentPoint(1);
			} else {
				setCurrentPoint(0);
			}
			if (getIntent().hasExtra(SET_CURRENT_POINT)) {
				setCurrentPoint(getIntent().getIntExtra(SET_CURRENT_POINT, 0));
			}
		} else if (roles.equals(MessageContent.ROSTER_PUBLIC)
				|| roles.equals(MessageContent.ROSTER_FRIEND)) {
			if (MessageParameters.GOLO_NEWS.equals(chatRoom.getId())) {
				// 系统消息
				String[] TITLES = new String[] { getString(R.string.chat_message) };
				mAdapter = new MessageFragmentAdapter(getSupportFragmentManager(),
						TITLES, chatRoom, roles);
			} else {
				TypedArray array;
				if (MessageParameters.GOLO_GROUP.equals(chatRoom.getId())
						|| MessageParameters.GOLO_VMT_CUSTOM.equals(chatRoom
								.getId())) {
					array = resources
							.obtainTypedArray(R.array.launch_message_sliding_menu);
				} else {
					array = resources
							.obtainTypedArray(R.array.message_sliding_menu_modify);
				}
				int menuSize = array.length();
				String[] TITLES = new String[menuSize];
				for (int i = 0; i < TITLES.length; i++) {
					TITLES[i] = getString(array.getResourceId(i, 0));
				}
				array.recycle();
				mAdapter = new MessageFragmentAdapter(getSupportFragmentManager(),
						TITLES, chatRoom, roles);
			}
			try {
				attribute = getIntent().getStringExtra("attribute");
				if (attribute == null
						&& getIntent().getExtras().get("attribute") instanceof Integer) {
					attribute = String.valueOf(getIntent().getIntExtra(
							"attribute", -1));
				}
			} catch (Exception e) {
				Integer i = getIntent().getIntExtra("attribute", -1);
				attribute = String.valueOf(i);
			}
			unbind = getIntent().getIntExtra("vehicle_unbind", 0);

			if (StringUtils.isEmpty(attribute)) {
				BaseShopEntity baseShopEntity = DaoMaster.getInstance()
						.getSession().getShopsDao()
						.queryBaseShopEntityById(chatRoom.getId());
				if (baseShopEntity == null) {
					attribute = "-1";
				} else {
					attribute = baseShopEntity.getAttribute();
				}
			}

			if ("-1".equals(attribute)) {
				initSlidableFragment(chatRoom.getName(), mAdapter,null);
			} else {
				initSlidableFragment(chatRoom.getName(), mAdapter,
						new int[] { com.renvenix.golo3.map.R.drawable.titlebar_set_icon });
			}

			setOnPageChangeListener(this);
			if (getIntent().getExtras().containsKey("start_remote")) {
				isStartRemote = getIntent().getBooleanExtra("start_remote",
						false);
			} else {
				isStartRemote = false;
			}

			if (isStartRemote
					|| ApplicationConfig.APP_ID
							.equals(ApplicationConfig.SELLER_APP_ID)) {
				setCurrentPoint(0);
			} else if (MessageParameters.GOLO_GROUP.equals(chatRoom.getId())
					|| MessageParameters.GOLO_VMT_CUSTOM.equals(chatRoom
							.getId())) {
				setCurrentPoint(0);
			} else {
				if (getIntent().getBooleanExtra("from_message", false)) {
					setCurrentPoint(0);
				} else {
					setCurrentPoint(1);
				}
			}
		} else if (!roles.equals(MessageContent.ROSTER_STRANGER)
				&& !roles.equals(MessageContent.ROSTER_FRIEND)) {
			String[] TITLES = new String[] { getString(R.string.chat_message) };
			mAdapter = new MessageFragmentAdapter(getSupportFragmentManager(),
					TITLES, chatRoom, roles);
			initSlidableFragment(chatRoom.getName(), mAdapter,
					new int[] { com.renvenix.golo3.map.R.drawable.titlebar_set_icon });
			setOnPageChangeListener(this);
		} else {
			MessageContent.getRoster(chatRoom.getId());
			TypedArray array = resources
					.obtainTypedArray(R.array.message_sliding_menu);
			int menuSize = array.length() - 1;
			String[] TITLES = new String[menuSize];
			for (int i = 0; i < TITLES.length; i++) {
				TITLES[i] = getString(array.getResourceId(i, 0));
			}
			String client = null;
			if (getIntent().hasExtra("isClient")) {
				client = getIntent().getStringExtra("isClient");
			}
			mAdapter = new MessageFragmentAdapter(getSupportFragmentManager(),
					TITLES, chatRoom, roles, client);
			initSlidableFragment(chatRoom.getName(), mAdapter,
					new int[] { com.renvenix.golo3.map.R.drawable.titlebar_set_icon });
			setOnPageChangeListener(this);
			try {
				ContactDao contactDao = DaoMaster.getInstance().getSession()
						.getContactDao();
				if (chatRoom.getId() != null) {
					if (contactDao.queryContact(chatRoom.getId()) == null) {
						is_friend = "0";
						resetTitleRightMenu();
						if (ApplicationConfig.APP_ID
								.equals(ApplicationConfig.SELLER_APP_ID)
								&& sellerChatType == 1) {
							setCurrentPoint(0);
						} else {
							setCurrentPoint(1);
						}
					} else if (isShowInfo) {
						setCurrentPoint(1);
					} else {
						setCurrentPoint(0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (MessageParameters.GOLO_NEWS.equals(chatRoom.getId())) {
			setTabVisible(false);
		}

		if (getIntent().getExtras().containsKey("start_remote")) {
			isStartRemote = getIntent().getBooleanExtra("start_remote", false);
		} else {
			isStartRemote = false;
		}
		if (isStartRemote) {
			setCurrentPoint(0);
		}

		if (getIntent().getBooleanExtra("from_message", false)) {
			setCurrentPoint(0);
		}

		getPagerView().setOffscreenPageLimit(0);

	}

	@Override
	protected void rightClick(int index) {
		super.rightClick(index);
		if (ApplicationConfig.SELLER_APP_ID.equals(ApplicationConfig.APP_ID)) {
			String client = null;
			if (getIntent().hasExtra("isClient")) {
				client = getIntent().getStringExtra("isClient");
			}
			if (!StringUtils.isEmpty(client)) {// 临时客户
				showSetting();
				return;
			}
		}

		if (chatRoom.getType() != null
				&& chatRoom.getType() == MessageParameters.Type.group) {
			CarGroupTrackFragment fragment;
			if (roles.equals(
					MessageContent.ROSTER_CAR_GROUP)) {
				if (currentIndex == mTrackIndex) {
					fragment = (CarGroupTrackFragment) mAdapter.instantiateItem(
							null, currentIndex);
					setMessageVisible(mTrackIndex, false);
					if (fragment instanceof CarGroupTrackFragment) {
						fragment.onRightBtnClick(
								this, title_right_layout, index, roles);
					}
				}
			} else {
				if (currentIndex == 1) {
					fragment = (CarGroupTrackFragment) mAdapter.instantiateItem(
							null, currentIndex);
					setMessageVisible(1, false);
					if (fragment instanceof CarGroupTrackFragment) {
						fragment.onRightBtnClick(
								this, title_right_layout, index, roles);
					}
				}
			}
		}

		switch (index) {
		case 0:
			if (chatRoom.getType() != null
					&& chatRoom.getType() == MessageParameters.Type.group) {
				if (roles.equals(
						MessageContent.ROSTER_CAR_GROUP)) {
					if (currentIndex == mSharingIndex) { // 最新分享
						Intent intent = new Intent(this,
								CarGroupSharePublishActivity.class);
						intent.putExtra("group_id", chatRoom.getId());
						startActivityForResult(intent,
								REQCODE_CARGROUP_SHARE_PUBLISH);
						return;
					} else if (currentIndex == mTrackIndex) { // 轨迹页，点击小地图
						return;
					}
				} else {
					if (currentIndex == 1) { // 轨迹页，点击小地图
						return;
					}
				}
			} else {
				if (currentIndex == 2
						&& roles.equals(
								MessageContent.ROSTER_CAR_GROUP)) { // 最新分享
					Intent intent = new Intent(this,
							CarGroupSharePublishActivity.class);
					intent.putExtra("group_id", chatRoom.getId());
					startActivity(intent);
					return;
				}
			}
			showSetting();
			break;
		case 1:
			if (chatRoom.getType() != null
					&& chatRoom.getType() == MessageParameters.Type.group) {
				if (roles.equals(
						MessageContent.ROSTER_CAR_GROUP)) {
					if (currentIndex != mTrackIndex) {
						showSetting();
						break;
					}
				} else {
					if (currentIndex != 1) {
						showSetting();
						break;
					}
				}
			} else {
				showSetting();
			}
			break;
		default:
			break;
		}
	}

	private void showSetting() {
		Intent setting;
		if (chatRoom.getType() == MessageParameters.Type.single) {
			setting = new Intent(this, ChatSettingActivity.class);
			setting.putExtra("ChatRoom", chatRoom);
			setting.putExtra("Roles", roles);
			if (ApplicationConfig.SELLER_APP_ID.equals(ApplicationConfig.APP_ID)
					|| "141".equals(ApplicationConfig.APP_ID)
					|| "1423".equals(ApplicationConfig.APP_ID)
					|| "1424".equals(ApplicationConfig.APP_ID)) {
				String client = null;
				if (getIntent().hasExtra("isClient")) {
					client = getIntent().getStringExtra("isClient");
				}
				if (!StringUtils.isEmpty(client)) {
					setting.putExtra("isClient", client);
				}
				if (getIntent().hasExtra("serial_no")) {
					String serial_no = getIntent().getStringExtra("serial_no");
					setting.putExtra("serial_no", serial_no);
				}
			}
			startActivity(setting);
		} else if (roles
				.equals(MessageContent.ROSTER_CAR_GROUP)) {
			setting = new Intent(this, CarGroupSettingActivity.class);
			setting.putExtra("group_id", chatRoom.getId());
			startActivity(setting);
		} else {
			setting = new Intent(this, GroupChatSettingActivity.class);
			setting.putExtra("id", chatRoom.getId());
			setting.putExtra("roomType", "group");
			startActivity(setting);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Singlton.getInstance(MessageEventCodeManager.class).fireEvent(
				147, intent);
	}

	@Override
	protected void leftClick() {
		Singlton.getInstance(MessageEventCodeManager.class).fireEvent(
				150);
		GoloActivityManager.create().finishActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Singlton.getInstance(MessageEventCodeManager.class).fireEvent(
					148, String.valueOf(keyCode), event);
			GoloActivityManager.create().finishActivity(this);
			flag = true;
		} else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	/**
	 * 获取车店接口，为空时重新创建
	 */
	public ShopsInterface getShopsInterface() {
		if (shopsInterface == null) {
			shopsInterface = new ShopsInterface(this);
		}
		return shopsInterface;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activity == this) {
			activity = null;
		}

		BluetoothUtils.resetBTAddress();

		if (shopsInterface != null) {
			shopsInterface.destroy();
			shopsInterface = null;
		}
		if (carGroupUnReadMsg != null) {
			carGroupUnReadMsg.removeListener(this);
		}
		if (newDataLogic != null) {
			newDataLogic.removeListener(this);
		}
	}

	private int currentIndex = 0;

	@Override
	public void onPageSelected(int index) {
		currentIndex = index;

		if (!isSetOffscreenPageLimit3) {
			if (getPagerView() != null) {
				getPagerView().setOffscreenPageLimit(4);
			}
			isSetOffscreenPageLimit3 = true;
		}

		if (chatRoom.getType() != null
				&& chatRoom.getType() == MessageParameters.Type.group) {
			if (roles.equals(MessageContent.ROSTER_CAR_GROUP)) {
				if (currentIndex == mSharingIndex) {
					resetTitleRightMenu(com.renvenix.golo3.map.R.drawable.titlebar_add_icon,
							com.renvenix.golo3.map.R.drawable.titlebar_set_icon);
				} else if (currentIndex == mTrackIndex) {
					setMessageVisible(mTrackIndex, false);
					resetTitleRightMenu(com.renvenix.golo3.map.R.drawable.titlebar_map_icon,
							com.renvenix.golo3.map.R.drawable.titlebar_set_icon);
				} else {
					resetTitleRightMenu(new int[] { com.renvenix.golo3.map.R.drawable.titlebar_set_icon });
				}
			} else {
				if (currentIndex == 1) {
					resetTitleRightMenu(com.renvenix.golo3.map.R.drawable.titlebar_map_icon,
							com.renvenix.golo3.map.R.drawable.titlebar_set_icon);
				} else {
					resetTitleRightMenu(new int[] { com.renvenix.golo3.map.R.drawable.titlebar_set_icon });
				}
			}
		} else {
			if (roles.equals(MessageContent.ROSTER_PUBLIC)) {// 系统帐号
				if ("-1".equals(attribute)) {
					resetTitleRightMenu();
				} else {
					resetTitleRightMenu(new int[] { com.renvenix.golo3.map.R.drawable.titlebar_set_icon });
				}
			} else {
				if ("1".equals(is_friend)) {
					resetTitleRightMenu(new int[] { com.renvenix.golo3.map.R.drawable.titlebar_set_icon });
				}
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public void switchToChat() {
		setCurrentPoint(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQCODE_CARGROUP_SHARE_PUBLISH:// 车群发布
				if (currentIndex == mSharingIndex) {
					Object obj = mAdapter.instantiateItem(null, currentIndex);
					if (obj instanceof CarGroupShareFragment) {
						// 更新
						CarGroupShareFragment carGroupShareFragment = (CarGroupShareFragment) obj;
						carGroupShareFragment.onRefresh();
					}
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		if (sender instanceof CarGroupUnReadMsg) {// 未读消息
			switch (eventID) {
			case 1:
				showTitleMsgCount();
				break;

			default:
				break;
			}
		} else if (sender instanceof GroupNewDataLogic) {// 最新异动
			switch (eventID) {
			case 1:
				showTitleMsgCount();
				break;

			default:
				break;
			}
		}
	}
}
