/*
 * One sub-category entry of a menu, holding category and sub-category ids, a name, a file path and
 * a nested list of MenuLevel2 entries. Its annotated fields are filled from JSON, and it is passed
 * through Parcels via CREATOR. Its only constructor is the protected Parcel one. Parcelling
 * recurses into each MenuLevel2 through that class's CREATOR.
 */
package com.melvevia.cheeknatelecom.Api.Object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuLevel1 implements Parcelable {
    @SerializedName("categoryID")
    @Expose
    public int categoryID;
    @SerializedName("filePath")
    @Expose
    public String filePath;
    /**
     * Stays null when the JSON has no menuLevel2 key, so getMenuLevel2 then returns null, not an
     * empty list.
     */
    @SerializedName("menuLevel2")
    @Expose
    public List<MenuLevel2> menuLevel2 = null;
    @SerializedName("subCategoryID")
    @Expose
    public int subCategoryID;
    @SerializedName("subCategoryName")
    @Expose
    public String subCategoryName;

    /**
     * Must read in the order writeToParcel writes: categoryID, filePath, subCategoryID,
     * subCategoryName, then the MenuLevel2 list; a mismatch shifts every later value. A null list
     * written by writeTypedList is restored as null.
     */
    protected MenuLevel1(Parcel in) {
        this.categoryID = in.readInt();
        this.filePath = in.readString();
        this.subCategoryID = in.readInt();
        this.subCategoryName = in.readString();
        this.menuLevel2 = in.createTypedArrayList(MenuLevel2.CREATOR);
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.categoryID);
        dest.writeString(this.filePath);
        dest.writeInt(this.subCategoryID);
        dest.writeString(this.subCategoryName);
        dest.writeTypedList(this.menuLevel2);
    }

    /**
     * Returns the contents flags value; no special objects are written.
     */
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MenuLevel1> CREATOR = new Parcelable.Creator<MenuLevel1>() {
        @Override // android.os.Parcelable.Creator
        public MenuLevel1 createFromParcel(Parcel in) {
            return new MenuLevel1(in);
        }

        @Override // android.os.Parcelable.Creator
        public MenuLevel1[] newArray(int size) {
            return new MenuLevel1[size];
        }
    };

    public int getCategoryID() {
        return this.categoryID;
    }

    public int getSubCategoryID() {
        return this.subCategoryID;
    }

    public String getSubCategoryName() {
        return this.subCategoryName;
    }

    public List<MenuLevel2> getMenuLevel2() {
        return this.menuLevel2;
    }

    public String getFilePath() {
        return this.filePath;
    }
}
