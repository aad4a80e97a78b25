/*
 * Pairs a variant byte array with key data bytes and parcels both as byte arrays, in that order.
 * getBytes builds a separate 16-byte summary of the pair from lengths and array hash codes. It
 * uses a local little-endian int encoder and an array joiner, and the summary is not what
 * writeToParcel sends.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 密钥变种数据
 */
public class KeyVariantData implements Parcelable {

    /**
     * 密钥变种
     */
    private byte[] variant;
    /**
     * 密钥数据
     */
    private byte[] keyData;

    public KeyVariantData() {
    }

    public KeyVariantData(byte[] variant, byte[] keyData) {
        this.variant = variant;
        this.keyData = keyData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(this.variant);
        dest.writeByteArray(this.keyData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected KeyVariantData(Parcel in) {
        this.variant = in.createByteArray();
        this.keyData = in.createByteArray();
    }

    public static final Creator<KeyVariantData> CREATOR = new Creator<KeyVariantData>() {
        @Override
        public KeyVariantData createFromParcel(Parcel source) {
            return new KeyVariantData(source);
        }

        @Override
        public KeyVariantData[] newArray(int size) {
            return new KeyVariantData[size];
        }
    };

    public byte[] getVariant() {
        return variant;
    }

    public void setVariant(byte[] variant) {
        this.variant = variant;
    }

    public byte[] getKeyData() {
        return keyData;
    }

    public void setKeyData(byte[] keyData) {
        this.keyData = keyData;
    }

    /**
     * Emits four 4-byte ints in order: variant length, variant hash, keyData length, keyData hash;
     * a null array gives zeros for both of its ints. Arrays inherit Object.hashCode, so the hash
     * ints depend on the array instance, not its contents, and two arrays with equal bytes
     * generally give different output.
     */
    public byte[] getBytes() {
        List<byte[]> arrays = new ArrayList<>();
        int variantLen = 0;
        int variantHashCode = 0;
        if (variant != null) {
            variantLen = variant.length;
            variantHashCode = variant.hashCode();
        }
        arrays.add(getBytes(variantLen));
        arrays.add(getBytes(variantHashCode));
        int keyDataLen = 0;
        int keyDataHashCode = 0;
        if (keyData != null) {
            keyDataLen = keyData.length;
            keyDataHashCode = keyData.hashCode();
        }
        arrays.add(getBytes(keyDataLen));
        arrays.add(getBytes(keyDataHashCode));
        return concatArrays(arrays);
    }

    /**
     * Low byte first: 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}. The narrowing cast keeps only
     * the low eight bits, so the sign extension from >> on the top byte never reaches the result,
     * and -1 gives four 0xFF bytes.
     */
    private static byte[] getBytes(int num) {
        byte[] bs = new byte[4];
        bs[0] = (byte) (num & 0xff);
        bs[1] = (byte) ((num & 0xff00) >> 8);
        bs[2] = (byte) ((num & 0xff0000) >> 16);
        bs[3] = (byte) ((num & 0xff000000) >> 24);
        return bs;
    }

    /**
     * Sums the lengths first so one array of exact size is allocated, then copies each source in
     * list order. A null element would throw NullPointerException.
     */
    private static byte[] concatArrays(List<byte[]> srcArrays) {
        int totalLen = 0;
        for (byte[] srcArray : srcArrays) {
            totalLen += srcArray.length;
        }

        byte[] destArray = new byte[totalLen];
        int destPos = 0;
        for (byte[] srcArray : srcArrays) {
            System.arraycopy(srcArray, 0, destArray, destPos, srcArray.length);
            destPos += srcArray.length;
        }

        return destArray;
    }
}
