/*
 * Pager for an order-detail screen, with a diagnosis page at position 0 and a service-record page
 * at position 1. Each page receives its position in a Bundle. Page count and titles come from
 * pagerTitles, and a null array gives zero pages.
 */
package com.renvenix.golo3.o2o.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.o2o.fragment.OrderDetDiagDoorInFragment;
import com.renvenix.golo3.o2o.fragment.OrderServiceRecordFragment;

/**
 * 阐述：订单详情的适配器
 */
public class OrderDetDiagDoorInAdapter extends
		FragmentStatePagerAdapter {

	private String []pagerTitles;
	
	public OrderDetDiagDoorInAdapter(FragmentManager fragmentManager, String[] pagerTitles) {
		super(fragmentManager);
		this.pagerTitles = pagerTitles;
	}

	@Override
	public Fragment getItem(int position) {
		try {
			Bundle orderBundle = new Bundle();
			orderBundle.putInt("BUNDLE_INDEX_KEY", position);
			// Positions other than 0 and 1 fall through to the null return.
			switch (position) {
				case 0:
					return ViewPagerFragment.newInstance(orderBundle,OrderDetDiagDoorInFragment.class);
				case 1:
					return ViewPagerFragment.newInstance(orderBundle,OrderServiceRecordFragment.class);
			}
		} catch (Exception e) {
			// Any exception during creation is printed, and the page comes back null.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int getCount() {
		return pagerTitles != null ? pagerTitles.length : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Returns null, not an empty string, when there are no titles.
		return pagerTitles != null ? pagerTitles[position] : null;
	}
}
