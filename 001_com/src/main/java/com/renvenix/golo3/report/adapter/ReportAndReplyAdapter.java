package com.renvenix.golo3.report.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.report.fragment.ReportReplyFragment;
import com.renvenix.golo3.report.fragment.ReportWebViewFragment;

/**
 * The two pages of a report's detail screen: the report's web page (0) and the replies to its
 * help request (1). Both get the screen's extras (the WebViewEntity) as arguments. A page that was
 * shown once is kept by the state adapter, so instantiateItem(null, 0) then returns it.
 */
public class ReportAndReplyAdapter extends FragmentStatePagerAdapter {

	private final String[] titles;
	private final Bundle bundle;

	public ReportAndReplyAdapter(FragmentManager fm, String[] titles, Bundle bundle) {
		super(fm);
		this.titles = titles;
		this.bundle = bundle;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public Fragment getItem(int position) {
		try {
			Bundle args = bundle == null ? null : new Bundle(bundle);
			if (position == 0) {
				return BaseFragment.newInstance(args, ReportWebViewFragment.class);
			}
			return BaseFragment.newInstance(args, ReportReplyFragment.class);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int getCount() {
		return titles == null ? 0 : titles.length;
	}
}
