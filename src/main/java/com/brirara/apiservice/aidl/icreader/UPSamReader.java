/*
 * Defines a Binder IPC contract for a reader device: set voltage, power on, query status, and
 * exchange APDU bytes or control codes with a service that may run in another process. On the
 * calling side, Stub.asInterface returns either the local implementation or a Proxy that writes
 * each call's arguments into a Parcel under a transaction code. On the service side,
 * Stub.onTransact reads the same fields in the same order, calls the abstract method and writes
 * results back. Proxy and Stub must therefore agree field by field on layout and on the seven
 * codes.
 */
package com.brirara.apiservice.aidl.icreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface UPSamReader extends IInterface
{
	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class Stub extends Binder implements UPSamReader
	{
		/**
		 * Token that the proxy writes at the head of every request and that enforceInterface
		 * checks in onTransact; queryLocalInterface also looks objects up by it, so both sides
		 * must use the identical string.
		 */
		private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.icreader.UPSamReader";
		/** Construct the stub and attach it to the interface. */
		public Stub()
		{
			// Registering the descriptor here is what lets asInterface hand back this object
			// directly when caller and service share a process.
			this.attachInterface(this, DESCRIPTOR);
		}
		/**
		 * Cast an IBinder object into an com.brirara.apiservice.aidl.icreader.UPSamReader interface,
		 * generating a proxy if needed.
		 */
		public static UPSamReader asInterface(IBinder obj)
		{
			// A null binder yields null rather than a proxy wrapping nothing.
			if ((obj == null))
			{
				return null;
			}
			// A local object attached under DESCRIPTOR is returned as is, so calls skip parceling
			// entirely; a remote binder gives null here and falls through to a new Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof UPSamReader)))
			{
				return ((UPSamReader) iin);
			}
			return new Proxy(obj);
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
				// Framework query for the interface name, answered with the descriptor without
				// calling any method.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_setVoltage:
				{
					// Throws SecurityException when the request's leading token differs from
					// DESCRIPTOR, so a caller speaking another interface never reaches setVoltage.
					data.enforceInterface(DESCRIPTOR);
					int voltage = data.readInt();
					int mode = data.readInt();
					int _result = this.setVoltage(voltage, mode);
					// Every handled call replies with the no-exception marker first, then the int
					// result; the proxy reads them back in exactly this order.
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_powerOn:
				{
					data.enforceInterface(DESCRIPTOR);
					// Both arguments are out-only: the request carries nothing for them, so fresh
					// objects are built here, filled by the implementation, and written into the
					// reply after the result.
					com.brirara.apiservice.aidl.data.AtrData _arg0 = new com.brirara.apiservice.aidl.data.AtrData();
					com.brirara.apiservice.aidl.data.EthernetStatus _arg1 = new com.brirara.apiservice.aidl.data.EthernetStatus();
					int _result = this.powerOn(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					// The 1 before each object is a presence flag the proxy tests before calling
					// readFromParcel; it is always 1 here because both objects were created above.
					reply.writeInt(1);
					_arg0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					reply.writeInt(1);
					_arg1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_getStatus:
				{
					data.enforceInterface(DESCRIPTOR);
					int _result = this.getStatus();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_sendApdu:
				{
					data.enforceInterface(DESCRIPTOR);
					// createByteArray gives null when the proxy wrote a null array, so the
					// implementation may receive null.
					byte[] apdu = data.createByteArray();
					com.brirara.apiservice.aidl.data.ApduResponse _result = this.sendApdu(apdu);
					reply.writeNoException();
					// A null response is sent as flag 0 with no object data, which the proxy turns
					// back into null.
					if ((_result != null))
					{
						reply.writeInt(1);
						_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					}
					else
					{
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_transmitApdu:
				{
					data.enforceInterface(DESCRIPTOR);
					CommandApdu _arg0;
					// Flag written by the proxy: nonzero means a CommandApdu follows, 0 means the
					// caller passed null and the implementation receives null.
					if ((data.readInt() != 0))
					{
						_arg0 = CommandApdu.CREATOR.createFromParcel(data);
					}
					else
					{
						_arg0 = null;
					}
					// Read after the CommandApdu because the proxy writes it second.
					byte[] inData = data.createByteArray();
					ResponseApdu _arg2 = new ResponseApdu();
					int _result = this.transmitApdu(_arg0, inData, _arg2);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeInt(1);
					_arg2.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_transmitApduData:
				{
					data.enforceInterface(DESCRIPTOR);
					CommandApdu _arg0;
					if ((data.readInt() != 0))
					{
						_arg0 = CommandApdu.CREATOR.createFromParcel(data);
					}
					else
					{
						_arg0 = null;
					}
					// No byte array is sent for this call; both result objects are built fresh and
					// come back only in the reply, in the order result, ResponseApdu, AtrData.
					ResponseApdu _arg1 = new ResponseApdu();
					com.brirara.apiservice.aidl.data.AtrData _arg2 = new com.brirara.apiservice.aidl.data.AtrData();
					int _result = this.transmitApduData(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeInt(1);
					_arg1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					reply.writeInt(1);
					_arg2.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
				case TRANSACTION_control:
				{
					data.enforceInterface(DESCRIPTOR);
					// Request order is ioCmdCode, then the byte array, matching the proxy's
					// writes; the AtrData is out-only.
					int ioCmdCode = data.readInt();
					byte[] inData = data.createByteArray();
					com.brirara.apiservice.aidl.data.AtrData _arg2 = new com.brirara.apiservice.aidl.data.AtrData();
					int _result = this.control(ioCmdCode, inData, _arg2);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeInt(1);
					_arg2.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					return true;
				}
			}
			// Unknown codes go to Binder's own handling; a false return from there is what makes
			// the proxy's transact report failure and try the default implementation.
			return super.onTransact(code, data, reply, flags);
		}
		/**
		 * Caller-side implementation for a remote service: each method obtains two Parcels, writes
		 * the token and arguments, transacts synchronously with flags 0, and decodes the reply.
		 */
		private static class Proxy implements UPSamReader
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
			public int setVoltage(int voltage, int mode) throws RemoteException
			{
				// Parcels come from a shared pool and are handed back in the finally block,
				// including when a default implementation returns early or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(voltage);
					_data.writeInt(mode);
					boolean _status = mRemote.transact(Stub.TRANSACTION_setVoltage, _data, _reply, 0);
					// transact returns false when the remote side did not handle the code; only
					// then, and only if a default implementation is registered, the call goes to
					// it with the original arguments.
					if (!_status && getDefaultImpl() != null)
					{
						return getDefaultImpl().setVoltage(voltage, mode);
					}
					// Rethrows on this side an exception the service reported through the reply;
					// otherwise the int result follows.
					_reply.readException();
					_result = _reply.readInt();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override
			public int powerOn(com.brirara.apiservice.aidl.data.AtrData atr, com.brirara.apiservice.aidl.data.EthernetStatus protocol) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int result;
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					boolean status0 = mRemote.transact(Stub.TRANSACTION_powerOn, data, reply, 0);
					if (!status0 && (getDefaultImpl() != null))
					{
						return getDefaultImpl().powerOn(atr, protocol);
					}
					reply.readException();
					result = reply.readInt();
					// Out arguments are filled in place, so atr and protocol must be non-null
					// objects supplied by the caller; each is read only when its presence flag is
					// nonzero.
					if (reply.readInt() != 0)
					{
						atr.readFromParcel(reply);
					}
					if (reply.readInt() != 0)
					{
						protocol.readFromParcel(reply);
					}
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return result;
			}
			@Override
			public int getStatus() throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int result;
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					boolean status = mRemote.transact(Stub.TRANSACTION_getStatus, data, reply, 0);
					if (!status && (getDefaultImpl() != null))
					{
						return getDefaultImpl().getStatus();
					}
					reply.readException();
					result = reply.readInt();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return result;
			}
			@Override
			public com.brirara.apiservice.aidl.data.ApduResponse sendApdu(byte[] apdu) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				com.brirara.apiservice.aidl.data.ApduResponse result;
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByteArray(apdu);
					boolean status = mRemote.transact(Stub.TRANSACTION_sendApdu, data, reply, 0);
					if (!status && (getDefaultImpl() != null))
					{
						return getDefaultImpl().sendApdu(apdu);
					}
					reply.readException();
					// Mirror of the stub's null encoding: flag 0 means the service returned null.
					if (0 != reply.readInt())
					{
						result = com.brirara.apiservice.aidl.data.ApduResponse.CREATOR.createFromParcel(reply);
					}
					else
					{
						result = null;
					}
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return result;
			}
			@Override
			public int transmitApdu(CommandApdu commandApdu, byte[] inData, ResponseApdu responseApdu) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int result;
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					// The nullable command is preceded by a presence flag so the stub knows
					// whether to build one; its fields are written with flags 0.
					if ((commandApdu != null))
					{
						data.writeInt(1);
						commandApdu.writeToParcel(data, 0);
					}
					else
					{
						data.writeInt(0);
					}
					// Written after the command, matching the order the stub reads.
					data.writeByteArray(inData);
					boolean status = mRemote.transact(Stub.TRANSACTION_transmitApdu, data, reply, 0);
					if (!status && (getDefaultImpl() != null))
					{
						return getDefaultImpl().transmitApdu(commandApdu, inData, responseApdu);
					}
					// The ResponseApdu passed in is updated in place rather than replaced, so the
					// caller keeps the same reference.
					reply.readException();
					result = reply.readInt();
					if (reply.readInt() != 0)
					{
						responseApdu.readFromParcel(reply);
					}
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return result;
			}
			@Override
			public int transmitApduData(CommandApdu commandApdu, ResponseApdu responseApdu, com.brirara.apiservice.aidl.data.AtrData outData) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int result;
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					if ((commandApdu != null))
					{
						data.writeInt(1);
						commandApdu.writeToParcel(data, 0);
					}
					else
					{
						data.writeInt(0);
					}
					// Only the command goes into the request; responseApdu and outData are not
					// sent and are overwritten from the reply.
					boolean status = mRemote.transact(Stub.TRANSACTION_transmitApduData, data, reply, 0);
					if (!status && (getDefaultImpl() != null))
					{
						return getDefaultImpl().transmitApduData(commandApdu, responseApdu, outData);
					}
					reply.readException();
					result = reply.readInt();
					if (reply.readInt() != 0)
					{
						responseApdu.readFromParcel(reply);
					}
					if (reply.readInt() != 0)
					{
						outData.readFromParcel(reply);
					}
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return result;
			}
			@Override
			public int control(int ioCmdCode, byte[] inData, com.brirara.apiservice.aidl.data.AtrData outData) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int result;
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(ioCmdCode);
					data.writeByteArray(inData);
					boolean status = mRemote.transact(Stub.TRANSACTION_control, data, reply, 0);
					if (!status && (getDefaultImpl() != null))
					{
						return getDefaultImpl().control(ioCmdCode, inData, outData);
					}
					reply.readException();
					result = reply.readInt();
					// A zero flag leaves outData as the caller passed it.
					if (reply.readInt() != 0)
					{
						outData.readFromParcel(reply);
					}
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return result;
			}
			/**
			 * Shared by every Proxy instance and read through Stub.getDefaultImpl.
			 */
			public static UPSamReader sDefaultImpl;
		}
		/**
		 * Codes are fixed offsets from FIRST_CALL_TRANSACTION, +0 through +6; renumbering or
		 * reordering them would route calls to the wrong method on a peer built with the other
		 * numbering.
		 */
		static final int TRANSACTION_setVoltage = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_powerOn = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_getStatus = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_sendApdu = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_transmitApdu = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_transmitApduData = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_control = (IBinder.FIRST_CALL_TRANSACTION + 6);
		/**
		 * Returns true when impl was stored, false when one is already set or impl is null.
		 */
		public static boolean setDefaultImpl(UPSamReader impl)
		{
			// Only the first non-null implementation is kept.
			if ((Stub.Proxy.sDefaultImpl == null) && (impl != null))
			{
				Stub.Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}

		/**
		 * Returns null until setDefaultImpl succeeds; until then proxies never redirect unhandled
		 * transactions.
		 */
		public static UPSamReader getDefaultImpl()
		{
			return Stub.Proxy.sDefaultImpl;
		}
	}
	/**
	 * Each int return is a status value produced by the implementation and carried unchanged
	 * through the reply to the caller.
	 */
	int setVoltage(int voltage, int mode) throws RemoteException;
	int powerOn(com.brirara.apiservice.aidl.data.AtrData atr, com.brirara.apiservice.aidl.data.EthernetStatus protocol) throws RemoteException;
	int getStatus() throws RemoteException;
	com.brirara.apiservice.aidl.data.ApduResponse sendApdu(byte[] bytes) throws RemoteException;
	int transmitApdu(CommandApdu commandApdu, byte[] inData, ResponseApdu responseApdu) throws RemoteException;
	int transmitApduData(CommandApdu commandApdu, ResponseApdu responseApdu, com.brirara.apiservice.aidl.data.AtrData outData) throws RemoteException;
	int control(int ioCmdCode, byte[] inData, com.brirara.apiservice.aidl.data.AtrData outData) throws RemoteException;

	/**
	 * Implementation that does nothing and returns zero or null from every call.
	 */
	public static class Default implements UPSamReader
	{
		@Override
		public int setVoltage(int voltage, int mode) throws RemoteException
		{
			return 0;
		}
		@Override
		public int powerOn(com.brirara.apiservice.aidl.data.AtrData atr, com.brirara.apiservice.aidl.data.EthernetStatus protocol) throws RemoteException
		{
			return 0;
		}
		@Override
		public int getStatus() throws RemoteException
		{
			return 0;
		}
		@Override
		public com.brirara.apiservice.aidl.data.ApduResponse sendApdu(byte[] apdu) throws RemoteException
		{
			return null;
		}
		@Override
		public int transmitApdu(CommandApdu commandApdu, byte[] inData, ResponseApdu responseApdu) throws RemoteException
		{
			return 0;
		}
		@Override
		public int transmitApduData(CommandApdu commandApdu, ResponseApdu responseApdu, com.brirara.apiservice.aidl.data.AtrData outData) throws RemoteException
		{
			return 0;
		}
		@Override
		public int control(int ioCmdCode, byte[] inData, com.brirara.apiservice.aidl.data.AtrData outData) throws RemoteException
		{
			return 0;
		}
		@Override
		public IBinder asBinder()
		{
			// With no binder behind it, this object cannot be sent to another process and is
			// usable only locally.
			return null;
		}
	}
}
