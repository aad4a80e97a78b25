/*
 * Defines a single no-argument callback, restoreDefaultApn, that can be invoked across processes
 * through Binder in the AIDL pattern. A receiver subclasses the stub, which registers under a
 * descriptor string and dispatches incoming transaction codes to restoreDefaultApn. A caller wraps
 * an IBinder with asInterface and gets either the local object or a proxy that marshals the call
 * and rethrows exceptions from the reply. A process-wide default implementation, set at most once,
 * runs in the proxy when the remote does not handle the transaction.
 */
package com.brirara.apiservice.aidl.system.telephony;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * restore default apn listener
 */
public interface RestoreDefaultApnListener extends IInterface {
    /**
     * callback when restore default apn
     */
    void restoreDefaultApn() throws RemoteException;

    /** Default implementation for IInterface. */
    class RestoreDefaultApnListenerDefault implements RestoreDefaultApnListener {
        /**
         * This implementation does nothing, and its asBinder returns null, so it is not itself a
         * Binder object.
         */
        @Override
        public void restoreDefaultApn() throws RemoteException {
            // do nothing
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    abstract class RestoreDefaultApnListenerStub extends Binder implements RestoreDefaultApnListener {
        /**
         * The proxy writes this string as the interface token and onTransact checks it, so both
         * ends must use the identical string.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.telephony.RestoreDefaultAPNListener";
        /** Construct the stub and attach it to the interface. */
        public RestoreDefaultApnListenerStub() {
            // Registering here lets queryLocalInterface find this object, so asInterface in the
            // same process returns it directly without a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into a RestoreDefaultApnListener interface,
         * generating a proxy if needed.
         */
        public static RestoreDefaultApnListener asInterface(android.os.IBinder obj) {
            // A null binder gives a null listener.
            if ((obj==null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof RestoreDefaultApnListener))) {
                return ((RestoreDefaultApnListener)iin);
            }
            // A binder whose local interface is missing or of another type gets wrapped in a Proxy
            // that sends calls as transactions.
            return new RestoreDefaultApnListenerStub.Proxy(obj);
        }
        @Override public android.os.IBinder asBinder()
        {
            return this;
        }
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_restoreDefaultApn:
                {
                    // Throws SecurityException if the caller's interface token does not match
                    // DESCRIPTOR.
                    data.enforceInterface(descriptor);
                    this.restoreDefaultApn();
                    // Marks success in the reply, which the proxy's readException consumes.
                    reply.writeNoException();
                    return true;
                }
                default:
                {
                    // Codes not handled here go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        private static class Proxy implements RestoreDefaultApnListener
        {
            private android.os.IBinder mRemote;
            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }
            @Override public android.os.IBinder asBinder()
            {
                return mRemote;
            }
            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }
            @Override public void restoreDefaultApn() throws android.os.RemoteException
            {
                // Both parcels come from a pool, and the finally block recycles them on every
                // path, including the early return and exceptions.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking call that waits for the reply.
                    boolean _status = mRemote.transact(RestoreDefaultApnListenerStub.TRANSACTION_restoreDefaultApn, _data, _reply, 0);
                    // A false result means the remote did not handle the code; a registered
                    // default implementation then runs locally instead of reading the reply.
                    if (!_status) {
                        RestoreDefaultApnListener impl = getDefaultImpl();
                        if ((impl!=null)) {
                            impl.restoreDefaultApn();
                            return;
                        }
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * One slot is shared by every proxy in the process.
             */
            public static RestoreDefaultApnListener sDefaultImpl;
        }
        /**
         * The stub and proxy both use this code, so it must match on each side.
         */
        static final int TRANSACTION_restoreDefaultApn = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        /**
         * The first non-null implementation wins. This returns true only when none was set and
         * impl is non-null; later calls, or a null impl, change nothing and return false.
         */
        public static boolean setDefaultImpl(RestoreDefaultApnListener impl) {
            if (RestoreDefaultApnListenerStub.Proxy.sDefaultImpl == null && impl != null) {
                RestoreDefaultApnListenerStub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        public static RestoreDefaultApnListener getDefaultImpl() {
            return RestoreDefaultApnListenerStub.Proxy.sDefaultImpl;
        }
    }
}
