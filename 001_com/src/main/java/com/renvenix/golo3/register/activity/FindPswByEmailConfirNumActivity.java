package com.renvenix.golo3.register.activity;

import com.renvenix.oversea.golo3.R;

/**
 * Finding the password by e-mail: as by phone, with the code sent to the e-mail (extra "email").
 */
public class FindPswByEmailConfirNumActivity extends FindPswByPhoneConfirNumActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.im_findpasbyemailconfirlayout;
	}

	@Override
	protected String getAccountExtra() {
		return "email";
	}
}
