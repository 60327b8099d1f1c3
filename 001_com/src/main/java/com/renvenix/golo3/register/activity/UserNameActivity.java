/*
 * Collects the last registration details and submits them with the verification code, login key
 * and country ID passed in by the previous screen. The details are a display name (or a first and
 * last name), a password, an optional avatar and, for some app IDs, up to three certification
 * images. onCreate loads the layout, reads the intent extras, then binds the views and shows the
 * name fields that suit ApplicationConfig.APP_ID. Picked images arrive through onActivityResult
 * and are held in path and certificationPaths until the next button posts everything through
 * RegistInterface. On a successful reply that carries a user ID, the same login key and password
 * go straight to LoginLogic for an automatic login.
 */
package com.renvenix.golo3.register.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.im.mine.logic.LoginLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RegistInterface;
import com.renvenix.golo3.interfaces.im.mine.model.TechnicianInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.GoloIntentManager;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.selectimg.ImgThumbBean;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONObject;

public class UserNameActivity extends BaseActivity {

	/**
	 * Set only after onClick has checked that the password is non-empty, matches the confirmation
	 * and is 6 to 20 characters; the automatic login after registration reuses it.
	 */
	private String pwd_string;
	private LinearLayout layoutFirstName;
	private LinearLayout layoutLastName;
	private LinearLayout layoutNickname;
	private LinearLayout layoutZipCode;
	private LinearLayout technician_add;
	private RelativeLayout tech_repair_level;
	private RelativeLayout tech_repair_type;
	private LinearLayout tech_work_time;
	private TextView tv_repair_level;
	private TextView tv_repair_type;
	/**
	 * Request codes handed to the image picker; onActivityResult compares against them to tell an
	 * avatar result from a certification result.
	 */
	private static final int TAKE_PHOTO = 3;
	private static final int TECH_CERTIFICATION = 4;
	private ImageView head;
	private RegistInterface registInterface;
	private FinalBitmap finalBitmap;
	/**
	 * Full path of the chosen avatar image; it stays null until a picture is picked, and while
	 * null the "pic" parameter is left out of the request.
	 */
	private String path;
	private String pid = null;
	private String cid = null;
	private PopupWindow popupWindow;
	/**
	 * verifyCode and phoneOrEmail come from the starting intent in initData and are sent unchanged
	 * as verify_code and loginKey; phoneOrEmail is also the login_key of the follow-up login.
	 */
	private String verifyCode;
	private String phoneOrEmail;
	private String nickname;
	private EditText pwd;
	private EditText rePwd;
	private TypedArray typedArray1;
	private TypedArray typedArray2;
	private InputMethodManager softKeyboard;
	private int FLAGE = -1;
	/**
	 * imei and Product_Model are read once in initData and are used only as the imei and d_model
	 * login parameters.
	 */
	private String imei;
	private String Product_Model;
	private String appId;
	private String twork_level;
	private String work_time;
	private String code;
	private EditText nickName;
	private EditText editFirstName;
	private EditText editLastName;
	private EditText editEmail;

	private EditText editPhone;
	private EditText editZipCode;

	private String firstName;

	private String lastName;

	private String email;
	/**
	 * onActivityResult skips a path already in this list, and the add button is hidden once the
	 * list holds three entries.
	 */
	private List<String> certificationPaths; // 技师添加的证明
	
	private LinearLayout llTechCertification;
	
	private ImageView imgAddTechCertification;
	private String countryId;
	/**
	 * Both are set in showPopupWindow to the zero-based index of the tapped row, stored as a
	 * decimal string.
	 */
	private String repair_level;
	private String repair_type;
	private int length = 24;
	private int index_level = 0;
	private int index_work = 1;
	/**
	 * Bounds used by setRegion; setting either one to -1 turns off both the clamping and the
	 * toast.
	 */
	private int MIN_MARK = 0;
	private int MAX_MARK = 110;
	private LoginLogic loginLogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView receives the layout resource and runs before initview, whose findViewById calls
		// need those views to exist.
		initView(R.string.setting_Perfect_information, R.layout.im_reg_username_layout);
		initData();
		initview();
		// Kept as fields because showPopupWindow decides which label to update by comparing
		// against them, and onDestroy recycles both.
		typedArray1 = resources.obtainTypedArray(R.array.create_tlevel_type);
		typedArray2 = resources.obtainTypedArray(R.array.create_twork_type);
		loginLogic = Singlton.getInstance(LoginLogic.class);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void initview() {
		rePwd = (EditText) findViewById(R.id.rpwd);
		// Removes any character matched by stringFilter as it is typed. The setText call fires
		// this callback again, but the second pass finds the text unchanged, so it does not loop.
		// For example, typing "ab中" leaves "ab".
		rePwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String userNameet = rePwd.getText().toString();
				String str = stringFilter(userNameet);
				if (!userNameet.equals(str)) {
					rePwd.setText(str);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		pwd = (EditText) findViewById(R.id.pwd);
		// Applies the same filtering to the password field as to its confirmation.
		pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String userNameet = pwd.getText().toString();
				String str = stringFilter(userNameet);
				if (!userNameet.equals(str)) {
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

		head = (ImageView) findViewById(R.id.iv_head);
		head.setOnClickListener(this);
		Button next = (Button) findViewById(R.id.btn_next);
		next.setOnClickListener(this);

		/**
		 * 用户名称
		 */
		nickName = (EditText) findViewById(R.id.userName);
		editFirstName = (EditText) findViewById(R.id.editFirstname);
		editLastName = (EditText) findViewById(R.id.editLastname);
		editEmail = (EditText) findViewById(R.id.editEmail);
		editPhone = (EditText) findViewById(R.id.editPhone);
		editZipCode = (EditText) findViewById(R.id.editZipCode);
		layoutNickname = (LinearLayout) findViewById(R.id.layoutNickname);
		layoutFirstName = (LinearLayout) findViewById(R.id.layoutFirstname);
		layoutLastName = (LinearLayout) findViewById(R.id.layoutLastname);
		layoutZipCode = (LinearLayout) findViewById(R.id.layoutZipCode);
		// APP_ID 122 shows first and last name fields instead of the nickname; any other ID shows
		// only the nickname. The zip code row is hidden in both cases.
		if ("122".equals(ApplicationConfig.APP_ID)) {
			layoutNickname.setVisibility(View.GONE);
			layoutFirstName.setVisibility(View.VISIBLE);
			layoutLastName.setVisibility(View.VISIBLE);
			layoutZipCode.setVisibility(View.GONE);
		} else {
			layoutNickname.setVisibility(View.VISIBLE);
			layoutFirstName.setVisibility(View.GONE);
			layoutLastName.setVisibility(View.GONE);
			layoutZipCode.setVisibility(View.GONE);
		}
		// IDs 1423 and 1424 override the choice above with first and last name fields. They also
		// show the technician section, whose add image opens the certification picker.
		if ("1423".equals(ApplicationConfig.APP_ID) || "1424".equals(ApplicationConfig.APP_ID)) {
			technician_add = (LinearLayout) findViewById(R.id.technician_add);
			layoutNickname.setVisibility(View.GONE);
			layoutFirstName.setVisibility(View.VISIBLE);
			layoutLastName.setVisibility(View.VISIBLE);
			technician_add.setVisibility(View.VISIBLE);
			 llTechCertification = (LinearLayout) findViewById(R.id.llTechCertification);
			 imgAddTechCertification = (ImageView)findViewById(R.id.imgAddTechCertification);
			 imgAddTechCertification.setOnClickListener(this);
		}
	}

	private void initData() {

		Intent intent = getIntent();
		// A missing extra leaves its field null, and that null is then put into the registration
		// map as is.
		verifyCode = intent.getStringExtra("verifyCode");
		phoneOrEmail = intent.getStringExtra("phoneOrEmail");
		countryId = intent.getStringExtra("countryId");
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
		Product_Model = Build.MODEL;
		registInterface = new RegistInterface(GoloApplication.context);
		finalBitmap = new FinalBitmap(ApplicationConfig.context);
		// Created empty here so onActivityResult and onClick can use it without null checks.
		certificationPaths = new ArrayList<String>();
	}

	/**
	 * 防止手动输入出现越界
	 * 
	 * @param et
	 */
	private void setRegion(final EditText et) {
		// onTextChanged parses only when the edit starts at index 2 or later, so the first two
		// digits pass freely. Typing "120" digit by digit resets the text to "110" on the third
		// digit. afterTextChanged parses the whole text; non-numeric input leaves num at 0, which
		// is under the cap, so nothing is changed.
		et.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int num;
				if (start > 1 && MIN_MARK != -1 && MAX_MARK != -1) {
					num = Integer.parseInt(s.toString());
					if (num > MAX_MARK) {
						s = String.valueOf(MAX_MARK);
						et.setText(s);
					} else if (num < MIN_MARK) {
						s = String.valueOf(MIN_MARK);
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {
				if (s == null || s.equals("")) {
					return;
				}
				if (MIN_MARK == -1 || MAX_MARK == -1) {
					return;
				}
				int num = 0;
				try {
					num = Integer.parseInt(s.toString());

				} catch (NumberFormatException e) {
				}
				// Above MAX_MARK a toast is shown and the field is reset to MAX_MARK.
				if (num > MAX_MARK) {
					Toast.makeText(getBaseContext(), "工龄不能超过" + 110, Toast.LENGTH_SHORT).show();
					et.setText(String.valueOf(MAX_MARK));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Handles three clicks: the avatar opens the picker, the certification add button opens
		// the picker, and the next button validates and registers.
		switch (v.getId()) {
		case R.id.iv_head:
			GoloIntentManager.startSelectImageView(this, TAKE_PHOTO, 1, 1);
			break;
		case R.id.btn_next:
			nickname = nickName.getText().toString();
			// For these three IDs the nickname typed is replaced by "first last"; for example
			// "Ann" and "Lee" give "Ann Lee". A blank or whitespace-only name stops the click with
			// a toast.
			if ("122".equals(ApplicationConfig.APP_ID) || "1423".equals(ApplicationConfig.APP_ID) || "1424".equals(ApplicationConfig.APP_ID)) {
				firstName = editFirstName.getText().toString();
				if (firstName == null || "".equals(firstName) || firstName.trim().length() == 0) {
					Toast.makeText(UserNameActivity.this, R.string.firstname_notnull,
							Toast.LENGTH_SHORT).show();
					break;
				}
				lastName = editLastName.getText().toString();
				if (v == null || "".equals(lastName) || lastName.trim().length() == 0) {
					Toast.makeText(UserNameActivity.this, R.string.lastname_notnull,
							Toast.LENGTH_SHORT).show();
					break;
				}
				email = editEmail.getText().toString();
				nickname = String.format("%s %s", firstName, lastName);
			} else {
				if (nickname == null || "".equals(nickname) || nickname.trim().length() == 0) {
					Toast.makeText(UserNameActivity.this, R.string.nickname_notnull,
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
			// Checks run in order: non-empty, same as the confirmation, then 6 to 20 characters
			// for both fields. The first failure shows its toast and breaks out, so nothing is
			// sent. For example, "abc12" typed twice matches but is five long, so pwdHintString is
			// shown.
			if (!("".equals(pwd.getText().toString()) || pwd.getText().toString() == null)) {
				if (!pwd.getText().toString().equals(rePwd.getText().toString())) {
					Toast.makeText(UserNameActivity.this, R.string.psw_not_same, Toast.LENGTH_LONG)
							.show();
					break;
				}
				if (pwd.getText().toString().length() < 6 || pwd.getText().toString().length() > 20
						|| rePwd.getText().toString().length() < 6
						|| rePwd.getText().toString().length() > 20) {
					Toast.makeText(UserNameActivity.this, R.string.pwdHintString,
							Toast.LENGTH_LONG).show();
					break;
				}

				if (pwd.getText().toString() != null && rePwd.getText().toString() != null
						&& !"".equals(pwd.getText().toString())
						&& !"".equals(rePwd.getText().toString())) {
					pwd_string = pwd.getText().toString();
				}

			} else {
				Toast.makeText(UserNameActivity.this, R.string.psw_not_null, Toast.LENGTH_LONG)
						.show();
				break;
			}

			// The request is built only when the network is reachable. The progress dialog shown
			// here is dismissed by the callback in each failure branch.
			if (Utils.isNetworkAccessiable(UserNameActivity.this)) {
				GoloProgressDialog.showProgressDialog(context, com.renvenix.golo3.map.R.string.string_sending);
				final Map<String, String> params = new HashMap<String, String>();
				params.put("nation_id", countryId);
				params.put("loginKey", phoneOrEmail);
				params.put("verify_code", verifyCode);
				params.put("password", pwd_string);
				params.put("nick_name", nickname);
				if (path != null) {
					params.put("pic", path);
				}
				params.put("app_id", ApplicationConfig.APP_ID);
				// Certification paths go out in list order as permit_1 to permit_3; two images
				// produce permit_1 and permit_2 only.
				if (("1423".equals(ApplicationConfig.APP_ID) || "1424".equals(ApplicationConfig.APP_ID))
						&& certificationPaths != null && !certificationPaths.isEmpty()) {
					params.put("permit_1", certificationPaths.get(0));
					if (certificationPaths.size() > 1) {
						params.put("permit_2", certificationPaths.get(1));
						if (certificationPaths.size() > 2) {
							params.put("permit_3", certificationPaths.get(2));
						}
					}
				}
				if (!"122".equals(ApplicationConfig.APP_ID) && !"1423".equals(ApplicationConfig.APP_ID)
						&& "1424".equals(ApplicationConfig.APP_ID)) {
				}
				registInterface.regist(params, new HttpResponseEntityCallBack<JSONObject>() {
					@Override
					public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONObject jsonObject) {
						// A reply counts as success only when stateCode is 4, code is 0 and a JSON
						// body is present. Otherwise each listed server code gets its own message
						// string, and any other code gets register_failure.
						if (stateCode != 4 || code != 0 || jsonObject == null) {
							if (code == 1022) {
								GoloProgressDialog.dismissProgressDialog(context);
								Toast.makeText(UserNameActivity.this, R.string.regist_err_string_1022, Toast.LENGTH_LONG).show();
							} else if (code == 1023) {
								GoloProgressDialog.dismissProgressDialog(context);
								Toast.makeText(UserNameActivity.this, R.string.regist_err_string_1023, Toast.LENGTH_LONG).show();
							} else if (code == 30001){
								GoloProgressDialog.dismissProgressDialog(context);
								Toast.makeText(UserNameActivity.this, R.string.regist_err_string_30001, Toast.LENGTH_LONG).show();
							} else if (code == 1025) {
								GoloProgressDialog.dismissProgressDialog(context);
								Toast.makeText(UserNameActivity.this, R.string.regist_err_string_1025, Toast.LENGTH_LONG).show();
							} else if (code == 1024) {
								GoloProgressDialog.dismissProgressDialog(context);
								Toast.makeText(UserNameActivity.this, R.string.regist_err_string_1024, Toast.LENGTH_LONG).show();
							} else if (code == 30009) {
								GoloProgressDialog.dismissProgressDialog(context);
								Toast.makeText(UserNameActivity.this, R.string.regist_err_string_30009, Toast.LENGTH_LONG).show();
							} else if (code == 30010) {
								GoloProgressDialog.dismissProgressDialog(context);
								Toast.makeText(UserNameActivity.this, R.string.regist_err_string_30010, Toast.LENGTH_LONG).show();
							} else if (code == 30011) {
								GoloProgressDialog.dismissProgressDialog(context);
								Toast.makeText(UserNameActivity.this, R.string.regist_err_string_30011, Toast.LENGTH_LONG).show();
							} else if (code == 30012) {
								GoloProgressDialog.dismissProgressDialog(context);
								Toast.makeText(UserNameActivity.this, R.string.regist_err_string_30012, Toast.LENGTH_LONG).show();
							} else if (code == 30013) {
								GoloProgressDialog.dismissProgressDialog(context);
								Toast.makeText(UserNameActivity.this, R.string.regist_err_string_30013, Toast.LENGTH_LONG).show();
							} else if (code == 30015) {
								GoloProgressDialog.dismissProgressDialog(context);
								Toast.makeText(UserNameActivity.this, R.string.regist_err_string_30015, Toast.LENGTH_LONG).show();
							} else if (code == 30014) {
								GoloProgressDialog.dismissProgressDialog(context);
								Toast.makeText(UserNameActivity.this, R.string.regist_err_string_30014, Toast.LENGTH_LONG).show();
							} else if (code == 30006) {
								GoloProgressDialog.dismissProgressDialog(context);
								Toast.makeText(UserNameActivity.this, R.string.regist_err_string_30006, Toast.LENGTH_LONG).show();
							} else {
								GoloProgressDialog.dismissProgressDialog(context);
								Toast.makeText(UserNameActivity.this, R.string.register_failure, Toast.LENGTH_LONG).show();
							}
						} else {
						    // Marks the shared UserInfoManager as registered before the reply body
						    // is read.
						    Singlton.getInstance(UserInfoManager.class).setRegester(true);
						    Toast.makeText(UserNameActivity.this, R.string.register_success, Toast.LENGTH_LONG)
									.show();
							try {
								// Copies only keys that are present with a non-empty value. The
								// server keys tech_level, twork and tage map to repair level,
								// repair type and work time.
								TechnicianInfo userInfo = new TechnicianInfo();
								if (jsonObject.has("user_name")
										&& !StringUtils.isEmpty(jsonObject.getString("user_name"))) {
									userInfo.setUser_name(jsonObject.getString("user_name"));
								}
								if (jsonObject.has("user_id")
										&& !StringUtils.isEmpty(jsonObject.getString("user_id"))) {
									userInfo.setUser_id(jsonObject.getString("user_id"));
								}
								if (jsonObject.has("nick_name")
										&& !StringUtils.isEmpty(jsonObject.getString("nick_name"))) {
									userInfo.setNick_name(jsonObject.getString("nick_name"));
								}
								if (jsonObject.has("mobile")
										&& !StringUtils.isEmpty(jsonObject.getString("mobile"))) {
									userInfo.setMobile(jsonObject.getString("mobile"));
								}
								if (jsonObject.has("email")
										&& !StringUtils.isEmpty(jsonObject.getString("email"))) {
									userInfo.setEmail(jsonObject.getString("email"));
								}
								if (jsonObject.has("zipcode")
										&& !StringUtils.isEmpty(jsonObject.getString("zipcode"))) {
									userInfo.setZipcode(jsonObject.getString("zipcode"));
								}
								if (jsonObject.has("token")
										&& !StringUtils.isEmpty(jsonObject.getString("token"))) {
									userInfo.setToken(jsonObject.getString("token"));
								}
								if (jsonObject.has("tech_level")
										&& !StringUtils.isEmpty(jsonObject.getString("tech_level"))) {
									userInfo.setRepair_level(jsonObject.getString("tech_level"));
								}
								if (jsonObject.has("twork")
										&& !StringUtils.isEmpty(jsonObject.getString("twork"))) {
									userInfo.setRepair_type(jsonObject.getString("twork"));
								}
								if (jsonObject.has("tage")
										&& !StringUtils.isEmpty(jsonObject.getString("tage"))) {
									userInfo.setWork_time(jsonObject.getString("tage"));
								}
								// Only user_id decides whether the automatic login runs; without
								// it the dialog is closed and the screen stays open.
								if (userInfo.getUser_id() != null) {
									// Log in right after a successful registration
									final HashMap<String, String> params2 = new HashMap<String, String>();
									params2.put("login_key", phoneOrEmail);
									params2.put("password", pwd_string);
									params2.put("imei", imei);
									params2.put("d_model", Product_Model);
									params2.put("lan", LanguageUtils.getLanguage());
									params2.put("app_id", ApplicationConfig.APP_ID);
									// Current time in epoch milliseconds, written as a decimal
									// string.
									params2.put("time", Long.toString(System.currentTimeMillis()));
									loginLogic.login(params2);
								} else {
									GoloProgressDialog.dismissProgressDialog(context);
								}
							} catch (Exception e) {
								GoloProgressDialog.dismissProgressDialog(context);
							}
						}
					}
				});
			}
			break;
		case R.id.imgAddTechCertification:
			// The TECH_CERTIFICATION request code sends the picked image to the certification
			// branch of onActivityResult.
			GoloIntentManager.startSelectImageView(this, TECH_CERTIFICATION, 0, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, including a cancel, is ignored.
		if (resultCode == RESULT_OK) {
			if (TAKE_PHOTO == requestCode) { // 头像
				// Keeps the full image path for upload but displays the thumbnail, passing the
				// default head drawable for both placeholder arguments.
				ImgThumbBean imgThumbBean = (ImgThumbBean) data
						.getSerializableExtra("imgPath");
				path = imgThumbBean.getImg();
				finalBitmap.display(head, imgThumbBean.getImgthumb(), getResources().getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head),
						getResources().getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));
			} else if (TECH_CERTIFICATION == requestCode) {
				// 技工添加的技工证明（1、2、3 多张）
				ImgThumbBean imgThumbBean = (ImgThumbBean) data.getSerializableExtra("imgPath");

				// Each time a new path arrives, the whole strip is rebuilt from the list. Each
				// tile stores its own path in its tag, so the tap and remove handlers act on their
				// own image.
				if (!certificationPaths.contains(imgThumbBean.getImg())) {
					llTechCertification.removeAllViews();
					certificationPaths.add(imgThumbBean.getImg());
					for (final String path : certificationPaths) {
						final LinearLayout tempLayout = (LinearLayout) getLayoutInflater().inflate(
								R.layout.car_inspection_image_frame, null);
						tempLayout.setTag(path);
						ImageView image = (ImageView) tempLayout
								.findViewById(R.id.car_inspection_image);
						// Tapping a tile shows its image in a dialog styled with DialogStyle,
						// loaded from the tile's tagged path.
						image.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Dialog dialog = new ProgressDialog(UserNameActivity.this,
										R.style.DialogStyle);
								ImageView imageView = new ImageView(UserNameActivity.this);
								finalBitmap.display(imageView, (String) tempLayout.getTag(),
										getResources().getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head),
										getResources()
												.getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));
								dialog.show();
								dialog.setContentView(imageView);
							}
						});
						finalBitmap.display(image, path, getResources().getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head),
								getResources().getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));
						ImageView imageRemove = (ImageView) tempLayout
								.findViewById(R.id.car_inspection_image_remove);
						// Removing a tile drops its path from the list and removes the tile. The
						// add button is shown again because the list is now below three.
						imageRemove.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								certificationPaths.remove(tempLayout.getTag());
								imgAddTechCertification.setVisibility(View.VISIBLE);
								llTechCertification.removeView(tempLayout);
							}
						});
						llTechCertification.addView(tempLayout);
					}
					// For example, adding a third picture hides the add button; with one or two it
					// stays visible.
					if (certificationPaths.size() == 3) {
						imgAddTechCertification.setVisibility(View.GONE);
					} else {
						imgAddTechCertification.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Recycles both TypedArrays, then clears the FinalBitmap memory cache, stops its tasks and
		// nulls the field.
		super.onDestroy();
		if (typedArray1 != null) {
			typedArray1.recycle();
		}
		if (typedArray2 != null) {
			typedArray2.recycle();
		}
		if (finalBitmap != null) {
			finalBitmap.clearMemoryCache();
			finalBitmap.exitTasksEarly(true);
			finalBitmap = null;
		}
	}

	/**
	 * The popup is created once on first use and then reused; its rows are rebuilt on every call
	 * from the array passed in. A tap writes the row's label and index into the level or type
	 * fields, then dismisses the popup.
	 */
	private void showPopupWindow(View view, final TypedArray typedArray) {
		if (popupWindow == null) {
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setBackgroundResource(R.drawable.white_border_bg);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			popupWindow = new PopupWindow(linearLayout, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, false);
			popupWindow.setBackgroundDrawable(new ColorDrawable(resources.getColor(android.R.color.white)));
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
		}

		// getDimension returns pixels, truncated to int here; rows are dp_30 tall with dp_10 left
		// padding.
		int dp_30 = (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_30);
		int dp_10 = (int) resources.getDimension(com.renvenix.golo3.map.R.dimen.dp_10);
		LinearLayout linearLayout = (LinearLayout) popupWindow.getContentView();
		linearLayout.removeAllViews();
		for (int i = 0; i < typedArray.length(); i++) {
			TextView textView = new TextView(context);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setText(typedArray.getResourceId(i, 0));
			textView.setPadding(dp_10, 0, 0, 0);
			// The row index is stored as the tag and read back in the click handler.
			textView.setTag(i);
			textView.setBackgroundResource(com.renvenix.golo3.map.R.drawable.title_color_select);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp_30);
			linearLayout.addView(textView, layoutParams);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The label that updates depends on which stored array was passed. For
					// example, tapping the third row of typedArray1 sets index_level to 2 and
					// repair_level to "2".
					if (typedArray.equals(typedArray1)) {
						tv_repair_level.setText(typedArray.getResourceId((Integer) v.getTag(), 0));
						index_level = (Integer) v.getTag();
						repair_level = index_level + "";
					} else if (typedArray.equals(typedArray2)) {
						tv_repair_type.setText(typedArray.getResourceId((Integer) v.getTag(), 0));
						index_work = (Integer) v.getTag();
						repair_type = index_work + "";
					}
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			});
		}
		popupWindow.showAsDropDown(view);
	}

	/**
	 * 过滤文字中的汉字
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		// Removes every character in the range U+4E00 to U+9FA5 and keeps everything else; for
		// example, "ab中c" becomes "abc". The pattern is compiled anew on each call.
		String regEx = "[\\u4E00-\\u9FA5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}

}
