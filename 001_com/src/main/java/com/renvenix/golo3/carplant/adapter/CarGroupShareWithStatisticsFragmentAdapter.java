/*
 * Supplies a ViewPager with one CarGroupShareWithStatisticsFragment page per entry in TITLES,
 * created through ViewPagerFragment.newInstance with a bundle holding the page index and its
 * title. As a PagerSlidingTabStrip.IcoTextTab it also builds each tab view: a centered,
 * single-line, 14sp title with a pull-down drawable on its right. Dimensions and the drawable are
 * read once in the constructor and shared by all tabs.
 */
package com.renvenix.golo3.carplant.adapter;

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
import com.renvenix.golo3.carplant.fragment.CarGroupShareWithStatisticsFragment;
import com.renvenix.golo3.map.R;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;

/***
 * 车组分享的 带按月统计的adapter
 * 
 */
public class CarGroupShareWithStatisticsFragmentAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.IcoTextTab {
    
    private String[] TITLES;
    private Context context;
    
    private Resources resources;
    
    private int dp_5;
    private int dp_10;
    private Drawable pull_down_drawable;
    
    
    public CarGroupShareWithStatisticsFragmentAdapter(FragmentManager fm,Context context,String[] TITLES) {
		super(fm);
		this.TITLES = TITLES;
		this.context = context;
		
		resources = context.getResources();
		// getDimension returns pixels for the current density, and the cast truncates any
		// fraction.
		dp_10 = (int) resources.getDimension(R.dimen.dp_10);
		dp_5 = (int) resources.getDimension(R.dimen.dp_5);
		
		pull_down_drawable = resources.getDrawable(com.renvenix.oversea.golo3.R.drawable.pull_down);
		
	}
    
    @Override
    public View getView(int positon, ViewGroup parent) {
        // A negative position gives no tab view; any other index goes straight to createTab.
        return  positon > -1 ? createTab(positon) : null;
    }

	@Override
	public CharSequence getPageTitle(int position) {
		// Returns "" only for a null or empty array; an index past the end still throws.
		return TITLES != null && TITLES.length > 0 ? TITLES[position] : "";
	}

	@Override
	public Fragment getItem(int position) {
		try {
			Bundle bundle = new Bundle();
			// The page title is passed as the "BUNDLE_CAR_GROUP_DATE" value, so each title doubles
			// as the date the fragment shows.
			bundle.putInt("BUNDLE_INDEX_KEY",position);
			bundle.putString("BUNDLE_CAR_GROUP_DATE", getPageTitle(position).toString());
			return ViewPagerFragment.newInstance(bundle,CarGroupShareWithStatisticsFragment.class);
		} catch (Fragment.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		// Reached only when fragment creation throws, and then the pager receives a null fragment.
		return null;
	}

	@Override
	public int getCount() {
		return TITLES != null ? TITLES.length : 0;
	}
	
	private View createTab(int titleIndex) {
	    LinearLayout linear = new LinearLayout(context);
	    linear.setGravity(Gravity.CENTER);
	    linear.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The horizontal margin spaces neighbouring tabs apart.
        params.setMargins(dp_10,0,dp_10, 0);
        
        TextView txt = new TextView(context);
        txt.setGravity(Gravity.CENTER);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txt.setText(getPageTitle(titleIndex));
        txt.setSingleLine();
        txt.setCompoundDrawablesWithIntrinsicBounds(null, null, pull_down_drawable, null);
        txt.setCompoundDrawablePadding(dp_5);
        
        linear.addView(txt, params);
        return linear;
	}
	
}
