/*
 * Builds and shows two SuggestedDialog prompts. One sends the user to LoginActivity on confirm.
 * The other appears only when the GPS provider is off, and on confirm it opens the system location
 * settings. Each dialog is shown before its title and buttons are set, and its close and cancel
 * callbacks do nothing.
 */
package com.renvenix.golo3.utils;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.renvenix.golo3.activity.LoginActivity;
import com.renvenix.golo3.diag.SuggestedDialog;
import com.renvenix.oversea.golo3.R;

/**
 * 显示各种Dialog，不包括各种Alert
 *
 */
public class DialogUtils {
	/**
	 * Only confirm does anything: it starts LoginActivity from the given context. Cancel and close
	 * just let the dialog disappear.
	 */
	public static void showPreLoginDialog(final Context context){
		SuggestedDialog dialog = new SuggestedDialog(context, new SuggestedDialog.DialogListener() {
			
			@Override
			public void onSumit(int chooiceItem) {
				context.startActivity(new Intent(context, LoginActivity.class));
				return;
			}
			
			@Override
			public void onClose() {
			}

			@Override
			public void onCancel() {

			}
		});
		dialog.show();
		dialog.setTitle(R.string.login_hint_tv_String);
		dialog.setCancelButton(R.string.cancle);
		dialog.setSubmitButton(R.string.confirm, 0);
	}
	
	/**
	 * 判断是否打开GPS某些功能需要GPS权限
	 * @param context
	 */
	public static void isShowOpenGPSSettings(final Context context) {
		LocationManager alm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// When the GPS provider is already enabled no dialog is built, so the call has no effect.
		if (!alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			SuggestedDialog dialog = new SuggestedDialog(context, 0, new SuggestedDialog.DialogListener() {
				
				@Override
				public void onSumit(int chooiceItem) {
					Intent intent = new Intent();
			        try {
			            // The catch switches to the general settings screen only if setting the
			            // action or flags throws. The finally then starts whichever intent was
			            // built. FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity
			            // context.
			            intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
			            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        } catch (Exception e) {
			        	e.printStackTrace();
			            intent.setAction(Settings.ACTION_SETTINGS);
			        } finally {
			        	context.startActivity(intent);
			        }
			    
				}
				
				@Override
				public void onClose() {
				}

				@Override
				public void onCancel() {
				}
			});
			dialog.show();
			dialog.setTitle(com.renvenix.golo3.map.R.string.open_gps_tips);
			dialog.setCancelButton(R.string.btn_cancel);
			dialog.setSubmitButton(com.renvenix.golo3.map.R.string.immediately_open, 0);
		}
	}
}
