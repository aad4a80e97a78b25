/*
 * Carries an index byte and two byte arrays between processes as a Parcelable. writeToParcel and
 * CREATOR must list the fields in the same order.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class RecCert implements Parcelable {
	byte index;
	byte[] rid;
	byte[] sn;

	public byte getIndex() {
		return index;
	}

	public void setIndex(byte index) {
		this.index = index;
	}

	public byte[] getRID() {
		return rid;
	}

	public void setRID(byte[] rid) {
		this.rid = rid;
	}

	public byte[] getSN() {
		return sn;
	}

	public void setSN(byte[] sn) {
		this.sn = sn;
	}

	public static final Creator<RecCert> CREATOR = new Creator<RecCert>() {
		@Override
		public RecCert[] newArray(int size) {
			return new RecCert[size];
		}

		@Override
		public RecCert createFromParcel(Parcel source) {
			// Uses the implicit default constructor, so rid and sn come only from the parcel and
			// are null if null was written.
			RecCert rc = new RecCert();
			rc.setIndex(source.readByte());
			rc.setRID(source.createByteArray());
			rc.setSN(source.createByteArray());
			return rc;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(index);
		dest.writeByteArray(rid);
		dest.writeByteArray(sn);
	}
}
