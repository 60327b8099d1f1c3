/*
 * Supplies a fixed set of pages for a ViewPager, with titles taken from the array given to the
 * constructor. Positions 0, 1 and 2 create the download, hot-city and all-city fragments through
 * BaseFragment.newInstance.
 */
package com.renvenix.golo3.map.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.map.fragment.AllCityFragment;
import com.renvenix.golo3.map.fragment.DownloadFragment;
import com.renvenix.golo3.map.fragment.HotCityFragment;

/**
 *<p>
 *类介绍：离线地图页面Viewpage适配器
 *</p>
 */
public class OfflineMapFragmentAdapter  extends FragmentStatePagerAdapter {
	String[] TITLES = null;
    public OfflineMapFragmentAdapter(FragmentManager fm, String[] TITLES) {
        super(fm);
        this.TITLES = TITLES;
       
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The array is indexed directly, so it must have an entry for every position up to
        // getCount.
        return TITLES[position];
    }
   
    @Override
    public int getCount() {
        // A null array gives zero pages, so the pager never asks for titles or items.
        return (null != TITLES) ? TITLES.length : 0;
    }
 
    @Override
    public Fragment getItem(int position) {
    	BaseFragment model = null;
        switch (position) {
        case 0://下载
        	try {
            	return BaseFragment.newInstance(null, DownloadFragment.class);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
            	break;
        case 1://热门城市
        	try {
            	return BaseFragment.newInstance(null, HotCityFragment.class);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
            break;
        case 2://全部城市
        	try {
            	return BaseFragment.newInstance(null, AllCityFragment.class);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
            break;
        }
        // Reached for any position above 2 or when creating a fragment throws, and it returns null
        // in both cases.
        return model;
    }
   

}
