/*
 * Supplies an order detail pager by calling the static newInstance of OrderDetailFragment for
 * position 0 and of OrderServiceRecordFragment for position 1, with no bundle. The constructor's
 * title array gives both the page count and the tab titles. It must be non-null, because the
 * constructor's log call and getCount both dereference it.
 */
package com.renvenix.golo3.o2o.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.o2o.fragment.OrderDetailFragment;
import com.renvenix.golo3.o2o.fragment.OrderServiceRecordFragment;

/**
 * 订单详情ViewPagerAdapter
 */
public class OrderDetailStatePagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * Holds the fragment made by the most recent getItem call, which getItem then returns.
	 */
	private BaseFragment baseFragment = null;
	private String[] pagerTitles = null;

	public OrderDetailStatePagerAdapter(FragmentManager fm, String[] pagerTitles) {
		super(fm);
		this.pagerTitles = pagerTitles;
		Log.i("OrderDetailStatePagerAdapter", "OrderDetailStatePagerAdapter"+pagerTitles.toString());
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			baseFragment = OrderDetailFragment.newInstance();
			break;
		case 1:
			baseFragment = OrderServiceRecordFragment.newInstance();
			break;

		}
		return baseFragment;
	}

	@Override
	public int getCount() {
		return pagerTitles.length;
	}

    @Override  
    public CharSequence getPageTitle(int position) {  
        return pagerTitles[position];  
    }
}
