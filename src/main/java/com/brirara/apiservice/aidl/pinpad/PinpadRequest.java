/*
 * Holds a region id and a KAP number. They cross a binder as two ints, always in the same order.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Names the KAP (key access partition) that a pinpad binder is asked for: its physical region and
 * its number.
 */
public class PinpadRequest implements Parcelable {

    private int regionId;
    private int kapNum;

    public PinpadRequest(int regionId, int kapNum) {
        this.regionId = regionId;
        this.kapNum = kapNum;
    }

    /**
     * Reads regionId and then kapNum. A mismatch with writeToParcel's order would silently swap
     * the two values.
     */
    protected PinpadRequest(Parcel in) {
        regionId = in.readInt();
        kapNum = in.readInt();
    }

    public int getRegionId() {
        return regionId;
    }

    public int getKapNum() {
        return kapNum;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The region is written first. The Parcel constructor depends on this order.
        dest.writeInt(regionId);
        dest.writeInt(kapNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PinpadRequest> CREATOR = new Creator<PinpadRequest>() {
        @Override
        public PinpadRequest createFromParcel(Parcel source) {
            return new PinpadRequest(source);
        }

        @Override
        public PinpadRequest[] newArray(int size) {
            return new PinpadRequest[size];
        }
    };
}
