/*
 * Uses the same start, tick and end pattern for the speed readout. The Timer is stored in the
 * activity's speedtimer field and posts with code 100010. Text is set directly, without a
 * UnitUtils conversion.
 */
package com.renvenix.golo3.map.activity;

import android.util.Log;
import android.view.animation.Animation;

import java.util.Timer;
import java.util.TimerTask;

class SpeedAnimationListener implements Animation.AnimationListener {	// 速度动画
	final float begin;
	final float end;
	float mbeginspeed,mcurrentspeed,mfinishspeed;
	
	final CarMonitorActivity activity;

	SpeedAnimationListener(CarMonitorActivity activity,final float begin,final float end) {
		this.activity=activity;
		this.begin = begin;
		this.end = end;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (activity.isChangToRemoteMonitor) {
			// Both ends are scaled by the fixed factor 31.818182f before stepping, so the shown
			// values are the scaled ones, not begin and end themselves.
			mbeginspeed = begin*31.818182f;
			mcurrentspeed = mbeginspeed;
			mfinishspeed = end*31.818182f;
			// If begin equals end the step is 0. The >= 0 branch then posts the same value every
			// second until the Timer is cancelled.
			final float mdevspeed = (mfinishspeed - mbeginspeed) / 9;
			activity.tvenginespeedvalue.setText(Math.round(mbeginspeed) + "");
			activity.speedtimer = new Timer();
			activity.speedtimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					if (activity.isShowLog) {
						Log.v("startEngineSpeedAnimation", "startEngineSpeedAnimation:"+ mcurrentspeed + ":" + mdevspeed);
					}
					mcurrentspeed = mcurrentspeed + mdevspeed;
					if (mdevspeed >= 0) {
						if (mcurrentspeed <= mfinishspeed) {
							activity.mHandler.sendMessage(activity.mHandler
									.obtainMessage(100010,
											Math.round(mcurrentspeed) + ""));
						}
					} else {
						if (mcurrentspeed >= mfinishspeed) {
							activity.mHandler.sendMessage(activity.mHandler
									.obtainMessage(100010,
											Math.round(mcurrentspeed) + ""));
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
			if (activity.speedtimer != null) {
				activity.speedtimer.cancel();
				activity.speedtimer = null;
			}
			// The scaled finish value is shown directly here, whatever the last tick posted.
			activity.tvenginespeedvalue.setText(Math.round(mfinishspeed) + "");
		}
	}
}
