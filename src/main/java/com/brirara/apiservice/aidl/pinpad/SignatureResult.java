/*
 * Holds a signing status and the signature bytes, parcelled as an int and then a byte array;
 * isAccepted reports whether the status equals 0xA0.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 签名结果
 */
public class SignatureResult implements Parcelable {

    private int status;
    private byte[] signature;

    public SignatureResult() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeByteArray(this.signature);
    }

    /**
     * Reads status exactly as written, without masking, so a parcelled status can keep bits above
     * the low byte that setStatus would drop.
     */
    public void readFromParcel(Parcel in) {
        this.status = in.readInt();
        this.signature = in.createByteArray();
    }

    /**
     * Delegates to readFromParcel so both read paths use one layout.
     */
    protected SignatureResult(Parcel in) {
        this.readFromParcel(in);
    }

    public static final Creator<SignatureResult> CREATOR = new Creator<SignatureResult>() {
        @Override
        public SignatureResult createFromParcel(Parcel source) {
            return new SignatureResult(source);
        }

        @Override
        public SignatureResult[] newArray(int size) {
            return new SignatureResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Keeps only the low eight bits: setStatus(-96) stores 160 (0xA0), and isAccepted then returns
     * true.
     */
    public void setStatus(int mCIDState) {
        this.status = mCIDState & 0xff;
    }

    public byte[] getSignature() {
        return signature;
    }

    public void setSignature(byte[] sign) {
        this.signature = sign;
    }

    public boolean isAccepted() {
        return this.status == 0xa0;
    }
}
