/*
 * Binder IPC plumbing for a service with six int-returning calls: three getters that fill a
 * caller-supplied EthernetInfo or EthernetStatus, and three setters that take a boolean or an int.
 * A Proxy writes the interface token and any argument, transacts a code, then reads the exception
 * marker and the int result. For getters it then reads a presence flag and, when that flag is
 * nonzero, loads the returned fields into the argument passed in. onTransact mirrors this: it
 * builds a fresh object, lets the subclass fill it, and writes the result, the flag 1 and the
 * object. Stub.asInterface picks the local object or a Proxy, and a set-once default
 * implementation handles unhandled codes.
 */
package com.brirara.apiservice.aidl.system.keyboard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.data.EthernetInfo;
import com.brirara.apiservice.aidl.data.EthernetStatus;

public interface UKeyboard extends IInterface {
	int getEnabledSetting(EthernetInfo isEnabled) throws RemoteException;

	int setEnabledSetting(boolean enabled) throws RemoteException;

	int getEnabled(EthernetInfo isEnabled) throws RemoteException;

	int setEnabled(boolean enabled) throws RemoteException;

	int getState(EthernetStatus state) throws RemoteException;

	int setState(int state) throws RemoteException;

    abstract class Stub extends Binder implements UKeyboard {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.keyboard.UKeyboard";

        /**
         * Six consecutive codes starting at FIRST_CALL_TRANSACTION. Proxy and onTransact both use
         * these constants, so any renumbering must keep the six values distinct.
         */
        static final int TRANSACTION_getEnabled= IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setEnabled = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_getEnabledSetting = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_setEnabledSetting = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_getState = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_setState = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UKeyboard asInterface(IBinder iBinder) {
            if (iBinder == null)
                return null;

            IInterface intf = iBinder.queryLocalInterface(DESCRIPTOR);
            if (intf != null && intf instanceof UKeyboard) {
                return (UKeyboard) intf;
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
            // Declared once outside the switch and assigned in each getter case, because every
            // call needs a fresh output object.
            EthernetInfo ethernetInfo;
            EthernetStatus ethernetStatus;
            switch (code) {
                case TRANSACTION_getEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    // The getter receives an empty object to fill; nothing is read from data, so
                    // the caller's copy is never sent.
                    ethernetInfo = new EthernetInfo();
                    int ret = this.getEnabled(ethernetInfo);
                    reply.writeNoException();
                    reply.writeInt(ret);
					// The 1 tells the Proxy that an object follows. writeToParcel with flag 1
					// (PARCELABLE_WRITE_RETURN_VALUE) then writes the object's fields after the
					// result.
					reply.writeInt(1);
					ethernetInfo.writeToParcel(reply, 1);
					return true;
                }
                case TRANSACTION_getEnabledSetting: {
					data.enforceInterface(DESCRIPTOR);
					ethernetInfo = new EthernetInfo();
					int ret = this.getEnabledSetting(ethernetInfo);
					reply.writeNoException();
					reply.writeInt(ret);
					reply.writeInt(1);
					ethernetInfo.writeToParcel(reply, 1);
					return true;
                }
                case TRANSACTION_setEnabledSetting: {
					data.enforceInterface(DESCRIPTOR);
					// The boolean arrives as an int, and any nonzero value counts as true,
					// matching the Proxy's 1 or 0.
					boolean enabled = data.readInt() != 0;
					int ret = this.setEnabledSetting(enabled);
					reply.writeNoException();
					reply.writeInt(ret);
					return true;
				}
				case TRANSACTION_setEnabled: {
					data.enforceInterface(DESCRIPTOR);
					boolean enabled = data.readInt() != 0;
					int ret = this.setEnabled(enabled);
					reply.writeNoException();
					reply.writeInt(ret);
					return true;
				}
				case TRANSACTION_getState: {
					data.enforceInterface(DESCRIPTOR);
					ethernetStatus = new EthernetStatus();
					int ret = this.getState(ethernetStatus);
					reply.writeNoException();
					reply.writeInt(ret);
					reply.writeInt(1);
					ethernetStatus.writeToParcel(reply, 1);
					return true;
				}
				case TRANSACTION_setState: {
					data.enforceInterface(DESCRIPTOR);
					// The int is passed on unchanged; no range check happens here.
					int mode = data.readInt();
					int ret = this.setState(mode);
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

        /**
         * Client-side wrapper for a remote UKeyboard binder; asBinder returns that binder, not
         * this wrapper.
         */
        private static class Proxy implements UKeyboard {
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
			public int getEnabled(EthernetInfo isEnabled) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getEnabled, data, reply, 0);
					// If the remote side didn't handle the code, the default implementation
					// receives the same output object to fill, and its result is returned.
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getEnabled(isEnabled);
					}
					reply.readException();
					_result = reply.readInt();
					// Reads the presence flag written after the result; when the flag is 0, the
					// argument is left as it was.
					if (reply.readInt() != 0) {
						isEnabled.readFromParcel(reply);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public int setEnabled(boolean enabled) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(enabled ? 1 : 0);
					boolean _status = mRemote.transact(Stub.TRANSACTION_setEnabled, data, reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setEnabled(enabled);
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
			public int getEnabledSetting(EthernetInfo isEnabled) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getEnabledSetting, data, reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getEnabledSetting(isEnabled);
					}
					reply.readException();
					_result = reply.readInt();
					if (reply.readInt() != 0) {
						isEnabled.readFromParcel(reply);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public int setEnabledSetting(boolean enabled) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Uses the same 1-or-0 encoding as setEnabled; only the transaction code
					// differs.
					data.writeInt(enabled ? 1 : 0);
					boolean _status = mRemote.transact(Stub.TRANSACTION_setEnabledSetting, data, reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setEnabledSetting(enabled);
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
			public int getState(EthernetStatus state) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.TRANSACTION_getState, data, reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getState(state);
					}
					reply.readException();
					_result = reply.readInt();
					if (reply.readInt() != 0) {
						// Overwrites the caller's EthernetStatus in place with the fields written
						// by onTransact.
						state.readFromParcel(reply);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public int setState(int state) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The state is sent as is, with no check against any set of allowed values.
					data.writeInt(state);
					boolean _status = mRemote.transact(Stub.TRANSACTION_setState, data, reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setState(state);
					}
					reply.readException();
					_result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			/**
			 * Static and shared by every Proxy in the process; it is read and written only through
			 * Stub.getDefaultImpl and setDefaultImpl.
			 */
			public static UKeyboard sDefaultImpl;
        }

        public static boolean setDefaultImpl(UKeyboard impl) {
            // Only the first non-null default is stored; later calls return false.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static UKeyboard getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Every method returns 0 without touching its argument, and asBinder returns null, so this
     * implementation has no IPC identity.
     */
    class Default implements UKeyboard {
		@Override
		public int getEnabled(EthernetInfo isEnabled) throws RemoteException {
			return 0;
		}

		@Override
		public int setEnabled(boolean enabled) throws RemoteException {
			return 0;
		}

		@Override
		public int getEnabledSetting(EthernetInfo isEnabled) throws RemoteException {
			return 0;
		}

		@Override
		public int setEnabledSetting(boolean enabled) throws RemoteException {
			return 0;
		}

		@Override
		public int getState(EthernetStatus state) throws RemoteException {
			return 0;
		}

		@Override
		public int setState(int state) throws RemoteException {
			return 0;
		}

		@Override
        public IBinder asBinder() {
            return null;
        }
    }
}
