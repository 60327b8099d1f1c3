/*
 * Pages a ViewPager between RedEnvelopesFragment at position 0 and CashRechargeFragment at
 * position 1. Both pages are built through BaseFragment.newInstance with the Bundle given to the
 * constructor. The tab array sets the page count and the titles, and the page built most recently
 * is kept in a public field.
 */
package com.renvenix.golo3.setting.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.setting.fragment.CashRechargeFragment;
import com.renvenix.golo3.setting.fragment.RedEnvelopesFragment;

/**
 * 红包/现金充值
 */
public class RedandCashFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * Titles indexed by position. Its length is the page count, but only positions 0 and 1 yield a
     * fragment.
     */
    private String[] tabs;

    /**
     * The same Bundle reference goes to newInstance for both pages.
     */
    private Bundle bundle;

    public RedandCashFragmentAdapter(FragmentManager fm, String[] tabs, Bundle bundle) {
        super(fm);
        this.tabs = tabs;
        this.bundle = bundle;
    }

    public BaseFragment getBaseFragment() {
        return baseFragment;
    }

    /**
     * Set on each successful getItem, so it points at the page built last. The pager also builds
     * neighbouring pages, so this need not be the visible one.
     */
    public BaseFragment baseFragment;

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position];
    }

    @Override
    public Fragment getItem(int position) {
        // If newInstance throws, the exception is printed and break leads to the final return
        // null. Any position other than 0 or 1 returns null at once.
        switch (position) {
            case 0:
                try {
                    baseFragment = BaseFragment.newInstance(bundle, RedEnvelopesFragment.class);
                    return baseFragment;
                } catch (Fragment.InstantiationException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    baseFragment = BaseFragment.newInstance(bundle, CashRechargeFragment.class);
                    return baseFragment;
                } catch (Fragment.InstantiationException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            default:
                return null;
        }
        return null;
    }

    @Override
    public int getCount() {
        // A null tab array gives zero pages instead of throwing.
        return (tabs == null ? 0 : tabs.length);
    }
}
