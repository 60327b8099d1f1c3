package com.renvenix.golo.thread_manager;

import com.renvenix.golo.MainService;
import com.renvenix.golo.common.Common;

/**
 * 定时(每2秒)向DPU下发APK电压、GPS速度和累计里程；休眠、升级、工装和老化测试时不发
 */
public class SendVoltageAndGPSSpeedThread extends Thread {
	private static SendVoltageAndGPSSpeedThread instance = null;

	public static SendVoltageAndGPSSpeedThread getInstnceSendVoltageThread() {
		if (instance == null) {
			instance = new SendVoltageAndGPSSpeedThread();
		}
		return instance;
	}

	private SendVoltageAndGPSSpeedThread() {
	}

	@Override
	public void run() {
		if (MainService.uart == null || MainService.accumulatedMileage == null || Common.DPU_SLEEP_FLAG
				|| Common.isUpdateingFlag || Common.frockTestCmd || Common.newAgingModeFlag) {
			return;
		}
		MainService.uart.sendApkVoltageAndGpsSpeed();
	}
}
