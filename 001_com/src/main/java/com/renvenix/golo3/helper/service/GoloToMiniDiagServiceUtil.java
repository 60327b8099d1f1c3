/*
 * Process-wide singleton that binds to a service in another package, named by package and class,
 * and keeps the interface proxy it receives. The bind is requested in the private constructor, so
 * the first getInstance call both creates the instance and starts the bind. The proxy stays null
 * until onServiceConnected runs asynchronously, and onClearDiagnose does nothing before then.
 * onUnBindService ends the binding and clears the singleton.
 */
package com.renvenix.golo3.helper.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**   
 * 与minidiag绑定
 */
public class GoloToMiniDiagServiceUtil {
	
	private static GoloToMiniDiagServiceUtil mInstance;
	 
	private IGoloToMiniDiagService mdService = null;
	private Context mContext;
	private boolean isBind = false;
	
	private GoloToMiniDiagServiceUtil(Context context){
		this.mContext = context;
		Intent intent = new Intent();   
        // Targets the remote service explicitly by component name; BIND_AUTO_CREATE creates that
        // service if it is not already running.
        ComponentName comp = new ComponentName("com.renvenix.minidiag", "com.renvenix.minidiag.service.golo_to_minidiag_service");   
        intent.setComponent(comp);
        if(mdService == null){
        	mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        	isBind = true;
		}
	}
	
	/**
	 * Later calls return the existing instance and ignore the context passed in.
	 */
	public static GoloToMiniDiagServiceUtil getInstance(Context context){
		if(mInstance == null){
			mInstance = new GoloToMiniDiagServiceUtil(context);
		}
		return mInstance;
	}
	
	/**
	 * mdService is set when the remote service connects and cleared when the connection is lost;
	 * callers check it for null before each use.
	 */
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
			mdService = null;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			
			mdService = IGoloToMiniDiagService.Stub.asInterface(service);
		}
	};
	
    /**
     * 清除诊断数据
     */
	public void onClearDiagnose(){
		// The stop_diag broadcast is sent only after the remote clear call returns without a
		// RemoteException.
		try {
			if(mdService != null){
				mdService.onClearDiagnose();
				mContext.sendBroadcast(new Intent("com.golo3.action.stop_diag"));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public void onUnBindService(){
		// Unbinds when bindService was called, then clears the singleton so the next getInstance binds
		// again.
		if(isBind){
			mContext.unbindService(conn);
		}
		isBind = false;
		mInstance = null;
	}
}
