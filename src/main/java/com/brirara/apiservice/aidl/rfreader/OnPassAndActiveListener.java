/*
 * Binder callback interface that carries the result of a card search and activation, as raw
 * response bytes or an error code, from one process to another. The nested Stub runs on the
 * receiving side: onTransact reads each incoming Parcel and calls the matching method on the
 * subclass. Proxy runs on the calling side: it writes the arguments into a Parcel and sends it
 * through IBinder.transact. Both sides must agree on DESCRIPTOR, on the two transaction codes and
 * on the order of values in the Parcel. If the remote side does not handle a call, a static
 * default implementation can take it instead.
 */
package com.brirara.apiservice.aidl.rfreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 支持被动和激活
 */
public interface OnPassAndActiveListener extends IInterface {

    /**
     * 寻卡和激活成功
     *
     * @param activateResponseData 激活响应数据
     */
    void onActivateResponse(byte[] activateResponseData) throws RemoteException;

    /**
     * 操作错误
     *
     * @param error 错误码
     */
    void onError(int error) throws RemoteException;

    /**
     * Subclass this and implement both callbacks, then pass the instance as a Binder so another
     * process can call it.
     */
    abstract class Stub extends Binder implements OnPassAndActiveListener {

        /**
         * Proxy writes this token at the start of every request and enforceInterface checks it on
         * arrival, so a request addressed to a different interface is rejected.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.rfreader.OnPassAndActiveListener";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface can find it when
            // asInterface runs in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.brirara.apiservice.aidl.rfreader.OnPassAndActiveListener interface,
         * generating a proxy if needed.
         */
        public static OnPassAndActiveListener asInterface(IBinder obj) {
            // A null binder gives a null listener, not a proxy.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the stub itself comes back, and calls stay direct Java calls
            // with no Parcel.
            if (((iin != null) && (iin instanceof OnPassAndActiveListener))) {
                return ((OnPassAndActiveListener) iin);
            }
            // Otherwise the binder belongs to another process, so every call is wrapped in a Proxy
            // that marshals it.
            return new OnPassAndActiveListener.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without calling any callback.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onActivateResponse: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] arg0;
                    // Reads the array in the same position where Proxy wrote it; a null array
                    // written by the sender comes back as null.
                    arg0 = data.createByteArray();
                    this.onActivateResponse(arg0);
                    // Marks the reply as successful so readException on the caller side returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0;
                    arg0 = data.readInt();
                    this.onError(arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not listed here go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements OnPassAndActiveListener {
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
            public void onActivateResponse(byte[] activateResponseData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(activateResponseData);
                    // Flags 0 makes this a two-way call that waits for the reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onActivateResponse, _data, _reply, 0);
                    // transact returns false when the remote did not handle the code; in that case
                    // a registered defaultImpl takes the call and no reply is read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onActivateResponse(activateResponseData);
                        return;
                    }
                    // Rethrows any exception that the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Runs even when transact throws, so both Parcels always go back to the pool.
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
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onError(error);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Static, so one fallback is shared by every proxy of this interface.
             */
            public static OnPassAndActiveListener defaultImpl;
        }

        /**
         * Only the first non-null implementation is kept; later calls, and calls with null, change
         * nothing and return false.
         */
        public static boolean setDefaultImpl(OnPassAndActiveListener impl) {
            if (Stub.Proxy.defaultImpl == null && impl != null) {
                Stub.Proxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        public static OnPassAndActiveListener getDefaultImpl() {
            return Stub.Proxy.defaultImpl;
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION; changing or reordering them breaks
         * callers built with the old numbering.
         */
        static final int TRANSACTION_onActivateResponse = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    /**
     * Does nothing in either callback and has no binder.
     */
    class DefaultImpl implements OnPassAndActiveListener {

        @Override
        public void onActivateResponse(byte[] activateResponseData) throws RemoteException {}

        @Override
        public void onError(int error) throws RemoteException {}

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
