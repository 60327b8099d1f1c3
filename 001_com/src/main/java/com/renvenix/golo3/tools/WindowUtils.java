package com.renvenix.golo3.tools;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.renvenix.golo3.config.ApplicationConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Screen sizes and unit conversions, resource ids by name, and asset texts (on the application context). */
public class WindowUtils {

	private static Context context() {
		return ApplicationConfig.context;
	}

	private static DisplayMetrics metrics() {
		return context().getResources().getDisplayMetrics();
	}

	public static int dip2px(float dp) {
		return (int) (dp * metrics().density + 0.5f);
	}

	public static int sp2px(float sp) {
		return (int) (sp * metrics().scaledDensity + 0.5f);
	}

	/** {width, height} of the screen in pixels. */
	public static int[] getScreenWidthAndHeight() {
		DisplayMetrics dm = metrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/** {width, height} that the view measures to when unconstrained. */
	public static int[] getViewWidhAndHeight(View view) {
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		return new int[] { view.getMeasuredWidth(), view.getMeasuredHeight() };
	}

	/** The id of the drawable of this name, 0 when there is none. */
	public static int getDrawableResId(String name) {
		return getResId(name, "drawable");
	}

	public static int getStringResId(String name) {
		return getResId(name, "string");
	}

	public static int getIDResId(String name) {
		return getResId(name, "id");
	}

	private static int getResId(String name, String type) {
		Context context = context();
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/** The text of the asset file (UTF-8), null when it can't be read. */
	public static String getAssetsFileContent(String fileName) {
		InputStream in = null;
		try {
			in = context().getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
