/*
 * Binder callback contract that reports success or an integer error code. Its methods match
 * ApplyEthernetConfigListener, but its descriptor differs, so enforceInterface rejects a Parcel
 * sent for the other interface. Stub.onTransact checks the token and calls onSuccess or onError
 * according to the transaction code. asInterface returns a local object directly, or wraps a
 * remote IBinder in a Proxy that parcels each call. A static default implementation can be set
 * once and is shared by all Proxies as a local fallback when the remote side leaves a code
 * unhandled.
 */
package com.brirara.apiservice.aidl.dock.ethernet;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface SetEthernetInfoListener extends IInterface
{
  public abstract void onSuccess()
    throws RemoteException;

  public abstract void onError(int errorCode)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements SetEthernetInfoListener
  {
    private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.dock.ethernet.SetEthernetInfoListener";
    /**
     * Codes 1 and 2 must match between sender and receiver. ApplyEthernetConfigListener uses the
     * same numbers and is told apart only by its descriptor.
     */
    static final int TRANSACTION_onSuccess = 1;
    static final int TRANSACTION_onError = 2;

    public Stub()
    {
      attachInterface(this, "com.brirara.apiservice.aidl.dock.ethernet.SetEthernetInfoListener");
    }

    /**
     * Null binder gives null; a same-process binder with this descriptor is returned as is;
     * anything else is wrapped in a Proxy.
     */
    public static SetEthernetInfoListener asInterface(IBinder obj)
    {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface("com.brirara.apiservice.aidl.dock.ethernet.SetEthernetInfoListener");
      if ((iin != null) && ((iin instanceof SetEthernetInfoListener))) {
        return (SetEthernetInfoListener)iin;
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
      String descriptor = "com.brirara.apiservice.aidl.dock.ethernet.SetEthernetInfoListener";
      switch (code)
      {
      case TRANSACTION_onSuccess:
        // Throws on a token from another interface before anything is dispatched.
        data.enforceInterface(descriptor);

        onSuccess();
        reply.writeNoException();
        return true;
      case TRANSACTION_onError:
        data.enforceInterface(descriptor);

        // The error code is the only argument, matching the single writeInt in Proxy.onError.
        int errorCode = data.readInt();

        onError(errorCode);
        reply.writeNoException();
        return true;
      // Answers the descriptor query; other unknown codes go to Binder's default handling.
      case INTERFACE_TRANSACTION:
        reply.writeString(descriptor);
        return true;
      }
      return super.onTransact(code, data, reply, flags);
    }

    /**
     * Stores only the first non-null implementation; later calls return false.
     */
    public static boolean setDefaultImpl(SetEthernetInfoListener impl)
    {
      if ((Proxy.defaultImpl == null) && (impl != null))
      {
        Proxy.defaultImpl = impl;
        return true;
      }
      return false;
    }

    public static SetEthernetInfoListener getDefaultImpl()
    {
      return Proxy.defaultImpl;
    }

    private static class Proxy
      implements SetEthernetInfoListener
    {
      private IBinder mRemote;
      public static SetEthernetInfoListener defaultImpl;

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
        return "com.brirara.apiservice.aidl.dock.ethernet.SetEthernetInfoListener";
      }

      public void onSuccess()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.brirara.apiservice.aidl.dock.ethernet.SetEthernetInfoListener");
          // When the remote did not handle the code, the call runs on the default implementation
          // if one is set; otherwise readException below runs.
          boolean _status = this.mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
          if ((!_status) && (SetEthernetInfoListener.Stub.getDefaultImpl() != null)) {
            SetEthernetInfoListener.Stub.getDefaultImpl().onSuccess();
            return;
          }
          // Rethrows any exception the remote side wrote into the reply.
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
          _data.writeInterfaceToken("com.brirara.apiservice.aidl.dock.ethernet.SetEthernetInfoListener");
          _data.writeInt(errorCode);
          boolean _status = this.mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
          if ((!_status) && (SetEthernetInfoListener.Stub.getDefaultImpl() != null)) {
            SetEthernetInfoListener.Stub.getDefaultImpl().onError(errorCode);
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
   * No-op implementation whose asBinder returns null, usable as the default implementation.
   */
  class DefaultImpl
    implements SetEthernetInfoListener
  {
    public void onSuccess()
      throws RemoteException
    {
    }

    public void onError(int errorCode)
      throws RemoteException
    {
    }

    public IBinder asBinder()
    {
      return null;
    }
  }
}
