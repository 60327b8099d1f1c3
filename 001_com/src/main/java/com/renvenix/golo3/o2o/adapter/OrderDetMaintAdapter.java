/*
 * Supplies the two pages of a maintenance-order detail pager: an OrderDetMaintFragment at position
 * 0 and an OrderServiceRecordFragment at position 1. Both are built by
 * ViewPagerFragment.newInstance with the position stored under "BUNDLE_INDEX_KEY". The
 * constructor's title array decides how many pages exist and what each tab reads.
 */
package com.renvenix.golo3.o2o.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.o2o.fragment.OrderDetMaintFragment;
import com.renvenix.golo3.o2o.fragment.OrderServiceRecordFragment;

/**
 * 保养详情ViewPagerAdapter
 */
public class OrderDetMaintAdapter extends FragmentStatePagerAdapter {
	/**
	 * May be null, in which case the pager has no pages and titles come back null.
	 */
	private String[] pagerTitles = null;

	public OrderDetMaintAdapter(FragmentManager fm, String[] pagerTitles) {
		super(fm);
		this.pagerTitles = pagerTitles;
	}

	@Override
	public Fragment getItem(int position) {
		try {
			Bundle bundle = new Bundle();

			bundle.putInt("BUNDLE_INDEX_KEY", position);
			switch (position) {
			case 0:
				return ViewPagerFragment.newInstance(bundle, OrderDetMaintFragment.class);
			case 1:
				return ViewPagerFragment.newInstance(bundle, OrderServiceRecordFragment.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returned when fragment creation throws, after the trace is printed, and for any position
		// other than 0 or 1.
		return null;
	}

	@Override
	public int getCount() {
		return pagerTitles != null ? pagerTitles.length : 0;
	}

    @Override  
    public CharSequence getPageTitle(int position) {  
        return pagerTitles != null ? pagerTitles[position] : null;  
    }
}
