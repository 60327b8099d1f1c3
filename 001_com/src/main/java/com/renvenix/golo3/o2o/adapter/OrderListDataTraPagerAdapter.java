/*
 * Builds a two-tab pager for data-traffic orders, with tabs titled busi_order_pay_yes and
 * busi_order_pay_done. Both pages are instances of the fragment class given to the constructor.
 * Their bundles differ only in the position and in the status code stored under
 * FRAGMENT_PAGER_KEY.
 */
package com.renvenix.golo3.o2o.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.oversea.golo3.R;

/**
 * 数据流量订单列表，ViewPagerAdapter
 */
public class OrderListDataTraPagerAdapter extends OrderListBaseAdapter {

	/**
	 * Leaves clsFragment and pagerTitles null; the three-argument constructor is the one that
	 * fills them.
	 */
	public OrderListDataTraPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public OrderListDataTraPagerAdapter(FragmentManager fm, Class<? extends ViewPagerFragment> clsFragment,Activity activity) {
		this(fm);
		this.clsFragment = clsFragment;
		pagerTitles = new String[2];
		pagerTitles[0] = activity.getString(R.string.busi_order_pay_yes);
		pagerTitles[1] = activity.getString(R.string.busi_order_pay_done);
	}

	@Override
	public Fragment getItem(int position) {
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_INDEX_KEY", position);

		// Position 0 gets code 1 and position 1 gets code 4, the same codes the other order-list
		// pagers pair with these two titles.
		switch (position) {
		case 0:
			bundle.putInt(FRAGMENT_PAGER_KEY, 1);
			break;
		case 1:
			bundle.putInt(FRAGMENT_PAGER_KEY, 4);
			break;
		}

		try {
			return BaseFragment.newInstance(bundle, clsFragment);
		} catch (Fragment.InstantiationException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Reached only when fragment creation throws.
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
