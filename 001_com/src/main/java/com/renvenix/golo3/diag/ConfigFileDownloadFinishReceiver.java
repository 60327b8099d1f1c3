package com.renvenix.golo3.diag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "configfile_download_finish", which VehicleConfigTools sends once a car's diagnosis
 * config files are unpacked, and hands it to the screen that registered it. The screen keeps
 * the registered state here (isRegister / setRegister) to unregister it once.
 */
public class ConfigFileDownloadFinishReceiver extends BroadcastReceiver {
	private final DownloadFinishCallback callback;
	private boolean register;

	public ConfigFileDownloadFinishReceiver(DownloadFinishCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("configfile_download_finish".equals(intent.getAction()) && callback != null) {
			callback.onCallback();
		}
	}

	public boolean isRegister() {
		return register;
	}

	public void setRegister(boolean register) {
		this.register = register;
	}

	public interface DownloadFinishCallback {
		void onCallback();
	}
}
