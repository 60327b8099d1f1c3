package com.mibevik.log;

import android.util.Log;

public class GFLog {
	public static void i(String msg) {
		Log.i("gf", String.valueOf(msg));
	}
}
