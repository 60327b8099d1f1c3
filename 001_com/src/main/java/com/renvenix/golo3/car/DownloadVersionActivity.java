/*
 * Base for screens that must know whether a newer download version exists. queryDownloadVersion
 * answers at once when Common.downloadVersion is set. Otherwise it registers one listener for
 * event 393223 and answers when that event arrives. Subclasses get the answer in
 * onDownloadVersionQueried, and onDestroy removes the listener.
 */
package com.renvenix.golo3.car;

import com.renvenix.golo.common.Common;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.socket.bluetooth.BlueToothTrackEventCodeManager;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;

/**
 * 有下载点的界面基类.
 * 
 */
public abstract class DownloadVersionActivity extends BaseActivity {
	
	private DownloadVersionListener mDownloadVersionListener;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDownloadVersionListener != null) {
			Singlton.getInstance(BlueToothTrackEventCodeManager.class).removeListener(mDownloadVersionListener, 393223);
		}
	}
	
	protected void queryDownloadVersion(final String serialNumber) {
    	if (Common.downloadVersion == null) {
    		// 等待下载点事件
    		if (mDownloadVersionListener == null) {
    			// Created at most once, so repeated calls while waiting do not add duplicate
    			// listeners.
    			mDownloadVersionListener = new DownloadVersionListener();
    			Singlton.getInstance(BlueToothTrackEventCodeManager.class).addListener(mDownloadVersionListener, 393223);
    		}
    	} else {
    		onDownloadVersionQueried(hasNewDownloadVersion());
    	}
	}
	
	private boolean hasNewDownloadVersion() {
		// This is a plain string comparison: "V16.20" gives true because '3' sorts after '2',
		// while "V16.32" or "V17.00" give false.
		return Common.downloadVersion != null && "V16.32".compareTo(Common.downloadVersion) > 0;
	}
	
	protected abstract void onDownloadVersionQueried(boolean queryResult);
	
	private class DownloadVersionListener implements PropertyListener {

		@Override
		public void onMessageReceive(Object sender, int eventID, Object... args) {
			onDownloadVersionQueried(hasNewDownloadVersion());
		}
		
	}

}
