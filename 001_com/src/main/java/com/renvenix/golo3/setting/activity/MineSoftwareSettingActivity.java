/*
 * Runs the software settings screen: each row opens another settings screen, the change-password
 * row opens an input dialog, and the logout button tears down the session. On creation it asks the
 * server for a newer version and shows an indicator when one is returned. Logout stops messaging
 * and the background service, resets static flags, clears message lists and caches, releases the
 * shared managers, and then finishes the screen. The password dialog's values are checked locally
 * before one modify request is sent. The share-menu callback and onActivityResult pass a URL to
 * social sharing or send the picked phone numbers to an invite message.
 */
package com.renvenix.golo3.setting.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.twitter.Twitter;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.activity.MessageMainFragment;
import com.renvenix.golo3.business.im.message.db.ChatManager;
import com.renvenix.golo3.business.im.message.db.HistoryManager;
import com.renvenix.golo3.business.im.message.db.LittleHelpManager;
import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.message.service.GoloMessageService;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.GoloCacheManager;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.db.dao.ShoppingCartDao;
import com.renvenix.golo3.friends.activity.MobileSelectActivity;
import com.renvenix.golo3.http.HttpMsgCenter;
import com.renvenix.golo3.interfaces.im.friends.model.MobileEntity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.AboutSoftwareInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.PersonalInformationInterface;
import com.renvenix.golo3.interfaces.im.mine.model.UpdateInfo;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.MessageDeal;
import com.renvenix.golo3.message.view.DataMigrationActivity;
import com.renvenix.golo3.receiver.TimerZoneReceiver;
import com.renvenix.golo3.register.MyDialog;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.GoloIntentManager;
import com.renvenix.golo3.utils.ShareSdkManager;
import com.renvenix.golo3.view.BottomMenu;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import message.business.MessageParameters;
import message.service.GoloService;
import message.task.ReceiveTask;
import message.task.SharePreferenceMsgUtils;
import message.tools.MessageThreadPoolManager;
import message.xmpp.XConnection;

/**
 * 软件设置
 */
public class MineSoftwareSettingActivity extends BaseActivity implements BottomMenu.CallBackListener {
	private RelativeLayout layout_change_password;
	private RelativeLayout layout_commom_setting;
	private RelativeLayout layout_privacysetting;
	private RelativeLayout layout_subscription;
	private RelativeLayout layout_aboutsoftware;
	private RelativeLayout software_chat;
	private RelativeLayout share_golo_friend_download;
	private TextView software_chat_line;
	private TextView tv_map_line;
	// 分享
	private BottomMenu mBottomMenu = null;
	private ArrayList<HashMap<String, Object>> itemList = null;
	// 修改密码
	private MyDialog dialog;
	// 修改密码
	private String newPwd;
	private String oldPwd;
	private String reNewPwd;
	private String pwds1;
	private String pwds2;
	private String psws3;

	private Button logout_bt;
	private TextView privacysetting_line;
	private TextView offline_map_line;
	/**
	 * Request code passed when opening the phone picker and matched in onActivityResult.
	 */
	public static final int SELECT_PHONE_REQUESTCODE = 200;// 选择手机号分享
	public static final int REQ_SELECT_CAR_GROUP = 5;// 选择车主圈分享
	public static final int REQ_SELECT_PHONE = 6;// 选择手机分享
	/** 版本更新信息 */
	private UpdateInfo ui;
	private String titlesString = "";
	private String titlesStringforgolodownload = "";
	private ImageView unread_message_software;
	private static final String REPORT_URL_PARAMS = "&source=1";
	private PersonalInformationInterface personalInterface;
	private UserInfoManager userInfoManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		initView(R.string.im_software_setting, R.layout.im_software_setting, new int[] {});

		layout_change_password = (RelativeLayout) findViewById(R.id.software_change_password_rl);
		layout_commom_setting = (RelativeLayout) findViewById(R.id.software_commom_setting_rl);
		layout_privacysetting = (RelativeLayout) findViewById(R.id.software_privacysetting_rl);
		layout_subscription = (RelativeLayout) findViewById(R.id.software_subscription_rl);
		layout_aboutsoftware = (RelativeLayout) findViewById(R.id.software_aboutsoftware_rl);
		software_chat = (RelativeLayout) findViewById(R.id.software_chat);
		software_chat_line = (TextView) findViewById(R.id.offline_chat_line);

		logout_bt = (Button) findViewById(R.id.logout_button);
		privacysetting_line = (TextView) findViewById(R.id.privacysetting_line);
		unread_message_software = (ImageView) findViewById(R.id.unread_message_software_setting);
		titlesString = resources.getString(R.string.software_share_golo_friend);
		titlesStringforgolodownload = resources.getString(R.string.software_share_friend_download);

		logout_bt.setOnClickListener(this);
		layout_change_password.setOnClickListener(this);
		layout_commom_setting.setOnClickListener(this);
		layout_privacysetting.setOnClickListener(this);
		layout_subscription.setOnClickListener(this);
		layout_aboutsoftware.setOnClickListener(this);
		software_chat.setOnClickListener(this);

		// In the seller build, the privacy and chat-data rows and their divider lines are hidden.
		if (ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)) {
			layout_privacysetting.setVisibility(View.GONE);
			privacysetting_line.setVisibility(View.GONE);
			software_chat.setVisibility(View.GONE);
			software_chat_line.setVisibility(View.GONE);
		}
		personalInterface = new PersonalInformationInterface(MineSoftwareSettingActivity.this);
		// Runs on every creation, so the update indicator reflects the server's latest reply.
		GetVersion();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 订阅设置
		case R.id.software_subscription_rl:
			showActivity(MineSoftwareSettingActivity.this, SubscriptionSettingActivity.class);
			break;
		// 通用设置
		case R.id.software_commom_setting_rl:
			showActivity(MineSoftwareSettingActivity.this, MineCommonActivity.class);
			break;
		// 隐私设置
		case R.id.software_privacysetting_rl:
			showActivity(MineSoftwareSettingActivity.this, PrivacySettingActivity.class);
			break;
		// 修改密码
		case R.id.software_change_password_rl:
			findPassword();
			break;
		// 聊天信息
		case R.id.software_chat:
			showActivity(MineSoftwareSettingActivity.this, DataMigrationActivity.class);
			break;
		// 关于软件
		case R.id.software_aboutsoftware_rl:
			showActivity(MineSoftwareSettingActivity.this, AboutActivity.class);
			break;
		case R.id.logout_button:// 退出登录
			exit();
			break;
		}
	}

	private void exit() {
		// Teardown order matters: speech, notification 0 and event listeners go first; the
		// connection is then disconnected, unregistered, has its alarms cancelled and is released;
		// static login flags are reset; and the service is stopped before the shared lists, pools
		// and managers are cleared.
		MessageDeal.getInstance().destroySpeech();
		NotificationManager mNotificationManager = (NotificationManager) GoloApplication.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(0);
		GoloCacheManager.getEventListeners().clear();
		// The disconnect is queued on a worker thread only when the network is reachable; the
		// later steps run at once either way.
		if (Utils.isNetworkAccessiable(MineSoftwareSettingActivity.this.context)) {
			ThreadPoolManager.getInstance(MineSoftwareSettingActivity.class.getName()).startTaskThread(
					new Runnable() {
						@Override
						public void run() {
							XConnection.getInstance().disConnect();
						}
					});
		}
		XConnection.getInstance().UnregisterReceiver();
		// The alarms exist only if the connection set them up, so both are cancelled only when the
		// alarm manager is non-null.
		if (XConnection.alarmManager != null) {
			XConnection.alarmManager.cancel(XConnection.pIntent);
			XConnection.alarmManager.cancel(XConnection.pIntTimeout);
		}
		XConnection.release();
		ReceiveTask.isShowUnReadMsg = false;

		GoloService.isLogin = false;
		MessageParameters.isNoticeOfflineRecEnd = false;
		GoloService.isDEALINGMSG = false;
		TimerZoneReceiver.unRegister();
		GoloService.createCount = 0;
		Intent intent = new Intent(MineSoftwareSettingActivity.this, GoloMessageService.class);
		stopService(intent);

		MessageContent.rosterList.clear();
		MessageContent.groupList.clear();
		MessageContent.msg_data.clear();
		// 删除购物车
		ShoppingCartDao shoppingCartDao = new ShoppingCartDao(this.context);
		// The shopping cart is deleted so the next user does not inherit it.
		shoppingCartDao.removeShoppCart();

		HttpMsgCenter.release();
		ThreadPoolManager.release();
		MessageThreadPoolManager.release();
		MessageDeal.release();
		ChatManager.release();
		HistoryManager.release();
		LittleHelpManager.release();
		GoloApplication.getFinalBitmap().clearMemoryCache();
		MessageMainFragment.isCreate = false;
		// The database is released only when a user id is still recorded.
		if (!CommonUtils.isEmpty(ApplicationConfig.getUserId())) {
			DaoMaster.release();
		}
		// The token is cleaned on the current UserInfoManager before every registered singleton is
		// removed.
		Singlton.getInstance(UserInfoManager.class).cleanToken();
		Singlton.removeAll();
		SharePreferenceMsgUtils.release();
		GoloActivityManager.create().finishActivity(MineSoftwareSettingActivity.this);
	}

	/**
	 * 修改密码
	 */
	private void findPassword() {
		// The dialog collects the old password, the new password and its repeat, and stays open
		// when tapped outside.
		dialog = new MyDialog(MineSoftwareSettingActivity.this, 2, 3);
		dialog.show();
		dialog.setDialogButtonCancelVisible(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setDialogTitle(getString(R.string.change_password));
		dialog.setDialogTitleColor(getResources().getColor(R.color.black_font_color));
		dialog.setHintOldPaw_et(getString(R.string.old_pwd));
		dialog.setHintPaw_et(getString(R.string.change_password_new_string));
		dialog.setHintEditThree(getString(R.string.change_password_new2_string));
		dialog.setListener(new MyDialog.MyDialogClickListener() {
			@Override
			public void onBtnClick(int vId) {
				switch (vId) {
				case com.renvenix.golo3.map.R.id.btn_cancel:
					dialog.dismiss();
					break;
				case R.id.btn_ok:
					// The three values are read only on OK, and the dialog stays open until the
					// request succeeds.
					oldPwd = dialog.getOldPawString();
					newPwd = dialog.getPawString();
					reNewPwd = dialog.getStringEditThree();

					ModifyPassWordOperate();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 修改密码请求
	 */
	private void ModifyPassWordOperate() {
		pwds1 = oldPwd;
		pwds2 = newPwd;
		psws3 = reNewPwd;
		// Checks run in order: any empty field, then old or new shorter than 6, then old or new
		// longer than 20, then the new and repeated values differing. For example, old "abc123",
		// new "abcdef" and repeat "abcdeg" pass the length checks but fail the match. The repeat's
		// length is bounded only through that match. Empty strings are caught here, but null
		// values are not.
		if ("".equals(pwds1) || "".equals(pwds2) || "".equals(psws3)) {
			Toast.makeText(MineSoftwareSettingActivity.this, R.string.psw_not_null, Toast.LENGTH_SHORT).show();
		} else {
			if (pwds1.length() < 6 || pwds2.length() < 6) {
				Toast.makeText(MineSoftwareSettingActivity.this, R.string.pwd_short, Toast.LENGTH_SHORT).show();
			} else if (pwds1.length() > 20 || pwds2.length() > 20) {
				Toast.makeText(MineSoftwareSettingActivity.this, R.string.pwd_long, Toast.LENGTH_SHORT).show();
			} else if (!pwds2.equals(psws3)) {
				Toast.makeText(MineSoftwareSettingActivity.this, R.string.psw_not_same, Toast.LENGTH_SHORT).show();
			} else {
				if (Utils.isNetworkAccessiable(MineSoftwareSettingActivity.this)) {
					GoloProgressDialog.showProgressDialog(context, com.renvenix.golo3.map.R.string.string_sending);
					// Only the old and new passwords are sent; the repeat is used only for the
					// local match.
					personalInterface.modifyPassword(pwds1, pwds2, new HttpResponseCallBack() {

						@Override
						public void onResponse(int stateCode, int cmdCode, int code, String msg) {
							// Only state 4 is handled, so the progress dialog is dismissed only
							// when a state-4 reply arrives.
							switch (stateCode) {
							case 4:
								GoloProgressDialog.dismissProgressDialog(context);
								// Codes are compared as strings; 0 closes the dialog, the four
								// listed codes each show their own message, and any other code
								// shows nothing.
								if ("0".equals(String.valueOf(code))) {
									dialog.dismiss();
									Toast.makeText(MineSoftwareSettingActivity.this,
											getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
								} else if ("30001".equals(String.valueOf(code))) {
									Toast.makeText(MineSoftwareSettingActivity.this, getString(R.string.password_illegal),
											Toast.LENGTH_SHORT).show();
								} else if ("30003".equals(String.valueOf(code))) {
									Toast.makeText(MineSoftwareSettingActivity.this, getString(R.string.Password_error),
											Toast.LENGTH_SHORT).show();
								} else if ("110202".equals(String.valueOf(code))) {
									Toast.makeText(MineSoftwareSettingActivity.this, getString(R.string.modify_group_failed),
											Toast.LENGTH_SHORT).show();
								} else if ("30002".equals(String.valueOf(code))) {
									Toast.makeText(MineSoftwareSettingActivity.this, getString(R.string.user_not_exist),
											Toast.LENGTH_SHORT).show();
								}
								break;
							}
						}
					});
				} else {
					GoloProgressDialog.dismissProgressDialog(context);
					Toast.makeText(MineSoftwareSettingActivity.this, R.string.pleasechecknet, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * 获取最新版本信息
	 **/
	public void GetVersion() {
		if (Utils.isNetworkAccessiable(this)) {
			String updateistestString;
			// The seller build, matched after trimming and ignoring case, always sends "0"; other
			// builds send the configured private-beta flag.
			if (ApplicationConfig.APP_ID.trim().equalsIgnoreCase(ApplicationConfig.SELLER_APP_ID)) {
				updateistestString = "0";
			} else {
				updateistestString = ApplicationConfig.PRIVATEBETAUPDATE;
			}
			AboutSoftwareInterface chackUpdata = new AboutSoftwareInterface(this);
			chackUpdata.checkUpdate(ApplicationConfig.APP_VERSION, LanguageUtils.getLanguage(),
					ApplicationConfig.APP_ID, updateistestString,
					new HttpResponseEntityCallBack<UpdateInfo>() {

						@Override
						public void onResponse(int stateCode, int cmdCode, int code, String msg, UpdateInfo updateinfo) {
							switch (stateCode) {
							case 4:
								if ("0".equals(String.valueOf(code))) {
									ui = updateinfo;
									// The update indicator is shown only when the reply carries
									// update info.
									if (ui == null) {
										unread_message_software.setVisibility(View.GONE);
									} else {
										unread_message_software.setVisibility(View.VISIBLE);
									}
								}
								break;
							}
						}
					});

		} else {
			Toast.makeText(MineSoftwareSettingActivity.this, R.string.pleasechecknet, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(int res) {
		String url = "http://download.example/?mod=down";
		resources.getString(R.string.software_share_friend_download);
		mBottomMenu.dismissShareMenu();
		switch (res) {
		case 2130706432:
			try {
				ShareSdkManager.shareUrlToFacebook(context, url);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, resources.getString(R.string.facebook_client_inavailable), Toast.LENGTH_SHORT).show();
			}
			break;
		case 2130706433:
			Twitter.ShareParams tsp = new Twitter.ShareParams();
			tsp.setUrl(url);
			tsp.setText(resources.getString(R.string.software_share_friend_title_string));
			tsp.setImageUrl("http://files.example/face/def/g2x.jpg");
			ShareSdkManager.getInstance().shareToPlatform(context, Twitter.NAME, tsp);
			break;
		case 2130706434:
			showActivityForResult(MineSoftwareSettingActivity.this, MobileSelectActivity.class, SELECT_PHONE_REQUESTCODE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 选择手机分享。
		case SELECT_PHONE_REQUESTCODE:
		{
			// Nothing is sent when the picker returns no data.
			if (data != null) {
				@SuppressWarnings("unchecked")
				List<MobileEntity> inviteList = (List<MobileEntity>) data
						.getSerializableExtra("FRIENDS_MOBILE_INVITE_RESULT");
				// The picked numbers receive an invite message using the share title text.
				GoloIntentManager.startPhoneMessege(this, inviteList,
						resources.getString(R.string.software_share_friend_title_string));
			}
			break;
		}
		}
	}

}
