/*
 * Base for the order-list pagers: it holds the fragment class that pages are built from and the
 * tab titles, and subclasses fill both in their constructors.
 */
package com.renvenix.golo3.o2o.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvenix.golo3.control.BaseFragment;

/**
 * 订单列表，ViewPagerAdapter基类
 */
public abstract class OrderListBaseAdapter extends FragmentStatePagerAdapter {
	/** 当前页码KEY **/
	public static final String FRAGMENT_PAGER_KEY = "pager_index";

	/** 当前ViewPager显示的Fragment **/
	protected Class<? extends BaseFragment> clsFragment = null;

	/** 标题数组 **/
	protected String[] pagerTitles = null;

	public OrderListBaseAdapter(FragmentManager fm) {
		super(fm);
	}
}
