package com.brirara.apiservice.aidl.dock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DmzStateListener extends IInterface {

    /**
     * The callback for DMZ (Demilitarized zone) state.<br>
     *
     * @param state The demilitarized zone (DMZ) port state.
     */
    void onDmzStateChanged(int state) throws RemoteException;

    /**
     * Called when error occurs.
     *
     * @param errorCode The error code.
     * @see DockErrors
     */
    void onError(final int errorCode) throws RemoteException;

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements DmzStateListener {
        /**
         * This descriptor names GetDmzStateListener, not DmzStateListener, and both sides must use
         * this exact string or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.dock.GetDmzStateListener";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an Remote interface,
         * generating a proxy if needed.
         */
        public static DmzStateListener asInterface(IBinder obj) {
            // A null binder gives a null listener rather than a proxy.
            if (obj == null) {
                return null;
            }
            // In the same process the local object is returned directly, so calls skip parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof DmzStateListener) {
                return (DmzStateListener) iin;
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
                case TRANSACTION_onDmzStateChanged: {
                    // The token written by writeInterfaceToken is checked first, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int state = data.readInt();
                    this.onDmzStateChanged(state);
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
                // Answers a descriptor query without calling the listener.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Only the first non-null implementation is kept; later calls return false and never
         * replace it.
         */
        public static boolean setDefaultImpl(DmzStateListener impl) {
            // Only one user of this interface can use this function
            // at a time. This is a heuristic to detect if two different
            // users in the same process use this function.
            if (Proxy.instance == null && impl != null) {
                Proxy.instance = impl;
                return true;
            }
            return false;
        }

        public static DmzStateListener getDefaultImpl() {
            return Proxy.instance;
        }

        /** Manual cast this object into an Remote interface. */
        private static class Proxy implements DmzStateListener {
            private IBinder mRemote;

            /** Construct the proxy with a Binder object. */
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public static DmzStateListener instance;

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
            public void onDmzStateChanged(int state)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state);
                    // When transact returns false, the registered default implementation takes the
                    // call, if one is set.
                    boolean _status = mRemote.transact(TRANSACTION_onDmzStateChanged, _data, _reply, 0);
                    if (!_status && DmzStateListener.Stub.getDefaultImpl() != null) {
                        DmzStateListener.Stub.getDefaultImpl().onDmzStateChanged(state);
                        return;
                    }
                    // Rethrows any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels are recycled on every path, including the early return and any
                    // thrown exception.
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
                    if (!_status && DmzStateListener.Stub.getDefaultImpl() != null) {
                        DmzStateListener.Stub.getDefaultImpl().onError(errorCode);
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
         * The transaction codes come from declaration order, so reordering them breaks callers
         * built against the old numbering.
         */
        static final int TRANSACTION_onDmzStateChanged = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    /**
     * This is an empty implementation; asBinder returns null, so it cannot be sent over IPC.
     */
    class DefaultImpl implements DmzStateListener {
        @Override
        public void onDmzStateChanged(int state) throws RemoteException {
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
