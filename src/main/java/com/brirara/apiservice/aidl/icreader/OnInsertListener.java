/*
 * Defines a binder callback with two notifications, card inserted and insert error with an int
 * code, carried between processes. A Stub subclass receives them through onTransact and dispatches
 * them to its own methods. asInterface wraps a remote binder in a Proxy that writes the interface
 * token and arguments into a parcel and transacts. When the other side does not handle a code,
 * Proxy falls back to a default implementation registered once through setDefaultImpl.
 */
package com.brirara.apiservice.aidl.icreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnInsertListener extends IInterface {

	/**
	 * Local-side IPC implementation stub class.
	 */
	abstract class Stub extends Binder implements OnInsertListener {

		/**
		 * The two codes are consecutive offsets from FIRST_CALL_TRANSACTION; reordering them
		 * breaks callers built against the other numbering.
		 */
		static final int TRANSACTION_onCardInserted = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onInsertError = (FIRST_CALL_TRANSACTION + 1);

		/**
		 * The descriptor is both the interface token checked on each call and the key for
		 * queryLocalInterface, so it must match on both ends.
		 */
		private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.icreader.OnInsertListener";

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an
		 * com.brirara.apiservice.aidl.icreader.OnInsertListener interface,
		 * generating a proxy if needed.
		 */
		public static OnInsertListener asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof OnInsertListener))) {
				return ((OnInsertListener) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		public static boolean setDefaultImpl(OnInsertListener impl) {
			if (Proxy.instance == null && impl != null) {
				Proxy.instance = impl;
				return true;
			}
			return false;
		}

		public static OnInsertListener getDefaultImpl() {
			return Proxy.instance;
		}

		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_onCardInserted:
					// enforceInterface rejects parcels whose token differs from DESCRIPTOR before
					// the callback runs.
					data.enforceInterface(DESCRIPTOR);
					onCardInserted();
					reply.writeNoException();
					return true;
				case TRANSACTION_onInsertError:
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					// Reads the int error code that Proxy.onInsertError wrote.
					_arg0 = data.readInt();
					this.onInsertError(_arg0);
					reply.writeNoException();
					return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements OnInsertListener {
			private IBinder mRemote;
			public static OnInsertListener instance;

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
			public void onCardInserted() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_onCardInserted, _data, _reply, 0);
					// A false status means the receiver did not recognise the code; the registered
					// default, if any, handles the call, and the reply is not read.
					if (!_status) {
						if (getDefaultImpl() != null) {
							getDefaultImpl().onCardInserted();
							return;
						}
					}
					_reply.readException();
				} finally {
					// Both parcels come from a pool and are returned in finally, even when
					// transact throws.
					_reply.recycle();
					_data.recycle();
				}
				
			}

			@Override
			public void onInsertError(int error) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(error);
					boolean _status = mRemote.transact(Stub.TRANSACTION_onInsertError, _data, _reply, 0);
					if (!_status) {
						if (getDefaultImpl() != null) {
							getDefaultImpl().onInsertError(error);
							return;
						}
					}
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				
			}
		}
	}

	void onCardInserted() throws RemoteException;

	void onInsertError(int error) throws RemoteException;

	/**
	 * A no-op listener whose asBinder returns null, usable as a default implementation.
	 */
	class Default implements OnInsertListener {

		@Override
		public void onCardInserted() throws RemoteException {

		}

		@Override
		public void onInsertError(int error) throws RemoteException {

		}

		@Override
		public IBinder asBinder() {
			return null;
		}
	}
}
