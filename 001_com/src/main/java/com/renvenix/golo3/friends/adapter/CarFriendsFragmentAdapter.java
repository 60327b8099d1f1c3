package com.renvenix.golo3.friends.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvenix.golo3.cargroup.fragment.CarGroupNewFriendFragment;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.friends.activity.FriendsRankFragment;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;

/**
 * The tabs of the car friends screen (FriendsActivity): the user's own page (0) lists the new
 * friends (CarGroupNewFriendFragment); the other tabs are rankings of the friends' driving
 * (FriendsRankFragment), the ranked value being the one chosen in the title; the tab's index goes
 * along as BUNDLE_INDEX_KEY.
 */
public class CarFriendsFragmentAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.MessageTagProvider {

    private final String[] titles;

    public CarFriendsFragmentAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_INDEX_KEY", position);
        try {
            if (position == 0) {
                return BaseFragment.newInstance(bundle, CarGroupNewFriendFragment.class);
            }
            return BaseFragment.newInstance(bundle, FriendsRankFragment.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.length;
    }
}
