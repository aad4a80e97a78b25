/*
 * Defines a Binder callback interface that reports storage events to a registered listener: a
 * device path with its old and new state strings, and a connected or disconnected flag. A client
 * implements StorageEventListenerStub and passes it to IStorage.registerStorageListener, and the
 * service holds the proxy that asInterface builds from the received binder. Each proxy call writes
 * its arguments into a Parcel in the order onTransact reads them, then waits for a reply that
 * carries only exception status. A fallback implementation registered once through setDefaultImpl
 * handles calls that transact reports as unhandled.
 */
package com.brirara.apiservice.aidl.system.storage;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 外设存储事件监听器接口
 *
 */
public interface StorageEventListener extends IInterface {

    /**
     * 设备状态改变回调
     *
     * @param devicePath 设备路径
     * @param oldState 老状态
     * @param newState 新状态
     */
    void onStorageStateChanged(String devicePath, String oldState, String newState) throws RemoteException;

    /**
     * 设备连接监听事件
     *
     * @param isConnected 是否连接
     */
    void onConnectionChanged(boolean isConnected) throws RemoteException;

    class StorageEventListenerDefault implements StorageEventListener {

        @Override
        public void onConnectionChanged(boolean isConnected) throws RemoteException {
        }

        @Override
        public void onStorageStateChanged(String devicePath, String oldState, String newState) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class StorageEventListenerStub extends Binder implements StorageEventListener {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.storage.StorageEventListener";
        /**
         * The codes do not follow declaration order: onConnectionChanged is 1 and
         * onStorageStateChanged is 2. Both sides use these constants, so they must stay in sync.
         */
        static final int TRANSACTION_onConnectionChanged = 1;
        static final int TRANSACTION_onStorageStateChanged = 2;

        public StorageEventListenerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Same-process listeners are returned directly, remote ones are wrapped in a new proxy,
         * and null stays null.
         */
        public static StorageEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (StorageEventListener) (iin != null && iin instanceof StorageEventListener ? (StorageEventListener) iin : new StorageEventListener.StorageEventListenerStub.StorageEventListenerProxy(obj));
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case TRANSACTION_onConnectionChanged:
                    data.enforceInterface(descriptor);
                    // The flag travels as an int, and any nonzero value means connected.
                    boolean _arg0 = data.readInt() != 0;
                    this.onConnectionChanged(_arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onStorageStateChanged:
                    data.enforceInterface(descriptor);
                    // The three strings are read in the order written: device path, old state, new
                    // state. Swapping either side's order would mix them up.
                    String _arg0_ = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    this.onStorageStateChanged(_arg0_, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Stores the first non-null implementation only. Any later call, or a call with null,
         * returns false.
         */
        public static boolean setDefaultImpl(StorageEventListener impl) {
            if (StorageEventListener.StorageEventListenerStub.StorageEventListenerProxy.sDefaultImpl == null && impl != null) {
                StorageEventListener.StorageEventListenerStub.StorageEventListenerProxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static StorageEventListener getDefaultImpl() {
            return StorageEventListener.StorageEventListenerStub.StorageEventListenerProxy.sDefaultImpl;
        }

        private static class StorageEventListenerProxy implements StorageEventListener {
            private IBinder mRemote;
            public static StorageEventListener sDefaultImpl;

            StorageEventListenerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onConnectionChanged(boolean isConnected) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(isConnected ? 1 : 0);
                    // Flags 0 makes this a two-way call, so the caller blocks until the listener's
                    // onTransact returns.
                    boolean _status = this.mRemote.transact(TRANSACTION_onConnectionChanged, _data, _reply, 0);
                    // The call goes to the registered default when the remote reports the
                    // transaction unhandled. The reply parcel is then still recycled by the
                    // finally block.
                    if (!_status && StorageEventListenerStub.getDefaultImpl() != null) {
                        StorageEventListenerStub.getDefaultImpl().onConnectionChanged(isConnected);
                        return;
                    }

                    // Rethrows any exception the listener side wrote in its reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void onStorageStateChanged(String devicePath, String oldState, String newState) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(devicePath);
                    _data.writeString(oldState);
                    _data.writeString(newState);
                    boolean _status = this.mRemote.transact(TRANSACTION_onStorageStateChanged, _data, _reply, 0);
                    if (!_status && StorageEventListenerStub.getDefaultImpl() != null) {
                        StorageEventListenerStub.getDefaultImpl().onStorageStateChanged(devicePath, oldState, newState);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}
