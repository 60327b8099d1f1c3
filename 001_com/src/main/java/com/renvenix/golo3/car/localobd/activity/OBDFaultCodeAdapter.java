package com.renvenix.golo3.car.localobd.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.golo3.helper.service.FaultBean;

import java.util.ArrayList;

/**
 * 本地OBD读到的故障码：每行为故障码和状态，下面是故障描述。
 */
public class OBDFaultCodeAdapter extends BaseAdapter {
	private final ArrayList<FaultBean> faults;
	private final Context context;

	public OBDFaultCodeAdapter(ArrayList<FaultBean> faults, Context context) {
		this.faults = faults;
		this.context = context;
	}

	@Override
	public int getCount() {
		return faults == null ? 0 : faults.size();
	}

	@Override
	public Object getItem(int position) {
		return faults.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		FaultBean fault = faults.get(position);
		String status = fault.getFault_status() == null ? "" : " " + fault.getFault_status();
		((TextView) convertView.findViewById(android.R.id.text1)).setText(fault.getCode() + status);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(fault.getFault_description());
		return convertView;
	}
}
