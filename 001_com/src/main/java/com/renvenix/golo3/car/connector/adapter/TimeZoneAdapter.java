/*
 * Lists time zones as rows that show an area name and a zone code, and reuses recycled row views
 * through a holder kept in each view's tag. setList replaces the adapter's own entries with the
 * given ones and triggers a redraw.
 */
package com.renvenix.golo3.car.connector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.golo3.interfaces.car.connector.model.TimeZoneInfo;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneAdapter extends BaseAdapter {
	/**
	 * The adapter owns this list and setList copies entries into it, so later changes to the
	 * caller's list are not shown until setList is called again.
	 */
	private List<TimeZoneInfo> list = new ArrayList<TimeZoneInfo>();
	private LayoutInflater inflater;
	/**
	 * Holder of the last row bound. It is shared across getView calls and reassigned on each one.
	 */
	private ViewHolder viewHolder;
	private Context context;

	public TimeZoneAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<TimeZoneInfo> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : (TimeZoneInfo)list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TimeZoneInfo timeZoneInfo = list.get(position);
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_time_zone_item, null);
			viewHolder.timeZoneName = (TextView) convertView.findViewById(R.id.tx_time_zone_name);
			viewHolder.timeZoneCode = (TextView) convertView.findViewById(R.id.tx_time_zone_code);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.timeZoneName.setText(timeZoneInfo.getArea());
		viewHolder.timeZoneCode.setText(timeZoneInfo.getTime_zone());
		return convertView;
	}
	
	class ViewHolder {
		TextView timeZoneName;
		TextView timeZoneCode;
	}
}
