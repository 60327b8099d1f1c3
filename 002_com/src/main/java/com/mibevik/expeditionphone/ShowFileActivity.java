package com.mibevik.expeditionphone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevik.util.MyApplication;
import com.renvenix.minidiag.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The saved reports (renvenix/images on the SD card); a row opens it. */
public class ShowFileActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fault_code);
		MyApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.header_title_name)).setText(R.string.to_see_report);
		final File dir = new File(Environment.getExternalStorageDirectory(), "renvenix/images");
		String[] names = dir.list();
		final ArrayList<String> files = new ArrayList<String>(names == null ? new ArrayList<String>() : Arrays.asList(names));
		ListView list = (ListView) findViewById(R.id.view);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, files));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putInt("id", -2);
				bundle.putString("path", new File(dir, files.get(position)).getPath());
				startActivity(new Intent(ShowFileActivity.this, DiagnoseDetailActivity.class).putExtra("bundle", bundle));
			}
		});
	}
}
