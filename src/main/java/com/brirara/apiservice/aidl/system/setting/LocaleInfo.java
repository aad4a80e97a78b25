/*
 * Carries a locale's language code, country code, label and fuller text between processes as a
 * Parcelable. writeToParcel writes the four strings in that order, and CREATOR's createInfo and
 * readFromParcel both read them back in the same order. A change to one of these has to be made in
 * the others as well.
 */
package com.brirara.apiservice.aidl.system.setting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地区信息
 * 
 */
public class LocaleInfo implements Parcelable {

    /**
     * 语言编码
     */
    private String languageCode;
    
    /**
     * 国家代码
     */
    private String countryCode;
    
    /**
     * 名称
     */
    private String label;
    
    /**
     * 完整信息
     */
    private String info;
    
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name to rebuild a LocaleInfo from a parcel. createInfo returns a
     * new object, while readFromParcel overwrites the current one.
     */
    public static final Creator<LocaleInfo> CREATOR = new Creator() {

        @Override
        public Object createFromParcel(Parcel arg0) {
            return createInfo(arg0);
        }

        @Override
        public Object[] newArray(int arg0) {
            return newInfoArray(arg0);
        }

        public LocaleInfo createInfo(Parcel in) {
            LocaleInfo info = new LocaleInfo();
            info.setLanguageCode(in.readString());
            info.setCountryCode(in.readString());
            info.setLabel(in.readString());
            info.setInfo(in.readString());

            return info;
        }

        public LocaleInfo[] newInfoArray(int size) {
            return new LocaleInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of the four strings may be null; readString gives null back for a null written here.
        dest.writeString(languageCode);
        dest.writeString(countryCode);
        dest.writeString(label);
        dest.writeString(info);
    }

    public void readFromParcel(Parcel _reply) {
        languageCode = _reply.readString();
        countryCode = _reply.readString();
        label = _reply.readString();
        info = _reply.readString();
    }
    
    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

}
