/*
 * Carries a time zone's ID, display name, daylight-saving amount and raw offset between processes
 * as a Parcelable. writeToParcel sends the two strings first and then the two ints. CREATOR's
 * createInfo and readFromParcel read them back in that same order, so swapping the two int lines
 * on one side only would quietly exchange dstSavings and rawOffset.
 */
package com.brirara.apiservice.aidl.system.setting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 时区信息
 * 
 */
public class TimeZoneInfo implements Parcelable {

    /**
     * 时区id
     */
    private String ID;
    
    /**
     * 时区名称
     */
    private String displayName;
    
    /**
     * 夏令时偏差
     */
    private int dstSavings;
    
    /**
     * 标准时的时差
     */
    private int rawOffset;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createInfo builds a new TimeZoneInfo through the setters, while readFromParcel writes the
     * fields of an existing object directly.
     */
    public static final Creator<TimeZoneInfo> CREATOR = new Creator() {

        @Override
        public Object createFromParcel(Parcel arg0) {
            return createInfo(arg0);
        }

        @Override
        public Object[] newArray(int arg0) {
            return newInfoArray(arg0);
        }

        public TimeZoneInfo createInfo(Parcel in) {
            TimeZoneInfo info = new TimeZoneInfo();
            info.setID(in.readString());
            info.setDisplayName(in.readString());
            info.setDSTSavings(in.readInt());
            info.setRawOffset(in.readInt());

            return info;
        }

        public TimeZoneInfo[] newInfoArray(int size) {
            return new TimeZoneInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(displayName);
        dest.writeInt(dstSavings);
        dest.writeInt(rawOffset);
    }

    public void readFromParcel(Parcel _reply) {
        ID = _reply.readString();
        displayName = _reply.readString();
        dstSavings = _reply.readInt();
        rawOffset = _reply.readInt();
    }
    
    public String getID() {
        return ID;
    }
    
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDisplayName() {
        return displayName;
    }
    
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * The getter and setter spell the name as DSTSavings, and both of them use the dstSavings
     * field.
     */
    public int getDSTSavings() {
        return dstSavings;
    }

    public void setDSTSavings(int DSTSavings) {
        this.dstSavings = DSTSavings;
    }

    public int getRawOffset() {
        return rawOffset;
    }

    /**
     * Stores the value as given; nothing here checks its range or its unit.
     */
    public void setRawOffset(int offsetMillis) {
        this.rawOffset = offsetMillis;
    }

}
