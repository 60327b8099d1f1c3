/*
 * Builds a swipeable pager with one report fragment per title string, and gives the sliding tab
 * strip a custom tab view for each page. Each title is both the page's tab label and a string
 * argument passed to its fragment, together with the page index. Pixel sizes are read from
 * resources once in the constructor and reused for every tab built later.
 */
package com.renvenix.golo3.adapter;

import android.content.Context;
import android.content.res.Resources;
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
import com.renvenix.golo3.map.R;
import com.renvenix.golo3.map.fragment.RemindReportFragment;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;

public class CarGroupRemindStatisticsFragmentAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.IcoTextTab{
    /**
     * Page titles; their length sets the page count, and a null array yields zero pages.
     */
    private String[] TITLES;
    private Context context;
    private Resources resources;
    /**
     * Pixel sizes from dimension resources: dp_10 is the tab's left and right margin, dp_5 its
     * compound drawable padding.
     */
    private int dp_10;
    private int dp_5;
    public CarGroupRemindStatisticsFragmentAdapter(FragmentManager fm, Context context, String[] TITLES) {
        super(fm);
        this.TITLES = TITLES;
        this.context = context;
        resources = context.getResources();
        // getDimension returns pixels as a float, so the int cast drops the fraction (27.5 becomes
        // 27).
        dp_10 = (int) resources.getDimension(R.dimen.dp_10);
        dp_5 = (int) resources.getDimension(R.dimen.dp_5);
    }

    @Override
    public View getView(int positon, ViewGroup parent) {
        // A negative position gets no tab, and any other position gets a newly built view on each
        // call.
        return positon > -1 ? createTab(positon) : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns an empty title when there are no titles; otherwise it indexes the array
        // directly, so the position must be in range.
        return TITLES != null && TITLES.length > 0 ? TITLES[position] : "";
    }

    @Override
    public Fragment getItem(int position) {
        // The page gets its index and its title under the two bundle keys. If newInstance throws
        // one of the caught reflection exceptions, the stack trace is printed and null is
        // returned.
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("BUNDLE_INDEX_KEY", position);
            bundle.putString("BUNDLE_CAR_GROUP_DATE", getPageTitle(position).toString());
            return ViewPagerFragment.newInstance(bundle, RemindReportFragment.class);
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getCount() {
        return TITLES != null ? TITLES.length : 0;
    }

    /**
     * Wraps a centered, single-line, 14sp TextView showing the page title in a centered horizontal
     * LinearLayout.
     */
    private View createTab(int titleIndex) {
        LinearLayout linear = new LinearLayout(context);
        linear.setGravity(Gravity.CENTER);
        linear.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(dp_10, 0, dp_10, 0);
        TextView txt = new TextView(context);
        txt.setGravity(Gravity.CENTER);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txt.setText(getPageTitle(titleIndex));
        txt.setSingleLine();
        txt.setCompoundDrawablePadding(dp_5);
        linear.addView(txt,params);
        return linear;
    }
}
