/*
 * Parcelable record of one statistic (name, display name, tag and factor numbers, and a string
 * value), copied field by field across a Binder call.
 */
package com.brirara.apiservice.aidl.systemstatistics;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused") public class StatisticItem implements Parcelable {
	private String name;
	private String displayName;
	private int tagNo;
	private int factorNo;
	private String value;

	/**
	 * Rebuilds items from a reply parcel, either singly or as a typed list; each item is read
	 * through the protected constructor.
	 */
	public static final Creator<StatisticItem> CREATOR = new Creator<StatisticItem>() {
		@Override public StatisticItem createFromParcel(Parcel source) {
			return readItem(source);
		}

		@Override public StatisticItem[] newArray(int size) {
			return newItemArray(size);
		}

		public StatisticItem readItem(Parcel source) {
			return new StatisticItem(source);
		}

		public StatisticItem[] newItemArray(int size) {
			return new StatisticItem[size];
		}
	};

	public StatisticItem() {
	}

	protected StatisticItem(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Reads fields in the exact order writeToParcel writes them (name, displayName, tagNo,
	 * factorNo, value); reordering either side shifts every later field. It is public, so an
	 * existing instance can be refilled.
	 */
	public void readFromParcel(Parcel in) {
		name = in.readString();
		displayName = in.readString();
		tagNo = in.readInt();
		factorNo = in.readInt();
		value = in.readString();
	}

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(displayName);
		dest.writeInt(tagNo);
		dest.writeInt(factorNo);
		dest.writeString(value);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getTagNo() {
		return tagNo;
	}

	public void setTagNo(int tagNo) {
		this.tagNo = tagNo;
	}

	public int getFactorNo() {
		return factorNo;
	}

	public void setFactorNo(int factorNo) {
		this.factorNo = factorNo;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
