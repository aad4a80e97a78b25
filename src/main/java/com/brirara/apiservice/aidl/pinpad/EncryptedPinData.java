/*
 * Carries a pair of byte arrays, a variant and the encrypted data, across Binder as a Parcelable,
 * writing and reading them in the same fixed order. getBytes also builds a 16-byte summary of the
 * two arrays.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EncryptedPinData implements Parcelable {

    private byte[] variant;
    private byte[] encryptedData;

    public EncryptedPinData() {
    }

    public EncryptedPinData(byte[] variant, byte[] encryptedData) {
        this.variant = variant;
        this.encryptedData = encryptedData;
    }

    protected EncryptedPinData(Parcel in) {
        // Reads must match the writeToParcel order: variant first, then encryptedData. A null
        // array written on one side comes back as null here.
        variant = in.createByteArray();
        encryptedData = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(variant);
        dest.writeByteArray(encryptedData);
    }

    public byte[] getVariant() {
        return variant;
    }

    public void setVariant(byte[] variant) {
        this.variant = variant;
    }

    public byte[] getEncryptedData() {
        return encryptedData;
    }

    public void setEncryptedData(byte[] encryptedData) {
        this.encryptedData = encryptedData;
    }

    /**
     * The result is four little-endian ints concatenated, 16 bytes in all: variant length, variant
     * hashCode, encryptedData length, encryptedData hashCode. A null array contributes zeros for
     * both of its ints, so the size never changes. For example, a non-null variant of length 8
     * gives leading bytes 08 00 00 00.
     */
    public byte[] getBytes() {
        int len1 = 0;
        int id1 = 0;
        int len2 = 0;
        int id2 = 0;

        List<byte[]> list = new ArrayList<byte[]>();
        if (variant != null) {
            len1 = variant.length;
            id1 = variant.hashCode();
        }
        list.add(getBytes(len1));
        list.add(getBytes(id1));

        if (encryptedData != null) {
            len2 = encryptedData.length;
            id2 = encryptedData.hashCode();
        }
        list.add(getBytes(len2));
        list.add(getBytes(id2));

        return concatBytes(list);
    }

    private static byte[] getBytes(int data) {
        // Lowest byte first. 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}. The top byte survives
        // the arithmetic shift because the byte cast keeps only the low 8 bits.
        byte[] bytes = { (byte) (data & 0xFF),
                         (byte) ((data & 0xFF00) >> 8),
                         (byte) ((data & 0xFF0000) >> 16),
                         (byte) ((data & 0xFF000000) >> 24) };
        return bytes;
    }

    /**
     * The first pass sums the lengths so the output is allocated once. The second pass copies the
     * pieces in list order.
     */
    private static byte[] concatBytes(final List<byte[]> list) {
        int len = 0;
        for (byte[] bytes : list) {
            len += bytes.length;
        }

        byte[] container = new byte[len];
        int index = 0;
        for (byte[] bytes : list) {
            System.arraycopy(bytes, 0, container, index, bytes.length);
            index += bytes.length;
        }
        return container;
    }

    public static final Creator<EncryptedPinData> CREATOR = new Creator<EncryptedPinData>() {
        @Override
        public EncryptedPinData createFromParcel(Parcel in) {
            return new EncryptedPinData(in);
        }

        @Override
        public EncryptedPinData[] newArray(int size) {
            return new EncryptedPinData[size];
        }
    };

}
