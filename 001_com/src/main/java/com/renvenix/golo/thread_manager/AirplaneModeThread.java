package com.renvenix.golo.thread_manager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.provider.Settings;

import com.renvenix.golo.MainHandler;
import com.renvenix.golo.MainService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.tools.Tools;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class AirplaneModeThread implements Runnable {

	private static AirplaneModeThread airplaneModeThread = null;

	/**
	 * 
	 * @Title: getInstanceAirplaneModeThread @Description:获取飞行模式检测实例化对象 @return
	 *         AirplaneModeThread 实例对象
	 */
	private static AirplaneModeThread getInstanceAirplaneModeThread() {
		// The second null check inside the lock keeps two callers racing past the first check from
		// each creating an instance.
		if (null == airplaneModeThread) {
			synchronized (AirplaneModeThread.class) {
				if (null == airplaneModeThread) {
					airplaneModeThread = new AirplaneModeThread();
				}
			}
		}
		return airplaneModeThread;
	}

	@Override
	public void run() {

		detectionAirplaneMode();
	}

	private static ScheduledExecutorService airplaneExecutor = null;

	/**
	 * 
	 * @Title: AirplaneModeListener @Description:调用定时器执行 查询飞行模式 方法 @return
	 *         void
	 */
	public static void AirplaneModeListener() {
		// Schedules only when there is no executor or it has been shut down, so repeated calls do
		// not stack a second 30-second schedule.
		if (null == airplaneExecutor || airplaneExecutor.isShutdown()) {
			airplaneExecutor = Executors.newScheduledThreadPool(1);
			airplaneModeThread = getInstanceAirplaneModeThread();
			// The first check runs immediately (delay 0), then every 30 seconds on the single pool
			// thread.
			airplaneExecutor.scheduleAtFixedRate(airplaneModeThread, 0, 30,
					TimeUnit.SECONDS);
		}
	}

	/**
	 * 
	 * @Title: setAirplaneMode @Description:设置飞行模式开启或关闭 @param isEnable
	 *         飞行模式的 开启或者关闭。 @return void
	 */
	public static void setAirplaneMode(boolean isEnable) {
		// The global setting is written first and the broadcast sent after, so receivers reading
		// the setting on ACTION_AIRPLANE_MODE_CHANGED see the new value.
		Settings.Global.putInt(MainService.mContext.getContentResolver(),
				Settings.Global.AIRPLANE_MODE_ON, isEnable ? 1 : 0);

		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		intent.putExtra("state", isEnable);
		MainService.mContext.sendBroadcast(intent);

		// The data connection is reopened for every CURRENT_NETWORK_TYPE except 1.
		if (Common.CURRENT_NETWORK_TYPE != 1) {
			open3G_Wlan();
		}

		GoloLog.d("已关闭飞行模式");
		// Re-checks at once, so message 34 goes out without waiting for the next 30-second poll if
		// the mode still reads as on.
		detectionAirplaneMode();
	}

	/**
	 * 
	 * @Title: detectionAirplaneMode @Description:飞行模式检测
	 */
	@SuppressWarnings("deprecation")
	private synchronized static void detectionAirplaneMode() {
		// Synchronized so the timer thread and setAirplaneMode never check at the same time. A
		// missing setting reads as 0, i.e. off.
		boolean isAirplaneModeOn = Settings.System.getInt(
				MainService.mContext.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) == 1;
		if (Common.flag) {
			GoloLog.e("飞行模式:" + isAirplaneModeOn);
		}
		if (isAirplaneModeOn) {
			// Sent on every check while the mode is on, so at most every 30 seconds plus any extra
			// checks from setAirplaneMode.
			MainService.mHandler.sendEmptyMessage(MainHandler.CLOSE_AIRPLANE);
		}
	}

	/**
	 * 
	 * @Title: processRelease @Description:释放 当前实例化对象
	 */
	public static void processRelease() {
		// Drops the references, so the next AirplaneModeListener call finds a null executor and
		// schedules a new one.
		if (airplaneModeThread != null) {
			airplaneModeThread = null;
			airplaneExecutor = null;
		}
	}

	// 打开移动数据连接
	private static void open3G_Wlan() {
		Tools.openDataConnection(MainService.mContext);
		if (Tools.currentNetType() != 1) {
		}
	}// open3G_Wlan

}
