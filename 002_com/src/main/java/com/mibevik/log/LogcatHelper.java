package com.mibevik.log;

import android.content.Context;

/** Holder of the app's log capture; this app writes no log file, so stop has nothing to end. */
public class LogcatHelper {
	private static LogcatHelper instance;

	public static LogcatHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LogcatHelper();
		}
		return instance;
	}

	public void stop() {
	}
}
