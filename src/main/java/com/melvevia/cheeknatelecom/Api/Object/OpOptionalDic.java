/*
 * Pairs an optional-field ID with a string value, which Gson fills from the keys optionalID and
 * value. As a Parcelable it writes the ID first and the value second so it can be passed between
 * Android components.
 */
package com.melvevia.cheeknatelecom.Api.Object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OpOptionalDic implements Parcelable {
    @Expose
    @SerializedName("optionalID")
    public int optionalID;
    @Expose
    @SerializedName("value")
    public String value;

    /**
     * Reads the int before the string, the same order writeToParcel uses, so the two methods must
     * always change together.
     */
    protected OpOptionalDic(Parcel in) {
        optionalID = in.readInt();
        value = in.readString();
    }

    public static final Creator<OpOptionalDic> CREATOR = new Creator<OpOptionalDic>() {
        @Override
        public OpOptionalDic createFromParcel(Parcel in) {
            return new OpOptionalDic(in);
        }

        @Override
        public OpOptionalDic[] newArray(int size) {
            return new OpOptionalDic[size];
        }
    };

    public int getOptionalID() {
        return optionalID;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(optionalID);
        dest.writeString(value);
    }
}
