/*
 * Holds an application identifier, an ISO file identifier and a DF name, and carries them across
 * Android Binder calls as a Parcelable. The parcel layout is a long, then an int, then a string.
 * writeToParcel and readFromParcel must keep that order. CREATOR rebuilds instances through the
 * protected constructor, which hands off to readFromParcel.
 */
package com.brirara.apiservice.aidl.mifare;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class encapsulates the AID information used by multi-application cards.
 */
public class AidInfo implements Parcelable {

    /**
     * Application identifier.
     */
    private long aid;

    /**
     * ISO file identifier.
     */
    private int isoFileId;

    /**
     * DF name.
     */
    private String dfName;

    public AidInfo() {
    }

    protected AidInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Public so an existing instance can be refilled in place. Reading in any order other than
     * writeToParcel's would misalign every field.
     */
    public void readFromParcel(Parcel in) {
        aid = in.readLong();
        isoFileId = in.readInt();
        dfName = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(aid);
        dest.writeInt(isoFileId);
        dest.writeString(dfName);
    }

    public static final Parcelable.Creator<AidInfo> CREATOR = new Parcelable.Creator<AidInfo>() {

        public AidInfo createFromParcel(Parcel in) {
            return new AidInfo(in);
        }

        public AidInfo[] newArray(int size) {
            return new AidInfo[size];
        }
    };

    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }


    public int getIsoFileId() {
        return isoFileId;
    }

    public void setIsoFileId(int isoFileId) {
        this.isoFileId = isoFileId;
    }


    public String getDfName() {
        return dfName;
    }

    public void setDfName(String dfName) {
        this.dfName = dfName;
    }

}
