package com.renvenix.golo3.o2o.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.o2o.fragment.OrderListFragment;
import com.renvenix.oversea.golo3.R;

/**
 * The tabs of the user's maintenance orders (OrderListActivity, order kind 5): the order states
 * of business_order_tab_array, each an OrderListFragment; tab 0 has state code 6, the others
 * their own number.
 */
public class OrderListMaintAdapter extends OrderListBaseAdapter {

	public OrderListMaintAdapter(FragmentManager fm, Activity activity) {
		super(fm);
		this.clsFragment = OrderListFragment.class;
		pagerTitles = activity.getResources().getStringArray(R.array.business_order_tab_array);
	}

	@Override
	public Fragment getItem(int position) {
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_INDEX_KEY", position);
		bundle.putInt(FRAGMENT_PAGER_KEY, position == 0 ? 6 : position);
		try {
			return BaseFragment.newInstance(bundle, clsFragment);
		} catch (Fragment.InstantiationException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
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
