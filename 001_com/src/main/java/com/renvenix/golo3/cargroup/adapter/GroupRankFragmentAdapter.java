/*
 * Pages group rankings: each title becomes one GroupRankFragment page, and the page gets its index
 * and its title text as a date string. It also gives PagerSlidingTabStrip a custom tab view per
 * page, showing the title with a pull-down icon. The titles array sets the page count, and
 * getPageTitle, getItem and the tabs all read from it.
 */
package com.renvenix.golo3.cargroup.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.cargroup.fragment.GroupRankFragment;
import com.renvenix.golo3.map.R;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;

/**
 * glos排行滑动fragment的Adapter
 */
public class GroupRankFragmentAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.IcoTextTab {

	/**
	 * Fragment的标题
	 **/
	private String[] TITLES;

	/** tab上下文 **/
	private Context context;

	private Resources resources;

	private int dp_10;

	private int dp_5;

	private Drawable pull_down_drawable;

	public GroupRankFragmentAdapter(FragmentManager fm, Context context, String[] TITLES) {
		super(fm);
		this.TITLES = TITLES;
		this.context = context;
		resources = context.getResources();
		// getDimension returns pixels, and the int cast drops any fraction before these values are
		// used as margin and padding.
		dp_10 = (int) resources.getDimension(R.dimen.dp_10);
		dp_5 = (int) resources.getDimension(R.dimen.dp_5);

		pull_down_drawable = resources.getDrawable(com.renvenix.oversea.golo3.R.drawable.pull_down);
	}

	@Override
	public View getView(int positon, ViewGroup parent) {
		// A negative position gives no tab view.
		return positon > -1 ? createTab(positon) : null;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A null or empty array gives an empty title; otherwise position must be inside the array,
		// or it throws.
		return (TITLES != null && TITLES.length > 0) ? TITLES[position] : "";
	}

	@Override
	public Fragment getItem(int position) {
		try {
			Bundle bundle = new Bundle();
			// The fragment gets its page index and the page title under the date key, so the
			// titles must be text the fragment can use as a date.
			bundle.putInt("BUNDLE_INDEX_KEY", position);
			bundle.putString("BUNDLE_CAR_GROUP_DATE", getPageTitle(position).toString());
			return ViewPagerFragment.newInstance(bundle, GroupRankFragment.class);
		} catch (Fragment.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		}
		// Reached only when one of the caught exceptions was printed; the pager then gets no
		// fragment for this page.
		return null;
	}

	@Override
	public int getCount() {
		return TITLES != null ? TITLES.length : 0;
	}

	// 创建Tab
	private View createTab(int titleIndex) {
		LinearLayout linear = new LinearLayout(context);
		linear.setGravity(Gravity.CENTER);
		linear.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(dp_10, 0, dp_10, 0);

		// 创建文字
		TextView txt = new TextView(context);
		txt.setGravity(Gravity.CENTER);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		txt.setText(getPageTitle(titleIndex));
		txt.setSingleLine();
		// 图标
		txt.setCompoundDrawablesWithIntrinsicBounds(null, null, pull_down_drawable, null);
		txt.setCompoundDrawablePadding(dp_5);
		linear.addView(txt, params);

		return linear;
	}

}
