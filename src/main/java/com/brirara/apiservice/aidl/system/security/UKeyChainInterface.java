/*
 * Sends a UID, a certificate alias and a grant flag over Binder to a service and returns the
 * service's int result code. UKeyChainStub is the service side: onTransact checks the token,
 * unpacks the three arguments and calls the subclass's grantKeyChainAccess. asInterface gives a
 * client either the in-process stub or a UKeyChainProxy that packs the arguments, makes a blocking
 * transaction and reads the reply. An unhandled transaction falls back to the implementation
 * registered once through setDefaultImpl; UKeyChainDefaultImpl is such a fallback and answers 0
 * without doing anything else.
 */
package com.brirara.apiservice.aidl.system.security;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 证书管理
 * 
 */
public interface UKeyChainInterface extends IInterface {
    
    /**
     * 证书授权
     *
     * @param uid       需要该证书的进程的 UID
     * @param certAlias 证书别名
     * @param grant     是否授权
     * @return 服务返回的结果码
     */
    int grantKeyChainAccess(int uid, String certAlias, boolean grant) throws RemoteException;

    abstract class UKeyChainStub extends Binder implements UKeyChainInterface {
        /**
         * The proxy writes this string as the interface token and enforceInterface in onTransact
         * checks it, so both ends must agree on it exactly.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.security.UKeyChain";

        /**
         * The interface has one method, so it uses the first user transaction code, which both the
         * proxy and the stub switch on.
         */
        static final int TRANSACTION_grantKeyChainAccess = (IBinder.FIRST_CALL_TRANSACTION);

        public UKeyChainStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static UKeyChainInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from this process returns the stub itself, so calls run directly without
            // parceling; a remote binder is wrapped in a proxy instead.
            if (((iin != null) && (iin instanceof UKeyChainInterface))) {
                return ((UKeyChainInterface)iin);
            }
            return new UKeyChainStub.UKeyChainProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                int flags) throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_grantKeyChainAccess: {
                // Reads uid, then certAlias, then the flag, which is the order the proxy writes
                // them; reading them in another order would mix up the values.
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                String _arg1;
                _arg1 = data.readString();
                boolean _arg2;
                // The flag travels as an int. Any nonzero value reads as true, so the 1 the proxy
                // writes for true becomes true and 0 becomes false.
                _arg2 = (0 != data.readInt());
                int _result = this.grantKeyChainAccess(_arg0, _arg1, _arg2);
                // The exception header must come before the result because the proxy calls
                // readException before readInt.
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class UKeyChainProxy implements UKeyChainInterface {
            // Fallback used when the remote transaction is not handled.
            public static UKeyChainInterface sDefaultImpl;
            private IBinder mRemote;

            UKeyChainProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int grantKeyChainAccess(int uid, String certAlias, boolean grant)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeString(certAlias);
                    _data.writeInt(((grant) ? (1) : (0)));
                    boolean _status = mRemote.transact(UKeyChainStub.TRANSACTION_grantKeyChainAccess, _data, _reply, 0);
                    // A false status means the remote side did not handle the code, and the
                    // registered fallback answers the call with the same arguments.
                    if ((!_status && UKeyChainStub.getDefaultImpl() != null)) {
                        return UKeyChainStub.getDefaultImpl().grantKeyChainAccess(uid, certAlias, grant);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }

        /**
         * Only the first non-null implementation is stored; any later call, or a call with null,
         * returns false and changes nothing.
         */
        public static boolean setDefaultImpl(UKeyChainInterface impl) {
            if ((UKeyChainStub.UKeyChainProxy.sDefaultImpl == null)
                    && (impl != null)) {
                UKeyChainStub.UKeyChainProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static UKeyChainInterface getDefaultImpl() {
            return UKeyChainStub.UKeyChainProxy.sDefaultImpl;
        }
    }

    class UKeyChainDefaultImpl implements UKeyChainInterface {

        @Override
        public int grantKeyChainAccess(int uid, String certAlias, boolean grant)
                throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
