/*
 * Defines the callbacks a card search reports through, plus the Binder plumbing that lets those
 * callbacks cross a process boundary. SearchCardListenerStub is the receiving side: onTransact
 * checks the interface token, unpacks the arguments and calls the matching method.
 * SearchCardListenerProxy is the sending side: each method packs its arguments in the same order
 * under the same transaction code and then waits on transact. asInterface chooses between the
 * local object and a new proxy, and an optional process-wide default implementation takes over
 * when the remote side does not handle a code.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The interface Search card listener.
 */
public interface SearchCardListener extends IInterface {
    /**
     * On track data.
     *
     * @param bundle the bundle
     * @throws RemoteException the remote exception
     */
    void onTrackData(Bundle bundle) throws RemoteException;

    /**
     * On card detected.
     *
     * @throws RemoteException the remote exception
     */
    void onCardDetected() throws RemoteException;

    /**
     * On card type.
     *
     * @param cardType the card type
     * @throws RemoteException the remote exception
     */
    void onCardType(int cardType) throws RemoteException;

    /**
     * On timeout.
     *
     * @throws RemoteException the remote exception
     */
    void onTimeout() throws RemoteException;

    /**
     * On error.
     *
     * @param errorCode    the error code
     * @param errorMessage the error message
     * @throws RemoteException the remote exception
     */
    void onError(int errorCode, String errorMessage) throws RemoteException;

    /**
     * The type Search card listener adapter.
     */
    class SearchCardListenerAdapter implements SearchCardListener {

        /**
         * Every callback in the adapter does nothing, so a subclass overrides only the events it
         * needs and the rest are silently ignored.
         */
        @Override
        public void onTrackData(Bundle bundle) throws RemoteException {

        }

        @Override
        public void onCardDetected() throws RemoteException {

        }

        @Override
        public void onCardType(int cardType) throws RemoteException {

        }

        @Override
        public void onTimeout() throws RemoteException {

        }

        @Override
        public void onError(int errorCode, String errorMessage) throws RemoteException {

        }

        /**
         * Returns null, so an adapter carries no Binder object of its own; SearchCardListenerStub
         * is the type here that returns itself from asBinder.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * The type Search card listener stub.
     */
    abstract class SearchCardListenerStub extends Binder implements SearchCardListener {
        /**
         * Interface token that the proxy writes and onTransact checks before every call; both
         * sides must use the identical string or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.emv.SearchCardListener";

        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION, one per method, and the proxy and
         * onTransact must agree on them. Inserting a method between two others renumbers every
         * later one: onError would move from FIRST_CALL_TRANSACTION + 4 to + 5.
         */
        static final int TRANSACTION_onTrackData = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onCardDetected = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onCardType = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onTimeout = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 4;

        /**
         * Instantiates a new Search card listener stub.
         */
        public SearchCardListenerStub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on it returns the
            // object itself, which lets asInterface skip the proxy within one process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * As interface search card listener.
         *
         * @param obj the obj
         * @return the search card listener
         */
        public static SearchCardListener asInterface(IBinder obj) {
            // A null binder yields a null listener rather than an exception.
            if (obj == null) {
                return null;
            }
            // Within the same process this finds the stub itself, and calls then go straight to
            // its methods with no parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof SearchCardListener) {
                return (SearchCardListener) iin;
            }
            // In every other case the calls are parceled through a proxy wrapping the binder.
            return new SearchCardListener.SearchCardListenerStub.SearchCardListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads its arguments in exactly the order the proxy wrote them, then writes a
         * no-exception marker so that the proxy's readException returns normally.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onTrackData: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0;
                    // The proxy writes 1 before a present Bundle and 0 for null, so 0 here yields
                    // null instead of reading a Bundle that was never written.
                    if (0 != data.readInt()) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onTrackData(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCardDetected: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onCardDetected();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCardType: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.onCardType(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTimeout: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onTimeout();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // errorCode is read before errorMessage because the proxy writes them in that
                    // order.
                    String _arg1 = data.readString();
                    this.onError(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes this switch does not know go to Binder, which returns false for codes
                    // it does not handle; the proxy sees that false from transact and may fall
                    // back to the default implementation.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Each method obtains two Parcels, writes the token and the arguments, makes a call that
         * waits for the reply, and recycles both Parcels in finally whether the call succeeds or
         * throws.
         */
        private static class SearchCardListenerProxy implements SearchCardListener {
            /**
             * Shared by every proxy in the process; it stays null until setDefaultImpl succeeds.
             */
            public static SearchCardListener defaultImpl;
            private IBinder mRemote;

            SearchCardListenerProxy(IBinder remote) {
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
            public void onTrackData(Bundle bundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Presence marker first: 1 followed by the Bundle, or 0 alone for null,
                    // matching the check in onTransact.
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Flags 0 make this a two-way call that waits for the reply. A false result
                    // means the remote onTransact did not handle the code; then, if a default
                    // implementation is set, the call is passed to it locally and the reply is
                    // never read.
                    boolean _status = mRemote.transact(TRANSACTION_onTrackData, _data, _reply, 0);
                    if (!_status && SearchCardListener.SearchCardListenerStub.getDefaultImpl() != null) {
                        SearchCardListener.SearchCardListenerStub.getDefaultImpl().onTrackData(bundle);
                        return;
                    }

                    // Rethrows any exception the remote side wrote into the reply; after
                    // writeNoException it only consumes the success marker.
                    _reply.readException();
                } finally {
                    // The Parcels go back to the pool here even when transact or readException
                    // throws, so neither may be used after this point.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void onCardDetected() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(TRANSACTION_onCardDetected, _data, _reply, 0);
                    if (!_status && SearchCardListener.SearchCardListenerStub.getDefaultImpl() != null) {
                        SearchCardListener.SearchCardListenerStub.getDefaultImpl().onCardDetected();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void onCardType(int cardType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cardType);

                    boolean _status = mRemote.transact(TRANSACTION_onCardType, _data, _reply, 0);
                    if (!_status && SearchCardListener.SearchCardListenerStub.getDefaultImpl() != null) {
                        SearchCardListener.SearchCardListenerStub.getDefaultImpl().onCardType(cardType);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void onTimeout() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(TRANSACTION_onTimeout, _data, _reply, 0);
                    if (!_status && SearchCardListener.SearchCardListenerStub.getDefaultImpl() != null) {
                        SearchCardListener.SearchCardListenerStub.getDefaultImpl().onTimeout();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void onError(int errorCode, String errorMessage) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int goes before the string to match the read order in onTransact;
                    // writeString also accepts a null message.
                    _data.writeInt(errorCode);
                    _data.writeString(errorMessage);

                    boolean _status = mRemote.transact(TRANSACTION_onError, _data, _reply, 0);
                    if (!_status && SearchCardListener.SearchCardListenerStub.getDefaultImpl() != null) {
                        SearchCardListener.SearchCardListenerStub.getDefaultImpl().onError(errorCode, errorMessage);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }

        /**
         * Sets default impl.
         *
         * @param impl the impl
         * @return whether the default impl was set
         */
        public static boolean setDefaultImpl(SearchCardListener impl) {
            // Only the first non-null implementation is kept. A later call, or a null argument,
            // leaves the field unchanged and returns false: setting A and then B keeps A and
            // returns true, then false.
            if (SearchCardListener.SearchCardListenerStub.SearchCardListenerProxy.defaultImpl == null && impl != null) {
                SearchCardListener.SearchCardListenerStub.SearchCardListenerProxy.defaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Gets default impl.
         *
         * @return the default impl
         */
        public static SearchCardListener getDefaultImpl() {
            // May be null, in which case proxies never fall back and always read the reply.
            return SearchCardListener.SearchCardListenerStub.SearchCardListenerProxy.defaultImpl;
        }
    }

}
