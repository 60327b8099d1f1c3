/*
 * Binder interface with one call, onClearDiagnose, which returns an int. Stub is the receiving
 * side: onTransact answers the interface query and dispatches the single transaction code to
 * onClearDiagnose. Proxy is the calling side: it writes the interface token, sends the transaction
 * and reads the reply. asInterface returns a local Stub directly when one exists in the same
 * process, and otherwise wraps the binder in a Proxy.
 */
package com.renvenix.golo3.helper.service;

import android.os.IBinder;
import android.os.RemoteException;

/**   
 * GOLO联动服务，提供供GOLO调用的方法
 */

public interface IGoloToMiniDiagService extends android.os.IInterface {
	/**
	 * 清除诊断信息
	 */
	public int onClearDiagnose() throws RemoteException;

	public abstract class Stub extends android.os.Binder implements
			IGoloToMiniDiagService {
		/**
		 * Caller and service must use the identical descriptor, because writeInterfaceToken and
		 * enforceInterface compare it on every call.
		 */
		private static final java.lang.String DESCRIPTOR = "com.renvenix.golo3.helper.service.IGoloToMiniDiagService";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IGoloToMiniDiagService interface, generating a
		 * proxy if needed.
		 */
		public static IGoloToMiniDiagService asInterface(
				android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IGoloToMiniDiagService))) {
				return ((IGoloToMiniDiagService) iin);
			}
			return new IGoloToMiniDiagService.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onClearDiagnose: {
				data.enforceInterface(DESCRIPTOR);
				data.readInt();
				int _result = this.onClearDiagnose();
				// The reply holds the exception marker first and the int result second, matching
				// readException and then readInt in Proxy.
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}

			}
			// Any other code falls back to Binder.onTransact.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements
				com.renvenix.golo3.helper.service.IGoloToMiniDiagService {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			/**
			 * 清除诊断信息
			 */
			@Override
			public int onClearDiagnose() throws RemoteException {
				// Both parcels come from the pool and are recycled in finally, even when transact
				// fails or readException rethrows an exception written by the service.
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(
							Stub.TRANSACTION_onClearDiagnose, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

		}

		/**
		 * Transaction codes start at FIRST_CALL_TRANSACTION; both sides must use the same number
		 * for the call to dispatch.
		 */
		static final int TRANSACTION_onClearDiagnose = IBinder.FIRST_CALL_TRANSACTION;
	}

}
