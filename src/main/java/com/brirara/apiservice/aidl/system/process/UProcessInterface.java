/*
 * Sends a list of package names over Binder to a service and returns the int result code the
 * service computes. A service subclasses UProcessStub and implements checkExcludedPackages, and
 * onTransact unpacks each incoming parcel and calls it. A client passes the service's IBinder to
 * asInterface. That returns the stub itself in the same process, or otherwise a UProcessProxy that
 * packs the list, blocks on the transaction and unpacks the reply. If the remote end does not
 * handle the call, the proxy uses a fallback registered once through setDefaultImpl.
 */
package com.brirara.apiservice.aidl.system.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * 进程管理
 *
 */
public interface UProcessInterface extends IInterface {
    
    /**
     * 检查白名单应用
     * 
     * @param excludePackageNames 待检测的白名单应用包名列表
     * @return 服务返回的结果码
     */
    int checkExcludedPackages(List<String> excludePackageNames) throws RemoteException;

    abstract class UProcessStub extends Binder implements UProcessInterface {
        /**
         * The proxy writes this string as the interface token and onTransact checks it with
         * enforceInterface, so both ends must use exactly this value; attachInterface also
         * registers the stub under it.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.process.UProcess";

        /**
         * The proxy and the stub match calls by this code; the one method takes the first user
         * transaction code.
         */
        static final int TRANSACTION_checkExcludedPackages = (IBinder.FIRST_CALL_TRANSACTION);

        public UProcessStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static UProcessInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Finds the stub itself when the binder lives in this process, so calls skip
            // parceling; a remote binder gives null here and gets wrapped in a proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof UProcessInterface))) {
                return ((UProcessInterface)iin);
            }
            return new UProcessInterface.UProcessStub.UProcessProxy(obj);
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
            case TRANSACTION_checkExcludedPackages: {
                // Rejects a parcel whose token is not DESCRIPTOR, then reads the arguments in the
                // order the proxy wrote them.
                data.enforceInterface(DESCRIPTOR);
                java.util.List<String> _arg0;
                _arg0 = data.createStringArrayList();
                int _result = this.checkExcludedPackages(_arg0);
                // The reply header goes first so the proxy's readException can consume it before
                // readInt reads the result.
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            }
            // Any other code goes to Binder's own handling; a false result there is what makes the
            // proxy try the fallback.
            return super.onTransact(code, data, reply, flags);
        }

        private static class UProcessProxy implements UProcessInterface {
            // Fallback used when the remote transaction is not handled.
            public static UProcessInterface sDefaultImpl;
            private IBinder mRemote;

            UProcessProxy(IBinder remote) {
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
            public int checkExcludedPackages(List<String> excludePackageNames)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(excludePackageNames);
                    boolean _status = mRemote.transact(UProcessStub.TRANSACTION_checkExcludedPackages, _data, _reply, 0);
                    // transact returns false when the remote side did not handle the code; in that
                    // case a registered fallback answers instead of the empty reply being read.
                    if ((!_status && UProcessStub.getDefaultImpl() != null)) {
                        return UProcessStub.getDefaultImpl().checkExcludedPackages(excludePackageNames);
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
         * Only the first non-null implementation is kept; a later call, or a call with null,
         * returns false and leaves the fallback as it was.
         */
        public static boolean setDefaultImpl(UProcessInterface impl) {
            if ((UProcessStub.UProcessProxy.sDefaultImpl == null)
                    && (impl != null)) {
                UProcessStub.UProcessProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static UProcessInterface getDefaultImpl() {
            return UProcessStub.UProcessProxy.sDefaultImpl;
        }
    }

    class UProcessDefaultImpl implements UProcessInterface {

        @Override
        public int checkExcludedPackages(List<String> excludePackageNames)
                throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
