/*
 * Holds a public key record as byte arrays and bytes (rid, index, mod, exp, expDate, hashFlag,
 * hash) and parcels them in the order they are declared. createFromParcel rebuilds a new object by
 * reading the same seven values in the same order through the setters. No arithmetic or hash check
 * happens here; the values travel exactly as set, and arrays are stored and returned by reference.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 认证中心公钥
 */
public class RsaPublicKey implements Parcelable {

    byte[] rid;
    byte index;
    byte[] mod;
    byte[] exp;
    byte[] expDate;
    /**
     * hashFlag and hash are stored side by side, but this class never computes or compares one
     * against the other.
     */
    byte hashFlag;
    byte[] hash;

    /**
     * Order must match createFromParcel exactly. If mod and exp were swapped on one side only, the
     * two arrays would trade places on arrival and later fields would still line up, because both
     * are length-prefixed arrays. If index were moved on one side only, it would throw off every
     * field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(rid);
        dest.writeByte(index);
        dest.writeByteArray(mod);
        dest.writeByteArray(exp);
        dest.writeByteArray(expDate);
        dest.writeByte(hashFlag);
        dest.writeByteArray(hash);
    }

    public static final Creator<RsaPublicKey> CREATOR = new Creator<RsaPublicKey>() {
        @Override
        public RsaPublicKey createFromParcel(Parcel source) {
            RsaPublicKey key = new RsaPublicKey();
            key.setRid(source.createByteArray());
            key.setIndex(source.readByte());
            key.setMod(source.createByteArray());
            key.setExp(source.createByteArray());
            key.setExpDate(source.createByteArray());
            key.setHashFlag(source.readByte());
            key.setHash(source.createByteArray());
            return key;
        }

        @Override
        public RsaPublicKey[] newArray(int size) {
            return new RsaPublicKey[size];
        }
    };

    public byte[] getRid() {
        return rid;
    }

    public void setRid(byte[] rid) {
        this.rid = rid;
    }

    public byte getIndex() {
        return index;
    }

    public void setIndex(byte index) {
        this.index = index;
    }

    public byte[] getMod() {
        return mod;
    }

    public void setMod(byte[] mod) {
        this.mod = mod;
    }

    public byte[] getExp() {
        return exp;
    }

    public void setExp(byte[] exp) {
        this.exp = exp;
    }

    public byte[] getExpDate() {
        return expDate;
    }

    public void setExpDate(byte[] expDate) {
        this.expDate = expDate;
    }

    public byte getHashFlag() {
        return hashFlag;
    }

    public void setHashFlag(byte hashFlag) {
        this.hashFlag = hashFlag;
    }

    public byte[] getHash() {
        return hash;
    }

    public void setHash(byte[] hash) {
        this.hash = hash;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
