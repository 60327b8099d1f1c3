package com.renvenix.golo.thread_manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvenix.golo.MainService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.tools.GoloLog;

public class DormancyMonitor extends Thread{
	public static DormancyMonitor instanceMonitor = null;

	/**
	 * Always returns the same Thread object; Thread.start() throws IllegalThreadStateException on
	 * a second start of one object.
	 */
	public static DormancyMonitor getInstance(){
		if(null == instanceMonitor){
			instanceMonitor = new DormancyMonitor();
		}
		return instanceMonitor;
	}
	
	private DormancyMonitor(){
		
	}
	
	public static final int GOLO_STATE_NULL = 0X00;
	public static final int GOLO_STATE_READY = 0X02;
	

	@Override
	public void run() {
		// 检测标准数据
		boolean current05_Speed = false;

		// && binds tighter than ||: moving means RPM or speed above 0 with OBD, or GPS speed above
		// 0 without it, and actionTypeFlag must be false in both cases.
		if ((Common.OBDFlag && (Common.currentRPM > 0 || Common.currentSpeed > 0)
				|| !Common.OBDFlag && Common.gpsSpeed * 100 > 0)
				&& !Common.actionTypeFlag) {
			current05_Speed = true;
		}

		// 记录APK相关信息
		SharedPreferences conferPreferencesReady = MainService.mContext
				.getSharedPreferences("DPU", Context.MODE_PRIVATE);
		// A trip backup is written only when APK_ID is above 0 and the vehicle counts as moving;
		// otherwise the stored values are left as they were.
		if (conferPreferencesReady.getInt("APK_ID", 0) > 0) {
			if (current05_Speed) {
				GoloLog.w("<APK行程备份>");
				// Each value is committed on its own, so a failure partway leaves the earlier keys
				// written and the later ones old.
				conferPreferencesReady.edit().putBoolean("APK_FLAG", true)
						.commit();
				conferPreferencesReady.edit().putInt("APK_KM", Common.KM)
						.commit();
				conferPreferencesReady.edit().putInt("APK_OIL", Common.OIL)
						.commit();
				// 记录开始星系状态
				if (Common.startGPS != null) {
					// Coordinates are stored as strings and written only when a fix object exists,
					// so an absent fix keeps the previous run's values.
					conferPreferencesReady
							.edit()
							.putString(
									"APK_GPS_START_LAT",
									String.valueOf(Common.startGPS
											.getLatitude())).commit();
					conferPreferencesReady
							.edit()
							.putString(
									"APK_GPS_START_LON",
									String.valueOf(Common.startGPS
											.getLongitude())).commit();
				}
				// 记录结束星系状态
				if (Common.GPS != null) {
					conferPreferencesReady.edit()
							.putString("APK_GPS_END_LAT",
									String.valueOf(Common.GPS.getLatitude()))
							.commit();
					conferPreferencesReady.edit()
							.putString("APK_GPS_END_LON",
									String.valueOf(Common.GPS.getLongitude()))
							.commit();
				}
				// 记录起始时间
				if (Common.TimeSyncFlag) {
					// Stored in seconds. Without time sync it is the offset from APKStartTime,
					// e.g. 1000600 − 1000000 = 600.
					conferPreferencesReady
							.edit()
							.putLong(
									"APK_TIME",
									System.currentTimeMillis() / 1000).commit();
				} else {
					conferPreferencesReady
							.edit()
							.putLong(
									"APK_TIME",
									System.currentTimeMillis() / 1000
											- Common.APKStartTime).commit();
				}
			}
		}
	}
	
}
