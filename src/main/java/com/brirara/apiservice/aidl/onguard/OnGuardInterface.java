/*
 * Defines a five-call Binder interface for KSN handling and card-data encryption, along with both
 * sides of its transport. On the service side, Stub receives each transaction, checks the
 * interface token, rebuilds the arguments from the parcel, calls the matching abstract method and
 * writes the reply. On the client side, Proxy writes the arguments in the order Stub reads them,
 * calls transact and reads the reply in the order Stub wrote it. Output objects such as
 * CardTrackDataWithKsn, CryptogramResult and AtrData are never sent to the service. The service
 * creates a fresh one, fills it and sends it back, and the Proxy copies it into the caller's
 * object. If transact returns false, a process-wide default implementation, when one has been set,
 * handles the call instead.
 */
package com.brirara.apiservice.aidl.onguard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import com.brirara.apiservice.aidl.data.AtrData;

/**
 * \defgroup OnGuard OnGuard
 * \ingroup MODULE
 * \addtogroup OnGuard
 * \{
 */
public interface OnGuardInterface extends IInterface {

    /**
     * <p>Description: Sets the KSN to use as a seed for future transactions, overriding the current KSN.</p>
     *
     * @param ksnConfig The location and size of the KSN to set.
     * @param ksn The new KSN.
     * @return the result code
     * @throws RemoteException
     */
    int setKsn(EncryptionKeySpec ksnConfig, byte[] ksn) throws RemoteException;

    /**
     * <p>Description: Encrypts the card data.</p>
     *
     * @param config The configuration of the key.
     * @param input The card data to encrypt.
     * @param output The encrypted card data.
     * @return the error counts, or null
     * @throws RemoteException
     */
    ErrorCounts execute(EncryptionKeyInfo config, CardTrackData input, CardTrackDataWithKsn output) throws RemoteException;

    /**
     * <p>Description: Starts an encryption job.</p>
     *
     * @param config The configuration of the encryption key.
     * @param initialVector IV data used for block chaining.
     * @param jobInfo Information about the encryption job.
     * @param result The result of the encryption job.
     * @throws RemoteException
     */
    void startEncryption(CipherParams config, byte[] initialVector, JobInfo jobInfo, CryptogramResult result) throws RemoteException;

    /**
     * <p>Description: Retrieves the current KSN for the requested key.</p>
     *
     * @param keyId The key to use to retrieve the KSN.
     * @param ksn The KSN.
     * @return the result code
     * @throws RemoteException
     */
    int getKeyKsn(KeyLocation keyId, AtrData ksn) throws RemoteException;

    /**
     * <p>Description: Retrieves the current KSN.</p>
     *
     * @param ksnConfig The location and size of the KSN to retrieve.
     * @param ksn The KSN.
     * @return the result code
     * @throws RemoteException
     */
    int getKsn(EncryptionKeySpec ksnConfig, AtrData ksn) throws RemoteException;

    /**
     * <p/>
     * Base on IBinder
     */
    public abstract class Stub extends Binder implements OnGuardInterface {

        /**
         * Proxy writes this token at the start of every call and Stub checks it with
         * enforceInterface, so both processes must use the identical string or every call is
         * rejected. It is also the key used by queryLocalInterface.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.onguard.UOnGuard";

        public Stub() {
            // Registers this object under DESCRIPTOR, so an asInterface call in the same process
            // finds it and skips the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an UOnGuard interface, generating a proxy
         * if needed.
         */
        public static OnGuardInterface asInterface(IBinder obj) {
            // A null binder gives a null interface rather than a Proxy that wraps nothing.
            if (obj == null) {
                return null;
            }
            // When the binder lives in this process, the Stub itself is returned and calls run
            // directly with no parceling. Otherwise every call goes through a Proxy and transact.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof OnGuardInterface) {
                return (OnGuardInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder object.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Each case must read its arguments in exactly the order the matching Proxy method
            // writes them, and write the reply in exactly the order that method reads it.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // INTERFACE_TRANSACTION is a descriptor query, so it is answered without
                    // enforceInterface and without touching the request data.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setKsn: {
                    data.enforceInterface(DESCRIPTOR);
                    // The leading int marks whether an object follows. Zero means the client
                    // passed null, and any other value means a serialized object comes next.
                    EncryptionKeySpec ksnConfig = data.readInt() != 0 ? EncryptionKeySpec.CREATOR.createFromParcel(data) : null;
                    // Reads a length-prefixed array. A null array sent by the Proxy comes back as
                    // null, not as an empty array.
                    byte[] ksn = data.createByteArray();
                    int result = this.setKsn(ksnConfig, ksn);
                    // The no-exception header must come before the result, because Proxy calls
                    // readException before it reads the int.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_execute: {
                    data.enforceInterface(DESCRIPTOR);
                    EncryptionKeyInfo config = data.readInt() != 0 ? EncryptionKeyInfo.CREATOR.createFromParcel(data) : null;
                    CardTrackData input = data.readInt() != 0 ? CardTrackData.CREATOR.createFromParcel(data) : null;
                    // This is an output argument: the client's object is never sent, so an empty
                    // one is created here for execute to fill.
                    CardTrackDataWithKsn output = new CardTrackDataWithKsn();
                    ErrorCounts result = this.execute(config, input, output);
                    reply.writeNoException();
                    // The reply has two marked slots. The first holds the ErrorCounts, or just 0
                    // when execute returned null. The second always holds 1 followed by the
                    // output. For a null result the reply is therefore header, 0, 1, then the
                    // output fields.
                    if (result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the object it is being written as a
                        // return value rather than as an argument.
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    reply.writeInt(1);
                    output.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_startEncryption: {
                    data.enforceInterface(DESCRIPTOR);
                    CipherParams config = data.readInt() != 0 ? CipherParams.CREATOR.createFromParcel(data) : null;
                    byte[] initialVector = data.createByteArray();
                    JobInfo jobInfo = data.readInt() != 0 ? JobInfo.CREATOR.createFromParcel(data) : null;
                    // Same output pattern: startEncryption returns nothing, so the filled
                    // CryptogramResult is the only payload after the exception header.
                    CryptogramResult result = new CryptogramResult();
                    this.startEncryption(config, initialVector, jobInfo, result);
                    reply.writeNoException();
                    reply.writeInt(1);
                    result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getKeyKsn: {
                    data.enforceInterface(DESCRIPTOR);
                    KeyLocation keyId = data.readInt() != 0 ? KeyLocation.CREATOR.createFromParcel(data) : null;
                    // For getKeyKsn the reply holds the int result code, then marker 1, then the
                    // filled AtrData. Proxy reads them in that order.
                    AtrData ksn = new AtrData();
                    int result = this.getKeyKsn(keyId, ksn);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    ksn.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getKsn: {
                    data.enforceInterface(DESCRIPTOR);
                    EncryptionKeySpec ksnConfig = data.readInt() != 0 ? EncryptionKeySpec.CREATOR.createFromParcel(data) : null;
                    AtrData ksn = new AtrData();
                    int result = this.getKsn(ksnConfig, ksn);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    ksn.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
            }
            // Codes not handled above are passed to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Transaction codes are consecutive offsets from FIRST_CALL_TRANSACTION in method order;
         * getKsn, for example, is FIRST_CALL_TRANSACTION + 4. Client and service must use the same
         * numbering, or a call lands in the wrong case.
         */
        static final int TRANSACTION_setKsn = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_execute = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_startEncryption = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getKeyKsn = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getKsn = (IBinder.FIRST_CALL_TRANSACTION + 4);

        /**
         * Only the first non-null implementation is accepted. Any later call, or a call with null,
         * returns false and leaves the stored one unchanged. The value lives in a static field on
         * Proxy, so every Proxy in the process shares it.
         */
        public static boolean setDefaultImpl(OnGuardInterface impl) {
            // Only one user of this interface can use this function
            // at a time. This is a heuristic to detect if two different
            // users in the same process use this function.
            if (Proxy.defaultImpl == null && impl != null) {
                Proxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns null until setDefaultImpl has succeeded.
         */
        public static OnGuardInterface getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Client-side marshalling. Each method takes two Parcels from the pool, writes the token
         * and its arguments, makes a blocking transact call with flags 0, reads the reply and
         * recycles both Parcels in finally, even on an exception or an early return.
         */
        private static class Proxy implements OnGuardInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of OnGuardInterface; it returns the same token this Proxy writes on each
             * call.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int setKsn(EncryptionKeySpec ksnConfig, byte[] ksn) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    // The token must be written first, because Stub's enforceInterface reads it
                    // before anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (ksnConfig != null) {
                        _data.writeInt(1);
                        ksnConfig.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeByteArray(ksn);
                    // When transact returns false and a default implementation is set, the call
                    // goes to that implementation with the caller's own arguments. Otherwise the
                    // method reads the reply as usual.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setKsn, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setKsn(ksnConfig, ksn);
                    }
                    // Rethrows on this side any exception the service wrote into the reply header.
                    // The result int is read only after that header.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Shared by all Proxy instances; it is set only through Stub.setDefaultImpl.
             */
            public static OnGuardInterface defaultImpl;

            @Override
            public ErrorCounts execute(EncryptionKeyInfo config, CardTrackData input, CardTrackDataWithKsn output) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ErrorCounts _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (config != null) {
                        _data.writeInt(1);
                        config.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (input != null) {
                        _data.writeInt(1);
                        input.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_execute, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        // The default implementation gets the caller's own output object, so it
                        // fills that object in place rather than through a parcel.
                        return Stub.getDefaultImpl().execute(config, input, output);
                    }
                    _reply.readException();
                    // A zero marker gives a null ErrorCounts, and a nonzero marker rebuilds it
                    // from the reply. This read must come before the output marker, which Stub
                    // writes second.
                    if (0 != _reply.readInt()) {
                        _result = ErrorCounts.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                    if (0 != _reply.readInt()) {
                        // The caller's output object is overwritten from the reply, so it must not
                        // be null when the marker is nonzero, or readFromParcel throws
                        // NullPointerException.
                        output.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void startEncryption(CipherParams config, byte[] initialVector, JobInfo jobInfo, CryptogramResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (config != null) {
                        _data.writeInt(1);
                        config.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The IV goes between the two marked objects, matching Stub's read order. A
                    // null IV arrives as null.
                    _data.writeByteArray(initialVector);
                    if (jobInfo != null) {
                        _data.writeInt(1);
                        jobInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startEncryption, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startEncryption(config, initialVector, jobInfo, result);
                        return;
                    }
                    _reply.readException();
                    if (0 != _reply.readInt()) {
                        // Fills the caller's CryptogramResult in place, so result must not be
                        // null.
                        result.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getKeyKsn(KeyLocation keyId, AtrData ksn) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (keyId != null) {
                        _data.writeInt(1);
                        keyId.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getKeyKsn, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getKeyKsn(keyId, ksn);
                    }
                    _reply.readException();
                    // The result code comes before the AtrData marker because Stub writes it
                    // first. Swapping these two reads would mistake the code for the marker.
                    _result = _reply.readInt();
                    if (0 != _reply.readInt()) {
                        ksn.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getKsn(EncryptionKeySpec ksnConfig, AtrData ksn) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (ksnConfig != null) {
                        _data.writeInt(1);
                        ksnConfig.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getKsn, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getKsn(ksnConfig, ksn);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    if (0 != _reply.readInt()) {
                        ksn.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }
    }

    /**
     * An implementation that does nothing. The int methods return 0, execute returns null,
     * startEncryption leaves its result alone, and none of them touch the output objects. asBinder
     * returns null because no Binder backs this object.
     */
    class DefaultImpl implements OnGuardInterface {

        @Override
        public int setKsn(EncryptionKeySpec ksnConfig, byte[] ksn) throws RemoteException {
            return 0;
        }

        @Override
        public ErrorCounts execute(EncryptionKeyInfo config, CardTrackData input, CardTrackDataWithKsn output) throws RemoteException {
            return null;
        }

        @Override
        public void startEncryption(CipherParams config, byte[] initialVector, JobInfo jobInfo, CryptogramResult result) throws RemoteException {
        }

        @Override
        public int getKeyKsn(KeyLocation keyId, AtrData ksn) throws RemoteException {
            return 0;
        }

        @Override
        public int getKsn(EncryptionKeySpec ksnConfig, AtrData ksn) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
