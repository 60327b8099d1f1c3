/*
 * Builds a five-tab emergency order list pager. Tab 0 is the unallocated-orders page and is built
 * from EmerDistributedFragment; tabs 1 to 4 use the fragment class passed to the constructor.
 * Every bundle carries the position under "BUNDLE_INDEX_KEY" and a status code under
 * FRAGMENT_PAGER_KEY, so one fragment class can show four different filtered lists.
 */
package com.renvenix.golo3.o2o.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.map.fragment.EmerDistributedFragment;
import com.renvenix.oversea.golo3.R;

/**
 * 应急订单列表，ViewPagerAdapter
 */
public class OrderListEmerPagerAdapter extends OrderListBaseAdapter {

	/**
	 * Leaves the titles and fragment class null; the three-argument constructor has to run before
	 * the pager asks for pages.
	 */
	public OrderListEmerPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public OrderListEmerPagerAdapter(FragmentManager fm,
			Class<? extends ViewPagerFragment> clsFragment,Activity activity) {
		this(fm);
		this.clsFragment = clsFragment;
		// The title order must match the position-to-code switch in getItem: to_allocation,
		// pay_yes, pay_not, pay_ev, then pay_done.
		pagerTitles = new String[5];
		pagerTitles[0] = activity.getString(R.string.to_allocation);
		pagerTitles[1] = activity.getString(R.string.busi_order_pay_yes);
		pagerTitles[2] = activity.getString(R.string.busi_order_pay_not);
		pagerTitles[3] = activity.getString(R.string.busi_order_pay_ev);
		pagerTitles[4] = activity.getString(R.string.busi_order_pay_done);
	}

	@Override
	public Fragment getItem(int position) {
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_INDEX_KEY", position);
		// Position 0 gets code 6, and positions 1 to 4 get codes 1 to 4. For example, tab 3
		// (busi_order_pay_ev) opens with code 3.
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
			break;
		}

		try {
			BaseFragment fragment = null;
			/** 页数0时，是查看未分配订单的Fragment，需要特别处理 **/
			if (position == 0) {
				fragment = BaseFragment.newInstance(bundle, EmerDistributedFragment.class);
			} else {
				fragment = BaseFragment.newInstance(bundle, clsFragment);
			}
			return fragment;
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
