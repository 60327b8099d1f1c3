/*
 * Turns accelerometer readings into one magnitude per event and acts on it, from a singleton that
 * registers a single listener for both the accelerometer and the gyroscope. Each accelerometer
 * event computes the magnitude from the vector returned by Tools.getAccleration1, keeps it in a
 * 10-slot history and publishes it to Common.currentGensor. The same magnitude then drives the
 * collision warning, a CPU wake-up broadcast, waking the sleeping DPU and rate-limited reports to
 * the DPU over MainService.uart. All decisions read static flags in Common, and only
 * MainService.collisionWaring is null-checked among the MainService statics used.
 */
package com.renvenix.golo.gensor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.renvenix.golo.MainService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.tools.Tools;

import java.text.DecimalFormat;

public class Gensor {
	private static Gensor instanceGensor = null;

	public int pos = 0;
	/**
	 * Holds up to the 10 latest magnitudes, oldest first; pos counts filled slots and stops
	 * growing at 10.
	 */
	public double[] senBuffer = null;

	private Gensor(Context context) {
		SensorManager sensorMgr = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		Sensor gsensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		Sensor gyrosensor = sensorMgr.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

		senBuffer = new double[10];

		for (int i = 0; i < 10; i++) {
			senBuffer[i] = 0;
		}
		SensorEventListener sensorEventListener = new SensorEventListener() {
			// Time of the last report to the DPU; it starts when the listener is created, so the
			// first report can come no sooner than 5 s later.
			private long lasttime = SystemClock.elapsedRealtime();

			@Override
			public void onSensorChanged(SensorEvent sensorEvent) {

				// Gyroscope events reach this listener too, but only accelerometer events pass
				// this check; the rest are ignored.
				if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

					if (Common.newAgingModeFlag) {
						Common.countSensorNum++;
					}
					if (Common.frockTestCmd) {
						Common.xsensor = sensorEvent.values[0];
						Common.ysensor = sensorEvent.values[1];
						Common.zsensor = sensorEvent.values[2];
					}

					double[] acceleration1 = Tools.getAccleration1(
							sensorEvent.values[0], sensorEvent.values[1],
							sensorEvent.values[2]);
					// Euclidean length of the converted vector, e.g. (0.6, 0.8, 0) gives 1.0.
					double gensorvalue = Math.sqrt((acceleration1[0] * acceleration1[0])
							+ (acceleration1[1] * acceleration1[1])
							+ (acceleration1[2] * acceleration1[2]));

					// keep the last 10 magnitudes, oldest first
					if (pos < 10) {
						senBuffer[pos] = gensorvalue;
						pos++;
					} else {
						// Once full, every entry moves one slot left and the oldest is dropped, so
						// [a..j] becomes [b..j, new].
						for (int i = 0; i < 9; i++) {
							senBuffer[i] = senBuffer[i + 1];
						}
						senBuffer[9] = gensorvalue;
					}

					Common.currentGensor = gensorvalue;

					// wake the CPU on movement
					if (!Common.SLEEP_FLAG && !Common.wakeupflag
							&& gensorvalue > 1) {
						// Sent on every event above 1 while neither SLEEP_FLAG nor wakeupflag is
						// set.
						Intent intent = new Intent("com.miki.yz.CPU_WAKEUP");
						context.sendBroadcast(intent);
					}

					// collision warning
					double result = CollisionJudge.getGensorValue(new GsensorBean(
							sensorEvent.values[0], sensorEvent.values[1],
							sensorEvent.values[2]));
					// The score is always computed, but it is handed over, followed by the warning
					// check, only when a warning object exists.
					if (MainService.collisionWaring != null) {
						MainService.collisionWaring.collisionAndDece(result);
						MainService.collisionWaring.sendWarningJudge();
					}

					// wake the sleeping DPU on vibration
					if (Common.DPU_SLEEP_FLAG && gensorvalue > 1
							&& Common.basetime / 1000 / 30
									- Common.readyEnterSleepSpareTime > 0) {
						// Clearing the flag first means later events skip this block until
						// something sets it again.
						Common.DPU_SLEEP_FLAG = false;
						MainService.ledThread.openDPU();
								
						SharedPreferences sharedPreferences = MainService.mContext
								.getSharedPreferences("DPU",
										Context.MODE_PRIVATE);
						// Each of messages 29, 24 and 26 is queued only when its preference entry
						// is present and no copy is already pending, so repeated wake-ups do not
						// stack duplicates.
						if (sharedPreferences.getString("vehicleReconfig",
								null) != null) {
							if (!MainService.mHandler
									.hasMessages(29)) {
								MainService.mHandler
										.sendEmptyMessage(29);
							}
						}
						if (sharedPreferences.getString("vehicle", null) != null) {
							if (!MainService.mHandler
									.hasMessages(24)) {
								MainService.mHandler
										.sendEmptyMessage(24);
							}
						}
						if (sharedPreferences.getBoolean("diag_obd_flag", false)) {
							if (!MainService.mHandler
									.hasMessages(26)) {
								MainService.mHandler
										.sendEmptyMessage(26);
							}
						}
						Common.CloseDPUTime = Common.readyEnterSleepSpareTime;
						GoloLog.w("\u3010\u9707\u52a8\u5524\u9192DPU\u3011");
					}

					DecimalFormat df = new DecimalFormat("#.####");
					
					// send the gsensor value to the DPU at most every 5 s
					if (Common.serialNUM != null && !Common.actionTypeFlag1
							&& !Common.frockTestCmd && !Common.newAgingModeFlag
							&& !Common.DPU_SLEEP_FLAG
							&& !Common.isUpdateingFlag) {
						// lasttime advances only when a report is sent, so after a quiet spell the
						// first event above 0.5 goes out at once.
						if (SystemClock.elapsedRealtime() - lasttime > 5000) {
							if (gensorvalue > 0.5) {
								lasttime = SystemClock.elapsedRealtime();
								MainService.uart.sendAPKACCInfoToDPU(true, 2);
								GoloLog.d("\u3010\u4e0b\u53d1GENSOR\u3011:" + df.format(gensorvalue));
							}							
						}
					}

				}

			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {

			}
		};

		// Both sensors share the one listener at the normal rate.
		int sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
		if (sensorMgr != null && sensorEventListener != null) {
			sensorMgr.registerListener(sensorEventListener, gsensor,
					sensorDelay);
			sensorMgr.registerListener(sensorEventListener, gyrosensor,
					sensorDelay);
		}
	}

	/**
	 * Later calls ignore the context argument and return the first instance.
	 */
	public static Gensor getInstance(Context context) {
		if (instanceGensor == null) {
			instanceGensor = new Gensor(context);
		}
		return instanceGensor;
	}
}
