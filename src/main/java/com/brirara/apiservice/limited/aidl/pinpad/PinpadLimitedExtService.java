/*
 * Defines a binder interface whose calls each send arguments and get back a boolean, with a Stub
 * for the service side and a Proxy for the caller side. The Proxy writes an interface token, then
 * the arguments in order, and makes a blocking call. The Stub's onTransact checks the token, reads
 * the arguments in the same order, calls the real method, and writes a no-exception marker
 * followed by the result as 1 or 0. Both sides must share the descriptor, the transaction codes
 * and the argument order exactly.
 */
package com.brirara.apiservice.limited.aidl.pinpad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.pinpad.PinpadKeyConfig;
import com.brirara.apiservice.aidl.pinpad.PinpadKeyHandle;

/**
 * Pinpad binder handed out by the extended device service for one KAP.
 */
public interface PinpadLimitedExtService extends IInterface {

    boolean loadKey(int keyType, int keyId, byte[] key) throws RemoteException;

    /**
     * Either object may be null. It then crosses as a 0 flag and reaches the service as null.
     */
    boolean importKey(PinpadKeyHandle keyHandle, PinpadKeyConfig keyCfg, byte[] key) throws RemoteException;

    boolean initialize() throws RemoteException;

    boolean hasKey(int keyId) throws RemoteException;

    boolean deleteKey(PinpadKeyHandle handle) throws RemoteException;

    boolean format() throws RemoteException;

    boolean setSerialNumber(byte[] sn) throws RemoteException;

    abstract class Stub extends Binder implements PinpadLimitedExtService {
        /**
         * Written as the interface token on every call and checked by enforceInterface. A mismatch
         * makes the service side throw instead of running the method.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.limited.aidl.pinpad.PinpadLimitedExtService";
        static final int TRANSACTION_loadKey = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * importKey sits at offset 1 here, so initialize through setSerialNumber are one higher
         * than in PinpadLimitedService. A caller and a service built from different interfaces
         * would run the wrong method.
         */
        static final int TRANSACTION_importKey = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_initialize = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_hasKey = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_deleteKey = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_format = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setSerialNumber = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface finds it when
            // caller and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        public static PinpadLimitedExtService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the Stub itself is returned and called directly, with no
            // parceling. Otherwise a Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof PinpadLimitedExtService) {
                return (PinpadLimitedExtService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
            switch (code) {
                // Answers a query for the interface name with the descriptor, which the binder
                // framework uses to identify the interface.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_loadKey: {
                    // Throws SecurityException if the caller's token is not this descriptor, so no
                    // arguments are read from a foreign call.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    // A key sent as null arrives as null, because a length of -1 becomes null.
                    byte[] _arg2 = data.createByteArray();
                    boolean _result = this.loadKey(_arg0, _arg1, _arg2);
                    // The reply always starts with the no-exception marker, which the Proxy's
                    // readException consumes before reading the result.
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_importKey: {
                    data.enforceInterface(DESCRIPTOR);
                    // A 1 flag means an object follows and is rebuilt by CREATOR. A 0 flag means
                    // null, and nothing follows. The flags must be read in the same order the
                    // Proxy writes them.
                    PinpadKeyHandle _arg0 = data.readInt() != 0 ? PinpadKeyHandle.CREATOR.createFromParcel(data) : null;
                    PinpadKeyConfig _arg1 = data.readInt() != 0 ? PinpadKeyConfig.CREATOR.createFromParcel(data) : null;
                    // The key bytes come after both objects, so an extra field in either
                    // parcelable would shift where these bytes are read.
                    byte[] _arg2 = data.createByteArray();
                    boolean _result = this.importKey(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_initialize: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.initialize();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_hasKey: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    boolean _result = this.hasKey(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_deleteKey: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same presence flag as importKey: 0 means the handle is null.
                    PinpadKeyHandle _arg0 = data.readInt() != 0 ? PinpadKeyHandle.CREATOR.createFromParcel(data) : null;
                    boolean _result = this.deleteKey(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_format: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.format();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setSerialNumber: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    boolean _result = this.setSerialNumber(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
            }
            // Unknown codes go to Binder.onTransact, which handles only the framework's own codes
            // and otherwise returns false.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller-side half: turns each method into one synchronous transaction on the remote
         * binder.
         */
        private static class Proxy implements PinpadLimitedExtService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean loadKey(int keyType, int keyId, byte[] key) throws RemoteException {
                // Both parcels come from the pool and go back in finally, even when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyId);
                    _data.writeByteArray(key);
                    // Flag 0 makes this a two-way call: it blocks until the service has written
                    // the reply.
                    mRemote.transact(TRANSACTION_loadKey, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply. Only after that is
                    // the boolean read.
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean importKey(PinpadKeyHandle keyHandle, PinpadKeyConfig keyCfg, byte[] key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Example: a handle (type 2, id 5) and a null config are sent as token, 1, 2,
                    // 5, 0, and then the key array.
                    if (keyHandle != null) {
                        _data.writeInt(1);
                        keyHandle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (keyCfg != null) {
                        _data.writeInt(1);
                        keyCfg.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeByteArray(key);
                    // Blocks until the service replies. A dead remote process surfaces as a
                    // RemoteException.
                    mRemote.transact(TRANSACTION_importKey, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean initialize() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_initialize, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean hasKey(int keyId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyId);
                    mRemote.transact(TRANSACTION_hasKey, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean deleteKey(PinpadKeyHandle handle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The 1 or 0 flag lets a null handle cross the binder. It matches the read in
                    // onTransact.
                    if (handle != null) {
                        _data.writeInt(1);
                        handle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_deleteKey, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean format() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_format, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero reply reads as true. The Stub only ever writes 1 or 0.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setSerialNumber(byte[] sn) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null sn is written with a length of -1 and reaches the service as null.
                    _data.writeByteArray(sn);
                    mRemote.transact(TRANSACTION_setSerialNumber, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
