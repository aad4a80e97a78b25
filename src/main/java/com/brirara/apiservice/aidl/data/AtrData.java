/*
 * Byte-array out-parameter: the service writes the bytes, and the caller's own instance is
 * refilled from the reply.
 */
package com.brirara.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Out-parameter holder of bytes that the service fills in (ATR, KSN, response data).
 */
public class AtrData implements Parcelable {

    private byte[] data;

    public AtrData() {
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Refills this instance in place, which is how an out-parameter takes the service's value. A
     * null array round-trips as null.
     */
    public void readFromParcel(Parcel in) {
        data = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
