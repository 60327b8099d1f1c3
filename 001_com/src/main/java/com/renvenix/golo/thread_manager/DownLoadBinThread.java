package com.renvenix.golo.thread_manager;

import com.renvenix.golo.MainService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.wlan.WlanSend;

public class DownLoadBinThread extends Thread {

	private static DownLoadBinThread downLoadBinThread = null;

	public static DownLoadBinThread getInstanceBinThread() {
		if (null == downLoadBinThread) {
			downLoadBinThread = new DownLoadBinThread();
		}
		return downLoadBinThread;
	}

	private DownLoadBinThread() {

	}

	@Override
	public void run() {
		try {
			// Nothing is downloaded while either version is unknown or NETWORK_FLAG is false.
			if (null != Common.downloadVersion && Common.NETWORK_FLAG
					&& null != Common.bingingUpdateVersion) {
				// 如果可升级的版本高于已下载的固件，则下载可升级版本的固件
				if (Double.valueOf(Common.bingingUpdateVersion.substring(1)) > Double
						.valueOf(Common.downloadVersion.substring(1))) {
					WlanSend.downlaodBIN(MainService.mContext,
							Common.serialNUM, Common.bingingUpdateVersion
									.substring(1));
				} else {
					WlanSend.downlaodBIN(MainService.mContext,
							Common.serialNUM, Common.downloadVersion
									.substring(1));
				}
			}
		} catch (Exception e) {
			// A non-numeric or empty remainder throws NumberFormatException and ends up here with
			// no retry in this run.
			GoloLog.e("【下载 download.bin】异常:", e);
			e.printStackTrace();
		}
	}

}
