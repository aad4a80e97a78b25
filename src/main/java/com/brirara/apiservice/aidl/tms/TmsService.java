/*
 * Defines a cross-process service that starts and cancels a task and fetches a list of result
 * Bundles. Callers wrap the service's IBinder with Stub.asInterface and get a Proxy, which
 * marshals each call into a Parcel and sends it with transact. The service subclasses Stub, whose
 * onTransact unmarshals the same fields in the same order and calls the abstract methods.
 * startTask and cancelTask each carry an optional Bundle plus an OnResultListener binder, so
 * outcomes travel back to the caller through that listener's own Stub and Proxy. getResultList is
 * the only call that returns data in the reply Parcel.
 */
package com.brirara.apiservice.aidl.tms;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * TMS更新接口
 */

public interface TmsService extends IInterface
{
    abstract class Stub extends Binder implements TmsService
    {
        /**
         * Both sides compare this string, not the Java interface name, and a caller using any
         * other token has its call rejected by enforceInterface.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.tms.UTMS";

        public Stub()
        {
            // Lets asInterface return this object directly to callers in the same process, so no
            // marshalling takes place.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null, and a binder from the same process yields the service itself,
         * so calls become direct method calls. Any other binder gets a new Proxy on each call.
         */
        public static TmsService asInterface(IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof TmsService)
            {
                return ((TmsService)iin);
            }
            return new TmsService.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_startTask:
                {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0;
                    // A leading int marks presence: 0 means the caller passed null, and any other
                    // value means a Bundle follows, mirroring the 1 or 0 written in
                    // Proxy.startTask.
                    if ((0 != data.readInt()))
                    {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    }
                    else
                    {
                        _arg0 = null;
                    }
                    OnResultListener _arg1;
                    // Turns the listener binder back into an interface: a Proxy for a remote
                    // caller, the listener itself for a local one, or null if none was sent.
                    _arg1 = OnResultListener.Stub.asInterface(data.readStrongBinder());
                    // The remote caller stays blocked until this returns, because Proxy sends with
                    // flag 0.
                    this.startTask(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelTask:
                {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0;
                    // Uses the same null-flag decoding and field order as startTask, and only the
                    // transaction code differs.
                    if ((0 != data.readInt()))
                    {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    }
                    else
                    {
                        _arg0 = null;
                    }
                    OnResultListener _arg1;
                    _arg1 = OnResultListener.Stub.asInterface(data.readStrongBinder());
                    this.cancelTask(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getResultList:
                {
                    data.enforceInterface(DESCRIPTOR);
                    List<Bundle> _result = this.getResultList();
                    // The exception header must come before the list, because Proxy.getResultList
                    // calls readException before createTypedArrayList.
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The codes are startTask +0, cancelTask +1 and getResultList +2, and a Stub and Proxy
         * built with different orders would invoke the wrong method.
         */
        static final int TRANSACTION_startTask = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_cancelTask = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getResultList = (IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * Keeps only the first non-null impl, and later calls or a null impl return false without
         * replacing it.
         */
        public static boolean setDefaultImpl(TmsService impl) {
            if (TmsService.Stub.Proxy.sDefaultImpl != null) {
                return false;
            }
            if (impl != null) {
                TmsService.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static TmsService getDefaultImpl() {
            return TmsService.Stub.Proxy.sDefaultImpl;
        }

        /**
         * Each method obtains a data and a reply Parcel, writes the interface token first, and
         * recycles both in finally even when transact or readException throws.
         */
        private static class Proxy implements TmsService
        {
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void startTask(Bundle param, OnResultListener resultListener) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 followed by the Bundle, or only 0 for null, so onTransact can tell
                    // the two apart with a single readInt.
                    if ((param != null))
                    {
                        data.writeInt(1);
                        param.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    // A null listener is sent as a null binder, which asInterface on the service
                    // side turns back into null.
                    data.writeStrongBinder((resultListener != null) ? resultListener.asBinder() : null);
                    // Flag 0 requests a two-way call, so this blocks until the service's startTask
                    // returns.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startTask, data, reply, 0);
                    // A false status means the remote side did not handle this code; the same
                    // arguments then go to the default implementation, if one is set, and the
                    // reply is skipped.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().startTask(param, resultListener);
                        return;
                    }
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void cancelTask(Bundle param, OnResultListener resultListener) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((param != null))
                    {
                        data.writeInt(1);
                        param.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder((resultListener != null) ? resultListener.asBinder() : null);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_cancelTask, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().cancelTask(param, resultListener);
                        return;
                    }
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<Bundle> getResultList() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getResultList, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        // With an unhandled code and a default set, the default's list is returned
                        // directly, and if that default is DefaultImpl the result is null.
                        return getDefaultImpl().getResultList();
                    }
                    reply.readException();
                    // Read after the exception header: a null list written by the service comes
                    // back as null, and an empty one as an empty ArrayList.
                    List<Bundle> _result = reply.createTypedArrayList(Bundle.CREATOR);
                    return _result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Shared by every TmsService Proxy in the process and null until setDefaultImpl
             * succeeds.
             */
            public static TmsService sDefaultImpl;
        }
    }

    /**
     * No-op service: startTask and cancelTask do nothing, while getResultList and asBinder return
     * null.
     */
    public static class DefaultImpl implements com.brirara.apiservice.aidl.tms.TmsService {
        @Override
        public void startTask(android.os.Bundle param, com.brirara.apiservice.aidl.tms.OnResultListener resultListener) throws RemoteException {
        }
        @Override
        public void cancelTask(android.os.Bundle param, com.brirara.apiservice.aidl.tms.OnResultListener resultListener) throws RemoteException {
        }
        @Override
        public List<Bundle> getResultList() throws RemoteException {
            return null;
        }
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }


    /**
     * 启动自助部署应用任务
     * @param param 扩展参数
     * @param resultListener 部署结果监听
     */
    void startTask(Bundle param, OnResultListener resultListener) throws RemoteException;

    /**
     * 取消自助部署应用任务
     */
    void cancelTask(Bundle param, OnResultListener resultListener) throws RemoteException;

    /**
     * 获取部署错误信息列表
     * @return 包含错误信息的Bundle列表
     */
    List<Bundle> getResultList() throws RemoteException;


}
