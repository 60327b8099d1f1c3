/*
 * Collects optional profile details (name, zip code, sex and avatar) and submits them, together
 * with the account data passed in the Intent, as one registration request. onCreate binds the
 * views and reads the extras. onClick routes each tap: the avatar opens an image picker whose
 * reply arrives in onActivityResult, the sex rows toggle their icons, and both submit and skip end
 * in register. On a successful reply, register copies the returned fields into a TechnicianInfo,
 * records the account in preferences through saveUser and calls LoginLogic.login to sign in; any
 * other reply shows an error toast for its code. onDestroy releases the image loader.
 */
package com.renvenix.golo3.register.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.im.mine.logic.LoginLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RegistInterface;
import com.renvenix.golo3.interfaces.im.mine.model.TechnicianInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.GoloIntentManager;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.selectimg.ImgThumbBean;
import com.renvenix.oversea.golo3.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 完善用户资料
 */
public class ModifyUserInfoActivity extends BaseActivity {

	/**
	 * Values sent as the "sex" parameter; sex stays -1 until a row is tapped, and -1 means no
	 * "sex" parameter is sent at all.
	 */
	public static final int TYPE_Female = 0;
	public static final int TYPE_Male = 1;

	// 选择头像图片的请求码
	private static final int TAKE_PHOTO = 0x003;

	private ImageView imgHead;
	private ImageView imgMale;
	private ImageView imgFemale;
	private EditText editFirstName;
	private EditText editLastName;
	private EditText editZipCode;

	/**
	 * Shows the picked avatar thumbnail in imgHead; created in initData and released in onDestroy.
	 */
	private FinalBitmap finalBitmap;

	/**
	 * These account fields come from the launching Intent in initData and are sent unchanged on
	 * both submit and skip; email and password are reused later for the automatic login.
	 */
	private String email;// 邮箱
	private String countryId;
	private String verifyCode;// 邮箱验证码
	private String password;// 密码
	/**
	 * Full image path returned by the picker, sent as "pic" only when not empty.
	 */
	private String headImgPath;

	private RegistInterface registInterface;

	private int sex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.setting_Perfect_information,
				R.layout.activity_modify_userinfo);
		initUI();
		initData();
	}

	public void initUI() {
		imgHead = (ImageView) findViewById(R.id.imgHead);
		imgMale = (ImageView) findViewById(R.id.imgMale);
		imgFemale = (ImageView) findViewById(R.id.imgFemale);

		editFirstName = (EditText) findViewById(R.id.editFirstName);
		editLastName = (EditText) findViewById(R.id.editLastName);
		editZipCode = (EditText) findViewById(R.id.editZipCode);

		LinearLayout llMale = (LinearLayout) findViewById(R.id.llMale);
		LinearLayout llFemale = (LinearLayout) findViewById(R.id.llFemale);

		Button btnSkip = (Button) findViewById(R.id.btnSkip);
		Button btnSubmit = (Button) findViewById(R.id.btnSubmit);

		// Every clickable view reports to this activity's onClick; an id it does not handle goes
		// on to super.onClick.
		imgHead.setOnClickListener(this);
		llMale.setOnClickListener(this);
		llFemale.setOnClickListener(this);
		btnSkip.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	public void initData() {
		Intent intent = getIntent();
		email = intent.getStringExtra("email");
		countryId = intent.getStringExtra("countryId");
		verifyCode = intent.getStringExtra("verifyCode");
		password = intent.getStringExtra("password");

		finalBitmap = new FinalBitmap(this);

		registInterface = new RegistInterface(this);
		// The loginLogic field is declared further down; it is set here, before any register
		// callback can reach it.
		loginLogic = Singlton.getInstance(LoginLogic.class);
	}

	@Override
	public void onClick(View v) {
		// params stays null when skip is tapped directly, so the skip case creates it; when submit
		// falls through, params already holds the optional profile fields.
		Map<String, String> params = null;
		switch (v.getId()) {
		case R.id.imgHead:
			// The picker is started under TAKE_PHOTO so that onActivityResult can recognise its
			// reply.
			GoloIntentManager.startSelectImageView(this, TAKE_PHOTO, 1, 1);
			break;

		case R.id.llMale:
			sex = TYPE_Male;
			// Both icons are set on every tap, so only the chosen sex shows as pressed.
			imgMale.setImageResource(R.drawable.sex_normal_press);
			imgFemale.setImageResource(R.drawable.sex_normal);
			break;

		case R.id.llFemale:
			sex = TYPE_Female;
			imgFemale.setImageResource(R.drawable.sex_normal_press);
			imgMale.setImageResource(R.drawable.sex_normal);

			break;
		case R.id.btnSubmit:
			params = new HashMap<String, String>();
			String firstName = editFirstName.getText().toString();
			String lastName = editLastName.getText().toString();

			// Nickname trace: first "Ann" and last "" gives "Ann"; first "" and last "Lee" gives
			// "Lee"; both filled gives "Ann Lee"; both empty leaves null, and then no nick_name is
			// sent.
			String nickname = null;
			if (!CommonUtils.isEmpty(firstName)) {
				nickname = firstName;
			}
			if (!CommonUtils.isEmpty(lastName)) {
				nickname = lastName;
			}

			if (!CommonUtils.isEmpty(firstName)
					&& !CommonUtils.isEmpty(lastName)) {
				nickname = String.format("%s %s", firstName, lastName);
			}

			if (!CommonUtils.isEmpty(nickname)) {
				params.put("nick_name", nickname);
			}

			String zipCode = editZipCode.getText().toString();
			if (!CommonUtils.isEmpty(zipCode)) {
				params.put("zipcode", zipCode);
			}

			if (sex != -1) {
				params.put("sex", String.valueOf(sex));
			}

			if (!CommonUtils.isEmpty(headImgPath)) {
				params.put("pic", headImgPath);
			}
			// 继续执行跳过分支，补充注册必需参数并提交
		case R.id.btnSkip:
			if (params == null) {
				params = new HashMap<String, String>();
			}

			// The required fields are added on every path, after the optional ones, so they
			// overwrite any key of the same name.
			params.put("loginKey", email);
			params.put("nation_id", countryId);
			params.put("verify_code", verifyCode);
			params.put("app_id", ApplicationConfig.APP_ID);
			params.put("password", password);

			register(params);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	private LoginLogic loginLogic;

	private void register(Map<String, String> params) {
		// When the network is unavailable, nothing is sent and only the network toast is shown.
		if (Utils.isNetworkAccessiable(this)) {
			GoloProgressDialog.showProgressDialog(this.context,
					com.renvenix.golo3.map.R.string.string_sending);
			registInterface.regist(params,
					new HttpResponseEntityCallBack<JSONObject>() {
						@Override
						public void onResponse(int stateCode, int cmdCode,
								int code, String msg, JSONObject jsonObject) {
							// The progress dialog is closed first, whatever the outcome.
							GoloProgressDialog
									.dismissProgressDialog(ModifyUserInfoActivity.this.context);
							// Success needs all three of stateCode 4, code 0 and a non-null body;
							// only then is the user marked as registered and the success toast
							// shown.
							if (stateCode == 4 && code == 0 && jsonObject != null) {
								Singlton.getInstance(UserInfoManager.class)
										.setRegester(true);
								Toast.makeText(ModifyUserInfoActivity.this,
										R.string.register_success,
										Toast.LENGTH_LONG).show();

								try {
									// A reply field is copied only when it is present and not
									// empty, so missing keys keep the TechnicianInfo defaults;
									// tech_level, twork and tage map to repair level, repair type
									// and work time. Any exception stops the block, which skips
									// the automatic login.
									TechnicianInfo userInfo = new TechnicianInfo();
									if (jsonObject.has("user_name")
											&& !StringUtils.isEmpty(jsonObject
													.getString("user_name"))) {
										userInfo.setUser_name(jsonObject
												.getString("user_name"));
									}
									if (jsonObject.has("user_id")
											&& !StringUtils.isEmpty(jsonObject
													.getString("user_id"))) {
										userInfo.setUser_id(jsonObject
												.getString("user_id"));
									}
									if (jsonObject.has("nick_name")
											&& !StringUtils.isEmpty(jsonObject
													.getString("nick_name"))) {
										userInfo.setNick_name(jsonObject
												.getString("nick_name"));
									}
									if (jsonObject.has("mobile")
											&& !StringUtils.isEmpty(jsonObject
													.getString("mobile"))) {
										userInfo.setMobile(jsonObject
												.getString("mobile"));
									}
									if (jsonObject.has("email")
											&& !StringUtils.isEmpty(jsonObject
													.getString("email"))) {
										userInfo.setEmail(jsonObject
												.getString("email"));
									}
									if (jsonObject.has("zipcode")
											&& !StringUtils.isEmpty(jsonObject
													.getString("zipcode"))) {
										userInfo.setZipcode(jsonObject
												.getString("zipcode"));
									}
									if (jsonObject.has("token")
											&& !StringUtils.isEmpty(jsonObject
													.getString("token"))) {
										userInfo.setToken(jsonObject
												.getString("token"));
									}
									if (jsonObject.has("tech_level")
											&& !StringUtils.isEmpty(jsonObject
													.getString("tech_level"))) {
										userInfo.setRepair_level(jsonObject
												.getString("tech_level"));
									}
									if (jsonObject.has("twork")
											&& !StringUtils.isEmpty(jsonObject
													.getString("twork"))) {
										userInfo.setRepair_type(jsonObject
												.getString("twork"));
									}
									if (jsonObject.has("tage")
											&& !StringUtils.isEmpty(jsonObject
													.getString("tage"))) {
										userInfo.setWork_time(jsonObject
												.getString("tage"));
									}

									// The automatic login runs only when the reply carried a
									// non-empty user_id; the account is saved to preferences just
									// before login is called.
									if (userInfo.getUser_id() != null) {
										TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
										String imei = telephonyManager
												.getDeviceId();
										// The login request sends the registration email and
										// password with the device id, device model, current
										// language, app id and the current time in milliseconds.
										HashMap<String, String> loginParams = new HashMap<String, String>();
										loginParams.put("login_key", email);
										loginParams.put("password", password);
										loginParams.put("imei", imei);
										loginParams.put("d_model",
												android.os.Build.MODEL);
										loginParams.put("lan",
												LanguageUtils.getLanguage());
										loginParams.put("app_id",
												ApplicationConfig.APP_ID);
										loginParams.put("time", Long
												.toString(System
														.currentTimeMillis()));
										// 注册成功后保存用户信息并自动登录
										saveUser(email);
										loginLogic.login(loginParams);
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (code == 1022) {
								GoloProgressDialog
										.dismissProgressDialog(ModifyUserInfoActivity.this.context);
								Toast.makeText(ModifyUserInfoActivity.this,
										R.string.regist_err_string_1022,
										Toast.LENGTH_LONG).show();
							} else if (code == 1023) {
								GoloProgressDialog
										.dismissProgressDialog(ModifyUserInfoActivity.this.context);
								Toast.makeText(ModifyUserInfoActivity.this,
										R.string.regist_err_string_1023,
										Toast.LENGTH_LONG).show();
							} else if (code == 30001) {
								GoloProgressDialog
										.dismissProgressDialog(ModifyUserInfoActivity.this.context);
								Toast.makeText(ModifyUserInfoActivity.this,
										R.string.regist_err_string_30001,
										Toast.LENGTH_LONG).show();
							} else if (code == 1025) {
								GoloProgressDialog
										.dismissProgressDialog(ModifyUserInfoActivity.this.context);
								Toast.makeText(ModifyUserInfoActivity.this,
										R.string.regist_err_string_1025,
										Toast.LENGTH_LONG).show();
							} else if (code == 1024) {
								GoloProgressDialog
										.dismissProgressDialog(ModifyUserInfoActivity.this.context);
								Toast.makeText(ModifyUserInfoActivity.this,
										R.string.regist_err_string_1024,
										Toast.LENGTH_LONG).show();
							} else if (code == 30009) {
								GoloProgressDialog
										.dismissProgressDialog(ModifyUserInfoActivity.this.context);
								Toast.makeText(ModifyUserInfoActivity.this,
										R.string.regist_err_string_30009,
										Toast.LENGTH_LONG).show();
							} else if (code == 30010) {
								GoloProgressDialog
										.dismissProgressDialog(ModifyUserInfoActivity.this.context);
								Toast.makeText(ModifyUserInfoActivity.this,
										R.string.regist_err_string_30010,
										Toast.LENGTH_LONG).show();
							} else if (code == 30011) {
								GoloProgressDialog
										.dismissProgressDialog(ModifyUserInfoActivity.this.context);
								Toast.makeText(ModifyUserInfoActivity.this,
										R.string.regist_err_string_30011,
										Toast.LENGTH_LONG).show();
							} else if (code == 30012) {
								GoloProgressDialog
										.dismissProgressDialog(ModifyUserInfoActivity.this.context);
								Toast.makeText(ModifyUserInfoActivity.this,
										R.string.regist_err_string_30012,
										Toast.LENGTH_LONG).show();
							} else if (code == 30013) {
								GoloProgressDialog
										.dismissProgressDialog(ModifyUserInfoActivity.this.context);
								Toast.makeText(ModifyUserInfoActivity.this,
										R.string.regist_err_string_30013,
										Toast.LENGTH_LONG).show();
							} else if (code == 30015) {
								GoloProgressDialog
										.dismissProgressDialog(ModifyUserInfoActivity.this.context);
								Toast.makeText(ModifyUserInfoActivity.this,
										R.string.regist_err_string_30015,
										Toast.LENGTH_LONG).show();
							} else if (code == 30014) {
								GoloProgressDialog
										.dismissProgressDialog(ModifyUserInfoActivity.this.context);
								Toast.makeText(ModifyUserInfoActivity.this,
										R.string.regist_err_string_30014,
										Toast.LENGTH_LONG).show();
							} else if (code == 30006) {
								GoloProgressDialog
										.dismissProgressDialog(ModifyUserInfoActivity.this.context);
								Toast.makeText(ModifyUserInfoActivity.this,
										R.string.regist_err_string_30006,
										Toast.LENGTH_LONG).show();
							} else {
								GoloProgressDialog
										.dismissProgressDialog(ModifyUserInfoActivity.this.context);
								Toast.makeText(ModifyUserInfoActivity.this,
										R.string.register_failure,
										Toast.LENGTH_LONG).show();
							}
						}
					});
		} else {
			Toast.makeText(this, R.string.network_ineffective, Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	protected void onDestroy() {
		// The image loader's cache is cleared and its pending loads are stopped before the field
		// is set to null.
		if (finalBitmap != null) {
			finalBitmap.clearMemoryCache();
			finalBitmap.exitTasksEarly(true);
			finalBitmap = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a TAKE_PHOTO reply with RESULT_OK is handled; a cancelled pick keeps the previous
		// avatar and headImgPath.
		if (TAKE_PHOTO == requestCode) {
			if (resultCode == RESULT_OK) {
				// The picker returns an ImgThumbBean under "imgPath". The full image path is kept
				// for upload while the thumbnail is displayed, with the default head drawable used
				// as both the loading image and the failure image.
				ImgThumbBean imgThumbBean = (ImgThumbBean) data
						.getSerializableExtra("imgPath");
				headImgPath = imgThumbBean.getImg();
				finalBitmap.display(imgHead, imgThumbBean.getImgthumb(),
						getResources().getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head),
						getResources().getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));
			}
		}
	}

	/**
	 * 保存用户信息：将用户名置于以","分隔的账号列表最前面，并以用户名为前缀保存密码与头像地址
	 * 
	 * */
	private void saveUser(String userNameStr) {
		SharedPreferences sp = getSharedPreferences("userInfo_remeberpwd",
				Context.MODE_PRIVATE); // 存储配置文件
		String savedUserAccount = sp.getString("user_accounts", ""); // 获取已经保存用户的信息,如果没有返回""
		SharedPreferences.Editor editor = sp.edit();
		// A null user name leaves the preferences untouched.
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
			editor.putString(userNameStr + "PASSWORD", ""); // 以用户名为key清空保存的密码
			// The head URL is read from UserInfoManager at the moment of saving.
			editor.putString(userNameStr + "user_head_url", Singlton
					.getInstance(UserInfoManager.class).getShowFace()); // 以用户名为key保存用户的头像地址
			editor.putString("user_accounts", savedUserAccount);
			// commit writes the changes synchronously before returning.
			editor.commit();
		}
	}
}
