package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cipher mode of data encryption
 */
public enum CipherMode implements Parcelable {

    /***    Electronic CodeBook mode      */
    ECB,
    /***    Cipher Block Chaining mode    */
    CBC,
    /***    Output FeedBack mode          */
    OFB;

    /***    Parcelable interface requires CREATOR object         */
    public static final Creator<CipherMode> CREATOR = new Creator<CipherMode>() {
        // Reads the name that writeToParcel wrote. valueOf throws IllegalArgumentException for a
        // name this enum lacks, so renaming a constant breaks the other side.
        @Override
        public CipherMode createFromParcel(final Parcel source) {
            return CipherMode.valueOf(source.readString());
        }

        @Override
        public CipherMode[] newArray(final int size) {
            return new CipherMode[size];
        }
    };

    /**
     * Only the name is written, never the ordinal, so reordering constants keeps old values
     * readable.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
