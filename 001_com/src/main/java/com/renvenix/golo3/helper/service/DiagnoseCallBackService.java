/*
 * Serves an IDiagnoseService binder to bound clients and turns each callback into a system
 * broadcast, so app components learn of diagnosis results, progress, failures, device versions and
 * upgrade events without holding the binder. Each callback builds an Intent with its own action
 * string, copies its arguments into extras and sends it from the service context. Binding also
 * creates the GoloToMiniDiagServiceUtil singleton, which starts its own service binding, and
 * onUnbind tears that binding down. The other lifecycle methods only call the superclass.
 */
package com.renvenix.golo3.helper.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class DiagnoseCallBackService extends Service {
	
	
	/**
	 * One stub instance is created with the service and returned from every onBind, so all clients
	 * share it. Calls from other processes run on binder threads.
	 */
	IDiagnoseService.Stub ids = new IDiagnoseService.Stub() {
		
		// The error code is forwarded unchanged as an int extra.
		public void onUpgradeError(int errorCode) throws RemoteException {
			Intent errorIntent = new Intent("com.golo3.action.DownloadBin_Upgrade_Error");
			errorIntent.putExtra("downloadbin_upgrade_error_code", errorCode);
			DiagnoseCallBackService.this.sendBroadcast(errorIntent);
		}
		// The progress value is forwarded as received; this service does not check its range.
		public void onUpgradeProgress(int progress)throws RemoteException {
			Intent progressIntent = new Intent("com.golo3.action.DownloadBin_Upgrade_Progress");
			progressIntent.putExtra("downloadbin_upgrade_progress", progress);
			DiagnoseCallBackService.this.sendBroadcast(progressIntent);
		}
		// The lists are cast to ArrayList because putParcelableArrayListExtra only accepts an
		// ArrayList. Each FaultSysBean writes its nested FaultBean list when the intent is
		// marshalled. Every result callback returns the constant 0.
		@Override
		public int onDiagnoseResult(List<FaultSysBean> fault_sys_list,
				List<DataStreamModel> ds_result) throws RemoteException {
			Intent faultIntent = new Intent("com.golo3.action.diagnose_result");
			faultIntent.putParcelableArrayListExtra("fault_result", (ArrayList<? extends Parcelable>) fault_sys_list);
			faultIntent.putParcelableArrayListExtra("data_stream_result", (ArrayList<? extends Parcelable>) ds_result);
			DiagnoseCallBackService.this.sendBroadcast(faultIntent);
			return 0;
		}

		// Uses the keys "val" and "data_stream", the same keys as the separate fault and
		// data-stream broadcasts, so a receiver can read all three broadcasts with one set of key
		// names.
		@Override
		public int onExaminationComplete(List<FaultModel> val,
				List<DataStreamModel> ds_val) throws RemoteException {
			Intent faultIntent = new Intent("com.golo3.action.examination_complete");
			faultIntent.putParcelableArrayListExtra("val", (ArrayList<? extends Parcelable>) val);
			faultIntent.putParcelableArrayListExtra("data_stream", (ArrayList<? extends Parcelable>) ds_val);
			DiagnoseCallBackService.this.sendBroadcast(faultIntent);
			return 0;
		}

		@Override
		public int onFaultResult(List<FaultModel> val) throws RemoteException {
			Intent faultIntent = new Intent("com.golo3.action.Fault_Result");
			faultIntent.putParcelableArrayListExtra("val", (ArrayList<? extends Parcelable>) val);
			DiagnoseCallBackService.this.sendBroadcast(faultIntent);
			return 0;
		}

		@Override
		public int onDataStreamResult(List<DataStreamModel> ds_val)
				throws RemoteException {
			Intent dataIntent = new Intent("com.golo3.action.DataStream_Result");
			dataIntent.putParcelableArrayListExtra("data_stream", (ArrayList<? extends Parcelable>) ds_val);
			DiagnoseCallBackService.this.sendBroadcast(dataIntent);
			return 0;
		}

		// Completion carries no extras; receivers tell error, progress and completion apart by
		// action string alone.
		@Override
		public void onUpgradeComplete()throws RemoteException {
			Intent errorIntent = new Intent("com.golo3.action.DownloadBin_Upgrade_Complete");
			DiagnoseCallBackService.this.sendBroadcast(errorIntent);
		}

		// No extras; the action alone signals that the Bluetooth connection failed.
		@Override
		public void onBTConnectFail() throws RemoteException {
			Intent connectIntent = new Intent("com.golo3.action.Diagnose_BT_Connect_Fail");
			DiagnoseCallBackService.this.sendBroadcast(connectIntent);
		}

		@Override
		public void onDiagnoseFail(int error) throws RemoteException {
			Intent failIntent = new Intent("com.golo3.action.Diagnose_Fail");
			failIntent.putExtra("error_code", error);
			DiagnoseCallBackService.this.sendBroadcast(failIntent);
		}

		// No extras; the action alone reports the system-entry error.
		@Override
		public void onDiagGoinSystemError() throws RemoteException {
			Intent sysIntent = new Intent("com.golo3.action.diag_go_in_system_error");
			DiagnoseCallBackService.this.sendBroadcast(sysIntent);
			
		}

		// The result string is passed through as received, including null.
		@Override
		public void onDiagnoseComplete(String result) throws RemoteException {
			Intent completeIntent = new Intent("com.golo3.action.diagnose.completes");
			completeIntent.putExtra("result", result);
			DiagnoseCallBackService.this.sendBroadcast(completeIntent);
		}

		@Override
		public void onDiagProgress(int diag_progress) throws RemoteException {
			Intent progressIntent = new Intent("com.golo3.action.Diagnose_Progress");
			progressIntent.putExtra("progress", diag_progress);
			DiagnoseCallBackService.this.sendBroadcast(progressIntent);
		}

		// The serial number and version travel under two separate keys in one broadcast.
		@Override
		public void onCallbackDPUVersion(String ds,
				String appVersion) throws RemoteException {
			Intent dpuIntent = new Intent("com.golo3.action.DPU_Version");
			dpuIntent.putExtra("device_serialno", ds);
			dpuIntent.putExtra("dpu_version", appVersion);
			DiagnoseCallBackService.this.sendBroadcast(dpuIntent);
		}
		
		
	};

	/**
	 * Creates the util singleton and its binding on the first bind; later binds reuse the existing
	 * instance.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		GoloToMiniDiagServiceUtil.getInstance(this);
		return ids;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning true makes the system call onRebind, not onBind, when clients bind again
		// later.
		GoloToMiniDiagServiceUtil.getInstance(this).onUnBindService();
		return true;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
}
