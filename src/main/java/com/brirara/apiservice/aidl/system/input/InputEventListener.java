/*
 * Binder IPC plumbing for a one-method callback that carries an int action. A Stub subclass is the
 * receiving object: onTransact checks the interface token, reads the int, calls its own
 * onInputEvent, then writes an empty success reply. Callers get an InputEventListener through
 * Stub.asInterface, which returns the local object when the binder lives in this process.
 * Otherwise it wraps the binder in a Proxy that writes the token and int into a Parcel and
 * transacts. A process-wide default implementation, set once, takes over when transact reports the
 * code as unhandled.
 */
package com.brirara.apiservice.aidl.system.input;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InputEventListener extends IInterface {
	void onInputEvent(int action) throws RemoteException;

	abstract class Stub extends Binder implements InputEventListener {
		private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.input.InputEventListener";

		static final int TRANSACTION_onInputEvent = 1;

		public Stub() {
			// Registers this object under DESCRIPTOR so queryLocalInterface in asInterface finds
			// it, and callers in the same process skip parceling.
			attachInterface(this, DESCRIPTOR); // wire local process
		}

		public static InputEventListener asInterface(IBinder iBinder) {
			if (iBinder == null) {
				return null;
			}

			IInterface intf = iBinder.queryLocalInterface(DESCRIPTOR);
			if (intf != null && intf instanceof InputEventListener) {
				return (InputEventListener) intf;
			}

			return new Proxy(iBinder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case TRANSACTION_onInputEvent: {
					// Throws if the Parcel doesn't start with DESCRIPTOR, so no argument is read
					// from a request meant for another interface.
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					onInputEvent(_arg0);
					reply.writeNoException();
					return true;
				}
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
			}

			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements InputEventListener {
			private IBinder mRemote;

			Proxy(IBinder iBinder) {
				mRemote = iBinder;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onInputEvent(int action) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(action);
					boolean _status = mRemote.transact(Stub.TRANSACTION_onInputEvent, data, reply, 0);
					// A false status means the remote side didn't handle the code; the default
					// implementation, when set, is called instead and the reply is never read.
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().onInputEvent(action);
						return;
					}
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public static InputEventListener sDefaultImpl;
		}

		public static boolean setDefaultImpl(InputEventListener impl) {
			// Only the first non-null implementation is kept; later calls return false and leave
			// it unchanged.
			if (Proxy.sDefaultImpl == null && impl != null) {
				Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}

		public static InputEventListener getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}
	}

	class Default implements InputEventListener {
		@Override
		public void onInputEvent(int action) throws RemoteException { }

		@Override
		public IBinder asBinder() {
			return null;
		}
	}
}
