/*
 * Carries one storage volume's description as six strings and lets it cross Binder as a
 * Parcelable. IStorage uses CREATOR to decode volume lists, and readFromParcel refills an existing
 * instance. writeToParcel, readFromParcel and parseVolumeInfo must all use the same field order:
 * id, fsUuid, path, internalPath, diskLabel, diskDescription.
 */
package com.brirara.apiservice.aidl.system.storage;

import android.os.Parcel;
import android.os.Parcelable;

public class VolumeInfo implements Parcelable {

    /**
     * Parcel.readTypedList calls this factory to build each entry of a returned volume list.
     */
    public static final Creator<VolumeInfo> CREATOR = new Creator<VolumeInfo>() {

        @Override
        public VolumeInfo[] newArray(int size) {
            return createVolumeInfoArray(size);
        }

        @Override
        public VolumeInfo createFromParcel(Parcel source) {
            return parseVolumeInfo(source);
        }

        // Builds a new instance by reading the six strings in write order. Any null string written
        // stays null.
        public VolumeInfo parseVolumeInfo(Parcel source) {
            VolumeInfo info = new VolumeInfo();
            info.setId(source.readString());
            info.setFsUuid(source.readString());
            info.setPath(source.readString());
            info.setInternalPath(source.readString());
            info.setDiskLabel(source.readString());
            info.setDiskDescription(source.readString());
            return info;
        }

        public VolumeInfo[] createVolumeInfoArray(int size) {
            return new VolumeInfo[size];
        }
    };

    private String id;
    private String fsUuid;
    private String path;
    private String internalPath;
    private String diskLabel;
    private String diskDescription;

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.fsUuid);
        dest.writeString(this.path);
        dest.writeString(this.internalPath);
        dest.writeString(this.diskLabel);
        dest.writeString(this.diskDescription);
    }

    /**
     * Overwrites every field of this existing instance from the parcel, in the same order that
     * writeToParcel uses.
     */
    public void readFromParcel(Parcel reply) {
        this.id = reply.readString();
        this.fsUuid = reply.readString();
        this.path = reply.readString();
        this.internalPath = reply.readString();
        this.diskLabel = reply.readString();
        this.diskDescription = reply.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFsUuid() {
        return fsUuid;
    }

    public void setFsUuid(String fsUuid) {
        this.fsUuid = fsUuid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getInternalPath() {
        return internalPath;
    }

    public void setInternalPath(String internalPath) {
        this.internalPath = internalPath;
    }

    public String getDiskLabel() {
        return diskLabel;
    }

    public void setDiskLabel(String diskLabel) {
        this.diskLabel = diskLabel;
    }

    public String getDiskDescription() {
        return diskDescription;
    }

    public void setDiskDescription(String diskDescription) {
        this.diskDescription = diskDescription;
    }
}
