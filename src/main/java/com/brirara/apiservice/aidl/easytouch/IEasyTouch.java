/*
 * Binder interface for managing a list of EasyTouchItem entries plus two on/off switches, with
 * both ends of the call defined in one place. Clients get an IEasyTouch from Stub.asInterface. A
 * local object is used directly, and a remote one is wrapped in Proxy, which writes the interface
 * token and arguments into a Parcel, sends them under the method's transaction code, then reads
 * back an exception header and an int result. On the service side, Stub.onTransact reads the same
 * fields in the same order, calls the abstract method and writes the reply. EmptyImpl answers
 * every call with 0.
 */
package com.brirara.apiservice.aidl.easytouch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public interface IEasyTouch extends IInterface {
    /**
     * Every method returns an int produced by the service; the meaning of its values is not
     * defined in this interface.
     */
    int addOrReplaceItem(EasyTouchItem info, boolean replace) throws RemoteException;

    /**
     * items is an out parameter: the service fills a fresh list, and the proxy copies the returned
     * entries back into the caller's list.
     */
    int getItems(List<EasyTouchItem> items) throws RemoteException;

    int addItem(EasyTouchItem info) throws RemoteException;

    int setEnabled(boolean enabled) throws RemoteException;

    int setItems(List<EasyTouchItem> items) throws RemoteException;

    int setSlidingEnabled(boolean enabled) throws RemoteException;

    abstract class Stub extends Binder implements IEasyTouch {
        /**
         * Both ends must use the same descriptor: Proxy writes it as the interface token,
         * enforceInterface checks it, and asInterface uses it to find a local implementation.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.easytouch.UEasyTouch";

        /**
         * These codes form the protocol shared by Proxy and onTransact, starting at
         * IBinder.FIRST_CALL_TRANSACTION, which is 1; renumbering one makes clients built against
         * the old number reach the wrong method.
         */
        static final int TRANSACTION_addOrReplaceItem = 1;
        static final int TRANSACTION_getItems = 2;
        static final int TRANSACTION_addItem = 3;
        static final int TRANSACTION_setEnabled = 4;
        static final int TRANSACTION_setItems = 5;
        static final int TRANSACTION_setSlidingEnabled = 6;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface returns the
            // object itself and same-process callers skip marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder in the same process that carries this descriptor is
         * returned as is; any other binder is wrapped in a new Proxy, so each call here makes a
         * fresh wrapper.
         */
        public static IEasyTouch asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IEasyTouch))) {
                return ((IEasyTouch) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            switch (code) {
                // Answers the system's descriptor query, which arrives without an interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_addOrReplaceItem: {
                    // Throws SecurityException when the caller's token does not match, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    EasyTouchItem easyTouchItem;
                    // A leading int says whether an item follows: 0 means null, and any other
                    // value means the item's fields come next, matching Proxy's format of 1
                    // followed by the item.
                    if ((0 != data.readInt())) {
                        easyTouchItem = EasyTouchItem.CREATOR.createFromParcel(data);
                    } else {
                        easyTouchItem = null;
                    }
                    // The replace flag is read after the item, matching Proxy's write order; any
                    // non-zero value counts as true.
                    int retval = addOrReplaceItem(easyTouchItem, 0 != data.readInt());
                    // The reply begins with the no-exception header, so Proxy's readException
                    // finds it before the int result.
                    reply.writeNoException();
                    reply.writeInt(retval);
                    return true;
                }

                case TRANSACTION_getItems: {
                    data.enforceInterface(DESCRIPTOR);
                    // The service fills this new list; the result int is written before the list
                    // because Proxy reads them in that order.
                    List<EasyTouchItem> result = new ArrayList<>();
                    int retval = getItems(result);
                    reply.writeNoException();
                    reply.writeInt(retval);
                    reply.writeTypedList(result);
                    return true;
                }

                case TRANSACTION_addItem: {
                    data.enforceInterface(DESCRIPTOR);
                    EasyTouchItem easyTouchItem;
                    // Uses the same nullable-item format as addOrReplaceItem, without the replace
                    // flag.
                    if ((0 != data.readInt())) {
                        easyTouchItem = EasyTouchItem.CREATOR.createFromParcel(data);
                    } else {
                        easyTouchItem = null;
                    }
                    int retval = addItem(easyTouchItem);
                    reply.writeNoException();
                    reply.writeInt(retval);
                    return true;
                }

                case TRANSACTION_setEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    // setEnabled and setSlidingEnabled carry only a boolean, sent as an int where
                    // any non-zero value means true.
                    int retval = setEnabled(0 != data.readInt());
                    reply.writeNoException();
                    reply.writeInt(retval);
                    return true;
                }

                case TRANSACTION_setItems: {
                    data.enforceInterface(DESCRIPTOR);
                    // Rebuilds the list with EasyTouchItem.CREATOR; a null list sent by Proxy
                    // arrives here as null.
                    List<EasyTouchItem> easyTouchItems = data.createTypedArrayList(EasyTouchItem.CREATOR);
                    int retval = setItems(easyTouchItems);
                    reply.writeNoException();
                    reply.writeInt(retval);
                    return true;
                }

                case TRANSACTION_setSlidingEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    int retval = setSlidingEnabled(0 != data.readInt());
                    reply.writeNoException();
                    reply.writeInt(retval);
                    return true;
                }

                default: {
                    // Any other code goes to Binder, which handles system transactions and returns
                    // false for unknown ones; Proxy treats false as unhandled.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side wrapper that turns each call into one transaction on the wrapped binder.
         */
        private static class Proxy implements IEasyTouch {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public int addOrReplaceItem(EasyTouchItem info, boolean replace) throws RemoteException {
                int retval;
                // Both parcels come from Android's pool and are recycled in the finally block,
                // even when the call is redirected to the default implementation or an exception
                // is thrown.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A null item is sent as a single 0; otherwise a 1 is followed by the item's
                    // fields, which is the format onTransact expects.
                    if ((info != null)) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt((!replace ? 0 : 1));
                    // Flags of 0 make a two-way call that blocks until the reply arrives.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_addOrReplaceItem, data, reply, 0);
                    // transact returns false when the remote side did not handle the code. The
                    // call then goes to the default implementation if one is set; otherwise the
                    // reply is read as usual.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().addOrReplaceItem(info, replace);
                    }
                    // Rethrows any exception the service wrote; it must come before readInt
                    // because the header precedes the result.
                    reply.readException();
                    retval = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return retval;
            }

            @Override
            public int getItems(List<EasyTouchItem> items) throws RemoteException {
                int retval;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getItems, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getItems(items);
                    }
                    reply.readException();
                    retval = reply.readInt();
                    // Overwrites the caller's list so it holds the returned items, read after the
                    // result int. On the default-implementation path the list is passed straight
                    // to that implementation instead.
                    reply.readTypedList(items, EasyTouchItem.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return retval;
            }

            @Override
            public int addItem(EasyTouchItem info) throws RemoteException {
                int retval;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if ((info != null)) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_addItem, data,
                            reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().addItem(info);
                    }
                    reply.readException();
                    retval = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return retval;
            }

            @Override
            public int setEnabled(boolean enabled) throws RemoteException {
                int retval;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Booleans travel as 1 or 0.
                    data.writeInt((enabled ? 1 : 0));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setEnabled, data,
                                                       reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setEnabled(enabled);
                    }
                    reply.readException();
                    retval = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return retval;
            }

            @Override
            public int setItems(List<EasyTouchItem> items) throws RemoteException {
                int retval;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // writeTypedList writes the count and then each item; a null list is written
                    // as -1, which the service reads back as null.
                    data.writeTypedList(items);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setItems, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setItems(items);
                    }
                    reply.readException();
                    retval = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return retval;
            }

            @Override
            public int setSlidingEnabled(boolean enabled) throws RemoteException {
                int retval;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt((enabled ? 1 : 0));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setSlidingEnabled, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setSlidingEnabled(enabled);
                    }
                    reply.readException();
                    retval = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return retval;
            }

            /**
             * Returns the same descriptor that the proxy writes as its token.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * Shared by every Proxy in the process and read through Stub.getDefaultImpl.
             */
            public static IEasyTouch sDefaultImpl;
        }

        /**
         * Sets the fallback only once: it returns true for the first non-null impl, and false for
         * null or when a fallback is already set, leaving the existing one in place.
         */
        public static boolean setDefaultImpl(IEasyTouch impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns the fallback set by setDefaultImpl, or null when none has been set.
         */
        public static IEasyTouch getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Does nothing and returns 0 from every method; asBinder returns null because no binder backs
     * this object.
     */
    class EmptyImpl implements IEasyTouch {
        @Override
        public int addOrReplaceItem(EasyTouchItem info, boolean replace) throws RemoteException {
            return 0;
        }

        @Override
        public int getItems(List<EasyTouchItem> items) throws RemoteException {
            return 0;
        }

        @Override
        public int addItem(EasyTouchItem info) throws RemoteException {
            return 0;
        }

        @Override
        public int setEnabled(boolean enabled) throws RemoteException {
            return 0;
        }

        @Override
        public int setItems(List<EasyTouchItem> items) throws RemoteException {
            return 0;
        }

        @Override
        public int setSlidingEnabled(boolean enabled) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
