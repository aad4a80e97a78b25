/*
 * Defines a two-method callback that can be invoked across processes through Binder. Stub is the
 * receiving side: a local object extends it, and onTransact maps each incoming transaction code
 * back to onScanned or onError. Proxy is the sending side: asInterface wraps a remote IBinder in
 * it, and each call writes the interface token and arguments into a Parcel and transacts
 * synchronously. A static default implementation can be registered once to handle codes the remote
 * does not recognize.
 */
package com.brirara.apiservice.aidl.exscanner;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnExScanListener extends IInterface {
	void onScanned(String code) throws RemoteException;

	void onError(int error) throws RemoteException;

	public static abstract class Stub extends Binder implements OnExScanListener {
		private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.exscanner.OnExScanListener";
		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub() {
			// Registering this object under DESCRIPTOR lets queryLocalInterface find it, so
			// same-process callers get it directly with no parceling.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.brirara.apiservice.aidl.exscanner.OnExScanListener interface,
		 * generating a proxy if needed.
		 */
		public static OnExScanListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// A non-null local result means the binder lives in this process; otherwise calls must
			// go through a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof OnExScanListener))) {
				return ((OnExScanListener) iin);
			}
			return new OnExScanListener.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Codes follow declaration order and must match on both sides; inserting a method shifts
		 * every later code.
		 */
		static final int TRANSACTION_onScanned = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onScanned:
				// enforceInterface checks the token written by writeInterfaceToken and throws if
				// it differs, rejecting parcels meant for another interface.
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				onScanned(_arg0);
				// Writing no exception lets the proxy's readException return normally.
				reply.writeNoException();
				return true;
            case TRANSACTION_onError:
                data.enforceInterface(DESCRIPTOR);
                int _arg01 = data.readInt();
                onError(_arg01);
                reply.writeNoException();
                return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}

		public static boolean setDefaultImpl(OnExScanListener impl) {
			// Keeps only the first non-null implementation; later calls return false and leave it
			// unchanged.
			if (Proxy.sDefaultImpl == null && impl != null) {
				Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}

		public static OnExScanListener getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}

		private static class Proxy implements OnExScanListener {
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
		    public void onScanned(String code) throws RemoteException {
		        Parcel _data = Parcel.obtain();
		        Parcel _reply = Parcel.obtain();
		        try {
		            _data.writeInterfaceToken(DESCRIPTOR);
		            _data.writeString(code);
		            // Flags 0 makes the call synchronous, so the caller blocks until onScanned
		            // returns on the other side. A false result means the receiving side did not
		            // handle the code.
		            boolean _status = mRemote.transact(Stub.TRANSACTION_onScanned, _data, _reply, 0);
		            if (!_status && Stub.getDefaultImpl() != null) {
		            	Stub.getDefaultImpl().onScanned(code);
		                return;
		            }
		            // Rethrows any exception the remote side reported through the reply.
		            _reply.readException();
		        } finally {
		            // Both parcels return to the pool even when the call throws.
		            _reply.recycle();
		            _data.recycle();
		        }
		    }

            @Override
            public void onError(int error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(error);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onError(error);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

		    public static OnExScanListener sDefaultImpl;
		}
	}

	/**
	 * Ignores both callbacks and returns null from asBinder.
	 */
	class DefaultImpl implements OnExScanListener {

		@Override
		public void onScanned(String code) throws RemoteException {
		}

		@Override
		public void onError(int error) throws RemoteException {
		}

		@Override
		public IBinder asBinder() {
			return null;
		}
	}

}
