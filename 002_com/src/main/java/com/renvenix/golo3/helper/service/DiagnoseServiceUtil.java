/*
 * Delivers diagnosis and firmware-upgrade events to the golo3 package. It uses a bound remote
 * service when one is connected and broadcasts aimed at that package otherwise. The single
 * instance from getInstance binds in its constructor, and the connection callbacks set or clear
 * mService later, so calls made before binding completes or after the remote side dies take the
 * broadcast path. Every event method has the same shape: a remote call if connected, otherwise an
 * Intent with an action and extras. If the remote call throws, the method only logs.
 */
package com.renvenix.golo3.helper.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.mibevik.expedition.util.EricLogUtil;

import java.util.ArrayList;
import java.util.List;

public class DiagnoseServiceUtil {
	/**
	 * Stays null until onServiceConnected runs, which is after the constructor has returned. The
	 * field is public, so other classes can also read or assign it.
	 */
	public IDiagnoseService mService = null;
	private Context mContext;
	/**
	 * Static singleton that keeps the Context of whichever call created it.
	 */
	private static DiagnoseServiceUtil mInstance = null;
	private static final String GOLO_PACKAGE = "com.renvenix.golo3";

	/**
	 * Binding is asynchronous: bindService returns at once and mService is set later through conn,
	 * so events sent right after creation go out as broadcasts. conn is a field initializer, which
	 * Java runs before this body, so it is already non-null here.
	 */
	private DiagnoseServiceUtil(Context context) {
		mContext = context;
		Intent intent = new Intent();
		ComponentName cpn = new ComponentName(GOLO_PACKAGE, "com.renvenix.golo3.helper.service.DiagnoseCallBackService");
		intent.setComponent(cpn);
		if (mService == null) {
			mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * The context passed on the first call is kept. Later calls ignore their argument until
	 * onUnBindService resets mInstance.
	 */
	public static DiagnoseServiceUtil getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DiagnoseServiceUtil(context);
		}
		return mInstance;
	}

	/**
	 * setPackage restricts delivery to receivers inside the golo3 package.
	 */
	private void sendToGolo(Intent intent) {
		intent.setPackage(GOLO_PACKAGE);
		mContext.sendBroadcast(intent);
	}

	public void setResult(List<FaultModel> fm_list) {
		try {
			if (mService != null) {
				mService.onFaultResult(fm_list);
			} else {
				EricLogUtil.e("-----------------> mService = null");
				Intent fault_result = new Intent("com.golo3.action.Fault_Result");
				// The broadcast path casts the list to ArrayList. A caller passing any other List
				// type gets a ClassCastException here, which the RemoteException handler does not
				// catch.
				fault_result.putParcelableArrayListExtra("val", (ArrayList<FaultModel>) fm_list);
				sendToGolo(fault_result);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			EricLogUtil.e("-----------> aidl error  setResult");
		}
	}

	public void setDataStreamList(List<DataStreamModel> dsList) {
		try {
			if (mService != null) {
				mService.onDataStreamResult(dsList);
			} else {
				EricLogUtil.e("-----------------> mService = null");
				// 业务广播
				Intent dataStream = new Intent("com.golo3.action.DataStream_Result");
				// Uses the key data_stream, which onExaminationComplete also uses for its data
				// stream list.
				dataStream.putParcelableArrayListExtra("data_stream", (ArrayList<DataStreamModel>) dsList);
				sendToGolo(dataStream);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			EricLogUtil.e("-----------> aidl error  setDataStreamList");
		}
	}

	public void setDiagProgress(int progress) {
		try {
			if (mService != null) {
				mService.onDiagProgress(progress);
			} else {
				Log.e("eric", "-----------------> mService = null");
				// 业务广播
				Intent prgressBroadcast = new Intent("com.golo3.action.Diagnose_Progress");
				prgressBroadcast.putExtra("progress", progress);
				sendToGolo(prgressBroadcast);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			EricLogUtil.e("-----------> aidl error  setDiagProgress");
		}
	}

	public void onBTConnectFail() {
		try {
			if (mService != null) {
				mService.onBTConnectFail();
			} else {
				Log.e("eric", "-----------------> mService = null");
				// 业务广播
				Intent btFailBroadcast = new Intent("com.golo3.action.Diagnose_BT_Connect_Fail");
				// Carries no extras; the action alone reports the failure.
				sendToGolo(btFailBroadcast);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			EricLogUtil.e("-----------> aidl error  onBTConnectFail");
		}
	}

	public void onDiagnoseFail(int error_code) {
		try {
			if (mService != null) {
				mService.onDiagnoseFail(error_code);
			} else {
				Log.e("eric", "-----------------> mService = null");
				// 业务广播
				Intent failBroadcast = new Intent("com.golo3.action.Diagnose_Fail");
				failBroadcast.putExtra("error_code", error_code);
				sendToGolo(failBroadcast);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			EricLogUtil.e("-----------> aidl error  onDiagnoseFail");
		}
	}
	
	public void onDiagGoinSystemError() {
		try {
			if (mService != null) {
				mService.onDiagGoinSystemError();
			} else {
				Log.e("eric", "-----------------> mService = null");
				// 业务广播
				Intent failBroadcast = new Intent("com.golo3.action.diag_go_in_system_error");
				sendToGolo(failBroadcast);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			EricLogUtil.e("-----------> aidl error  onDiagGoinSystemError");
		}
	}
	
	
	/**
	 * 升级出错回调
	 * 
	 * @param error_code
	 *            错误码
	 */
	public void onUpgradeError(int error_code) {
		try {
			if (mService != null) {
				mService.onUpgradeError(error_code);
			} else {
				Log.e("eric", "-----------------> mService = null");
				// 业务广播
				Intent prgressBroadcast = new Intent("com.golo3.action.DownloadBin_Upgrade_Error");
				// Upgrade events use keys prefixed downloadbin_, separate from the diagnosis
				// progress key.
				prgressBroadcast.putExtra("downloadbin_upgrade_error_code", error_code);
				sendToGolo(prgressBroadcast);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			EricLogUtil.e("-----------> aidl error  onUpgradeError");
		}
	}

	/**
	 * 升级完成回调
	 */
	public void onUpgradeComplete() {
		try {
			if (mService != null) {
				mService.onUpgradeComplete();
			} else {
				Log.e("eric", "-----------------> mService = null");
				// 业务广播
				Intent prgressBroadcast = new Intent("com.golo3.action.DownloadBin_Upgrade_Complete");
				sendToGolo(prgressBroadcast);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			EricLogUtil.e("-----------> aidl error  onUpgradeComplete");
		}
	}

	/**
	 * 升级进度百分比
	 * 
	 * @param progress
	 *            进度百分比数
	 */
	public void onUpgradeProgress(int progress) {
		try {
			if (mService != null) {
				mService.onUpgradeProgress(progress);
			} else {
				Log.e("eric", "-----------------> mService = null");
				// 业务广播
				Intent prgressBroadcast = new Intent("com.golo3.action.DownloadBin_Upgrade_Progress");
				prgressBroadcast.putExtra("downloadbin_upgrade_progress", progress);
				sendToGolo(prgressBroadcast);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			EricLogUtil.e("-----------> aidl error  onUpgradeProgress");
		}
	}

	/**
	 * DPU版本
	 * 
	 * @param dpuVersion
	 *            DPU版本号
	 */
	public void onCallbackDPUVersion(String serialNo, String dpuVersion) {
		try {
			if (mService != null) {
				mService.onCallbackDPUVersion(serialNo, dpuVersion);
			} else {
				Log.e("eric", "-----------------> mService = null");
				// 业务广播
				Intent prgressBroadcast = new Intent("com.golo3.action.DPU_Version");
				prgressBroadcast.putExtra("device_serialno", serialNo);
				prgressBroadcast.putExtra("dpu_version", dpuVersion);
				sendToGolo(prgressBroadcast);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			EricLogUtil.e("-----------> aidl error  onCallbackDPUVersion");
		}
	}

	/**
	 * 体检结果
	 * 
	 * @param faultList
	 *            错电码集合
	 * @param dsList
	 *            数据流集合
	 */
	public void onExaminationComplete(ArrayList<FaultModel> faultList, ArrayList<DataStreamModel> dsList) {
		try {
			if (mService != null) {
				mService.onExaminationComplete(faultList, dsList);
			} else {
				Log.e("eric", "-----------------> mService = null");
				// 业务广播
				Intent examination_complete = new Intent("com.golo3.action.examination_complete");
				// Reuses setResult's key val and setDataStreamList's key data_stream, so faults
				// and data streams travel in one broadcast under those names.
				examination_complete.putParcelableArrayListExtra("val", faultList);
				examination_complete.putParcelableArrayListExtra("data_stream", dsList);
				sendToGolo(examination_complete);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			EricLogUtil.e("-----------> aidl error  onExaminationComplete");
		}
	}
	
	/**
	 * 诊断结果
	 * 
	 * @param fault_sys_list
	 *            系统故障码集合
	 * @param dsList
	 *            数据流集合
	 */
	public void onDiagnoseResult(ArrayList<FaultSysBean> fault_sys_list, ArrayList<DataStreamModel> dsList) {
		try {
			if (mService != null) {
				mService.onDiagnoseResult(fault_sys_list, dsList);
			} else {
				Log.e("eric", "-----------------> mService = null");
				// 业务广播
				Intent diagnose_result = new Intent("com.golo3.action.diagnose_result");
				// Unlike onExaminationComplete, this uses fault_result and data_stream_result, and
				// it carries FaultSysBean groups rather than flat FaultModel items.
				diagnose_result.putParcelableArrayListExtra("fault_result", fault_sys_list);
				diagnose_result.putParcelableArrayListExtra("data_stream_result", dsList);
				sendToGolo(diagnose_result);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			EricLogUtil.e("-----------> aidl error  onDiagnoseResult");
		}
	}

	/**
	 * 诊断完成，携带故障记录JSON
	 * 
	 * @param result
	 *            故障记录JSON
	 */
	public void onDiagnoseComplete(String result) {
		try {
			if(mService != null){
				mService.onDiagnoseComplete(result);
			} else {
				Log.e("eric", "-----------------> mService = null");
				Intent diagnose_complete = new Intent("com.golo3.action.diagnose.completes");
				diagnose_complete.putExtra("result", result);
				sendToGolo(diagnose_complete);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			EricLogUtil.e("-----------> aidl error  onDiagnoseComplete");
		}
	}

	
	/**
	 * 解绑Service
	 */
	public void onUnBindService() {
		EricLogUtil.e("-----------> aidl onUnBindService");
		// Releases the binding made in the constructor. Clearing mInstance makes the next getInstance create and
		// bind a new instance.
		mContext.unbindService(conn);
		mInstance = null;
	}

	/**
	 * service connection
	 */
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// The framework calls this when the remote process goes away, not on unbind. Nulling
			// the field switches every event method to its broadcast fallback until
			// onServiceConnected fires again.
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// asInterface returns the service object itself when it lives in this process, and a
			// binder proxy otherwise.
			mService = IDiagnoseService.Stub.asInterface(service);
		}
	};
}
