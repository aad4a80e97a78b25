/*
 * Binder contract for an electronic signature panel: open and close the service, set an option,
 * read information into an EthernetStatus, and start a signing session whose outcome comes back
 * through a SignListener. SignPanelStub decodes transactions on the service side and calls the
 * abstract methods. SignPanelProxy encodes the same calls on the client side. asInterface returns
 * the local object in the same process, or a proxy otherwise. The stub itself checks no order
 * among the calls: open, setOption, getInfo, startSign and close are each handled on their own.
 */
package com.brirara.apiservice.aidl.signpanel;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.brirara.apiservice.aidl.data.EthernetStatus;

/**
 * The electronic signatures interface
 */
public interface SignPanel extends IInterface {

    /**
     * Electronic signatures interface instantiation
     */
    abstract class SignPanelStub extends Binder implements SignPanel {
        /**
         * enforceInterface checks this token at the start of every call, so it must match the
         * proxy's token exactly.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.signpanel.USignPanel";

        /**
         * Codes 0 to 4 above FIRST_CALL_TRANSACTION select the five methods, and the proxy and
         * stub must agree on each one.
         */
        static final int TRANSACTION_open = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_close = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_setOption = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_getInfo = IBinder.FIRST_CALL_TRANSACTION + 3;

        static final int TRANSACTION_startSign = IBinder.FIRST_CALL_TRANSACTION + 4;

        public SignPanelStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Casts an IBinder object into a {@link SignPanel} interface,
         * generating a proxy if needed.
         */
        public static SignPanel asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null when the binder belongs to this process, which lets calls skip Parcel
            // encoding.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof SignPanel) {
                return (SignPanel) iin;
            }
            return new SignPanel.SignPanelStub.SignPanelProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case TRANSACTION_open: {
                    data.enforceInterface(descriptor);
                    boolean _result = open();
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false, and the proxy reads any
                    // nonzero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_close:
                    data.enforceInterface(descriptor);
                    close();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setOption: {
                    data.enforceInterface(descriptor);
                    // optionCode is read before value to match the proxy's write order. Swapping
                    // the order on either side would swap the two numbers.
                    int optionCode = data.readInt();
                    int value = data.readInt();
                    boolean _result = setOption(optionCode, value);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getInfo: {
                    data.enforceInterface(descriptor);
                    int key = data.readInt();
                    // The service fills a fresh EthernetStatus instead of one sent by the client,
                    // so the argument works only as an out parameter.
                    EthernetStatus ctrlStatus = new EthernetStatus();
                    boolean _result = getInfo(key, ctrlStatus);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    // Presence marker 1 tells the proxy that a status object follows the boolean.
                    // The proxy skips that read when the marker is 0.
                    reply.writeInt(1);
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the object
                    // as being written as a return value.
                    ctrlStatus.writeToParcel(reply, 1);
                    return true;
                }
                case TRANSACTION_startSign: {
                    data.enforceInterface(descriptor);
                    Bundle extra;
                    // A leading 0 means the client passed no Bundle; any other int means a Bundle
                    // follows.
                    if (data.readInt() != 0) {
                        extra = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        extra = null;
                    }
                    // SignListenerStub.asInterface wraps the listener binder. It gives the
                    // caller's own object when that is in this process, a proxy when it is not,
                    // and null when no binder was sent.
                    SignListener listener = SignListener.SignListenerStub.asInterface(data.readStrongBinder());
                    startSign(extra, listener);
                    // The reply holds only the no-exception marker, so anything the service
                    // reports about the signature has to go through the listener.
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                default:
                    // Unknown codes go to Binder, which reports them as unhandled so the proxy's
                    // transact returns false.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class SignPanelProxy implements SignPanel {

            /**
             * Shared by all proxies. It is consulted only when transact returns false, and
             * setDefaultImpl fixes it once.
             */
            public static SignPanel sDefaultImpl;

            private IBinder mRemote;

            SignPanelProxy(IBinder remote) {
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
            public boolean open() throws RemoteException {
                // Both parcels are recycled in the finally block, including when the default
                // implementation answers instead.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous: the caller blocks until the service's
                    // open returns.
                    boolean status = mRemote.transact(TRANSACTION_open, data, reply, 0);
                    // For an unhandled code, the default implementation's own result is returned
                    // and the reply is not read.
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().open();
                    }
                    reply.readException();
                    // Any nonzero int counts as true, matching the stub's 1/0 encoding.
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void close() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    boolean status = mRemote.transact(TRANSACTION_close, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().close();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setOption(int optCode, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the same order the stub reads them: the option code first, then
                    // its value.
                    data.writeInt(optCode);
                    data.writeInt(value);

                    boolean status = mRemote.transact(TRANSACTION_setOption, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().setOption(optCode, value);
                    }
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getInfo(int key, EthernetStatus status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(key);
                    boolean handled = mRemote.transact(TRANSACTION_getInfo, data, reply, 0);
                    if (!handled && getDefaultImpl() != null) {
                        // The default implementation gets the caller's own status object and fills
                        // it directly.
                        return getDefaultImpl().getInfo(key, status);
                    }
                    reply.readException();
                    // Reads must follow the stub's write order: exception marker, boolean result,
                    // presence marker, then the status fields.
                    _result = reply.readInt() != 0;
                    if (reply.readInt() != 0) {
                        // Fills the caller's object in place, so status must be non-null whenever
                        // the marker is nonzero. The caller reads the information from status
                        // after the call returns.
                        status.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void startSign(Bundle extra, SignListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null extra writes only 0. A non-null one writes 1 and then the Bundle,
                    // which the stub rebuilds with Bundle.CREATOR.
                    if (extra != null) {
                        data.writeInt(1);
                        extra.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null listener is sent as a null binder. Otherwise the listener's binder is
                    // sent; for a SignListenerStub subclass that binder is the object itself.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean status = mRemote.transact(TRANSACTION_startSign, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().startSign(extra, listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static boolean setDefaultImpl(SignPanel impl) {
            // Accepts only the first non-null implementation; later calls return false and leave
            // it unchanged.
            if (SignPanelProxy.sDefaultImpl == null && impl != null) {
                SignPanelProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static SignPanel getDefaultImpl() {
            return SignPanelProxy.sDefaultImpl;
        }
    }

    /**
     * Open the electronic signatures service
     *
     * @return true 当操作成功时<br>
     * If the operation was successful
     */
    boolean open() throws RemoteException;

    /**
     * Close electronic signatures service
     */
    void close() throws RemoteException;

    /**
     * Set the working mode of sign
     *
     * <p>请参照[SignPanelOption]自定义参数</p>
     * <p>Please refer [{@link SignPanelOption}] to get more details</p>
     *
     * @param optionCode Sign panel option code <br>See The {@link SignPanelOption}
     * @param value       As optionCode's value <br>See The {@link SignPanelOption}
     * @return true 操作成功<br>
     * If the operation was successful
     */
    boolean setOption(int optionCode, int value) throws RemoteException;

    /**
     * 获取信息<br>
     * Get information
     *
     * @param key Information key
     * @param ctrlStatus Receives the information
     * @return true 操作成功<br>
     * If the operation was successful
     */
    boolean getInfo(int key, EthernetStatus ctrlStatus) throws RemoteException;

    /**
     * 启动电子签名<br>
     * Start electronic signature
     *
     * <p>请参照[SignPanelExtraKeys]自定义参数</p>
     * <p>Please refer [{@link SignPanelExtraKeys}] to get more details</p>
     *
     * @param extra Extra parameter <br>See The {@link SignPanelExtraKeys}
     * @param listener 签名回调 <br>The sign listener {@link SignListener}
     */
    void startSign(Bundle extra, SignListener listener) throws RemoteException;

    /**
     * Adapter
     */
    class SignPanelAdapter implements SignPanel {

        /**
         * Inert implementation: every boolean method returns false and every void method does
         * nothing, so a subclass overrides only what it needs.
         */
        @Override
        public boolean open() throws RemoteException {
            return false;
        }

        @Override
        public void close() throws RemoteException {
        }

        @Override
        public boolean setOption(int optionCode, int value) throws RemoteException {
            return false;
        }

        @Override
        public boolean getInfo(int key, EthernetStatus ctrlStatus) throws RemoteException {
            return false;
        }

        @Override
        public void startSign(Bundle extra, SignListener listener) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // Returns null, so this adapter has no binder that could be handed to another process.
            return null;
        }
    }
}
