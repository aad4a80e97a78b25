/*
 * A parcelable value object holding one device identity: a type code plus MAC and TUSN strings,
 * with the getType javadoc tying the code to TypeOne or TypeTwo. Instances are built empty and
 * filled by setters, or rebuilt from a Parcel through CREATOR, which calls the protected Parcel
 * constructor.
 */
package com.brirara.apiservice.aidl.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备标识实体对象
 */
public class DeviceIdentity implements Parcelable {
    /**
     * MAC标识
     */
    public static final int TypeOne = 0x01;
    /**
     * TUSN标识
     */
    public static final int TypeTwo = 0x02;
    // 设备标识类型
    private int type;
    // MAC
    private String mac;
    // TUSN
    private String tusn;

    /**
     * Reads fields in exactly the order writeToParcel writes them (type, mac, tusn); changing one
     * side without the other shifts every later field.
     */
    protected DeviceIdentity(Parcel in) {
        type = in.readInt();
        mac = in.readString();
        tusn = in.readString();
    }

    /**
     * 构造函数
     */
    public DeviceIdentity() {
    }

    /**
     * 设置标识类型
     *
     * @param type 标识类型
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 设置Mac地址
     *
     * @param mac Mac地址
     */
    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * 设置TUSN
     *
     * @param tusn TUSN
     */
    public void setTusn(String tusn) {
        this.tusn = tusn;
    }

    /**
     * 获取Mac地址
     *
     * @return Mac地址
     */
    public String getMac() {
        return mac;
    }

    /**
     * 获取TUSN
     *
     * @return TUSN
     */
    public String getTusn() {
        return tusn;
    }

    /**
     * 获取标识类型: {@link #TypeOne}, {@link #TypeTwo}
     *
     * @return 标识类型
     */
    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null mac or tusn is written as a null string and read back as null.
        parcel.writeInt(type);
        parcel.writeString(mac);
        parcel.writeString(tusn);
    }

    /**
     * Required by Parcelable; the two public helper methods exist only to back createFromParcel
     * and newArray.
     */
    public static final Creator<DeviceIdentity> CREATOR = new Creator<DeviceIdentity>() {
        @Override
        public DeviceIdentity createFromParcel(Parcel parcel) {
            return readDeviceIdentity(parcel);
        }

        @Override
        public DeviceIdentity[] newArray(int i) {
            return newDeviceIdentityArray(i);
        }

        public DeviceIdentity readDeviceIdentity(Parcel source) {
            return new DeviceIdentity(source);
        }

        public DeviceIdentity[] newDeviceIdentityArray(int arraySize) {
            return new DeviceIdentity[arraySize];
        }
    };
}
