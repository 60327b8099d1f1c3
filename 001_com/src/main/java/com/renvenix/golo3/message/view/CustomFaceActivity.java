package com.renvenix.golo3.message.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.oversea.golo3.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's own faces (the "add" cell of the custom face page opens it): the pictures kept in the
 * user's customface folder, which the face panel (FaceProvider.getCustomList) shows. The add
 * button picks a picture to copy in; a long press removes a face.
 */
public class CustomFaceActivity extends BaseActivity {

	private static final int REQ_PICK = 1;

	private final List<File> faces = new ArrayList<File>();
	private FaceGridAdapter adapter;
	private FinalBitmap finalBitmap;

	/** The same folder that FaceProvider.getCustomList lists. */
	private static File folder() {
		return new File(Environment.getExternalStorageDirectory() + "/renvenix/golo3/"
				+ ApplicationConfig.getUserId() + "/customface/");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = initView(R.string.custom_face_title, R.layout.aamsg_custom_face,
				com.renvenix.golo3.map.R.drawable.titlebar_add_icon);
		finalBitmap = new FinalBitmap(this);
		GridView grid = (GridView) view.findViewById(R.id.custom_face_grid);
		adapter = new FaceGridAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, final int position, long id) {
				new AlertDialog.Builder(CustomFaceActivity.this).setMessage(R.string.ask_sure_del)
						.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								faces.get(position).delete();
								load();
							}
						}).setNegativeButton(R.string.btn_cancel, null).show();
				return true;
			}
		});
		load();
	}

	private void load() {
		faces.clear();
		File[] files = folder().listFiles();
		if (files != null) {
			Arrays.sort(files);
			faces.addAll(Arrays.asList(files));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void rightClick(int index) {
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		startActivityForResult(pick, REQ_PICK);
	}

	@Override
	protected void leftClick() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			copyIn(data.getData());
			load();
		}
	}

	/** Copies the picked picture into the folder, named by the time it was added. */
	private void copyIn(Uri uri) {
		File dir = folder();
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		File target = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return;
			}
			OutputStream out;
			try {
				out = new FileOutputStream(target);
			} catch (IOException e) {
				in.close();
				throw e;
			}
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			target.delete();
		}
	}

	private class FaceGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return faces.size();
		}

		@Override
		public File getItem(int position) {
			return faces.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aamsg_custom_face_item, parent, false);
			}
			finalBitmap.display((ImageView) convertView.findViewById(R.id.custom_face_image),
					faces.get(position).getAbsolutePath());
			return convertView;
		}
	}
}
