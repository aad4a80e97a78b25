package com.brirara.apiservice.aidl.icreader;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class contains the APDU data needed to send commands in a card.
 */
public class CommandApdu implements Parcelable {

	// ///////// Properties ///////////
	/**
 	 * {@hide}
	 */
	public byte mode;
	/**
	 * {@hide}
	 */
	public byte tag;
	/**
	 * {@hide}
	 */
	public byte flags;
	/**
	 * {@hide}
	 */
	public byte length;
	/**
	 * {@hide}
	 */
	public byte type;
	/**
	 * {@hide}
	 */
	public byte subtype;
	/**
	 * {@hide}
	 */
	public byte reserved;

	// ///////// Construtors ///////////
	public CommandApdu() {
		// nothing
	}

	/**
	 * Reads seven single bytes in the same order writeToParcel writes them. A field added, removed
	 * or moved must change here, in readFromParcel and in writeToParcel together.
	 */
	protected CommandApdu(Parcel in) {
		mode = in.readByte();
		tag = in.readByte();
		flags = in.readByte();
		length = in.readByte();
		type = in.readByte();
		subtype = in.readByte();
		reserved = in.readByte();
	}

	/**
	 * Restore a `CommandApdu` object from a `Parcel`.
	 *
	 * @param in The Parcel containing the previously serialized object.
	 */
	public void readFromParcel(Parcel in) {
		// Same field order as the Parcel constructor, but it refills an existing instance instead
		// of creating one.
		mode = in.readByte();
		tag = in.readByte();
		flags = in.readByte();
		length = in.readByte();
		type = in.readByte();
		subtype = in.readByte();
		reserved = in.readByte();
	}

	// ///////////////////////////////////////////////////////////////////////////
	// implements Parcelable
	//
	public int describeContents() {
		// No file descriptors are written, so no content flags apply.
		return 0;
	}

	/**
	 * Serialize a `CommandApdu` object into a `Parcel`.
	 *
	 * @param dest  The `Parcel` in which the `CommandApdu` object should be written.
	 * @param flags Additional flags about how the object should be written
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(mode);
		dest.writeByte(tag);
		// this. is required because the flags parameter shadows the flags field.
		dest.writeByte(this.flags);
		dest.writeByte(length);
		dest.writeByte(type);
		dest.writeByte(subtype);
		dest.writeByte(reserved);
	}

	/**
	 * Parcelable requires CREATOR to rebuild instances on the receiving side. Java bytes are
	 * signed, so values above 0x7F come back negative.
	 */
	public static final Creator<CommandApdu> CREATOR = new Creator<CommandApdu>() {
		public CommandApdu createFromParcel(Parcel source) {
			return new CommandApdu(source);
		}

		public CommandApdu[] newArray(int size) {
			return new CommandApdu[size];
		}
	};
}
