/*
 * A Binder interface that switches device hardware functions on or off by numeric code and queries
 * a function's state into an EthernetInfo result. DeviceAdminStub is the server side: it decodes
 * incoming transactions and calls the implementation's methods. Its nested DeviceAdminProxy is the
 * client side, packing arguments into a Parcel and sending them over the IBinder. asInterface
 * chooses between a local object and a proxy. An optional default implementation, set once per
 * process, answers calls the remote side does not handle.
 */
package com.brirara.apiservice.aidl.deviceadmin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.brirara.apiservice.aidl.data.EthernetInfo;

/**
 * 此接口是设备管理接口，用来管理设备外设功能设备的启动和禁用
 */
public interface DeviceAdmin extends IInterface {
    /**
     * 设置硬件设备的使能与禁用
     *
     * @param funcName  硬件设备名，见{@link DeviceAdminCodes}中的硬件设备列表;
     * @param isEnabled 是否使能;
     * @return 返回码
     * @throws RemoteException 异常
     */
    public int setFunctionEnabled(int funcName, boolean isEnabled) throws RemoteException;

    /**
     * 查询硬件设备的使能状态
     *
     * @param funcName 硬件设备名，见{@link DeviceAdminCodes}中的硬件设备列表;
     * @param deviceInfo  查询结果
     * @return 返回码
     * @throws RemoteException 异常
     */
    public int queryFunction(int funcName, EthernetInfo deviceInfo) throws RemoteException;

    abstract class DeviceAdminStub extends Binder implements DeviceAdmin {
        /**
         * Must be identical on both sides: it is written as the interface token, checked by
         * enforceInterface, and used by queryLocalInterface to find a local object.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.deviceadmin.UDeviceAdmin";
        /**
         * Transaction codes are shared by stub and proxy; changing one number without the other
         * routes a call to the wrong case or to super.onTransact.
         */
        static final int TRANSACTION_setFunctionEnabled = 1;
        static final int TRANSACTION_queryFunction = 2;

        public DeviceAdminStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder lives in this process and was attached
         * under DESCRIPTOR, it returns that same object; otherwise it wraps the binder in a new
         * proxy.
         */
        public static DeviceAdmin asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return iInterface != null && iInterface instanceof DeviceAdmin ? (DeviceAdmin) iInterface : new DeviceAdminProxy(iBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_setFunctionEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    int funcId = data.readInt();
                    // The proxy sends the boolean as 1 or 0; any nonzero int counts as true.
                    boolean isEnabled = data.readInt() != 0;
                    int result = setFunctionEnabled(funcId, isEnabled);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_queryFunction: {
                    data.enforceInterface(DESCRIPTOR);
                    int funcId = data.readInt();
                    // queryFunction acts as an out-parameter: the proxy sends no EthernetInfo, so
                    // the server fills a fresh one and returns it in the reply.
                    EthernetInfo deviceInfo = new EthernetInfo();
                    int result = queryFunction(funcId, deviceInfo);
                    reply.writeNoException();
                    reply.writeInt(result);
                    // Writes a 1 marker before the object so the proxy knows an EthernetInfo
                    // follows; the proxy skips readFromParcel when this int is 0.
                    reply.writeInt(1);
                    deviceInfo.writeToParcel(reply, 1);
                    return true;
                }
                // INTERFACE_TRANSACTION answers a descriptor query without running any method.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static boolean setDefaultImpl(DeviceAdmin impl) {
            // Only the first non-null implementation is kept; later calls, or a null argument,
            // return false and leave it unchanged.
            if (DeviceAdminProxy.sDefaultImpl == null && impl != null) {
                DeviceAdminProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static DeviceAdmin getDefaultImpl() {
            return DeviceAdminProxy.sDefaultImpl;
        }

        private static class DeviceAdminProxy implements DeviceAdmin {
            private IBinder mRemote;
            public static DeviceAdmin sDefaultImpl;

            DeviceAdminProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public int setFunctionEnabled(int funcName, boolean isEnabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _status;
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(funcName);
                    data.writeInt(isEnabled ? 1 : 0);
                    _status = this.mRemote.transact(DeviceAdminStub.TRANSACTION_setFunctionEnabled, data, reply, 0);
                    // transact returns false when the remote side did not handle the code, and a
                    // default implementation, if set, then answers instead; the finally block
                    // still recycles both parcels.
                    if (!_status && DeviceAdminStub.getDefaultImpl() != null) {
                        return DeviceAdminStub.getDefaultImpl().setFunctionEnabled(funcName, isEnabled);
                    }
                    // Rethrows any exception the server recorded before reading the result; the
                    // read order matches the stub's writeNoException followed by writeInt.
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            public int queryFunction(int funcName, EthernetInfo deviceInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _status;
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(funcName);
                    _status = this.mRemote.transact(DeviceAdminStub.TRANSACTION_queryFunction, data, reply, 0);
                    if (!_status && DeviceAdminStub.getDefaultImpl() != null) {
                        return DeviceAdminStub.getDefaultImpl().queryFunction(funcName, deviceInfo);
                    }

                    reply.readException();
                    _result = reply.readInt();
                    if (reply.readInt() != 0) {
                        // Copies the server's EthernetInfo into the caller's object, so deviceInfo
                        // must be non-null here.
                        deviceInfo.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Does nothing: both calls return 0 without contacting any service and leave deviceInfo
     * untouched, and it has no binder.
     */
    class DeviceAdminDefaultImpl implements DeviceAdmin {
        public int setFunctionEnabled(int funcName, boolean isEnabled) throws RemoteException {
            return 0;
        }

        public int queryFunction(int funcName, EthernetInfo deviceInfo) throws RemoteException {
            return 0;
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
