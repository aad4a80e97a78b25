/*
 * Carries one card answer across a binder as three values in a fixed order: the response bytes,
 * then the two status bytes.
 */
package com.brirara.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of a card to one APDU: the response data and the status word SW1 SW2.
 */
public class ApduResponse implements Parcelable {

    /**
     * May be null. A null array is written with a length of -1 and read back as null.
     */
    private byte[] data;
    private int sw1;
    private int sw2;

    public ApduResponse(byte[] data, int sw1, int sw2) {
        this.data = data;
        this.sw1 = sw1;
        this.sw2 = sw2;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing the order on one
     * side alone shifts every field after it.
     */
    protected ApduResponse(Parcel in) {
        data = in.createByteArray();
        sw1 = in.readInt();
        sw2 = in.readInt();
    }

    public byte[] getData() {
        return data;
    }

    public int getSw1() {
        return sw1;
    }

    public int getSw2() {
        return sw2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
        dest.writeInt(sw1);
        dest.writeInt(sw2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ApduResponse> CREATOR = new Creator<ApduResponse>() {
        @Override
        public ApduResponse createFromParcel(Parcel source) {
            return new ApduResponse(source);
        }

        @Override
        public ApduResponse[] newArray(int size) {
            return new ApduResponse[size];
        }
    };
}
