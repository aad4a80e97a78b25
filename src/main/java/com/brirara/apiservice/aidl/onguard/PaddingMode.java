package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Defines the list of supported forms of padding for a given cipher block
 */
public enum PaddingMode implements Parcelable {

    /***    No padding                  */
    PADDING_NONE,
    /***    X9.23 padding (see ANSI X9.23) */
    PADDING_X923,
    /***    PKCS#7 padding                 */
    PADDING_PKCS7,
    /***    ISO 7816-4 bit padding         */
    PADDING_7816_4,
    /***    ISO 9797-1 padding  */
    PADDING_9797_1,
    /***    Pad with FF ... FF              */
    PADDING_FF;

    /***    Parcelable interface requires CREATOR object         */
    public static final Creator<PaddingMode> CREATOR = new Creator<PaddingMode>() {
        // Matched by name, and an unknown name throws IllegalArgumentException, so peers must
        // share these spellings.
        @Override
        public PaddingMode createFromParcel(final Parcel source) {
            return PaddingMode.valueOf(source.readString());
        }

        @Override
        public PaddingMode[] newArray(final int size) {
            return new PaddingMode[size];
        }
    };

    /**
     * Only the name travels, so reordering constants or adding new ones keeps existing values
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
