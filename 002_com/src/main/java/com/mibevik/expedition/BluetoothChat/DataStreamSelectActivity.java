package com.mibevik.expedition.BluetoothChat;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevik.entity.DataStream;
import com.mibevik.expeditionphone.BaseActivity;
import com.mibevik.util.GraphView;
import com.mibevik.util.MyApplication;
import com.renvenix.minidiag.R;

import java.util.ArrayList;
import java.util.List;

/** The numeric data streams ("siteList") to chart: a row opens its chart over the samples ("DataList"). */
public class DataStreamSelectActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_stream);
		MyApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.header_title_name)).setText(R.string.local_save_data_stream_value);
		@SuppressWarnings("unchecked")
		final ArrayList<DataStream> streams = (ArrayList<DataStream>) getIntent().getSerializableExtra("siteList");
		@SuppressWarnings("unchecked")
		final List<ArrayList<?>> samples = (List<ArrayList<?>>) getIntent().getSerializableExtra("DataList");
		final double times = getIntent().getDoubleExtra("times", 0);
		ArrayList<String> names = new ArrayList<String>();
		for (DataStream s : streams) {
			names.add(s.getName() + "  " + s.getStreamState());
		}
		ListView list = (ListView) findViewById(R.id.view);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GraphView graph = new GraphView(DataStreamSelectActivity.this);
				graph.setMinimumHeight(300);
				graph.pushDataToChart(samples, times, streams.get(position).getCount());
				new AlertDialog.Builder(DataStreamSelectActivity.this).setTitle(streams.get(position).getName())
						.setView(graph).setPositiveButton(R.string.Ok, null).show();
			}
		});
	}
}
