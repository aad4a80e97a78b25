/*
 * Carries a chip's hardware and software ModuleInfo, its UID, batch number and production week and
 * year across Binder as a Parcelable. writeToParcel and readFromParcel walk the fields in the same
 * order: two nested parcelables, two byte arrays, then two single bytes. Any field added to one
 * method must be added at the same position in the other. CREATOR builds new instances through the
 * protected constructor, which delegates to readFromParcel.
 */
package com.brirara.apiservice.aidl.mifare;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class encapsulates the version information of a RC522 chip.
 */
public class ChipInfo implements Parcelable {

    /**
     * The chip hardware information.
     */
    private ModuleInfo hardware;

    /**
     * The chip software information.
     */
    private ModuleInfo software;

    /**
     * The UID of chip.
     */
    private byte[] uid;

    /**
     * The production batch number of chip.
     */
    private byte[] batchNumber;

    /**
     * The production week of chip.
     */
    private byte productionWeek;

    /**
     * The production year of chip.
     */
    private byte productionYear;

    public ChipInfo() {
    }

    protected ChipInfo(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        // writeParcelable records the class name, so reading needs a class loader that can resolve
        // ModuleInfo. A null module written on the other side comes back as null.
        hardware = in.readParcelable(ModuleInfo.class.getClassLoader());

        software = in.readParcelable(ModuleInfo.class.getClassLoader());

        // writeByteArray marks a null array with length -1, and createByteArray turns that back
        // into null, so a missing UID or batch number survives the round trip as null.
        uid = in.createByteArray();
        batchNumber = in.createByteArray();
        // Java bytes are signed, so a raw value of 0x80 or above reads back negative from the
        // getters. Mask with 0xFF to get the unsigned number.
        productionWeek = in.readByte();
        productionYear = in.readByte();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(hardware, flags);
        dest.writeParcelable(software, flags);
        dest.writeByteArray(uid);
        dest.writeByteArray(batchNumber);
        dest.writeByte(productionWeek);
        dest.writeByte(productionYear);
    }

    public static final Parcelable.Creator<ChipInfo> CREATOR = new Parcelable.Creator<ChipInfo>() {

        public ChipInfo createFromParcel(Parcel in) {
            return new ChipInfo(in);
        }

        public ChipInfo[] newArray(int size) {
            return new ChipInfo[size];
        }
    };

    public ModuleInfo getHardware() {
        return hardware;
    }

    public void setHardware(ModuleInfo hardware) {
        this.hardware = hardware;
    }

    public ModuleInfo getSoftware() {
        return software;
    }

    public void setSoftware(ModuleInfo software) {
        this.software = software;
    }

    /**
     * Returns the stored array reference itself, so changes the caller makes show up in this
     * object and in any later parcel.
     */
    public byte[] getUid() {
        return uid;
    }

    public void setUid(byte[] uid) {
        this.uid = uid;
    }

    public byte[] getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(byte[] batchNumber) {
        this.batchNumber = batchNumber;
    }

    public byte getProductionWeek() {
        return productionWeek;
    }

    public void setProductionWeek(byte productionWeek) {
        this.productionWeek = productionWeek;
    }

    public byte getProductionYear() {
        return productionYear;
    }

    public void setProductionYear(byte productionYear) {
        this.productionYear = productionYear;
    }

}
