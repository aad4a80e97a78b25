package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class encapsulating Error and Warning counters of a given verification result
 */
public class ErrorCounts implements Parcelable {

    /***    Amount of errors        */
    private int error;

    /***    Amount of warnings        */
    private int warnings;

    /**
     * Both counts start at 0.
     */
    public ErrorCounts() {
    }

    /**
     * Counts are stored as given, and nothing rejects negatives.
     */
    public ErrorCounts(final int error, final int warnings) {
        this.error = error;
        this.warnings = warnings;
    }

    /***    Parcelable interface requires CREATOR object         */
    public static final Creator<ErrorCounts> CREATOR = new Creator<ErrorCounts>() {
        @Override
        public ErrorCounts createFromParcel(final Parcel source) {
            return new ErrorCounts(source);
        }

        @Override
        public ErrorCounts[] newArray(final int size) {
            return new ErrorCounts[size];
        }
    };

    /**
     * Reads error, then warnings, mirroring writeToParcel. Both are ints, so swapping the order
     * would silently exchange the two counts.
     */
    protected ErrorCounts(final Parcel in) {
        this.error = in.readInt();
        this.warnings = in.readInt();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.error);
        dest.writeInt(this.warnings);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Function to get the amount of errors found
     */
    public int getError() {
        return this.error;
    }

    /**
     * Function to set the amount of errors found
     */
    public void setError(final int error) {
        this.error = error;
    }

    /**
     * Function to get the amount of warnings found
     */
    public int getWarnings() {
        return this.warnings;
    }

    /**
     * Function to set the amount of warnings found
     */
    public void setWarnings(final int warnings) {
        this.warnings = warnings;
    }

}
