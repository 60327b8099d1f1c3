package com.renvenix.golo3.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Keeps the stack of open activities (BaseActivity adds each one in onCreate and removes it in
 * onDestroy) so that screens can be finished by instance, by class, or all at once.
 */
public class GoloActivityManager {
	private static GoloActivityManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private GoloActivityManager() {
	}

	public static synchronized GoloActivityManager create() {
		if (instance == null) {
			instance = new GoloActivityManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		if (activity != null && !activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	public synchronized void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	public synchronized int getCount() {
		return activityStack.size();
	}

	/** The activity opened last, or null when none is open. */
	public synchronized Activity topActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/** Finishes the activity opened last. */
	public synchronized void finishActivity() {
		finishActivity(topActivity());
	}

	public synchronized void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public void finishActivity(Context context) {
		if (context instanceof Activity) {
			finishActivity((Activity) context);
		}
	}

	/** Finishes every open activity of the given class. */
	public synchronized void finishActivity(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/** Finishes every open activity except those of the given class. */
	public synchronized void finishOthersActivity(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (!activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	public synchronized void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			finishActivity(activity);
		}
		activityStack.clear();
	}

	/** Whether the top task's top activity is the class of the given name. */
	public boolean isTopActivity(Context context, String className) {
		Activity top = topActivity();
		if (top != null) {
			return top.getClass().getName().equals(className);
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
				&& className.equals(tasks.get(0).topActivity.getClassName());
	}

	/** Whether one of this app's processes runs in the foreground. */
	public boolean isAppInForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (Iterator<ActivityManager.RunningAppProcessInfo> it = processes.iterator(); it.hasNext();) {
			ActivityManager.RunningAppProcessInfo info = it.next();
			if (info.processName.equals(context.getPackageName())) {
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
