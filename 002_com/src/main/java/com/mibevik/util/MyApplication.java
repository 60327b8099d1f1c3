package com.mibevik.util;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The diagnosis app: keeps the open diagnosis screens so that an exit (KillProcess) can close them all.
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		MySharedPreferences.getSharedPref(this);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** Finishes every screen that was added. */
	public void exit() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
