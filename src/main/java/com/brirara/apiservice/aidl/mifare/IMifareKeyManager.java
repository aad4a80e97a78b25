package com.brirara.apiservice.aidl.mifare;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * A Mifare Key Manager allows to execute the most basic Mifare cryptographic commands, DES/TDES Encryption/Decryption, and GetChallenge.
 * <p>In case of multiple AIDL calls, do not call such AIDL to establish an instance,
 * but call  {@link com.brirara.apiservice.aidl.UDeviceService#getMifareKeyManager()}
 * to do that once, and use the obtained instance to call other AIDLs.
 */
public interface IMifareKeyManager extends IInterface {
    /**
     * Reads the key information for a key and a chaining mode.
     *
     * @param key the key data.
     * @param chainingMode the chaining mode.
     * @return the key info
     * @throws RemoteException if connection with the remote service is broken.
     */
    KeyInfo readKey(byte[] key, int chainingMode) throws RemoteException;

    /**
     * Loads a key.
     *
     * @param key the input buffer needed for loading a key.<br/>
     * @return the key info
     * @throws RemoteException if connection with the remote service is broken.
     */
    KeyInfo loadKey(byte[] key) throws RemoteException;

    /**
     * The service side extends this class and implements readKey and loadKey. Clients reach it
     * through asInterface.
     */
    abstract class Stub extends Binder implements IMifareKeyManager {

        /**
         * Both sides must use the same token. It names UMifareKeyManager rather than this
         * interface, and changing it makes enforceInterface reject every existing caller.
         */
        private static final java.lang.String DESCRIPTOR = "com.brirara.apiservice.aidl.mifare.UMifareKeyManager";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }


        /**
         * Cast an IBinder object into an com.brirara.apiservice.aidl.mifare.UMifareKeyManager interface,
         * generating a proxy if needed.
         */
        public static IMifareKeyManager asInterface(IBinder obj) {
            // A null binder yields null, not a proxy.
            if ((obj == null)) {
                return null;
            }
            // In the same process the local object is returned directly and calls skip parceling.
            // Otherwise a Proxy marshals each call.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IMifareKeyManager))) {
                return ((IMifareKeyManager) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_readKey: {
                    // Throws when the caller's interface token differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0;
                    // Arguments must be read in the order the Proxy writes them: byte array, then
                    // int.
                    _arg0 = data.createByteArray();
                    int _arg1;
                    _arg1 = data.readInt();
                    KeyInfo _result = this.readKey(_arg0, _arg1);
                    // The Proxy calls readException before reading anything, so this header must
                    // come first.
                    reply.writeNoException();
                    // A 1 or 0 marker precedes the result so that a null KeyInfo can be sent; the
                    // Proxy checks it before creating the object.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // The flag marks the object as a return value; KeyInfo's writeToParcel
                        // ignores flags.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_loadKey: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0;
                    _arg0 = data.createByteArray();
                    KeyInfo _result = this.loadKey(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Lets a caller ask the binder which interface it implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Unknown codes fall through to Binder, which returns false. The Proxy then treats the
            // call as unhandled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side marshaller. Its write order and transaction codes must match onTransact.
         */
        private static class Proxy implements IMifareKeyManager {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }


            public KeyInfo readKey(byte[] key, int chainingMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                KeyInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(key);
                    _data.writeInt(chainingMode);
                    // transact returns false when the remote does not handle this code. Only then,
                    // and only when a default implementation was set, is the call answered
                    // locally.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_readKey, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().readKey(key, chainingMode);
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = KeyInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // Recycling in finally returns both parcels to the pool even when
                    // readException or transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            public KeyInfo loadKey(byte[] key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                KeyInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(key);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_loadKey, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().loadKey(key);
                    }
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = KeyInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The default implementation of this AIDL interface.
             */
            public static IMifareKeyManager sDefaultImpl;
        }

        /**
         * Codes are fixed positions: readKey is FIRST_CALL_TRANSACTION + 0, which is 1, and
         * loadKey is 2. Reordering or inserting methods breaks callers built against the old
         * numbering.
         */
        static final int TRANSACTION_readKey = (FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_loadKey = (FIRST_CALL_TRANSACTION + 1);

        /**
         * Sets the default implementation for an IMifareKeyManager.
         */
        public static boolean setDefaultImpl(IMifareKeyManager impl) {
            // Only the first non-null implementation is kept. Later calls, and any call with null,
            // return false and change nothing.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns the default implementation of IMifareKeyManager if used.
         */
        public static IMifareKeyManager getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
    /**
     * Answers every call with null, including asBinder, so a null result cannot tell a missing key
     * apart from this fallback.
     */
    public static class DefaultImpl implements IMifareKeyManager {
        @Override
        public KeyInfo readKey(byte[] key, int chainingMode) throws RemoteException {
            return null;
        }

        @Override
        public KeyInfo loadKey(byte[] key) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
