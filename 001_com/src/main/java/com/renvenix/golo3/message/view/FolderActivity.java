package com.renvenix.golo3.message.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.oversea.golo3.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Chooses a file (the feedback's attachment): it lists a folder, starting at the external
 * storage; a folder opens, ".." goes up, and a file goes back to the caller as "file" (its
 * path) with RESULT_OK.
 */
public class FolderActivity extends BaseActivity {

	private static final String UP = "..";

	private final List<File> entries = new ArrayList<File>();
	private ArrayAdapter<String> adapter;
	private TextView path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = initView(R.string.folder_title, R.layout.aamsg_folder);
		path = (TextView) view.findViewById(R.id.folder_path);
		ListView list = (ListView) view.findViewById(R.id.folder_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				File chosen = entries.get(position);
				if (chosen.isDirectory()) {
					open(chosen);
				} else {
					Intent data = new Intent();
					data.putExtra("file", chosen.getAbsolutePath());
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
		open(Environment.getExternalStorageDirectory());
	}

	/** Shows the folder: ".." (when it has a parent), its folders, then its files, each by name. */
	private void open(File dir) {
		path.setText(dir.getAbsolutePath());
		entries.clear();
		List<String> names = new ArrayList<String>();
		if (dir.getParentFile() != null) {
			entries.add(dir.getParentFile());
			names.add(UP);
		}
		File[] files = dir.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (int pass = 0; pass < 2; pass++) {
				for (File f : files) {
					if (f.isDirectory() == (pass == 0)) {
						entries.add(f);
						names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
					}
				}
			}
		}
		adapter.clear();
		adapter.addAll(names);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void leftClick() {
		finish();
	}
}
