/*
 * Lists notice items, each with a title and a checkbox, and tracks which ones are checked in a map
 * keyed by item id. addData supplies both the items and the starting map and refreshes the list.
 * getView reads the map to set each checkbox, and a click toggles the map entry in place, so
 * getisSelected returns the map with the user's changes in it.
 */
package com.renvenix.golo3.car.vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvenix.golo3.interfaces.car.archives.model.CarNoticEntity;
import com.renvenix.oversea.golo3.R;

import java.util.HashMap;
import java.util.List;

/**
 * 智能提醒项adapter类
 */
public class SpeechSetAdapter extends BaseAdapter {
	private List<CarNoticEntity> mListdata;
	/**
	 * Maps item id to checked state; an id with no entry shows as unchecked. The map stays null
	 * until addData passes one or the first click creates it.
	 */
	private HashMap<String, Boolean> isSelected;
	private Context mcontext;
	private LayoutInflater mLayoutInflater;

	public SpeechSetAdapter(Context context) {
		this.mcontext = context;
		this.mLayoutInflater = LayoutInflater.from(mcontext);
	}

	public void addData(List<CarNoticEntity> listdata,
			HashMap<String, Boolean> Selected) {
		this.mListdata = listdata;
		this.isSelected = Selected;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mListdata != null ? mListdata.size() : 0;
	}

	public Object getItem(int position) {
		// Returns the position itself, not the entity at that position.
		return position;
	}

	public long getItemId(int id) {
		return id;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder itemHolder;
		if (convertView == null) {
			itemHolder = new ViewHolder();
			convertView = mLayoutInflater
					.inflate(R.layout.vehicle_alarm_item, null);
			itemHolder.textTitle = (TextView) convertView
					.findViewById(R.id.alarm_text);
			itemHolder.cbox = (CheckBox) convertView
					.findViewById(R.id.alarm_cbox);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ViewHolder) convertView.getTag();
		}

		itemHolder.textTitle.setText(mListdata.get(position).getItemName());
		// A missing map or a missing entry counts as unchecked; the explicit else also clears a
		// check left over on a recycled row.
		if (isSelected != null
				&& isSelected.get(mListdata.get(position).getItemId()) != null) {
			itemHolder.cbox.setChecked(isSelected.get(mListdata.get(position)
					.getItemId()));
		} else {
			itemHolder.cbox.setChecked(false);
		}

		// The listener is set on every bind so that it uses this row's current position, not the
		// position the view had when it was first inflated.
		itemHolder.cbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击项改变CheckBox的选中状态
				if (isSelected == null) {
					isSelected = new HashMap<String, Boolean>();
				}
				Boolean checked = isSelected.get(mListdata.get(position).getItemId());
				// A missing entry counts as unchecked, so the first click stores true and each
				// later click flips the value.
				isSelected.put(mListdata.get(position).getItemId(),
						checked == null || !checked);
				// 重绘CheckBox的选中状体
				itemHolder.cbox.setChecked(isSelected.get(mListdata
						.get(position).getItemId()));
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView textTitle;
		CheckBox cbox;
	}

	public HashMap<String, Boolean> getisSelected() {
		return isSelected;
	}
}
