/*
 * Asks the server whether a newer locale resource package exists for ApplicationConfig.RES_KEY.
 * When one is reported, it removes the old resource.zip and downloads the new package. When
 * unzipping finishes, it broadcasts "com.renvenix.golo3.action.resource.download". doFileTask runs
 * before the download, so the resource directory exists and no stale zip remains.
 */
package com.renvenix.golo3.utils;

import android.content.Context;
import android.content.Intent;

import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.interfaces.LocaleInterface;
import com.renvenix.golo3.interfaces.im.mine.model.UpdateInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.FileTool;
import com.renvenix.golo3.widget.LcResources;

import java.io.File;

public class LocaleManager {
	private LocaleInterface mInterface;
	private Context context;

	public LocaleManager(Context context) {
		mInterface = new LocaleInterface(context);
		this.context = context;
	}

	/***
	 * check the locale for update
	 */
	public void checkDownload() {
		mInterface.checkLocaleUpdate(ApplicationConfig.RES_KEY,
				new HttpResponseEntityCallBack<UpdateInfo>() {

					@Override
					public void onResponse(int crl, int errorType,
							int errorCode, String message,
							UpdateInfo updateinfo) {
						// Both steps run only when crl is 4 and updateinfo is non-null. Any other
						// response is ignored without notice.
						if (crl == 4 && updateinfo != null) {
							doFileTask();
							doDownloadTask(updateinfo);
						}
					}
				});
	}

	/***
	 * download the locale file when have new file to update
	 * 
	 * @param updateinfo
	 *            info from server
	 */
	public void doDownloadTask(UpdateInfo updateinfo) {
		mInterface.downloadLocaleFile(new FileTool.UnZipFileListener() {

			@Override
			public void onUnZipFileFinish(String zipfilename,
					String extraLocation) {
				// The broadcast is sent on each unzip finish; receivers must register for this
				// exact action string.
				context.sendBroadcast(new Intent(
						"com.renvenix.golo3.action.resource.download"));
			}
		}, updateinfo);
	}

	/***
	 * create file if no exists or clear old file
	 */
	private void doFileTask() {
		String resourcePath = LcResources.getResourcePath();
		File resourceFile = new File(resourcePath);
		if (!resourceFile.exists()) {
			resourceFile.mkdirs();
		}
		// resourcePath is joined directly to "resource.zip", so it must already end with a path
		// separator.
		File oldfile = new File(resourcePath + "resource.zip");
		if (oldfile.exists()) {
			// The result of delete is not checked, and the download proceeds either way.
			oldfile.delete();
		}
	}
}
