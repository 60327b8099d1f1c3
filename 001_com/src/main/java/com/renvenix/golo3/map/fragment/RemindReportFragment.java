package com.renvenix.golo3.map.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.interfaces.im.group.interfaces.CarGroupShareInterfaces;
import com.renvenix.golo3.map.activity.TripReportActivity;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One page of a car group's alarm statistics (TripReportActivity, data type 4): page 0 counts the
 * group's alarms of one day, the other pages those of one month (CAR_GROUP_ALARM_OND_DAY_COUNT_GET,
 * CAR_GROUP_ALARM_ONE_MONTH_COUNT_GET), each kind of alarm with its number.
 */
public class RemindReportFragment extends ViewPagerFragment {

	private ListView listView;
	private CarGroupShareInterfaces interfaces;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = loadView(R.layout.remind_report_list, container, getActivity());
		listView = (ListView) view.findViewById(R.id.remind_listview);
		interfaces = new CarGroupShareInterfaces(getActivity());
		load();
		return view;
	}

	private void load() {
		TripReportActivity activity = (TripReportActivity) getActivity();
		Map<String, String> params = new HashMap<String, String>();
		params.put("group_id", activity.group_id == null ? "" : activity.group_id);
		params.put("date", activity.date == null ? "" : activity.date);
		int type = getArguments() != null && getArguments().getInt(BUNDLE_INDEX_KEY) == 0 ? 0 : 1;
		setLoadingProVisible(true);
		interfaces.getCarGroupShareRemindCountInfo(type, params, new HttpResponseEntityCallBack<JSONObject>() {
			@Override
			public void onResponse(int stateCode, int cmd, int code, String msg, JSONObject result) {
				if (!isAdded()) {
					return;
				}
				setLoadingProVisible(false);
				List<String> rows = new ArrayList<String>();
				if (stateCode == 4 && result != null) {
					Iterator<String> keys = result.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						rows.add(key + ": " + result.optString(key));
					}
				}
				if (rows.isEmpty()) {
					setLoadingNoDataVisible();
				}
				listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
			}
		});
	}

	@Override
	public void onDestroy() {
		if (interfaces != null) {
			interfaces.destroy();
		}
		super.onDestroy();
	}
}
