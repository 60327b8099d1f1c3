package com.renvenix.golo.thread_manager;

import android.content.Intent;

import com.renvenix.golo.MainService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.tools.GoloLog;

public class ScanReceiveDataThread extends Thread {

	private static ScanReceiveDataThread instanReceiveDataThread = null;

	public static ScanReceiveDataThread getInstanceDataThread() {
		if (null == instanReceiveDataThread) {
			instanReceiveDataThread = new ScanReceiveDataThread();
		}
		return instanReceiveDataThread;
	}

	private ScanReceiveDataThread() {

	}

	@Override
	public void run() {
		/**
		 * 【串口链路监控】
		 */
		if (Common.newAgingModeFlag || Common.frockTestCmd
				|| Common.wifi_sleepFlag || Common.isUpdateingFlag
				|| Common.DPU_SLEEP_FLAG) {
		} else {
			GoloLog.e("【串口链路监控】");
			// A set flag is consumed and counts as activity for this run. The miss count is not
			// reset here.
			if (Common.LINK_KEEP_FLAG) {
				Common.LINK_KEEP_FLAG = false;
			} else {
				Common.LINK_KEEP_FLAG_NUM++;
				GoloLog.d("alex     LINK_KEEP_FLAG_NUM:  "
						+ Common.LINK_KEEP_FLAG_NUM);
				// 超过计数次数则视为5分钟内无串口数据
				if (Common.LINK_KEEP_FLAG_NUM <= 10) {
					MainService.uart.linkKeep();
				} else {
					Common.LINK_KEEP_FLAG_NUM = 1;
					GoloLog.e("alex    【5分钟内无串口链路有效数据】");
					Intent intent = new Intent("ConnectionLost");
					MainService.mContext.sendBroadcast(intent);
				}
			}
		}

	}

}
