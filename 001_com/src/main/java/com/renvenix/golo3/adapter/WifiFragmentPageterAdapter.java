package com.renvenix.golo3.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pages of a ViewPager made of a fixed list of fragments, in list order.
 */
public class WifiFragmentPageterAdapter extends GoloFragmentPagerAdapter {

    public WifiFragmentPageterAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
