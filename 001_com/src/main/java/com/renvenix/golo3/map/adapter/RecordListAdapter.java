package com.renvenix.golo3.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.golo3.business.map.logic.RecordLogic;
import com.renvenix.golo3.interfaces.map.model.RecordInfo;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import java.util.List;

/**
 * The trips of the trip list, newest first: start and end time (in the car's time zone), from
 * where to where, the distance, the driving time and the remark. A record without a trip id
 * stands for a day without trips (view type 1): it shows only that day.
 */
public class RecordListAdapter extends BaseAdapter {

	private final Context context;
	private List<RecordInfo> records;
	private String timeZone;

	public RecordListAdapter(Context context, List<RecordInfo> records) {
		this.context = context;
		this.records = records;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public void notifyDataSetChanged(List<RecordInfo> records) {
		this.records = records;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public RecordInfo getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return StringUtils.isEmpty(getItem(position).getTripId()) ? 1 : 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RecordInfo info = getItem(position);
		String zone = StringUtils.isEmpty(timeZone) ? null : timeZone;
		if (getItemViewType(position) == 1) {
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.map_record_empty_item, parent, false);
			}
			((TextView) view.findViewById(R.id.date)).setText(
					DateUtil.getTimeByTimeStampMillisForOverSea(info.getStartTime(), "yyyy-MM-dd", zone));
			return view;
		}
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.map_record_list_item, parent, false);
		}
		((TextView) view.findViewById(R.id.start_time)).setText(
				DateUtil.getTimeByTimeStampMillisForOverSea(info.getStartTime(), "yyyy-MM-dd HH:mm", zone));
		((TextView) view.findViewById(R.id.end_time)).setText(
				DateUtil.getTimeByTimeStampMillisForOverSea(info.getEndTime(), "HH:mm", zone));
		((TextView) view.findViewById(R.id.departure)).setText(text(info.getDeparture()));
		((TextView) view.findViewById(R.id.destination)).setText(text(info.getDestination()));
		((TextView) view.findViewById(R.id.mileage)).setText(
				UnitUtils.mileVolumeConversion(RecordLogic.parsenDouble(info.getMileResult()), false) + " "
						+ UnitUtils.getUnitStr(UnitManager.UnitEnum.mile));
		((TextView) view.findViewById(R.id.total_time)).setText(
				DateUtil.getTotalTime(String.valueOf((int) info.getDrivetime())));
		((TextView) view.findViewById(R.id.remark)).setText(text(info.getRemark()));
		return view;
	}

	private static String text(String value) {
		return StringUtils.isEmpty(value) ? "---" : value;
	}
}
