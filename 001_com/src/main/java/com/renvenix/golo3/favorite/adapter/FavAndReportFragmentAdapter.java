/*
 * Supplies the pages of the favorites pager, one tab for each entry in slidingTitles. Only
 * positions 0 and 1 create a fragment. Page 0 opens FavAiFragment when the app ID equals the
 * seller app ID and FavFragment otherwise, and page 1 always opens FavAiFragment. If creating a
 * fragment fails, the exception is printed and null is returned.
 */
package com.renvenix.golo3.favorite.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.favorite.fragment.FavAiFragment;
import com.renvenix.golo3.favorite.fragment.FavFragment;

import java.io.Serializable;

@SuppressLint("InlinedApi")
public class FavAndReportFragmentAdapter extends FragmentStatePagerAdapter implements Serializable {

    private String[] slidingTitles = null;
    private Bundle bundle;

    public FavAndReportFragmentAdapter(Bundle bundle, FragmentManager fm, String[] slidingTitles) {
        super(fm);
        this.slidingTitles = slidingTitles;
        this.bundle = bundle;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by position, so the same array sets both the tab labels and getCount.
        return slidingTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment newFragment = null;
        try {
            switch (position) {
                case 0:
                    if (ApplicationConfig.APP_ID.equals(ApplicationConfig.SELLER_APP_ID)) {//商家版打开的是ai
                        newFragment = BaseFragment.newInstance(null, FavAiFragment.class);
                    }else {
                        newFragment = BaseFragment.newInstance(null, FavFragment.class);
                    }
                    break;
                case 1:
                    newFragment = BaseFragment.newInstance(null, FavAiFragment.class);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newFragment;
    }

    @Override
    public int getCount() {
        return slidingTitles.length;
    }

}
