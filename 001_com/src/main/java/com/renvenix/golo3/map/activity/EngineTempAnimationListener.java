/*
 * Animates the engine temperature readout alongside a view animation, but only while the activity
 * is in remote-monitor mode. On start it shows the begin value, then a Timer posts stepped values
 * to the activity's handler with code 100008 once a second. On end it cancels that Timer and shows
 * the finish value. The Timer is kept in the activity's shared timer field, so onAnimationEnd must
 * follow onAnimationStart to stop it.
 */
package com.renvenix.golo3.map.activity;

import android.util.Log;
import android.view.animation.Animation;

import com.renvenix.golo3.utils.UnitUtils;

import java.util.Timer;
import java.util.TimerTask;

class EngineTempAnimationListener implements Animation.AnimationListener { //发动机温度动画
	final float begin;
	final float end;
	float mbegintemp,mcurrenttemp,mfinishtemp;

	
	final CarMonitorActivity activity;
	
	EngineTempAnimationListener(CarMonitorActivity activity,final float begin,final float end) {
		this.activity=activity;
		this.begin = begin;
		this.end = end;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (activity.isChangToRemoteMonitor) {
			// The *140/140 factor cancels out, so the start and finish equal begin and end apart
			// from float rounding.
			mbegintemp = begin*140/140;
			mcurrenttemp = mbegintemp;
			mfinishtemp = end*140/140;
			// The span is split into nine steps. With begin 20 and end 110 the step is 10, so
			// ticks post 30, 40, and so on up to 110.
			final float mdevtemp = (mfinishtemp - mbegintemp) / 9;
			if (activity.isShowLog) {
				Log.v("startEngineTempAnimation",
								"startEngineTempAnimation:" + mcurrenttemp + ":" + mfinishtemp);
			}
			activity.tvenginetempvalue.setText(UnitUtils
							.temperatureVolumeConversion(Math
									.round(mbegintemp) + ""));
			activity.timer = new Timer();
			activity.timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					// Each tick adds its step before posting, so the first post is one step past
					// begin.
					mcurrenttemp = mcurrenttemp + mdevtemp;
					// The sign of the step decides the comparison, so rising and falling values
					// both stop posting once they pass the finish.
					if (mdevtemp >= 0) {
						if (activity.isShowLog) {
							Log.v("startEngineTempAnimatio",	"startEngineTempAnimatio0000:"+ mfinishtemp);
						}
						if (mcurrenttemp <= mfinishtemp) {
							activity.mHandler.sendMessage(activity.mHandler.obtainMessage(100008, Math.round(mcurrenttemp)+ ""));
						}
					} else {
						if (mcurrenttemp >= mfinishtemp) {
							activity.mHandler.sendMessage(activity.mHandler.obtainMessage(100008, Math.round(mcurrenttemp)+ ""));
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
			if (activity.timer != null) {
				activity.timer.cancel();
				activity.timer = null;
			}
			Log.v("temprotateAnimation", "temprotateAnimation onAnimationEnd");
			activity.tvenginetempvalue.setText(UnitUtils
					.temperatureVolumeConversion(Math.round(mfinishtemp) + ""));
		}
	}
}
