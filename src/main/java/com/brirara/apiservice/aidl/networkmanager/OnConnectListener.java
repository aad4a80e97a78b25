/*
 * Delivers connection callbacks across a Binder boundary: connected with an optional Bundle,
 * disconnected, or an int error code. On the calling side, asInterface returns either the local
 * object or a proxy. The proxy packs each call into a Parcel behind the interface token and sends
 * it with transact. On the receiving side, the stub's onTransact checks the token, unpacks the
 * arguments in the same order and calls the matching abstract method. A default implementation can
 * be registered once per process; the proxy calls it whenever transact returns false.
 */
package com.brirara.apiservice.aidl.networkmanager;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnConnectListener extends IInterface {
    /**
     * info may be null: the proxy then sends a 0 flag instead of a Bundle, and the stub passes
     * null on to the implementation.
     */
    void onConnected(Bundle info) throws RemoteException;

    void onDisconnected() throws RemoteException;

    /**
     * The code travels as one plain int with no checks, so any value, including 0, reaches the
     * receiver unchanged.
     */
    void onError(int code) throws RemoteException;

    /**
     * Subclass this in the process that receives the callbacks. The constructor registers the
     * object under the descriptor, so queryLocalInterface in the same process finds it and calls
     * skip the Parcel.
     */
    public abstract static class OnConnectListenerStub extends Binder implements OnConnectListener {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.networkmanager.OnConnectListener";
        /**
         * The codes are fixed wire numbers: 1, 2 and 3 here are what onTransact and the proxy's
         * transact calls use.
         */
        static final int TRANSACTION_onConnected = 1;
        static final int TRANSACTION_onDisconnected = 2;
        static final int TRANSACTION_onError = 3;

        public OnConnectListenerStub() {
            this.attachInterface(this, "com.brirara.apiservice.aidl.networkmanager.OnConnectListener");
        }

        /**
         * A null binder gives null. A binder from this process gives the stub itself, so calls are
         * direct. Any other binder gets a new proxy on each call.
         */
        public static OnConnectListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.brirara.apiservice.aidl.networkmanager.OnConnectListener");
                return iin != null && iin instanceof OnConnectListener ? (OnConnectListener) iin : new OnConnectListener.OnConnectListenerStub.OnConnectListenerProxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = "com.brirara.apiservice.aidl.networkmanager.OnConnectListener";
            Bundle _arg0;
            switch (code) {
                case TRANSACTION_onConnected:
                    // enforceInterface checks the token the proxy wrote first and throws
                    // SecurityException on a mismatch, before any argument is read.
                    data.enforceInterface(descriptor);
                    // The leading int is a presence flag: 0 means the sender passed null; any
                    // other value means a Bundle follows.
                    if (0 != data.readInt()) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    this.onConnected(_arg0);
                    // writeNoException writes the success header that the proxy's readException
                    // consumes.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onDisconnected:
                    data.enforceInterface(descriptor);
                    this.onDisconnected();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(descriptor);
                    int errorCode = data.readInt();
                    this.onError(errorCode);
                    reply.writeNoException();
                    return true;
                // INTERFACE_TRANSACTION only replies with the descriptor and checks no interface
                // token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                default:
                    // Codes not listed here go to Binder.onTransact, which returns false for codes
                    // it does not handle.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Only the first non-null impl is kept. A later call, or a null argument, returns false
         * and leaves the stored one in place. The static field it sets is shared by every proxy of
         * this interface in the process.
         */
        public static boolean setDefaultImpl(OnConnectListener impl) {
            if (OnConnectListenerProxy.sDefaultImpl == null && impl != null) {
                OnConnectListenerProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static OnConnectListener getDefaultImpl() {
            return OnConnectListenerProxy.sDefaultImpl;
        }

        /**
         * Wraps the binder given to asInterface. asBinder returns that remote binder, not the
         * proxy object.
         */
        private static class OnConnectListenerProxy implements OnConnectListener {
            private IBinder mRemote;
            public static OnConnectListener sDefaultImpl;

            OnConnectListenerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.brirara.apiservice.aidl.networkmanager.OnConnectListener";
            }

            @Override
            public void onConnected(Bundle info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    // The token must be written first because the stub checks it before reading
                    // arguments. The flag and Bundle follow in the order the stub reads them.
                    _data.writeInterfaceToken("com.brirara.apiservice.aidl.networkmanager.OnConnectListener");
                    boolean _status;
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    _status = this.mRemote.transact(OnConnectListenerStub.TRANSACTION_onConnected, _data, _reply, 0);
                    // transact returns false when the remote side did not handle the code. If a
                    // default impl is registered, the call is sent to it and the reply is never
                    // read. Otherwise execution falls through to readException.
                    if (!_status && OnConnectListener.OnConnectListenerStub.getDefaultImpl() != null) {
                        OnConnectListener.OnConnectListenerStub.getDefaultImpl().onConnected(info);
                        return;
                    }

                    _reply.readException();
                } finally {
                    // The finally block recycles both Parcels on every path, including the early
                    // return to the default impl and any thrown exception.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void onDisconnected() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.brirara.apiservice.aidl.networkmanager.OnConnectListener");
                    boolean _status = this.mRemote.transact(OnConnectListenerStub.TRANSACTION_onDisconnected, _data, _reply, 0);
                    if (!_status && OnConnectListener.OnConnectListenerStub.getDefaultImpl() != null) {
                        OnConnectListener.OnConnectListenerStub.getDefaultImpl().onDisconnected();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void onError(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.brirara.apiservice.aidl.networkmanager.OnConnectListener");
                    // The error code is written right after the token, matching the stub's single
                    // readInt.
                    _data.writeInt(code);
                    boolean _status = this.mRemote.transact(OnConnectListenerStub.TRANSACTION_onError, _data, _reply, 0);
                    if (!_status && OnConnectListener.OnConnectListenerStub.getDefaultImpl() != null) {
                        OnConnectListener.OnConnectListenerStub.getDefaultImpl().onError(code);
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

    /**
     * No-op implementation whose methods ignore their arguments. Because asBinder returns null,
     * passing this object as a listener through a proxy sends a null binder.
     */
    public static class OnConnectListenerDefaultImpl implements OnConnectListener {
        public OnConnectListenerDefaultImpl() {
        }

        @Override
        public void onConnected(Bundle info) throws RemoteException {
        }

        @Override
        public void onDisconnected() throws RemoteException {
        }

        @Override
        public void onError(int code) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
