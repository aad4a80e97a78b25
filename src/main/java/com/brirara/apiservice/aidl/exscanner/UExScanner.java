/*
 * Declares a three-method interface reached through Binder: startScan takes an optional Bundle and
 * a listener, stopScan returns a boolean, and setChannel sends one int. Proxy writes each call
 * into a Parcel after the interface token and transacts synchronously. Stub checks the token,
 * reads the same fields in the same order and calls the implementation. The listener travels as a
 * binder, so the serving side can call it back across processes. A registered static default
 * implementation takes over when the remote does not handle a code.
 */
package com.brirara.apiservice.aidl.exscanner;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UExScanner extends IInterface {

	void startScan(Bundle param, OnExScanListener listener)
			throws RemoteException;

	boolean stopScan() throws RemoteException;

	void setChannel(int channelNum) throws RemoteException;

	public static abstract class Stub extends Binder implements UExScanner {
		private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.exscanner.UExScanner";

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an UExScanner interface, generating a
		 * proxy if needed.
		 */
		public static UExScanner asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof UExScanner))) {
				return ((UExScanner) iin);
			}
			return new UExScanner.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		static final int TRANSACTION_startScan = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_stopScan = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_setChannel = IBinder.FIRST_CALL_TRANSACTION + 2;

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_startScan:
				data.enforceInterface(DESCRIPTOR);
				Bundle param;
				// A leading int marks presence: nonzero means a Bundle follows, zero means the
				// caller passed null.
				if (data.readInt() != 0) {
					param = Bundle.CREATOR.createFromParcel(data);
				} else {
					param = null;
				}
				// readStrongBinder yields null for a null listener, and asInterface then returns
				// null, so startScan may receive a null listener.
				OnExScanListener listener = OnExScanListener.Stub
						.asInterface(data.readStrongBinder());
				this.startScan(param, listener);
				reply.writeNoException();
				return true;
			case TRANSACTION_stopScan:
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.stopScan();
				reply.writeNoException();
				// The boolean travels as an int, 1 or 0, after the no-exception marker, and the
				// proxy reads them in that order.
				reply.writeInt((_result ? 1 : 0));
				return true;
			case TRANSACTION_setChannel:
				data.enforceInterface(DESCRIPTOR);
				int channelNum = data.readInt();
				this.setChannel(channelNum);
				reply.writeNoException();
				return true;
			}
			// Unknown codes go to Binder's default handling, which returns false for codes it does
			// not handle.
			return super.onTransact(code, data, reply, flags);
		}

		public static boolean setDefaultImpl(UExScanner impl) {
			// Keeps only the first non-null implementation; later calls return false.
			if (Proxy.sDefaultImpl == null && impl != null) {
				Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}

		public static UExScanner getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}

		private static class Proxy implements UExScanner {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void startScan(Bundle param, OnExScanListener listener)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((param != null)) {
						_data.writeInt(1);
						param.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// A null listener is sent as a null binder, matching the null check on the
					// receiving side.
					_data.writeStrongBinder((((listener != null)) ? (listener
							.asBinder()) : (null)));
					boolean _status = mRemote.transact(
							Stub.TRANSACTION_startScan, _data, _reply, 0);
					// When the remote does not handle the code, the call is repeated on the
					// default implementation with the original arguments.
					if (!_status && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().startScan(param, listener);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean stopScan() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result = false;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(
							Stub.TRANSACTION_stopScan, _data, _reply, 0);
					if (!_status && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().stopScan();
					}
					_reply.readException();
					// Any nonzero int counts as true.
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void setChannel(int channelNum) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(channelNum);
					boolean _status = mRemote.transact(
							Stub.TRANSACTION_setChannel, _data, _reply, 0);
					if (!_status && Stub.getDefaultImpl() != null) {
						Stub.getDefaultImpl().setChannel(channelNum);
						return;
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public static UExScanner sDefaultImpl;

		}
	}

	/**
	 * Does nothing, returns false from stopScan and returns null from asBinder.
	 */
	class DefaultImpl implements UExScanner {

		@Override
		public void startScan(Bundle param, OnExScanListener listener)
				throws RemoteException {
		}

		@Override
		public boolean stopScan() throws RemoteException {
			return false;
		}

		@Override
		public void setChannel(int channelNum) throws RemoteException {
		}

		@Override
		public IBinder asBinder() {
			return null;
		}
	}
}
