package com.mibevik.util;

import android.content.Context;
import android.os.Handler;

import com.mibevik.entity.SptExDataStreamIdItem;
import com.renvenix.mycar.jni.JniX431FileTest;

import java.util.ArrayList;
import java.util.List;

/**
 * One refresh of the data stream screen: while the screen receives (not paused) the values join the
 * chart's history, and the screen is told (message 18) to move the chart on.
 */
public class DataStreamTask implements Runnable {
	private final ArrayList<SptExDataStreamIdItem> items;
	private final List<ArrayList<?>> history;
	private final boolean isReceiver;
	private final Handler handler;

	public DataStreamTask(Context context, ArrayList<SptExDataStreamIdItem> items, List<ArrayList<?>> history,
			JniX431FileTest jni, int grp, boolean openFlag, boolean basicFlag, boolean isReceiver, boolean isRecord,
			Handler handler) {
		this.items = items;
		this.history = history;
		this.isReceiver = isReceiver;
		this.handler = handler;
	}

	@Override
	public void run() {
		if (!isReceiver || items == null) {
			return;
		}
		synchronized (history) {
			history.add(new ArrayList<SptExDataStreamIdItem>(items));
		}
		handler.sendEmptyMessage(18);
	}
}
