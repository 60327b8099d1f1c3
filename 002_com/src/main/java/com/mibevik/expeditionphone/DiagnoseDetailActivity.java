package com.mibevik.expeditionphone;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibevik.util.MyApplication;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** One saved report ("bundle": "path"): a text report's text, or a picture. */
public class DiagnoseDetailActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		String path = getIntent().getBundleExtra("bundle").getString("path");
		if (path.endsWith(".jpg")) {
			ImageView image = new ImageView(this);
			image.setImageBitmap(BitmapFactory.decodeFile(path));
			setContentView(image);
			return;
		}
		TextView text = new TextView(this);
		try {
			text.setText(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
		} catch (IOException e) {
			text.setText(path);
		}
		setContentView(text);
	}
}
