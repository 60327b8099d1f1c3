package com.renvenix.golo3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears that a check-up report was uploaded (the broadcast
 * com.renvenix.golo3.receiver.uploaded_report_success that the inspection screen sends) and tells
 * the screen that registered it, which then loads its reports again.
 */
public class UploadReportReceiver extends BroadcastReceiver {

	public static final String ACTION_UPLOADED_REPORT_SUCCESS = "com.renvenix.golo3.receiver.uploaded_report_success";

	/** The screen that is told of each upload. */
	public interface OnReceiverCallback {
		void onReceiverCallback();
	}

	private final OnReceiverCallback callback;

	public UploadReportReceiver(OnReceiverCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (callback != null && ACTION_UPLOADED_REPORT_SUCCESS.equals(intent.getAction())) {
			callback.onReceiverCallback();
		}
	}
}
