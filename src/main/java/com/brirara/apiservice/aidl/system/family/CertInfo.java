/*
 * Carries three string fields across a Binder boundary as a Parcelable. writeToParcel writes them
 * in the order id, version, hash, and both CREATOR and readFromParcel read them back in that same
 * order, so all three must change together. FamService's proxy fills a caller-supplied instance
 * through readFromParcel, while CREATOR builds a fresh one.
 */
package com.brirara.apiservice.aidl.system.family;

import android.os.Parcel;
import android.os.Parcelable;

public class CertInfo implements Parcelable{
    private String certId;
    private String certVer;
    private String certHash;

    public static final Parcelable.Creator<CertInfo> CREATOR = new Parcelable.Creator<CertInfo>() {
        public CertInfo createFromParcel(Parcel source) {
            CertInfo bean = new CertInfo();
            bean.setCertId(source.readString());
            bean.setCertVer(source.readString());
            bean.setCertHash(source.readString());

            return bean;
        }

        public CertInfo[] newArray(int size) {
            return new CertInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(certId);
        dest.writeString(certVer);
        dest.writeString(certHash);
    }

    /**
     * Overwrites the fields of an existing instance in place, which lets a caller pass the object
     * as an output argument; a string written as null reads back as null.
     */
    public void readFromParcel(Parcel _reply) {
        certId = _reply.readString();
        certVer = _reply.readString();
        certHash = _reply.readString();
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getCertVer() {
        return certVer;
    }

    public void setCertVer(String certVer) {
        this.certVer = certVer;
    }

    public String getCertHash() {
        return certHash;
    }

    public void setCertHash(String certHash) {
        this.certHash = certHash;
    }
}
