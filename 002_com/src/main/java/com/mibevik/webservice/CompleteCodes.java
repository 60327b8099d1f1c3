/*
 * Maps a numeric result code from the web service to a localized message from the app's string
 * resources, for the caller to show to the user.
 */
package com.mibevik.webservice;

import android.content.Context;

import com.renvenix.minidiag.R;

public class CompleteCodes {

	public String completeCode(int code,Context context){
		String message="";
		switch (code) {
		case 401:
			message = context.getResources().getText(R.string.notic_null).toString();
			break;
		case 500:
			message = context.getResources().getText(R.string.the_service_side_abnormal).toString();
			break;
		case 753:
			message = context.getResources().getText(R.string.ERROR_DONT_HAVE_ORDER).toString();
			break;
		case 754:
			message = context.getResources().getText(R.string.ERROR_INVALID_ORDER_PPAY).toString();
			break;
		case 756:
			message = context.getResources().getText(R.string.ERROR_ORDER_PAID).toString();
			break;
		// Codes not listed keep the empty message, so an empty return means the code has no text.
		default:
			break;
		}
		return message;
	}
}
