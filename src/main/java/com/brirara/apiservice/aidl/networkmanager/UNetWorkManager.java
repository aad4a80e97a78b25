/*
 * Defines a remote service with two calls: connect, which sends a configuration Bundle together
 * with a listener for connection callbacks, and getStatus, which returns an int. The proxy writes
 * the interface token, then the arguments, and calls transact. The stub's onTransact reads them in
 * the same order, turns the listener binder back into an OnConnectListener, and calls the abstract
 * methods. A default implementation, registered once per process, takes any call whose transact
 * returns false.
 */
package com.brirara.apiservice.aidl.networkmanager;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UNetWorkManager extends IInterface {
    /**
     * The listener's binder travels with the call, so the service can call back into the caller's
     * process later. A null listener arrives as null on the service side.
     */
    void connect(Bundle config, OnConnectListener connectListener) throws RemoteException;

    int getStatus() throws RemoteException;

    public abstract static class UNetWorkManagerStub extends Binder implements UNetWorkManager {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.networkmanager.UNetWorkManager";
        /**
         * Wire numbers for the two calls; onTransact and the proxy's transact calls use them.
         */
        static final int TRANSACTION_connect = 1;
        static final int TRANSACTION_getStatus = 2;
        public UNetWorkManagerStub() {
            this.attachInterface(this, "com.brirara.apiservice.aidl.networkmanager.UNetWorkManager");
        }

        /**
         * Null in gives null out. A binder from this process returns the stub itself; any other
         * binder gets a new proxy.
         */
        public static UNetWorkManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.brirara.apiservice.aidl.networkmanager.UNetWorkManager");
                return iin != null && iin instanceof UNetWorkManager ? (UNetWorkManager)iin : new UNetWorkManagerStub.UNetWorkManagerProxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = "com.brirara.apiservice.aidl.networkmanager.UNetWorkManager";
            Bundle _arg0;
            switch(code) {
                case TRANSACTION_connect:
                    data.enforceInterface(descriptor);
                    // Presence flag: 0 stands for a null config; any other value means a Bundle
                    // follows.
                    if (0 != data.readInt()) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    // The binder is read after the Bundle because the proxy writes the listener
                    // last. asInterface turns it into a local listener, an OnConnectListener
                    // proxy, or null if none was sent.
                    OnConnectListener _arg1 = com.brirara.apiservice.aidl.networkmanager.OnConnectListener.OnConnectListenerStub.asInterface(data.readStrongBinder());
                    this.connect(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getStatus:
                    data.enforceInterface(descriptor);
                    int _result = this.getStatus();
                    // The result goes after the no-exception header. The proxy calls readException
                    // before readInt, so this order must match.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                // INTERFACE_TRANSACTION: replies with the descriptor only.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * First non-null impl wins. Later calls or a null argument return false and change
         * nothing.
         */
        public static boolean setDefaultImpl(UNetWorkManager impl) {
            if (UNetWorkManagerProxy.sDefaultImpl == null && impl != null) {
                UNetWorkManagerProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static UNetWorkManager getDefaultImpl() {
            return UNetWorkManagerProxy.sDefaultImpl;
        }

        private static class UNetWorkManagerProxy implements UNetWorkManager {
            private IBinder mRemote;
            public static UNetWorkManager sDefaultImpl;

            UNetWorkManagerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.brirara.apiservice.aidl.networkmanager.UNetWorkManager";
            }

            @Override
            public void connect(Bundle config, OnConnectListener connectListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.brirara.apiservice.aidl.networkmanager.UNetWorkManager");
                    boolean _status;
                    if (config != null) {
                        _data.writeInt(1);
                        config.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // A null listener is sent as a null binder. Otherwise its asBinder is sent:
                    // for a stub that is the stub itself, and for a proxy it is the remote binder
                    // the proxy wraps.
                    _data.writeStrongBinder(connectListener != null ? connectListener.asBinder() : null);
                    _status = this.mRemote.transact(UNetWorkManagerStub.TRANSACTION_connect, _data, _reply, 0);
                    // If the service did not handle the code and a default impl exists, the call
                    // goes to that impl, which gets the original config and listener objects.
                    if (!_status && UNetWorkManager.UNetWorkManagerStub.getDefaultImpl() != null) {
                        UNetWorkManager.UNetWorkManagerStub.getDefaultImpl().connect(config, connectListener);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public int getStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.brirara.apiservice.aidl.networkmanager.UNetWorkManager");
                    boolean _status = this.mRemote.transact(UNetWorkManagerStub.TRANSACTION_getStatus, _data, _reply, 0);
                    // On fallback, the default impl's value is returned directly. Otherwise
                    // readException runs before readInt, so a remote exception is thrown before
                    // any result is read.
                    if (!_status && UNetWorkManager.UNetWorkManagerStub.getDefaultImpl() != null) {
                        _result = UNetWorkManager.UNetWorkManagerStub.getDefaultImpl().getStatus();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }

    /**
     * connect does nothing and getStatus returns 0. If this is registered as the default impl, an
     * unhandled transaction looks like status 0 with no callbacks.
     */
    public static class UNetWorkManagerDefaultImpl implements UNetWorkManager {
        public UNetWorkManagerDefaultImpl() {
        }

        @Override
        public void connect(Bundle config, OnConnectListener connectListener) throws RemoteException {
        }

        @Override
        public int getStatus() throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
