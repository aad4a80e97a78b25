/*
 * Binder callback interface that reports a card search or activation as an int card type, or
 * reports an int error code, across processes. Stub, on the receiving side, reads each transaction
 * and calls onPass or onError on its subclass. Proxy, on the calling side, writes the interface
 * token and one int into a Parcel and sends it with transact. Both sides depend on the same
 * descriptor string, the same two codes and the same field order.
 */
package com.brirara.apiservice.aidl.rfreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 寻卡过程或激活卡片
 */
public interface OnPassListener extends IInterface {

    /**
     * 寻卡或激活成功
     *
     * @param cardType 卡片类型
     */
    void onPass(int cardType) throws RemoteException;

    /**
     * 操作错误
     *
     * @param error 错误码
     */
    void onError(int error) throws RemoteException;

    /**
     * Implement onPass and onError in a subclass and hand the object out as a Binder.
     */
    abstract class Stub extends Binder implements OnPassListener {

        /**
         * Written first by Proxy and checked by enforceInterface before any argument is read.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.rfreader.OnPassListener";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Lets queryLocalInterface return this object to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.brirara.apiservice.aidl.rfreader.OnPassListener interface,
         * generating a proxy if needed.
         */
        public static OnPassListener asInterface(IBinder obj) {
            // No binder means no listener: asInterface returns null.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local stub is returned as it is, so no marshalling happens.
            if (((iin != null) && (iin instanceof OnPassListener))) {
                return ((OnPassListener) iin);
            }
            // A remote binder gets a new Proxy on each call.
            return new OnPassListener.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Replies to the descriptor query with the interface name.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onPass: {
                    data.enforceInterface(DESCRIPTOR);
                    int arg0;
                    // One int per call, read in the order Proxy wrote it.
                    arg0 = data.readInt();
                    this.onPass(arg0);
                    // Without this header, readException on the caller could not tell success from
                    // failure.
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
                    // Any other code is handled by the base Binder.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side wrapper; it keeps the remote binder and sends every call through it.
         */
        private static class Proxy implements OnPassListener {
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
            public void onPass(int cardType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cardType);
                    // Blocks until the remote side replies because flags is 0.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onPass, _data, _reply, 0);
                    // When the remote reports it did not handle the code, the static fallback gets
                    // the same card type, if one is set.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onPass(cardType);
                        return;
                    }
                    // Surfaces an exception that the remote side reported, as an exception in this
                    // thread.
                    _reply.readException();
                } finally {
                    // The finally block returns both Parcels to the pool on success and on
                    // failure.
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
             * Shared by all OnPassListener proxies; set only through setDefaultImpl.
             */
            public static OnPassListener defaultImpl;
        }

        /**
         * First non-null value wins and returns true; every later call returns false.
         */
        public static boolean setDefaultImpl(OnPassListener impl) {
            if (Stub.Proxy.defaultImpl == null && impl != null) {
                Stub.Proxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        public static OnPassListener getDefaultImpl() {
            return Stub.Proxy.defaultImpl;
        }

        /**
         * The stub's switch and the proxy both read these values, so they must stay the same on
         * both sides.
         */
        static final int TRANSACTION_onPass = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    /**
     * No-op listener; asBinder gives null.
     */
    class DefaultImpl implements OnPassListener {

        @Override
        public void onPass(int cardType) throws RemoteException {}

        @Override
        public void onError(int error) throws RemoteException {}

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
