package com.renvenix.golo3.message.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.oversea.golo3.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows a picture (the intent's data: a photo just taken or a picture of the gallery) to be
 * confirmed, e.g. as a chat background. OK answers RESULT_OK with the data set to the path of
 * the picture as a local file (a gallery picture is copied into the app's cache first).
 */
public class PicturePreviewActivity extends BaseActivity {

	private Uri picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = initView(R.string.picture_preview_title, R.layout.aamsg_picture_preview);
		picture = getIntent().getData();
		ImageView image = (ImageView) view.findViewById(R.id.preview_image);
		String path = localPath();
		if (path != null) {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			}
		}
		view.findViewById(R.id.preview_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String path = localPath();
				if (path != null) {
					Intent result = new Intent();
					result.setData(Uri.parse(path));
					setResult(RESULT_OK, result);
				}
				finish();
			}
		});
		view.findViewById(R.id.preview_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private String copied;

	/** The picture as a local file: a file uri's path, else a copy in the cache; null when unreadable. */
	private String localPath() {
		if (picture == null) {
			return null;
		}
		if ("file".equals(picture.getScheme()) || picture.getScheme() == null) {
			return picture.getPath();
		}
		if (copied != null) {
			return copied;
		}
		File target = new File(getCacheDir(), "preview_" + System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = getContentResolver().openInputStream(picture);
			if (in == null) {
				return null;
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
			copied = target.getAbsolutePath();
			return copied;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void leftClick() {
		finish();
	}
}
