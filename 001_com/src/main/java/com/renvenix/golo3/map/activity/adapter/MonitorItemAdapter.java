/*
 * Binds MonitorGridInfo items to grid cells, choosing each cell's icon from the item's state
 * string. setData must be called before the adapter is used, because getCount reads the list
 * directly. Position 2 uses a four-drawable table indexed by states "1" to "4"; other positions
 * choose between an open icon and a close icon. A null state, or the literal string "null",
 * selects the item's no-support icon.
 */
package com.renvenix.golo3.map.activity.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.interfaces.map.model.MonitorGridInfo;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

public class MonitorItemAdapter extends BaseAdapter {
	/**
	 * Indexed by state minus one for the cell at position 2: state "1" uses index 0 and "4" uses
	 * index 3.
	 */
	private int[] mmonothergearsid = { R.drawable.monitor_gears_p,
			R.drawable.monitor_gears_r, R.drawable.monitor_gears_n,
			R.drawable.monitor_gears_d };
	Activity activity;
	ArrayList<MonitorGridInfo> monitorother;

	public MonitorItemAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setData(ArrayList<MonitorGridInfo> monitorother) {
		this.monitorother = monitorother;
	}

	@Override
	public int getCount() {
		return monitorother.size();
	}

	@Override
	public Object getItem(int position)
	{
		return monitorother.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent)
	{
		Drawable mshowdrawable = null;
		if (contentView == null) {
			contentView = this.activity.getLayoutInflater().inflate(
					R.layout.map_monitor_item, null, true);

		}

		ImageView item_image = (ImageView) contentView
				.findViewById(R.id.item_image);
		// Child views are looked up on every call, since no holder is cached on the view.
		TextView item_text = (TextView) contentView.findViewById(R.id.item);
		if (position == 2)// 3档位
		{
			if (monitorother.get(position).getInfostate() != null
					&& !monitorother.get(position).getInfostate().equals("null")) {
				if (monitorother.get(position).getInfostate().equals("1")) {
					mshowdrawable = activity.getResources().getDrawable(
							mmonothergearsid[0]);
				} else if (monitorother.get(position).getInfostate()
						.equals("2")) {
					mshowdrawable = activity.getResources().getDrawable(
							mmonothergearsid[1]);
				} else if (monitorother.get(position).getInfostate()
						.equals("3")) {
					mshowdrawable = activity.getResources().getDrawable(
							mmonothergearsid[2]);
				} else if (monitorother.get(position).getInfostate()
						.equals("4")) {
					mshowdrawable = activity.getResources().getDrawable(
							mmonothergearsid[3]);
				} else {
					// Any other state at position 2, such as "0" or "5", falls back to the item's
					// close icon.
					mshowdrawable = activity
							.getResources()
							.getDrawable(
									monitorother.get(position)
											.getInfocloseicon());
				}
			} else {
				mshowdrawable = activity.getResources().getDrawable(
						monitorother.get(position).getInfoNoSupporticon());
			}



		} else// 其他的
		{

			if (monitorother.get(position).getInfostate() != null
					&& !monitorother.get(position).getInfostate().equals("null")) {
				if (monitorother.get(position).getInfostate().equals("0")) {
					mshowdrawable = activity
							.getResources()
							.getDrawable(
									monitorother.get(position)
											.getInfocloseicon());
				} else	{
					// At other positions a state other than "0" or "1" leaves mshowdrawable null,
					// so the cell's background is cleared.
					if (monitorother.get(position).getInfostate().equals("1")) {
						mshowdrawable = activity
								.getResources()
								.getDrawable(
										monitorother.get(position)
												.getInfoopenicon());
					}
				}

			} else {
				mshowdrawable = activity.getResources().getDrawable(monitorother.get(position).getInfoNoSupporticon());
			}
		}

		item_image.setBackgroundDrawable(mshowdrawable);
		item_text.setText(monitorother.get(position).getInfoname());
		return contentView;
	}

}
