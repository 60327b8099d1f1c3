package com.renvenix.golo3.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.golo3.business.map.logic.RecordLogic;
import com.renvenix.golo3.interfaces.map.model.RecordInfo;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import java.util.List;

/**
 * The days of a month in the trip list: each day with its number of trips, its distance and its
 * driving time (the sums the server gives for the day).
 */
public class RecordSunAdapter extends BaseAdapter {

	private final Context context;
	private final List<RecordInfo> days;

	public RecordSunAdapter(Context context, List<RecordInfo> days) {
		this.context = context;
		this.days = days;
	}

	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public RecordInfo getItem(int position) {
		return days.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.map_record_sum_list, parent, false);
		}
		RecordInfo day = getItem(position);
		((TextView) view.findViewById(R.id.date)).setText(day.getDate());
		((TextView) view.findViewById(R.id.trip_count)).setText(day.getTripCount() == null ? "0" : day.getTripCount());
		((TextView) view.findViewById(R.id.mileage)).setText(
				UnitUtils.mileVolumeConversion(RecordLogic.parsenDouble(day.getMileResult()), false) + " "
						+ UnitUtils.getUnitStr(UnitManager.UnitEnum.mile));
		((TextView) view.findViewById(R.id.total_time)).setText(RecordLogic.parsenDouble(day.getDrivetime()));
		return view;
	}
}
