package com.renvenix.golo.wlan;

import android.content.Context;

import com.renvenix.golo.common.Common;
import com.renvenix.golo.tools.GoloLog;

import java.io.File;

/**
 * 数据中心下发"上传日志"指令后，把LogDumper保存的日志文件(正在写的除外)逐个上传，成功的文件由
 * WlanSend.uploadLog删除；结束后清除上传标志。
 */
public class UploadLogThread extends Thread {
	private final Context mContext;

	public UploadLogThread(Context context) {
		mContext = context;
	}

	@Override
	public void run() {
		try {
			File dir = new File(mContext.getExternalCacheDir(), "logfiles");
			File[] files = dir.listFiles();
			String serial = mContext.getSharedPreferences("SERIAL_NUM", Context.MODE_PRIVATE).getString("serialNUM_logical", Common.serialNUM);
			if (files != null && serial != null) {
				for (File file : files) {
					if (file.isFile() && !file.getName().equals(Common.currentLogName)) {
						GoloLog.i("【上传日志】" + file.getName());
						WlanSend.uploadLog(mContext, serial, file);
					}
				}
			}
		} finally {
			Common.isUploadLogFlag = false;
		}
	}
}
