package com.renvenix.golo3.helper.service;

import android.util.Log;

/** Debug log of the diagnosis service. */
public class Trace {
	private static final String TAG = "minidiag";

	public static void Debug(String msg) {
		Log.d(TAG, msg);
	}
}
