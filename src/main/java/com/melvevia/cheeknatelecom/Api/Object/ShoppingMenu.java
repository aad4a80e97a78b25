/*
 * Holds one shopping category as parsed from JSON by Gson and lets it pass between Android
 * components as a Parcelable. Gson fills the annotated fields from the keys named in
 * SerializedName, while the Parcel constructor and writeToParcel copy the same five fields in one
 * fixed order, so the two must stay in step.
 */
package com.melvevia.cheeknatelecom.Api.Object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShoppingMenu implements Parcelable {
    /**
     * Android needs this static CREATOR to rebuild instances; it hands each Parcel to the
     * protected constructor.
     */
    public static final Creator<ShoppingMenu> CREATOR = new Creator<ShoppingMenu>() {
        @Override
        public ShoppingMenu createFromParcel(Parcel in) {
            return new ShoppingMenu(in);
        }

        @Override
        public ShoppingMenu[] newArray(int size) {
            return new ShoppingMenu[size];
        }
    };
    @SerializedName("menuLevel1")
    @Expose
    public List<MenuLevel1> menuLevel1 = null;
    @SerializedName("categoryID")
    @Expose
    public int categoryID;
    @SerializedName("categoryName")
    @Expose
    public String categoryName;
    @SerializedName("isNextLevelExists")
    @Expose
    public boolean isNextLevelExists;
    @SerializedName("isActive")
    @Expose
    public boolean isActive;

    protected ShoppingMenu(Parcel in) {
        // Reads fields in exactly the order writeToParcel wrote them; a null list written there
        // comes back as null here, and each MenuLevel1 is rebuilt through its own CREATOR.
        menuLevel1 = in.createTypedArrayList(MenuLevel1.CREATOR);
        categoryID = in.readInt();
        categoryName = in.readString();
        isNextLevelExists = in.readByte() != 0;
        isActive = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(menuLevel1);
        dest.writeInt(categoryID);
        dest.writeString(categoryName);
        dest.writeByte((byte) (isNextLevelExists ? 1 : 0));
        dest.writeByte((byte) (isActive ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<MenuLevel1> getMenuLevel1() {
        return menuLevel1;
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

}
