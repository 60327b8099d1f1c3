/*
 * Renders maintenance intervals as an expandable list. Each MaintenanceCycleGroup is a header, and
 * each of its children shows a name plus an interval built from a month count and a mileage. Views
 * are recycled, but their widgets are looked up again on every bind and the text is rebuilt each
 * time from the model.
 */
package com.renvenix.golo3.car.vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.interfaces.car.maintenance.model.MaintenanceCycleChild;
import com.renvenix.golo3.interfaces.car.maintenance.model.MaintenanceCycleGroup;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class MaintenanceCycleAdapter extends BaseExpandableListAdapter {

	private List<MaintenanceCycleGroup> date; 
	/**
	 * Overwritten with the current group's children on each child bind; it holds no state between
	 * calls.
	 */
	private List<MaintenanceCycleChild> list;

	private Context mContext;

	private DecimalFormat format;
	private DecimalFormat formats;

	public MaintenanceCycleAdapter(Context mContext,List<MaintenanceCycleGroup> date) {
		this.date = date;
		this.mContext = mContext;

		// China-locale grouping with no decimals, so 15000 formats as "15,000".
		format = (DecimalFormat) NumberFormat.getInstance(Locale.CHINA);
		format.applyPattern(",###");

		// No fraction digits, so a month count of 6.0 prints as "6".
		formats = new DecimalFormat("##");

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return date.get(groupPosition).getChilditem().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.maintenance_cycle_child, null);
		}
		TextView mChildName = (TextView) convertView
				.findViewById(R.id.child_name);
		TextView mChildRight = (TextView) convertView
				.findViewById(R.id.child_right);
		list = date.get(groupPosition).getChilditem();
		mChildName.setText(list.get(childPosition).getmChildName());
		
		double time = 0;
		// A time of null, "", "null" or "0" counts as absent; mileage uses the same test but
		// without the "0" exclusion.
		if (list.get(childPosition).getmTime() != null
				&& !"".equals(list.get(childPosition).getmTime())
				&& !"null".equals(list.get(childPosition).getmTime())
				&& !"0".equals(list.get(childPosition).getmTime())) {

			time = Double.parseDouble(list.get(childPosition).getmTime());

			if (list.get(childPosition).getmMileage() != null
					&& !"".equals(list.get(childPosition).getmMileage())
					&& !"null".equals(list.get(childPosition).getmMileage())) {

				// With both values present, the text is the converted mileage and its unit, the
				// localized "or", then the months. For example, 15000 and 6 give "15,000", the
				// unit, "or", "6" and the month text; the mileage passes through
				// UnitUtils.mileVolumeConversion before formatting.
				mChildRight.setText(format.format(Double.valueOf(UnitUtils.mileVolumeConversion(list.get(childPosition)
						.getmMileage()))) + UnitUtils.getUnitStr(UnitManager.UnitEnum.mile)
						+ " " + mContext.getString(R.string.matain_or) + " " + formats.format(time) + mContext.getString(R.string.maintenance_month));// 月

			} else {
				mChildRight.setText(formats.format(time) + mContext.getString(R.string.maintenance_month));

			}

		} else {
			// Without a usable time, a present mileage is shown alone with its unit. With neither
			// value the text is cleared, so a recycled view drops the old interval.
			if (list.get(childPosition).getmMileage() != null
					&& !"".equals(list.get(childPosition).getmMileage())
					&& !"null".equals(list.get(childPosition).getmMileage())) {
				mChildRight.setText("");
				mChildRight.setText(format.format(Double.valueOf(UnitUtils.mileVolumeConversion(list
						.get(childPosition).getmMileage())))
						+ UnitUtils.getUnitStr(UnitManager.UnitEnum.mile));

			} else {
				mChildRight.setText("");

			}

		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null or empty child list reports zero children.
		return date.get(groupPosition).getChilditem() != null
				&& date.get(groupPosition).getChilditem().size() > 0 ? date
						.get(groupPosition).getChilditem().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return date.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return date != null && date.size() > 0 ? date.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.maintenance_cycle_group,null);
		}
		TextView mGroupName = (TextView) convertView.findViewById(R.id.group_name);
		ImageView mGroupImage = (ImageView) convertView.findViewById(R.id.image_arrow);
		mGroupName.setText(date.get(groupPosition).getmGroupName());
		// The close drawable is set first and replaced by open when the group is collapsed, so a
		// recycled header always ends up with the right one.
		mGroupImage.setBackgroundResource(R.drawable.close);

		if (!isExpanded) {
			mGroupImage.setBackgroundResource(R.drawable.open);

		}
		return convertView;

	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
