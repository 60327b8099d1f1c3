package com.renvenix.golo.tools;

import com.renvenix.golo.MainService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.thread_manager.LEDThread;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 老化测试：点亮老化指示灯，每分钟记录一次期间收到的G-sensor和GPS回调次数(Gensor/GPSLocation
 * 在老化模式下计数)，然后清零重新计数。
 */
public class AgingTest {
	private static AgingTest instance = null;

	public static synchronized AgingTest getInstance() {
		if (instance == null) {
			instance = new AgingTest();
		}
		return instance;
	}

	/**
	 * @param all true表示做全部测试项
	 */
	public void start(boolean all) {
		Common.agingAllFlag = all;
		Common.LED_STATE = LEDThread.LED_AGING;
		if (MainService.scheduledThreadPoolForAgingMode != null) {
			MainService.scheduledThreadPoolForAgingMode.shutdown();
		}
		Common.countSensorNum = 0;
		Common.countGpsNum = 0;
		MainService.scheduledThreadPoolForAgingMode = Executors.newScheduledThreadPool(1);
		MainService.scheduledThreadPoolForAgingMode.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				GoloLog.i("【老化测试】G-sensor次数:" + Common.countSensorNum + " GPS次数:" + Common.countGpsNum);
				Common.countSensorNum = 0;
				Common.countGpsNum = 0;
			}
		}, 60, 60, TimeUnit.SECONDS);
	}
}
