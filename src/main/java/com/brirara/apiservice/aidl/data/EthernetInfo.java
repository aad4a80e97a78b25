/*
 * Boolean out-parameter: the service writes a flag, and the caller's own instance is refilled from
 * the reply.
 */
package com.brirara.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Out-parameter holder of a flag that the service fills in (enabled, status-bar state).
 */
public class EthernetInfo implements Parcelable {

    private boolean data;

    public EthernetInfo() {
    }

    public boolean getData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public void readFromParcel(Parcel in) {
        // Any nonzero int reads as true, while writeToParcel itself only ever writes 1 or 0.
        data = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(data ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
