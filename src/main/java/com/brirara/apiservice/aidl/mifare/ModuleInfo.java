package com.brirara.apiservice.aidl.mifare;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class encapsulates the module information.
 */
public class ModuleInfo implements Parcelable{

    /**
     * The chip vendor ID.
     */
    private byte vendorId;

    /**
     * The chip type.
     */
    private byte type;

    /**
     * The chip sub type.
     */
    private byte subtype;

    /*The module version main number.*/
    private byte versionMajor;

    /*The module version secondary number.*/
    private byte versionMinor;

    /**
     * The module storage size.
     */
    private byte storageSize;

    /**
     * The protocol supported by the module.
     */
    private byte protocol;

    /**
     * All seven fields start at zero.
     */
    public ModuleInfo() {}

    /**
     * Constructor.
     *
     * @param vendorId		vendor Id of the chip.
     * @param type			type of chip.
     * @param subtype		sub-type of the chip.
     * @param versionMajor	major version of the chip.
     * @param versionMinor	minor version of the chip.
     * @param storageSize	storage size of the chip.
     * @param protocol		version of the protocol.
     */
    public ModuleInfo(byte vendorId, byte type, byte subtype, byte versionMajor, byte versionMinor, byte storageSize, byte protocol) {
        this.vendorId = vendorId;
        this.type = type;
        this.subtype = subtype;
        this.versionMajor = versionMajor;
        this.versionMinor = versionMinor;
        this.storageSize = storageSize;
        this.protocol = protocol;
    }

    /**
     * Reads the seven bytes in the order writeToParcel writes them. Adding, removing or reordering
     * a field must change both methods together. There is no readFromParcel, so an existing
     * instance cannot be refilled from a parcel.
     */
    protected ModuleInfo(Parcel in) {
        vendorId = in.readByte();
        type = in.readByte();
        subtype = in.readByte();
        versionMajor = in.readByte();
        versionMinor = in.readByte();
        storageSize = in.readByte();
        protocol = in.readByte();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(vendorId);
        dest.writeByte(type);
        dest.writeByte(subtype);
        dest.writeByte(versionMajor);
        dest.writeByte(versionMinor);
        dest.writeByte(storageSize);
        dest.writeByte(protocol);
    }

    public static final Parcelable.Creator<ModuleInfo> CREATOR = new Parcelable.Creator<ModuleInfo>() {

        public ModuleInfo createFromParcel(Parcel in) {
            return new ModuleInfo(in);
        }

        public ModuleInfo[] newArray(int size) {
            return new ModuleInfo[size];
        }
    };

    public byte getVendorId() {
        return vendorId;
    }

    public void setVendorId(byte vendorId) {
        this.vendorId = vendorId;
    }


    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }


    public byte getSubtype() {
        return subtype;
    }

    public void setSubtype(byte subtype) {
        this.subtype = subtype;
    }


    public byte getVersionMajor() {
        return versionMajor;
    }

    public void setVersionMajor(byte versionMajor) {
        this.versionMajor = versionMajor;
    }


    public byte getVersionMinor() {
        return versionMinor;
    }

    public void setVersionMinor(byte versionMinor) {
        this.versionMinor = versionMinor;
    }


    /**
     * Like every field here, storageSize is a signed byte. 0x80 reads as -128; use
     * getStorageSize() & 0xFF to get 128.
     */
    public byte getStorageSize() {
        return storageSize;
    }

    public void setStorageSize(byte storageSize) {
        this.storageSize = storageSize;
    }


    public byte getProtocol() {
        return protocol;
    }

    public void setProtocol(byte protocol) {
        this.protocol = protocol;
    }

}
