/*
 * Lets the user set a new password after a reset, sending it with the account data and
 * confirmation number passed in from the previous screen. onCreate builds the layout and the
 * RegistInterface, then findViews binds the two password fields, attaches filters that strip
 * Chinese characters as the user types, and reads the intent extras. The title-bar confirm button
 * runs rightClick, which validates the input and calls ReSetPassword. ReSetPassword sends the
 * request and, on success, moves to the login screen.
 */
package com.renvenix.golo3.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.activity.LoginActivity;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RegistInterface;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class WritePasswordActivity extends BaseActivity {

	/**
	 * Both fields are bound in findViews and must exist before rightClick reads them.
	 */
	EditText password1, password2;

	/**
	 * Set from the "data" intent extra in findViews and sent unchanged as the first argument of
	 * retrievePassword.
	 */
	String dataString;
	RegistInterface registInterface;
	/**
	 * Trimmed copies taken in rightClick, so ReSetPassword sends exactly the values that were
	 * validated.
	 */
	String psw1, psw2;
	/**
	 * 确认码
	 */
	String confirNum;

	Intent superIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.writepassword, R.layout.im_writepassswordlayout,
				com.renvenix.golo3.map.R.drawable.titlebar_sure_icon);
		registInterface = new RegistInterface(GoloApplication.context);
		// findViews also reads the intent extras, so dataString and confirNum are only set once
		// this call returns.
		findViews();
	}

	/**
	 * 标题栏确认按钮：校验密码后重设
	 * 
	 * @param index
	 *            按钮位置
	 **/
	@Override
	protected void rightClick(int index) {
		super.rightClick(index);
		switch (index) {

		case 0:
			psw1 = password1.getText().toString().trim();
			psw2 = password2.getText().toString().trim();
			// 判断两次密码的内容是否相同
			if ("".equals(psw1) && "".equals(psw2)) {
				Toast.makeText(WritePasswordActivity.this, R.string.twopswnull,
						Toast.LENGTH_LONG).show();;
			} else {

				// Only psw1's length is checked, since the equality test below forces psw2 to
				// match it. For example, "abc123" and "abc124" pass this check but are rejected as
				// a mismatch.
				if (psw1.length() < 6 || psw1.length() > 20) {
					Toast.makeText(WritePasswordActivity.this,
							R.string.pleasewritepas, Toast.LENGTH_LONG).show();
				} else {
					if (psw1.equals(psw2)) {
						ReSetPassword();
					} else {
						Toast.makeText(WritePasswordActivity.this,
								R.string.errornotice2content, Toast.LENGTH_LONG)
								.show();
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/* 找到界面中的组件对象 */
	public void findViews() {
		password1 = (EditText) findViewById(R.id.psw1et);
		password1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int start, int before,
					int count) {
				String userNameet = password1.getText().toString();
				String str = stringFilter(userNameet);
				// setText fires this watcher again, but on that pass the filtered text equals the
				// field's text, so the check stops the recursion.
				if (!userNameet.equals(str)) {
					password1.setText(str);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence cs, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable edt) {

			}
		});

		password2 = (EditText) findViewById(R.id.psw2et);
		password2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int start, int before,
					int count) {
				String userNameet = password2.getText().toString();
				String str = stringFilter(userNameet);
				if (!userNameet.equals(str)) {
					password2.setText(str);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence cs, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable edt) {

			}
		});

		// 取出上级传递过来的数据
		this.superIntent = super.getIntent();
		dataString = superIntent.getStringExtra("data");
		confirNum = superIntent.getStringExtra("confirmNum");
	}

	/**
	 * 功能：密码重设
	 */
	public void ReSetPassword() {
		if (Utils.isNetworkAccessiable(this)) {
			GoloProgressDialog
					.showProgressDialog(context, com.renvenix.golo3.map.R.string.string_sending);
			registInterface.retrievePassword(dataString, psw1, psw2,
					confirNum, new HttpResponseCallBack() {

						@Override
						public void onResponse(int stateCode, int cmdCode,
								int code, String msg) {
							// Only stateCode 4 together with code 0 counts as success. Every other
							// combination shows the reset-failed message, and the progress dialog
							// is dismissed in both branches.
							if (stateCode == 4 && code == 0) {
								GoloProgressDialog.dismissProgressDialog(context);
								Toast.makeText(WritePasswordActivity.this,
										R.string.resetps_success,
										Toast.LENGTH_SHORT).show();
								// 跳转到登录界面
								skipActivity(WritePasswordActivity.this,
										LoginActivity.class);
							} else {
								GoloProgressDialog.dismissProgressDialog(context);
								Toast.makeText(WritePasswordActivity.this,
										R.string.resetpswwrong,
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		} else {
			// No dialog was shown on this path, so this dismiss only clears one that may have been
			// left open.
			GoloProgressDialog.dismissProgressDialog(context);
			Toast.makeText(this, R.string.pleasechecknet, Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Removes every character in the range U+4E00–U+9FA5. For example, "ab中c" becomes "abc". The
	 * pattern is compiled again on each call, which happens on every keystroke in either field.
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		String regEx = "[\\u4E00-\\u9FA5]"; // 定义只有汉字
		Pattern p = Pattern.compile(regEx); // 编译正则表达式
		Matcher m = p.matcher(str); // 匹配汉字
		return m.replaceAll("");// 替换汉字
	}
}
