package com.renvenix.golo3.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.activity.TermsAndPolicies;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RegistInterface;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.LanguageUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.oversea.golo3.R;

/**
 * Registering by e-mail (opened from the login screen): the e-mail gets a verification code, the
 * user types it with a password, picks the country and agrees to the terms; then
 * ModifyUserInfoActivity takes the profile and registers.
 */
public class RegisterOverseaActivity extends BaseActivity {

	/** Request code of CountryListActivity. */
	private static final int COUNTRY = 0x00;

	private EditText editEmail;
	private EditText editVerify;
	private EditText editPassword;
	private TextView txtCountryName;
	private CheckBox agreeCheck;
	private String countryId = "325";
	private RegistInterface registInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.registerString, R.layout.activity_register_oversea);
		editEmail = (EditText) findViewById(R.id.editVerifyEmail);
		editVerify = (EditText) findViewById(R.id.editVerify);
		editPassword = (EditText) findViewById(R.id.editPassword);
		txtCountryName = (TextView) findViewById(R.id.txtCountryName);
		agreeCheck = (CheckBox) findViewById(R.id.agreeCheck);
		txtCountryName.setOnClickListener(this);
		findViewById(R.id.get_verify).setOnClickListener(this);
		findViewById(R.id.txtTreaty).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		registInterface = new RegistInterface(ApplicationConfig.context);
	}

	@Override
	public void onClick(View v) {
		String email = editEmail.getText().toString().trim();
		switch (v.getId()) {
		case R.id.txtCountryName:
			startActivityForResult(new Intent(this, CountryListActivity.class), COUNTRY);
			break;
		case R.id.txtTreaty:
			showActivity(this, TermsAndPolicies.class);
			break;
		case R.id.get_verify:
			if (!Utils.checkEmail(email)) {
				Toast.makeText(this, R.string.emailFormateError, Toast.LENGTH_SHORT).show();
			} else if (!Utils.isNetworkAccessiable(this)) {
				Toast.makeText(this, R.string.pleasechecknet, Toast.LENGTH_SHORT).show();
			} else {
				GoloProgressDialog.showProgressDialog(context, com.renvenix.golo3.map.R.string.string_sending);
				registInterface.getVerifyCode(email, LanguageUtils.getLanguage(), "1",
						new HttpResponseEntityCallBack<String>() {
							@Override
							public void onResponse(int stateCode, int cmdCode, int code, String msg, String result) {
								GoloProgressDialog.dismissProgressDialog(context);
								if (stateCode == 4 && code == 0) {
									Toast.makeText(RegisterOverseaActivity.this, R.string.verifyYourEmail,
											Toast.LENGTH_LONG).show();
								} else if (stateCode == 4 && code == 110001) {
									Toast.makeText(RegisterOverseaActivity.this, R.string.email_registed,
											Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(RegisterOverseaActivity.this, R.string.get_verify_failure,
											Toast.LENGTH_LONG).show();
								}
							}
						});
			}
			break;
		case R.id.btn_next:
			String verifyCode = editVerify.getText().toString().trim();
			String password = editPassword.getText().toString();
			if (!Utils.checkEmail(email)) {
				Toast.makeText(this, R.string.emailFormateError, Toast.LENGTH_SHORT).show();
			} else if (verifyCode.length() == 0) {
				Toast.makeText(this, R.string.verifycode_hint, Toast.LENGTH_SHORT).show();
			} else if (password.length() < 6 || password.length() > 20) {
				Toast.makeText(this, R.string.pwdHintString, Toast.LENGTH_SHORT).show();
			} else if (!agreeCheck.isChecked()) {
				Toast.makeText(this, R.string.clause_agree, Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, ModifyUserInfoActivity.class);
				intent.putExtra("email", email);
				intent.putExtra("countryId", countryId);
				intent.putExtra("verifyCode", verifyCode);
				intent.putExtra("password", password);
				showActivity(this, intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == COUNTRY && data != null && data.getExtras() != null) {
			countryId = data.getExtras().getString("countryId");
			txtCountryName.setText(data.getExtras().getCharSequence("country"));
		}
	}
}
