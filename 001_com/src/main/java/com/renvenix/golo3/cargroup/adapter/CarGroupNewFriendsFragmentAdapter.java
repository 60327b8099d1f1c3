/*
 * Supplies the pages of a tabbed pager. The number of pages and each tab title come from the
 * titles array passed in. getItem builds a CarGroupNewFriendFragment for page 0 and a
 * CarGroupAddNoticeFragment for page 1.
 */
package com.renvenix.golo3.cargroup.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvenix.golo3.cargroup.fragment.CarGroupAddNoticeFragment;
import com.renvenix.golo3.cargroup.fragment.CarGroupNewFriendFragment;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;

public class CarGroupNewFriendsFragmentAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.MessageTagProvider {

    private String[] slidingTitles = null;

    public CarGroupNewFriendsFragmentAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        slidingTitles = titles;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes straight into the titles array, and the same array's length is the page count
        // that getCount returns.
        return slidingTitles[position];
    }
    
    @Override
    public Fragment getItem(int position) {
        // This stays null for any position other than 0 or 1, or when newInstance throws. In that
        // case the exception is only printed and null is returned to the pager.
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                try {
                    fragment =  BaseFragment.newInstance(null, CarGroupNewFriendFragment.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    fragment = BaseFragment.newInstance(null, CarGroupAddNoticeFragment.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return fragment;
    }
    
    @Override
    public int getCount() {
        return slidingTitles.length;
    }
}
