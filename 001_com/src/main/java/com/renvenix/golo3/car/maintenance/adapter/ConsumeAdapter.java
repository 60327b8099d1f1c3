/*
 * Feeds a view pager two fragment pages, the scan page at index 0 and the verify page at index 1,
 * each made by BaseFragment.newInstance with no arguments; titles and page count both come from
 * the titles array given to the constructor.
 */
package com.renvenix.golo3.car.maintenance.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvenix.golo3.car.maintenance.fragment.ConsumeCapterFragment;
import com.renvenix.golo3.car.maintenance.fragment.VerifyFragment;
import com.renvenix.golo3.control.BaseFragment;

public class ConsumeAdapter extends FragmentStatePagerAdapter {

	private Bundle bundle;
	private String[] slidingTitles = null;
	
	public ConsumeAdapter(Bundle args, FragmentManager fm, String[] titles) {
		super(fm);
		this.slidingTitles = titles;
		this.bundle = args;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return slidingTitles[position];
	}

	@Override
	public Fragment getItem(int index) {
		Fragment fragment = null;
		try {
			switch (index) {
			case 0:
				fragment = BaseFragment.newInstance(null, ConsumeCapterFragment.class);
				break;
			case 1:
				fragment = BaseFragment.newInstance(null, VerifyFragment.class);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return slidingTitles.length;
	}

}
