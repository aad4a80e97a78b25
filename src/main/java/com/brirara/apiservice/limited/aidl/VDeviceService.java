/*
 * Defines a Binder IPC contract that returns a device binder for a pinpad request, a key system
 * and a device name. asInterface turns a raw IBinder into this interface: it returns the
 * in-process stub when the descriptor matches locally, and otherwise wraps the binder in a proxy.
 * The proxy writes the arguments into a Parcel in a fixed order, and onTransact reads them back in
 * that same order before calling the concrete getDeviceBinder. Both sides must keep the
 * descriptor, the transaction code and the field order in step.
 */
package com.brirara.apiservice.limited.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.pinpad.PinpadRequest;

public interface VDeviceService extends IInterface {

    IBinder getDeviceBinder(PinpadRequest kapId, int keySystem,
        String deviceName) throws RemoteException;


    abstract class VDeviceServiceStub extends Binder implements VDeviceService {
        private static final String DESCRIPTOR = "com.brirara.apiservice.limited.aidl.VDeviceService";
        /**
         * The proxy sends this code and onTransact dispatches on it, so both sides must use the
         * same value.
         */
        static final int TRANSACTION_getDeviceBinder = 1;

        public VDeviceServiceStub() {
            // Registering the descriptor lets queryLocalInterface in asInterface find this object
            // when caller and service share a process, so the proxy is skipped.
            attachInterface(this, DESCRIPTOR);
        }

        public static VDeviceService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof VDeviceService) {
                return (VDeviceService) iin;
            }
            return new VDeviceServiceStub.VDeviceServiceProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getDeviceBinder:
                    // Rejects the call unless the interface token that the proxy wrote with
                    // writeInterfaceToken equals this descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    PinpadRequest _arg0;
                    // A leading int flags whether a PinpadRequest follows: 0 means the caller
                    // passed null, and any other value means the object was written next.
                    if (0 != data.readInt()) {
                        _arg0 = PinpadRequest.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    IBinder _result = this.getDeviceBinder(_arg0, _arg1, _arg2);
                    // The exception header must come before the result because the proxy calls
                    // readException before readStrongBinder.
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class VDeviceServiceProxy implements VDeviceService {
            private IBinder mRemote;

            VDeviceServiceProxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public IBinder getDeviceBinder(PinpadRequest kapId, int keySystem,
                String deviceName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the request, or 0 alone for null, matching the flag that
                    // onTransact reads.
                    if (kapId != null) {
                        _data.writeInt(1);
                        kapId.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(keySystem);
                    _data.writeString(deviceName);

                    mRemote.transact(TRANSACTION_getDeviceBinder, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }

    }

}
