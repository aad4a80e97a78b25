/*
 * Defines a Binder interface for USB storage volumes. It mounts or unmounts one volume by mount
 * point, unmounts all volumes, lists volumes, queries the state of one volume into an
 * EthernetConfig, and registers a StorageEventListener callback. Services extend StorageStub,
 * whose onTransact decodes each call by code and writes the int error code first and any output
 * data after it. Callers go through asInterface and usually get a StorageProxy, which writes
 * arguments in the order the stub reads them. Proxies use a fallback implementation registered
 * once through setDefaultImpl when transact returns false. StorageDefault supplies no-op answers
 * of 0.
 */
package com.brirara.apiservice.aidl.system.storage;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.data.EthernetConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * USB存储设备管理接口
 *
 */
public interface IStorage extends IInterface {

    /**
     * 挂载指定设备
     *
     * @param mountPoint 设备挂载点
     * @return 错误码
     */
    int mountVolume(String mountPoint) throws RemoteException;

    /**
     * 卸载指定设备
     *
     * @param mountPoint 设备挂在点
     * @return 错误码
     */
    int unmountVolume(String mountPoint) throws RemoteException;

    /**
     * 注册监听接口
     *
     * @param listener 监听器
     * @return 错误码
     */
    int registerStorageListener(StorageEventListener listener) throws RemoteException;

    /**
     * 卸载所有除内置以外的所有储存设备
     */
    void unmountAll() throws RemoteException;

    /**
     * 获取挂载列表
     *
     * @param volumeInfoList 当前挂载列表
     * @return 错误码
     */
    int getVolumeList(List<VolumeInfo> volumeInfoList) throws RemoteException;

    /**
     * 查询指定挂载点存储状态
     * <P> 优先指定请用id参数，如果id不存在, path作为参数传入效果一样
     *
     * @param pointOrVolumeId 设备挂载点或者ID
     * @param volumeInfoList 查询到的容量信息
     * @return 错误码
     */
    int queryVolumeState(String pointOrVolumeId, EthernetConfig volumeInfoList) throws RemoteException;

    class StorageDefault implements IStorage {

        @Override
        public int mountVolume(String mountPoint) throws RemoteException {
            return 0;
        }

        @Override
        public int unmountVolume(String mountPoint) throws RemoteException {
            return 0;
        }

        @Override
        public int registerStorageListener(StorageEventListener listener) throws RemoteException {
            return 0;
        }

        @Override
        public void unmountAll() throws RemoteException {
        }

        @Override
        public int getVolumeList(List<VolumeInfo> volumeInfoList) throws RemoteException {
            return 0;
        }

        @Override
        public int queryVolumeState(String pointOrVolumeId, EthernetConfig volumeInfoList) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class StorageStub extends Binder implements IStorage {
        /**
         * This interface token must match on stub and proxy, or enforceInterface rejects every
         * call.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.storage.UStorage";
        /**
         * Codes 1 to 6 are shared by stub and proxy. Changing one on only one side sends calls to
         * the wrong method.
         */
        static final int TRANSACTION_mountVolume = 1;
        static final int TRANSACTION_unmountVolume = 2;
        static final int TRANSACTION_registerStorageListener = 3;
        static final int TRANSACTION_unmountAll = 4;
        static final int TRANSACTION_getVolumeList = 5;
        static final int TRANSACTION_queryVolumeState = 6;

        public StorageStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A same-process stub is returned directly, a remote binder gets a new StorageProxy, and
         * null yields null.
         */
        public static IStorage asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (IStorage) (iin != null && iin instanceof IStorage ? (IStorage) iin : new IStorage.StorageStub.StorageProxy(obj));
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
                case TRANSACTION_mountVolume:
                    data.enforceInterface(descriptor);
                    // Parcel strings keep null, so a null mount point reaches the implementation
                    // as null.
                    String _arg0 = data.readString();
                    int _result = this.mountVolume(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_unmountVolume:
                    data.enforceInterface(descriptor);
                    String _arg0_ = data.readString();
                    int _result2 = this.unmountVolume(_arg0_);
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case TRANSACTION_registerStorageListener:
                    data.enforceInterface(descriptor);
                    // The listener arrives as a binder and is wrapped back into a
                    // StorageEventListener. If the caller passed null, asInterface returns null
                    // and the implementation receives null.
                    StorageEventListener _arg0__ = StorageEventListener.StorageEventListenerStub.asInterface(data.readStrongBinder());
                    int _result4 = this.registerStorageListener(_arg0__);
                    reply.writeNoException();
                    reply.writeInt(_result4);
                    return true;
                case TRANSACTION_unmountAll:
                    data.enforceInterface(descriptor);
                    this.unmountAll();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getVolumeList:
                    data.enforceInterface(descriptor);
                    // The list starts empty on the service side. The implementation adds entries,
                    // and they are sent after the error code with writeTypedList.
                    List<VolumeInfo> _arg0___ = new ArrayList();
                    int _result6 = this.getVolumeList(_arg0___);
                    reply.writeNoException();
                    reply.writeInt(_result6);
                    // The proxy reads these entries back with VolumeInfo.CREATOR, so VolumeInfo's
                    // field order defines the wire format here.
                    reply.writeTypedList(_arg0___);
                    return true;
                case TRANSACTION_queryVolumeState:
                    data.enforceInterface(descriptor);
                    String _arg0____ = data.readString();
                    // The EthernetConfig argument is output-only: a new instance is filled by the
                    // implementation. It is then written after the result and a marker of 1, which
                    // the proxy checks before reading it.
                    EthernetConfig _arg1 = new EthernetConfig();
                    int _result3 = this.queryVolumeState(_arg0____, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result3);
                    reply.writeInt(1);
                    _arg1.writeToParcel(reply, 1);
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Only the first non-null implementation is stored. Later calls, and calls with null,
         * return false.
         */
        public static boolean setDefaultImpl(IStorage impl) {
            if (IStorage.StorageStub.StorageProxy.sDefaultImpl == null && impl != null) {
                IStorage.StorageStub.StorageProxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IStorage getDefaultImpl() {
            return IStorage.StorageStub.StorageProxy.sDefaultImpl;
        }

        private static class StorageProxy implements IStorage {
            private IBinder mRemote;
            /**
             * This field is static, so the one fallback is shared by every StorageProxy and
             * reached through getDefaultImpl.
             */
            public static IStorage sDefaultImpl;

            StorageProxy(IBinder remote) {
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
            public int mountVolume(String mountPoint) throws RemoteException {
                // Both parcels are pooled, and the finally block recycles them on every path,
                // including early returns and thrown exceptions.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(mountPoint);
                    boolean _status = this.mRemote.transact(TRANSACTION_mountVolume, _data, _reply, 0);
                    // The fallback is used only when transact returns false and a default is
                    // registered. In every other case the reply is decoded, and readException
                    // rethrows any exception the service wrote.
                    if (_status || StorageStub.getDefaultImpl() == null) {
                        _reply.readException();
                        result = _reply.readInt();
                        return result;
                    }

                    result = StorageStub.getDefaultImpl().mountVolume(mountPoint);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public int unmountVolume(String mountPoint) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(mountPoint);
                    boolean _status = this.mRemote.transact(TRANSACTION_unmountVolume, _data, _reply, 0);
                    if (_status || StorageStub.getDefaultImpl() == null) {
                        _reply.readException();
                        result = _reply.readInt();
                        return result;
                    }

                    result = StorageStub.getDefaultImpl().unmountVolume(mountPoint);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public int registerStorageListener(StorageEventListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the listener's binder crosses processes. A null listener is sent as a
                    // null binder.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean _status = this.mRemote.transact(TRANSACTION_registerStorageListener, _data, _reply, 0);
                    if (_status || StorageStub.getDefaultImpl() == null) {
                        _reply.readException();
                        result = _reply.readInt();
                        return result;
                    }

                    result = StorageStub.getDefaultImpl().registerStorageListener(listener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public void unmountAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_unmountAll, _data, _reply, 0);
                    // unmountAll has no result, so the reply carries only the exception status.
                    // The condition is the inverse of the one in the int-returning methods.
                    if (!_status && StorageStub.getDefaultImpl() != null) {
                        StorageStub.getDefaultImpl().unmountAll();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public int getVolumeList(List<VolumeInfo> volumeInfoList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_getVolumeList, _data, _reply, 0);
                    if (_status || StorageStub.getDefaultImpl() == null) {
                        _reply.readException();
                        result = _reply.readInt();
                        // Entries are decoded into the caller's list, so volumeInfoList must be
                        // non-null.
                        _reply.readTypedList(volumeInfoList, VolumeInfo.CREATOR);
                        return result;
                    }

                    result = StorageStub.getDefaultImpl().getVolumeList(volumeInfoList);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            @Override
            public int queryVolumeState(String pointOrVolumeId, EthernetConfig volumeInfoList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pointOrVolumeId);
                    boolean _status = this.mRemote.transact(TRANSACTION_queryVolumeState, _data, _reply, 0);
                    if (_status || StorageStub.getDefaultImpl() == null) {
                        _reply.readException();
                        result = _reply.readInt();
                        // A nonzero marker means an EthernetConfig follows, and it is copied into
                        // the caller's object, which must then be non-null.
                        if (_reply.readInt() != 0) {
                            volumeInfoList.readFromParcel(_reply);
                        }

                        return result;
                    }

                    result = StorageStub.getDefaultImpl().queryVolumeState(pointOrVolumeId, volumeInfoList);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }
        }
    }
}
