/*
 * Holds one entry of a certificate chain and moves it across processes as a Parcelable: a byte
 * array, the chain's total level count, this entry's level number and its certificate bytes. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them. The getters
 * hand back the stored arrays themselves, so a caller who edits one changes this object.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

public class CertChainEntry implements Parcelable {
    /**
     * R2 数据
     */
    private byte[] certBytes;
    /**
     * 证书链个数总数
     */
    private int totalCertLevel;
    /**
     * 当前单个证书链序号
     */
    private int currentCertLevel;
    /**
     * 当前单个证书内容
     */
    private byte[] currentCert;

    public CertChainEntry() {
    }

    /**
     * Stores both arrays by reference, so later changes the caller makes to them show up here; the
     * r2 argument becomes certBytes.
     */
    public CertChainEntry(byte[] r2, int totalCertLevel, int currentCertLevel, byte[] currentCert) {
        this.certBytes = r2;
        this.totalCertLevel = totalCertLevel;
        this.currentCertLevel = currentCertLevel;
        this.currentCert = currentCert;
    }

    /**
     * Writes array, int, int, array. Parcel writes a null array in a form that createByteArray
     * reads back as null, so either array may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(this.certBytes);
        dest.writeInt(this.totalCertLevel);
        dest.writeInt(this.currentCertLevel);
        dest.writeByteArray(this.currentCert);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected CertChainEntry(Parcel in) {
        this.certBytes = in.createByteArray();
        this.totalCertLevel = in.readInt();
        this.currentCertLevel = in.readInt();
        this.currentCert = in.createByteArray();
    }

    public static final Creator<CertChainEntry> CREATOR = new Creator<CertChainEntry>() {
        @Override
        public CertChainEntry createFromParcel(Parcel source) {
            return new CertChainEntry(source);
        }

        @Override
        public CertChainEntry[] newArray(int size) {
            return new CertChainEntry[size];
        }
    };

    public byte[] getCertBytes() {
        return certBytes;
    }

    public void setCertBytes(byte[] r2) {
        this.certBytes = r2;
    }

    public int getTotalCertLevel() {
        return totalCertLevel;
    }

    public void setTotalCertLevel(int totalCertLevel) {
        this.totalCertLevel = totalCertLevel;
    }

    public int getCurrentCertLevel() {
        return currentCertLevel;
    }

    public void setCurrentCertLevel(int currentCertLevel) {
        this.currentCertLevel = currentCertLevel;
    }

    public byte[] getCurrentCert() {
        return currentCert;
    }

    public void setCurrentCert(byte[] currentCert) {
        this.currentCert = currentCert;
    }
}
