package com.mibevik.expedition.BluetoothChat;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevik.adapter.DataStreamAdapter;
import com.mibevik.entity.SptActiveTest;
import com.mibevik.entity.SptActiveTestStream;
import com.mibevik.entity.SptExDataStreamIdItem;
import com.mibevik.expeditionphone.BaseActivity;
import com.mibevik.util.MyApplication;
import com.renvenix.minidiag.R;

import java.util.ArrayList;

/** An active test of the diagnosis engine ("ACTIVE_TEST"): its live values. */
public class ActiveTestActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_stream);
		MyApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.header_title_name)).setText(R.string.local_save_data_stream_value);
		SptActiveTest test = (SptActiveTest) getIntent().getSerializableExtra("ACTIVE_TEST");
		ArrayList<SptExDataStreamIdItem> rows = new ArrayList<SptExDataStreamIdItem>();
		for (SptActiveTestStream s : test.getStreams()) {
			SptExDataStreamIdItem row = new SptExDataStreamIdItem();
			row.setStreamStr(s.getDataStreamContent());
			row.setStreamState(s.getDataStreamStr());
			row.setStreamTextIdContent(s.getUnit());
			rows.add(row);
		}
		((ListView) findViewById(R.id.view)).setAdapter(new DataStreamAdapter(rows, this));
	}
}
