package com.mibevik.expedition.BluetoothChat;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevik.entity.Constant;
import com.mibevik.entity.SptStreamSelectIdItem;
import com.mibevik.expeditionphone.BaseActivity;
import com.mibevik.util.MyApplication;
import com.renvenix.minidiag.R;

import java.util.ArrayList;

/**
 * The engine's choice of data streams ("SPT_STREAM_SELECT_ID_EX"): the user ticks rows; the right
 * header button hands the ticked rows (Constant.streamSelectHashMap: position to site) to the engine.
 */
public class StreamSelectActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_stream);
		MyApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.header_title_name)).setText(R.string.local_save_data_stream_value);
		@SuppressWarnings("unchecked")
		final ArrayList<SptStreamSelectIdItem> items = (ArrayList<SptStreamSelectIdItem>) getIntent()
				.getSerializableExtra("SPT_STREAM_SELECT_ID_EX");
		ArrayList<String> names = new ArrayList<String>();
		for (SptStreamSelectIdItem item : items) {
			names.add(item.getStreamSelectStr());
		}
		final ListView list = (ListView) findViewById(R.id.view);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		View ok = findViewById(R.id.header_right);
		ok.setVisibility(View.VISIBLE);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Constant.streamSelectHashMap.clear();
				SparseBooleanArray checked = list.getCheckedItemPositions();
				for (int i = 0; i < items.size(); i++) {
					if (checked.get(i)) {
						Constant.streamSelectHashMap.put(i, items.get(i).getSite());
					}
				}
				if (Constant.bridge != null) {
					Constant.bridge.putData();
				}
			}
		});
	}
}
