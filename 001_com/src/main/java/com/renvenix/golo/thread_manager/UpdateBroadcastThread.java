package com.renvenix.golo.thread_manager;

import com.renvenix.golo.tools.Tools;

/**
 * 定时向APP发送广播(行程刷新)
 */
public class UpdateBroadcastThread extends Thread {
	private static UpdateBroadcastThread instance = null;

	public static UpdateBroadcastThread getInstance() {
		if (instance == null) {
			instance = new UpdateBroadcastThread();
		}
		return instance;
	}

	private UpdateBroadcastThread() {
	}

	@Override
	public void run() {
		Tools.sendTripChanged();
	}
}
