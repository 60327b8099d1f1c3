/*
 * Supplies the pages of a tabbed pager whose titles come from the given array. The page at
 * position 0 is a photo-sharing publish fragment that receives the group id through its arguments.
 */
package com.renvenix.golo3.message.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvenix.golo3.cargroup.fragment.CarGroupSharePhotoPublishFragment;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;

public class CarGroupSharePublishAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.MessageTagProvider {
    /**
     * Both the page count and the tab titles come from this array, so its length decides how many
     * positions getItem is asked for.
     */
    private String[] TITLES = null;
    private String group_id;

    public CarGroupSharePublishAdapter(FragmentManager fm, String[] TITLES, String group_id) {
        super(fm);
        this.TITLES = TITLES;
        this.group_id = group_id;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public Fragment getItem(int position) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("group_id",group_id);
            // Only position 0 builds a fragment. Any other position, or an exception while
            // building, falls through to return null.
            switch (position) {
                case 0:
                    return BaseFragment.newInstance(bundle, CarGroupSharePhotoPublishFragment.class);

                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public int getCount() {
        return TITLES != null ? TITLES.length : 0;
    }

}
