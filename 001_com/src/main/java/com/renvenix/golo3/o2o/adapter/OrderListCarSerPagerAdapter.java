/*
 * Builds the car-service order list pager. Its tab titles come from the business_order_tab_array
 * resource, and every page is an instance of the fragment class passed to the constructor. Each
 * page's bundle holds its position under "BUNDLE_INDEX_KEY" and a status code under
 * FRAGMENT_PAGER_KEY.
 */
package com.renvenix.golo3.o2o.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.oversea.golo3.R;

/**
 * 快修订单列表，ViewPagerAdapter
 */
public class OrderListCarSerPagerAdapter extends OrderListBaseAdapter {
	
	/**
	 * Leaves clsFragment and pagerTitles null, so getItem and getCount depend on the
	 * three-argument constructor having filled them.
	 */
	public OrderListCarSerPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public OrderListCarSerPagerAdapter(FragmentManager fm, Class<? extends ViewPagerFragment> clsFragment, Activity activity){
		this(fm);
		this.clsFragment = clsFragment;
		pagerTitles = activity.getResources().getStringArray(R.array.business_order_tab_array);
	}

	@Override
	public Fragment getItem(int position) {
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_INDEX_KEY", position);
		
		// Maps position 0 to code 6 and positions 1 through 4 to codes of the same number; a
		// position beyond 4 gets no code.
		switch (position) {
		case 0:
			bundle.putInt(FRAGMENT_PAGER_KEY, 6);
			break;
		case 1:
			bundle.putInt(FRAGMENT_PAGER_KEY, 1);
			break;
		case 2:
			bundle.putInt(FRAGMENT_PAGER_KEY, 2);
			break;
		case 3:
			bundle.putInt(FRAGMENT_PAGER_KEY, 3);
			break;
		case 4:
			bundle.putInt(FRAGMENT_PAGER_KEY, 4);
		}

		try {
			BaseFragment fragment = BaseFragment.newInstance(bundle, clsFragment);
			GoloLog.i("tag","getItem22=="+position,null);
			return fragment;
		} catch (Fragment.InstantiationException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Reached only when creating the fragment throws.
		return null;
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
