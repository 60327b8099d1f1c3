package com.renvenix.golo3.helper.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Callback from the diagnosis app to the phone app (bound by the diagnosis app's DiagnoseServiceUtil,
 * served by the phone app's DiagnoseCallBackService). Written in the form that the aidl tool gives,
 * like IGoloToMiniDiagService.
 */
public interface IDiagnoseService extends android.os.IInterface {

	public int onFaultResult(List<FaultModel> val) throws RemoteException;

	public int onDataStreamResult(List<DataStreamModel> ds_val) throws RemoteException;

	public void onDiagProgress(int diag_progress) throws RemoteException;

	public void onBTConnectFail() throws RemoteException;

	public void onDiagnoseFail(int error) throws RemoteException;

	public void onDiagGoinSystemError() throws RemoteException;

	public void onUpgradeError(int errorCode) throws RemoteException;

	public void onUpgradeComplete() throws RemoteException;

	public void onUpgradeProgress(int progress) throws RemoteException;

	public void onCallbackDPUVersion(String serialNo, String dpuVersion) throws RemoteException;

	public int onExaminationComplete(List<FaultModel> val, List<DataStreamModel> ds_val) throws RemoteException;

	public int onDiagnoseResult(List<FaultSysBean> fault_sys_list, List<DataStreamModel> ds_result) throws RemoteException;

	public void onDiagnoseComplete(String result) throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements IDiagnoseService {
		private static final java.lang.String DESCRIPTOR = "com.renvenix.golo3.helper.service.IDiagnoseService";

		static final int TRANSACTION_onFaultResult = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_onDataStreamResult = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onDiagProgress = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_onBTConnectFail = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_onDiagnoseFail = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_onDiagGoinSystemError = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_onUpgradeError = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_onUpgradeComplete = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_onUpgradeProgress = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_onCallbackDPUVersion = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_onExaminationComplete = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_onDiagnoseResult = IBinder.FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_onDiagnoseComplete = IBinder.FIRST_CALL_TRANSACTION + 12;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IDiagnoseService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IDiagnoseService) {
				return (IDiagnoseService) iin;
			}
			return new IDiagnoseService.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			if (code < TRANSACTION_onFaultResult || code > TRANSACTION_onDiagnoseComplete) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			int result = 0;
			switch (code) {
			case TRANSACTION_onFaultResult:
				result = this.onFaultResult(data.createTypedArrayList(FaultModel.CREATOR));
				break;
			case TRANSACTION_onDataStreamResult:
				result = this.onDataStreamResult(data.createTypedArrayList(DataStreamModel.CREATOR));
				break;
			case TRANSACTION_onDiagProgress:
				this.onDiagProgress(data.readInt());
				break;
			case TRANSACTION_onBTConnectFail:
				this.onBTConnectFail();
				break;
			case TRANSACTION_onDiagnoseFail:
				this.onDiagnoseFail(data.readInt());
				break;
			case TRANSACTION_onDiagGoinSystemError:
				this.onDiagGoinSystemError();
				break;
			case TRANSACTION_onUpgradeError:
				this.onUpgradeError(data.readInt());
				break;
			case TRANSACTION_onUpgradeComplete:
				this.onUpgradeComplete();
				break;
			case TRANSACTION_onUpgradeProgress:
				this.onUpgradeProgress(data.readInt());
				break;
			case TRANSACTION_onCallbackDPUVersion:
				this.onCallbackDPUVersion(data.readString(), data.readString());
				break;
			case TRANSACTION_onExaminationComplete:
				result = this.onExaminationComplete(data.createTypedArrayList(FaultModel.CREATOR),
						data.createTypedArrayList(DataStreamModel.CREATOR));
				break;
			case TRANSACTION_onDiagnoseResult:
				result = this.onDiagnoseResult(data.createTypedArrayList(FaultSysBean.CREATOR),
						data.createTypedArrayList(DataStreamModel.CREATOR));
				break;
			case TRANSACTION_onDiagnoseComplete:
				this.onDiagnoseComplete(data.readString());
				break;
			}
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}

		private static class Proxy implements IDiagnoseService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/** Sends one call; the arguments are already in data after the token. */
			private int call(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					mRemote.transact(code, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			private Parcel start() {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			@Override
			public int onFaultResult(List<FaultModel> val) throws RemoteException {
				Parcel data = start();
				data.writeTypedList(val);
				return call(Stub.TRANSACTION_onFaultResult, data);
			}

			@Override
			public int onDataStreamResult(List<DataStreamModel> ds_val) throws RemoteException {
				Parcel data = start();
				data.writeTypedList(ds_val);
				return call(Stub.TRANSACTION_onDataStreamResult, data);
			}

			@Override
			public void onDiagProgress(int diag_progress) throws RemoteException {
				Parcel data = start();
				data.writeInt(diag_progress);
				call(Stub.TRANSACTION_onDiagProgress, data);
			}

			@Override
			public void onBTConnectFail() throws RemoteException {
				call(Stub.TRANSACTION_onBTConnectFail, start());
			}

			@Override
			public void onDiagnoseFail(int error) throws RemoteException {
				Parcel data = start();
				data.writeInt(error);
				call(Stub.TRANSACTION_onDiagnoseFail, data);
			}

			@Override
			public void onDiagGoinSystemError() throws RemoteException {
				call(Stub.TRANSACTION_onDiagGoinSystemError, start());
			}

			@Override
			public void onUpgradeError(int errorCode) throws RemoteException {
				Parcel data = start();
				data.writeInt(errorCode);
				call(Stub.TRANSACTION_onUpgradeError, data);
			}

			@Override
			public void onUpgradeComplete() throws RemoteException {
				call(Stub.TRANSACTION_onUpgradeComplete, start());
			}

			@Override
			public void onUpgradeProgress(int progress) throws RemoteException {
				Parcel data = start();
				data.writeInt(progress);
				call(Stub.TRANSACTION_onUpgradeProgress, data);
			}

			@Override
			public void onCallbackDPUVersion(String serialNo, String dpuVersion) throws RemoteException {
				Parcel data = start();
				data.writeString(serialNo);
				data.writeString(dpuVersion);
				call(Stub.TRANSACTION_onCallbackDPUVersion, data);
			}

			@Override
			public int onExaminationComplete(List<FaultModel> val, List<DataStreamModel> ds_val) throws RemoteException {
				Parcel data = start();
				data.writeTypedList(val);
				data.writeTypedList(ds_val);
				return call(Stub.TRANSACTION_onExaminationComplete, data);
			}

			@Override
			public int onDiagnoseResult(List<FaultSysBean> fault_sys_list, List<DataStreamModel> ds_result) throws RemoteException {
				Parcel data = start();
				data.writeTypedList(fault_sys_list);
				data.writeTypedList(ds_result);
				return call(Stub.TRANSACTION_onDiagnoseResult, data);
			}

			@Override
			public void onDiagnoseComplete(String result) throws RemoteException {
				Parcel data = start();
				data.writeString(result);
				call(Stub.TRANSACTION_onDiagnoseComplete, data);
			}
		}
	}
}
