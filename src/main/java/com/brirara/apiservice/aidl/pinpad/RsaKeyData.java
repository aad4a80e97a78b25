/*
 * Holds the fields of one RSA public key as raw bytes, with an index, rid, modulus, exponent,
 * expiry date, hash, and a byte flag for whether a hash is present, and moves them across Binder
 * as a Parcelable. Fields are public and also reachable through getters and setters, both of which
 * touch the same storage. writeToParcel and the Parcel constructor handle the seven fields in one
 * fixed order.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

public class RsaKeyData implements Parcelable {

    public static final int LIMIT_4 = 4;
    public static final int LIMIT_5 = 5;
    public static final int LIMIT_20 = 20;
    public static final int LIMIT_128 = 128;
    public static final int LIMIT_256 = 256;
    public static final int LIMIT_1024 = 1024;
    public static final int LIMIT_2048 = 2048;
    public static final int LIMIT_508 = 508;

    /**
     * Both the public fields and the setters write to the same variables, so a direct assignment
     * is seen by the getters and by writeToParcel.
     */
    public byte index;
    public byte[] rid;
    public byte[] modulus;
    public byte[] exponent;
    public byte[] expiredDate;
    public byte[] hash;
    /**
     * A byte rather than a boolean. It round-trips through writeByte and readByte unchanged, so
     * any value, not just 0 or 1, is preserved.
     */
    public byte hasHash;


    public RsaKeyData() {
    }

    protected RsaKeyData(Parcel in) {
        // This mirrors writeToParcel field for field: index, five arrays in the order rid,
        // modulus, exponent, expiredDate, hash, then hasHash. Null arrays come back as null.
        index = in.readByte();
        rid = in.createByteArray();
        modulus = in.createByteArray();
        exponent = in.createByteArray();
        expiredDate = in.createByteArray();
        hash = in.createByteArray();
        hasHash = in.readByte();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(index);
        dest.writeByteArray(rid);
        dest.writeByteArray(modulus);
        dest.writeByteArray(exponent);
        dest.writeByteArray(expiredDate);
        dest.writeByteArray(hash);
        dest.writeByte(hasHash);
    }

    public static final Creator<RsaKeyData> CREATOR = new Creator<RsaKeyData>() {
        @Override
        public RsaKeyData createFromParcel(Parcel in) {
            return new RsaKeyData(in);
        }

        @Override
        public RsaKeyData[] newArray(int size) {
            return new RsaKeyData[size];
        }
    };

    public byte getIndex() {
        return index;
    }

    public void setIndex(byte index) {
        this.index = index;
    }

    public byte[] getRid() {
        return rid;
    }

    public void setRid(byte[] rid) {
        this.rid = rid;
    }

    public byte[] getModulus() {
        return modulus;
    }

    public void setModulus(byte[] mod) {
        this.modulus = mod;
    }

    public byte[] getExponent() {
        return exponent;
    }

    public void setExponent(byte[] exp) {
        this.exponent = exp;
    }

    public byte[] getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(byte[] expiredDate) {
        this.expiredDate = expiredDate;
    }

    public byte[] getHash() {
        return hash;
    }

    public void setHash(byte[] hash) {
        this.hash = hash;
    }

    public byte getHasHash() {
        return hasHash;
    }

    public void setHasHash(byte hasHash) {
        this.hasHash = hasHash;
    }

}
