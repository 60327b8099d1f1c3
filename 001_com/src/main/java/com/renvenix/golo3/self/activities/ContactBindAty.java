/*
 * Lets the user bind or unbind a phone number or an email address on their account, with the mode
 * and target taken from the "is_bind" and "bind_type" intent extras. Binding takes two steps:
 * btnConfirm asks the server to send a verification code through sendCheckCode. On success the
 * input section is swapped for a code section, and a Timer-driven countdown through handler keeps
 * resend disabled for 60 ticks; btnCheckCode then submits the code through BindPhone(true, "").
 * Unbinding opens a confirmation dialog. Email is unbound at once, while phone first needs a
 * password, sent as its MD5 hash. A successful change updates the UserInfoManager singleton and
 * finishes the activity. When APP_ID equals SELLER_APP_ID, seller-specific request methods are
 * used.
 */
package com.renvenix.golo3.self.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.diag.SuggestedDialog;
import com.renvenix.golo3.http.MD5Util;
import com.renvenix.golo3.interfaces.im.mine.interfaces.PersonalInformationInterface;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RegistInterface;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

import java.util.Timer;
import java.util.TimerTask;

public class ContactBindAty extends BaseActivity implements View.OnClickListener {

	private Button btnCancel, btnConfirm, btnReSend, btnCheckCode,btnCheckPassword;
	/* 提示 */
	private TextView txtSendMsg,txtPasswordMsg;
	private LinearLayout llBindPhone, llCheckCode,llSelect,llCheckPassword;
	private EditText etxtPhone, etxtCheckCode,etxtPassword;

	private Timer timer;
	private TimerTask task;

	private PersonalInformationInterface personalInterface;

	private RegistInterface registInterface;
	/**
	 * "1" selects the bind flow; any other value, including null from a missing extra, selects
	 * unbind.
	 */
	private String is_bind = "";
	/**
	 * In titles "1" means email and "2" means phone; elsewhere some tests check only "1" and some
	 * only "2", so each else branch takes every other value.
	 */
	private String bind_type = "";
	private String phone = "";
	private String email = "";

	private SuggestedDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getStringExtra returns null for a missing extra; the "1".equals comparisons below
		// tolerate that.
		is_bind = getIntent().getStringExtra("is_bind");
		bind_type = getIntent().getStringExtra("bind_type");
		// Missing or empty phone and email extras become "", so the field prefilled below is blank
		// rather than null.
		phone = StringUtils.isEmpty(getIntent().getStringExtra("phone")) ? ""
				:getIntent().getStringExtra("phone");
		email = StringUtils.isEmpty(getIntent().getStringExtra("email")) ? ""
				: getIntent().getStringExtra("email");

		// The title comes from the is_bind/bind_type pair, and all four cases share one layout.
		if ("1".equals(is_bind)) {
			if ("1".equals(bind_type)) {
				initView(
						getString(R.string.personal_infomation_mail_bind),
						R.layout.personalinformation_phone_bind);
			} else if ("2".equals(bind_type)) {
				initView(
						getString(R.string.personal_infomation_contact_bind),
						R.layout.personalinformation_phone_bind);
			}
		} else {
			if ("1".equals(bind_type)) {
				initView(
						getString(R.string.personal_infomation_mail_unbind),
						R.layout.personalinformation_phone_bind);
			} else if ("2".equals(bind_type)) {
				initView(
						getString(R.string.personal_infomation_contact_unbind),
						R.layout.personalinformation_phone_bind);
			}
			// Unbind mode hides the selection area and shows the password area; showDiag adjusts
			// these again once the user confirms.
			findViewById(R.id.llSelect).setVisibility(View.GONE);
			findViewById(R.id.llCheckPassword).setVisibility(View.VISIBLE);
		}

		txtSendMsg = (TextView) findViewById(R.id.txtSendMsg);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnReSend = (Button) findViewById(R.id.btnReSend);
		btnCheckCode = (Button) findViewById(R.id.btnCheckCode);
		llCheckCode = (LinearLayout) findViewById(R.id.llCheckCode);
		llBindPhone = (LinearLayout) findViewById(R.id.llBindPhone);
		etxtPhone = (EditText) findViewById(R.id.etxtPhone);
		etxtCheckCode = (EditText) findViewById(R.id.etxtCheckCode);
		txtPasswordMsg = (TextView) findViewById(R.id.txtPasswordMsg);
		llSelect = (LinearLayout) findViewById(R.id.llSelect);
		llCheckPassword = (LinearLayout) findViewById(R.id.llCheckPassword);
		etxtPassword = (EditText) findViewById(R.id.etxtPassword);
		btnCheckPassword = (Button) findViewById(R.id.btnCheckPassword);

		btnCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnReSend.setOnClickListener(this);
		btnCheckCode.setOnClickListener(this);
		btnCheckPassword.setOnClickListener(this);

		// The one input field holds either the email or the phone, with a matching hint and
		// prefill.
		if ("1".equals(bind_type)) {
			etxtPhone.setHint(R.string.personal_infomation_input_mail);
			etxtPhone.setText(email);
		} else {
			etxtPhone.setHint(R.string.personal_infomation_input_phone);
			etxtPhone.setText(phone);
		}

		// The code-entry section stays hidden until a verification code has been sent.
		llCheckCode.setVisibility(View.GONE);

		// The field is editable only when binding; in unbind mode it just shows the currently
		// bound value.
		if ("1".equals(is_bind)) {
			etxtPhone.setEnabled(true);
			if ("1".equals(bind_type)) {
				btnConfirm
						.setText(getString(R.string.personal_infomation_mail_bind));
			} else {
				btnConfirm
						.setText(getString(R.string.personal_infomation_contact_bind));
			}
		} else {
			etxtPhone.setEnabled(false);
			if ("1".equals(bind_type)) {
				btnConfirm.setText(getString(R.string.personal_infomation_mail_unbind));
			} else {
				btnConfirm.setText(getString(R.string.personal_infomation_contact_unbind));
			}
		}

		personalInterface = new PersonalInformationInterface(this);
		registInterface = new RegistInterface(this);
	}

	@Override
	public void onClick(View v) {
		// Passes the click to BaseActivity first, then handles this screen's buttons.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnReSend:
			sendCheckCode();
			break;
		case R.id.btnCheckCode:

			// Submits the code already entered; the password argument is not used on the bind
			// path.
			BindPhone(true,"");

			break;
		case R.id.btnConfirm:
			if ("1".equals(is_bind)) {
				// In bind mode the confirm button starts the flow by requesting a verification
				// code; the actual bind happens later via btnCheckCode.
				sendCheckCode();
			} else {
				showDiag();
			}
			break;
		case R.id.btnCancel:
			GoloActivityManager.create().finishActivity();
			break;
		case R.id.btnCheckPassword:

			// The password is hashed with MD5 before being passed to the unbind request, so the
			// plain text is not handed on.
			BindPhone(false, MD5Util.MD5(etxtPassword.getText().toString()));

			break;
		default:
			break;
		}
	}


	/**
	 * Checks the input against the format for bind_type, with "2" for phone and anything else for
	 * email. It returns after a toast if the format fails, then requests a code. The success
	 * callback switches the screen to code entry and starts the resend countdown.
	 */
	private void sendCheckCode() {
		final String mobile = etxtPhone.getText().toString();
		if ("2".equals(bind_type)) {
			if (!Utils.isMobileNO2Contact(mobile)) {

				Toast.makeText(context,
						context.getString(R.string.emptyPhoneNumError),
						Toast.LENGTH_SHORT).show();
				return;
			}

		} else {
			if (!Utils.checkEmail(mobile)) {

				Toast.makeText(context,
						context.getString(R.string.emailFormateError),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Rechecks that the input is non-empty and is either a phone or an email; the toast in the
		// else branch handles input that fails this.
		if (!StringUtils.isEmpty(mobile)
				&& (Utils.isMobileNO2Contact(mobile)
				|| Utils.checkEmail(mobile))) {
			GoloProgressDialog
					.showProgressDialog(
							ContactBindAty.this, com.renvenix.golo3.map.R.string.string_sending);
			// Seller builds ask for the code with the seller verify request; others use the
			// registration verify request with the language argument "zh".
			if (ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)) {
				personalInterface.getSellerVerifyRequest(mobile,
						new HttpResponseEntityCallBack<String>() {
					@Override
					public void onResponse(int stateCode, int commandId,
							int responseCode, String responseMsg,
							String responseContent) {
						// The progress dialog is dismissed first, so it closes whatever response
						// code arrives.
						GoloProgressDialog.dismissProgressDialog(ContactBindAty.this);
						// Code 0 means a code was sent. The input section is hidden, the code
						// section is shown, resend is disabled until the countdown ends, and the
						// message shows verifyText, then "tel" only for phone, then the address.
						if (responseCode == 0) {
							llBindPhone.setVisibility(View.GONE);
							llCheckCode.setVisibility(View.VISIBLE);
							btnReSend.setEnabled(false);
							txtSendMsg
									.setText(String
											.format("%s%s%s",
													context.getString(R.string.verifyText),
													(("2")
															.equals(bind_type)) ? context
															.getString(R.string.tel)
															: "", mobile));
							startTimer();
						}else if(responseCode==110001){

							if ("2".equals(bind_type)) {
								Toast.makeText(
										context,
										context.getString(R.string.num_registed),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										context,
										context.getString(R.string.email_registed),
										Toast.LENGTH_SHORT).show();
							}
						}else {
							Toast.makeText(
									context,
									context.getString(R.string.get_verifycode_error),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else {
				registInterface.getVerifyRequest(mobile,
						"zh", new HttpResponseEntityCallBack<String>() {
							@Override
							public void onResponse(int stateCode, int commandId,
												   int responseCode, String responseMsg,
												   String responseContent) {
								// Same handling as the seller branch above: dismiss first, then 0
								// switches to code entry, 110001 means already registered, and any
								// other code gives a generic error.
								GoloProgressDialog.dismissProgressDialog(ContactBindAty.this);
								if (responseCode == 0) {
									llBindPhone.setVisibility(View.GONE);
									llCheckCode.setVisibility(View.VISIBLE);
									btnReSend.setEnabled(false);
									txtSendMsg
											.setText(String
													.format("%s%s%s",
															context.getString(R.string.verifyText),
															(("2")
																	.equals(bind_type)) ? context
																	.getString(R.string.tel)
																	: "", mobile));
									startTimer();
								}else if(responseCode==110001){

									if ("2".equals(bind_type)) {
										Toast.makeText(
												context,
												context.getString(R.string.num_registed),
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(
												context,
												context.getString(R.string.email_registed),
												Toast.LENGTH_SHORT).show();
									}
								}else {
									Toast.makeText(
											context,
											context.getString(R.string.get_verifycode_error),
											Toast.LENGTH_SHORT).show();
								}
							}
						});
			}

		 } else {
				Toast.makeText(
						context,
						context.getString(R.string.tech_input_format_success),
						Toast.LENGTH_SHORT).show();

			}
	}

	/**
	 * Asks the user to confirm the unbind. On submit, email ("1") unbinds at once with an empty
	 * password. Phone instead shows the password section, hides the selection area and waits for
	 * btnCheckPassword. Cancel and close do nothing, so the screen stays as it was.
	 */
	private void showDiag() {
		dialog = null;
		dialog = new SuggestedDialog(context, 0,
				new SuggestedDialog.DialogListener() {
					@Override
					public void onSumit(int id) {
						if ("1".equals(bind_type)) {
							BindPhone(false,"");
						}else{
							txtPasswordMsg.setVisibility(View.VISIBLE);
							llCheckPassword.setVisibility(View.VISIBLE);
							llSelect.setVisibility(View.GONE);
						}
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onClose() {
					}
				});
		dialog.show();

		// The title is set after show(); it depends on bind_type and, for phone, on whether this
		// is the seller app.
		if ("1".equals(bind_type)) {
			dialog.setTitle(R.string.personal_infomation_unbind_mail_msg);
		} else {
			if(ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)){
				dialog.setTitle(R.string.personal_infomation_seller_unbind_msg);
			}else{
				dialog.setTitle(R.string.personal_infomation_unbind_msg);
			}
		}

		// Submit is registered with id 0, the same value onSumit receives, although the listener
		// ignores the id.
		dialog.setCancelButton(R.string.cancle);
		dialog.setSubmitButton(R.string.confirm, 0);
	}

	/**
	 * isBind false unbinds, and isBind true binds using the typed address and code. Only the
	 * unbind path shows a progress dialog. pass_word is used only when unbinding a phone; email
	 * unbind and the bind path ignore it.
	 */
	private void BindPhone(boolean isBind, String pass_word) {
		if (!isBind) {
			GoloProgressDialog
					.showProgressDialog(
							context, com.renvenix.golo3.map.R.string.string_loading);
			// Phone unbind sends the hashed password with the seller or the regular request; email
			// unbind sends no credentials.
			if ("2".equals(bind_type)) {
				if(ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)){
					personalInterface.sellerUnbindMobileNew(pass_word, new HttpResponseCallBack() {
						@Override
						public void onResponse(int stateCode, int commandId,
											   int responseCode, String responseMsg) {
							if (responseCode == 0) {
								// Clearing the cached mobile to null keeps the local user info in
								// line with the server after success.
								Singlton.getInstance(UserInfoManager.class).setMobile(null);
								Toast.makeText(
										context,
										context.getString(R.string.car_unbind_bus_suc),
										Toast.LENGTH_SHORT).show();
								// The progress dialog is dismissed before finishing, so it does
								// not outlive the activity.
								GoloProgressDialog.dismissProgressDialog(context);
								GoloActivityManager.create().finishActivity();
							}else {
								Toast.makeText(
										context,
										context.getString(R.string.car_unbind_bus_fail),
										Toast.LENGTH_SHORT).show();
								GoloProgressDialog.dismissProgressDialog(context);

							}
						}
					});
				}else{
					personalInterface.unbindMobileNew(pass_word, new HttpResponseCallBack() {
						@Override
						public void onResponse(int stateCode, int commandId,
											   int responseCode, String responseMsg) {
							if (responseCode == 0) {
								Singlton.getInstance(UserInfoManager.class).setMobile(null);
								Toast.makeText(
										context,
										context.getString(R.string.car_unbind_bus_suc),
										Toast.LENGTH_SHORT).show();
								GoloProgressDialog.dismissProgressDialog(context);
								GoloActivityManager.create().finishActivity();
							}else {
								// Only the regular phone unbind reports a failure as a wrong
								// password; the seller and email failures show a generic unbind
								// failure.
								Toast.makeText(
										context,
										context.getString(R.string.pwd_error),
										Toast.LENGTH_SHORT).show();
								GoloProgressDialog.dismissProgressDialog(context);

							}
						}
					});
				}

			} else {
				personalInterface.unbindEmail(new HttpResponseCallBack() {
					@Override
					public void onResponse(int stateCode, int commandId,
										   int responseCode, String responseMsg) {
						if (responseCode == 0) {
							Singlton.getInstance(UserInfoManager.class).setEmail(null);
							Toast.makeText(
									context,
									context.getString(R.string.car_unbind_bus_suc),
									Toast.LENGTH_SHORT).show();
							GoloProgressDialog.dismissProgressDialog(context);
							GoloActivityManager.create().finishActivity();
						}else {
							Toast.makeText(
									context,
									context.getString(R.string.car_unbind_bus_fail),
									Toast.LENGTH_SHORT).show();
							GoloProgressDialog.dismissProgressDialog(context);

						}
					}
				});
			}
		} else {
			// Bind path: both fields are read at submit time, so the address sent is whatever the
			// field holds now. The empty-code check runs before the address format check.
			final String mobile = etxtPhone.getText().toString();
			final String vcode = etxtCheckCode.getText().toString();

			if (StringUtils.isEmpty(vcode)) {

				Toast.makeText(
						context,
						context.getString(R.string.verify_code_notnull),
						Toast.LENGTH_SHORT).show();
			} else {

				if ("2".equals(bind_type)) {
					if (StringUtils.isEmpty(mobile)
									|| !Utils.isMobileNO2Contact(mobile)) {

						Toast.makeText(context,
								context.getString(R.string.emptyPhoneNumError),
								Toast.LENGTH_SHORT).show();
					} else {
						// Seller builds bind a phone with sellerBindMobile; others use
						// setBaseUserInfo. Both pass type 12 for phone.
						if(ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)){
							personalInterface.sellerBindMobile(mobile, vcode, 12,
									new HttpResponseCallBack() {
										@Override
										public void onResponse(int stateCode, int commandId,
															   int responseCode, String responseMsg) {
											// Code 0 stores the new mobile in UserInfoManager and
											// finishes, code 2 means the verification code was
											// wrong, and any other code is a general failure. No
											// progress dialog was opened on this path, so none is
											// dismissed.
											if (responseCode == 0) {
												Singlton.getInstance(UserInfoManager.class).setMobile(
														mobile);
												Toast.makeText(
														context,
														context.getString(R.string.car_bind_bus_suc),
														Toast.LENGTH_SHORT).show();

												GoloActivityManager.create()
														.finishActivity();
											} else if (responseCode == 2) {
												Toast.makeText(
														context,
														context.getString(R.string.writeVeryCodeError),
														Toast.LENGTH_SHORT).show();
											} else {

												Toast.makeText(
														context,
														context.getString(R.string.car_bind_bus_fail),
														Toast.LENGTH_SHORT).show();
											}
										}
									});
						}else{
							personalInterface.setBaseUserInfo(mobile, vcode, 12,
									new HttpResponseCallBack() {
										@Override
										public void onResponse(int stateCode, int commandId,
															   int responseCode, String responseMsg) {
											if (responseCode == 0) {
												Singlton.getInstance(UserInfoManager.class).setMobile(
														mobile);
												Toast.makeText(
														context,
														context.getString(R.string.car_bind_bus_suc),
														Toast.LENGTH_SHORT).show();

												GoloActivityManager.create()
														.finishActivity();
											} else if (responseCode == 2) {
												Toast.makeText(
														context,
														context.getString(R.string.writeVeryCodeError),
														Toast.LENGTH_SHORT).show();
											} else {

												Toast.makeText(
														context,
														context.getString(R.string.car_bind_bus_fail),
														Toast.LENGTH_SHORT).show();
											}
										}
									});
						}


					}

				} else {

					// 邮箱
					if (StringUtils.isEmpty(mobile)
							|| !Utils.checkEmail(mobile)) {

						Toast.makeText(
								context,
								context.getString(R.string.emailFormateError),
								Toast.LENGTH_SHORT).show();
					} else {
						// 绑定
						personalInterface.setBaseUserInfo(mobile, vcode, 11,
								new HttpResponseCallBack() {
									@Override
									public void onResponse(int stateCode, int commandId,
														   int responseCode, String responseMsg) {
										if (responseCode == 0) {
											// Caches the bound email locally before the activity
											// closes.
											Singlton.getInstance(UserInfoManager.class).setEmail(
													mobile);
											Toast.makeText(
													context,
													context.getString(R.string.car_bind_bus_suc),
													Toast.LENGTH_SHORT).show();
											GoloActivityManager.create()
													.finishActivity();
										} else if (responseCode == 2) {
											Toast.makeText(
													context,
													context.getString(R.string.writeVeryCodeError),
													Toast.LENGTH_SHORT).show();
										} else {

											Toast.makeText(
													context,
													context.getString(R.string.car_bind_bus_fail),
													Toast.LENGTH_SHORT).show();
										}
									}
								});
					}

				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Stops the timer and drops queued tick messages, so no countdown update touches the views
	 * after destroy.
	 */
	@Override
	protected void onDestroy() {
		stopTimer();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 停止计时器
	 */
	private void stopTimer() {
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		if (null != task) {
			task.cancel();
			task = null;
		}
	}

	/**
	 * Countdown value shown on the resend button; it is reset to 60 when it drops below 1.
	 */
	private int seconds = 60;

	/**
	 * 启动计时器（60秒后可重发）
	 */
	private void startTimer() {
		if (timer == null) {
			timer = new Timer(true);
		}
		if (task == null) {
			task = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			};
		}

		if (timer != null && task != null) {
			timer.schedule(task, 0, 1000);
		}
	}

	/**
	 * Created in a field initializer while the activity is constructed, so it is bound to that
	 * thread's Looper.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				// Ticks posted before stopTimer can still arrive; with timer null they are ignored
				// so the counter is not changed.
				if (timer == null) {
					break;
				}
				// The first tick fires with no delay, so the button shows 59 at once. After 59
				// ticks it shows 1, and the 60th tick brings seconds to 0, which resets it to 60,
				// re-enables resend and stops the timer.
				seconds--;
				if (seconds < 1) {
					seconds = 60;
					btnReSend.setEnabled(true);
					btnReSend.setText(context.getString(R.string.verifyString));
					stopTimer();
				} else {
					// For example, with seconds at 42 the text is "42" followed by the
					// second_re_send string.
					btnReSend.setText(String.format("%s%s",seconds+"",context.getString(R.string.second_re_send)));
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

}
