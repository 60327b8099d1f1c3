/*
 * Lets the user turn the news subscription and the emailed diagnostic-report subscription on or
 * off. Each onResume fetches the current subscription through SubscriptionInterface and the stored
 * report email through ReportInterface. The email checkbox's listener is detached while that
 * response sets the box, so only the user's own taps set emailChange, and checking the box opens
 * the email dialog. The title button saves the news flag and, if the email box was touched, turns
 * the report email on or off through SubscribeEmailManager. initEmail must run before onResume,
 * which uses userInfoManager and reportInterface.
 */
package com.renvenix.golo3.setting.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.diag.DiagnoseProcessManager;
import com.renvenix.golo3.diag.InspectionResultDialog;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.report.interfaces.ReportInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.SubscriptionInterface;
import com.renvenix.golo3.interfaces.im.mine.model.SubscriptionEntity;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.self.activities.ChangeProvinceActivity;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.SubscribeEmailManager;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

import java.util.HashMap;

public class SubscriptionSettingActivity extends BaseActivity {
	private RelativeLayout subscriptionEmailLayout;
	private CheckBox checkBoxEmail;// 邮箱
	private boolean isSetted = false;
	/**
	 * Report email last read from the server or accepted in the dialog. It stays empty until one
	 * is known.
	 */
	private String email = "";
	private CheckBox checkbox_golo_news;// 新闻
	private CheckBox checkbox_festival_report;

	private final static int TYPE_WEATHER = 100;
	private TextView flowRemindTv;
	private SubscriptionEntity subscriptionEntity;
	private AlertDialog dialog;
	private SubscriptionInterface subscriptionInterface;
	/**
	 * Never reset once set, so any later save in this activity also sends the email state.
	 */
	private boolean emailChange = false;
	private final static int REQUEST_CODE_SET_LIMIT_CITY = 101;// 设置限行城市跳转
	private final static int REQUEST_CODE_SET_REGION = 102;// 设置地区跳转
	private ReportInterface reportInterface;
	private SubscribeEmailManager emailManager;
	private UserInfoManager userInfoManager;
	private InspectionResultDialog subscribeEmailDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initView(R.string.subscription, R.layout.soft_setting_subscription_setting_layout,
				R.drawable.diag_process_ok_b);

		checkbox_golo_news = (CheckBox) findViewById(R.id.checkbox_golo_news);
		subscriptionEmailLayout = (RelativeLayout) findViewById(R.id.layout_subscription_email);
		checkBoxEmail = (CheckBox) findViewById(R.id.checkbox_golo_email);
		// Both helpers must exist before onResume runs, because onResume uses them directly.
		initEmail();
		initData();
	}

	private void initData() {
		subscriptionInterface = new SubscriptionInterface(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When offline, neither fetch runs and the boxes keep their current state.
		if (!Utils.isNetworkAccessiable(this)) {
			Toast.makeText(this, R.string.network_ineffective, Toast.LENGTH_SHORT).show();
			return;
		}

		subscriptionInterface.getSubscription(new HttpResponseEntityCallBack<SubscriptionEntity>() {

			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, SubscriptionEntity result) {

				// Only a reply with stateCode 4, code 0 and a body updates the view.
				if (stateCode == 4 && code == 0 && result != null) {
					subscriptionEntity = result;
					updateView();
				}
			}
		});

		GoloProgressDialog.showProgressDialog(this, getString(com.renvenix.golo3.map.R.string.string_sending));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", userInfoManager.getUserId());
		reportInterface.getSubscribeReportEmain(params, new HttpResponseEntityCallBack<String>() {
			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg, String s) {
				GoloProgressDialog.dismissProgressDialog(getApplicationContext());
				// Detaching first keeps the setChecked calls below from setting emailChange or
				// opening the dialog.
				checkBoxEmail.setOnCheckedChangeListener(null);
				// Here msg carries the email. If s is "true", the email is kept but the box is
				// unchecked. A msg of "-1" unchecks it. A valid address checks it and is kept. An
				// empty msg leaves the box unchanged.
				if (!TextUtils.isEmpty(msg)) {
					if ("true".equals(s)) {
						checkBoxEmail.setChecked(false);
						email = msg;
					} else if ("-1".equals(msg)) {
						checkBoxEmail.setChecked(false);
					} else if (Utils.checkEmail(msg)) {
						email = msg;
						checkBoxEmail.setChecked(true);
					}
				}

				checkBoxEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						emailChange = true;
						if (isChecked) {
							createSubscribeDiag();
						}
					}
				});
			}
		});
	}

	@Override
	protected void rightClick(int index) {

		String golo_news;
		// The news flag is sent as "1" or "0".
		if (checkbox_golo_news.isChecked()) {
			golo_news = "1";
		} else {
			golo_news = "0";
		}
		if (!Utils.isNetworkAccessiable(this)) {
			Toast.makeText(this, R.string.network_ineffective, Toast.LENGTH_SHORT).show();
			return;
		}

		GoloProgressDialog.showProgressDialog(this, getString(com.renvenix.golo3.map.R.string.string_sending));

		// Only the news flag is sent; every other subscription field is passed as null. The
		// activity is finished only after success.
		subscriptionInterface.setSubscription(golo_news, null, null, null, null, null, null, new HttpResponseCallBack() {

			@Override
			public void onResponse(int stateCode, int cmdCode, int code, String msg) {
				GoloProgressDialog.dismissProgressDialog(getApplicationContext());
				if (stateCode == 4 && code == 0) {
					Toast.makeText(SubscriptionSettingActivity.this, R.string.change_success, Toast.LENGTH_SHORT)
							.show();
					GoloActivityManager.create().finishActivity();
				} else {
					Toast.makeText(SubscriptionSettingActivity.this, R.string.set_fail, Toast.LENGTH_SHORT).show();
				}
			}
		});
		// The email request is sent at once, without waiting for the news request's result.
		if (emailChange) {
			// Turning on needs a known email. A checked box with an empty email falls to the off
			// branch and sends -1 with no address.
			if (checkBoxEmail.isChecked() && !TextUtils.isEmpty(email)) {// 打开开关
				emailManager.setAndSendEmail(email, 1, null, 1);
			} else {// 关闭开关
				emailManager.setAndSendEmail(null, -1, null, -1);
			}
		}
	}

	/**
	 * 更新界面信息
	 */
	private void updateView() {
		// A box that is already checked is left alone. For example, if the user ticked news and
		// the server still holds "0", the tick survives onResume.
		if (!checkbox_golo_news.isChecked()) {
			if (!StringUtils.isEmpty(subscriptionEntity.getGolo_news())
					&& subscriptionEntity.getGolo_news().equals("1")) {
				checkbox_golo_news.setChecked(true);
			} else {
				checkbox_golo_news.setChecked(false);
			}
		}
	}

	/**
	 * 弹出提示框
	 * 
	 * @param context
	 * @param type
	 */
	public void showDialog(final Context context, final int type) {
		// Cancelling calls GoloActivityManager's finishActivity. Choosing the setting button opens
		// ChangeProvinceActivity with the subscription flag and a preset country, expecting a
		// result under REQUEST_CODE_SET_REGION.
		dialog = new AlertDialog.Builder(context).setTitle("")
				.setMessage(R.string.set_subscription_city_is_null)
				.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						GoloActivityManager.create().finishActivity();
					}
				}).setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Bundle bundle = new Bundle();
						bundle.putString("country_code", "143");
						bundle.putString("country_name", getString(R.string.china));
						bundle.putBoolean("subscription", true);
						showActivityForResult(SubscriptionSettingActivity.this, ChangeProvinceActivity.class, bundle,
								REQUEST_CODE_SET_REGION);
						Intent setIntent = new Intent(context, ChangeProvinceActivity.class);
						setIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						setIntent.putExtra("subscription", true);
						setIntent.putExtra("country_id", "143");
						setIntent.putExtra("country_name", getString(R.string.china));
						startActivityForResult(setIntent, REQUEST_CODE_SET_REGION);
					}
				}).create();
		dialog.show();
	}

	/**
	 * Returns the current car's serial number only when a car exists,
	 * VehicleLogic.isCarIncompleteInfo accepts it, and its belong value is "0". Otherwise it
	 * returns an empty string.
	 */
	private String getserialNo() {
		String serialNO = "";
		if (DiagnoseProcessManager.hasCar(this)) {
			CarCord car = Singlton.getInstance(VehicleLogic.class).getCurrentCarCord();
			if (VehicleLogic.isCarIncompleteInfo(car) && !CommonUtils.isEmpty(car.getBelong())
					&& "0".equals(car.getBelong())) {
				serialNO = car.getSerial_no();
			} else {
				serialNO = "";
			}
		}
		return serialNO;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		subscriptionInterface.destroy();
		// Checked for null before use, unlike subscriptionInterface.
		if (null != reportInterface) {
			reportInterface.destroy();
		}
	}

	/**
	 * 初始化与邮件有关的
	 */
	private void initEmail() {
		reportInterface = new ReportInterface(this);
		emailManager = new SubscribeEmailManager(this, null, reportInterface);
		userInfoManager = new UserInfoManager();
	}

	/**
	 * 
	 * 填写邮箱对话框
	 */
	public void createSubscribeDiag() {
		// The dialog's title, hint and input type are set after show().
		subscribeEmailDialog = new InspectionResultDialog(context, subscribeDialogListener);
		subscribeEmailDialog.show();
		subscribeEmailDialog.setTitle(R.string.subscribe_diagnostic_reports);
		subscribeEmailDialog.setTextLookHelp("help", View.GONE);
		subscribeEmailDialog.setEditViewHint(R.string.hint_email);
		subscribeEmailDialog.setTotleVisibility(View.GONE);
		subscribeEmailDialog.setEditTextType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		// The field is prefilled with the last known email, or cleared when none is known.
		if (!TextUtils.isEmpty(email)) {
			subscribeEmailDialog.setEditText(email);
		} else {
			subscribeEmailDialog.setEditText("");
		}
	}

	/**
	 * 订阅报告 邮箱输入
	 */
	private InspectionResultDialog.InspectionResultDialogListener subscribeDialogListener = new InspectionResultDialog.InspectionResultDialogListener() {
		@Override
		public void onSumit(int id) {
			// Blank or malformed input only shows a toast, and the dialog stays open.
			if (StringUtils.isEmpty(subscribeEmailDialog.getEditViewText().toString())
					|| !Utils.checkEmail(subscribeEmailDialog.getEditViewText().toString())) {
				Toast.makeText(context, R.string.emailFormateError, Toast.LENGTH_SHORT).show();
			} else {
				// The address is stored only after it passes the format check.
				checkBoxEmail.setChecked(true);
				email = subscribeEmailDialog.getEditViewText().toString();
				subscribeEmailDialog.dismiss();
			}
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onChoiceTechnicians() {

		}
	};

}
