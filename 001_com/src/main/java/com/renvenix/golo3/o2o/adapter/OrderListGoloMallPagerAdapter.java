/*
 * Builds a three-tab pager for mall orders, with tabs titled busi_order_pay_yes, busi_order_pay_ev
 * and busi_order_pay_done. Every page is an instance of the fragment class given to the
 * constructor. Pages are told apart only by their position and by the status code stored under
 * FRAGMENT_PAGER_KEY.
 */
package com.renvenix.golo3.o2o.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;
import com.renvenix.oversea.golo3.R;

/**
 * GOLO商城，ViewPagerAdapter
 */
public class OrderListGoloMallPagerAdapter extends OrderListBaseAdapter implements PagerSlidingTabStrip.MessageTagProvider {
	
	/**
	 * Leaves clsFragment and pagerTitles null; the three-argument constructor fills them.
	 */
	public OrderListGoloMallPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public OrderListGoloMallPagerAdapter(FragmentManager fm, Class<? extends ViewPagerFragment> clsFragment,Activity activity){
		this(fm);
		this.clsFragment = clsFragment;
		pagerTitles = new String[3];
		pagerTitles[0] = activity.getString(R.string.busi_order_pay_yes);
		pagerTitles[1] = activity.getString(R.string.busi_order_pay_ev);
		pagerTitles[2] = activity.getString(R.string.busi_order_pay_done);
	}

	@Override
	public Fragment getItem(int position) {
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_INDEX_KEY", position);
		
		// Positions 0, 1 and 2 map to codes 1, 3 and 4, skipping code 2, which the emergency pager
		// gives to its busi_order_pay_not tab. The codes follow the titles, not the positions.
		switch (position) {
		case 0:
			bundle.putInt(FRAGMENT_PAGER_KEY, 1);
			break;
		case 1:
			bundle.putInt(FRAGMENT_PAGER_KEY, 3);
			break;
		case 2:
			bundle.putInt(FRAGMENT_PAGER_KEY, 4);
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
