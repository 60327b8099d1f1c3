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
 * Second step of registering by phone number or e-mail (after RegisterActivity, which has had the
 * code sent): the user types the code received, or has it sent again; UserNameActivity then takes
 * the name and password. Extras: phoneOrEmail, countryId, country, type, code, url.
 */
public class VerifyMobileActivity extends BaseActivity {

	private EditText editVerify;
	private String phoneOrEmail;
	private String countryId;
	private String isCheck;
	private RegistInterface registInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.im_verify_mobile_title, R.layout.im_verify_mobile_layout);
		Intent intent = getIntent();
		phoneOrEmail = intent.getStringExtra("phoneOrEmail");
		countryId = intent.getStringExtra("countryId");
		isCheck = intent.getStringExtra("code");
		((TextView) findViewById(R.id.tv_hint)).setText(phoneOrEmail);
		editVerify = (EditText) findViewById(R.id.editVerify);
		findViewById(R.id.get_verify).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		registInterface = new RegistInterface(ApplicationConfig.context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_verify:
			GoloProgressDialog.showProgressDialog(context, com.renvenix.golo3.map.R.string.string_sending);
			registInterface.getVerifyCode(phoneOrEmail, LanguageUtils.getLanguage(), isCheck,
					new HttpResponseEntityCallBack<String>() {
						@Override
						public void onResponse(int stateCode, int cmdCode, int code, String msg, String result) {
							GoloProgressDialog.dismissProgressDialog(context);
							Toast.makeText(VerifyMobileActivity.this,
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
			Intent intent = new Intent(this, UserNameActivity.class);
			intent.putExtra("verifyCode", verifyCode);
			intent.putExtra("phoneOrEmail", phoneOrEmail);
			intent.putExtra("countryId", countryId);
			showActivity(this, intent);
			break;
		default:
			break;
		}
	}
}
