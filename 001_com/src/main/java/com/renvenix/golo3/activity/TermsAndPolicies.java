/*
 * Shows the terms and policies screen by passing a string resource and a layout resource to the
 * inherited initView when the activity is created.
 */
package com.renvenix.golo3.activity;

import android.os.Bundle;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.oversea.golo3.R;

/**
 * 
 * 功能：用户协议与隐私政策
 */
public class TermsAndPolicies extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.warnString, R.layout.im_terms_policies);
	}

	

	
}
