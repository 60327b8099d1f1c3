package com.renvenix.golo.thread_manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvenix.golo.MainService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.rcuservice.GetserialNum;

import java.io.IOException;

public class GetnewSerialNumThread extends Thread {

	private static GetnewSerialNumThread getnewSerialNumThread = null;

	public static GetnewSerialNumThread getInstance() {
		if (null == getnewSerialNumThread) {
			getnewSerialNumThread = new GetnewSerialNumThread();
		}
		return getnewSerialNumThread;
	}

	private GetnewSerialNumThread() {

	}

	@Override
	public void run() {
		try{
			SharedPreferences conferPreferencesReady = MainService.mContext
					.getSharedPreferences("SERIAL_NUM",
							Context.MODE_PRIVATE);
			// logicalNUM is overwritten even with null. An IOException leaves its earlier value.
			MainService.logicalNUM = GetserialNum
					.queryHardwareNoReplaceByPhy(Common.serialNUM);
			// Only a non-null result is saved, so the last good value stays in the SERIAL_NUM
			// preferences.
			if (MainService.logicalNUM != null) {
				conferPreferencesReady.edit()
						.putString("serialNUM_logical", MainService.logicalNUM)
						.commit();
			}
			if (Common.serialNUM != null
					&& !Common.serialNUM.equals(MainService.logicalNUM)) {
				int currentNetworkType = Common.CURRENT_NETWORK_TYPE;
			}
		}catch(IOException e){
			e.printStackTrace();
		}

	}

}
