/*
 * Binder interface for setting and configuring a USB mode across processes. Stub runs on the
 * serving side: onTransact checks the interface token, reads the int mode, calls the abstract
 * setUsbMode or configureUsbMode and writes the int result. Proxy runs on the calling side and
 * writes the token and mode, then reads the reply in the same order the Stub wrote it. asInterface
 * chooses between the local object and a Proxy. A process-wide default implementation, which can
 * be set once, answers calls the remote side does not handle.
 */
package com.brirara.apiservice.aidl.system.usb;

import android.os.IInterface;

public interface UsbModeService extends IInterface
{
	public static abstract class Stub extends android.os.Binder implements com.brirara.apiservice.aidl.system.usb.UsbModeService
	{
		/**
		 * Every proxy call writes this token and onTransact checks it, so both ends must use this
		 * exact string.
		 */
		private static final java.lang.String DESCRIPTOR = "com.brirara.apiservice.aidl.system.usb.UUsb";
		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}
		/**
		 * Cast an IBinder object into an UUsb interface, generating a
		 * proxy if needed.
		 */
		public static com.brirara.apiservice.aidl.system.usb.UsbModeService asInterface(android.os.IBinder obj)
		{
			if ((obj == null)) {
				return null;
			}
			// A binder from the same process gives back the local object here, so calls go
			// straight to it without parceling.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.brirara.apiservice.aidl.system.usb.UsbModeService))) {
				return ((com.brirara.apiservice.aidl.system.usb.UsbModeService)iin);
			}
			return new com.brirara.apiservice.aidl.system.usb.UsbModeService.Stub.Proxy(obj);
		}
		@Override public android.os.IBinder asBinder()
		{
			return this;
		}
		@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
		{
			java.lang.String descriptor = DESCRIPTOR;
			switch (code)
			{
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(descriptor);
					return true;
				}
				case CODE_SET_USB_MODE:
				{
					// Rejects the call if the token the proxy wrote differs from DESCRIPTOR;
					// arguments are read only after this check.
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					int _result = this.setUsbMode(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case CODE_CONFIGURE_USB_MODE:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					// The EthernetInfo is an out value: the proxy never sends one, so a fresh
					// instance is filled by configureUsbMode and sent back after the result.
					com.brirara.apiservice.aidl.data.EthernetInfo _arg1;
					_arg1 = new com.brirara.apiservice.aidl.data.EthernetInfo();
					int _result = this.configureUsbMode(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					// A 1 tells the proxy that an EthernetInfo follows; the proxy reads it only
					// when this int is nonzero.
					reply.writeInt(1);
					_arg1.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				default:
				{
					return super.onTransact(code, data, reply, flags);
				}
			}
		}
		/**
		 * Proxy and Stub must agree on these codes; any other code falls through to the Binder
		 * default handling.
		 */
		static final int CODE_SET_USB_MODE = FIRST_CALL_TRANSACTION + 0;
		static final int CODE_CONFIGURE_USB_MODE = FIRST_CALL_TRANSACTION + 1;
		private static class Proxy implements com.brirara.apiservice.aidl.system.usb.UsbModeService
		{
			private android.os.IBinder mRemote;
			Proxy(android.os.IBinder remote)
			{
				mRemote = remote;
			}
			@Override public android.os.IBinder asBinder()
			{
				return mRemote;
			}
			public java.lang.String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}
			@Override
			public int setUsbMode(int usbMode) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(usbMode);
					boolean _status = mRemote.transact(Stub.CODE_SET_USB_MODE, _data, _reply, 0);
					// transact returns false when the remote side did not handle the code; the
					// default implementation then answers instead, if one was set.
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().setUsbMode(usbMode);
					}
					_reply.readException();
					_result = _reply.readInt();
				}
				finally {
					// Recycling in finally returns both parcels to the pool even when transact or
					// readException throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override
			public int configureUsbMode(int usbMode, com.brirara.apiservice.aidl.data.EthernetInfo isEnabled) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(usbMode);
					boolean _status = mRemote.transact(Stub.CODE_CONFIGURE_USB_MODE, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().configureUsbMode(usbMode, isEnabled);
					}
					_reply.readException();
					_result = _reply.readInt();
					// The caller's EthernetInfo is overwritten in place from the reply, so it must
					// be non-null whenever the flag is 1.
					if ((0!=_reply.readInt())) {
						isEnabled.readFromParcel(_reply);
					}
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			public static com.brirara.apiservice.aidl.system.usb.UsbModeService sDefaultImpl;
		}
		/**
		 * Only the first non-null implementation is kept: later calls, or a null impl, return
		 * false and change nothing.
		 */
		public static boolean setDefaultImpl(com.brirara.apiservice.aidl.system.usb.UsbModeService impl) {
			if (Proxy.sDefaultImpl != null) {
				return false;
			}
			if (impl != null) {
				Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}
		public static com.brirara.apiservice.aidl.system.usb.UsbModeService getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}
	}
	public int setUsbMode(int usbMode) throws android.os.RemoteException;
	public int configureUsbMode(int usbMode, com.brirara.apiservice.aidl.data.EthernetInfo isEnabled) throws android.os.RemoteException;
	public static class DefaultImpl implements com.brirara.apiservice.aidl.system.usb.UsbModeService {
		@Override
		public int setUsbMode(int usbMode) throws android.os.RemoteException
		{
			return 0;
		}
		@Override
		public int configureUsbMode(int usbMode, com.brirara.apiservice.aidl.data.EthernetInfo isEnabled) throws android.os.RemoteException
		{
			return 0;
		}
		@Override
		public android.os.IBinder asBinder() {
			return null;
		}
	}
}
