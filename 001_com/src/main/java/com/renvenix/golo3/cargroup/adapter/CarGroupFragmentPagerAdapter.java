/*
 * Supplies the pages and tab titles for a pager that uses a sliding tab strip. Titles come
 * straight from the array passed to the constructor, and that array's length sets the page count.
 * Each getItem call builds a new fragment through BaseFragment.newInstance for positions 0 to 2.
 * Only position 1 receives an arguments bundle.
 */
package com.renvenix.golo3.cargroup.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvenix.golo3.cargroup.fragment.CarGroupMineFragment;
import com.renvenix.golo3.cargroup.fragment.CarGroupSquareFragment;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.event.ActivityFragment;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;

/**
 * 车友圈fragment填充适配器
 * 
 */
public class CarGroupFragmentPagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.MessageTagProvider { 

    private String[] slidingTitles = null;

    public CarGroupFragmentPagerAdapter(FragmentManager fm,
                                        String[] slidingTitles) {
        super(fm);
        this.slidingTitles = slidingTitles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The array is indexed directly, so a position outside its bounds throws.
        return slidingTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position above 2, or when newInstance throws, and is returned that
        // way.
        BaseFragment baseFragment = null;
        try {
            Bundle extras = new Bundle();
            // The index 0 under this key is passed only to the position 1 fragment.
            extras.putInt("BUNDLE_INDEX_KEY", 0);

            switch (position) {
                case 0:
                    baseFragment = BaseFragment.newInstance(null,
                            CarGroupMineFragment.class);
                    break;

                case 1:
                    baseFragment = BaseFragment.newInstance(extras,
                            ActivityFragment.class);
                    break;

                case 2:
                    baseFragment = BaseFragment.newInstance(null,
                            CarGroupSquareFragment.class);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseFragment;
    }

    @Override
    public int getCount() {
        // Count follows the title array, while getItem builds fragments only for positions 0 to 2.
        return slidingTitles.length;
    }
}
