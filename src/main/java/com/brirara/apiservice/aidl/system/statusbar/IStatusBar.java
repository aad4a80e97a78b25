/*
 * Defines a Binder interface with two calls, each returning an int error code: one fills a
 * caller-supplied EthernetInfo with the status bar state and the other turns status bar pulling on
 * or off. Services extend StatusBarStub, whose onTransact decodes each call and writes the reply.
 * Callers use asInterface, which returns either the local stub or a StatusBarProxy that encodes
 * each call into a Parcel. One process-wide fallback, such as StatusBarDefault, can be registered
 * for proxies to use when a transaction is not handled.
 */
package com.brirara.apiservice.aidl.system.statusbar;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.data.EthernetInfo;

/**
 * 下拉状态栏管理
 */
public interface IStatusBar extends IInterface {

    /**
     * 查询下拉状态栏状态
     *
     * @param status 查询状态标志接口
     * @return 错误码
     */
    int queryStatusBar(EthernetInfo status) throws RemoteException;

    /**
     * 设置下拉状态栏可否下拉状态
     * @param isEnabled 状态 是否可下拉
     * @return 错误码
     */
    int setStatusBarEnabled(boolean isEnabled) throws RemoteException;


    /**
     * No-op implementation that returns 0 from every call and has no Binder, so asBinder returns
     * null.
     */
    class StatusBarDefault implements IStatusBar {

        @Override
        public int queryStatusBar(EthernetInfo status) throws RemoteException {
            return 0;
        }

        @Override
        public int setStatusBarEnabled(boolean isEnabled) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class StatusBarStub extends Binder implements IStatusBar {
        /**
         * The proxy writes this token first and enforceInterface checks it on the stub, so both
         * sides must use the same string. It is also the key that attachInterface registers for
         * queryLocalInterface.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.statusbar.UStatusBar";
        static final int TRANSACTION_queryStatusBar = 1;
        static final int TRANSACTION_setStatusBarEnabled = 2;

        public StatusBarStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder owned by a local stub of this interface is returned
         * as is, with no marshalling. Any other binder is wrapped in a new StatusBarProxy on each
         * call.
         */
        public static IStatusBar asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (IStatusBar) (iin != null && iin instanceof IStatusBar ? (IStatusBar) iin : new IStatusBar.StatusBarStub.StatusBarProxy(obj));
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case TRANSACTION_queryStatusBar:
                    data.enforceInterface(descriptor);
                    // The EthernetInfo argument is output-only: nothing is read from data, and a
                    // fresh object is passed to the implementation and sent back after the result.
                    EthernetInfo _arg0_ = new EthernetInfo();
                    int _result_ = queryStatusBar(_arg0_);
                    reply.writeNoException();
                    reply.writeInt(_result_);
                    // The reply is written as result, then marker 1, then the object. The proxy
                    // reads in the same order and skips readFromParcel when the marker is 0.
                    reply.writeInt(1);
                    _arg0_.writeToParcel(reply, 1);
                    return true;
                case TRANSACTION_setStatusBarEnabled:
                    data.enforceInterface(descriptor);
                    boolean _arg0 = data.readInt() != 0;
                    int _result = this.setStatusBarEnabled(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Only the first non-null implementation is kept. Once one is set, later calls and null
         * arguments return false and leave it unchanged.
         */
        public static boolean setDefaultImpl(IStatusBar impl) {
            if (IStatusBar.StatusBarStub.StatusBarProxy.sDefaultImpl == null && impl != null) {
                IStatusBar.StatusBarStub.StatusBarProxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IStatusBar getDefaultImpl() {
            return IStatusBar.StatusBarStub.StatusBarProxy.sDefaultImpl;
        }

        private static class StatusBarProxy implements IStatusBar {
            private IBinder mRemote;
            public static IStatusBar sDefaultImpl;

            StatusBarProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int queryStatusBar(EthernetInfo status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_queryStatusBar, _data, _reply, 0);
                    // The call goes to the registered default only when transact returns false and
                    // a default exists. Otherwise the reply is decoded, and readException rethrows
                    // any exception the service wrote.
                    if (_status || StatusBarStub.getDefaultImpl() == null) {
                        _reply.readException();
                        result = _reply.readInt();
                        if (_reply.readInt() != 0) {
                            // The fields are copied into the caller's object, so status must be
                            // non-null whenever the marker is nonzero.
                            status.readFromParcel(_reply);
                        }
                        return result;
                    }

                    result = StatusBarStub.getDefaultImpl().queryStatusBar(status);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public int setStatusBarEnabled(boolean isEnabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(isEnabled ? 1 : 0);
                    boolean _status = this.mRemote.transact(TRANSACTION_setStatusBarEnabled, _data, _reply, 0);
                    if (_status || StatusBarStub.getDefaultImpl() == null) {
                        _reply.readException();
                        result = _reply.readInt();
                        return result;
                    }

                    result = StatusBarStub.getDefaultImpl().setStatusBarEnabled(isEnabled);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }
        }
    }
}
