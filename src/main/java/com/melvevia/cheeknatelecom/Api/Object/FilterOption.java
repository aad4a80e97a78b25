/*
 * Describes one selectable value inside a filter. Its annotated fields, such as option, uoms,
 * colors and isSelected, map to JSON keys, while its brand and category fields carry no
 * annotations. It moves between components as a Parcelable, writing and reading all fifteen fields
 * in one fixed order. getSelectedId derives a string key from filterID, id and brandId, yielding a
 * Brand_ key when only brandId is set. setSelected is the class's only setter.
 */
package com.melvevia.cheeknatelecom.Api.Object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterOption implements Parcelable {
    @SerializedName("colors")
    @Expose
    public String colors;
    @SerializedName("filterID")
    @Expose
    public int filterID;
    @SerializedName("filterOptionID")
    @Expose
    public int filterOptionID;
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("isActive")
    @Expose
    public boolean isActive;
    @SerializedName("isSelected")
    @Expose
    public boolean isSelected;
    @SerializedName("option")
    @Expose
    public String option;
    @SerializedName("optionalID")
    @Expose
    public String optionalID;
    @SerializedName("uoms")
    @Expose
    public String uoms;
    /**
     * These unannotated package-private fields have getters only; within this class only the
     * Parcel constructor assigns them, and they are parcelled after the JSON fields.
     */
    int brandId;
    String brandName;
    int categoryID;
    String categoryName;
    int loginID;
    int lt;

    public static final Parcelable.Creator<FilterOption> CREATOR = new Parcelable.Creator<FilterOption>() {
        @Override // android.os.Parcelable.Creator
        public FilterOption createFromParcel(Parcel in) {
            return new FilterOption(in);
        }

        @Override // android.os.Parcelable.Creator
        public FilterOption[] newArray(int size) {
            return new FilterOption[size];
        }
    };

    /**
     * Reads in the exact order writeToParcel writes: id, filterID, filterOptionID, option, two
     * boolean bytes, uoms, colors, optionalID, then lt, loginID, categoryID, brandId, brandName,
     * categoryName. The two sequences must change together, or every later value shifts.
     */
    protected FilterOption(Parcel in) {
        this.id = in.readInt();
        this.filterID = in.readInt();
        this.filterOptionID = in.readInt();
        this.option = in.readString();
        // Booleans travel as one byte, 1 or 0, and any non-zero byte reads back as true.
        this.isActive = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
        this.uoms = in.readString();
        this.colors = in.readString();
        this.optionalID = in.readString();
        this.lt = in.readInt();
        this.loginID = in.readInt();
        this.categoryID = in.readInt();
        this.brandId = in.readInt();
        this.brandName = in.readString();
        this.categoryName = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.filterID);
        dest.writeInt(this.filterOptionID);
        dest.writeString(this.option);
        dest.writeByte(this.isActive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.uoms);
        dest.writeString(this.colors);
        dest.writeString(this.optionalID);
        dest.writeInt(this.lt);
        dest.writeInt(this.loginID);
        dest.writeInt(this.categoryID);
        dest.writeInt(this.brandId);
        dest.writeString(this.brandName);
        dest.writeString(this.categoryName);
    }

    /**
     * Returns the content flag mask; this object holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public int getLt() {
        return this.lt;
    }

    public int getLoginID() {
        return this.loginID;
    }

    public int getCategoryID() {
        return this.categoryID;
    }

    public int getBrandId() {
        return this.brandId;
    }

    public String getBrandName() {
        return this.brandName;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Chooses the key from which of id and brandId is non-zero. With filterID 3, id 5 and brandId
     * 0 it returns 3_5; with brandId 7 and id 0 it returns Brand_7. When both are zero or both are
     * non-zero it falls through to the same filterID_id form as the first branch, so filterID 3
     * with id 0 and brandId 0 gives 3_0.
     */
    public String getSelectedId() {
        if (this.id != 0 && this.brandId == 0) {
            return this.filterID + "_" + this.id;
        } else if (this.brandId != 0 && this.id == 0) {
            return "Brand_" + this.brandId;
        } else {
            return this.filterID + "_" + this.id;
        }
    }

    public int getFilterID() {
        return this.filterID;
    }

    public int getFilterOptionID() {
        return this.filterOptionID;
    }

    public String getOption() {
        return this.option;
    }

    public boolean isActive() {
        return this.isActive;
    }

    public String getUoms() {
        return this.uoms;
    }

    public String getColors() {
        return this.colors;
    }

    public String getOptionalID() {
        return this.optionalID;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
}
