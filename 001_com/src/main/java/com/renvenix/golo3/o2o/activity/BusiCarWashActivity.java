package com.renvenix.golo3.o2o.activity;

import com.renvenix.oversea.golo3.R;

/**
 * "I want a car wash" of the car page: the car services (business type 1) in their category
 * tabs, headed by the activities tab.
 */
public class BusiCarWashActivity extends BusinessActivity {

	@Override
	public byte getBusinessType() {
		return 1;
	}

	@Override
	protected int getTitleId() {
		return R.string.i_want_to_wash;
	}
}
