/*
 * Int out-parameter: the service writes a number, and the caller's own instance is refilled from
 * the reply.
 */
package com.brirara.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Out-parameter holder of an int that the service fills in (status, protocol, network type, state).
 */
public class EthernetStatus implements Parcelable {

    private int data;

    public EthernetStatus() {
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    /**
     * Refills this instance in place with the single int that writeToParcel writes.
     */
    public void readFromParcel(Parcel in) {
        data = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
