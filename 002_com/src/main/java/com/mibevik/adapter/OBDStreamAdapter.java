package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibevik.entity.SptExDataStreamIdItem;
import com.renvenix.minidiag.R;

import java.util.ArrayList;

/** Rows of the OBD data stream screen: name, value, unit. */
public class OBDStreamAdapter extends BaseAdapter {
	private ArrayList<SptExDataStreamIdItem> list;
	private final LayoutInflater inflater;

	public OBDStreamAdapter(ArrayList<SptExDataStreamIdItem> list, Context context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	public void refresh(ArrayList<SptExDataStreamIdItem> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.data_stream_item, parent, false);
		}
		SptExDataStreamIdItem item = list.get(position);
		((TextView) convertView.findViewById(R.id.textName)).setText(item.getStreamStr());
		((TextView) convertView.findViewById(R.id.textContent)).setText(item.getStreamState());
		((TextView) convertView.findViewById(R.id.unit)).setText(item.getStreamTextIdContent());
		return convertView;
	}
}
