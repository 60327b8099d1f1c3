/*
 * Runs the account login screen. Previously used accounts are kept in a private SharedPreferences
 * file as a comma-joined list under "user_accounts", plus per-account keys for the saved password,
 * head image URL and remember-password flag. The screen prefills the first stored account, checks
 * the typed credentials, and hands them to the shared LoginLogic singleton. LoginLogic answers
 * through onMessageReceive, which on success rewrites the stored data, syncs time zone and
 * language, and leaves the screen. A dropdown of stored accounts is built once after the first
 * window focus and sends selections and deletions back through handleMessage.
 */
package com.renvenix.golo3.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.adapter.LoginUserOptionsAdapter;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.afinal.core.BitmapDisplayConfig;
import com.renvenix.golo3.business.im.mine.logic.LoginLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.PersonalInformationInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RegistInterface;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.MessageEventCodeManager;
import com.renvenix.golo3.receiver.TimerZoneReceiver;
import com.renvenix.golo3.register.MyDialog;
import com.renvenix.golo3.register.activity.CountryListActivity;
import com.renvenix.golo3.register.activity.FindPswByEmailConfirNumActivity;
import com.renvenix.golo3.register.activity.FindPswByPhoneConfirNumActivity;
import com.renvenix.golo3.register.activity.RegisterActivity;
import com.renvenix.golo3.register.activity.RegisterOverseaActivity;
import com.renvenix.golo3.register.activity.UserNameActivity;
import com.renvenix.golo3.register.activity.VerifyMobileActivity;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.view.ClearEditText;
import com.renvenix.golo3.view.EditTextDialog;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Implements PropertyListener so LoginLogic can deliver login results, and Handler.Callback so the
 * account dropdown adapter can post select and delete messages to handlerdel.
 */
public class LoginActivity extends BaseActivity implements PropertyListener, android.os.Handler.Callback {
	private LoginLogic loginLogic;
	/**
	 * Device id read once in initLoginView and sent as "imei" with every login request.
	 */
	private String imei;
	private String device_ver;
	private Button login;
	private ImageView delImage;
	private ImageView headImage;
	private ImageView alluser;
	private LinearLayout loginlayoutbg;
	private RelativeLayout parent;
	private ClearEditText pwd, userName;
	private LinearLayout regi;
	private FinalBitmap finalBitmap;
	private BitmapDisplayConfig config;
	/**
	 * pwdStr is captured when login is tapped and reused by onMessageReceive to store the
	 * password, so edits made while the request runs are not saved.
	 */
	String pwdStr, nicknamess, openIDS;
	String rememberPwd;
	String TOOKEN;
	/**
	 * Filled from the recovery dialog when OK is pressed; read again inside the verification-code
	 * callback to pass the address on.
	 */
	String emailEditText;
	String numEditText;
	private String headImageUrl;
	/**
	 * Holds "user_accounts", "<account>PASSWORD", "<account>user_head_url" and "ISCHECK<account>";
	 * every key except the list is built by joining the account text.
	 */
	private SharedPreferences sp;
	private TextView txtPrivateBeta;
	//弹出窗口
	private PopupWindow selectPopupWindow = null;
	//list数据来源(保存着帐号信息)
	private LoginUserOptionsAdapter optionsAdapter = null;
	//用于存放list数据
	private ArrayList<String> datas = new ArrayList<String>();
	//显示list窗口
	private ListView listView = null;
	//是否加载控件,只加载一次
	private boolean flag = false;
	//注册接口
	RegistInterface registInterface;
	// 短信判断  手机号还是邮箱
	private int type = 1;
	public String mAppid = "YOUR_QQ_APP_ID";
	String TYPE_t = "";
	ImageView login_weixi;
	ImageView login_qq;
	ImageView login_sina;
	private android.os.Handler handler;
	/**
	 * Bound to this activity as its Callback, so messages the dropdown adapter sends through it
	 * arrive in handleMessage.
	 */
	private android.os.Handler handlerdel;
	/**
	 * Width of the account row, captured at first window focus so the dropdown matches it.
	 */
	private int pwidth;
	/**
	 * Raw comma-joined account string as last read from preferences; "" when nothing is stored.
	 */
	private String savedUserAccount;
	/**
	 * Account text frozen at the moment login is tapped; the success branch keys all saved data on
	 * this value, not on the live field.
	 */
	private String userNameStr;
	private CheckBox rememberpwd;

	/**
	 * Parsed account list, most recent successful login first; its order matches datas, so
	 * dropdown indices address both lists.
	 */
	List<String> getUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		finalBitmap = new FinalBitmap(this);
		Intent intent = getIntent();
		if (intent != null) {
			// With "clearAll" set, every tracked activity except the main class is finished before
			// the layout is built; an unresolvable main class name is only logged.
			boolean clearAll = intent.getBooleanExtra("clearAll", false);
			if (clearAll) {
				try {
					Class mainClass = Class.forName(ApplicationConfig.getMain_class_name());
					GoloActivityManager.create().finishOthersActivity(mainClass);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		// initUI needs the layout installed, so it runs only after the base class has finished its
		// own creation.
		super.onCreate(savedInstanceState);
		initUI();
	}

	private void initUI() {

		initView(R.layout.login_layout);
		findViewById(R.id.register_light1).setVisibility(View.GONE);

		initLoginView();

	}

	private void initLoginView() {

		// Created on the UI thread during onCreate, so adapter messages are handled on that
		// thread.
		handlerdel = new android.os.Handler(this);

		sp = getSharedPreferences("userInfo_remeberpwd", MODE_PRIVATE);

		loginlayoutbg = (LinearLayout) findViewById(R.id.loginlayoutbg);

		regi = (LinearLayout) findViewById(R.id.regi);

		headImage = (ImageView) findViewById(R.id.iv_head);

		login = (Button) findViewById(R.id.login);
		userName = (ClearEditText) findViewById(R.id.userName);
		userName.setOnClickListener(this);
		userName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String userNameet = userName.getText().toString();
				String filtered = stringFilter(userNameet);
				if (!userNameet.equals(filtered)) {
					userName.setText(filtered);
				}
				// toString never yields null, so this only checks for empty; clearing the account
				// also clears the password, which keeps a remembered password from staying beside
				// a blank account.
				if (userName.getText().toString() == null || "".equals(userName.getText().toString())) {
					pwd.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		pwd = (ClearEditText) findViewById(R.id.pwd);
		pwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The same CJK filter is applied to the password; setText re-enters the watcher
				// once and then finds the text unchanged.
				String editable = pwd.getText().toString();
				String str = stringFilter(editable);
				if (!editable.equals(str)) {
					pwd.setText(str);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		delImage = (ImageView) findViewById(R.id.del_iv);
		delImage.setOnClickListener(this);

		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		imei = tm.getDeviceId();

		device_ver = Build.MODEL;
		login.setOnClickListener(this);
		findViewById(R.id.pwd_find).setOnClickListener(this);
		findViewById(R.id.new_register).setOnClickListener(this);

		registInterface = new RegistInterface(ApplicationConfig.context);
		finalBitmap = new FinalBitmap(this);

		txtPrivateBeta = (TextView) findViewById(R.id.tv_private_beta);

		// Only the exact value "0" hides the beta label; any other value shows it.
		if ("0".equals(ApplicationConfig.PRIVATEBETA)) {
			txtPrivateBeta.setVisibility(View.GONE);

		} else {

			txtPrivateBeta.setVisibility(View.VISIBLE);
		}
		// 技师版登录隐藏注册按钮
		if (ApplicationConfig.TECHNICIAN_APP_ID.equals(ApplicationConfig.APP_ID)) {
			regi.setVisibility(View.GONE);
		}
		//seller应用注销注册按钮
		if (ApplicationConfig.SELLER_APP_ID.equals(ApplicationConfig.APP_ID)) {
			regi.setVisibility(View.GONE);
		}
		rememberpwd = (CheckBox) findViewById(R.id.checkbox_remember_pwd);
		alluser = (ImageView) findViewById(R.id.imageViewopen);
		parent = (RelativeLayout) findViewById(R.id.account_layout_ll);
		savedUserAccount = sp.getString("user_accounts", "");
		getUser = new ArrayList<String>();
		if (!"".equals(savedUserAccount)) {
			getUser.addAll(Arrays.asList(savedUserAccount.split(",")));
			for (int i = getUser.size() - 1; i >= 0; i--) {
				if (getUser.get(i) == null) {
					getUser.remove(i);
				}
			}
			if (getUser.size() > 0) {
				userName.setText(getUser.get(0));
				// Puts the cursor after the prefilled account text.
				userName.setSelection(getUser.get(0).length());

				// The display config is built only when a stored account exists; handleMessage
				// reuses it for dropdown selections, which can only come from that same stored
				// list.
				config = new BitmapDisplayConfig();
				AlphaAnimation animation = new AlphaAnimation(0.9f, 1.0f);
				config.setAnimation(animation);
				config.setLoadingDrawable(getResources().getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));// 设置图片下载期间显示的图片
				config.setLoadfailDrawable(getResources().getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));// 设置图片下载失败时显示的图片
				finalBitmap.display(headImage, sp.getString(getUser.get(0) + "user_head_url", null), config);
			}
		}

		// The saved password is restored only when the remember flag for this exact account text
		// is true; otherwise the field stays empty.
		if (!"".equals(userName.getText().toString())
				&& sp.getBoolean("ISCHECK" + userName.getText().toString(), false)) {
			rememberpwd.setChecked(true);
			if (!"".equals(savedUserAccount) && getUser.size() > 0) {
				pwd.setText(sp.getString(getUser.get(0) + "PASSWORD", ""));
			}
		}
		rememberpwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ticking the box saves the flag at once under the current account text; with an
				// empty account nothing is written.
				if (!"".equals(userName.getText().toString())) {
					if (rememberpwd.isChecked()) {
						sp.edit().putBoolean("ISCHECK" + userName.getText().toString(), true).commit();
					} else {
						sp.edit().putBoolean("ISCHECK" + userName.getText().toString(), false).commit();
					}
				}
			}
		});

		initData();
	}

	private void initData() {
		loginLogic = Singlton.getInstance(LoginLogic.class);
		// Registers for LoginLogic events; onDestroy removes the registration so the singleton
		// stops calling this activity.
		loginLogic.addListener(this, 1);

		handler = new android.os.Handler();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.del_iv:
				GoloActivityManager.create().finishActivity(LoginActivity.class);
				break;
			case R.id.login:
				loginFunction();
				break;
			case R.id.pwd_find:
				findPassword();
				break;
			case R.id.new_register: //注册
				showActivity(this,RegisterOverseaActivity.class);
				break;
		}
	}

	private void loginFunction() {
		// The remember flag is saved before validation, so it is kept even when the checks below
		// reject the input.
		sp.edit().putBoolean("ISCHECK" + userName.getText().toString(), rememberpwd.isChecked()).commit();
		userNameStr = userName.getText().toString();
		// Checks run in this order: account present, password present, password length 6 to 20,
		// account accepted as mobile number or email, network reachable. For example, "12345"
		// gives pwd_short and a 21-character password gives pwd_long.
		if (TextUtils.isEmpty(userName.getText())) {
			Toast.makeText(this, R.string.account_null, Toast.LENGTH_LONG).show();
		} else {
			pwdStr = pwd.getText().toString();
			if (TextUtils.isEmpty(pwdStr)) {
				Toast.makeText(this, R.string.pwd_null, Toast.LENGTH_LONG).show();
			} else if (pwdStr.length() < 6) {
				Toast.makeText(this, R.string.pwd_short, Toast.LENGTH_LONG).show();
			} else if (pwdStr.length() > 20) {
				Toast.makeText(this, R.string.pwd_long, Toast.LENGTH_LONG).show();
			} else if (Utils.isMobileNO(userNameStr) || Utils.checkEmail(userNameStr)) {
				if (Utils.isNetworkAccessiable(this)) {

					// This progress dialog stays up until onMessageReceive handles the result or
					// the back key dismisses it.
					GoloProgressDialog.showProgressDialog(context, com.renvenix.golo3.map.R.string.loading_login);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("login_key", userNameStr);
					map.put("password", pwdStr);
					map.put("imei", imei);
					map.put("d_model", device_ver);
					map.put("lan", LanguageUtils.getLanguage());
					map.put("app_id", ApplicationConfig.APP_ID);
					// Request time in milliseconds since the epoch, as a decimal string.
					map.put("time", Long.toString(System.currentTimeMillis()));
					loginLogic.login(map);
				} else {
					Toast.makeText(this, R.string.pleasechecknet, Toast.LENGTH_LONG).show();
				}

			} else {// 既不是手机号也不是邮箱

				Toast.makeText(this, R.string.login_error, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is removed and finalBitmap is dropped here; onPause runs before this, so
		// its use of finalBitmap still finds an object.
		loginLogic.removeListener(this);
		if (finalBitmap != null) {
			finalBitmap.clearMemoryCache();
			finalBitmap.exitTasksEarly(true);
			finalBitmap = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		finalBitmap.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		finalBitmap.onResume();
		// On every resume, APP_ID "721" swaps the seller tip for the registration layout.
		if (ApplicationConfig.APP_ID.equals("721")) {
			findViewById(R.id.seller_login_tip).setVisibility(View.GONE);
			findViewById(R.id.register_layout).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		// Registration screens are finished for any LoginLogic event, before the event id is
		// checked.
		if (sender instanceof LoginLogic) {
			// 如果是新用户
			GoloActivityManager.create().finishActivity(UserNameActivity.class);
			GoloActivityManager.create().finishActivity(VerifyMobileActivity.class);
			GoloActivityManager.create().finishActivity(CountryListActivity.class);
			GoloActivityManager.create().finishActivity(RegisterActivity.class);
			switch (eventID) {
				case 1:
					// args[0] must hold the status as a decimal integer; Integer.valueOf throws on
					// any other text.
					int status = Integer.valueOf(args[0].toString());
					switch (status) {
						case 0:
							SharedPreferences.Editor editor = sp.edit();
							savedUserAccount = sp.getString("user_accounts", "");
							// Rebuilds the account list with the logged-in account first and no
							// duplicates or empty entries. Example: stored "b,a,c" with login "a"
							// gives others "b,c", saved as "a,b,c"; with nothing stored it saves
							// just "a".
							if (userNameStr != null) {
								StringBuilder otherAccounts = new StringBuilder();
								for (String account : savedUserAccount.split(",")) {
									if (!"".equals(account) && !account.equals(userNameStr)) {
										if (otherAccounts.length() > 0) {
											otherAccounts.append(",");
										}
										otherAccounts.append(account);
									}
								}
								savedUserAccount = otherAccounts.toString();
								if (!savedUserAccount.equals("")) {
									savedUserAccount = userNameStr + "," + savedUserAccount;
								} else {
									savedUserAccount = userNameStr;
								}
								// An unchecked box overwrites any earlier saved password with "",
								// so a later prefill shows nothing.
								if(rememberpwd.isChecked()){
									editor.putString(userNameStr + "PASSWORD", pwdStr);
								}else{
									editor.putString(userNameStr + "PASSWORD", "");
								}
								// The head URL from UserInfoManager is stored per account so the
								// next launch can show it before login.
								editor.putString(userNameStr + "user_head_url", Singlton.getInstance(UserInfoManager.class).getShowFace());
								editor.putString("user_accounts", savedUserAccount);
								editor.commit();
							}

							// 登录后设置自动时区
							TimerZoneReceiver.register();
							// The local zone is read before the request, and it is recorded as
							// current only when the server answers with code 0.
							String timeZone = DateUtil.getCurTimeZone();
							PersonalInformationInterface personalInformationInterface = new PersonalInformationInterface(
									ApplicationConfig.context);
							personalInformationInterface.setBaseUserInfo(TimerZoneReceiver.getCurZone(),
									null, 6, new HttpResponseCallBack(){
								@Override
								public void onResponse(int stateCode, int respType, int code, String msg) {
									if (code == 0){
										TimerZoneReceiver.setCurrenZone(timeZone);
									}
								}});
							// 122应用登陆时，同步本地语言到服务器
							if ("122".equals(ApplicationConfig.APP_ID) || ApplicationConfig.SELLER_APP_ID.equals(ApplicationConfig.APP_ID)) {
								String lan = LanguageUtils.getLanguage();
								new PersonalInformationInterface(ApplicationConfig.context).setBaseUserInfo(lan,
										null, 23, new HttpResponseCallBack() {
											@Override
											public void onResponse(int stateCode, int respType, int code, String msg) {
											}
										});
							}
							GoloActivityManager activityManager = GoloActivityManager.create();
							Singlton.getInstance(MessageEventCodeManager.class).fireEvent(131073);
							// 如果不是从首页登录的
							if (activityManager.getCount() > 1) {
								// 返回151，供调用方在onActivityResult中判断登录成功
								setResult(151);
								activityManager.finishActivity(this);
							} else {
								Intent intent = new Intent();
								intent.setClassName(ApplicationConfig.packageName, ApplicationConfig.getMain_class_name());
								skipActivity(this, intent);
							}
							// For a new registration, every activity except the main class is
							// finished as well.
							if (Singlton.getInstance(UserInfoManager.class).isRegester()) {
								try {
									Class mainClass = Class.forName(ApplicationConfig.getMain_class_name());
									GoloActivityManager.create().finishOthersActivity(mainClass);
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
								}
							}

							break;
						case -1:
							Toast.makeText(this, getString(R.string.login_exception), Toast.LENGTH_SHORT).show();
							break;

						case 100002:
							Toast.makeText(this, R.string.login_no_register, Toast.LENGTH_SHORT).show();
							break;
						case 100001:
							Toast.makeText(this, R.string.pwd_error, Toast.LENGTH_SHORT).show();
							break;
						case 40000:
							Toast.makeText(this, R.string.area_wrong, Toast.LENGTH_SHORT).show();
							break;
						case 40001://版本过低
							Toast.makeText(this, getString(R.string.version_wrong), Toast.LENGTH_SHORT).show();
							break;
						// APP当前版本是技师版，不能登陆非技师账号
						case 40002:
							Toast.makeText(this, getString(R.string.golo_login_tech), Toast.LENGTH_SHORT).show();
							break;
						// 非技师账号登陆错误码
						case 100310:
							Toast.makeText(this, getString(R.string.golo_login_tech), Toast.LENGTH_SHORT).show();
							break;
						default:
							// The seller app maps three more statuses; 140014 opens the
							// registration prompt. Every other app shows the generic server
							// failure text for unknown statuses.
							if (ApplicationConfig.SELLER_APP_ID.equals(ApplicationConfig.APP_ID)){
								//seller应用登陆
								switch (status){
									case 140012:
										Toast.makeText(this, getString(R.string.seller_not_apply), Toast.LENGTH_SHORT).show();
										break;
									case 140013:
										Toast.makeText(this, getString(R.string.seller_applying), Toast.LENGTH_SHORT).show();
										break;
									case 140014:
										//未注册
										showSellerDialog();
										break;
									default:
										Toast.makeText(this, getString(com.renvenix.golo3.map.R.string.server_faile), Toast.LENGTH_SHORT).show();
										break;
								}
							} else {
								Toast.makeText(this, getString(com.renvenix.golo3.map.R.string.server_faile), Toast.LENGTH_SHORT).show();
							}

							break;
					}
					// Runs for every status, success included, so the dialog from loginFunction
					// always ends here.
					GoloProgressDialog.dismissProgressDialog(context);
					break;
			}

		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back while the progress dialog is showing only closes the dialog, calls
			// loginLogic.onDestory() and consumes the key. Otherwise back behaves normally.
			boolean dismissPro = GoloProgressDialog.dismissProgressDialog(context);
			if (dismissPro) {
				loginLogic.onDestory();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 弹框
	 */
	private void findPassword() {
		final MyDialog dialog = new MyDialog(this);
		// The dialog is shown before it is configured, so the setters change an already visible
		// dialog.
		dialog.show();
		dialog.setDialogNumVisible(false);
		dialog.setDialogButtonCancelVisible(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setDialogNumVisible(false);
		dialog.setListener(new MyDialog.MyDialogClickListener() {
			@Override
			public void onBtnClick(int vId) {
				switch (vId) {
					case com.renvenix.golo3.map.R.id.btn_cancel:
						dialog.dismiss();
						break;
					// The inputs are copied into fields before validation because the
					// verification-code callback reads them later.
					case R.id.btn_ok:
						numEditText = dialog.getMun();
						emailEditText = dialog.getEmail();
						findPassWordOperate();
						break;
				}
				// Runs after either button, so OK also closes the dialog once findPassWordOperate
				// has started its request.
				dialog.dismiss();

			}
		});

	}

	/**
	 * 找回密码：校验输入的手机号或邮箱
	 */
	public void findPassWordOperate() {
		// A phone number wins when both are filled. An invalid phone number stops with a toast and
		// does not fall back to the email, and when both are empty the email format message is
		// shown.
		if ((numEditText == null || "".equals(numEditText)) && (emailEditText == null || "".equals(emailEditText))) {
			Toast.makeText(this, R.string.email_form_error, Toast.LENGTH_SHORT).show();
		} else if (numEditText != null && !"".equals(numEditText)) {
			boolean isPhone = Utils.isMobileNO2Contact(numEditText);
			if (isPhone) {
				getVerifyMobile(numEditText, 1);
			} else {
				Toast.makeText(this, R.string.emptyPhoneNumError, Toast.LENGTH_SHORT).show();
			}
		} else {
			// 邮箱发送验证码
			boolean mailFormate = Utils.checkEmail(emailEditText);
			if (!mailFormate) {
				Toast.makeText(this, R.string.emailFormateError, Toast.LENGTH_SHORT).show();
			} else {
				// 邮箱格式正确，查询邮箱是否已经注册
				checkEmailRegistered(emailEditText);
			}
		}

	}

	/**
	 * 推送服务器 验证邮箱是否注册
	 */
	private void checkEmailRegistered(final String email) {
		// The progress dialog opened here is closed on every failure branch; on success it stays
		// up while getVerifyMobile requests the code.
		if (Utils.isNetworkAccessiable(this)) {
			GoloProgressDialog.showProgressDialog(context, com.renvenix.golo3.map.R.string.string_sending);
			registInterface.checkEmailRegistered(email, new HttpResponseEntityCallBack<Boolean>() {
				@Override
				public void onResponse(int stateCode, int respType, int code, String msg, Boolean result) {
					// Any stateCode other than 4 is reported as a network error, whatever the code
					// or result.
					if (stateCode == 4) {
						if (code == 0) {
							if (result) {
								getVerifyMobile(email, 2);
							} else {
								Toast.makeText(LoginActivity.this, R.string.emptyEmail, Toast.LENGTH_SHORT).show();
								GoloProgressDialog.dismissProgressDialog(context);

							}
						} else {
							Toast.makeText(LoginActivity.this, R.string.email_form_error, Toast.LENGTH_SHORT).show();
							GoloProgressDialog.dismissProgressDialog(context);

						}
					} else {
						Toast.makeText(LoginActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
						GoloProgressDialog.dismissProgressDialog(context);
					}
				}
			});
		} else {
			Toast.makeText(LoginActivity.this, R.string.pleasechecknet, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 推送服务器　获取　验证码
	 * 
	 * @param numOrEmail
	 *            手机号码或者是邮箱
	 * @param numorEmailType
	 *            1:手机,2 邮箱
	 */
	public void getVerifyMobile(String numOrEmail, final int numorEmailType) {
		// The type is kept in a field, so a second request started before the first answers
		// changes which screen the first callback opens.
		type = numorEmailType;
		registInterface.getVerifyCode(numOrEmail.toString().trim(), LanguageUtils.getLanguage(), "0",
				new HttpResponseEntityCallBack<String>() {
					@Override
					public void onResponse(int stateCode, int respType, int code, String msg, String result) {
						// Code 0 opens the phone or email confirmation screen. The extra passed
						// comes from numEditText or emailEditText, not from the numOrEmail
						// argument.
						if (stateCode == 4 && code != 110002) {
							boolean res = "0".equals(String.valueOf(code));
							if (res) {
								GoloProgressDialog.dismissProgressDialog(context);
								Intent intent = null;
								if (type == 1) {
									intent = new Intent(LoginActivity.this, FindPswByPhoneConfirNumActivity.class);
									intent.putExtra("phoneNum", numEditText);
								} else {
									intent = new Intent(LoginActivity.this, FindPswByEmailConfirNumActivity.class);
									intent.putExtra("email", emailEditText);
								}
								startActivity(intent);

							} else {
								Toast.makeText(LoginActivity.this, R.string.get_verify_failure, Toast.LENGTH_LONG)
								.show();
							}
							GoloProgressDialog.dismissProgressDialog(context);
						} else if ("110002".equals(String.valueOf(code))) {
							if (type == 1) {
								Toast.makeText(LoginActivity.this, R.string.nothisphoneNum, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(LoginActivity.this, R.string.emptyEmail, Toast.LENGTH_SHORT).show();
							}

							GoloProgressDialog.dismissProgressDialog(context);
						} else {
							Toast.makeText(LoginActivity.this, R.string.get_verify_failure, Toast.LENGTH_LONG).show();
							GoloProgressDialog.dismissProgressDialog(context);

						}
					}
				});
	}
	
	/**
	 * seller应用，未注册点击提交按钮
	 */
	@SuppressLint("NewApi")
	public void showSellerDialog() {
		// Submit opens the seller registration screen by class name with the typed account as
		// "user_name"; cancel does nothing.
		EditTextDialog dialog = new EditTextDialog(this, new com.renvenix.golo3.view.EditTextDialog.DialogListener() {

			@Override
			public void onSumit(int id) {
				Intent intent = new Intent();
				intent.putExtra("user_name", userName.getText().toString());
				intent.setClassName(LoginActivity.this, "com.renvenix.seller.golo3.index.activity.SellerRegisterActivity");
				startActivity(intent);
			}

			@Override
			public void onCancel() {
			}
		});
		dialog.show();
		// Title and hint are set after show, and the input field is hidden, so the dialog shows
		// only a message.
		dialog.setTitle(R.string.tips_title);
		dialog.setInputHintVisible(true);
		dialog.setEditViewVis(View.GONE);
		dialog.setInputHintText(R.string.seller_not_applyed);

	}

	// 过滤掉中文字符
	public static String stringFilter(String str) throws PatternSyntaxException {
		// Removes every character in U+4E00 to U+9FA5, e.g. "张abc" becomes "abc"; str must not be
		// null, because matcher throws on null input.
		String regEx = "[\\u4E00-\\u9FA5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");

	}

	//为了画面能显示加载控件,
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The first focus change comes after layout, so parent has its real width here; the flag
		// makes the dropdown get built only once.
		if (!flag) {
			initWedget();
			flag = true;
		}
	}

	private void initPopuWindow() {
		// The list is refreshed from getUser before the adapter is bound, so popup rows follow
		// getUser's order.
		initDatas();
		//创建弹出窗口
		View loginwindow = getLayoutInflater().inflate(R.layout.im_login_user_option_layout, null);
		//设置listview添加到窗口上
		listView = (ListView) loginwindow.findViewById(R.id.list);
		optionsAdapter = new LoginUserOptionsAdapter(this, handlerdel, datas);
		listView.setAdapter(optionsAdapter);
		// The popup is focusable and as wide as the account row. A background drawable is set so
		// that touches outside it dismiss it.
		selectPopupWindow = new PopupWindow(loginwindow, pwidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		selectPopupWindow.setOutsideTouchable(true);
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public void popupWindwShowing() {
		// Drops the list 3 pixels upward so it overlaps the account row's bottom edge.
		selectPopupWindow.showAsDropDown(parent, 0, -3);
	}

	public void dismiss() {
		selectPopupWindow.dismiss();
	}

	@Override
	public boolean handleMessage(Message msg) {
		Bundle data = msg.getData();
		switch (msg.what) {
			//选择帐号
			case 1:
				int selIndex = data.getInt("selIndex");
				// Setting the account text runs the account watcher. The text is not empty, so the
				// password is not cleared, and the stored password set a few lines later is not
				// overwritten.
				userName.setText(datas.get(selIndex));
				userName.setSelection(datas.get(selIndex).length());
				finalBitmap.display(headImage, sp.getString(datas.get(selIndex) + "user_head_url", ""), config);
				rememberpwd.setChecked(sp.getBoolean("ISCHECK" + userName.getText().toString(), false));
				if (savedUserAccount != null)
					pwd.setText(sp.getString(datas.get(selIndex) + "PASSWORD", ""));
				dismiss();
				break;
			//删除帐号
			case 2:
				int delIndex = data.getInt("delIndex");
				// The same index is removed from getUser and datas because the two lists hold the
				// same accounts in the same order. The remaining entries are joined back with
				// commas, e.g. ["a","b"] is stored as "a,b", and an empty list as "".
				getUser.remove(delIndex);
				StringBuffer sb = new StringBuffer();
				if (getUser.size() > 0) {
					for (int i = 0; i < getUser.size(); i++) {
						if (i == getUser.size() - 1) {
							sb.append(getUser.get(i));
						} else {
							sb.append(getUser.get(i));
							sb.append(",");
						}
					}
				}
				sp.edit().putString("user_accounts", sb.toString()).commit();
				datas.remove(delIndex);
				optionsAdapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
		// Returning false lets the Handler run its own handleMessage as well after this callback.
		return false;
	}

	private void initDatas() {
		datas.clear();
		// Nulls are skipped, so datas holds the same accounts in the same order as getUser.
		if (savedUserAccount != null) {
			for (int i = 0; i < getUser.size(); i++) {
				if (getUser.get(i) != null) {
					datas.add(getUser.get(i));
				}
			}
		}
	}

	private void initWedget() {
		try {
			// A missing row or arrow view throws a NullPointerException that is only logged, and
			// the dropdown is then never built.
			pwidth = parent.getWidth();
			alluser.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (flag) {
						popupWindwShowing();
					}
				}
			});
			initPopuWindow();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
}
