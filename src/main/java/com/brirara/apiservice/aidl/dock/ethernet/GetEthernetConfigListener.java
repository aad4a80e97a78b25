/*
 * Binder callback contract that either delivers Ethernet settings as a Map or reports an integer
 * error code. A receiver subclasses Stub, whose onTransact verifies the interface token, unpacks
 * the arguments and calls onConfigsReceived or onError. A sender gets a Proxy from asInterface;
 * the Proxy writes the token and arguments into a Parcel and sends it over the IBinder. Both sides
 * must agree on the descriptor and the transaction numbers. A static default implementation can be
 * set once, and every Proxy runs it locally when the remote side does not handle a call.
 */
package com.brirara.apiservice.aidl.dock.ethernet;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public abstract interface GetEthernetConfigListener extends IInterface
{
  /**
   * The Map is untyped, so it accepts any keys and values that Parcel.writeMap can write. On the
   * receiving side it arrives as a HashMap.
   */
  public abstract void onConfigsReceived(Map paramMap)
    throws RemoteException;

  public abstract void onError(int errorCode)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements GetEthernetConfigListener
  {
    private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.dock.ethernet.GetEthernetConfigListener";
    static final int TRANSACTION_onConfigsReceived = 1;
    static final int TRANSACTION_onError = 2;

    public Stub()
    {
      attachInterface(this, "com.brirara.apiservice.aidl.dock.ethernet.GetEthernetConfigListener");
    }

    /**
     * A null binder gives null. A same-process binder attached with this descriptor is returned
     * directly, skipping parceling; anything else is wrapped in a Proxy.
     */
    public static GetEthernetConfigListener asInterface(IBinder obj)
    {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface("com.brirara.apiservice.aidl.dock.ethernet.GetEthernetConfigListener");
      if ((iin != null) && ((iin instanceof GetEthernetConfigListener))) {
        return (GetEthernetConfigListener)iin;
      }
      return new Proxy(obj);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      String descriptor = "com.brirara.apiservice.aidl.dock.ethernet.GetEthernetConfigListener";
      switch (code)
      {
      case TRANSACTION_onConfigsReceived:
        // Throws if the sender's token names another interface, so the map is never read from a
        // foreign Parcel.
        data.enforceInterface(descriptor);

        // The class loader of the runtime subclass is used to rebuild any Parcelable values inside
        // the map, so their classes must be visible to it.
        ClassLoader cl = getClass().getClassLoader();
        Map configMap = data.readHashMap(cl);

        onConfigsReceived(configMap);
        reply.writeNoException();
        return true;
      case TRANSACTION_onError:
        data.enforceInterface(descriptor);

        int errorCode = data.readInt();

        onError(errorCode);
        reply.writeNoException();
        return true;
      // Answers the descriptor query; any other unknown code goes to Binder's default handling.
      case INTERFACE_TRANSACTION:
        reply.writeString(descriptor);
        return true;
      }
      return super.onTransact(code, data, reply, flags);
    }

    /**
     * Keeps only the first non-null implementation; later calls return false.
     */
    public static boolean setDefaultImpl(GetEthernetConfigListener impl)
    {
      if ((Proxy.defaultImpl == null) && (impl != null))
      {
        Proxy.defaultImpl = impl;
        return true;
      }
      return false;
    }

    public static GetEthernetConfigListener getDefaultImpl()
    {
      return Proxy.defaultImpl;
    }

    private static class Proxy
      implements GetEthernetConfigListener
    {
      private IBinder mRemote;
      public static GetEthernetConfigListener defaultImpl;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return "com.brirara.apiservice.aidl.dock.ethernet.GetEthernetConfigListener";
      }

      public void onConfigsReceived(Map configs)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.brirara.apiservice.aidl.dock.ethernet.GetEthernetConfigListener");
          // writeMap writes the entry count and then each key and value. onTransact reads them
          // back with readHashMap at the same position after the token.
          _data.writeMap(configs);
          // false means the remote did not handle this code. Only then, and only if a default
          // implementation is set, is the map passed to that implementation locally.
          boolean _status = this.mRemote.transact(Stub.TRANSACTION_onConfigsReceived, _data, _reply, 0);
          if ((!_status) && (GetEthernetConfigListener.Stub.getDefaultImpl() != null)) {
            GetEthernetConfigListener.Stub.getDefaultImpl().onConfigsReceived(configs);
            return;
          }
          // Rethrows an exception recorded by the remote side.
          _reply.readException();
        } finally {
          // Both Parcels return to the pool whether the call returned or threw.
          _reply.recycle();
          _data.recycle();
        }
      }

      public void onError(int errorCode)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.brirara.apiservice.aidl.dock.ethernet.GetEthernetConfigListener");
          _data.writeInt(errorCode);
          boolean _status = this.mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
          if ((!_status) && (GetEthernetConfigListener.Stub.getDefaultImpl() != null)) {
            GetEthernetConfigListener.Stub.getDefaultImpl().onError(errorCode);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }

  /**
   * No-op implementation whose asBinder returns null, suitable as the default implementation.
   */
  class DefaultImpl
    implements GetEthernetConfigListener
  {
    public void onConfigsReceived(Map configs)
      throws RemoteException
    {
    }

    public void onError(int errorCode) throws RemoteException
    {
    }

    public IBinder asBinder()
    {
      return null;
    }
  }
}
