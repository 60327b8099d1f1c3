/*
 * Wraps android.util.Log under the fixed tag "DiagLog" and writes messages only while DE_BUG is
 * true.
 */
package com.mibevik.expedition.util;

import android.util.Log;

/**
 * 日志输出控制.
 */
public class EricLogUtil {
	
	private static boolean DE_BUG = false;
	
	private static final String TAG = "DiagLog";
	
	public static void e(String msg) {
		if (DE_BUG) Log.e(TAG, msg);
	}
	
	public static void d(String msg) {
		if (DE_BUG) Log.d(TAG, msg);
	}
	
	public static void i(String msg) {
		if (DE_BUG) Log.i(TAG, msg);
	}
	
	public static void w(String msg) {
		if (DE_BUG) Log.w(TAG, msg);
	}
	
	public static void v(String msg) {
		if (DE_BUG) Log.v(TAG, msg);
	}
}
