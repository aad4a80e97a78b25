/*
 * Defines a one-method callback that carries a single int progress value from one process to
 * another. The receiving side subclasses Stub, whose onTransact checks the interface token, reads
 * the int and calls onProcess. The sending side wraps the listener's IBinder with asInterface and
 * gets either the local object or a Proxy. The Proxy writes the token and the value, then blocks
 * on transact until the receiver's onProcess returns. A default implementation, set once per
 * process, takes the call only when transact reports it unhandled.
 */
package com.brirara.apiservice.aidl.update;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Update process listener
 */
public interface OnProcessListener extends IInterface
{
    abstract class Stub extends Binder implements OnProcessListener
    {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.update.OnProcessListener";

        public Stub()
        {
            // Registration under DESCRIPTOR lets asInterface hand this same object back to callers
            // in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static OnProcessListener asInterface(IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            // A non-null local interface means the listener lives in this process, so calls skip
            // Parcels entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof OnProcessListener)
            {
                return ((OnProcessListener)iin);
            }
            return new OnProcessListener.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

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
                case TRANSACTION_onProcess:
                {
                    // The token check comes before reading the int because writeInterfaceToken
                    // placed the token first in the Parcel.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onProcess(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * This is the only call code, and any other code falls through to Binder's default
         * handling.
         */
        static final int TRANSACTION_onProcess = (IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Keeps the first non-null impl and returns false if one already exists or impl is null.
         */
        public static boolean setDefaultImpl(OnProcessListener impl) {
            if (OnProcessListener.Stub.Proxy.sDefaultImpl != null) {
                return false;
            }
            if (impl != null) {
                OnProcessListener.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static OnProcessListener getDefaultImpl() {
            return OnProcessListener.Stub.Proxy.sDefaultImpl;
        }

        private static class Proxy implements OnProcessListener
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
            public void onProcess(int progress) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // For example, onProcess(50) writes the token and then the int 50, which the
                    // Stub reads back as _arg0 = 50.
                    data.writeInt(progress);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onProcess, data, reply, 0);
                    // When the code is unhandled and a default is set, the value goes to the
                    // default locally and no reply is read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onProcess(progress);
                        return;
                    }
                    reply.readException();
                }
                finally
                {
                    // Recycled in finally so that both pooled Parcels are returned even if
                    // transact throws RemoteException.
                    reply.recycle();
                    data.recycle();
                }

            }

            public static OnProcessListener sDefaultImpl;
        }
    }

    /**
     * Ignores progress and has no Binder behind it, so asBinder returns null.
     */
    public static class DefaultImpl implements com.brirara.apiservice.aidl.update.OnProcessListener {
        @Override
        public void onProcess(int progress) throws RemoteException {
        }
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /**
     * Process callback
     */
    void onProcess(int progress) throws RemoteException;
}
