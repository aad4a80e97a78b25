package com.brirara.apiservice.aidl.felicareader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback interface. The app implements Stub, and the service side reaches it through
 * Proxy to deliver a command response or an error code.
 */
public interface CommandListener extends IInterface {

	/**
	 * Local-side IPC implementation stub class.
	 */
	abstract class Stub extends Binder implements CommandListener {

		/**
		 * Transaction codes are positional. Both peers must give each method the same number, so
		 * reordering or inserting methods breaks calls against an already built peer.
		 */
		static final int TRANSACTION_onResponse = (FIRST_CALL_TRANSACTION + 0);

		static final int TRANSACTION_onError = (FIRST_CALL_TRANSACTION + 1);

		/**
		 * Both sides must use this exact token. enforceInterface rejects any parcel whose leading
		 * token differs.
		 */
		private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.felicareader.CommandListener";

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an
		 * com.brirara.apiservice.aidl.felicareader.CommandListener interface,
		 * generating a proxy if needed.
		 */
		public static CommandListener asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// In the same process this returns the Stub itself, so calls go direct with no
			// parceling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof CommandListener))) {
				return ((CommandListener) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Only the first non-null default is stored. Later calls leave it unchanged and return
		 * false.
		 */
		public static boolean setDefaultImpl(CommandListener impl) {
			if (Proxy.instance == null && impl != null) {
				Proxy.instance = impl;
				return true;
			}
			return false;
		}

		public static CommandListener getDefaultImpl() {
			return Proxy.instance;
		}


		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_onResponse: {
					// The interface token is written before the arguments, so it must be checked
					// before the arguments are read.
					data.enforceInterface(DESCRIPTOR);
					byte[] _arg0;
					// This yields null if the caller wrote a null array, so onResponse can receive
					// null.
					_arg0 = data.createByteArray();
					this.onResponse(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onError: {
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					this.onError(_arg0);
					reply.writeNoException();
					return true;
				}
			}
			// Codes not handled here, including ones from a newer peer, fall through to Binder's
			// own handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements CommandListener {
			private IBinder mRemote;
			public static CommandListener instance;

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

			/**
			 * Called by the usdk api service when a response to a command is received.
			 *
			 * @param responseData The response to the command.
			 */
			@Override
			public void onResponse(byte[] responseData) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByteArray(responseData);
					// transact returns false when the remote does not handle the code. The default
					// implementation is used only in that case and only if one is set.
					boolean _status = mRemote.transact(Stub.TRANSACTION_onResponse, _data, _reply, 0);
					if (!_status) {
						if (getDefaultImpl() != null) {
							getDefaultImpl().onResponse(responseData);
							return;
						}
					}
					// Rethrows any exception the remote side wrote in place of writeNoException.
					_reply.readException();
				} finally {
					// The parcels are recycled in finally, so they go back to the pool even when
					// transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Called by the usdk api service when an error occurred.
			 *
			 * @param error The error code.
			 */
			@Override
			public void onError(int error) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(error);
					boolean _status = mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
					if (!_status) {
						if (getDefaultImpl() != null) {
							getDefaultImpl().onError(error);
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

	/**
	 * Called by the usdk api service when a response to a command is received.
	 *
	 * @param responseData The response to the command.
	 */
	void onResponse(byte[] responseData) throws RemoteException;

	/**
	 * Called by the usdk api service when an error occurred.
	 *
	 * @param error The error code.
	 */
	void onError(int error) throws RemoteException;

	/**
	 * No-op implementation for use as a default. Its asBinder returns null, so it cannot be sent
	 * across processes.
	 */
	class Default implements CommandListener {
		/**
		 * Called by the usdk api service when a response to a command is received.
		 *
		 * @param responseData The response to the command.
		 */
		@Override
		public void onResponse(byte[] responseData) throws RemoteException {

		}

		/**
		 * Called by the usdk api service when an error occurred.
		 *
		 * @param error The error code.
		 */
		@Override
		public void onError(int error) throws RemoteException {

		}

		@Override
		public IBinder asBinder() {
			return null;
		}
	}
}
