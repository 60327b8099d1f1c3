/*
 * Holds one shared instance built from the Context given to the first getInstance call; later
 * calls return it and ignore their argument.
 */
package com.renvenix.golo.wifi;

import android.content.Context;

public class GoloWIFI {
	private static GoloWIFI instanceGoloWIFI = null;
	private Context context = null;

	public static GoloWIFI getInstance(Context context) {
		if (instanceGoloWIFI == null) {
			instanceGoloWIFI = new GoloWIFI(context);
		}
		return instanceGoloWIFI;
	}

	private GoloWIFI(Context context) {
		this.context = context;
	}

	public void setWifiEnabled(boolean enable) {
	}

	public boolean isWifiApEnabled() {
		return false;
	}
}
