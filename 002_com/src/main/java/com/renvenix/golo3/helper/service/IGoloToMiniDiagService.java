/*
 * Binder interface with a single call, onClearDiagnose, which returns an int. Stub is the
 * receiving side: it unpacks transactions in onTransact and calls the subclass's implementation.
 * Proxy is the sending side: it packs the call into a Parcel and calls transact on the remote
 * binder. Both ends must agree on DESCRIPTOR as the interface token and on
 * TRANSACTION_onClearDiagnose as the call code.
 */
package com.renvenix.golo3.helper.service;

import android.os.IBinder;

public interface IGoloToMiniDiagService extends android.os.IInterface {
	public int onClearDiagnose() throws android.os.RemoteException;

	public static abstract class Stub extends android.os.Binder implements com.renvenix.golo3.helper.service.IGoloToMiniDiagService {
		private static final java.lang.String DESCRIPTOR = "com.renvenix.golo3.helper.service.IGoloToMiniDiagService";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.renvenix.golo3.helper.service.IGoloToMiniDiagService interface,
		 * generating a proxy if needed.
		 */
		public static com.renvenix.golo3.helper.service.IGoloToMiniDiagService asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// When the binder belongs to this process, the Stub itself is returned and calls stay
			// direct; otherwise a Proxy wraps it.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.renvenix.golo3.helper.service.IGoloToMiniDiagService))) {
				return ((com.renvenix.golo3.helper.service.IGoloToMiniDiagService) iin);
			}
			return new com.renvenix.golo3.helper.service.IGoloToMiniDiagService.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onClearDiagnose: {
				// Rejects a Parcel whose interface token differs from DESCRIPTOR. This pairs with
				// writeInterfaceToken in Proxy.
				data.enforceInterface(DESCRIPTOR);
				int _result = this.onClearDiagnose();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements com.renvenix.golo3.helper.service.IGoloToMiniDiagService {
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

			@Override
			public int onClearDiagnose() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_onClearDiagnose, _data, _reply, 0);
					// Throws here if the remote side wrote an exception instead of
					// writeNoException. The int is read only after that check.
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					// Both Parcels go back to the pool even when transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		static final int TRANSACTION_onClearDiagnose = (IBinder.FIRST_CALL_TRANSACTION + 0);
	}

}
