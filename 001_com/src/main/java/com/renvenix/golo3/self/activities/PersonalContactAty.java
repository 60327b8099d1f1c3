/*
 * Shows and edits the user's contact fields: mail, phone, postcode, Facebook and Twitter. onResume
 * fetches a ContactInformation through PersonalInformationInterface, and loadingResult copies it
 * into the text views and the bind tags. Tapping a row either opens ContactBindAty or shows a
 * full-screen edit popup via openPopupWindow and setEditText, recording in updateType which field
 * is being changed. The popup's Sure button runs saveData, which validates and sends the value,
 * and a successful reply refetches the data. onClick ignores every click until the first fetch has
 * stored a non-null result.
 */
package com.renvenix.golo3.self.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.PersonalInformationInterface;
import com.renvenix.golo3.interfaces.im.mine.model.ContactInformation;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.oversea.golo3.R;

public class PersonalContactAty extends BaseActivity implements View.OnClickListener {
	/**
	 * Created once in initView and released in onDestroy; used for every fetch and save.
	 */
	private PersonalInformationInterface pi;
	private RelativeLayout rlMail, rlPhone, rlPostcode, rlFacebook, rlTwitter;
	private TextView txtMail, txtPostcode, txtPhone, txtFacebook, txtTwitter;
	/**
	 * Last fetched data; it stays null until a reply brings a result, and until then onClick does
	 * nothing.
	 */
	private ContactInformation contactInformation;

	/* 弹框控件 */
	private RelativeLayout popupView;
	/**
	 * Only one popup is kept; openPopupWindow dismisses the old one before making a new one.
	 */
	private PopupWindow popupWindow;
	/**
	 * Belongs to the most recently inflated popup; saveData reads the value to send from it.
	 */
	private EditText etxtContent;
	private Button btnCancel, btnSure;
	private String userid = "";
	/**
	 * Field code sent with the save. saveData uses it to choose the request: 8, 7 and 24 go
	 * through setBaseUserInfo, anything else through setUserExt. onClick sets 21, 20, 24 or 8.
	 */
	private int updateType = 0;// 0. 默认不更新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.personal_infomation_tel,
				R.layout.personalinformation_contact_edit);
		if (StringUtils.isEmpty(getIntent().getStringExtra("userid"))) {
			userid = getIntent().getStringExtra("userid");
		}
		initView();
		initListener();
	}

	/**
	 * 
	 * Function:(初始化资料 )
	 */
	private void initData() {
		// The callback stores the result even when it is null; loadingResult then leaves the views
		// as they were.
		pi.getContactInformation(new HttpResponseEntityCallBack<ContactInformation>() {

			@Override
			public void onResponse(int stateCode, int cmdCode, int code,
					String msg, ContactInformation result) {
				contactInformation = result;
				loadingResult();
			}

		});

	}

	private void loadingResult() {
		if (contactInformation != null) {

			// Clears all five texts first, so a field the server now returns empty does not keep
			// its old value.
			txtMail.setText("");
			txtPhone.setText("");
			txtFacebook.setText("");
			txtTwitter.setText("");
			txtPostcode.setText("");

			if (!StringUtils.isEmpty(contactInformation.getTwitter())) {
				txtTwitter.setText(contactInformation.getTwitter());
			}

			if (!StringUtils.isEmpty(contactInformation.getEmail())) {
				txtMail.setText(contactInformation.getEmail());
			}

			// Bind tags are only set, never cleared, so a tag from an earlier reply stays if the
			// new value is empty; onClick compares them with "1".
			if (!StringUtils.isEmpty(contactInformation.getBind_email())) {
				rlMail.setTag(contactInformation.getBind_email());
			}

			if (!StringUtils.isEmpty(contactInformation.getBind_mobile())) {
				rlPhone.setTag(contactInformation.getBind_mobile());
			}

			if (!StringUtils.isEmpty(contactInformation.getMobile())) {
				txtPhone.setText(contactInformation.getMobile());
			}

			if (!StringUtils.isEmpty(contactInformation.getFacebook())) {
				txtFacebook.setText(contactInformation.getFacebook());
			}

			if (!StringUtils.isEmpty(contactInformation.getZipcode())) {
				txtPostcode.setText(contactInformation.getZipcode());
			}

		}

	}

	private void initView() {
		rlPostcode = (RelativeLayout) findViewById(R.id.rlPostcode);
		rlMail = (RelativeLayout) findViewById(R.id.rlMail);
		rlPhone = (RelativeLayout) findViewById(R.id.rlPhone);
		rlFacebook = (RelativeLayout) findViewById(R.id.rlFacebook);
		rlTwitter = (RelativeLayout) findViewById(R.id.rlTwitter);

		txtMail = (TextView) findViewById(R.id.txtMail);
		txtPostcode = (TextView) findViewById(R.id.txtPostcode);
		txtPhone = (TextView) findViewById(R.id.txtPhone);
		txtFacebook = (TextView) findViewById(R.id.txtFacebook);
		txtTwitter = (TextView) findViewById(R.id.txtTwitter);

		// The guard keeps a single interface instance if initView runs again.
		if (pi == null) {
			pi = new PersonalInformationInterface(PersonalContactAty.this);
		}
	}

	private void initListener() {
		rlMail.setOnClickListener(this);
		rlPostcode.setOnClickListener(this);
		rlPhone.setOnClickListener(this);
		rlFacebook.setOnClickListener(this);
		rlTwitter.setOnClickListener(this);

		txtMail.setOnClickListener(this);
		txtPostcode.setOnClickListener(this);
		txtPhone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Base handling runs before the null check, so it happens even before the data arrives.
		super.onClick(v);

		if (contactInformation != null) {
			switch (v.getId()) {

			// The Cancel and Sure buttons live in the popup and reach this same listener, which
			// openPopupWindow sets on them.
			case R.id.btnCancel:
				if (popupWindow != null && popupWindow.isShowing())
					popupWindow.dismiss();

				break;

			case R.id.rlFacebook:
				updateType = 21;
				// openPopupWindow must come before setEditText, which fills the EditText of the
				// newly inflated popup.
				openPopupWindow(rlFacebook);
				setEditText(getString(R.string.personal_infomation_input)
						+ getString(R.string.personal_infomation_facebook), 1,
						txtFacebook.getText().toString());
				break;

			case R.id.rlTwitter:
				updateType = 20;
				openPopupWindow(rlTwitter);
				setEditText(getString(R.string.personal_infomation_input)
						+ getString(R.string.personal_infomation_twitter), 1,
						txtTwitter.getText().toString());
				break;

			case R.id.rlMail:
				// A mail bind tag of "1" blocks the change here with a toast; otherwise
				// ContactBindAty opens with the current address.
				if ("1".equals(rlMail.getTag()) && txtMail.getText() != null) {
					Toast.makeText(context,
							R.string.personal_infomation_update_failed_bind,
							Toast.LENGTH_SHORT).show();
				} else {
					Intent ebind = new Intent(PersonalContactAty.this,
							ContactBindAty.class);
					ebind.putExtra("bind_type", String.valueOf("1"));
					ebind.putExtra("is_bind", String.valueOf("1"));
					ebind.putExtra("email", txtMail.getText().toString());
					startActivity(ebind);
				}
				break;
			case R.id.rlPostcode:
				updateType = 24;
				openPopupWindow(rlPostcode);
				setEditText(getString(R.string.personal_infomation_input)
						+ getString(R.string.personal_infomation_postcode), 1,
						txtPostcode.getText().toString());
				break;

			case R.id.rlPhone:
				// A bound phone (tag "1") is changed through ContactBindAty; an unbound one is
				// edited in the popup as code 8.
				if ("1".equals(rlPhone.getTag())) {
					Intent bind = new Intent(PersonalContactAty.this,
							ContactBindAty.class);
					bind.putExtra("bind_type", String.valueOf("2"));
					bind.putExtra("is_bind", String.valueOf("0"));
					bind.putExtra("phone", txtPhone.getText().toString());
					startActivity(bind);
				} else {
					updateType = 8;
					openPopupWindow(rlPhone);
					setEditText(getString(R.string.personal_infomation_input)
							+ getString(R.string.personal_infomation_phone), 1,
							txtPhone.getText().toString());
				}
				break;

			case R.id.btnSure:
				saveData();
				// The popup is closed by the response callback once the save succeeds, so the typed
				// input stays when validation fails.
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 保存数据源到个人，手机通讯录、邮箱
	 */
	private void saveData() {
		// Example: code 8 with a value that fails both mobile checks shows the format toast, sends
		// nothing, and leaves the popup open.
		if (updateType == 8 || updateType == 7 || updateType == 24) {
			if (updateType == 7
					&& !Utils.checkEmail(etxtContent.getText().toString()
							.trim())) {
				Toast.makeText(context,
						R.string.friends_input_format_success,
						Toast.LENGTH_SHORT).show();
			} else if (updateType == 8
					&& (!Utils.isMobileNO(etxtContent.getText().toString()
							.trim()) && !Utils.isMobileNO2Contact(etxtContent
							.getText().toString().trim()))) {
				Toast.makeText(context,
						R.string.friends_input_format_success,
						Toast.LENGTH_SHORT).show();
			} else {

				// An empty postcode stops the save; a valid one is shown at once, before the
				// server answers.
				if (updateType == 24) {
					if (StringUtils.isEmpty(etxtContent.getText().toString()
							.trim())) {
						Toast.makeText(context,
								R.string.post_code_notnull,
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						txtPostcode.setText(etxtContent.getText().toString()
								.trim());
					}
				}

				pi.setBaseUserInfo(
						etxtContent.getText().toString().trim(), "us", updateType,
						new HttpResponseCallBack() {
							public void onResponse(int stateCode, int cmdCode,
									int code, String msg) {
								// Success needs stateCode 4 and code 0; any other pair counts as
								// failure.
								if (4 == stateCode && code == 0) {
									Toast.makeText(context,
											R.string.personal_infomation_update_success,
											Toast.LENGTH_SHORT).show();
									initData();
									if (popupWindow != null
											&& popupWindow.isShowing()) {
										popupWindow.dismiss();
									}

								} else {
									Toast.makeText(
											context,
											getString(R.string.personal_infomation_update_failed),
											Toast.LENGTH_SHORT).show();
									// On failure the views are redrawn from the last fetched data,
									// which undoes the postcode text set above.
									loadingResult();
								}
							}
						});
			}

		} else {
			// Codes 20 and 21, set by the Twitter and Facebook rows, come here with no format
			// check, so an empty value is sent as is.
			pi.setUserExt(etxtContent.getText().toString().trim(), updateType,
					new HttpResponseCallBack() {
						public void onResponse(int stateCode, int cmdCode,
								int code, String msg) {
							if (4 == stateCode && code == 0) {
								Toast.makeText(context,
										R.string.personal_infomation_update_success,
										Toast.LENGTH_SHORT).show();
								initData();
								if (popupWindow != null
										&& popupWindow.isShowing()) {
									popupWindow.dismiss();
								}

							} else {
								// Appends the server message after a comma when there is one.
								Toast.makeText(
										context,
										getString(R.string.personal_infomation_update_failed)
												+ (StringUtils.isEmpty(msg) ? ""
														: "," + msg),
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on every resume means returning from ContactBindAty shows fresh data.
		initData();
	}

	/**
	 * Function:(弹出设置个人资料框 )
	 * 
	 * @param view
	 */
	private void openPopupWindow(View view) {
		// A fresh layout is inflated on every call, so etxtContent and both buttons always refer
		// to the popup being shown.
		popupView = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.personalinformation_text_edit, null);
		etxtContent = (EditText) popupView.findViewById(R.id.etxtContent);

		btnCancel = (Button) popupView.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(PersonalContactAty.this);

		btnSure = (Button) popupView.findViewById(R.id.btnSure);
		btnSure.setOnClickListener(PersonalContactAty.this);

		// Any earlier popup is dismissed before being replaced, so two never show at once.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT, false);
		} else {
			popupWindow = new PopupWindow(popupView,
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT, false);
		}

		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setOutsideTouchable(true);
		// Focusable lets the EditText take keyboard input, and the soft input mode above resizes
		// the popup for the keyboard.
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
		popupWindow.update();
	}

	/**
	 * 设置弹出内数据源
	 * 
	 * @param lintText
	 * @param lines
	 * @param content
	 *            原始内容
	 */
	private void setEditText(String lintText, int lines, String content) {
		etxtContent.setHint(lintText);
		etxtContent.setLines(lines);
		// Strips the not-set placeholder so it is not edited as text, then puts the cursor at the
		// end; for example, "abc" gives selection 3.
		etxtContent.setText(content.replace(
				getString(R.string.personal_infomation_none_set), ""));
		etxtContent.setFocusable(true);
		etxtContent
				.setSelection(content
						.replace(
								getString(R.string.personal_infomation_none_set),
								"").length());
		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard's visibility for the field just filled.
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onDestroy() {
		// Dismisses a showing popup before the activity window goes away, then releases pi after
		// the base teardown.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		super.onDestroy();
		if (pi != null) {
			pi.destroy();
		}
	}

}
