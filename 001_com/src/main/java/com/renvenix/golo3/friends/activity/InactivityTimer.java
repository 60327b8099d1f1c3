package com.renvenix.golo3.friends.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan screen when nothing was scanned for five minutes: the count starts when the
 * screen is made and on each onResume, onPause stops it, shutdown ends it for good.
 */
final class InactivityTimer {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finisher;

	InactivityTimer(final Activity activity) {
		finisher = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
		onResume();
	}

	void onResume() {
		handler.removeCallbacks(finisher);
		handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
	}

	void onPause() {
		handler.removeCallbacks(finisher);
	}

	void shutdown() {
		handler.removeCallbacks(finisher);
	}
}
