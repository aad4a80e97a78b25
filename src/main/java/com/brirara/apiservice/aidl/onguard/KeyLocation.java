package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class identifying a symmetric key stored in a key map of the OnGuard service
 */
public class KeyLocation implements Parcelable {

    /***    Index of the physical region    */
    private int regionId;

    /***    Number of the KAP    */
    private int kapNum;

    /***    Index of the key in the KAP    */
    private int keyIndex;

    /**
     * All three fields stay 0 until they are set.
     */
    public KeyLocation() {
    }

    /**
     * Values are stored without any range or sign checks.
     */
    public KeyLocation(final int regionId, final int kapNum, final int keyIndex) {
        this.regionId = regionId;
        this.kapNum = kapNum;
        this.keyIndex = keyIndex;
    }

    /***    Parcelable interface requires CREATOR object         */
    public static final Creator<KeyLocation> CREATOR = new Creator<KeyLocation>() {
        @Override
        public KeyLocation createFromParcel(final Parcel source) {
            return new KeyLocation(source);
        }

        @Override
        public KeyLocation[] newArray(final int size) {
            return new KeyLocation[size];
        }
    };

    /**
     * The read order regionId, kapNum, keyIndex must match writeToParcel. All three are ints, so
     * swapping two lines would silently swap their values instead of failing.
     */
    protected KeyLocation(final Parcel in) {
        this.regionId = in.readInt();
        this.kapNum = in.readInt();
        this.keyIndex = in.readInt();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Three ints in a fixed order, making 12 bytes of payload.
        dest.writeInt(this.regionId);
        dest.writeInt(this.kapNum);
        dest.writeInt(this.keyIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Function to retrieves the physical region of the symmetric key
     */
    public int getRegionId() {
        return this.regionId;
    }

    /**
     * Function to sets the physical region of the symmetric key
     */
    public void setRegionId(final int regionId) {
        this.regionId = regionId;
    }

    /**
     * Function to retrieves the number of the KAP where the key is stored
     */
    public int getKapNum() {
        return this.kapNum;
    }

    /**
     * Function to sets the number of the KAP where the key is stored
     */
    public void setKapNum(final int kapNum) {
        this.kapNum = kapNum;
    }

    /**
     * Function to retrieves the index of the key in the KAP
     */
    public int getKeyIndex() {
        return this.keyIndex;
    }

    /**
     * Function to sets the index of the key in the KAP
     */
    public void setKeyIndex(final int keyIndex) {
        this.keyIndex = keyIndex;
    }


}
