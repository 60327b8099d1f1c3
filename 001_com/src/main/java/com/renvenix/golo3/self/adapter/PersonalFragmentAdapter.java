/*
 * Supplies the pages and tab titles of a tabbed profile pager, where tabs gives both the titles
 * and the page count. getItem builds a Bundle holding the page index and, when a user is given,
 * the UserInfo and its user_id as target_id. It then creates a fragment class chosen by position,
 * and for the first page also by typeid "0" to "3". As a FragmentStatePagerAdapter, it has getItem
 * called again whenever a page's fragment must be recreated.
 */
package com.renvenix.golo3.self.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvenix.golo3.cargroup.fragment.CarGroupInfoFragment;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.self.fragment.friend.FriendBaseFragment;
import com.renvenix.golo3.self.fragment.personal.PersonalBaseFragment;
import com.renvenix.golo3.self.fragment.personal.PersonalBusinessFragment;
import com.renvenix.golo3.self.fragment.personal.PersonalCardFragment;
import com.renvenix.golo3.self.fragment.technician.TechnicianBaseFragment;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;

/**
 * 功 能： tab下和viewpager 的 adpater
 */
public class PersonalFragmentAdapter extends FragmentStatePagerAdapter implements
		PagerSlidingTabStrip.MessageTagProvider {

	private String[] tabs;
	private UserInfo userInfo;
	/**
	 * Profile kind that picks the first page's fragment. It must not be null when page 0 is built,
	 * since getItem calls type.equals on it.
	 */
	private String type;

	public PersonalFragmentAdapter(FragmentManager fm, String[] tabs, UserInfo user, String typeid) {
		super(fm);
		this.tabs = tabs;
		userInfo = user;
		type = typeid;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabs[position];
	}

	@Override
	public Fragment getItem(int position) {
		// A fresh Bundle is built on each call. When userInfo is null, the fragment receives only
		// the index.
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_INDEX_KEY", position);
		if (userInfo != null) {
			bundle.putSerializable("userInfo", userInfo);
			bundle.putString("target_id", userInfo.getUser_id());
		}
		switch (position) {
		case 0:
			try {
				// A typeid outside "0" to "3" matches no branch and, with no return or break,
				// falls through to case 1.
				if (type.equals("0")) {
					return BaseFragment.newInstance(bundle, PersonalBaseFragment.class);	
				}
				else if (type.equals("1")) {
					return BaseFragment.newInstance(bundle, FriendBaseFragment.class);
				}
				else if (type.equals("2")) {
					return BaseFragment.newInstance(bundle, CarGroupInfoFragment.class);
				}
				else if (type.equals("3")) {
					return BaseFragment.newInstance(bundle, TechnicianBaseFragment.class);
				}
			} catch (Fragment.InstantiationException e) {
				e.printStackTrace();
				return null;
			} catch (InstantiationException e) {
				e.printStackTrace();
				return null;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return null;
			}
			// 其他类型显示名片页
		case 1:
			try {
				return BaseFragment.newInstance(bundle, PersonalCardFragment.class);
			} catch (Fragment.InstantiationException e) {
				e.printStackTrace();
				return null;
			} catch (InstantiationException e) {
				e.printStackTrace();
				return null;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return null;
			}
		case 2:
			try {
				return BaseFragment.newInstance(bundle, PersonalBusinessFragment.class);
			} catch (Fragment.InstantiationException e) {
				e.printStackTrace();
				return null;
			} catch (InstantiationException e) {
				e.printStackTrace();
				return null;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return null;
			}
		}
		// Positions 3 and beyond have no fragment and get null, so more than three tabs would
		// produce empty pages.
		return null;
	}
	@Override
	public int getCount() {
		// A null tabs array gives an empty pager.
		return tabs == null ? 0 : tabs.length;
	}
}
