/*
 * Supplies the fragments for a tabbed pager whose tab count and titles come from the slidingTitles
 * array. getItem fills a Bundle and creates each page through BaseFragment.newInstance: positions
 * 0 to 3 all get ActivityFragment, and position 4 gets EventLogsFragment with no bundle.
 */
package com.renvenix.golo3.event.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.event.ActivityFragment;
import com.renvenix.golo3.event.EventLogsFragment;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;

public class EventFragmentPagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.MessageTagProvider {
	private String[] slidingTitles = null;
	/**
	 * Zero means each tab receives its own position as BUNDLE_INDEX_KEY; a nonzero type replaces
	 * that with type and id for every tab, so with type 2 tabs 0 to 3 all get index 2.
	 */
	private int type = 0;
	private String id;

	public EventFragmentPagerAdapter(FragmentManager fm, String[] slidingTitles) {
		super(fm);
		this.slidingTitles = slidingTitles;
	}

	public EventFragmentPagerAdapter(FragmentManager fm, String[] slidingTitles, int type, String id) {
		super(fm);
		this.slidingTitles = slidingTitles;
		this.type = type;
		this.id = id;
	}

	@Override
   	public Fragment getItem(int position) {
    	BaseFragment fragment = null;
    	try {
    		Bundle bundle = new Bundle();
    		if (type != 0) {
    			bundle.putInt("BUNDLE_INDEX_KEY", type);
    			bundle.putString("ID", id);
    		} else {
    			bundle.putInt("BUNDLE_INDEX_KEY", position);
    		}
    		// A position above 4, or an exception from newInstance (caught and printed), makes
    		// getItem return null.
    		switch (position) {
    		case 0:
    			fragment = BaseFragment.newInstance(bundle, ActivityFragment.class);
    			break;
    		case 1:
    	        fragment = BaseFragment.newInstance(bundle, ActivityFragment.class);
    			break;
    		case 2:
    	        fragment = BaseFragment.newInstance(bundle, ActivityFragment.class);
    			break;
    		case 3:
    	        fragment = BaseFragment.newInstance(bundle, ActivityFragment.class);
    			break;
    		case 4:
    	        fragment = BaseFragment.newInstance(null, EventLogsFragment.class);
    			break;
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    		
        return fragment;
    }

	@Override
	public int getCount() {
		// Tab count equals the title array length, so the array must be non-null before the pager
		// asks for it.
		return slidingTitles.length;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return slidingTitles[position];
	}

}
