/*
 * Describes one filter group: an id, a name and its list of FilterOption entries, plus a selection
 * flag and a search text that carry no JSON annotations. It is built through the three-argument
 * constructor, from JSON, or from a Parcel via CREATOR, so it can be passed in Intents and
 * Bundles. Parcelling nests each FilterOption through that class's own CREATOR, so both classes
 * must keep their read order aligned with their write order.
 */
package com.melvevia.cheeknatelecom.Api.Object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterDetail implements Parcelable {
    @SerializedName("filterID")
    @Expose
    public int filterID;
    @SerializedName("filterName")
    @Expose
    public String filterName;
    @SerializedName("filterOption")
    @Expose
    public List<FilterOption> filterOption = null;
    /**
     * Starts false, and the three-argument constructor leaves it so; only the Parcel constructor
     * and setSelected change it.
     */
    public boolean isSelected = false;
    public String SearchText;

    /**
     * Reads fields in exactly the order writeToParcel writes them: SearchText, the isSelected
     * byte, filterID, filterName, then the typed option list. A change to one order must be
     * mirrored in the other, or values land in the wrong fields.
     */
    protected FilterDetail(Parcel in) {
        this.SearchText = in.readString();
        this.isSelected = in.readByte() != 0;
        this.filterID = in.readInt();
        this.filterName = in.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        this.filterOption = in.createTypedArrayList(FilterOption.CREATOR);
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.SearchText);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.filterID);
        dest.writeString(this.filterName);
        dest.writeTypedList(this.filterOption);
    }

    /**
     * Returns 0; the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FilterDetail> CREATOR = new Parcelable.Creator<FilterDetail>() {
        @Override // android.os.Parcelable.Creator
        public FilterDetail createFromParcel(Parcel in) {
            return new FilterDetail(in);
        }

        @Override // android.os.Parcelable.Creator
        public FilterDetail[] newArray(int size) {
            return new FilterDetail[size];
        }
    };

    /**
     * Leaves isSelected false and SearchText null; the list reference is stored as given.
     */
    public FilterDetail(int filterID, String filterName, List<FilterOption> filterOption) {
        this.filterID = filterID;
        this.filterName = filterName;
        this.filterOption = filterOption;
    }

    public int getFilterID() {
        return this.filterID;
    }

    public String getFilterName() {
        return this.filterName;
    }

    public List<FilterOption> getFilterOption() {
        return this.filterOption;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public String getSearchText() {
        return this.SearchText;
    }

    public void setSearchText(String searchText) {
        this.SearchText = searchText;
    }
}
