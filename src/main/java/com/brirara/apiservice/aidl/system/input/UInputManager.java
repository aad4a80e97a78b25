/*
 * Binder IPC plumbing for a service with two int-returning calls: registering an
 * InputEventListener and reading an input state. A caller uses Stub.asInterface to get either the
 * local object or a Proxy. The Proxy parcels the interface token and any argument, transacts the
 * matching code, and reads back an exception marker followed by the int result. On the receiving
 * side, onTransact unpacks the same fields in the same order and dispatches to the subclass. A
 * listener crosses the boundary as a binder object, so the service can call it back through that
 * listener's own Proxy.
 */
package com.brirara.apiservice.aidl.system.input;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UInputManager extends IInterface {

	int registerListener(InputEventListener listener) throws RemoteException;

	int getInputState() throws RemoteException;

    abstract class Stub extends Binder implements UInputManager {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.input.UInputManager";

        /**
         * The codes are FIRST_CALL_TRANSACTION and the next value. Proxy and onTransact must use
         * the same numbers, or a call lands on the wrong case or falls through to
         * super.onTransact.
         */
        static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_getInputState = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UInputManager asInterface(IBinder iBinder) {
            if (iBinder == null)
                return null;

            IInterface intf = iBinder.queryLocalInterface(DESCRIPTOR);
            if (intf != null && intf instanceof UInputManager) {
                return (UInputManager) intf;
            } else {
                return new Proxy(iBinder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_registerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    InputEventListener _arg0;
                    // A null binder yields a null listener. A binder from this process yields the
                    // caller's object itself, and any other binder yields an InputEventListener
                    // Proxy for calling back.
                    _arg0 = InputEventListener.Stub.asInterface(data.readStrongBinder());
                    int ret = this.registerListener(_arg0);
                    reply.writeNoException();
                    // The result follows the no-exception marker, and the Proxy reads them in that
                    // order: readException, then readInt.
                    reply.writeInt(ret);
                    return true;
                }
				case TRANSACTION_getInputState: {
					data.enforceInterface(DESCRIPTOR);
					int ret = this.getInputState();
					reply.writeNoException();
					reply.writeInt(ret);
					return true;
				}
				case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements UInputManager {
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
			public int registerListener(InputEventListener listener) throws RemoteException {
				int _result;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null listener is sent as a null binder and reaches onTransact as null.
					data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					boolean _status = mRemote.transact(Stub.TRANSACTION_registerListener, data, reply, 0);
					// When transact returns false and a default implementation is set, its result
					// is returned without reading the reply.
					if (!_status && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().registerListener(listener);
					}
					reply.readException();
					_result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public int getInputState() throws RemoteException {
				int _result;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getInputState, data, reply, 0);
					if (!_status && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().getInputState();
					}
					reply.readException();
					_result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public static UInputManager sDefaultImpl;
        }

        public static boolean setDefaultImpl(UInputManager impl) {
            // The default is set once: the first non-null value wins and every later call returns
            // false.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static UInputManager getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    class Default implements UInputManager {
		@Override
        public int registerListener(InputEventListener listener) throws RemoteException {
            // This no-op implementation returns 0 from both calls and has no binder.
            return 0;
        }

		@Override
		public int getInputState() throws RemoteException {
			return 0;
		}

        @Override
        public IBinder asBinder() {
            return null;
        }

    }
}
