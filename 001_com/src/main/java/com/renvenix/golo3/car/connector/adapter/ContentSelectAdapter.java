/*
 * Binds a list of strings to rows of a ListView, one TextView per row, and reuses recycled row
 * views through a holder stored in each view's tag. The adapter keeps the caller's list rather
 * than a copy, so changes to that list show the next time the list view redraws.
 */
package com.renvenix.golo3.car.connector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.oversea.golo3.R;

import java.util.List;

public class ContentSelectAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<String> dormancyTimes;
	/**
	 * Holder of the row most recently bound in getView. getViewHolder returns it, so it refers to
	 * whichever row was drawn last, not to a chosen position.
	 */
	private ViewHolder viewHolder;

	public ContentSelectAdapter(Context context,
			List<String> dormancyTimes) {
		this.inflater = LayoutInflater.from(context);
		this.dormancyTimes = dormancyTimes;
	}

	public ViewHolder getViewHolder() {
		return viewHolder;
	}

	@Override
	public int getCount() {
		return dormancyTimes != null && !dormancyTimes.isEmpty() ? dormancyTimes
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dormancyTimes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.list_wifi_dormancy_time, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.txtDormancyTime = (TextView) convertView
					.findViewById(R.id.txtDormancyTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String dormancyTime = dormancyTimes.get(position);
		viewHolder.txtDormancyTime.setText(dormancyTime);

		return convertView;
	}

	private class ViewHolder {
		public TextView txtDormancyTime;
	}
}
