/*
 * Checks whether the GPS location provider is enabled, opens the system location settings, and
 * builds a dialog in which either click dismisses the dialog and the right click also opens those
 * settings.
 */
package com.renvenix.golo3.tools;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.renvenix.general.lib.R;
import com.renvenix.golo3.view.NormalDialog;

public class GpsConnectUtil {

	/**
	 * 判断 GPS是否打开
	 * @param context 上下文
	 * @return  true为打开，false为未打开
	 */
	public static boolean isGpsConnected(final Context context){
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean ok = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		if (ok) {
			return true;
		}else{
			return false;
		}

	}

	/**
	 * 去打开gps设置界面
	 * @param context 上下文
	 */
	public static void openGpsSetting(final Context context){
		Intent intent = new Intent();
		try {
			intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// NEW_TASK allows starting the screen from a Context that is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} catch (Exception e1) {
			e1.printStackTrace();
			intent.setAction(android.provider.Settings.ACTION_SETTINGS);
		} finally {
			// Runs whether or not the catch ran, so the fallback general settings action is
			// started if setting the location action threw.
			context.startActivity(intent);
		}
	}

	public static NormalDialog newGpsDialog(final Context context){
		final NormalDialog dialog = new NormalDialog(context, null, context.getString(R.string.open_gps_tips),
				context.getString(R.string.cancel_img),
				context.getString(R.string.immediately_open));
		dialog.setClickItemListen(new NormalDialog.OnClickItemListen() {

			@Override
			public void rightClick() {
				openGpsSetting(context);
				dialog.dismiss();
			}

			@Override
			public void leftClick() {
				dialog.dismiss();
			}
		});

		return dialog;
	}

}
