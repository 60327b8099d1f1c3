package com.mibevik.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings (one preferences file). A missing string reads as "". */
public class MySharedPreferences {
	public static final String NAME = "minidiag";
	public static SharedPreferences share;

	public static SharedPreferences getSharedPref(Context context) {
		if (share == null) {
			share = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
		}
		return share;
	}

	public static String getStringValue(Context context, String key) {
		return getSharedPref(context).getString(key, "");
	}

	public static void setString(Context context, String key, String value) {
		getSharedPref(context).edit().putString(key, value).commit();
	}

	public static void setBoolean(Context context, String key, boolean value) {
		getSharedPref(context).edit().putBoolean(key, value).commit();
	}
}
