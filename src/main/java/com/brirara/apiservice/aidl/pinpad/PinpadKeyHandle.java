/*
 * Names a key by its type and index. It crosses a binder as two ints, and getBytes gives an
 * eight-byte form of it.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirara.apiservice.aidl.util.ByteUtils;

/**
 * Identifies one key in the pinpad: its key type and its index.
 */
public class PinpadKeyHandle implements Parcelable {

    private int keyType;
    private int keyId;

    public PinpadKeyHandle(int keyType, int keyId) {
        this.keyType = keyType;
        this.keyId = keyId;
    }

    /**
     * Reads keyType and then keyId, the same order writeToParcel writes them.
     */
    protected PinpadKeyHandle(Parcel in) {
        keyType = in.readInt();
        keyId = in.readInt();
    }

    public int getKeyType() {
        return keyType;
    }

    public int getKeyId() {
        return keyId;
    }

    /**
     * Eight bytes: keyType then keyId, each in little-endian order. For example, type 2 and id 5
     * give 02 00 00 00 05 00 00 00.
     */
    public byte[] getBytes() {
        return ByteUtils.concat(ByteUtils.getBytes(keyType), ByteUtils.getBytes(keyId));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(keyType);
        dest.writeInt(keyId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PinpadKeyHandle> CREATOR = new Creator<PinpadKeyHandle>() {
        @Override
        public PinpadKeyHandle createFromParcel(Parcel source) {
            return new PinpadKeyHandle(source);
        }

        @Override
        public PinpadKeyHandle[] newArray(int size) {
            return new PinpadKeyHandle[size];
        }
    };
}
