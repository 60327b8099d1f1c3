/*
 * Drives the range readout the same way, and only in remote-monitor mode. Start shows begin
 * formatted through UnitUtils.speedVolumeConversion and stores a Timer in the activity's
 * mileagetimer field. That Timer posts each stepped value with code 100009 once a second, from its
 * first run. End cancels the Timer and shows the finish value.
 */
package com.renvenix.golo3.map.activity;

import android.view.animation.Animation;

import com.renvenix.golo3.utils.UnitUtils;

import java.util.Timer;
import java.util.TimerTask;

class MileageAnimationListener implements Animation.AnimationListener { // 续航里程动画
	final float begin;
	final float end;
	float mbeginmileage, mcurrentmileage, mfinishmileage;
	
	final CarMonitorActivity activity;
	
	MileageAnimationListener(CarMonitorActivity activity,final float begin, final float end) {
		this.activity=activity;
		this.begin = begin;
		this.end = end;
		// This value is overwritten in onAnimationStart before the Timer reads it.
		mcurrentmileage = 0;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (activity.isChangToRemoteMonitor) {
			mbeginmileage = begin;

			mcurrentmileage = mbeginmileage;

			mfinishmileage = end;

			// With begin 300 and end 210 the step is -10, so ticks post 290, 280, and so on down
			// to 210.
			final float mdevmileage = (mfinishmileage - mbeginmileage) / (float) 9;
			activity.tvenginemileagevalue.setText(UnitUtils
					.speedVolumeConversion(Math.round(mbeginmileage) + ""));
			activity.mileagetimer = new Timer();
			activity.mileagetimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					mcurrentmileage = mcurrentmileage + mdevmileage;
					if (mdevmileage >= 0) {
						// Ticks that step beyond the finish post nothing, but the Timer keeps
						// running until onAnimationEnd cancels it.
						if (mcurrentmileage <= mfinishmileage) {
							activity.mHandler.sendMessage(activity.mHandler
									.obtainMessage(100009,
											Math.round(mcurrentmileage) + ""));
						}
					} else {
						if (mcurrentmileage >= mfinishmileage) {
							activity.mHandler.sendMessage(activity.mHandler
									.obtainMessage(100009,
											Math.round(mcurrentmileage) + ""));
						}
					}
				}
			}, 0, 1000);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (activity.isChangToRemoteMonitor) {
			if (activity.mileagetimer != null) {
				activity.mileagetimer.cancel();
				activity.mileagetimer = null;
			}
			// The finish value is shown directly here, whatever the last tick posted.
			activity.tvenginemileagevalue.setText(UnitUtils
					.speedVolumeConversion(Math.round(mfinishmileage) + ""));
		}

	}
}
