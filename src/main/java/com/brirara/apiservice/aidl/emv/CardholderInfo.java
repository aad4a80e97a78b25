/*
 * Carries three single bytes (cvm, pinTimes, certType) and one byte array (certNo) through a
 * Parcel, with writeToParcel and createFromParcel using the same order.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class CardholderInfo implements Parcelable {
    /**
     * The fields are package-private, so classes in this package can read or change them without
     * going through the setters.
     */
    byte cvm; // 持卡人验证结果
    byte pinTimes; // PIN尝试次数
    byte certType; // 证件类型
    byte[] certNo;  // 持卡人证件号

    public byte getCvm() {
        return cvm;
    }

    public void setCvm(byte cvm) {
        this.cvm = cvm;
    }

    public byte getPinTimes() {
        return pinTimes;
    }

    public void setPinTimes(byte pinTimes) {
        this.pinTimes = pinTimes;
    }

    public byte getCertType() {
        return certType;
    }

    public void setCertType(byte certType) {
        this.certType = certType;
    }

    public byte[] getCertNo() {
        return certNo;
    }

    public void setCertNo(byte[] certNo) {
        this.certNo = certNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(cvm);
        dest.writeByte(pinTimes);
        dest.writeByte(certType);
        dest.writeByteArray(certNo);
    }

    public static final Creator<CardholderInfo> CREATOR = new Creator<CardholderInfo>() {
        @Override
        public CardholderInfo createFromParcel(Parcel source) {
            // The local named cvm holds the whole new object, not the cvm byte; each setter below
            // fills one field, in write order.
            CardholderInfo cvm = new CardholderInfo();
            cvm.setCvm(source.readByte());
            cvm.setPinTimes(source.readByte());
            cvm.setCertType(source.readByte());
            cvm.setCertNo(source.createByteArray());
            return cvm;
        }

        @Override
        public CardholderInfo[] newArray(int size) {
            return new CardholderInfo[size];
        }
    };
}
