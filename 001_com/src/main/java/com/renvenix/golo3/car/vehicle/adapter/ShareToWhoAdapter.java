/*
 * Shows a list of named entries, each with a checkbox, and stores each check state in the caller's
 * map keyed by row position. The caller also passes isUnEnselect, a per-row list. A row whose
 * entry is false is held checked and shows a "must be filled" toast when tapped. A row whose entry
 * is true, or any row when the list is null or empty, toggles when tapped. The checkbox is hidden
 * when APP_ID is 141. getisSelected returns the same map so the caller can read the result.
 */
package com.renvenix.golo3.car.vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.map.model.EFence;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：分享给谁列表适配器
 *
 */
public class ShareToWhoAdapter extends BaseAdapter {

	private Context mcontext;
	private HashMap<Integer, Boolean> isSelected;
	private LayoutInflater mLayoutInflater;
	private List<Boolean> isUnEnselect = new ArrayList<Boolean>();
	private List<EFence> data;

	public ShareToWhoAdapter(Context context, List<EFence> data, HashMap<Integer, Boolean> isSelected,
			List<Boolean> isUnEnselect) {
		mcontext = context;
		this.data = data;
		this.isSelected = isSelected;
		mLayoutInflater = LayoutInflater.from(mcontext);
		this.isUnEnselect = isUnEnselect;
	}

	public HashMap<Integer, Boolean> getisSelected() {
		return isSelected;
	}

	@Override
	public int getCount() {
		return (data != null && !data.isEmpty()) ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.car_share_friends_item, null);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.car_vehicle_child_item);
			holder.cbox = (CheckBox) convertView.findViewById(R.id.check_child);
			holder.liner = convertView.findViewById(R.id.liner);
			holder.liner_one = convertView.findViewById(R.id.liner_one);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		holder.cbox.setVisibility(View.VISIBLE);
		if ("141".equals(ApplicationConfig.APP_ID)){
			holder.cbox.setVisibility(View.GONE);
		}
		// 绑定数据
		holder.nameTxt.setText(data.get(position).getName());
		// A null map or a missing key shows the row unchecked.
		if (isSelected != null && isSelected.get(position) != null) {
			holder.cbox.setChecked(isSelected.get(position));
		} else {
			holder.cbox.setChecked(false);
		}

		final ViewHolder itemHolder = holder;
		holder.cbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isUnEnselect != null && isUnEnselect.size() > 0) {
					if (isUnEnselect.get(position)) {
						// Toggles the stored state; a missing entry counts as false, so the first
						// tap checks the row.
						isSelected.put(position, !Boolean.TRUE.equals(isSelected.get(position)));
						itemHolder.cbox.setChecked(isSelected.get(position));
					} else {
						// A row marked false in isUnEnselect is forced back to checked every time
						// it is tapped.
						isSelected.put(position, true);
						itemHolder.cbox.setChecked(isSelected.get(position));
						Toast.makeText(mcontext, mcontext.getString(R.string.must_be_filled), 1000).show();
					}
				} else {
					// A position with no entry counts as unchecked.
					isSelected.put(position, Boolean.TRUE.equals(isSelected.get(position)) ? false : true);
					itemHolder.cbox.setChecked(isSelected.get(position));
				}
			}
		});

		// The last row shows the liner view and every other row shows liner_one instead.
		holder.liner.setVisibility(View.GONE);
		holder.liner_one.setVisibility(View.VISIBLE);
		if (data != null && position == data.size() - 1) {// 判断是否显示最后面分割线
			holder.liner.setVisibility(View.VISIBLE);
			holder.liner_one.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView nameTxt;
		CheckBox cbox;
		View liner;
		View liner_one;
	}

}
