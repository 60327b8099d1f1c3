package com.renvenix.golo.thread_manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvenix.golo.MainHandler;
import com.renvenix.golo.MainService;
import com.renvenix.golo.common.Common;

/**
 * 定时(每分钟)检查是否到了自动体检的时间：数据中心下发的频率(testdaytime/daytime，单位分钟)
 * 到期后触发一次自助体检(SET_TEST)，并记下这次的时间。未下发频率时不做。
 */
public class VoluntarilyTestThread extends Thread {
	private static VoluntarilyTestThread instance = null;

	public static VoluntarilyTestThread getInstanceVoluntarilyTestThread() {
		if (instance == null) {
			instance = new VoluntarilyTestThread();
		}
		return instance;
	}

	private VoluntarilyTestThread() {
	}

	@Override
	public void run() {
		if (MainService.mContext == null || Common.DPU_SLEEP_FLAG || Common.isUpdateingFlag) {
			return;
		}
		SharedPreferences sp = MainService.mContext.getSharedPreferences("testdaytime", Context.MODE_PRIVATE);
		String daytime = sp.getString("daytime", null);
		if (daytime == null) {
			return;
		}
		long now = System.currentTimeMillis();
		long last = sp.getLong("lastTestTime", 0L);
		if (now - last >= Long.parseLong(daytime) * 60 * 1000L) {
			sp.edit().putLong("lastTestTime", now).commit();
			if (!MainService.mHandler.hasMessages(MainHandler.SET_TEST)) {
				MainService.mHandler.sendEmptyMessage(MainHandler.SET_TEST);
			}
		}
	}
}
