/*
 * Shows labels as grid text items that the user toggles on and off, with clicks allowed to select
 * at most three. The selection starts as a copy of the labels the GroupLogic singleton reports as
 * selected. Each click adds or removes the label in selectIndexs and then redraws, so getView
 * paints selected labels with the pressed background and green text and the rest in gray.
 * getSelectGroupLabel hands back that same list for the caller to read.
 */
package com.renvenix.golo3.cargroup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.im.group.GroupLogic;
import com.renvenix.golo3.business.im.group.GroupLogic.GroupLabel;
import com.renvenix.golo3.map.R;
import com.renvenix.golo3.tools.Singlton;

import java.util.ArrayList;
import java.util.List;

/** 
 * 车友圈详情创建时候选择标签的Adapter
 */
public class CarGroupLabelGridAdapter extends BaseAdapter {
	public static final int SEARCH = 1;
	private Context context;
	private List<GroupLabel> groupLabels;
	/**
	 * Matched with contains and remove, so GroupLabel equality decides membership. The click cap
	 * does not limit the labels copied in at construction.
	 */
	private List<GroupLabel> selectIndexs;
	private int green_color, gray_color;

	public CarGroupLabelGridAdapter(Context context,
			List<GroupLabel> groupLabels) {
		super();
		this.context = context;
		this.groupLabels = groupLabels;
		green_color = context.getResources().getColor(R.color.green_text_color);
		gray_color = context.getResources().getColor(R.color.gray_text_color);
		selectIndexs = new ArrayList<GroupLabel>();
		// The labels are copied into this adapter's own list, so clicks change that list rather
		// than the singleton's.
		List<GroupLabel> groupLabelsTemp = Singlton.getInstance(GroupLogic.class).getSelectGroupLabels();
		if(groupLabelsTemp != null && !groupLabelsTemp.isEmpty())
			selectIndexs.addAll(groupLabelsTemp);
	}
	public List<GroupLabel> getSelectGroupLabel(){
		// Returns the live list rather than a copy, so later clicks show up in what the caller
		// holds.
		return selectIndexs;
	}
	public void setGroupLabels(List<GroupLabel> groupLabels) {
		// Neither refreshes the grid nor clears the current selection, so the caller must call
		// notifyDataSetChanged.
		this.groupLabels = groupLabels;
	}
	@Override
	public int getCount() {
		return groupLabels == null ? 0 : groupLabels.size();
	}

	@Override
	public Object getItem(int position) {
		return groupLabels == null ? null : groupLabels.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					com.renvenix.oversea.golo3.R.layout.gridview_item_discover_cargroup_search, null);
		}
		// The inflated layout's root must be a TextView, or this cast throws.
		TextView txName = (TextView) convertView;
		GroupLabel groupLabel = (GroupLabel) getItem(position);
		txName.setText(groupLabel.name);
		// The position is stored on the view so the listener finds its label at click time. A
		// recycled view gets its tag reset on every bind.
		txName.setTag(position);
		if (selectIndexs.contains(groupLabel)) {
			txName.setBackgroundResource(R.drawable.check_text_pres);
			txName.setTextColor(green_color);
		} else {
			txName.setBackgroundResource(R.drawable.check_text_def);
			txName.setTextColor(gray_color);
		}
		txName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				GroupLabel object = (GroupLabel) getItem(index);
				if (selectIndexs.contains(object))
					selectIndexs.remove(object);
				else {
					// With three labels selected, a fourth click shows the limit message and
					// returns without redrawing. Deselecting always goes through.
					if (selectIndexs.size() < 3)
						selectIndexs.add(object);
					else {
						Toast.makeText(
								context,
								String.format(
										context.getString(com.renvenix.oversea.golo3.R.string.select_max_more_label), 3),
								Toast.LENGTH_LONG).show();
						return;
					}
				}
				// Redraws so the backgrounds and colours match the new selection.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
