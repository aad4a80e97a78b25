/*
 * Holds one entry of a category menu tree: its own ID and name, the IDs and names of the
 * sub-category and category above it, a file path and two flags. Gson fills the public fields from
 * the JSON keys named in @SerializedName. The Parcelable members let Android pass instances
 * between components by writing and reading the fields in one fixed order.
 */
package com.melvevia.cheeknatelecom.Api.Object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenuLevel2 implements Parcelable {
    @Expose
    @SerializedName("isNextLevelExists")
    public boolean isNextLevelExists;
    @Expose
    @SerializedName("subCategoryIDLvl2")
    public int subCategoryIDLvl2;
    @Expose
    @SerializedName("subCategoryID")
    public int subCategoryID;
    @Expose
    @SerializedName("categoryID")
    public int categoryID;
    @Expose
    @SerializedName("isActive")
    public boolean isActive;
    @Expose
    @SerializedName("subCategoryNameLvl2")
    public String subCategoryNameLvl2;
    @Expose
    @SerializedName("subCategoryName")
    public String subCategoryName;
    @Expose
    @SerializedName("categoryName")
    public String categoryName;
    @Expose
    @SerializedName("filePath")
    public String filePath;

    /**
     * Rebuilds an instance from a Parcel by reading values back strictly in the order
     * writeToParcel wrote them. A Parcel stores no field names, so swapping two lines here without
     * the same change there would shift every later value into the wrong field.
     */
    protected MenuLevel2(Parcel in) {
        subCategoryIDLvl2 = in.readInt();
        subCategoryNameLvl2 = in.readString();
        subCategoryID = in.readInt();
        subCategoryName = in.readString();
        categoryID = in.readInt();
        categoryName = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isNextLevelExists = in.readByte() != 0;
        isActive = in.readByte() != 0;
        filePath = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild single instances and typed
     * arrays from a Parcel.
     */
    public static final Creator<MenuLevel2> CREATOR = new Creator<MenuLevel2>() {
        @Override
        public MenuLevel2 createFromParcel(Parcel in) {
            return new MenuLevel2(in);
        }

        @Override
        public MenuLevel2[] newArray(int size) {
            return new MenuLevel2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subCategoryIDLvl2);
        dest.writeString(subCategoryNameLvl2);
        dest.writeInt(subCategoryID);
        dest.writeString(subCategoryName);
        dest.writeInt(categoryID);
        dest.writeString(categoryName);
        dest.writeByte((byte) (isNextLevelExists ? 1 : 0));
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeString(filePath);
    }

    public int getSubCategoryIDLvl2() {
        return subCategoryIDLvl2;
    }

    public String getSubCategoryNameLvl2() {
        return subCategoryNameLvl2;
    }

    public int getSubCategoryID() {
        return subCategoryID;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isNextLevelExists() {
        return isNextLevelExists;
    }

    public boolean isActive() {
        return isActive;
    }

    public String getFilePath() {
        return filePath;
    }
}
