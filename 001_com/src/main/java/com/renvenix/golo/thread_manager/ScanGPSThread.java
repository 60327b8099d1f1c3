package com.renvenix.golo.thread_manager;

import com.renvenix.golo.MainHandler;
import com.renvenix.golo.MainService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.tools.GoloLog;

public class ScanGPSThread extends Thread {
	private static ScanGPSThread scanGPSThread = null;

	public static ScanGPSThread getInstaGpsThread() {
		if (null == scanGPSThread) {
			scanGPSThread = new ScanGPSThread();
		}
		return scanGPSThread;
	}

	private ScanGPSThread() {

	}

	@Override
	public void run() {
		// Counts runs without a fix. At 10 or more with SLEEP_FLAG set, the GPS is restarted and
		// the count reset to 0.
		Common.tempGPSFlagNum++;
		GoloLog.w("<GPS未定位次数>:" + Common.tempGPSFlagNum);
		// With SLEEP_FLAG clear the count keeps growing past 10, so the restart happens on the
		// first run after the flag is set.
		if (Common.tempGPSFlagNum >= 10) {
			if (Common.SLEEP_FLAG) {
				Common.GPSMoveState = false;
				// 如果有关闭GPS,则删除
				if (MainService.mHandler.hasMessages(MainHandler.CLOSE_GPS)) {
					MainService.mHandler.removeMessages(MainHandler.CLOSE_GPS);
				}
				MainService.mHandler.sendEmptyMessageDelayed(MainHandler.CLOSE_GPS, 1000);
				Common.GPSstate = false;
				// 打开GPS
				if (MainService.mHandler.hasMessages(MainHandler.OPEN_GPS)) {
					MainService.mHandler.removeMessages(MainHandler.OPEN_GPS);
				}
				MainService.mHandler.sendEmptyMessageDelayed(MainHandler.OPEN_GPS, 5000);
				Common.tempGPSFlagNum = 0;
			}
		}
	}

}
