/*
 * Binds the sublist of one ReportCountFaultCode to rows of fault_code_sys_child_item, one row per
 * entry, each showing its sub-system, its code with the description on a second line, and its item
 * value. The type string decides where the item value goes: into the number field of the
 * right-hand block when it is "1", or into the time field otherwise. Callers swap both data and
 * type through update, which asks the list to redraw.
 */
package com.renvenix.golo3.car.vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.interfaces.car.statistication.model.ReportCountFaultCode;
import com.renvenix.oversea.golo3.R;

public class VehicleFaultCodeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private String type;
	private ReportCountFaultCode data;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param data
	 * @param type
	 */
	public VehicleFaultCodeAdapter(Context context, ReportCountFaultCode data,
			String type) {
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		this.type = type;
	}

	/**
	 * 刷新UI
	 * 
	 * @param data
	 * @param type
	 */
	public void update(ReportCountFaultCode data, String type) {
		this.data = data;
		this.type = type;
		this.notifyDataSetChanged();
	}

	/**
	 * Zero when data is null or its sublist is null or empty, so the list shows no rows; otherwise
	 * the sublist size. getItem and getView are only asked for positions below this count.
	 */
	public int getCount() {
		return (data != null && data.getSublist() != null && !data.getSublist()
				.isEmpty()) ? data.getSublist().size() : 0;
	}

	public Object getItem(int position) {
		return data.getSublist().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
		// run only once for each inflated row.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.fault_code_sys_child_item, null);
			viewHolder.sys_sub_name = (TextView) view
					.findViewById(R.id.sys_sub_name);
			viewHolder.item_child_name = (TextView) view
					.findViewById(R.id.item_child_name);
			viewHolder.item_child_munber = (TextView) view
					.findViewById(R.id.item_child_munber);
			viewHolder.item_child_time = (TextView) view
					.findViewById(R.id.item_child_time);
			viewHolder.lay_right = (LinearLayout) view
					.findViewById(R.id.lay_right);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.sys_sub_name.setText(data.getSublist().get(position)
				.getSub_sys());
		viewHolder.item_child_name.setText(data.getSublist().get(position)
				.getFcode()
				+ "\n" + data.getSublist().get(position).getDesc());
		// Both branches set visibility on every bind because recycled rows keep what the last
		// binding left; for example, a row first bound with type "1" would otherwise keep its time
		// field hidden.
		if ("1".equals(type)) {
			viewHolder.item_child_time.setVisibility(View.GONE);
			viewHolder.lay_right.setVisibility(View.VISIBLE);
			viewHolder.item_child_munber.setText(data.getSublist()
					.get(position).getItem());
		} else {
			viewHolder.item_child_time.setVisibility(View.VISIBLE);
			viewHolder.lay_right.setVisibility(View.GONE);
			viewHolder.item_child_time.setText(data.getSublist().get(position)
					.getItem());
		}
		return view;
	}

	class ViewHolder {
		TextView sys_sub_name;
		TextView item_child_name;
		TextView item_child_munber;
		TextView item_child_time;
		LinearLayout lay_right;
	}

}
