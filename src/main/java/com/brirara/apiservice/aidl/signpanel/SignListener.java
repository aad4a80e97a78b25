/*
 * Binder callback contract for a signing session: the service reports a finished signature as
 * bytes, a cancel, a timeout or an error code. SignListenerStub is the receiving side: onTransact
 * decodes each incoming transaction and calls the matching abstract method. SignListenerProxy is
 * the sending side: it packs the arguments into a Parcel and transacts them to the remote binder.
 * asInterface chooses between the local object and a new proxy. Both sides must share the
 * descriptor string and the transaction numbers. A process-wide default implementation can take
 * calls that the remote binder reports as unhandled.
 */
package com.brirara.apiservice.aidl.signpanel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Defined sign listener interface
 */
public interface SignListener extends IInterface {

    /**
     * Defined sign listener implements
     */
    abstract class SignListenerStub extends Binder implements SignListener {

        /**
         * The proxy writes this interface token and enforceInterface checks it on receipt. Both
         * ends must use this exact string or each call is rejected.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.signpanel.OnSignListener";

        /**
         * Transaction codes run consecutively from FIRST_CALL_TRANSACTION. The stub and the proxy
         * in the other process must agree on every number, so reordering them routes calls to the
         * wrong method.
         */
        static final int TRANSACTION_onSigned = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_onCancel = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_onTimeout = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 3;

        public SignListenerStub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it directly instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Casts an IBinder object into a {@link SignListener} interface,
         * generating a proxy if needed.
         */
        public static SignListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null local interface means the binder lives in this process, so calls skip
            // Parcel marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof SignListener) {
                return (SignListener) iin;
            }
            // Otherwise the binder is remote and every call goes through Parcel transactions.
            return new SignListener.SignListenerStub.SignListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case TRANSACTION_onSigned: {
                    // Each case first consumes the interface token, then reads the arguments in
                    // the order the proxy wrote them.
                    data.enforceInterface(descriptor);
                    // Read with createByteArray, so a null array sent by the proxy arrives here as
                    // null.
                    byte[] signData = data.createByteArray();
                    onSigned(signData);
                    // Marks the reply as exception-free, so the proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCancel:
                    data.enforceInterface(descriptor);
                    onCancel();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onTimeout:
                    data.enforceInterface(descriptor);
                    onTimeout();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError: {
                    data.enforceInterface(descriptor);
                    int errorCode = data.readInt();
                    onError(errorCode);
                    reply.writeNoException();
                    return true;
                }
                // Answers the framework's descriptor query without any interface token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                // Binder returns false for codes it does not know, and the caller's transact then
                // reports the call as unhandled.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class SignListenerProxy implements SignListener {

            /**
             * Shared by all proxy instances. It is set once through setDefaultImpl and used only
             * when transact reports a code as unhandled.
             */
            public static SignListener sDefaultImpl;

            /**
             * The remote binder that every call is sent to. asBinder returns it, so passing the
             * proxy on passes the same binder.
             */
            private IBinder mRemote;

            SignListenerProxy(IBinder remote) {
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
            public void onSigned(byte[] signData) throws RemoteException {
                // Both parcels come from a pool and are returned in the finally block, including
                // on the early return to the default implementation.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(signData);

                    // Flag 0 makes the call synchronous, so the caller waits until the remote
                    // onSigned has returned.
                    boolean status = mRemote.transact(TRANSACTION_onSigned, data, reply, 0);
                    // A false status means the remote did not handle the code. If a default
                    // implementation is set, that object takes the call and the reply is never
                    // read.
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onSigned(signData);
                        return;
                    }
                    // Rethrows any exception the remote side recorded in the reply; otherwise it
                    // consumes the no-exception marker.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCancel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    boolean status = mRemote.transact(TRANSACTION_onCancel, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onCancel();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTimeout() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    boolean status = mRemote.transact(TRANSACTION_onTimeout, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onTimeout();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The only argument of onError, read back with readInt at the same position by
                    // onTransact.
                    data.writeInt(errorCode);

                    boolean status = mRemote.transact(TRANSACTION_onError, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onError(errorCode);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static boolean setDefaultImpl(SignListener impl) {
            // Accepts only the first non-null implementation. For example, setting a returns true,
            // then setting b returns false and a stays in place.
            if (SignListenerProxy.sDefaultImpl == null && impl != null) {
                SignListenerProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static SignListener getDefaultImpl() {
            return SignListenerProxy.sDefaultImpl;
        }
    }

    /**
     * 签名确认：签名完成
     * <br>
     * Sign listener, signature complete
     *
     * @param signData 签名数据 <br>
     *                 sign data
     */
    void onSigned(byte[] signData) throws RemoteException;

    /**
     * 签名取消<br>
     * Sign listener, signature cancelled
     */
    void onCancel() throws RemoteException;

    /**
     * 签名超时<br>
     * Sign listener, signature timeout
     */
    void onTimeout() throws RemoteException;

    /**
     * 签名错误<br>
     * Sign listener, error
     *
     * @param errorCode 错误码<br>
     *                  error code
     */
    void onError(int errorCode) throws RemoteException;

    /**
     * Adapter
     */
    class SignListenerAdapter implements SignListener {
        /**
         * No-op callbacks, so a subclass overrides only the events it needs.
         */
        @Override
        public void onSigned(byte[] signData) throws RemoteException {
        }

        @Override
        public void onCancel() throws RemoteException {
        }

        @Override
        public void onTimeout() throws RemoteException {
        }

        @Override
        public void onError(int errorCode) throws RemoteException {
        }

        /**
         * Returns null, so a SignPanel proxy given this adapter in startSign writes a null binder,
         * and the service side gets a null listener from asInterface.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
