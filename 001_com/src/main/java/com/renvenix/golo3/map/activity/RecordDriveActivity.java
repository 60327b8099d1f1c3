package com.renvenix.golo3.map.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.map.model.RecordDriver;
import com.renvenix.golo3.interfaces.map.model.RecordDriverList;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The driving behaviour of one trip (from the trip's map, "data" the RecordDriverList of the
 * trip): the trip's score beside the user's and the average score, and each kind of bad
 * behaviour (hard braking, speeding ...) with how often it happened.
 */
public class RecordDriveActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.string.map_trip_drive_score, R.layout.map_record_drive_sys);
		RecordDriverList data = (RecordDriverList) getIntent().getSerializableExtra("data");
		TextView score = (TextView) findViewById(R.id.report_content);
		List<String> rows = new ArrayList<String>();
		if (data != null) {
			score.setText(data.getCurrentScore() + " / " + data.getMyScore() + " / " + data.getNatScore());
			if (data.getDriver() != null) {
				for (RecordDriver driver : data.getDriver()) {
					rows.add(driver.getName() + ": " + driver.getNum());
				}
			}
		} else {
			score.setText("---");
		}
		((ListView) findViewById(R.id.remind_listview)).setAdapter(
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
