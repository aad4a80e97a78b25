/*
 * Bundles an integer type with two strings, mac and tusn, for passing across processes as a
 * Parcelable. Both writeToParcel and the Parcel constructor use the order int, then mac, then
 * tusn.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceIdentity implements Parcelable {

    /**
     * Named values for type. setType does not check against them, so any int is stored and
     * parcelled.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;

    private int type;
    private String mac;
    private String tusn;

    protected DeviceIdentity(Parcel source) {
        this.type = source.readInt();
        this.mac = source.readString();
        this.tusn = source.readString();
    }

    public DeviceIdentity() {
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setTusn(String tusn) {
        this.tusn = tusn;
    }

    public String getMac() {
        return this.mac;
    }

    public String getTusn() {
        return this.tusn;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString returns it as null, so an unset mac or
        // tusn survives the round trip.
        dest.writeInt(this.type);
        dest.writeString(this.mac);
        dest.writeString(this.tusn);
    }

    public static final Creator<DeviceIdentity> CREATOR = new Creator<DeviceIdentity>() {
        @Override
        public DeviceIdentity createFromParcel(Parcel source){
            return new DeviceIdentity(source);
        }

        @Override
        public DeviceIdentity[] newArray(int size) {
            return new DeviceIdentity[size];
        }
    };
}
