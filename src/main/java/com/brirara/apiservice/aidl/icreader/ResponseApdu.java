package com.brirara.apiservice.aidl.icreader;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class represents the APDU response after sending the command APDU.
 */
public class ResponseApdu implements Parcelable {

	// ///////// Properties ///////////
	public int value;
	
	/**
	 * Java bytes are signed, so 0x80 to 0xFF read back as -128 to -1.
	 */
	public byte flagA;
	
	public byte flagB;

	// ///////// Construtors ///////////
	public ResponseApdu() {
		// nothing
	}

	/**
	 * The order is an int followed by two bytes, matching writeToParcel. Reordering either side
	 * corrupts every field.
	 */
	protected ResponseApdu(Parcel in) {
		value = in.readInt();
		flagA = in.readByte();
		flagB = in.readByte();
	}

	/**
	 * Restore a `ResponseApdu` object from a `Parcel`.
	 *
	 * @param in The Parcel containing the previously serialized object.
	 */
	public void readFromParcel(Parcel in) {
		value = in.readInt();
		flagA = in.readByte();
		flagB = in.readByte();
	}

	// ///////////////////////////////////////////////////////////////////////////
	// implements Parcelable
	//
	public int describeContents() {
		return 0;
	}

	/**
	 * Serialize a `ResponseApdu` object into a `Parcel`.
	 *
	 * @param dest  The `Parcel` in which the `ResponseApdu` object should be written.
	 * @param flags Additional flags about how the object should be written
	 */
	public void writeToParcel(Parcel dest, int flags) {
		// Must stay in the same order as the constructor and readFromParcel.
		dest.writeInt(value);
		dest.writeByte(flagA);
		dest.writeByte(flagB);
	}

	public static final Creator<ResponseApdu> CREATOR = new Creator<ResponseApdu>() {
		public ResponseApdu createFromParcel(Parcel source) {
			return new ResponseApdu(source);
		}

		public ResponseApdu[] newArray(int size) {
			return new ResponseApdu[size];
		}
	};
}
