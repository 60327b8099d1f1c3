package com.renvenix.golo3.o2o.activity;

import android.os.Bundle;

import com.renvenix.golo3.business.o2o.logic.BusiLogic;
import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.interfaces.o2o.model.BusinessBean.BusinessType;
import com.renvenix.golo3.interfaces.o2o.model.Category;
import com.renvenix.golo3.o2o.adapter.BusiGoodsViewPagerAdapter;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

/**
 * The goods of one business type in tabs, one tab per category (BusiGoodsViewPagerAdapter):
 * extra "businessType" (byte) 100 is the mall; for types 1 and 3 the first tab is the activities
 * (ActivityFragment). The categories come from the local store of BusiLogic and are fetched from
 * the server once a day.
 */
public class BusinessActivity extends SlidingAroundableActivity implements PropertyListener {

	protected byte businessType;
	private BusiLogic busiLogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		businessType = getBusinessType();
		busiLogic = Singlton.getInstance(BusiLogic.class);
		if (busiLogic == null) {
			busiLogic = new BusiLogic(this);
			Singlton.setInstance(busiLogic);
		}
		busiLogic.addListener(this, BusiLogic.LOGIC_CATEGORY_SUCC, BusiLogic.LOGIC_CATEGORY_FAIL);
		initSlidableFragment(getTitleId(), createAdapter());
		if (busiLogic.isNeedUpdate(businessType)) {
			setLoadViewVisibleOrGone(true, com.renvenix.golo3.map.R.string.string_loading);
			busiLogic.getCategroy(businessType);
		}
	}

	/** The business type whose goods are shown; read by the pages (BusiGoodsFragment). */
	public byte getBusinessType() {
		return getIntent().getByteExtra("businessType", BusinessType.BUSI_GOLO_MALL);
	}

	protected int getTitleId() {
		return businessType == BusinessType.BUSI_GOLO_MALL ? R.string.golo_mall : R.string.busi_car_servers;
	}

	private BusiGoodsViewPagerAdapter createAdapter() {
		ArrayList<Category> categories = busiLogic.getTypeValueArray(businessType);
		if (categories != null && (businessType == 1 || businessType == 3)) {
			// Tab 0 of these types is the activities tab; the adapter reads categories from 1 on.
			Category activities = new Category();
			activities.setName(getString(R.string.busi_activity_tab));
			categories.add(0, activities);
		}
		return new BusiGoodsViewPagerAdapter(getSupportFragmentManager(), businessType, categories);
	}

	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		setLoadViewVisibleOrGone(false);
		if (eventID == BusiLogic.LOGIC_CATEGORY_SUCC) {
			notifyDataSetChanged(createAdapter());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		busiLogic.removeListener(this);
	}
}
