/*
 * Holds one chosen filter option as read by Gson: IDs, an active flag, and four fields typed as
 * Object whose shape is left to the incoming JSON.
 */
package com.melvevia.cheeknatelecom.Api.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SelectedOption {
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("filterID")
    public int filterID;
    /**
     * For a field declared as Object, Gson keeps whatever JSON value arrives. A string becomes a
     * String, a number a Double, an object a LinkedTreeMap, an array an ArrayList, and null stays
     * null. So a JSON 5 in any of these four fields reads back as 5.0, and callers must check the
     * runtime type before casting.
     */
    @Expose
    @SerializedName("option")
    public Object option;
    @Expose
    @SerializedName("isActive")
    public boolean isActive;
    @Expose
    @SerializedName("uoms")
    public Object uoms;
    @Expose
    @SerializedName("colors")
    public Object colors;
    @Expose
    @SerializedName("filterOptionID")
    public int filterOptionID;
    @Expose
    @SerializedName("optionalID")
    public Object optionalID;

    public int getId() {
        return id;
    }

    public int getFilterID() {
        return filterID;
    }

    public int getFilterOptionID() {
        return filterOptionID;
    }

    public Object getOption() {
        return option;
    }

    public boolean isActive() {
        return isActive;
    }

    public Object getUoms() {
        return uoms;
    }

    public Object getColors() {
        return colors;
    }

    public Object getOptionalID() {
        return optionalID;
    }
}
