package com.renvenix.golo3.o2o.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * All the car models that a service or goods suits ("dataJson", the JSON array of objects with a
 * "name" that AutoCartsView shows five of).
 */
public class AutoCarsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> names = new ArrayList<String>();
		String dataJson = getIntent().getStringExtra("dataJson");
		if (dataJson != null) {
			try {
				JSONArray array = new JSONArray(dataJson);
				for (int i = 0; i < array.length(); i++) {
					names.add(array.getJSONObject(i).getString("name"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		setContentView(listView);
	}
}
