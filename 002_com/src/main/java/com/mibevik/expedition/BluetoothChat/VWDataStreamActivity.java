package com.mibevik.expedition.BluetoothChat;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevik.adapter.DataStreamAdapter;
import com.mibevik.entity.SptExDataStreamIdItem;
import com.mibevik.entity.SptVwDataStreamIdItem;
import com.mibevik.expeditionphone.BaseActivity;
import com.mibevik.util.MyApplication;
import com.renvenix.minidiag.R;

import java.util.ArrayList;

/** A grouped (VW) data stream of the diagnosis engine ("SPT_VW_DATASTREAM_ID"). */
public class VWDataStreamActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_stream);
		MyApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.header_title_name)).setText(R.string.local_save_data_stream_value);
		@SuppressWarnings("unchecked")
		ArrayList<SptVwDataStreamIdItem> items = (ArrayList<SptVwDataStreamIdItem>) getIntent()
				.getSerializableExtra("SPT_VW_DATASTREAM_ID");
		ArrayList<SptExDataStreamIdItem> rows = new ArrayList<SptExDataStreamIdItem>();
		for (SptVwDataStreamIdItem item : items) {
			SptExDataStreamIdItem row = new SptExDataStreamIdItem();
			row.setStreamStr(item.getGroupStr() + " " + item.getStreamStr());
			row.setStreamState(item.getStreamState());
			row.setStreamTextIdContent(item.getUnit());
			rows.add(row);
		}
		((ListView) findViewById(R.id.view)).setAdapter(new DataStreamAdapter(rows, this));
	}
}
