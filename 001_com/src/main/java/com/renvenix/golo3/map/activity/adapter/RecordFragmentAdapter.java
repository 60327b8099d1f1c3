/*
 * Pager adapter that serves a fixed fragment list, with page titles from a parallel array. It also
 * supplies tab views for PagerSlidingTabStrip. The title array needs at least as many entries as
 * the fragment list has items, since getPageTitle indexes it by the same position.
 */
package com.renvenix.golo3.map.activity.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.widget.PagerSlidingTabStrip;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

public class RecordFragmentAdapter<T extends Fragment> extends FragmentPagerAdapter implements PagerSlidingTabStrip.IcoTextTab{  

	private ArrayList<T> fragment;
	private String[] title;
	private Context context;
	
	public RecordFragmentAdapter(FragmentManager fm,Context context,String [] title,ArrayList<T> fragment) {  
		super(fm);  
		this. title = title;
		this.context = context;
		this.fragment = fragment;
	}  
	
	@Override
	public CharSequence getPageTitle(int position) { //显示标签的内容  
		return title[position];  
	}  
	
	@Override  
	public T getItem(int index) {  

		return fragment.get(index);  
	}  

	@Override  
	public int getCount() {  
		return fragment.size();
	}

	/**
	 * The position is ignored, so every tab gets an identical new view.
	 */
	@Override
	public View getView(int positon, ViewGroup parent) {
			return createTab();
	}
	
	/**
	 * The tab is a centred row holding an empty 14sp label and a pull_down arrow; no title text is
	 * placed in it here.
	 */
	private View createTab() {
		   LinearLayout.LayoutParams paraParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout linear = new LinearLayout(context);
			linear.setLayoutParams(paraParams);
			linear.setGravity(Gravity.CENTER);
			linear.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView txt = new TextView(context);
			txt.setGravity(Gravity.CENTER);
			txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			txt.setText("");
			linear.addView(txt, params);

			// This gravity is set after the label was added, so it affects only the arrow's layout
			// params.
			params.gravity = Gravity.CENTER_VERTICAL;
			ImageView imagView = new ImageView(context);
			imagView.setImageResource(R.drawable.pull_down);
			// Padding values are raw pixels, not dp.
			imagView.setPadding(20, 5, 5, 0);
			linear.addView(imagView, params);

			return linear;
	}  
}
