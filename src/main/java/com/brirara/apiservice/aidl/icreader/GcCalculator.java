/*
 * Defines a binder IPC contract with a single call, calculate, which sends two byte arrays to
 * another object and returns a byte array. On the serving side, a Stub subclass implements
 * calculate, and onTransact unpacks incoming parcels into it. On the calling side, asInterface
 * returns either the local object or a Proxy that packs the arguments and performs the
 * transaction. A process-wide default implementation, set once, answers calls when the other side
 * does not handle the transaction code.
 */
package com.brirara.apiservice.aidl.icreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GcCalculator extends IInterface {

	/**
	 * Local-side IPC implementation stub class.
	 */
	abstract class Stub extends Binder implements GcCalculator {
 		/**
 		 * Each call is identified by an offset from FIRST_CALL_TRANSACTION, and Stub and Proxy
 		 * must use the same value.
 		 */
 		static final int TRANSACTION_calculate = (FIRST_CALL_TRANSACTION + 0);
 		
		private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.icreader.GcCalculator";

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an
		 * com.brirara.apiservice.aidl.icreader.GcCalculator interface,
		 * generating a proxy if needed.
		 */
		public static GcCalculator asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// When the binder lives in this process, the object itself is returned, so no parcel
			// marshalling happens.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof GcCalculator))) {
				return ((GcCalculator) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		public static boolean setDefaultImpl(GcCalculator impl) {
			// Only the first non-null implementation is kept; later calls return false and leave
			// it unchanged.
			if (Proxy.instance == null && impl != null) {
				Proxy.instance = impl;
				return true;
			}
			return false;
		}

		public static GcCalculator getDefaultImpl() {
			return Proxy.instance;
		}

		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_calculate:
					data.enforceInterface(DESCRIPTOR);
					byte[] _arg0;
					// Arguments are read in the order Proxy wrote them, key first and then nc;
					// swapping either side swaps the values.
					_arg0 = data.createByteArray();
					byte[] _arg1;
					_arg1 = data.createByteArray();
					byte[] _result = calculate(_arg0, _arg1);
					reply.writeNoException();
					reply.writeByteArray(_result);
					return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements GcCalculator {
			private IBinder mRemote;
			public static GcCalculator instance;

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
			public byte[] calculate(byte[] key, byte[] nc) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				byte[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(key);
					_data.writeByteArray(nc);
					// A flags value of 0 makes a two-way call that waits for the reply parcel.
					boolean _status = mRemote.transact(Stub.TRANSACTION_calculate, _data, _reply, 0);
					if (!_status) {
						if (getDefaultImpl() != null) {
							return getDefaultImpl().calculate(key, nc);
						}
					}
					_reply.readException();
					_result = _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;

			}
		}
	}

	byte[] calculate(byte[] key, byte[] nc) throws RemoteException;


	class Default implements GcCalculator {

		@Override
		public byte[] calculate(byte[] key, byte[] nc) throws RemoteException {
			return null;
		}

		@Override
		public IBinder asBinder() {
			return null;
		}
	}
}
