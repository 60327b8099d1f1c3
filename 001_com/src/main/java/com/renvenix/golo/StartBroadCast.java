/*
 * Handles system broadcasts: on boot completion it sets the wall clock to a fixed value, marks
 * time as synced, starts MainService, flags the water-temperature alarm as first run and removes
 * the stored last alarm time; the special-beat action is accepted but does nothing.
 */
package com.renvenix.golo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.renvenix.golo.common.Common;
import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.tools.SPUtils;
import com.renvenix.golo.uart.WaterTempAlarm;

/**
 * @Function 系统广播事件
 *
 */
public class StartBroadCast extends BroadcastReceiver {
	public int count = 0;

	@Override
	public void onReceive(final Context context, Intent intent) {
		GoloLog.i("【接收广播】");
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			GoloLog.i("【接收到开机自启动广播】");
			// 设置当前时间为补充系统时间
			SystemClock.setCurrentTimeMillis(86400 * 1000);
			Common.TimeSyncFlag = true;
			Intent mainservice = new Intent(context, MainService.class);
			context.startService(mainservice);
			WaterTempAlarm.getInstance(context).setIsFirst(true);
			SPUtils.remove("settings",context,"lastAlarmTime");
		} else if (intent.getAction().equals("com.renvenix.golo.specialbeat")) {
		}
	}

}
