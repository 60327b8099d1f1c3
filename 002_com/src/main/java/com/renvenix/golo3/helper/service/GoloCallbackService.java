/*
 * Bound service that hands out an IGoloToMiniDiagService binder, so a client can trigger
 * onClearDiagnose in this process.
 */
package com.renvenix.golo3.helper.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.mibevik.expedition.ndk.CarDiag;
import com.mibevik.expedition.util.EricLogUtil;

public class GoloCallbackService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		EricLogUtil.d("---------> aidl GoloCallbackService  onBind");
		return iCallbackService;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		EricLogUtil.d("---------> aidl GoloCallbackService  onUnbind");
		return super.onUnbind(intent);
	}

	IGoloToMiniDiagService.Stub iCallbackService = new IGoloToMiniDiagService.Stub() {

		@Override
		public int onClearDiagnose() throws RemoteException {
			EricLogUtil.d("---------> aidl GoloCallbackService  onClearDiagnose");
			// Passes a fixed three-byte mode command straight to the native layer. The returned 1
			// does not depend on the native call's outcome.
			byte[] data = {(byte) 0xFF, 0x02, (byte) 0xFF};
			CarDiag.setDiagModeJNI(data, data.length);
			return 1;
		}

	};
}
