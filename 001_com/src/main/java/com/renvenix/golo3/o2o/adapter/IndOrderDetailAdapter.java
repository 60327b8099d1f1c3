/*
 * Holds a two-page order view: page 0 is IndOrderDetailFragment and page 1 is
 * OrderServiceRecordFragment. Both pages receive their position and intentType in a Bundle. Titles
 * and page count come from TITLES, so any pages beyond the second get null from getItem.
 */
package com.renvenix.golo3.o2o.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.o2o.fragment.IndOrderDetailFragment;
import com.renvenix.golo3.o2o.fragment.OrderServiceRecordFragment;

public class IndOrderDetailAdapter extends FragmentStatePagerAdapter {
	private String[] TITLES = null;
	private int intentType;

	public IndOrderDetailAdapter(FragmentManager fm, String[] TITLES,
			int intentType) {
		super(fm);
		this.TITLES = TITLES;
		this.intentType = intentType;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Empty title when there are no titles; on a non-empty array an out-of-range position
		// throws ArrayIndexOutOfBoundsException.
		return (TITLES != null && TITLES.length > 0) ? TITLES[position] : "";
	}

	@Override
	public int getCount() {
		return (TITLES != null) ? TITLES.length : 0;
	}

	@Override
	public Fragment getItem(int position) {
		try {
			Bundle orderBundle = new Bundle();
			orderBundle.putInt("BUNDLE_INDEX_KEY", position);
			// intentType is passed unchanged to both pages.
			orderBundle.putInt("intentType", intentType);
			// 第一个页面为订单详情，第二个为服务记录
			switch (position) {
			case 0:
				return ViewPagerFragment.newInstance(orderBundle,
						IndOrderDetailFragment.class);
			case 1:
				return ViewPagerFragment.newInstance(orderBundle,
						OrderServiceRecordFragment.class);
			default:
				break;
			}

		} catch (Fragment.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}

		// Reached for positions above 1 or after a caught creation exception.
		return null;
	}

}
