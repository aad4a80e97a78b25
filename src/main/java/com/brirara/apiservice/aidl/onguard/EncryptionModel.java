/*
 * Encryption models sent over a Parcel as their constant names, so sender and receiver must share
 * the same set of names.
 */
package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Defines available encryption models available with the OnGuard service
 */
public enum EncryptionModel implements Parcelable {

    MODEL_2009,
    MODEL_2017_COMPATIBLE,
    MODEL_2017;

    /***    Parcelable interface requires CREATOR object         */
    public static final Creator<EncryptionModel> CREATOR = new Creator<EncryptionModel>() {
        @Override
        public EncryptionModel createFromParcel(final Parcel source) {
            // valueOf throws IllegalArgumentException when the read name matches no constant, and
            // NullPointerException when the string read is null.
            return EncryptionModel.valueOf(source.readString());
        }

        @Override
        public EncryptionModel[] newArray(final int size) {
            return new EncryptionModel[size];
        }
    };

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Sending the name instead of the ordinal keeps reordering harmless, but renaming a
        // constant breaks reading on the other side.
        dest.writeString(this.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
