/*
 * Feeds an expandable list in which each group is one ReportCountFaultCode system and its children
 * are the entries of that system's sublist. Group rows show the name, the count from getNum, an
 * icon picked by matching the name against localized system-name strings, and an arrow that
 * follows the expanded state. Child rows show a sub-system heading only where the sub-system
 * changes from the previous child, so entries with the same sub-system share one heading when the
 * sublist keeps them next to each other. update replaces the whole list and asks the view to
 * redraw.
 */
package com.renvenix.golo3.car.vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.interfaces.car.statistication.model.ReportCountFaultCode;
import com.renvenix.oversea.golo3.R;

import java.util.List;

public class VehicleFaultCodeSysAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ReportCountFaultCode> dataSys;

	public VehicleFaultCodeSysAdapter(Context context,
			List<ReportCountFaultCode> dataSys) {
		this.context = context;
		this.dataSys = dataSys;
		this.inflater = LayoutInflater.from(context);
	}

	public void update(List<ReportCountFaultCode> dataSys) {
		this.dataSys = dataSys;
		this.notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		// Returns 0 for a null or empty list, so the other methods are only called with group
		// positions inside dataSys.
		return (dataSys != null && !dataSys.isEmpty()) ? dataSys
				.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose sublist is null or empty reports no children and shows only its header
		// row.
		return (dataSys.get(groupPosition).getSublist() != null && !dataSys.get(groupPosition).getSublist().isEmpty()) ? dataSys.get(groupPosition).getSublist().size()
				: 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dataSys.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return dataSys.get(groupPosition).getSublist().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.fault_code_sys_group, null);
			groupViewHolder.sys_image = (ImageView) convertView
					.findViewById(R.id.sys_image);
			groupViewHolder.sys_name = (TextView) convertView
					.findViewById(R.id.sys_name);
			groupViewHolder.code_munber = (TextView) convertView
					.findViewById(R.id.code_munber); 
			groupViewHolder.groupview = (ImageView) convertView
					.findViewById(R.id.img_right);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		// The name is compared with the text of the obd_system, saft_system and body_system
		// strings in the current locale; any other name, including null, falls through to the
		// power-system icon.
		if (context.getString(R.string.obd_system).equals(
				dataSys.get(groupPosition).getName())) {
			groupViewHolder.sys_image
					.setImageResource(R.drawable.vehicle_obd_system);
		} else if (context.getString(R.string.saft_system).equals(
				dataSys.get(groupPosition).getName())) {
			groupViewHolder.sys_image
					.setImageResource(R.drawable.vehicle_security_system);
		} else if (context.getString(R.string.body_system).equals(
				dataSys.get(groupPosition).getName())) {
			groupViewHolder.sys_image
					.setImageResource(R.drawable.vehicle_body_system);
		} else {
			groupViewHolder.sys_image
					.setImageResource(R.drawable.vehicle_power_system);
		}
		groupViewHolder.sys_name.setText(dataSys.get(groupPosition).getName());
		groupViewHolder.code_munber.setText(dataSys.get(groupPosition).getNum());
		// The close drawable is set first and replaced with open when the group is collapsed, so
		// expanded groups show close and collapsed ones show open. Setting it on every call also
		// resets recycled headers.
		groupViewHolder.groupview.setBackgroundResource(R.drawable.close);
		if (!isExpanded) {
			groupViewHolder.groupview.setBackgroundResource(R.drawable.open);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = inflater
					.inflate(R.layout.fault_code_sys_child_item, null);
			childViewHolder.lay_sys_sub_name = (LinearLayout) convertView
					.findViewById(R.id.lay_sys_sub_name);
			childViewHolder.sys_sub_name = (TextView) convertView
					.findViewById(R.id.sys_sub_name);
			childViewHolder.item_child_name = (TextView) convertView
					.findViewById(R.id.item_child_name);
			childViewHolder.item_child_munber = (TextView) convertView
					.findViewById(R.id.item_child_munber);
			childViewHolder.item_child_time = (TextView) convertView
					.findViewById(R.id.item_child_time);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		ReportCountFaultCode.ReportCountFaultCodeItem reportFaultCodeItem = dataSys.get(
				groupPosition).getSublist().get(childPosition);
		try {
			// The heading is hidden when this child has the same sub_sys as the child before it.
			// For example, sub-systems A, A, B give headings on children 0 and 2 only. Child 0
			// always gets a heading.
			if (childPosition != 0
					&& reportFaultCodeItem.getSub_sys().equals(
							dataSys.get(groupPosition).getSublist()
									.get(childPosition - 1).getSub_sys())) {
				childViewHolder.lay_sys_sub_name.setVisibility(View.GONE);
			} else {
				childViewHolder.lay_sys_sub_name.setVisibility(View.VISIBLE);
				childViewHolder.sys_sub_name.setText(reportFaultCodeItem
						.getSub_sys());
			}
		} catch (Exception e) {
			// If getSub_sys returns null on a child past the first, equals throws, and the heading
			// is hidden so the row still binds.
			e.printStackTrace();
			childViewHolder.lay_sys_sub_name.setVisibility(View.GONE);
		}
		childViewHolder.item_child_name.setText(reportFaultCodeItem.getFcode()
				+ "\n" + reportFaultCodeItem.getDesc());
		childViewHolder.item_child_munber.setText(reportFaultCodeItem.getItem());
		// In this adapter the item value always goes to the number field and the time field stays
		// hidden, unlike the type-based choice in VehicleFaultCodeAdapter.
		childViewHolder.item_child_time.setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class GroupViewHolder {
		ImageView sys_image;
		ImageView groupview;
		TextView sys_name;
		TextView code_munber;
	}

	class ChildViewHolder {
		TextView sys_sub_name;
		LinearLayout lay_sys_sub_name;
		TextView item_child_name;
		TextView item_child_munber;
		TextView item_child_time;
	}

}
