/*
 * Feeds a list or grid with one text row per string in the given array. Each row inflates a shared
 * item layout and keeps its TextView in a ViewHolder tag, so recycled rows skip the lookup. The
 * last two entries get a dark grey background, white text and mirrored alignment, and the two view
 * types keep those styled rows out of the pool used by ordinary rows.
 */
package com.renvenix.golo3.car.vehicle.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.oversea.golo3.R;

public class AreaAdapter extends BaseAdapter{
	
	/**
	 * Row labels; a null or empty array yields a count of zero.
	 */
	private String[] area;
	private Context mcontext;
	public AreaAdapter(Context context, String[] area){
		this.area = area;
		mcontext = context;
	}
	
	@Override
	public int getCount() {
		return area != null && area.length > 0 ? area.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the string, so callers that need the label must
		// index the array they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The last two entries are styled differently, so their rows are only recycled among themselves.
		return position >= area.length - 2 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.select_plate_prefix_item, null);
			holder.textName = (TextView) convertView
					.findViewById(R.id.area_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textName.setText(area[position]);
		
		// Styling is applied on every bind, not only on inflation, because a type-1 row built for
		// one of the last two positions can be recycled for the other. With five entries, position
		// 4 gets left gravity and no left margin, and position 3 below is its mirror with right
		// gravity and no right margin.
		if (position == area.length - 1) {
			holder.textName.setBackgroundResource(R.color.darkgrey);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.gravity=Gravity.LEFT;
			params.setMargins(0, WindowUtils.dip2px(3), WindowUtils.dip2px(3), WindowUtils.dip2px(3));
			holder.textName.setLayoutParams(params);
			holder.textName.setPadding(0, WindowUtils.dip2px(3), WindowUtils.dip2px(7), WindowUtils.dip2px(3));
			holder.textName.setGravity(Gravity.LEFT);
			ColorStateList csl = mcontext.getResources().getColorStateList(
					R.color.white);
			holder.textName.setTextColor(csl);
		}
		if (position == area.length - 2) {
			holder.textName.setBackgroundResource(R.color.darkgrey);//darkgrey
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.gravity=Gravity.RIGHT;
			params.setMargins(WindowUtils.dip2px(3),WindowUtils.dip2px(3), 0, WindowUtils.dip2px(3));
			holder.textName.setLayoutParams(params);
			holder.textName.setPadding(WindowUtils.dip2px(7), WindowUtils.dip2px(3), 0, WindowUtils.dip2px(3));
			holder.textName.setGravity(Gravity.RIGHT);
			ColorStateList csl = mcontext.getResources().getColorStateList(
					R.color.white);
			holder.textName.setTextColor(csl);
		}
		return convertView;
	}

	class ViewHolder {
		TextView textName;
	}

}
