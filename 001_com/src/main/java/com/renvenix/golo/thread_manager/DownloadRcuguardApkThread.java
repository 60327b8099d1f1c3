package com.renvenix.golo.thread_manager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.renvenix.golo.MainService;
import com.renvenix.golo.common.Common;
import com.renvenix.golo.common.SetUrl;
import com.renvenix.golo.rcuservice.DownLoadAPK;
import com.renvenix.golo.rcuservice.SoftMaxVersionDTO;
import com.renvenix.golo.tools.GoloLog;
import com.renvenix.golo.tools.Tools;

import java.io.IOException;

public class DownloadRcuguardApkThread extends Thread {

	private static DownloadRcuguardApkThread downloadRcuguardApkThread = null;

	public static DownloadRcuguardApkThread getInstanceApkThread() {
		if (null == downloadRcuguardApkThread) {
			downloadRcuguardApkThread = new DownloadRcuguardApkThread();
		}
		return downloadRcuguardApkThread;
	}

	private DownloadRcuguardApkThread() {

	}

	@Override
	public void run() {
		// Once a download has succeeded, later runs do nothing.
		if(!Common.downloadRcuguardFlag){
			// "0.00" is reported as the installed version when the package is not found.
			String versionRcuguard = "0.00";
			PackageInfo pi = null;
			try {
				
				pi = MainService.mContext.getPackageManager()
						.getPackageInfo("com.renvenix.rcuguardservice", 0);
			} catch (PackageManager.NameNotFoundException e1) {
				GoloLog.e("异常", e1);
				e1.printStackTrace();
			} finally {
				
				// Runs in finally, so the version query is made whether or not the package lookup
				// succeeded.
				if (pi != null) {
					versionRcuguard = pi.versionName;
				}
				
				SoftMaxVersionDTO softMaxVersionDTO;
				try {
					// The CN or EN region is chosen by SetUrl.isUrlflag().
					softMaxVersionDTO = DownLoadAPK.getPublicSoftMaxVersionByName(Common.serialNUM,
							"golo_rcuguardservice_sanmu_apk", versionRcuguard,
							SetUrl.isUrlflag() ? "CN" : "EN");
					// Only a forced upgrade, a non-zero getForceUpgrade(), is downloaded. A null
					// reply means no download.
					if (softMaxVersionDTO != null
							&& softMaxVersionDTO.getForceUpgrade() != 0) {
						Common.downloadRcuguardFlag = DownLoadAPK
								.downloadAPK(MainService.mContext,
										String.valueOf(softMaxVersionDTO
												.getVersionDetailId()));
						// Installs right away only when the download succeeded and serialNUM is
						// null or empty.
						if ((null == Common.serialNUM || "".equals(Common.serialNUM)) && Common.downloadRcuguardFlag) {
							Tools.installRcuguardApk();
						}
					}
				} catch (IOException e) {
					GoloLog.e("异常", e);
					e.printStackTrace();
				}
			}
		}
	}

}
