/*
 * Parcelable record of five strings describing one group entry, sent as the elements of the list
 * that FamService's group call returns. writeToParcel writes type, certId, certVer, groupId and
 * groupInId in that order, and both CREATOR and readFromParcel read them in the same order. The
 * proxy rebuilds each list element through CREATOR rather than readFromParcel.
 */
package com.brirara.apiservice.aidl.system.family;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupInfo implements Parcelable{
    private String type;
    private String certId;
    private String certVer;
    private String groupId;
    private String groupInId;

    /**
     * Used by readTypedList to build each element from the reply; a new field must be added here,
     * in writeToParcel and in readFromParcel at the same position.
     */
    public static final Parcelable.Creator<GroupInfo> CREATOR = new Parcelable.Creator<GroupInfo>() {
        public GroupInfo createFromParcel(Parcel source) {
            GroupInfo bean = new GroupInfo();
            bean.setType(source.readString());
            bean.setCertId(source.readString());
            bean.setCertVer(source.readString());
            bean.setGroupId(source.readString());
            bean.setGroupInId(source.readString());

            return bean;
        }

        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(certId);
        dest.writeString(certVer);
        dest.writeString(groupId);
        dest.writeString(groupInId);
    }

    /**
     * Refills an existing instance in place, reading fields in the same order as CREATOR.
     */
    public void readFromParcel(Parcel _reply) {
        type = _reply.readString();
        certId = _reply.readString();
        certVer = _reply.readString();
        groupId = _reply.readString();
        groupInId = _reply.readString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getCertVer() {
        return certVer;
    }

    public void setCertVer(String certVer) {
        this.certVer = certVer;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupInId() {
        return groupInId;
    }

    public void setGroupInId(String groupInId) {
        this.groupInId = groupInId;
    }
}
