package com.renvenix.golo3.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class CommonUtils {

	/** True for null, "", blank text and the literal "null" that the server sends for no value. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	/** Whether a package is installed on the phone. */
	public static boolean isInstall(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Opens the system installer for a downloaded apk. */
	public static void installApk(Context context, File apk) {
		if (apk == null || !apk.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/** Installs the downloaded diagnosis apk (same installer). */
	public static void installApks(Context context, File apk) {
		installApk(context, apk);
	}
}
