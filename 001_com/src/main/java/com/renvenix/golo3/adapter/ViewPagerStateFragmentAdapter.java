/*
 * Supplies a pager that creates one fragment per title, of a ViewPagerFragment subclass the caller
 * chooses. The title array sets both the page count and the tab labels. A nonzero type makes every
 * page receive that type and an id instead of its own position.
 */
package com.renvenix.golo3.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;

public class ViewPagerStateFragmentAdapter<T> extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.MessageTagProvider {
    private Class<? extends ViewPagerFragment> classType;
    private String id;
    /**
     * Null gives zero pages and empty titles.
     */
    private String[] TITLES = null;
    /**
     * Zero means each page is keyed by its position; the three-argument constructor leaves it at
     * zero.
     */
    private int type = 0;
    
    public ViewPagerStateFragmentAdapter(FragmentManager fm, Class<? extends ViewPagerFragment> classType, String[] TITLES) {
        super(fm);
        this.classType = classType;
        this.TITLES = TITLES;
    }

    public ViewPagerStateFragmentAdapter(FragmentManager fm, Class<? extends ViewPagerFragment> classType, String[] TITLES, int type, String id){
        super(fm);
        this.classType = classType;
        this.TITLES = TITLES;
        this.type = type;
        this.id = id;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES != null && TITLES.length > 0 ? TITLES[position] : "";
    }

    @Override
    public int getCount() {
        return TITLES != null ? TITLES.length : 0;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            Bundle bundle = new Bundle();

            // Example: with type 3 and id "a", every page gets index 3 and ID "a"; with type 0,
            // page 2 gets index 2 and no ID.
            if (type != 0) {
                bundle.putInt("BUNDLE_INDEX_KEY", type);
                bundle.putString("ID", id);
            }else{
                bundle.putInt("BUNDLE_INDEX_KEY", position);
            }

            return ViewPagerFragment.newInstance(bundle, classType);
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        // Reached only when newInstance threw one of the caught exceptions, after its stack trace
        // is printed.
        return null;
    }
}
