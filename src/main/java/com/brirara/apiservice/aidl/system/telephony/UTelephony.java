/*
 * Declares a cross-process binder interface whose calls read identifiers, switch data and network
 * type, manage APN entries and register a listener, together with the code that carries each call
 * between processes. A client gets an instance from asInterface: the local object when the service
 * lives in the same process, otherwise a Proxy that packs the arguments into a Parcel and sends
 * them under a numbered transaction code. On the service side a subclass of UTelephonyStub
 * receives onTransact, checks the interface token, unpacks the arguments in the same order, calls
 * the abstract method and writes the int result plus any out-parameter into the reply. If a
 * transaction reports false and a fallback was registered through setDefaultImpl, the proxy hands
 * the call to that fallback instead.
 */
package com.brirara.apiservice.aidl.system.telephony;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.data.EthernetConfig;
import com.brirara.apiservice.aidl.data.EthernetInfo;
import com.brirara.apiservice.aidl.data.EthernetStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Every call returns an int. The object handed to getImei, getDeviceId, fetchDataInfo,
 * getNetworkType and queryApn is an out-parameter: the caller passes a non-null instance and the
 * proxy overwrites its fields from the reply, whereas addApn, removeApn and selectApn only send
 * their ApnConfig.
 */
public interface UTelephony extends IInterface {

    int getImei(int slot, EthernetConfig imei) throws RemoteException;

    int getDeviceId(int slot, EthernetConfig deviceId) throws RemoteException;

    int setDataEnabled(boolean enabled) throws RemoteException;

    int fetchDataInfo(EthernetInfo enabled) throws RemoteException;

    int getNetworkType(EthernetStatus networkType) throws RemoteException;

    int setNetworkType(int networkType) throws RemoteException;

    int addApn(ApnConfig apnInfo) throws RemoteException;

    int removeApn(ApnConfig apnInfo) throws RemoteException;

    /**
     * The selection string and its arguments travel to the service unchanged, and the matching
     * entries come back through list, which the proxy fills from the reply.
     */
    int queryApnList(String selection, String[] selectionArgs, List<ApnConfig> list) throws RemoteException;

    int queryApn(ApnConfig apnInfo) throws RemoteException;

    int selectApn(ApnConfig apnInfo) throws RemoteException;

    /**
     * Only the listener's binder crosses the process boundary, so the service can call back into
     * the registering process later.
     */
    int registerListener(RestoreDefaultApnListener listener) throws RemoteException;

    /**
     * Server-side base class: an implementation extends it, supplies the twelve interface methods
     * and is returned from a bound service, while clients wrap the received IBinder with
     * asInterface.
     */
    abstract class UTelephonyStub extends Binder implements UTelephony {
        /**
         * Written as the interface token by every proxy call and checked by every stub case, so
         * both sides must use the identical string.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.telephony.UTelephony";

        public UTelephonyStub() {
            // Registering this object under the descriptor is what lets queryLocalInterface in
            // asInterface find it when caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when it lives in this process (calls
         * then run directly with no parceling), and otherwise a new Proxy around the remote
         * binder.
         */
        public static UTelephony asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // The instanceof check guards against another interface registered under the same
                // descriptor; anything that fails it is treated as remote.
                return (iin != null && iin instanceof UTelephony) ? (UTelephony) iin : new Proxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each call's code is its offset from FIRST_CALL_TRANSACTION; the proxy sends and the stub
         * switches on these same constants, so a new call needs the next unused offset and
         * existing offsets must keep their meaning.
         */
        static final int TRANSACTION_getImei = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getDeviceId = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setDataEnabled = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_fetchDataInfo = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getNetworkType = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setNetworkType = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_addApn = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_removeApn = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_queryApnList = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_queryApn = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_selectApn = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_registerListener = (IBinder.FIRST_CALL_TRANSACTION + 11);

        /**
         * Runs on a binder thread of the service process. Every case reads arguments in exactly
         * the order the matching Proxy method wrote them and writes the reply in the order that
         * method reads it: exception header, int result, then any out-parameter.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query, which needs no interface token and
                // carries no arguments.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getImei:
                    // Throws if the incoming parcel does not start with this descriptor's token,
                    // so a parcel meant for another interface is rejected before any argument is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The client's object is not sent; the stub builds a fresh one, the
                    // implementation fills it, and it is written back after the result.
                    EthernetConfig _arg1 = new EthernetConfig();
                    int _result = this.getImei(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // The 1 is the presence flag the proxy tests before calling readFromParcel;
                    // the stub always writes it, so the caller's out-parameter is always
                    // overwritten, and write flag 1 marks the object as a return value.
                    reply.writeInt(1);
                    _arg1.writeToParcel(reply, 1);
                    return true;
                case TRANSACTION_getDeviceId:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_1 = data.readInt();
                    EthernetConfig _arg1_1 = new EthernetConfig();
                    int _result_1 = this.getDeviceId(_arg0_1, _arg1_1);
                    reply.writeNoException();
                    reply.writeInt(_result_1);
                    reply.writeInt(1);
                    _arg1_1.writeToParcel(reply, 1);
                    return true;
                case TRANSACTION_setDataEnabled:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0_2;
                    // Booleans travel as ints; the proxy writes 1 or 0 and any nonzero value reads
                    // back as true.
                    _arg0_2 = 0 != data.readInt();
                    int _result_2 = this.setDataEnabled(_arg0_2);
                    reply.writeNoException();
                    reply.writeInt(_result_2);
                    return true;
                case TRANSACTION_fetchDataInfo:
                    data.enforceInterface(DESCRIPTOR);
                    EthernetInfo _arg0_3 = new EthernetInfo();
                    int _result_3 = this.fetchDataInfo(_arg0_3);
                    reply.writeNoException();
                    reply.writeInt(_result_3);
                    reply.writeInt(1);
                    _arg0_3.writeToParcel(reply, 1);
                    return true;
                case TRANSACTION_getNetworkType:
                    data.enforceInterface(DESCRIPTOR);
                    EthernetStatus _arg0_4 = new EthernetStatus();
                    int _result_4 = this.getNetworkType(_arg0_4);
                    reply.writeNoException();
                    reply.writeInt(_result_4);
                    reply.writeInt(1);
                    _arg0_4.writeToParcel(reply, 1);
                    return true;
                case TRANSACTION_setNetworkType:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_5 = data.readInt();
                    int _result_5 = this.setNetworkType(_arg0_5);
                    reply.writeNoException();
                    reply.writeInt(_result_5);
                    return true;
                case TRANSACTION_addApn:
                    data.enforceInterface(DESCRIPTOR);
                    ApnConfig _arg0_6;
                    // A leading int says whether an ApnConfig follows: 1 means its fields come
                    // next and are rebuilt through CREATOR, 0 means the proxy was given null and
                    // the implementation receives null.
                    if (0 != data.readInt()) {
                        _arg0_6 = ApnConfig.CREATOR.createFromParcel(data);
                    } else {
                        _arg0_6 = null;
                    }
                    int _result_6 = this.addApn(_arg0_6);
                    reply.writeNoException();
                    reply.writeInt(_result_6);
                    return true;
                case TRANSACTION_removeApn:
                    data.enforceInterface(DESCRIPTOR);
                    ApnConfig _arg0_7;
                    if (0 != data.readInt()) {
                        _arg0_7 = ApnConfig.CREATOR.createFromParcel(data);
                    } else {
                        _arg0_7 = null;
                    }
                    int _result_7 = this.removeApn(_arg0_7);
                    reply.writeNoException();
                    reply.writeInt(_result_7);
                    return true;
                case TRANSACTION_queryApnList:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0_8 = data.readString();
                    // The argument array is read as written by writeStringArray; a null array on
                    // the client side arrives here as null.
                    String[] _arg1_2 = data.createStringArray();
                    List<ApnConfig> _arg2;
                    // The implementation receives an empty list to append to; its contents are
                    // what goes back through writeTypedList.
                    _arg2 = new ArrayList<>();
                    int _result_8 = this.queryApnList(_arg0_8, _arg1_2, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result_8);
                    // The list is written as a count followed by each element, matching
                    // readTypedList in the proxy.
                    reply.writeTypedList(_arg2);
                    return true;
                case TRANSACTION_queryApn:
                    data.enforceInterface(DESCRIPTOR);
                    // queryApn sends no input, so the ApnConfig the implementation fills always
                    // starts as a new default instance regardless of what the caller's object
                    // held.
                    ApnConfig _arg0_9 = new ApnConfig();
                    int _result_9 = this.queryApn(_arg0_9);
                    reply.writeNoException();
                    reply.writeInt(_result_9);
                    reply.writeInt(1);
                    _arg0_9.writeToParcel(reply, 1);
                    return true;
                case TRANSACTION_selectApn:
                    data.enforceInterface(DESCRIPTOR);
                    ApnConfig _arg0_10;
                    if (0 != data.readInt()) {
                        _arg0_10 = ApnConfig.CREATOR.createFromParcel(data);
                    } else {
                        _arg0_10 = null;
                    }
                    int _result_10 = this.selectApn(_arg0_10);
                    reply.writeNoException();
                    reply.writeInt(_result_10);
                    return true;
                case TRANSACTION_registerListener:
                    data.enforceInterface(DESCRIPTOR);
                    // The binder read here comes from the client process; the listener stub's
                    // asInterface turns it into an object whose calls go back to the registering
                    // process.
                    RestoreDefaultApnListener _arg0_11 = RestoreDefaultApnListener.RestoreDefaultApnListenerStub.asInterface(data.readStrongBinder());
                    int _result_11 = this.registerListener(_arg0_11);
                    reply.writeNoException();
                    reply.writeInt(_result_11);
                    return true;
                default:
                    // Unknown codes go to Binder's default handling, which reports them as not
                    // handled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements UTelephony {

            /**
             * The binder of the remote service; every transact goes through it and asBinder hands
             * it back unchanged.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Returns the same token that every call writes into its data parcel.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int getImei(int slot, EthernetConfig imei) throws RemoteException
            {
                // Both parcels come from the framework pool and are returned in the finally block
                // on every path, including the fallback return and a thrown RemoteException.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(slot);
                    // A false return means the remote side did not handle the code; only then, and
                    // only if a fallback is registered, is the call replayed on it with the same
                    // arguments.
                    boolean _status = mRemote.transact(UTelephonyStub.TRANSACTION_getImei, _data, _reply, 0);
                    if(!_status && UTelephonyStub.getDefaultImpl() != null) {
                        return UTelephonyStub.getDefaultImpl().getImei(slot, imei);
                    }
                    // Rethrows any exception the service reported through writeNoException's
                    // header, so a failed remote call surfaces before the result is read.
                    _reply.readException();
                    _result = _reply.readInt();
                    // Fields are copied into the caller's object only when the presence flag is
                    // nonzero; the caller keeps its own instance, so imei must not be null.
                    if (0 != _reply.readInt()) {
                        imei.readFromParcel(_reply);
                    }
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getDeviceId(int slot, EthernetConfig deviceId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(slot);
                    boolean _status = mRemote.transact(UTelephonyStub.TRANSACTION_getDeviceId, _data, _reply, 0);
                    if(!_status && UTelephonyStub.getDefaultImpl() != null) {
                        return UTelephonyStub.getDefaultImpl().getDeviceId(slot, deviceId);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    if (0 != _reply.readInt()) {
                        deviceId.readFromParcel(_reply);
                    }
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int setDataEnabled(boolean enabled) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Encodes the boolean as 1 or 0 for the stub's nonzero test.
                    _data.writeInt(enabled?1:0);
                    boolean _status = mRemote.transact(UTelephonyStub.TRANSACTION_setDataEnabled, _data, _reply, 0);
                    if(!_status && UTelephonyStub.getDefaultImpl() != null) {
                        return UTelephonyStub.getDefaultImpl().setDataEnabled(enabled);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int fetchDataInfo(EthernetInfo enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    // Only the token is sent; the EthernetInfo argument is filled from the reply
                    // and never transmitted.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(UTelephonyStub.TRANSACTION_fetchDataInfo, _data, _reply, 0);
                    if(!_status && UTelephonyStub.getDefaultImpl() != null) {
                        return UTelephonyStub.getDefaultImpl().fetchDataInfo(enabled);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    if (0 != _reply.readInt()) {
                        enabled.readFromParcel(_reply);
                    }
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getNetworkType(EthernetStatus networkType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(UTelephonyStub.TRANSACTION_getNetworkType, _data, _reply, 0);
                    if(!_status && UTelephonyStub.getDefaultImpl() != null) {
                        return UTelephonyStub.getDefaultImpl().getNetworkType(networkType);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    if (0 != _reply.readInt()) {
                        networkType.readFromParcel(_reply);
                    }
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int setNetworkType( int networkType ) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(networkType);
                    boolean _status = mRemote.transact(UTelephonyStub.TRANSACTION_setNetworkType, _data, _reply, 0);
                    if(!_status && UTelephonyStub.getDefaultImpl() != null) {
                        return UTelephonyStub.getDefaultImpl().setNetworkType(networkType);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int addApn(ApnConfig apnInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the same presence flag the stub tests, so null can be passed and is
                    // delivered to the service as null.
                    if (null != apnInfo) {
                        _data.writeInt(1);
                        apnInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(UTelephonyStub.TRANSACTION_addApn, _data, _reply, 0);
                    if(!_status && UTelephonyStub.getDefaultImpl() != null) {
                        return UTelephonyStub.getDefaultImpl().addApn(apnInfo);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int removeApn(ApnConfig apnInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (null != apnInfo) {
                        _data.writeInt(1);
                        apnInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(UTelephonyStub.TRANSACTION_removeApn, _data, _reply, 0);
                    if(!_status && UTelephonyStub.getDefaultImpl() != null) {
                        return UTelephonyStub.getDefaultImpl().removeApn(apnInfo);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int queryApnList(String selection, String[] selectionArgs, List<ApnConfig> list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(selection);
                    // Order matters: the stub reads the string first and then the array with
                    // createStringArray.
                    _data.writeStringArray(selectionArgs);
                    boolean _status = mRemote.transact(UTelephonyStub.TRANSACTION_queryApnList, _data, _reply, 0);
                    if(!_status && UTelephonyStub.getDefaultImpl() != null) {
                        return UTelephonyStub.getDefaultImpl().queryApnList(selection, selectionArgs, list);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    // Fills the caller's list with ApnConfig entries rebuilt through CREATOR from
                    // the count and elements the stub wrote.
                    _reply.readTypedList(list, ApnConfig.CREATOR);
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int queryApn(ApnConfig apnInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // As with the other out-only calls, the caller's apnInfo contents are not
                    // sent; they are replaced by what the service returns.
                    boolean _status = mRemote.transact(UTelephonyStub.TRANSACTION_queryApn, _data, _reply, 0);
                    if(!_status && UTelephonyStub.getDefaultImpl() != null) {
                        return UTelephonyStub.getDefaultImpl().queryApn(apnInfo);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    if (0 != _reply.readInt()) {
                        apnInfo.readFromParcel(_reply);
                    }
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int selectApn(ApnConfig apnInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (null != apnInfo) {
                        _data.writeInt(1);
                        apnInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(UTelephonyStub.TRANSACTION_selectApn, _data, _reply, 0);
                    if(!_status && UTelephonyStub.getDefaultImpl() != null) {
                        return UTelephonyStub.getDefaultImpl().selectApn(apnInfo);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int registerListener(RestoreDefaultApnListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder; otherwise the listener's own
                    // binder is sent so the service can call it.
                    _data.writeStrongBinder((listener != null) ? listener.asBinder() : null );
                    boolean _status = mRemote.transact(UTelephonyStub.TRANSACTION_registerListener, _data, _reply, 0);
                    if(!_status && UTelephonyStub.getDefaultImpl() != null) {
                        return UTelephonyStub.getDefaultImpl().registerListener(listener);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * Shared by every Proxy instance and read through UTelephonyStub.getDefaultImpl; it
             * stays null until setDefaultImpl succeeds.
             */
            public static UTelephony defaultImpl;
        }

        // Only the first non-null implementation is accepted as the fallback.
        public static boolean setDefaultImpl(UTelephony impl) {
            // Returns true only on the call that installed impl; later calls, or a null impl,
            // return false and leave the fallback unchanged.
            if(Proxy.defaultImpl == null && null != impl) {
                Proxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns the registered fallback or null; the proxy methods consult it only after a
         * transaction reports false.
         */
        public static UTelephony getDefaultImpl() {
            return Proxy.defaultImpl;
        }
    }

    /**
     * Does-nothing implementation usable as the fallback: every call returns 0 without touching
     * its arguments, so out-parameters keep whatever the caller put in them.
     */
    class UTelephonyDefaultImpl implements UTelephony {

        @Override
        public IBinder asBinder() {
            // Has no binder, so it cannot be sent to another process or wrapped with asInterface.
            return null;
        }

        @Override
        public int getImei(int slot, EthernetConfig imei) throws RemoteException
        {
            return 0;
        }

        @Override
        public int getDeviceId(int slot, EthernetConfig deviceId) throws RemoteException
        {
            return 0;
        }

        @Override
        public int setDataEnabled(boolean enabled) throws RemoteException
        {
            return 0;
        }

        @Override
        public int fetchDataInfo(EthernetInfo enabled) throws RemoteException
        {
            return 0;
        }

        @Override
        public int getNetworkType( EthernetStatus networkType ) throws RemoteException
        {
            return 0;
        }

        @Override
        public int setNetworkType( int networkType ) throws RemoteException
        {
            return 0;
        }

        @Override
        public int addApn(ApnConfig apnInfo) throws RemoteException {
            return 0;
        }

        @Override
        public int removeApn(ApnConfig apnInfo) throws RemoteException {
            return 0;
        }

        @Override
        public int queryApnList(String selection, String[] selectionArgs, List<ApnConfig> list) throws RemoteException {
            // Leaves list as passed, so a caller that handed in an empty list still has an empty
            // list after the call.
            return 0;
        }

        @Override
        public int queryApn(ApnConfig apnInfo) throws RemoteException {
            return 0;
        }

        @Override
        public int selectApn(ApnConfig apnInfo) throws RemoteException {
            return 0;
        }

        @Override
        public int registerListener(RestoreDefaultApnListener listener) throws RemoteException {
            return 0;
        }
    }

}
