/*
 * Binder interface that lets a client fetch statistic items from a service in another process:
 * three lists (all, recent, pending) and a single item looked up by tag and factor number.
 * Stub.onTransact runs on the service side; it checks the interface token, calls the abstract
 * method and marshals the result. Proxy runs on the client side and mirrors that marshaling. Lists
 * travel as typed lists of StatisticItem, while a single item is preceded by an int presence flag
 * so that null survives the trip. asInterface chooses between the local object and a Proxy, and a
 * default implementation, which can be set once, covers codes the remote side does not handle.
 */
package com.brirara.apiservice.aidl.systemstatistics;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public abstract interface StatisticsService extends IInterface {
	/**
	 * Get all items
	 */
	public abstract List<StatisticItem> getAllItems() throws RemoteException;

	/**
	 * Get recent items
	 */
	public abstract List<StatisticItem> getRecentItems() throws RemoteException;

	/**
	 * Get pending items
	 */
	public abstract List<StatisticItem> getPendingItems() throws RemoteException;

	/**
	 * Get a item by tag and factor no
	 */
	public abstract StatisticItem getItem(int tagNo, int factorNo) throws RemoteException;

	public static abstract class Stub extends Binder implements StatisticsService {
		/**
		 * Stub and Proxy must use the same code for each method; both derive them from
		 * FIRST_CALL_TRANSACTION.
		 */
		static final int CODE_GET_ALL_ITEMS = FIRST_CALL_TRANSACTION;
		static final int CODE_GET_RECENT_ITEMS = FIRST_CALL_TRANSACTION + 1;
		static final int CODE_GET_PENDING_ITEMS = FIRST_CALL_TRANSACTION + 2;
		static final int CODE_GET_ITEM = FIRST_CALL_TRANSACTION + 3;

		/**
		 * Every proxy call writes this token and onTransact checks it; both ends must use this
		 * exact string.
		 */
		private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.systemstatistics.USystemStatistics";

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an USystemStatistics interface, generating a proxy if needed.
		 */
		public static StatisticsService asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			} else {
				// A same-process binder returns the local Stub, so calls skip parceling entirely.
				IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
				if (((iin != null) && (iin instanceof StatisticsService))) {
					return ((StatisticsService)iin);
				}
			}
			return new Proxy(obj);
		}

		@Override public IBinder asBinder() {
			return this;
		}

		@Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			String descriptor = DESCRIPTOR;

			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(descriptor);
				return true;
			case CODE_GET_ALL_ITEMS: {
				data.enforceInterface(descriptor);

				List<StatisticItem> result = this.getAllItems();
				reply.writeNoException();
				// writeTypedList writes a length, then each item through its writeToParcel; a null
				// list is written as length -1, which createTypedArrayList reads back as null.
				reply.writeTypedList(result);
				return true;
			}
			case CODE_GET_RECENT_ITEMS: {
				data.enforceInterface(descriptor);

				List<StatisticItem> result = this.getRecentItems();
				reply.writeNoException();
				reply.writeTypedList(result);
				return true;
			}
			case CODE_GET_PENDING_ITEMS: {
				data.enforceInterface(descriptor);

				List<StatisticItem> result = this.getPendingItems();
				reply.writeNoException();
				reply.writeTypedList(result);
				return true;
			}
			case CODE_GET_ITEM: {
				data.enforceInterface(descriptor);

				// Read in the order the proxy wrote them, tagNo first and then factorNo; swapping
				// either side swaps the lookup keys.
				int tagNo = data.readInt();
				int factorNo = data.readInt();
				StatisticItem result = this.getItem(tagNo, factorNo);

				reply.writeNoException();
				// Writes flag 1 followed by the item, or flag 0 alone, so the proxy can return
				// null for a missing item.
				if ((result != null)) {
					reply.writeInt(1);
					result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			default: {
				return super.onTransact(code, data, reply, flags);
			}
			}
		}

		private static class Proxy implements StatisticsService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override public List<StatisticItem> getAllItems() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<StatisticItem> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.CODE_GET_ALL_ITEMS, _data, _reply, 0);
					// A false status means the remote side did not handle this code; the default
					// implementation answers if one was set, and otherwise reading continues as
					// usual.
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getAllItems();
					}
					// Rethrows any exception the Stub recorded, before the list is read.
					_reply.readException();
					_result = _reply.createTypedArrayList(StatisticItem.CREATOR);
				} finally {
					// Recycled in finally so the pooled parcels are released even if transact or
					// readException throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public List<StatisticItem> getRecentItems() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<StatisticItem> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.CODE_GET_RECENT_ITEMS, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getRecentItems();
					}
					_reply.readException();
					_result = _reply.createTypedArrayList(StatisticItem.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public List<StatisticItem> getPendingItems() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<StatisticItem> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = mRemote.transact(Stub.CODE_GET_PENDING_ITEMS, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getPendingItems();
					}
					_reply.readException();
					_result = _reply.createTypedArrayList(StatisticItem.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public StatisticItem getItem(int tagNo, int factorNo) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				StatisticItem _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);

					_data.writeInt(tagNo);
					_data.writeInt(factorNo);

					boolean _status = mRemote.transact(Stub.CODE_GET_ITEM, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						return getDefaultImpl().getItem(tagNo, factorNo);
					}
					_reply.readException();
					// Mirrors the Stub's presence flag: 0 yields null, and a nonzero flag reads
					// the fields through StatisticItem.CREATOR.
					if ((0!=_reply.readInt())) {
						_result = StatisticItem.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Process-wide fallback shared by every Proxy and read through getDefaultImpl.
			 */
			public static StatisticsService sDefaultImpl;
		}

		/**
		 * Keeps the first non-null implementation: once one is set, or when impl is null, the call
		 * returns false and leaves it unchanged.
		 */
		public static boolean setDefaultImpl(StatisticsService impl) {
			if (Proxy.sDefaultImpl != null) {
				return false;
			}
			if (impl != null) {
				Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}

		public static StatisticsService getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}
	}

	/**
	 * Returns null from every method and a null binder.
	 */
	class DefaultImpl implements StatisticsService {
		@Override public List<StatisticItem> getAllItems() throws RemoteException {
			return null;
		}

		@Override public List<StatisticItem> getRecentItems() throws RemoteException {
			return null;
		}

		@Override public List<StatisticItem> getPendingItems() throws RemoteException {
			return null;
		}

		@Override public StatisticItem getItem(int tagNo, int factorNo) throws RemoteException {
			return null;
		}

		@Override public IBinder asBinder() {
			return null;
		}
	}

}
