package com.brirara.apiservice.aidl.dock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PairResultListener extends IInterface {

    void onPaired() throws RemoteException;

    /**
     * Called when error occurs.
     *
     * @param errorCode The error code.
     * @see DockErrors
     */
    void onError(final int errorCode) throws RemoteException;

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements PairResultListener {
        /**
         * The descriptor must match on both sides, or enforceInterface rejects the transaction.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.dock.PairResultListener";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an Remote interface,
         * generating a proxy if needed.
         */
        public static PairResultListener asInterface(IBinder obj) {
            // A null binder gives a null listener.
            if (obj == null) {
                return null;
            }
            // A same-process stub is returned as is, with no proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof PairResultListener) {
                return (PairResultListener) iin;
            }
            return new Proxy(obj);
        }

        /** Returns the native binder object. */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * This handles transactions to a local interface, you
         * can normally ignore this method (just let it return
         * {@code false}).
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // onPaired carries no arguments; only the interface token is checked.
                case TRANSACTION_onPaired: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onPaired();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int errorCode = data.readInt();
                    this.onError(errorCode);
                    reply.writeNoException();
                    return true;
                }
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Only the first non-null implementation is stored; it cannot be replaced or cleared here.
         */
        public static boolean setDefaultImpl(PairResultListener impl) {
            // Only one user of this interface can use this function
            // at a time. This is a heuristic to detect if two different
            // users in the same process use this function.
            if (Proxy.instance == null && impl != null) {
                Proxy.instance = impl;
                return true;
            }
            return false;
        }

        public static PairResultListener getDefaultImpl() {
            return Proxy.instance;
        }

        /** Manual cast this object into an Remote interface. */
        private static class Proxy implements PairResultListener {
            private IBinder mRemote;

            /** Construct the proxy with a Binder object. */
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public static PairResultListener instance;

            /** Returns the native binder object. */
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /** Returns the Interface Descriptor. */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onPaired() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // onPaired sends only the interface token.
                    boolean _status = mRemote.transact(TRANSACTION_onPaired, _data, _reply, 0);
                    // If the remote side does not handle the code, the default implementation gets
                    // the call instead.
                    if (!_status && PairResultListener.Stub.getDefaultImpl() != null) {
                        PairResultListener.Stub.getDefaultImpl().onPaired();
                        return;
                    }
                    // Remote exceptions are rethrown here, before the parcels are released.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    boolean _status = mRemote.transact(TRANSACTION_onError, _data, _reply, 0);
                    if (!_status && PairResultListener.Stub.getDefaultImpl() != null) {
                        PairResultListener.Stub.getDefaultImpl().onError(errorCode);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The codes follow the order of declaration and must match the remote side's numbering.
         */
        static final int TRANSACTION_onPaired = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    /**
     * This implementation ignores all callbacks, and asBinder returns null.
     */
    class DefaultImpl implements PairResultListener {
        @Override
        public void onPaired() throws RemoteException {
        }

        @Override
        public void onError(int errorCode) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
