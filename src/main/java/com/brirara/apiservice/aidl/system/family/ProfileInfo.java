/*
 * Parcelable holder for a profile's id, name, version and an exist flag, filled in place by
 * FamService's profile call through readFromParcel or built fresh through CREATOR. The three
 * strings are written first and the flag last as an int, and both readers follow that order.
 */
package com.brirara.apiservice.aidl.system.family;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfileInfo implements Parcelable{
    private String id;
    private String name;
    private String version;
    private boolean exist;

    public static final Parcelable.Creator<ProfileInfo> CREATOR = new Parcelable.Creator<ProfileInfo>() {
        public ProfileInfo createFromParcel(Parcel source) {
            ProfileInfo bean = new ProfileInfo();
            bean.setId(source.readString());
            bean.setName(source.readString());
            bean.setVersion(source.readString());
            bean.setExist(source.readInt() == 1);

            return bean;
        }

        public ProfileInfo[] newArray(int size) {
            return new ProfileInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(version);
        // The flag travels as an int, true as 1 and false as 0.
        dest.writeInt(exist? 1 : 0);
    }

    public void readFromParcel(Parcel _reply) {
        id = _reply.readString();
        name = _reply.readString();
        version = _reply.readString();
        // Only exactly 1 reads back as true; any other int, such as 2 or -1, gives false, matching
        // the check in CREATOR.
        exist = _reply.readInt() == 1;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }
}
