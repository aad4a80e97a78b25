package com.brirara.apiservice.aidl.dock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import com.brirara.apiservice.aidl.data.EthernetConfig;
import com.brirara.apiservice.aidl.data.EthernetStatus;

/**
 * The model class to operate the UBT dock device.<br>
 * 
 */
public interface UBTDock extends IInterface {

    /**
     * Get the status of the dock.
     *
     * @param outStatus On return, the current status of the dock, see {@code DockCodes}.
     * @return          The error code, see {@code DockErrors}.
     */
    int getStatus(EthernetStatus outStatus) throws RemoteException;

    /**
     * Get the version of a dock module.
     *
     * @param versionType The version type.
     * @param moduleType  The module type.
     * @param version     On return, the version.
     * @return            SDK error code, see {@code DockErrors}.
     */
    int getVersion(String versionType, String moduleType, EthernetConfig version) throws RemoteException;

    /**
     * Get the designated port of the UBT dock.
     *
     * @param portName         The port name, detail documented in PortNames {@code PortNames}.
     * @return                 Port's binder instance, or NULL for error.
     */
    IBinder getPortBinder(String portName) throws RemoteException;

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements UBTDock {
        /**
         * Client and service must agree on this exact descriptor.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.dock.UBTDock";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an Remote interface,
         * generating a proxy if needed.
         */
        public static UBTDock asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy.
            if (obj == null) {
                return null;
            }
            // If the binder is in the same process, the object itself is used with no marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof UBTDock) {
                return (UBTDock) iin;
            }
            return new Proxy(obj);
        }

        /** Returns the native binder object. */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * This handles transactions to a local interface, you
         * can normally ignore this method (just let it return
         * {@code false}).
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // The out parameter is created fresh on the service side; the caller's object is
                // never sent.
                case TRANSACTION_getStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    EthernetStatus _arg0;
                    _arg0 = new EthernetStatus();
                    int _result = this.getStatus(_arg0);
                    reply.writeNoException();
                    // The reply order is fixed: exception header, result code, a presence flag of
                    // 1, then the status object. The proxy reads in the same order.
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    _arg0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // A null port binder is written as null, and the proxy reads it back as null.
                case TRANSACTION_getPortBinder: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    IBinder _result = this.getPortBinder(_arg0);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                // The reply uses the same layout as getStatus, with the filled version object
                // last.
                case TRANSACTION_getVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    EthernetConfig _arg2;
                    _arg2 = new EthernetConfig();
                    int _result = this.getVersion(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    _arg2.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Only the first non-null default is kept, and the method returns false after that.
         */
        public static boolean setDefaultImpl(UBTDock impl) {
            // Only one user of this interface can use this function
            // at a time. This is a heuristic to detect if two different
            // users in the same process use this function.
            if (Proxy.instance == null && impl != null) {
                Proxy.instance = impl;
                return true;
            }
            return false;
        }

        public static UBTDock getDefaultImpl() {
            return Proxy.instance;
        }

        /** Manual cast this object into an Remote interface. */
        private static class Proxy implements UBTDock {
            private IBinder mRemote;

            /** Construct the proxy with a Binder object. */
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public static UBTDock instance;

            /** Returns the native binder object. */
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /** Returns the Interface Descriptor. */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int getStatus(EthernetStatus outStatus) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Nothing is written for outStatus, because it is output only.
                    boolean _status = mRemote.transact(TRANSACTION_getStatus, _data, _reply, 0);
                    // When transact returns false and a default exists, the default's result is
                    // returned and the reply is not read.
                    if (!_status && UBTDock.Stub.getDefaultImpl() != null) {
                        return UBTDock.Stub.getDefaultImpl().getStatus(outStatus);
                    }
                    _reply.readException();
                    // The result code is read before the presence flag, matching the order the
                    // stub writes them.
                    _result = _reply.readInt();
                    // outStatus is filled only when the flag is non-zero; otherwise the caller's
                    // object is left unchanged.
                    if ((0 != _reply.readInt())) {
                        outStatus.readFromParcel(_reply);
                    }
                } finally {
                    // The parcels are recycled on every exit, including the early return to the
                    // default.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder getPortBinder(String portName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null portName is written as a null string.
                    _data.writeString(portName);
                    boolean _status = mRemote.transact(TRANSACTION_getPortBinder, _data, _reply, 0);
                    if (!_status && UBTDock.Stub.getDefaultImpl() != null) {
                        return UBTDock.Stub.getDefaultImpl().getPortBinder(portName);
                    }
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getVersion(String versionType, String moduleType, EthernetConfig version) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(versionType);
                    _data.writeString(moduleType);
                    boolean _status = mRemote.transact(TRANSACTION_getVersion, _data, _reply, 0);
                    // When falling back to the default, the caller's version object is passed
                    // straight through.
                    if (!_status && UBTDock.Stub.getDefaultImpl() != null) {
                        return UBTDock.Stub.getDefaultImpl().getVersion(versionType, moduleType, version);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    // version is read in place only when the stub marks it present.
                    if ((0 != _reply.readInt())) {
                        version.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * The codes are set by declaration order: getStatus is +0, getPortBinder +1 and getVersion
         * +2. The stub and proxy must agree on them.
         */
        static final int TRANSACTION_getStatus = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_getPortBinder = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getVersion = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    /**
     * This default returns 0 and null without touching the out objects, so callers see the status
     * and version unchanged.
     */
    class DefaultImpl implements UBTDock {
        @Override
        public int getStatus(EthernetStatus outStatus) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder getPortBinder(String portName) throws RemoteException {
            return null;
        }

        @Override
        public int getVersion(String versionType, String moduleType, EthernetConfig version) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
