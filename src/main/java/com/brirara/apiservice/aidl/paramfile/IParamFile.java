/*
 * Defines a cross-process Binder interface through which a client asks whether a parameter file is
 * loaded or saved and reads boolean or string parameters by name, each with a caller-supplied
 * default. ParamFileStub is the receiving side: its onTransact unpacks each numbered call from a
 * Parcel, runs the matching abstract method, and writes the result back. ParamFileProxy is the
 * calling side: it packs the same arguments in the same order, sends them through the remote
 * binder, and reads the reply. The stub's asInterface chooses between the local object and a new
 * proxy. ParamFileDefaultImpl gives fixed answers and can be registered as the proxies' shared
 * fallback.
 */
package com.brirara.apiservice.aidl.paramfile;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IParamFile extends IInterface {

    boolean isParamFileLoaded() throws RemoteException;

    boolean isParamFileSaved() throws RemoteException;

    boolean getBoolean(String paramName, boolean defaultValue) throws RemoteException;

    String getString(String paramName, String defaultValue) throws RemoteException;

    /**
     * Extend this on the service side and implement the four query methods; the binder plumbing is
     * already in place.
     */
    public static abstract class ParamFileStub extends Binder implements IParamFile {

        /**
         * The proxy writes this token at the start of every request, and the stub checks it with
         * enforceInterface. asInterface also uses it to look up the local interface, so both sides
         * must carry exactly the same string.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.paramfile.UParamFile";

        /**
         * The stub and the proxy share these call codes. If they are renumbered, a peer built with
         * the old numbers will dispatch calls to the wrong method.
         */
        static final int TRANSACTION_isParamFileLoaded = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_isParamFileSaved = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getBoolean = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getString = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);

        public ParamFileStub() {
            // Registering the descriptor makes queryLocalInterface on this binder return this
            // object, so asInterface in the same process returns it directly instead of wrapping
            // it in a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IParamFile interface,
         * generating a proxy if needed.
         */
        public static IParamFile asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null local match means the binder lives in this process, and its methods are
            // called directly. A binder from another process yields null here and gets a proxy
            // instead.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IParamFile) {
                return (IParamFile) iin;
            }
            return new ParamFileProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // This answers a descriptor query before any token check, because such queries
                // carry no interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_isParamFileLoaded: {
                    // The token must match DESCRIPTOR. Parcel.enforceInterface throws
                    // SecurityException on a mismatch, so a request meant for another interface
                    // never reaches the method.
                    data.enforceInterface(DESCRIPTOR);

                    boolean _result = isParamFileLoaded();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 or 0. The proxy reads any nonzero value back as
                    // true.
                    reply.writeInt((_result ? 1 : 0));
                    return true;
                }
                case TRANSACTION_isParamFileSaved: {
                    data.enforceInterface(DESCRIPTOR);

                    boolean _result = isParamFileSaved();
                    reply.writeNoException();
                    reply.writeInt((_result ? 1 : 0));
                    return true;
                }
                case TRANSACTION_getBoolean: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads follow the proxy's write order: the name string, then the default as
                    // an int. For example, writing ("x", true) sends "x" followed by 1.
                    String _arg0 = data.readString();
                    boolean _arg1 = (0 != data.readInt());
                    boolean _result = getBoolean(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt((_result ? 1 : 0));
                    return true;
                }
                case TRANSACTION_getString: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _result = getString(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Codes not handled above fall through to Binder's own handling of framework-level
            // transactions.
            return super.onTransact(code, data, reply, flags);
        }

        private static class ParamFileProxy implements IParamFile {
            /**
             * One static fallback is shared by every proxy of this interface. It is filled only
             * through setDefaultImpl and is consulted only when transact reports the call was not
             * handled.
             */
            public static IParamFile sDefaultImpl;
            private IBinder mRemote;

            ParamFileProxy(IBinder remote) {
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
            public boolean isParamFileLoaded() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A false return means the remote side did not handle the code. If a default
                    // implementation is registered, the call is answered locally with the same
                    // arguments; otherwise the reply is read as usual.
                    boolean _status = mRemote.transact(TRANSACTION_isParamFileLoaded, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isParamFileLoaded();
                    }
                    // If the service threw an exception that Parcel can carry, it is rethrown here
                    // in the caller before any result is read.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isParamFileSaved() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_isParamFileSaved, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isParamFileSaved();
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getBoolean(String paramName, boolean defaultValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(paramName);
                    // The write order here must match the stub's read order: descriptor token,
                    // name, then the default as 1 or 0.
                    _data.writeInt((defaultValue ? 1 : 0));
                    boolean _status = mRemote.transact(TRANSACTION_getBoolean, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getBoolean(paramName, defaultValue);
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getString(String paramName, String defaultValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(paramName);
                    _data.writeString(defaultValue);
                    boolean _status = mRemote.transact(TRANSACTION_getString, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getString(paramName, defaultValue);
                    }
                    _reply.readException();
                    // The result can be null if the service returned null, because writeString and
                    // readString carry null through.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Only the first non-null implementation is kept. For example, a first call with A returns
         * true, and a later call with B returns false and leaves A in place. Passing null always
         * returns false.
         */
        public static boolean setDefaultImpl(IParamFile impl) {
            if (ParamFileProxy.sDefaultImpl == null && impl != null) {
                ParamFileProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IParamFile getDefaultImpl() {
            return ParamFileProxy.sDefaultImpl;
        }

    }

    /**
     * Ignores its arguments: both queries and getBoolean answer false and getString answers null,
     * even when a defaultValue is passed. asBinder is null because no binder backs this object.
     */
    public static class ParamFileDefaultImpl implements IParamFile {

        @Override
        public boolean isParamFileLoaded() throws RemoteException {
            return false;
        }

        @Override
        public boolean isParamFileSaved() throws RemoteException {
            return false;
        }

        @Override
        public boolean getBoolean(String paramName, boolean defaultValue) throws RemoteException {
            return false;
        }

        @Override
        public String getString(String paramName, String defaultValue) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
