/*
 * Turns result codes from the latest-diagnostic-software query into localized messages. Resources
 * are read through the static MainActivity.contexts, which must already be set when this runs.
 * Codes not listed fall through the switch and return an empty string.
 */
package com.mibevik.webservice;

import com.renvenix.minidiag.R;
import com.mibevik.expeditionphone.MainActivity;

public class X431PadDiagSoftServiceCodes {

	public String queryLatestDiagSoftsCode(int code){
		String message = "";
		switch (code) {
			case 401:
				message = MainActivity.contexts.getResources().getString(R.string.notic_null);
				break;
			case 500:
				message = MainActivity.contexts.getResources().getString(R.string.ERROR_SERVER);
				break;
			case 606:
				message = MainActivity.contexts.getResources().getString(R.string.ERROR_NOTTHIS_LAN_SOFT);
				break;
			case 662:
				message = MainActivity.contexts.getResources().getString(R.string.ERROR_NOT_REG_THIS);
				break;
			case 795:
				message = MainActivity.contexts.getResources().getString(R.string.package_null);
				break;
		}
		return message;
	}
}
