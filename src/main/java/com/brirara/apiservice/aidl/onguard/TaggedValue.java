/*
 * Carries an int tag and its string value across Binder as a Parcelable. The Parcel constructor
 * reads the int and then the string in the order writeToParcel writes them, and CREATOR hands that
 * constructor to the framework.
 */
package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tag/value pair.
 */
public class TaggedValue implements Parcelable {

    /**
     * The tag of the value.
     */
    private int tag;
    /**
     * The value belonging to the tag.
     */
    private String value;

    /**
     * The tag starts at 0 and the value at null.
     */
    public TaggedValue() {}

    public TaggedValue(int tag, String value) {
        this.tag = tag;
        this.value = value;
    }

    /**
     * Must read fields in the order writeToParcel writes them. A null value round-trips as null.
     */
    protected TaggedValue(Parcel in) {
        tag = in.readInt();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tag);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public static final Creator<TaggedValue> CREATOR = new Creator<TaggedValue>() {
        @Override
        public TaggedValue createFromParcel(Parcel in) {
            return new TaggedValue(in);
        }

        @Override
        public TaggedValue[] newArray(int size) {
            return new TaggedValue[size];
        }
    };

}
