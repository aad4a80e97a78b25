/*
 * String out-parameter: the service writes a string, and the caller's own instance is refilled
 * from the reply.
 */
package com.brirara.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Out-parameter holder of a string that the service fills in (version, IMEI, device id, name, path, volume state).
 */
public class EthernetConfig implements Parcelable {

    private String data;

    public EthernetConfig() {
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Refills this instance in place from the reply. A null string written by writeString reads
     * back as null.
     */
    public void readFromParcel(Parcel in) {
        data = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
