/*
 * Turns connectivity-change broadcasts into calls on a callback. No active network reports a
 * disconnect, an active Wi-Fi network reports a connect with its SSID, and other active network
 * types are ignored. The receiver never changes the isRegister flag itself; it holds whatever the
 * owner last passed to setRegister.
 */
package com.renvenix.golo3.car.connector.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.renvenix.golo3.tools.GoloLog;

public class WifiConnectionReceiver extends BroadcastReceiver {
	private static final String TAG = WifiConnectionReceiver.class.getCanonicalName();
	public OnConnectCallback callback;
	private boolean isRegister;

	public boolean isRegister() {
		return isRegister;
	}

	public void setRegister(boolean isRegister) {
		this.isRegister = isRegister;
	}

	public WifiConnectionReceiver(OnConnectCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Without a callback, the broadcast is only logged and dropped.
		if (callback == null) {
			GoloLog.e(TAG, "No callback was setted, do nothing");
			return;
		}
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectMgr.getActiveNetworkInfo();
			if (info == null) {
				callback.onWifiConnect(false);
			} else {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
					// The SSID is passed as the optional argument and is null if the Wi-Fi manager
					// returns no connection info.
					String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
					callback.onWifiConnect(true, ssid);
				}
			}
		}
	}

	public static interface OnConnectCallback {
		/**
		 * 连接WIFI回调
		 * 
		 * @param isConnected
		 *            true为连接wifi,false为断开wifi
		 * @param params
		 *            参数,为连接的wifi名称，此参数可不填
		 */
		public void onWifiConnect(boolean isConnected, String... params);
	}
}
