/*
 * Listens for the DPU version broadcast and records the reported version for this receiver's
 * serial number. It then starts a BIN version upload when the reported version differs from the
 * stored second field or equals "0.00".
 */
package com.renvenix.golo3.diag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvenix.golo3.interfaces.car.connector.interfaces.ConnectorManagerInterface;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.utils.ConnectorTool;

public class DPUVersionReceiver extends BroadcastReceiver {

	private String serialNo;

	public DPUVersionReceiver(String serialNo) {
		this.serialNo = serialNo;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.golo3.action.DPU_Version")) {
			String dpuVersion = intent.getStringExtra("dpu_version");
			GoloLog.d("golo", "DPU_VERSION : " + dpuVersion);
			String dpuVersionArray = ConnectorTool.getDpuVersionInfo(serialNo);
			String[] version = dpuVersionArray.split(",");
			// The stored value is a comma-separated pair. The new value puts the received version
			// first and keeps the old second field. For example, with stored "x,1.00" and received
			// "1.10", it saves "1.10,1.00". The check below still compares against 1.00, so an
			// upload starts.
			ConnectorTool.saveDpuVersionInfo(serialNo, String.format("%s,%s", dpuVersion, version[1]));
			if (!dpuVersion.equals(version[1]) || "0.00".equals(dpuVersion)) {
				ConnectorTool.uploadDownloadBINVersion(new ConnectorManagerInterface(context), serialNo, dpuVersion);
			}
		}
	}

}
