/*
 * Supplies ViewPager pages, one per title, each built by ViewPagerFragment.newInstance from the
 * class given to the constructor. The page index reaches the fragment under "BUNDLE_INDEX_KEY",
 * except at position 4, which gets a CarGroupNearbyFragment without a bundle.
 */
package com.renvenix.golo3.map.activity.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.cargroup.fragment.CarGroupNearbyFragment;

public class NearbyListFragmentAdapter<T> extends FragmentStatePagerAdapter {

    private String[] TITLES = null;

    private Class<? extends ViewPagerFragment> classType = null;

    /**
     * Leaves TITLES null, so getCount returns 0 and no pages exist.
     */
    public NearbyListFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public NearbyListFragmentAdapter(FragmentManager fm,
                                     Class<? extends ViewPagerFragment> classType, String[] TITLES) {
        super(fm);
        this.classType = classType;
        this.TITLES = TITLES;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Assumes position is within TITLES; a null or empty array gives an empty title.
        return TITLES != null && TITLES.length > 0 ? TITLES[position] : "";
    }

    @Override
    public int getCount() {
        return TITLES != null ? TITLES.length : 0;
    }

    @Override
    public Fragment getItem(int position) {
		Fragment fragment = null;
        // Any creation failure is printed and null is returned to the pager.
        try {

            if (position == 4) {
                fragment = ViewPagerFragment.newInstance(null, CarGroupNearbyFragment.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("BUNDLE_INDEX_KEY", position);
                fragment = ViewPagerFragment.newInstance(bundle, this.classType);
            }

        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        return fragment;
    }
}
