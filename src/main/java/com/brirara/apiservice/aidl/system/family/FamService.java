/*
 * Defines a Binder interface of five read calls, each of which fills an output object or list and
 * returns an int status, plus the Stub and Proxy that carry those calls between processes. A
 * client gets a FamService from asInterface and calls the Proxy, which sends a request holding
 * only the interface token under the call's transaction code. The service's Stub.onTransact runs
 * the concrete method on a fresh object and writes status, then contents, into the reply, which
 * the Proxy copies into the caller's argument. A process-wide fallback, set once through
 * setDefaultImpl, receives calls the remote side leaves unhandled.
 */
package com.brirara.apiservice.aidl.system.family;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.data.EthernetConfig;

import java.util.ArrayList;
import java.util.List;

public interface FamService extends IInterface {
    public abstract static class Stub extends Binder implements FamService {
        /**
         * Interface token written by every Proxy call, checked by enforceInterface in onTransact
         * and returned for the descriptor query; both ends must use the same string or the call
         * fails.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.fam.UFam";
        /**
         * Codes are assigned in declaration order from FIRST_CALL_TRANSACTION, so readName is
         * FIRST_CALL_TRANSACTION and readPath is FIRST_CALL_TRANSACTION + 4; client and service
         * must agree on these numbers, and inserting a call in the middle shifts every later code.
         */
        static final int TRANSACTION_readName = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_readCertInfo = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_readProfileInfo = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_readGroupList = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_readPath = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub()
        {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when client and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Returns the local object if it lives in this process, otherwise a proxy to the remote one. */
        public static FamService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local match is returned directly, so same-process calls skip parceling and the
            // implementation fills the caller's argument itself.
            if (((iin != null) && (iin instanceof FamService))) {
                return ((FamService) iin);
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches an incoming call by its code; the request carries nothing beyond the token,
         * so each output object is created here empty and the caller's own field values never
         * reach the implementation.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the interface name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_readName:{
                    // Throws if the token at the head of the request does not match DESCRIPTOR,
                    // before any implementation code runs.
                    data.enforceInterface(DESCRIPTOR);
                    EthernetConfig name = new EthernetConfig();
                    int result = this.readName(name);
                    // Reply layout for single-object calls is the no-exception header, the int
                    // result, an int 1 marking a present object, then the object's fields; Proxy
                    // reads them in exactly that order.
                    reply.writeNoException();
                    reply.writeInt(result);

                    // Written as 1 in every single-object case here, so the proxy's non-zero check
                    // passes and it reads the object that follows.
                    reply.writeInt(1);
                    name.writeToParcel(reply, 1);

                    return true;
                }

                case TRANSACTION_readCertInfo:{
                    data.enforceInterface(DESCRIPTOR);
                    CertInfo certInfo = new CertInfo();
                    // For this call the reply ends with the three CertInfo strings, e.g. header,
                    // result, 1, id, version, hash.
                    int result = this.readCertInfo(certInfo);
                    reply.writeNoException();
                    reply.writeInt(result);

                    reply.writeInt(1);
                    certInfo.writeToParcel(reply, 1);

                    return true;
                }

                case TRANSACTION_readProfileInfo:{
                    data.enforceInterface(DESCRIPTOR);
                    ProfileInfo profileInfo = new ProfileInfo();
                    int result = this.readProfileInfo(profileInfo);
                    reply.writeNoException();
                    reply.writeInt(result);

                    reply.writeInt(1);
                    profileInfo.writeToParcel(reply, 1);

                    return true;
                }

                case TRANSACTION_readGroupList:{
                    data.enforceInterface(DESCRIPTOR);
                    List<GroupInfo> groupInfoList = new ArrayList<>();
                    int result = this.readGroupList(groupInfoList);
                    reply.writeNoException();
                    reply.writeInt(result);

                    // writeTypedList puts an element count first, so this case writes no separate
                    // presence marker; an empty list still goes out as a count of zero.
                    reply.writeTypedList(groupInfoList);

                    return true;
                }

                case TRANSACTION_readPath:{
                    data.enforceInterface(DESCRIPTOR);
                    EthernetConfig path = new EthernetConfig();
                    int result = this.readPath(path);
                    reply.writeNoException();
                    reply.writeInt(result);

                    reply.writeInt(1);
                    path.writeToParcel(reply, 1);

                    return true;
                }
            }
            // Codes not listed above fall through to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements FamService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public int readName(EthernetConfig name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a two-way call that waits for the reply. A false return
                    // means the remote side did not handle the code, and the call is then routed
                    // to the default implementation when one is set.
                    boolean _status = mRemote.transact(TRANSACTION_readName, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().readName(name);
                    }
                    // Rethrows any exception the service wrote into the reply header before the
                    // result is read.
                    _reply.readException();
                    _result = _reply.readInt();
                    // The presence marker guards the copy: on 0 the caller's object is left
                    // untouched.
                    if (_reply.readInt() != 0) {
                        name.readFromParcel(_reply);
                    }
                } finally {
                    // Both parcels go back to the pool on every path, including the early return
                    // to the default implementation and a thrown exception.
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int readCertInfo(CertInfo certInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_readCertInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().readCertInfo(certInfo);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    if (_reply.readInt() != 0) {
                        certInfo.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int readProfileInfo(ProfileInfo profileInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_readProfileInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().readProfileInfo(profileInfo);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    if (_reply.readInt() != 0) {
                        profileInfo.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int readGroupList(List<GroupInfo> groupInfoList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_readGroupList, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().readGroupList(groupInfoList);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    // Reads the count and then each element into the caller's list through
                    // GroupInfo.CREATOR, so GroupInfo's read order must match its writeToParcel.
                    _reply.readTypedList(groupInfoList, GroupInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int readPath(EthernetConfig path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_readPath, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().readPath(path);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    if (_reply.readInt() != 0) {
                        path.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Shared by all Proxy instances in the process; until setDefaultImpl succeeds it is
             * null and unhandled transactions are not redirected.
             */
            public static FamService defaultImpl;
        }

        /**
         * Returns whether impl was stored; a later call returns false and keeps the first
         * implementation.
         */
        public static boolean setDefaultImpl(FamService impl) {
            // The default implementation can only be set once, and never to null.
            if (Proxy.defaultImpl != null || impl == null) {
                return false;
            }

            Proxy.defaultImpl = impl;
            return true;
        }

        public static FamService getDefaultImpl() {
            return Proxy.defaultImpl;
        }
    }

    /**
     * Each call returns an int status from the implementation and reports its data by filling the
     * argument, so through the Proxy callers must pass a non-null object or list.
     */
    int readName(EthernetConfig name) throws RemoteException;
    int readCertInfo(CertInfo certInfo) throws RemoteException;
    int readProfileInfo(ProfileInfo profileInfo) throws RemoteException;
    int readGroupList(List<GroupInfo> groupInfoList) throws RemoteException;
    int readPath(EthernetConfig path) throws RemoteException;

    class DefaultImpl implements FamService {
        @Override
        public int readName(EthernetConfig name) throws RemoteException {
            return 0;
        }

        @Override
        public int readCertInfo(CertInfo certInfo) throws RemoteException {
            return 0;
        }

        @Override
        public int readProfileInfo(ProfileInfo profileInfo) throws RemoteException {
            return 0;
        }

        @Override
        public int readGroupList(List<GroupInfo> groupInfoList) throws RemoteException {
            return 0;
        }

        @Override
        public int readPath(EthernetConfig path) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
