/*
 * Binder callback contract with two outcomes: success, or failure with an integer error code. A
 * receiving process subclasses Stub, whose onTransact checks the interface token, unpacks the
 * transaction and calls the matching method. A sending process gets a Proxy through asInterface;
 * the Proxy writes the token and arguments into a Parcel and sends it over the IBinder. Both sides
 * must agree on the descriptor string and on transaction numbers 1 and 2. A static default
 * implementation can be set once, and every Proxy of this interface runs it locally when the
 * remote side does not handle a call.
 */
package com.brirara.apiservice.aidl.dock.ethernet;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface ApplyEthernetConfigListener extends IInterface
{
  public abstract void onSuccess()
    throws RemoteException;

  public abstract void onError(int errorCode)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements ApplyEthernetConfigListener
  {
    private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.dock.ethernet.ApplyEthernetConfigListener";
    /**
     * Sender and receiver must use the same numbers; if one side renumbers, the other side's
     * onTransact passes the call to super.onTransact instead.
     */
    static final int TRANSACTION_onSuccess = 1;
    static final int TRANSACTION_onError = 2;

    public Stub()
    {
      attachInterface(this, "com.brirara.apiservice.aidl.dock.ethernet.ApplyEthernetConfigListener");
    }

    /**
     * Returns null for a null binder. If the binder lives in this process and was attached with
     * this descriptor, the object itself is returned, so calls skip parceling; otherwise the
     * binder is wrapped in a Proxy.
     */
    public static ApplyEthernetConfigListener asInterface(IBinder obj)
    {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface("com.brirara.apiservice.aidl.dock.ethernet.ApplyEthernetConfigListener");
      if ((iin != null) && ((iin instanceof ApplyEthernetConfigListener))) {
        return (ApplyEthernetConfigListener)iin;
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
      String descriptor = "com.brirara.apiservice.aidl.dock.ethernet.ApplyEthernetConfigListener";
      switch (code)
      {
      case TRANSACTION_onSuccess:
        // Throws if the caller's token names a different interface, so a Parcel meant for another
        // contract is never read as this one.
        data.enforceInterface(descriptor);

        onSuccess();
        // Marks the reply as exception-free; the Proxy's readException reads this marker first.
        reply.writeNoException();
        return true;
      case TRANSACTION_onError:
        data.enforceInterface(descriptor);

        int errorCode = data.readInt();

        onError(errorCode);
        reply.writeNoException();
        return true;
      // Answers the framework's descriptor query; any other unknown code falls through to Binder's
      // default handling.
      case INTERFACE_TRANSACTION:
        reply.writeString(descriptor);
        return true;
      }
      return super.onTransact(code, data, reply, flags);
    }

    /**
     * Only the first non-null implementation is stored; later calls return false and leave it
     * unchanged.
     */
    public static boolean setDefaultImpl(ApplyEthernetConfigListener impl)
    {
      if ((Proxy.defaultImpl == null) && (impl != null))
      {
        Proxy.defaultImpl = impl;
        return true;
      }
      return false;
    }

    public static ApplyEthernetConfigListener getDefaultImpl()
    {
      return Proxy.defaultImpl;
    }

    private static class Proxy
      implements ApplyEthernetConfigListener
    {
      private IBinder mRemote;
      public static ApplyEthernetConfigListener defaultImpl;

      Proxy(IBinder remote)
      {
        mRemote = remote;
      }

      public IBinder asBinder()
      {
        return mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return "com.brirara.apiservice.aidl.dock.ethernet.ApplyEthernetConfigListener";
      }

      public void onSuccess()
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.brirara.apiservice.aidl.dock.ethernet.ApplyEthernetConfigListener");
          // transact returns false when the remote did not handle the code. Only in that case, and
          // only if a default implementation is set, does the call run locally instead.
          boolean _status = this.mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
          if ((!_status) && (ApplyEthernetConfigListener.Stub.getDefaultImpl() != null)) {
            ApplyEthernetConfigListener.Stub.getDefaultImpl().onSuccess();
            return;
          }
          // Rethrows any exception the remote side recorded in the reply.
          _reply.readException();
        } finally {
          // Both Parcels return to the pool whether the call returned or threw, so neither may be
          // used once this method ends.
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
          _data.writeInterfaceToken("com.brirara.apiservice.aidl.dock.ethernet.ApplyEthernetConfigListener");
          // The error code is the only payload, and onTransact reads it back with readInt at the
          // same position after the token.
          _data.writeInt(errorCode);
          boolean _status = this.mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
          if ((!_status) && (ApplyEthernetConfigListener.Stub.getDefaultImpl() != null)) {
            ApplyEthernetConfigListener.Stub.getDefaultImpl().onError(errorCode);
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
   * No-op implementation whose asBinder returns null; it can be registered as the default
   * implementation.
   */
  class DefaultImpl implements ApplyEthernetConfigListener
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
