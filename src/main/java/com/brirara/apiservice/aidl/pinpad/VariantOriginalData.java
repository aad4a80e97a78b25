/*
 * Pairs a variant byte array with original data bytes and parcels both as byte arrays, in that
 * order. getBytes produces a separate 16-byte summary from each array's length and hash code,
 * encoded low byte first and joined by local helpers. That summary is not the parcel format.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VariantOriginalData implements Parcelable {

    private byte[] variant;
    private byte[] originalData;

    public VariantOriginalData() {
    }

    /**
     * Both arrays are kept by reference, not copied, and either may be null.
     */
    public VariantOriginalData(byte[] variant, byte[] originalData) {
        this.variant = variant;
        this.originalData = originalData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(this.variant);
        dest.writeByteArray(this.originalData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected VariantOriginalData(Parcel in) {
        this.variant = in.createByteArray();
        this.originalData = in.createByteArray();
    }

    public static final Creator<VariantOriginalData> CREATOR = new Creator<VariantOriginalData>() {
        @Override
        public VariantOriginalData createFromParcel(Parcel source) {
            return new VariantOriginalData(source);
        }

        @Override
        public VariantOriginalData[] newArray(int size) {
            return new VariantOriginalData[size];
        }
    };

    public byte[] getVariant() {
        return variant;
    }

    public void setVariant(byte[] variant) {
        this.variant = variant;
    }

    public byte[] getOriginalData() {
        return originalData;
    }

    public void setOriginalData(byte[] originalData) {
        this.originalData = originalData;
    }

    /**
     * Output layout is variant length, variant hash, originalData length, originalData hash, four
     * bytes each, and a null array contributes zeros for both of its ints. Arrays use
     * Object.hashCode, so the hash ints depend on the instance: two calls give equal output only
     * while the same arrays are held.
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
        int originalDataLen = 0;
        int originalDataHashCode = 0;
        if (originalData != null) {
            originalDataLen = originalData.length;
            originalDataHashCode = originalData.hashCode();
        }
        arrays.add(getBytes(originalDataLen));
        arrays.add(getBytes(originalDataHashCode));
        return concatArrays(arrays);
    }

    /**
     * Splits num low byte first: 300 (0x12C) becomes {0x2C, 0x01, 0x00, 0x00}.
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
     * Sizes the result from the summed lengths before copying, then places the arrays back to back
     * in list order. An empty list yields an empty array.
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
