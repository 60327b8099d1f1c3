package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.golo3.helper.service.FaultModel;
import com.renvenix.minidiag.R;

import java.util.ArrayList;

/** Rows of the OBD fault code screen: code, description, system. */
public class OBDFaultCodeAdapter extends BaseAdapter {
	private final ArrayList<FaultModel> list;
	private final LayoutInflater inflater;

	public OBDFaultCodeAdapter(ArrayList<FaultModel> list, Context context) {
		this.list = list == null ? new ArrayList<FaultModel>() : list;
		this.inflater = LayoutInflater.from(context);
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
			convertView = inflater.inflate(R.layout.fault_code_item, parent, false);
		}
		FaultModel fault = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(fault.getCode());
		((TextView) convertView.findViewById(R.id.textContent)).setText(fault.getDetail());
		((TextView) convertView.findViewById(R.id.text)).setText(fault.getSys());
		return convertView;
	}
}
