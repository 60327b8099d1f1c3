package com.renvenix.golo3.map.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.map.interfaces.RecordIntefaces;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fuel consumption of one trip (from the trip's map; "oil" its average, "sT" its start):
 * beside it the car's average over its last trips and each of those trips, as the server
 * gives them (GET_ROUTE_SINGLE_OIL).
 */
public class RecordFuelActivity extends BaseActivity {

	private RecordIntefaces intefaces;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.map_trip_avg_fuel, R.layout.map_record_oil_sys);
		final TextView tripOil = (TextView) findViewById(R.id.report_content);
		final TextView avgOil = (TextView) findViewById(R.id.report_second_content);
		final ListView list = (ListView) findViewById(R.id.remind_listview);
		tripOil.setText(UnitUtils.consumeVolumeConversion(getIntent().getStringExtra("oil"), true));
		intefaces = new RecordIntefaces(this);
		intefaces.getOilThirty(getIntent().getStringExtra("serialNo"), getIntent().getStringExtra("sT"),
				new HttpResponseEntityCallBack<HashMap<String, Object>>() {
					@Override
					public void onResponse(int stateCode, int cmd, int code, String msg, HashMap<String, Object> result) {
						if (isFinishing() || stateCode != 4 || result == null) {
							return;
						}
						Object whole = result.get("whole_oil_avg");
						avgOil.setText(whole == null ? "---" : UnitUtils.consumeVolumeConversion(String.valueOf(whole), true));
						List<String> rows = new ArrayList<String>();
						Object trips = result.get("lately_trips");
						if (trips instanceof List) {
							for (Object trip : (List<?>) trips) {
								rows.add(String.valueOf(trip));
							}
						}
						list.setAdapter(new ArrayAdapter<String>(RecordFuelActivity.this,
								android.R.layout.simple_list_item_1, rows));
					}
				});
	}

	@Override
	protected void onDestroy() {
		if (intefaces != null) {
			intefaces.destroy();
		}
		super.onDestroy();
	}
}
