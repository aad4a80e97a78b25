/*
 * Defines a cross-process callback interface through which PIN entry progress is reported: each
 * key press with a length and key value, the final PIN bytes with a no-PIN flag, cancellation, and
 * an error code. OnPinEntryListenerStub runs in the process that receives the callbacks, and its
 * onTransact turns each numbered call back into a method invocation. OnPinEntryListenerProxy is
 * used by whoever fires the callbacks: it writes the arguments in a fixed order, sends them, and
 * waits for a reply carrying only the exception status. OnPinEntryListenerDefaultImpl does nothing
 * and can be registered as the proxies' shared fallback.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnPinEntryListener extends IInterface {

    void onKeyEntered(int len, int key) throws RemoteException;

    void onPinEntered(byte[] data, boolean isNonePin) throws RemoteException;

    void onCancel() throws RemoteException;

    /**
     * Callback when error occurred.
     *
     * @param errorCode The error code.
     * @throws RemoteException
     */
    void onError(int errorCode) throws RemoteException;

    /**
     * Extend this in the process that wants PIN events, and hand its binder to the sender.
     */
    public static abstract class OnPinEntryListenerStub extends Binder implements OnPinEntryListener {

        /**
         * Both sides must use the same token. The proxy writes it, enforceInterface checks it, and
         * asInterface looks it up.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.pinpad.OnPinEntryListener";

        /**
         * These codes are shared with the proxy. The order of the four values decides which
         * callback a call reaches.
         */
        static final int TRANSACTION_onKeyEntered = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_onPinEntered = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_onCancel = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public OnPinEntryListenerStub() {
            // After this registration, asInterface on this binder in the same process returns the
            // listener itself with no proxy in between.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an OnPinEntryListener interface,
         * generating a proxy if needed.
         */
        public static OnPinEntryListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof OnPinEntryListener) {
                return (OnPinEntryListener) iin;
            }
            return new OnPinEntryListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // A descriptor query is answered without checking the token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onKeyEntered: {
                    // A token mismatch makes enforceInterface throw SecurityException before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int length = data.readInt();
                    int key = data.readInt();
                    onKeyEntered(length, key);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPinEntered: {
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray returns null if the sender passed a null array, so
                    // onPinEntered may receive null data.
                    byte[] pin = data.createByteArray();
                    // The flag arrives as an int. Any nonzero value means true, matching the
                    // proxy's 1 or 0.
                    boolean isNonePin = data.readInt() != 0;
                    onPinEntered(pin, isNonePin);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCancel: {
                    data.enforceInterface(DESCRIPTOR);
                    onCancel();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int errorCode = data.readInt();
                    onError(errorCode);
                    reply.writeNoException();
                    return true;
                }
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class OnPinEntryListenerProxy implements OnPinEntryListener {
            /**
             * A single fallback listener is shared by every proxy. It is used only when transact
             * returns false.
             */
            public static OnPinEntryListener sDefaultImpl;
            private IBinder mRemote;

            OnPinEntryListenerProxy(IBinder remote) {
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
            public void onKeyEntered(int len, int key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // len is written before key. The stub reads them in this order, so swapping
                    // them would swap the values on the receiving side.
                    _data.writeInt(len);
                    _data.writeInt(key);
                    // This is a two-way call (flags 0), so the sender waits until the listener's
                    // method has returned and its reply arrives.
                    boolean _status = mRemote.transact(TRANSACTION_onKeyEntered, _data, _reply, 0);
                    // When the remote side did not handle the code and a default is registered,
                    // the event goes to that default instead. The finally block still recycles
                    // both parcels.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onKeyEntered(len, key);
                        return;
                    }
                    // The reply carries no value, only the exception status. An exception thrown
                    // by the listener is rethrown here.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPinEntered(byte[] data, boolean isNonePin) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(data);
                    _data.writeInt(isNonePin ? 1 : 0);
                    boolean _status = mRemote.transact(TRANSACTION_onPinEntered, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onPinEntered(data, isNonePin);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCancel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_onCancel, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onCancel();
                        return;
                    }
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
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onError(errorCode);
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
         * The first non-null listener wins. Every later call, and any null argument, returns false
         * without changing the stored value.
         */
        public static boolean setDefaultImpl(OnPinEntryListener impl) {
            if (OnPinEntryListenerProxy.sDefaultImpl == null && impl != null) {
                OnPinEntryListenerProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static OnPinEntryListener getDefaultImpl() {
            return OnPinEntryListenerProxy.sDefaultImpl;
        }

    }

    /**
     * Every callback is a no-op, so it fits as a fallback that silently drops events. Having no
     * binder, asBinder returns null.
     */
    public static class OnPinEntryListenerDefaultImpl implements OnPinEntryListener {

        @Override
        public void onKeyEntered(int len, int key) throws RemoteException {}

        @Override
        public void onPinEntered(byte[] data, boolean isNonePin) throws RemoteException {}

        @Override
        public void onCancel() throws RemoteException {}

        @Override
        public void onError(int errorCode) throws RemoteException {}

        @Override
        public IBinder asBinder() {
            return null;
        }

    }

}
