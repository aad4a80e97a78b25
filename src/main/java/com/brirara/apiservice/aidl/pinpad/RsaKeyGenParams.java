/*
 * Groups settings for generating an RSA key: modulus size in bits, public exponent, a key config,
 * a key handle and a timeout. It carries them across processes or flattens them to bytes.
 * writeToParcel and the Parcel constructor share one field order, and getBytes joins the fields in
 * that same order.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirara.apiservice.aidl.util.ByteUtils;

public class RsaKeyGenParams implements Parcelable {

    private int modulusBits = 2048;
    private int exponent = 65537;
    private PinpadKeyConfig keyCfg;
    private PinpadKeyHandle keyHandle;
    private int timeout = 30;

    /**
     * Every field comes from the caller, timeout included; keyCfg and keyHandle are stored by
     * reference.
     */
    public RsaKeyGenParams(int modulusBits, int exponent, PinpadKeyConfig keyCfg, PinpadKeyHandle keyHandle, int timeout) {
        this.modulusBits = modulusBits;
        this.exponent = exponent;
        this.keyCfg = keyCfg;
        this.keyHandle = keyHandle;
        this.timeout = timeout;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.modulusBits);
        dest.writeInt(this.exponent);
        // writeParcelable records each object's class so that readParcelable can rebuild it with
        // the given class loader. A null config or handle is written, and read back, as null.
        dest.writeParcelable(keyCfg, flags);
        dest.writeParcelable(keyHandle, flags);
        dest.writeInt(this.timeout);
    }

    protected RsaKeyGenParams(Parcel in) {
        this.modulusBits = in.readInt();
        this.exponent = in.readInt();
        this.keyCfg = in.readParcelable(PinpadKeyConfig.class.getClassLoader());
        this.keyHandle = in.readParcelable(PinpadKeyHandle.class.getClassLoader());
        this.timeout = in.readInt();
    }

    public int getModulusBits() {
        return modulusBits;
    }

    public void setModulusBits(int modulusBits) {
        this.modulusBits = modulusBits;
    }

    public int getExponent() {
        return exponent;
    }

    public void setExponent(int exponent) {
        this.exponent = exponent;
    }

    public PinpadKeyConfig getKeyCfg() {
        return keyCfg;
    }

    public void setKeyCfg(PinpadKeyConfig keyCfg) {
        this.keyCfg = keyCfg;
    }

    public PinpadKeyHandle getKeyHandle() {
        return keyHandle;
    }

    public void setKeyHandle(PinpadKeyHandle keyHandle) {
        this.keyHandle = keyHandle;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Joins modulusBits, exponent, the config's bytes, the handle's bytes and timeout, in that
     * order. keyCfg and keyHandle must be non-null here, or the calls on them throw
     * NullPointerException.
     */
    public byte[] getBytes() {
        return ByteUtils.concat(ByteUtils.getBytes(modulusBits), ByteUtils.getBytes(exponent), keyCfg.getBytes(), keyHandle.getBytes(), ByteUtils.getBytes(timeout));
    }

    public static final Creator<RsaKeyGenParams> CREATOR = new Creator<RsaKeyGenParams>() {
        @Override
        public RsaKeyGenParams createFromParcel(Parcel source) {
            return new RsaKeyGenParams(source);
        }

        @Override
        public RsaKeyGenParams[] newArray(int size) {
            return new RsaKeyGenParams[size];
        }
    };
}
