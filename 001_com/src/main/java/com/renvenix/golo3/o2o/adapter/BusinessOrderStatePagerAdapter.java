/*
 * Supplies a tabbed pager of order-list pages. Each tab title comes from pagerTitles, and every
 * page is an instance of the same clsFragment, told which page it is through a Bundle. pagerTitles
 * and clsFragment are inherited from OrderListBaseAdapter and set by the constructor.
 */
package com.renvenix.golo3.o2o.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;

/**
 * 
 * 阐述：订单分类标签适配器
 */
public class BusinessOrderStatePagerAdapter extends OrderListBaseAdapter
		implements PagerSlidingTabStrip.MessageTagProvider {
	public BusinessOrderStatePagerAdapter(FragmentManager fragmentManager,
			String[] pagerTitles,
			Class<? extends ViewPagerFragment> clsFragment) {
		super(fragmentManager);
		this.pagerTitles = pagerTitles;
		this.clsFragment = clsFragment;

	}

	@Override
	public CharSequence getPageTitle(int position) {
		// No null check here or in getCount, so pagerTitles must be non-null.
		return pagerTitles[position];
	}

	@Override
	public int getCount() {
		return pagerTitles.length;
	}

	@Override
	public Fragment getItem(int position) {
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_INDEX_KEY", position);
		// Maps tab positions 0 to 4 to pager_index 6, 1, 2, 3, 4; for example, the first tab gets
		// 6 rather than 0. Positions past 4 carry no pager_index.
		switch (position) {
		case 0:
			bundle.putInt("pager_index", 6);
			break;
		case 1:
			bundle.putInt("pager_index", 1);
			break;
		case 2:
			bundle.putInt("pager_index", 2);
			break;
		case 3:
			bundle.putInt("pager_index", 3);
			break;
		case 4:
			bundle.putInt("pager_index", 4);
			break;
		default:
			break;
		}

		BaseFragment fragment = null;
		try {
			// A creation exception is printed and leaves fragment null, which is then returned.
			fragment = BaseFragment.newInstance(bundle, clsFragment);
			GoloLog.i("tag", "getItem22==" + position, null);
		} catch (Fragment.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}

		return fragment;
	}

}
