package com.renvenix.golo3.car.vehicle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The fuel grades that the refuel record screen offers in its drop-down list, one text row each.
 */
public class AddOilAdapter extends BaseAdapter {

	private final Context context;
	private final String[] plants;

	public AddOilAdapter(Context context, String[] plants) {
		this.context = context;
		this.plants = plants;
	}

	@Override
	public int getCount() {
		return plants.length;
	}

	@Override
	public Object getItem(int position) {
		return plants[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		text.setText(plants[position]);
		return text;
	}
}
