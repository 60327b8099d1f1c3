/*
 * Builds one pager fragment per Category, using category names as tab titles and choosing the
 * fragment by businessType. For types 1 and 3, the first page is an ActivityFragment and the rest
 * are BusiGoodsFragment pages; type 100 uses BusiGoodsFragment for every page. Each goods page
 * receives its category key, parsed as an int, and its position in a Bundle.
 */
package com.renvenix.golo3.o2o.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.event.ActivityFragment;
import com.renvenix.golo3.interfaces.o2o.model.Category;
import com.renvenix.golo3.o2o.fragment.BusiGoodsFragment;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 功能：商品viewpager适配器
 * 
 */
public class BusiGoodsViewPagerAdapter extends FragmentStatePagerAdapter
		implements PagerSlidingTabStrip.MessageTagProvider {
	/**
	 * getCount and getPageTitle read this list on every call, and its order fixes page order.
	 */
	public ArrayList<Category> category;
	private int businessType;

	public BusiGoodsViewPagerAdapter(FragmentManager fm, int businessType,
			ArrayList<Category> category) {
		super(fm);
		this.category = category;
		this.businessType = businessType;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Empty title for a null or empty list.
		return (category != null && category.size() > 0) ? category
				.get(position).getName() : "";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentStatePagerAdapter#getItem(int)
	 */
	@Override
	public Fragment getItem(int position) {
		try {
			Bundle bundle = new Bundle();
			switch (businessType) {
			case 1:
				// The 8 survives only for the position 0 page; every later page overwrites
				// BUNDLE_INDEX_KEY with its position.
				bundle.putInt("BUNDLE_INDEX_KEY", 8);
				if (position == 0) {
					return ViewPagerFragment.newInstance(bundle,
							ActivityFragment.class);
				} else {
					// getStrKey must hold a decimal integer; otherwise Integer.parseInt throws
					// NumberFormatException, which the catch clauses below do not handle.
					bundle.putInt("category_type", Integer.parseInt(category
							.get(position).getStrKey()));
					bundle.putInt("BUNDLE_INDEX_KEY", position);
					return ViewPagerFragment.newInstance(bundle,
							BusiGoodsFragment.class);
				}
			case 3:
				bundle.putInt("BUNDLE_INDEX_KEY", 0);
				// Only type 3 pages carry seller_app, set to 1.
				bundle.putInt("seller_app", 1);
				if (position == 0) {
					return ViewPagerFragment.newInstance(bundle,
							ActivityFragment.class);
				} else {
					bundle.putInt("category_type", Integer.parseInt(category
							.get(position).getStrKey()));
					bundle.putInt("BUNDLE_INDEX_KEY", position);
					return ViewPagerFragment.newInstance(bundle,
							BusiGoodsFragment.class);
				}
			case 100:
				// The 7 is always overwritten with position two lines down, so it never reaches
				// the fragment.
				bundle.putInt("BUNDLE_INDEX_KEY", 7);
				bundle.putInt("category_type", Integer.parseInt(category
						.get(position).getStrKey()));
				bundle.putInt("BUNDLE_INDEX_KEY", position);
				return ViewPagerFragment.newInstance(bundle,
						BusiGoodsFragment.class);
			default:
				break;
			}
		} catch (Fragment.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		// Reached for any businessType other than 1, 3 and 100, or after one of the caught
		// creation exceptions.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return category != null ? category.size() : 0;
	}
}
