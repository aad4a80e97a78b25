/*
 * Carries the status fields itself instead of extending BasicResponse. It is rebuilt from a Parcel
 * through CREATOR, so writeToParcel and the Parcel constructor must stay in step.
 */
package com.melvevia.cheeknatelecom.Api.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevia.cheeknatelecom.Api.Object.ShoppingMenu;

import java.util.List;

/**
 * The shop's category tree; Parcelable, since the dashboard hands it to AllCategoryActivity.
 */
public class ShoppingMenuResponse implements Parcelable {
    int statuscode;
    String msg;
    boolean isVersionValid;
    List<ShoppingMenu> getShoppingMenu;

    /**
     * Reads in exactly the order writeToParcel wrote: an int, a string, a byte for the boolean,
     * then the typed list. A change to one side must be made on the other, or every later field
     * shifts.
     */
    protected ShoppingMenuResponse(Parcel in) {
        statuscode = in.readInt();
        msg = in.readString();
        // The boolean travels as a byte: 1 for true, 0 for false.
        isVersionValid = in.readByte() != 0;
        getShoppingMenu = in.createTypedArrayList(ShoppingMenu.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statuscode);
        dest.writeString(msg);
        dest.writeByte((byte) (isVersionValid ? 1 : 0));
        dest.writeTypedList(getShoppingMenu);
    }

    @Override
    public int describeContents() {
        // 0 means none of the contents is a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild the object, so it must stay public,
     * static and final.
     */
    public static final Creator<ShoppingMenuResponse> CREATOR = new Creator<ShoppingMenuResponse>() {
        @Override
        public ShoppingMenuResponse createFromParcel(Parcel in) {
            return new ShoppingMenuResponse(in);
        }

        @Override
        public ShoppingMenuResponse[] newArray(int size) {
            return new ShoppingMenuResponse[size];
        }
    };

    public int getStatuscode() {
        return statuscode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isVersionValid() {
        return isVersionValid;
    }

    public List<ShoppingMenu> getGetShoppingMenu() {
        return getShoppingMenu;
    }
}
