/*
 * Supplies the help pages of a tabbed pager. Each page is a LittleHelpFragment told which list to
 * show by an int "type" in its arguments. The seller app builds two tabs with types 0 and 3. Any
 * other app builds four tabs whose type equals the position.
 */
package com.renvenix.golo3.message.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.message.view.LittleHelpFragment;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;

public class LittleHelpFragmentAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.MessageTagProvider{
	/**
	 * Titles set the page count, so the array must match the tabs built in getItem: two for the
	 * seller app, four otherwise.
	 */
	private String[] TITLES = null;
	private BaseFragment baseFragment = null;
	public LittleHelpFragmentAdapter(FragmentManager fm, String[] TITLES) {
		super(fm);
		this.TITLES = TITLES;
	}

	@Override
	public Fragment getItem(int position) {
		try {
			Bundle bundle = new Bundle();
			// Compares the running app id with the seller app id. For example, position 1 yields
			// type 3 in this branch but type 1 in the other.
			if (ApplicationConfig.SELLER_APP_ID.equals(ApplicationConfig.APP_ID)) {
				switch (position) {
				case 0:
					bundle.putInt("type", 0);
					baseFragment = BaseFragment.newInstance(bundle, LittleHelpFragment.class);
					break;

				case 1:
					bundle.putInt("type", 3);
					baseFragment = BaseFragment.newInstance(bundle, LittleHelpFragment.class);
					break;
				default:
					break;
				}
			} else {
				switch (position) {
				case 0:
					bundle.putInt("type", 0);
					baseFragment = BaseFragment.newInstance(bundle, LittleHelpFragment.class);
					break;
				case 1:
					bundle.putInt("type", 1);
					baseFragment = BaseFragment.newInstance(bundle, LittleHelpFragment.class);
					break;
				case 2:
					bundle.putInt("type", 2);
					baseFragment = BaseFragment.newInstance(bundle, LittleHelpFragment.class);
					break;
				case 3:
					bundle.putInt("type", 3);
					baseFragment = BaseFragment.newInstance(bundle, LittleHelpFragment.class);
					break;
				default:
					break;
				}
			}
			return baseFragment;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	@Override
	public int getCount() {
		return TITLES != null ? TITLES.length : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}
	
}
