/*
 * Carries three bytes, apduRet, sw1 and sw2, between processes as an Android Parcelable, with
 * plain getters and setters. writeToParcel, readFromParcel and the Parcel constructor all use one
 * fixed order, so the three must be changed together.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

public class ApduResult implements Parcelable {

    private byte apduRet;
    private byte sw1;
    private byte sw2;

    public ApduResult() {
    }

    public byte getApduRet() {
        return apduRet;
    }

    public void setApduRet(byte apduRet) {
        this.apduRet = apduRet;
    }

    public byte getSw1() {
        return sw1;
    }

    public void setSw1(byte sw1) {
        this.sw1 = sw1;
    }

    public byte getSw2() {
        return sw2;
    }

    public void setSw2(byte sw2) {
        this.sw2 = sw2;
    }

    /**
     * Refills an existing instance in place, reading the bytes in the order writeToParcel wrote
     * them. All three fields are bytes, so swapping two reads would raise no error and would
     * silently exchange their values.
     */
    public void readFromParcel(Parcel in) {
        this.apduRet = in.readByte();
        this.sw1 = in.readByte();
        this.sw2 = in.readByte();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.apduRet);
        dest.writeByte(this.sw1);
        dest.writeByte(this.sw2);
    }

    protected ApduResult(Parcel in) {
        this.apduRet = in.readByte();
        this.sw1 = in.readByte();
        this.sw2 = in.readByte();
    }

    public static final Creator<ApduResult> CREATOR = new Creator<ApduResult>() {
        @Override
        public ApduResult createFromParcel(Parcel source) {
            return new ApduResult(source);
        }

        @Override
        public ApduResult[] newArray(int size) {
            return new ApduResult[size];
        }
    };
}
