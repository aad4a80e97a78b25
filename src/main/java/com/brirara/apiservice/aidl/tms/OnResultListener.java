/*
 * Defines a Binder callback with two events, success and a list of error Bundles, that one process
 * can hand to another. The receiving side subclasses Stub, and the Binder framework calls its
 * onTransact, which checks the interface token, unmarshals the arguments and invokes the abstract
 * methods. A caller holding the IBinder gets a Proxy from asInterface, which writes the token and
 * arguments in the same order and sends them with transact. A process-wide default implementation,
 * set once through setDefaultImpl, is used only when transact reports the call unhandled.
 */
package com.brirara.apiservice.aidl.tms;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * TMS 任务回调接口
 */

public interface OnResultListener extends IInterface
{
    abstract class Stub extends Binder implements OnResultListener
    {
        /**
         * Proxy writes this token and onTransact checks it, so both sides must use this exact
         * string or enforceInterface throws SecurityException.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.tms.OnResultListener";

        public Stub()
        {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can return it directly to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object itself when it lives in this process,
         * and otherwise a new Proxy that marshals each call across Binder.
         */
        public static OnResultListener asInterface(IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof OnResultListener)
            {
                return ((OnResultListener)iin);
            }
            return new OnResultListener.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Dispatches by transaction code, and any code not listed falls through to Binder's
         * default handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSuccess:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSuccess();
                    // Marks the reply as exception-free, and Proxy's readException expects this
                    // header first.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onErrors:
                {
                    data.enforceInterface(DESCRIPTOR);
                    List<Bundle> _arg0;
                    // Reads the list in the layout that writeTypedList produced in Proxy.onErrors,
                    // so a null list sent there arrives as null.
                    _arg0 = data.createTypedArrayList(Bundle.CREATOR);
                    this.onErrors(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order, and Stub and Proxy
         * must agree on them or calls reach the wrong method.
         */
        static final int TRANSACTION_onSuccess = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onErrors = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Returns false and changes nothing when a default is already set or impl is null, so only
         * the first non-null impl is kept.
         */
        public static boolean setDefaultImpl(OnResultListener impl) {
            if (OnResultListener.Stub.Proxy.sDefaultImpl != null) {
                return false;
            }
            if (impl != null) {
                OnResultListener.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static OnResultListener getDefaultImpl() {
            return OnResultListener.Stub.Proxy.sDefaultImpl;
        }

        /**
         * Each method obtains two Parcels, writes the token and then the arguments, and recycles
         * both in finally even when an exception is thrown.
         */
        private static class Proxy implements OnResultListener
        {
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void onSuccess() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 requests a two-way call, so reply is filled before transact returns.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onSuccess, data, reply, 0);
                    // A false result means the remote side did not handle the code; the default
                    // implementation, if one is set, then runs locally and the reply is not read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onSuccess();
                        return;
                    }
                    // Rethrows any exception that the remote method reported in the reply header.
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void onErrors(List<Bundle> errorList) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written after the token, matching the order in which onTransact reads them.
                    data.writeTypedList(errorList);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onErrors, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onErrors(errorList);
                        return;
                    }
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Shared by every Proxy of this interface and null until setDefaultImpl succeeds.
             */
            public static OnResultListener sDefaultImpl;
        }
    }

    /**
     * No-op implementation whose asBinder returns null, because no Binder object backs it.
     */
    public static class DefaultImpl implements com.brirara.apiservice.aidl.tms.OnResultListener {
        @Override
        public void onSuccess() throws RemoteException {
        }
        @Override
        public void onErrors(List<Bundle> errorList) throws RemoteException {
        }
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /**
     * 部署成功
     */
    void onSuccess() throws RemoteException;

    /**
     * 部署失败
     */
    void onErrors(List<Bundle> errorList) throws RemoteException;
}
