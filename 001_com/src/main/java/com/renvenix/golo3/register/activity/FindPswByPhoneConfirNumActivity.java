package com.renvenix.golo3.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RegistInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

/**
 * Finding the password: the login screen has had a code sent to the phone number (extra
 * "phoneNum"); the user types it, or has it sent again, and WritePasswordActivity sets the new
 * password with it.
 */
public class FindPswByPhoneConfirNumActivity extends BaseActivity {

	private EditText editVerify;
	/** The phone number (or e-mail) the code went to. */
	protected String account;
	private RegistInterface registInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.forget_pwd, getLayoutId());
		account = getIntent().getStringExtra(getAccountExtra());
		((TextView) findViewById(R.id.tv_hint)).setText(account);
		editVerify = (EditText) findViewById(R.id.editVerify);
		findViewById(R.id.get_verify).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		registInterface = new RegistInterface(ApplicationConfig.context);
	}

	protected int getLayoutId() {
		return R.layout.im_findpasbyphoneconfirlayout;
	}

	/** The extra that holds the phone number. */
	protected String getAccountExtra() {
		return "phoneNum";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_verify:
			GoloProgressDialog.showProgressDialog(context, com.renvenix.golo3.map.R.string.string_sending);
			registInterface.getVerifyCode(account, LanguageUtils.getLanguage(), "0",
					new HttpResponseEntityCallBack<String>() {
						@Override
						public void onResponse(int stateCode, int cmdCode, int code, String msg, String result) {
							GoloProgressDialog.dismissProgressDialog(context);
							Toast.makeText(FindPswByPhoneConfirNumActivity.this,
									stateCode == 4 && code == 0 ? R.string.verifyYourEmail : R.string.get_verify_failure,
									Toast.LENGTH_LONG).show();
						}
					});
			break;
		case R.id.btn_next:
			String verifyCode = editVerify.getText().toString().trim();
			if (verifyCode.length() == 0) {
				Toast.makeText(this, R.string.verifycode_hint, Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent(this, WritePasswordActivity.class);
			intent.putExtra("data", account);
			intent.putExtra("confirmNum", verifyCode);
			showActivity(this, intent);
			break;
		default:
			break;
		}
	}
}
